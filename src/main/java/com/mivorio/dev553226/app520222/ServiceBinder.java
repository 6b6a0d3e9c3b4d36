package com.mivorio.dev553226.app520222;

import android.app.Service;
import android.os.Binder;

/**
 * The binder that AudioService and AudioCacheService hand their local clients: it only carries the
 * service itself, which the clients cast to its class.
 */
final class ServiceBinder extends Binder {

    private final Service service;

    ServiceBinder(Service service) {
        this.service = service;
    }

    /**
     * This is the service object itself, not a proxy, so only clients in the same process can use
     * it.
     */
    public Service getService() {
        return service;
    }
}
