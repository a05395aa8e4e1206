/*
 * Click handler for the buttons of EnterPinDialog, with the action picking what happens. Action 0
 * posts the entered PIN under "enterPinSave" and dismisses. Action 1 clears the input. Any other
 * value posts an empty "enterPinCancel" result and dismisses.
 */
package app.core;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentKt;

import kotlin.Pair;

public final class PinDialogClickListener implements View.OnClickListener {
   public final int action;
   public final EnterPinDialog fragment;

   public PinDialogClickListener(EnterPinDialog fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         Pair[] pairs = new Pair[1];
         Editable text = this.fragment.getBinding().pinInput.getText();
         // A null Editable fails here, before any result is posted.
         Checks.checkNotNull(text);
         pairs[0] = new Pair("pin", text.toString());
         FragmentKt.setFragmentResult(this.fragment, "enterPinSave", BundleKt.bundleOf(pairs));
         this.fragment.dismiss();
         break;
      case 1:
         // Action 1 clears non-empty input, and on empty input does nothing. In both cases the
         // dialog stays open.
         if (this.fragment.getBinding().pinInput.getText().length() > 0) {
            this.fragment.getBinding().pinInput.getText().clear();
            return;
         }
         break;
      // Bundle.EMPTY is passed on as is, so listeners get no keys.
      default:
         Bundle emptyBundle = Bundle.EMPTY;
         Checks.checkNotNullExpressionValue(emptyBundle, "EMPTY");
         FragmentKt.setFragmentResult(this.fragment, "enterPinCancel", emptyBundle);
         this.fragment.dismiss();
      }

   }
}
