/*
 * Deletes one file on an AsyncTask background thread and reports the outcome to a DeleteCallback
 * on the UI thread, unless the task was cancelled.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;

import java.io.File;

final class FileDeleteTask extends AsyncTask implements Cancellable
{
    private DeleteCallback listener;

    public FileDeleteTask(DeleteCallback theListener)
    {
        listener = theListener;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        //Cast the argument to an array of strings
        String[] fileList = (String[])params;
        //Initialise the resultant file to delete
        File fileToDelete = new File(fileList[0]);

        //Fail-safe
        boolean wasDeleted = false;

        // If cancelled before running, nothing is deleted and false is returned.
        if (!isCancelled())
        {
            wasDeleted = fileToDelete.delete();
        }

        //Return the object result
        return new Boolean(wasDeleted);
    }

    @Override
    protected final void onCancelled()
    {
        // Dropping the listener ensures a cancelled task never calls back.
        listener = null;
    }
    @Override
    protected final void onPostExecute(Object file)
    {
        Boolean fileDeleted =  (Boolean)file;

        // Skips the callback if cancellation happened after the background work finished.
        if (!isCancelled())
        {
            //Callback
            if (listener != null)
            {
                listener.onResult(fileDeleted);
            }
        }
    }
}
