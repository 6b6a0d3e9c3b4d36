/*
 * Keeps the popup of an ActivityChooserView in step with the view's visibility after each layout
 * pass, acting only while view.c() returns true.
 */
package com.mivorio.dev553226.app520222;

import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final ActivityChooserView view;

   GlobalLayoutListener(ActivityChooserView view) {
      this.view = view;
   }

   public final void onGlobalLayout() {
      if(this.view.c()) {
         if(!this.view.isShown()) {
            this.view.f().dismiss();
         } else {
            this.view.f().show();
            if(this.view.a != null) {
               this.view.a.subUiVisibilityChanged(true);
            }
         }
      }

   }
}
