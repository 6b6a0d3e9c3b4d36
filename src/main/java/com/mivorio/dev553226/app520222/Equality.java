/*
 * Equality checks; objectsEqual treats two nulls as equal and a single null as unequal.
 */
package com.mivorio.dev553226.app520222;

public final class Equality
{
	public static boolean longsEqual(long l1, long l2)
	{
		return l1 == l2;
	}
	
	public static boolean objectsEqual(Object o1, Object o2)
	{
		return o1 == null ? o2 == null : o1.equals(o2);
	}
}
