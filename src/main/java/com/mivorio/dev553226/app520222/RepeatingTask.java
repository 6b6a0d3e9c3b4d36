package com.mivorio.dev553226.app520222;

import android.os.Handler;

public final class RepeatingTask
{
    //Delay between runs in milliseconds
    int intervalMillis = 500;
    //Task to run repeatedly
    Runnable task;

    //Internal variables
    Runnable tickRunnable;
    Handler handler;
    private boolean running;

    public RepeatingTask(Runnable theTask)
    {
        //Check we have a doable object to repeat
        if (theTask != null)
        {
            task = theTask;
            tickRunnable = new RepeatingTaskRunnable(this);
        }
        //Create a new handler
        handler = new Handler();
    }

    public final void start()
    {
        // The running flag stops a second start() from queuing a parallel chain of ticks.
        if (!running)
        {
            handler.postDelayed(tickRunnable, intervalMillis);
            running = true;
        }
    }

    public final void stop()
    {
        // Each run posts the next one, so removing the pending tick ends the whole chain.
        handler.removeCallbacks(tickRunnable);
        running = false;
    }
}
