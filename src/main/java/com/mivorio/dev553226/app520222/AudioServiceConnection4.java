package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection4 implements ServiceConnection
{
    final AudioService service;

    AudioServiceConnection4(AudioService service)
    {
        this.service = service;
    }
    @Override
    //Called if/when the service has connected to the client
    public final void onServiceConnected(ComponentName className, IBinder iBder)
    {
        // The cast assumes the bound service hands back a ServiceBinder; any other binder type
        // throws ClassCastException here.
        ServiceBinder bndr = (ServiceBinder)iBder;
        //Provide a reference to the service that the client can use
        service.audioCacheService = (AudioCacheService)bndr.getService();
        service.cacheServiceBound = true;
    }
    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        // The flag and the reference are cleared together, so neither outlives the connection.
        service.cacheServiceBound = false;
        service.audioCacheService = null;
    }
}
