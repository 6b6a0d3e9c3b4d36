/*
 * Contract for an object that can be started and asked whether it is currently active.
 */
package com.mivorio.dev553226.app520222;

public interface Lifecycle
{
    void start();

    boolean isActive();
}
