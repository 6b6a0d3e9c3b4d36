/*
 * Adds no members of its own, so implementers only provide Cancellable's cancel(boolean).
 */
package com.mivorio.dev553226.app520222;

public interface MetadataCallback3 extends Cancellable
{
}
