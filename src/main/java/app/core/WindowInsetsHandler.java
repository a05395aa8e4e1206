/*
 * Applies window insets to one of three view-state owners, chosen by kind, by updating its
 * portrait or landscape LayoutConstraints. Each branch records the top inset, header height and
 * bottom inset on the owner. It then writes the header view's height and inset-based margins into
 * the constraints for the current orientation. Those constraints are applied to the root only
 * while the fragment is fullscreen or its session is active. The insets are returned unchanged, so
 * they are not consumed.
 */
package app.core;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowInsets;

import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession;
import com.lorvotix.seltarix.main.roles.interpreter.FragmentInterpreter;
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker;
import com.lorvotix.seltarix.main.roles.speaker.SpeakerViewStateDelegate;

public final class WindowInsetsHandler implements View.OnApplyWindowInsetsListener {
    // 0: audience owner, 1: interpreter owner, otherwise speaker owner
    public final int kind;
    /**
     * Cast to a concrete delegate type according to kind, so a mismatched pair fails with
     * ClassCastException on the first insets pass.
     */
    public final SubtitlesViewState owner;

    public WindowInsetsHandler(SubtitlesViewState subtitlesViewState, int i) {
        this.kind = i;
        this.owner = subtitlesViewState;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // Name passed to the null check for the view argument.
        String str = "v";
        switch (this.kind) {
            case 0: {
                Checks.checkNotNull(view, str);
                Checks.checkNotNull(windowInsets, "insets");
                AudienceViewStateDelegate audienceState = (AudienceViewStateDelegate) this.owner;
                // insetTop, headerHeight and insetBottom are written on every pass, before the
                // orientation check. They therefore track the latest insets even when the
                // constraints are not applied.
                audienceState.insetTop = windowInsets.getSystemWindowInsetTop();
                LayoutConstraints layoutConstraints = audienceState.constraintsPortrait;
                LayoutConstraints layoutConstraints2 = audienceState.constraintsLandscape;
                AudienceLayoutViews viewStore = audienceState.layoutViews;
                int i = windowInsets.getSystemWindowInsetTop();
                // Header height is the view's minimum height plus the top inset, for example 56 +
                // 24 = 80. The same sum becomes the view's height in the constraints.
                audienceState.headerHeight = view.getMinimumHeight() + i;
                audienceState.insetBottom = windowInsets.getSystemWindowInsetBottom();
                FragmentAudienceAudioVideoSession speaker2 = audienceState.fragment;
                // The bottom view's margin follows the bottom inset only while the controls are
                // visible; otherwise it is set to 0.
                int i7 = 0;
                if (speaker2.isControlsVisible()) {
                    i7 = windowInsets.getSystemWindowInsetBottom();
                }
                if (SubtitlesViewState.isLandscape()) {
                    int j = windowInsets.getSystemWindowInsetTop();
                    // Each dp offset is converted where it is used. At density 2.75, 24dp rounds
                    // to 66 and 16dp rounds to 44.
                    int TypedValue2 = MathUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics()));
                    j += TypedValue2;
                    // Landscape and portrait constraints are separate objects, and each pass edits
                    // only the one for the current orientation. The other keeps the values from
                    // the last pass made in its orientation.
                    layoutConstraints2.setHeight(view.getId(), windowInsets.getSystemWindowInsetTop() + view.getMinimumHeight());
                    int k = windowInsets.getSystemWindowInsetLeft() + MathUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
                    int kk = windowInsets.getSystemWindowInsetRight();
                    int TypedValue3 = MathUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
                    kk += TypedValue3;
                    // Side codes passed to setMargin follow the same pattern in every branch: 3
                    // gets the top value, 6 the left-derived value, 7 the right-derived value and
                    // 4 the bottom value.
                    layoutConstraints2.setMargin(viewStore.topEndView.getId(), 3, j);
                    layoutConstraints2.setMargin(viewStore.topStartView.getId(), 3, j);
                    layoutConstraints2.setMargin(viewStore.topStartView.getId(), 6, k);
                    layoutConstraints2.setMargin(viewStore.topEndView.getId(), 7, kk);
                    layoutConstraints2.setMargin(viewStore.bottomView.getId(), 4, i7);
                    // When not fullscreen, the edited constraints are kept but not applied to the
                    // root here.
                    if (speaker2.isFullscreen()) {
                        layoutConstraints2.applyTo(viewStore.root);
                    }
                } else {
                    // Portrait sets no side margins and leaves the bottom view's margin untouched,
                    // so it keeps its previous value.
                    int j = windowInsets.getSystemWindowInsetTop();
                    int TypedValue4 = MathUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics()));
                    j += TypedValue4;
                    layoutConstraints.setHeight(view.getId(), windowInsets.getSystemWindowInsetTop() + view.getMinimumHeight());
                    layoutConstraints.setMargin(viewStore.topEndView.getId(), 3, j);
                    layoutConstraints.setMargin(viewStore.topStartView.getId(), 3, j);
                    if (speaker2.isFullscreen()) {
                        layoutConstraints.applyTo(viewStore.root);
                    }
                }
                return windowInsets;
            }
            case 1: {
                Checks.checkNotNull(view, str);
                Checks.checkNotNull(windowInsets, "insets");
                // Same inset bookkeeping as the audience branch, with the session-active check
                // taking the place of the fullscreen check.
                InterpreterViewStateDelegate interpreterLayoutController = (InterpreterViewStateDelegate) this.owner;
                interpreterLayoutController.insetTop = windowInsets.getSystemWindowInsetTop();
                LayoutConstraints layoutConstraints3 = interpreterLayoutController.constraintsPortrait;
                LayoutConstraints layoutConstraints4 = interpreterLayoutController.constraintsLandscape;
                FullscreenLayoutViews viewStore2 = interpreterLayoutController.fullscreenViews;
                InterpreterLayoutViews layoutViews = interpreterLayoutController.layoutViews;
                int i2 = windowInsets.getSystemWindowInsetTop();
                interpreterLayoutController.headerHeight = view.getMinimumHeight() + i2;
                interpreterLayoutController.insetBottom = windowInsets.getSystemWindowInsetBottom();
                FragmentInterpreter speaker3 = interpreterLayoutController.fragment;
                int i3 = 0;
                if (speaker3.isControlsVisible()) {
                    i3 = windowInsets.getSystemWindowInsetBottom();
                }
                if (SubtitlesViewState.isLandscape()) {
                    layoutConstraints4.setHeight(view.getId(), windowInsets.getSystemWindowInsetTop() + view.getMinimumHeight());
                    int j2 = windowInsets.getSystemWindowInsetTop();
                    int TypedValue5 = MathUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics()));
                    j2 += TypedValue5;
                    int k2 = windowInsets.getSystemWindowInsetLeft();
                    int TypedValue6 = MathUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
                    k2 += TypedValue6;
                    int kk2 = windowInsets.getSystemWindowInsetRight();
                    int TypedValue7 = MathUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
                    kk2 += TypedValue7;
                    layoutConstraints4.setMargin(layoutViews.topEndView.getId(), 3, j2);
                    layoutConstraints4.setMargin(layoutViews.topStartView.getId(), 3, j2);
                    layoutConstraints4.setMargin(layoutViews.topStartView.getId(), 6, k2);
                    layoutConstraints4.setMargin(layoutViews.topEndView.getId(), 7, kk2);
                    layoutConstraints4.setMargin(layoutViews.bottomView.getId(), 4, i3);
                    // The fullscreen start and end views get the same side margins as the top
                    // views.
                    layoutConstraints4.setMargin(viewStore2.startView.getId(), 6, k2);
                    layoutConstraints4.setMargin(viewStore2.endView.getId(), 7, kk2);
                    if (speaker3.isSessionActive()) {
                        layoutConstraints4.applyTo(layoutViews.root);
                    }
                } else {
                    layoutConstraints3.setHeight(view.getId(), windowInsets.getSystemWindowInsetTop() + view.getMinimumHeight());
                    int j3 = windowInsets.getSystemWindowInsetTop();
                    int TypedValue8 = MathUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics()));
                    j3 += TypedValue8;
                    layoutConstraints3.setMargin(layoutViews.topEndView.getId(), 3, j3);
                    layoutConstraints3.setMargin(layoutViews.topStartView.getId(), 3, j3);
                    int i4 = windowInsets.getSystemWindowInsetBottom();
                    int TypedValue9 = MathUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics()));
                    // This bottom margin does not depend on control visibility: it is the bottom
                    // inset plus 24dp, for example 48 + 48 = 96 at density 2.0.
                    layoutConstraints3.setMargin(viewStore2.bottomView.getId(), 4, i4 + TypedValue9);
                    if (speaker3.isSessionActive()) {
                        layoutConstraints3.applyTo(layoutViews.root);
                    }
                }
                return windowInsets;
            }
            default: {
                Checks.checkNotNull(view, str);
                Checks.checkNotNull(windowInsets, "insets");
                // The speaker branch also offsets secondTopStartView and topView from the top. In
                // landscape it also offsets the control start and end views from the sides.
                SpeakerViewStateDelegate layoutController = (SpeakerViewStateDelegate) this.owner;
                layoutController.insetTop = windowInsets.getSystemWindowInsetTop();
                LayoutConstraints layout = layoutController.constraintsPortrait;
                LayoutConstraints layout2 = layoutController.constraintsLandscape;
                SpeakerControlsViews buttonStore = layoutController.controls;
                MainViewBinding binding = layoutController.binding;
                int ii = windowInsets.getSystemWindowInsetTop();
                layoutController.headerHeight = view.getMinimumHeight() + ii;
                layoutController.insetBottom = windowInsets.getSystemWindowInsetBottom();
                FragmentSpeaker speaker = layoutController.fragment;
                int i8 = 0;
                if (speaker.isControlsVisible()) {
                    i8 = windowInsets.getSystemWindowInsetBottom();
                }
                if (SubtitlesViewState.isLandscape()) {
                    int i9 = windowInsets.getSystemWindowInsetTop();
                    int TypedValue10 = MathUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics()));
                    i9 += TypedValue10;
                    layout2.setHeight(view.getId(), view.getMinimumHeight() + windowInsets.getSystemWindowInsetTop());
                    int i10 = windowInsets.getSystemWindowInsetLeft();
                    int TypedValue11 = MathUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
                    i10 += TypedValue11;
                    int i11 = windowInsets.getSystemWindowInsetRight();
                    int TypedValue12 = MathUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
                    i11 += TypedValue12;
                    layout2.setMargin(binding.topEndView.getId(), 3, i9);
                    layout2.setMargin(binding.topStartView.getId(), 3, i9);
                    layout2.setMargin(binding.topStartView.getId(), 6, i10);
                    layout2.setMargin(binding.secondTopStartView.getId(), 3, i9);
                    layout2.setMargin(binding.secondTopStartView.getId(), 6, i10);
                    layout2.setMargin(binding.topView.getId(), 3, i9);
                    layout2.setMargin(binding.topEndView.getId(), 7, i11);
                    layout2.setMargin(binding.bottomView.getId(), 4, i8);
                    layout2.setMargin(buttonStore.startView.getId(), 6, i10);
                    layout2.setMargin(buttonStore.endView.getId(), 7, i11);
                    if (speaker.isFullscreen()) {
                        // updateStreamButtonVisibility runs only after the constraints are applied
                        // and is skipped entirely when not fullscreen.
                        layout2.applyTo(binding.root);
                        layoutController.updateStreamButtonVisibility(binding);
                    }
                } else {
                    int i12 = windowInsets.getSystemWindowInsetTop();
                    int TypedValue14 = MathUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics()));
                    i12 += TypedValue14;
                    layout.setHeight(view.getId(), view.getMinimumHeight() + windowInsets.getSystemWindowInsetTop());
                    int i14 = i12;
                    layout.setMargin(binding.topEndView.getId(), 3, i14);
                    layout.setMargin(binding.topStartView.getId(), 3, i14);
                    layout.setMargin(binding.secondTopStartView.getId(), 3, i14);
                    layout.setMargin(binding.topView.getId(), 3, i14);
                    // In portrait, binding.bottomView follows control visibility, while the
                    // controls' bottom view always gets the bottom inset plus 24dp.
                    layout.setMargin(binding.bottomView.getId(), 4, i8);
                    int i13 = windowInsets.getSystemWindowInsetBottom();
                    int TypedValue13 = MathUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics()));
                    layout.setMargin(buttonStore.bottomView.getId(), 4, i13 + TypedValue13);
                    if (speaker.isFullscreen()) {
                        layout.applyTo(binding.root);
                        layoutController.updateStreamButtonVisibility(binding);
                    }
                }
                return windowInsets;
            }
        }
    }
}
