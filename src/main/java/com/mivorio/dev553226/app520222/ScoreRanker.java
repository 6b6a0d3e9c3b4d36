/*
 * Ranks candidate apps from usage history when the lists load: every candidate's weight is reset
 * and indexed by package name, usage entries then add their weights, and the candidate list is
 * sorted in place.
 */
package com.mivorio.dev553226.app520222;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ScoreRanker
    implements AudioListsCallback
{

    private final Map scores;
    final ChooserHistory owner;

    private ScoreRanker(ChooserHistory chooserhistory)
    {
        owner = chooserhistory;
        scores = new HashMap();
    }


    ScoreRanker(ChooserHistory chooserhistory, byte ignored)
    {
        this(chooserhistory);
    }

    public final void onListsLoaded(List list, List list1)
    {
        Map map = scores;
        map.clear();
        int k = list.size();
        for (int i = 0; i < k; i++)
        {
            WeightedResolveInfo weightedresolveinfo = (WeightedResolveInfo)list.get(i);
            weightedresolveinfo.weight = 0.0F;
            // Candidates sharing a package name overwrite each other here, so only the last one
            // receives usage weight.
            map.put(weightedresolveinfo.resolveInfo.activityInfo.packageName, weightedresolveinfo);
        }

        // Walk the usage list backwards; each matched entry counts less than the one before it
        int j = list1.size() - 1;
        float f = 1.0F;
        for (; j >= 0; j--)
        {
            ActivityUsage activityusage = (ActivityUsage)list1.get(j);
            WeightedResolveInfo weightedresolveinfo = (WeightedResolveInfo)map.get(activityusage.component.getPackageName());
            if (weightedresolveinfo != null)
            {
                // Example: the last usage entry adds its weight times 1.0, the next matched one
                // times 0.95, then 0.9025; unmatched packages neither add weight nor shrink the
                // factor.
                weightedresolveinfo.weight = activityusage.weight * f + weightedresolveinfo.weight;
                f *= 0.95F;
            }
        }

        Collections.sort(list);
    }
}
