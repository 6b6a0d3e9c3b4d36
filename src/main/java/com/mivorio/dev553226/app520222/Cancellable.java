/*
 * Contract for work that can be cancelled through cancel(boolean), which reports a boolean result.
 */
package com.mivorio.dev553226.app520222;

public abstract interface Cancellable
{
    public abstract boolean cancel(boolean paramBoolean);
}
