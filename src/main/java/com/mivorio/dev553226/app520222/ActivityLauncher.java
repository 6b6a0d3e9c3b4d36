/*
 * Starts a screen for the given activity, either from a ready Intent or from a class name resolved
 * under the app's package. Activity subclasses are wrapped in a NavigationRequest and handed to
 * ActivityRouter, and both entry points call prepare just before navigate. Any other class that is
 * found is instantiated, and each declared method named runIntent is invoked with the calling
 * activity.
 */
package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActivityLauncher
{
    public static void launchIntent(Activity activity, Intent intent)
    {
        ActivityRouter.prepare();
        ActivityRouter.navigate(activity, new NavigationRequest(activity, intent));
    }

    public static void launchActivityByName(Activity activity, String className, String activityTitle)
    {
        String fullClassName;

        // The name is the package name, a dot, then className, so package "org.demo" with
        // className "Player" gives "org.demo.Player".
        fullClassName = (new StringBuilder(String.valueOf(activity.getPackageName()))).append(".").append(className).toString();
        try
        {
            Class <Activity> activityClass = Activity.class;

            Object obj = null;
            // An unknown name ends in the ClassNotFoundException handler with no launch. A
            // non-Activity class needs an accessible no-argument constructor, or the instantiation
            // handlers end the call quietly.
            Class<?> targetClass = Class.forName(fullClassName);
            if(activityClass.isAssignableFrom(targetClass))
            {
                Intent intent = new Intent(activity, targetClass);
                // An existing instance of the target is brought forward instead of being stacked
                // again.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityRouter.prepare();
                ActivityRouter.navigate(activity, new NavigationRequest(activity, intent));
                return;
            }
            // Not an activity: instantiate it and call its runIntent methods
            obj = targetClass.newInstance();
            // Only methods declared on the class itself are scanned. An exception thrown inside a
            // runIntent arrives wrapped in InvocationTargetException, is swallowed, and the loop
            // moves on.
            Method amethod[] = targetClass.getDeclaredMethods();
            for(int i = 0, j = amethod.length; i < j; i++)
            {
                Method method = amethod[i];
                if(method.getName().equals("runIntent"))
                    try
                    {
                        method.invoke(obj, activity);
                    }
                    catch(InvocationTargetException invocationtargetexception) { }
            }
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            String message = (new StringBuilder("Unknown class '")).append(fullClassName).append("' for '").append(activityTitle).append("' activity.").toString();
        }
        catch(InstantiationException instantiationexception) { }
        catch(IllegalAccessException illegalaccessexception) { }
    }
}
