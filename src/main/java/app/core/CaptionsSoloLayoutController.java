/*
 * Switches the solo captions screen between a landscape and a portrait constraint layout. Each of
 * the three constraint sets inherited from SubtitlesViewState is loaded once in the constructor
 * from its own layout resource. applyLayout picks the landscape or portrait path from
 * SubtitlesViewState.isLandscape(). Each path then checks whether the fragment reports its
 * controls hidden, edits its one set to match, and applies that set to the binding's root view.
 * When the fragment was restored from main, both branches first hide the binding's group in all
 * three sets.
 */
package app.core;

import android.util.TypedValue;

import androidx.constraintlayout.widget.Group;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.main.roles.captions.FragmentCaptionsSolo;

public final class CaptionsSoloLayoutController extends SubtitlesViewState {
    public final FragmentCaptionsSolo fragment;
    public final CaptionsSoloBinding binding;

    /**
     * requireContext() means the fragment must already be attached when this is constructed; the
     * loaded sets are then edited in place by later calls, so edits carry over between calls.
     */
    public CaptionsSoloLayoutController(FragmentCaptionsSolo fragmentCaptionsSolo, CaptionsSoloBinding captionsSoloBinding) {
        super();
        this.fragment = fragmentCaptionsSolo;
        this.binding = captionsSoloBinding;
        this.constraintsAll.load(fragmentCaptionsSolo.requireContext(), R.layout.fragment_close_caption_solo);
        this.constraintsPortrait.load(fragmentCaptionsSolo.requireContext(), R.layout.fragment_close_caption_solo_portrait);
        this.constraintsLandscape.load(fragmentCaptionsSolo.requireContext(), R.layout.fragment_close_caption_solo_landscape);
    }

    public final void applyLayout() {
        if (SubtitlesViewState.isLandscape()) {
            applyTopBarLayout();
        } else {
            applyBottomLayout();
        }
    }

    /**
     * Landscape path: with controls hidden the sponsor logo margin is set to zero; with controls
     * shown it equals the theme's action bar height.
     */
    public final void applyTopBarLayout() {
        if (this.fragment.isControlsHidden()) {
            resetGroupVisibility();
            this.constraintsLandscape.setMargin(R.id.sponsorLogo, 3, 0);
        } else {
            resetGroupVisibilityAlt();
            // Offset the sponsor logo by the theme's action bar height
            TypedValue tv = new TypedValue();
            this.binding.root.getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            // complexToDimensionPixelSize turns the resolved dimension into whole pixels using the
            // current display metrics, so the margin follows screen density.
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, this.binding.root.getContext().getResources().getDisplayMetrics());
            this.constraintsLandscape.setMargin(R.id.sponsorLogo, 3, actionBarHeight);
        }

        // Only the landscape set is applied here; each call overwrites the margin that the
        // previous call left in it.
        this.constraintsLandscape.applyTo(this.binding.root);
    }


    /**
     * Portrait path: the set is anchored through anchorTo, with id 0 when controls are hidden and
     * R.id.topSpacer when they are shown, before the portrait set alone is applied.
     */
    public final void applyBottomLayout() {
        if (this.fragment.isControlsHidden()) {
            resetGroupVisibility();
            this.constraintsPortrait.anchorTo(0, 3);
        } else {
            resetGroupVisibilityAlt();
            this.constraintsPortrait.anchorTo(R.id.topSpacer, 4);
        }

        this.constraintsPortrait.applyTo(this.binding.root);

    }

    /**
     * Hides the group in the all, landscape and portrait sets, but only while
     * fragment.restoredFromMain is true; otherwise none of the sets is touched.
     */
    public final void resetGroupVisibility() {
        if (this.fragment.restoredFromMain) {
            Group group = this.binding.group;
            LayoutConstraints set = this.constraintsAll;
            SubtitlesViewState.hideView(set, group);
        }
        if (this.fragment.restoredFromMain) {
            Group group2 = this.binding.group;
            LayoutConstraints set2 = this.constraintsLandscape;
            SubtitlesViewState.hideView(set2, group2);
        }
        if (this.fragment.restoredFromMain) {
            Group group3 = this.binding.group;
            LayoutConstraints set3 = this.constraintsPortrait;
            SubtitlesViewState.hideView(set3, group3);
        }
    }

    /**
     * Runs the same three hide calls, under the same restoredFromMain condition, as
     * resetGroupVisibility.
     */
    public final void resetGroupVisibilityAlt() {
        if (this.fragment.restoredFromMain) {
            Group group = this.binding.group;
            LayoutConstraints set = this.constraintsAll;
            SubtitlesViewState.hideView(set, group);
        }
        if (this.fragment.restoredFromMain) {
            Group group2 = this.binding.group;
            LayoutConstraints set2 = this.constraintsLandscape;
            SubtitlesViewState.hideView(set2, group2);
        }
        if (this.fragment.restoredFromMain) {
            Group group3 = this.binding.group;
            LayoutConstraints set3 = this.constraintsPortrait;
            SubtitlesViewState.hideView(set3, group3);
        }
    }
}
