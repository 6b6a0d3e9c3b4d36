/*
 * One tick of a RepeatingTask: it runs the owner's task, then reposts itself on the owner's
 * handler after intervalMillis, so it repeats until the owner removes the callback.
 */
package com.mivorio.dev553226.app520222;

final class RepeatingTaskRunnable implements Runnable
{
    final RepeatingTask owner;

    RepeatingTaskRunnable(RepeatingTask theOwner)
    {
        owner = theOwner;
    }
    @Override
    public final void run()
    {
        // With no task, the tick does nothing and does not reschedule; intervalMillis is reread on
        // every tick.
        if (owner.task != null)
        {
            //Execute our encapsulated task
            owner.task.run();
            //Post the next future execution
            owner.handler.postDelayed(owner.tickRunnable, owner.intervalMillis);
        }
    }
}
