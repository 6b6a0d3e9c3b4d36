/*
 * Folds a value into a running hash using the multiplier 37, recursing into array elements.
 */
package com.mivorio.dev553226.app520222;

import java.lang.reflect.Array;

public final class HashUtils
{
	public static int combineHash(int current, Object other)
	{
		if(other == null)
			return 37 * current + 0;
		else if(!other.getClass().isArray())
			return 37 * current + other.hashCode();
		else
		{
			// Arrays with equal contents hash alike, e.g. current 1 with {2} gives 37*1+2 = 39. An
			// empty array leaves current unchanged.
			int length = Array.getLength(other);
			int result = current;
			for(int i = 0; i < length; ++i)
				result = HashUtils.combineHash(result, Array.get(other, i));
			return result;
		}
	}
}
