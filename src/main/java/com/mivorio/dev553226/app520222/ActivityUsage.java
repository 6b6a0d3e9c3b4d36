/*
 * Immutable record of an activity component with a long time and a float weight, compared and
 * hashed by all three fields together; a second constructor accepts the component as a string.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;

import java.math.BigDecimal;

public final class ActivityUsage
{

    public ActivityUsage(ComponentName componentname, long time, float weight)
    {
        component = componentname;
        this.time = time;
        this.weight = weight;
    }

    /**
     * The string is parsed by ComponentName.unflattenFromString, which yields null for text it
     * can't parse; equals and hashCode both accept a null component.
     */
    public ActivityUsage(String s, long time, float weight)
    {
        this(ComponentName.unflattenFromString(s), time, weight);
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean equal;
        equal = true;
        if(this == obj)
            equal = true;
        else
        if(obj == null)
            equal = false;
        else
        if(getClass() != obj.getClass())
            equal = false;
        else
        {
            ActivityUsage other = (ActivityUsage)obj;
            if(component == null)
            {
                if(other.component != null)
                    return false;
            } else
            if(!component.equals(other.component))
                return false;
            if(time != other.time)
                equal = false;
            else
            if(Float.floatToIntBits(weight) != Float.floatToIntBits(other.weight))
                equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode()
    {
        int i;
        if(component == null)
            i = 0;
        else
            i = component.hashCode();
        // With a null component, time 0 and weight 0f this gives 31 * (31 * 31 + 0) + 0 = 29791.
        return (31 * (31 * (i + 31) + (int)(time ^ time >>> 32)) + Float.floatToIntBits(weight));
    }

    @Override
    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("[");
        stringbuilder.append("; activity:").append(component);
        stringbuilder.append("; time:").append(time);
        // BigDecimal prints the float's exact binary value, so a weight of 0.1f shows as
        // 0.100000001490116119384765625.
        stringbuilder.append("; weight:").append(new BigDecimal(weight));
        stringbuilder.append("]");
        return stringbuilder.toString();
    }

    public final ComponentName component;
    public final long time;
    public final float weight;
}
