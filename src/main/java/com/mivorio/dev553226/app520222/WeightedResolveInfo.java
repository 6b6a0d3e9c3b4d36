/*
 * Pairs a ResolveInfo with a float weight so entries can be sorted by weight. Ordering, equality
 * and hash all use only the bits of weight, so they agree with each other and ignore resolveInfo
 * and parent.
 */
package com.mivorio.dev553226.app520222;

import android.content.pm.ResolveInfo;

import java.math.BigDecimal;

public final class WeightedResolveInfo implements Comparable
{
	public final ResolveInfo resolveInfo;
	public float weight;
	final ChooserHistory parent;

	public WeightedResolveInfo(ChooserHistory parent, ResolveInfo resolveInfo)
	{
		super();

		this.parent = parent;
		this.resolveInfo = resolveInfo;
	}

	@Override
	public int compareTo(Object another)
	{
		// Subtracts this weight's bits from the other's; for non-negative weights the bits grow
		// with the value, so heavier entries sort first. Example: this 1.0f (0x3F800000) against
		// another 2.0f (0x40000000) gives a positive delta, so this sorts after.
		final int delta = Float.floatToIntBits(((WeightedResolveInfo)another).weight) - Float.floatToIntBits(this.weight);
		return delta;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		WeightedResolveInfo other = (WeightedResolveInfo)obj;
		// Two entries with equal weight are equal even when their resolveInfo differs.
		if (Float.floatToIntBits(this.weight) != Float.floatToIntBits(other.weight))
			return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Uses the same weight bits as equals, so equal entries get equal hashes.
		result = prime + Float.floatToIntBits(this.weight);
		return result;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("resolveInfo:").append(this.resolveInfo.toString());
		// new BigDecimal on the widened float prints its exact binary value, so 0.1f shows as
		// 0.100000001490116119384765625.
		sb.append("; weight:").append(new BigDecimal(this.weight));
		sb.append("]");
		return sb.toString();
	}
}
