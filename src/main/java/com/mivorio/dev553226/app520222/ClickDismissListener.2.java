/*
 * Clears the PlayerActivity2's progressDialogShowing flag whenever a button on the dialog is
 * clicked, whichever button it is.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class ClickDismissListener implements DialogInterface.OnClickListener {
   final PlayerActivity2 activity;

   ClickDismissListener(PlayerActivity2 activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {
      this.activity.progressDialogShowing = false;
   }
}
