/*
 * Click handler shared by two ConfirmationDialog buttons, with the index picking the action. Both
 * paths then close the dialog, choosing m() or n(false, false) from the parent fragment manager's
 * P() result.
 */
package app.core;

import android.view.View;

import kotlin.reflect.KProperty;

public final class DialogButtonClickListener2 implements View.OnClickListener {
   public final int index;
   public final ConfirmationDialog dialog;

   public DialogButtonClickListener2(ConfirmationDialog dialog, int index) {
      this.index = index;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // Index 0 stores the checkbox value. Every other index, not just 1, resets the setting to
      // its default.
      switch(this.index) {
      case 0:
         KProperty[] properties = ConfirmationDialog.PROPERTIES;
         ConfirmationDialog confirmDialog = this.dialog;
         // Both branches skip the write once the dialog's state is saved, but the dialog is still
         // closed.
         if (!confirmDialog.isStateSaved()) {
            confirmDialog.saveSetting(confirmDialog.getBinding().checkBox.isChecked());
         }

         if (confirmDialog.getParentFragmentManager().P()) {
            confirmDialog.m();
         } else {
            confirmDialog.n(false, false);
         }
         break;
      default:
         KProperty[] defaultProperties = ConfirmationDialog.PROPERTIES;
         ConfirmationDialog resetDialog = this.dialog;
         if (!resetDialog.isStateSaved()) {
            resetDialog.resetDefault();
         }

         if (resetDialog.getParentFragmentManager().P()) {
            resetDialog.m();
         } else {
            resetDialog.n(false, false);
         }
      }

   }
}
