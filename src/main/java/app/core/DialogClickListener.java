/*
 * Click handler for the conference fragment's name dialog. Action 0 posts the text of nameInput
 * under key name as the enterNameSave fragment result. Any other action posts an empty bundle as
 * enterNameCancel. Both paths then dismiss the fragment.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import kotlin.Pair;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final ConferenceFragment fragment;

    public DialogClickListener(ConferenceFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ConferenceFragment conferenceFragment = this.fragment;
        switch (action) {
            case 0: {
                ConferenceFragmentCompanion companion = ConferenceFragment.Companion;
                Pair[] pairs = new Pair[1];
                Editable text = conferenceFragment.getBinding().nameInput.getText();
                // An empty input still produces a result, carrying an empty name string.
                String name = text.toString();
                pairs[0] = new Pair<>("name", name);
                TextViewStyler.setFragmentResult(BundleUtils.createBundle(pairs), conferenceFragment, "enterNameSave");
                conferenceFragment.dismiss(false, false);
                return;
            }
            default: {
                ConferenceFragmentCompanion companion = ConferenceFragment.Companion;
                // Bundle.EMPTY is a shared immutable bundle, so the cancel result carries no keys.
                Bundle bundle = Bundle.EMPTY;
                Intrinsics.checkNotNullParameter(bundle, "EMPTY");
                TextViewStyler.setFragmentResult(bundle, conferenceFragment, "enterNameCancel");
                conferenceFragment.dismiss(false, false);
                return;
            }
        }
    }
}
