/*
 * Handles clicks for several controls on the FragmentCaptionsSolo screen, with the action number
 * fixed at construction picking the behaviour. The actions go back, reset and reshow the settings
 * widget, open the modal bottom sheet, forward to the fragment's action-button handler, or open
 * the event's sponsor link in a dialog.
 */
package app.core;

import android.view.View;
import android.webkit.URLUtil;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvotix.seltarix.core.utils.CoreExtKt;
import com.lorvotix.seltarix.datastore.models.SponsorLinks;
import com.lorvotix.seltarix.main.roles.captions.FragmentCaptionsSolo;
import com.lorvotix.seltarix.main.ui.settings.WidgetSettings;

public final class CaptionsSoloClickListener implements View.OnClickListener {

    /**
     * 0 goes back, 1 resets settings, 2 opens the sheet, and 3 to 5 share the action-button
     * handler. Any other value opens the sponsor link.
     */
    public final int action;

    public final FragmentCaptionsSolo fragment;

    public CaptionsSoloClickListener(FragmentCaptionsSolo fragmentCaptionsSolo, int i2) {
        this.action = i2;
        this.fragment = fragmentCaptionsSolo;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        FragmentCaptionsSolo fragmentCaptionsSolo = this.fragment;
        switch (action) {
            case 0: {
                // getActivity returns null once the fragment is detached, so a late click does
                // nothing instead of failing.
                FragmentActivity activity = fragmentCaptionsSolo.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            case 1: {
                // The state is reset before refresh, so the widget redraws from the cleared values
                // before it is shown.
                CoreExtKt.reset(fragmentCaptionsSolo.settingsState);
                WidgetSettings widgetSettings = fragmentCaptionsSolo.getBinding().widgetSettings;
                widgetSettings.refresh();
                ViewAnimations.show(widgetSettings);
                return;
            }
            case 2: {
                // prepareSheet runs before show, so its work is done by the time the sheet
                // appears.
                fragmentCaptionsSolo.getSheetViewModel().prepareSheet();
                DialogFragment modalBottomSheet = fragmentCaptionsSolo.modalBottomSheet;
                modalBottomSheet.show(fragmentCaptionsSolo.getParentFragmentManager(), "ModalBottomSheet");
                return;
            }
            case 3:
                fragmentCaptionsSolo.onActionButtonClicked();
                return;
            case 4:
                fragmentCaptionsSolo.onActionButtonClicked();
                return;
            case 5:
                fragmentCaptionsSolo.onActionButtonClicked();
                return;
            default: {
                SponsorLinks links = fragmentCaptionsSolo.getSessionViewModel().sessionStorage.getEvent().sponsorLinks;
                if (links != null) {
                    String url = links.url;
                    // Nothing opens when the event has no sponsor links, no url, or a string that
                    // URLUtil rejects as a URL.
                    if (url != null && URLUtil.isValidUrl(url)) {
                        // Closes an already shown sponsor page before opening the new one.
                        Fragment shown = fragmentCaptionsSolo.getParentFragmentManager().findFragmentByTag("MainFragment");
                        if (shown != null) {
                            ((DialogFragment) shown).l();
                        }
                        new SponsorLinkDialog(url).show(fragmentCaptionsSolo.getParentFragmentManager(), "MainFragment");
                    }
                }
                return;
            }
        }
    }
}
