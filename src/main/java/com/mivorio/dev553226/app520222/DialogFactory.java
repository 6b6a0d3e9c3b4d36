/*
 * Builds an alert dialog titled with label 0 from AppUtils, showing the installed versionName as
 * its message and one OK button that only closes it.
 */
package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Dialog 0 of the playlist screens: the app's name and version.
 */
public final class DialogFactory
{
    public static Dialog createDialog(Activity activity)
    {
        // This stays empty when the package lookup fails, so the dialog then shows no message.
        String version = "";
        try
        {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException e)
        {
        }
        return new AlertDialog.Builder(activity).setTitle(AppUtils.getLabel(activity, 0)).setMessage(version).setPositiveButton(android.R.string.ok, null).create();
    }
}
