/*
 * Keeps one shared record per history name of which activities were chosen for an intent,
 * alongside the activities that can handle that intent. getInstance caches instances in a static
 * map and, for a new one, queues a PlayerHost on a single background executor. chooseActivity and
 * setDefaultActivity add ActivityUsage records, which are trimmed to the newest 50 and then queued
 * for writing as a HistoryWriteTask. setIntent rebuilds the candidate list from the package
 * manager. notifyOnChanged passes both lists to the listener, a ScoreRanker by default, before
 * notifying DataSetObservable observers.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class ChooserHistory extends DataSetObservable
{

    static final String TAG = ChooserHistory.class.getSimpleName();

    private static final Object LOCK = new Object();

    /**
     * Maps each history name to its instance; only touched while holding LOCK, so callers using
     * the same name get the same object.
     */
    private static final Map histories = new HashMap();

    /**
     * Per-instance monitor for the lists and flags below.
     */
    final Object lock = new Object();

    /**
     * One WeightedResolveInfo per activity that matches the current intent, in package manager
     * order. getActivity, chooseActivity and setDefaultActivity all index into it, and index 0 is
     * returned as the default.
     */
    private final List eventItems = new ArrayList();

    /**
     * ActivityUsage records, oldest first, since trimHistory removes from the front.
     */
    final List activityList = new ArrayList();

    /**
     * A single thread shared by all instances, so history reads and writes run one at a time in
     * submission order.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so the
     * first getInstance for a name must run on a thread that has one.
     */
    final Handler handler = new Handler();

    final Context context;

    final String historyFileName;

    private Predicate policy;

    private AudioListsCallback listener;

    private int historySize;

    /**
     * Read and write flags. The constructor sets needsRead and needsPersist both true. getInstance
     * queues a read only while both are true. After each added record, addHistoricalRecord leaves
     * needsRead true and needsPersist false.
     */
    private boolean needsRead;

    boolean needsPersist;

    private Intent intent;

    private boolean historyRead = false;

    /**
     * Only the first call for a name stores its context; later calls get the cached instance. The
     * read is queued once, because needsRead is cleared. After any added record needsPersist is
     * false, so the read condition is not met again. historyRead is set even when the file name is
     * empty and nothing is read.
     */
    public static ChooserHistory getInstance(Context context,
        String historyName)
    {
        ChooserHistory instance;

        synchronized (LOCK)
        {
            instance = (ChooserHistory) histories.get(historyName);
            if (instance == null)
            {
                instance =
                    new ChooserHistory(context, historyName);
                histories.put(historyName, instance);
            }
            synchronized (instance.lock)
            {
                if (instance.needsRead && instance.needsPersist)
                {
                    instance.needsRead = false;
                    instance.historyRead = true;
                    if (!TextUtils.isEmpty(instance.historyFileName))
                    {
                        ChooserHistory.executor.execute(
                            new PlayerHost(instance, (byte) 0));
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Adds the record, trims the history, queues a write and notifies listeners, all under the
     * lock. Example: with 50 records a new one makes 51, trimHistory removes the oldest, and 50
     * remain.
     */
    private boolean addHistoricalRecord(ActivityUsage historicalRecord)
    {
        boolean flag = true;
        synchronized (lock)
        {
            flag = activityList.add(historicalRecord);
            if (flag)
            {
                needsPersist = true;
                trimHistory();
                synchronized (lock)
                {
                    if (historyRead)
                    {
                        if (needsPersist)
                        {
                            needsPersist = false;
                            needsRead = true;
                            if (!TextUtils.isEmpty(historyFileName))
                            {
                                ChooserHistory.executor.execute(
                                    new HistoryWriteTask(this, (byte) 0));
                            }
                        }
                    }
                    else
                    {
                        // Thrown when getInstance never set historyRead; by then the record has
                        // already been added to activityList.
                        throw new IllegalStateException("No preceding call to #readHistoricalData");
                    }
                }
                notifyOnChanged();
            }
        }
        return flag;
    }

    /**
     * Does nothing without a listener or with no candidates. The listener gets the live eventItems
     * and a read-only view of activityList while the lock is still held.
     */
    final void notifyOnChanged()
    {
        synchronized (lock)
        {
            if (listener != null && !eventItems.isEmpty())
            {
                AudioListsCallback workingCopy =
                    listener;
                Intent workingIntent = intent;
                final List workingEventItems = eventItems;
                List immutableLIst =
                    Collections.unmodifiableList(activityList);

                workingCopy.onListsLoaded(workingEventItems,
                    immutableLIst);
                notifyChanged();
            }
        }
    }

    /**
     * Keeps the application context, so the statically cached instance holds no Activity. An
     * empty, null or ".xml" name is kept as is, and any other gets ".xml" added: "share" becomes
     * "share.xml".
     */
    private ChooserHistory(Context context1, String historyName)
    {
        super();
        listener = new ScoreRanker(this, (byte) 0);
        historySize = 50;
        needsRead = true;
        historyRead = false;
        needsPersist = true;
        context = context1.getApplicationContext();
        if (TextUtils.isEmpty(historyName) || historyName.endsWith(".xml"))
        {
            historyFileName = historyName;
            return;
        }
        else
        {
            historyFileName = (new StringBuilder()).append(historyName)
                .append(".xml")
                .toString();
            return;
        }
    }

    final void trimHistory()
    {
        final List history = activityList;
        // Example: 53 records with historySize 50 give trimLength 3, so indexes 0 to 2 (the three
        // oldest) are removed.
        int trimLength = history.size() - historySize;
        if (trimLength > 0)
        {
            needsPersist = true;
            for (int i = 0; i < trimLength; i++)
            {
                history.remove(0);
            }
        }
    }

    public final int getActivityCount()
    {
        synchronized (lock)
        {
            return eventItems.size();
        }
    }

    /**
     * Compares by reference, so only a ResolveInfo taken from this instance, as getActivity
     * returns, is found; an equal but distinct object gives -1.
     */
    public final int getActivityIndex(ResolveInfo resolveinfo)
    {

        final List weightedActivities = eventItems;
        final int workingSize = weightedActivities.size();
        for (int i = 0; i < workingSize; i++)
        {
            final WeightedResolveInfo workingItem =
                (WeightedResolveInfo) weightedActivities.get(i);
            if (workingItem.resolveInfo == resolveinfo)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * An index outside eventItems throws IndexOutOfBoundsException from the list.
     */
    public final ResolveInfo getActivity(int index)
    {
        synchronized (lock)
        {
            WeightedResolveInfo workingItem = (WeightedResolveInfo) eventItems
                .get(index);
            return workingItem.resolveInfo;
        }
    }

    /**
     * Passing the same Intent object does nothing. A different one clears the candidates; a null
     * intent then only notifies observers, and the listener is not called.
     */
    public final void setIntent(Intent workingIntent)
    {
        synchronized (lock)
        {
            if (intent != workingIntent)
            {
                intent = workingIntent;

                eventItems.clear();

                if (intent != null)
                {
                    List<ResolveInfo> resolveInfos =
                        context.getPackageManager()
                            .queryIntentActivities(
                                intent, 0);
                    int sizeResolveInfos =
                        resolveInfos.size();
                    for (int index =
                        0; index < sizeResolveInfos; index
                        ++)
                    {
                        ResolveInfo resolveInfo =
                            resolveInfos.get(index);
                        WeightedResolveInfo weightedResolveInfo =
                            new WeightedResolveInfo(this,
                                resolveInfo);

                        eventItems.add(weightedResolveInfo);
                    }

                    notifyOnChanged();
                }
                else
                {
                    notifyChanged();
                }
            }
        }
    }

    public final void setPolicy(Predicate paramOnChooseActivityListener)
    {
        policy = paramOnChooseActivityListener;
    }

    /**
     * Builds an explicit copy of the current intent that targets the chosen activity. When a
     * policy is set and check() returns true, it returns null and records nothing. Otherwise it
     * records one usage of weight 1.0 and returns the intent.
     */
    public final Intent chooseActivity(int paramInt)
    {
        WeightedResolveInfo localactivityresolveinfo =
            (WeightedResolveInfo) eventItems.get(paramInt);
        ComponentName localComponentName = new ComponentName(
            localactivityresolveinfo.resolveInfo.activityInfo.packageName,
            localactivityresolveinfo.resolveInfo.activityInfo.name);
        Intent localIntent = new Intent(intent);
        localIntent.setComponent(localComponentName);
        if (policy != null)
        {
            Intent localIntent1 = new Intent(localIntent);

            if (policy.check())
            {
                return null;
            }
        }
        addHistoricalRecord(
            new ActivityUsage(localComponentName, System.currentTimeMillis(),
                1.0F));
        return localIntent;

    }

    public final ResolveInfo getDefaultActivity()
    {
        synchronized (lock)
        {
            ResolveInfo resolveinfo;
            if (!eventItems.isEmpty())
            {
                resolveinfo =
                    ((WeightedResolveInfo) eventItems.get(0)).resolveInfo;
            }
            else
            {
                resolveinfo = null;
            }
            return resolveinfo;
        }
    }

    /**
     * Records a usage for the chosen activity weighted by the gap to the first candidate plus 5.
     * Example: a first weight of 3.0 and a chosen weight of 1.0 give 3.0 - 1.0 + 5 = 7.0. Choosing
     * index 0 itself gives exactly 5.
     */
    public final void setDefaultActivity(int index)
    {
        WeightedResolveInfo newDefaultActivity =
            (WeightedResolveInfo) eventItems.get(index);
        WeightedResolveInfo defaultActivity =
            (WeightedResolveInfo) eventItems.get(0);

        float newWeight = 1.0F;
        if (defaultActivity != null)
        {
            newWeight = defaultActivity.weight - newDefaultActivity.weight + 5F;
        }

        ComponentName localcomponentname = new ComponentName(
            newDefaultActivity.resolveInfo.activityInfo.packageName,
            newDefaultActivity.resolveInfo.activityInfo.name);
        addHistoricalRecord(new ActivityUsage(localcomponentname,
            System.currentTimeMillis(), newWeight));
    }

}
