/*
 * ThreadLocal whose first value on each thread is a SoftReference to an empty HashMap, giving each
 * thread its own map that can be freed.
 */
package com.mivorio.dev553226.app520222;

import java.lang.ref.SoftReference;
import java.util.HashMap;

final class ThreadLocalSoftMap extends ThreadLocal
{
    @Override
    protected final Object initialValue() {
        return new SoftReference(new HashMap());
    }
}
