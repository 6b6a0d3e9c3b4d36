/*
 * Clears the PlayerActivity2's progressDialogShowing flag when the dialog is cancelled, for
 * example with the back key.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnCancelListener {
   final PlayerActivity2 activity;

   DismissListener(PlayerActivity2 activity) {
      this.activity = activity;
   }

   public final void onCancel(DialogInterface dialog) {
      this.activity.progressDialogShowing = false;
   }
}
