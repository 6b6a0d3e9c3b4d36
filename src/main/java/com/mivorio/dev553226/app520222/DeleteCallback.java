package com.mivorio.dev553226.app520222;

//Callback for deletion task
public interface DeleteCallback
{
    /**
     * FileDeleteTask calls this on the UI thread with the result of File.delete().
     */
    void onResult(boolean fileDeleted);
}
