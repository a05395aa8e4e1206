package app.core;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import Axo5dsjZks.is2;
import Axo5dsjZks.mt1;
import Axo5dsjZks.y72;

import kotlin.Pair;

/**
 * Action 0 sends the typed PIN, action 1 clears the input, and any other value cancels.
 */
public final class PinDialogClickListener implements View.OnClickListener {
   public final int action;
   public final ChatFragment2 fragment;

   public PinDialogClickListener(ChatFragment2 fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         ChatFragment2.Companion saveCompanion = ChatFragment2.Companion;
         Pair[] pairs = new Pair[1];
         Editable text = this.fragment.getBinding().pinInput.getText();
         mt1.s(text);
         pairs[0] = new Pair("pin", text.toString());
         // The PIN travels as a single "pin" entry under the "enterPinSave" result key.
         is2.K(y72.g(pairs), this.fragment, "enterPinSave");
         this.fragment.n(false, false);
         break;
      case 1:
         ChatFragment2.Companion clearCompanion = ChatFragment2.Companion;
         // A non-empty input is cleared and the dialog stays open. An already empty input leaves
         // nothing to do.
         if (this.fragment.getBinding().pinInput.getText().length() > 0) {
            this.fragment.getBinding().pinInput.getText().clear();
            return;
         }
         break;
      default:
         ChatFragment2.Companion cancelCompanion = ChatFragment2.Companion;
         Bundle emptyBundle = Bundle.EMPTY;
         mt1.u(emptyBundle, "EMPTY");
         // Cancelling sends an empty bundle under "enterPinCancel".
         is2.K(emptyBundle, this.fragment, "enterPinCancel");
         this.fragment.n(false, false);
      }

   }
}
