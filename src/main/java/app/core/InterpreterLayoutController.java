/*
 * Drives the interpreter screen's constraint layout. Three constraint sets are loaded from layout
 * resources at construction. updateLayout chooses the landscape or portrait set and sets view
 * visibility from four things: whether controls are hidden, mirroring, whether the subtitle list
 * has items, and the captions flag. It then applies the set to the root layout and restyles views
 * directly. Two helpers hold the visibility groups shared by both orientations, and refreshState
 * forwards the same views and flags to the inherited applyLayout.
 */
package app.core;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.main.roles.interpreter.FragmentInterpreter;
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles;
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;
import com.lorvotix.seltarix.subtitles.WidgetThemableLayout;

public final class InterpreterLayoutController extends SubtitlesViewState {
    public final FragmentInterpreter fragment;
    public final InterpreterLayoutViews layoutViews;
    public final FullscreenLayoutViews fullscreenViews;

    public InterpreterLayoutController(
        FragmentInterpreter fragment,
        InterpreterLayoutViews layoutViews,
        FullscreenLayoutViews fullscreenViews
    ) {
        // requireContext throws if the fragment is not attached, so this controller must be built
        // from an attached fragment.
        this.fragment = fragment;
        this.layoutViews = layoutViews;
        this.fullscreenViews = fullscreenViews;

        // Load the constraint sets for the regular and both fullscreen layouts
        constraintsDefault.load(fragment.requireContext(), R.layout.fragment_interpreter);
        constraintsPortrait.load(fragment.requireContext(), R.layout.fragment_interpreter_fullscreen_portrait);
        constraintsLandscape.load(fragment.requireContext(), R.layout.fragment_interpreter_fullscreen_landscape);
        // The insets listener is attached only after all three constraint sets are loaded.
        layoutViews.rightPanel.setOnApplyWindowInsetsListener(new InsetsListener(this, 1));
    }

    /**
     * updateLayout uses this when the fragment reports its controls hidden. It hides every side
     * panel, control group, the subtitle toggle and each fullscreen overlay, and connects the
     * title using titleBottomMargin.
     */
    public final void applyVisibleConstraints(LayoutConstraints constraints) {
        hideView(constraints, layoutViews.leftPanel);
        hideView(constraints, layoutViews.rightPanel);
        hideView(constraints, layoutViews.leftControls);
        hideView(constraints, layoutViews.rightControls);
        hideView(constraints, layoutViews.subtitleToggle);
        constraints.connect(layoutViews.titleView.getId(), 4, titleBottomMargin);

        hideView(constraints, fullscreenViews.fullscreenTitle);
        hideView(constraints, fullscreenViews.fullscreenLeft);
        hideView(constraints, fullscreenViews.fullscreenSubtitle);
        hideView(constraints, fullscreenViews.fullscreenRight);
        hideView(constraints, fullscreenViews.fullscreenCaptions);
        hideView(constraints, fullscreenViews.fullscreenTop);
        hideView(constraints, fullscreenViews.fullscreenBackground);

        // The subtitle button's constraint is hidden only when captions are enabled. updateLayout
        // also sets that button's view visibility directly after applyTo.
        if (isCaptionsEnabled()) {
            hideView(constraints, layoutViews.subtitleButton);
        }
    }

    /**
     * Counterpart used when controls are shown: the same panels and overlays are shown, and the
     * title is connected with margin 0. subtitleToggle is left alone here, because updateLayout
     * decides it from the mirroring and subtitle state.
     */
    public final void applyHiddenConstraints(LayoutConstraints constraints) {
        showView(constraints, layoutViews.leftPanel);
        showView(constraints, layoutViews.rightPanel);
        showView(constraints, layoutViews.leftControls);
        showView(constraints, layoutViews.rightControls);
        constraints.connect(layoutViews.titleView.getId(), 4, 0);

        showView(constraints, fullscreenViews.fullscreenTitle);
        showView(constraints, fullscreenViews.fullscreenLeft);
        showView(constraints, fullscreenViews.fullscreenSubtitle);
        showView(constraints, fullscreenViews.fullscreenRight);
        showView(constraints, fullscreenViews.fullscreenCaptions);
        showView(constraints, fullscreenViews.fullscreenTop);
        showView(constraints, fullscreenViews.fullscreenBackground);

        if (isCaptionsEnabled()) {
            showView(constraints, layoutViews.subtitleButton);
        }
    }

    /**
     * All constraint changes to the chosen set must be made before applyTo, which pushes them onto
     * the root layout. The direct view calls that follow applyTo act on the views themselves.
     */
    public final void updateLayout() {
        if (isLandscape()) {
            // With controls hidden and subtitles present, the subtitle controls show only when the
            // fragment is not mirrored. With no subtitles they stay hidden whether mirrored or
            // not.
            if (fragment.isControlsHidden()) {
                applyVisibleConstraints(constraintsLandscape);
                if (hasSubtitles()) {
                    if (fragment.isMirrored()) {
                        hideView(constraintsLandscape, layoutViews.subtitleControls);
                    } else {
                        showView(constraintsLandscape, layoutViews.subtitleControls);
                    }
                } else {
                    hideView(constraintsLandscape, layoutViews.subtitleControls);
                }
            } else {
                // With controls shown, mirroring decides which one of subtitleToggle and
                // subtitleControls is visible. With an empty subtitle list, both are hidden.
                applyHiddenConstraints(constraintsLandscape);
                if (hasSubtitles()) {
                    if (fragment.isMirrored()) {
                        showView(constraintsLandscape, layoutViews.subtitleToggle);
                        hideView(constraintsLandscape, layoutViews.subtitleControls);
                    } else {
                        hideView(constraintsLandscape, layoutViews.subtitleToggle);
                        showView(constraintsLandscape, layoutViews.subtitleControls);
                    }
                } else {
                    hideView(constraintsLandscape, layoutViews.subtitleToggle);
                    hideView(constraintsLandscape, layoutViews.subtitleControls);
                }
            }

            // The list and title follow the adapter's item count. The title goes through
            // makeInvisible, not hideView, when the list is empty.
            if (hasSubtitles()) {
                showView(constraintsLandscape, layoutViews.recyclerView);
                showView(constraintsLandscape, layoutViews.titleView);
            } else {
                hideView(constraintsLandscape, layoutViews.recyclerView);
                makeInvisible(constraintsLandscape, layoutViews.titleView);
            }

            if (isCaptionsEnabled()) {
                // Vertical caption padding is 128 and horizontal is 200 here, against 24 in
                // portrait. Both values are converted with RangeUtils.toPixels(1, ...) before
                // setPadding.
                int padding = RangeUtils.toPixels(1, 128);
                int margin = RangeUtils.toPixels(1, 200);
                CaptioningWidget widget = layoutViews.captioningWidget;
                View divider = layoutViews.divider;
                WidgetThemableLayout container = layoutViews.subtitleLayout;
                widget.setPadding(margin, padding, margin, padding);
                // While the inherited animating flag is true, the caption widget, its container
                // and the divider are shown; otherwise all three are hidden.
                if (animating) {
                    showView(constraintsLandscape, widget);
                    showView(constraintsLandscape, container);
                    showView(constraintsLandscape, divider);
                    showView(constraintsLandscape, widget);
                } else {
                    hideView(constraintsLandscape, widget);
                    hideView(constraintsLandscape, container);
                    hideView(constraintsLandscape, divider);
                    hideView(constraintsLandscape, widget);
                }
            }

            ConstraintLayout rootLayout = layoutViews.rootLayout;
            ButtonSubtitles subtitleButton = layoutViews.subtitleButton;
            constraintsLandscape.applyTo(rootLayout);
            // The landscape background corner is 16 and the portrait one is 28, each converted by
            // TypedValue.applyDimension with unit 1 (COMPLEX_UNIT_DIP). For example, 16 dp at
            // density 2.0 becomes 32 px before toRadius.
            fullscreenViews.fullscreenBackground.setCornerRadius(
                BundleUtils.toRadius(
                    TypedValue.applyDimension(1, 16, Resources.getSystem().getDisplayMetrics())
                )
            );
            // The button is set to 0 (VISIBLE) only when captions are enabled and controls are
            // shown, and to 8 (GONE) in the other three cases. update() runs only when captions
            // are enabled.
            if (isCaptionsEnabled()) {
                subtitleButton.update();
                if (!fragment.isControlsHidden()) {
                    subtitleButton.setVisibility(0);
                } else {
                    subtitleButton.setVisibility(8);
                }
            } else {
                subtitleButton.setVisibility(8);
            }
        } else {
            // Portrait makes the same visibility decisions against constraintsPortrait. The
            // caption margin, corner radius and the extra view updates after applyTo are what
            // differ.
            if (fragment.isControlsHidden()) {
                applyVisibleConstraints(constraintsPortrait);
                if (hasSubtitles()) {
                    if (fragment.isMirrored()) {
                        hideView(constraintsPortrait, layoutViews.subtitleControls);
                    } else {
                        showView(constraintsPortrait, layoutViews.subtitleControls);
                    }
                } else {
                    hideView(constraintsPortrait, layoutViews.subtitleControls);
                }
            } else {
                applyHiddenConstraints(constraintsPortrait);
                if (hasSubtitles()) {
                    if (fragment.isMirrored()) {
                        showView(constraintsPortrait, layoutViews.subtitleToggle);
                        hideView(constraintsPortrait, layoutViews.subtitleControls);
                    } else {
                        hideView(constraintsPortrait, layoutViews.subtitleToggle);
                        showView(constraintsPortrait, layoutViews.subtitleControls);
                    }
                } else {
                    hideView(constraintsPortrait, layoutViews.subtitleToggle);
                    hideView(constraintsPortrait, layoutViews.subtitleControls);
                }
            }

            if (hasSubtitles()) {
                showView(constraintsPortrait, layoutViews.recyclerView);
                showView(constraintsPortrait, layoutViews.titleView);
            } else {
                hideView(constraintsPortrait, layoutViews.recyclerView);
                makeInvisible(constraintsPortrait, layoutViews.titleView);
            }

            if (isCaptionsEnabled()) {
                int padding = RangeUtils.toPixels(1, 128);
                int margin = RangeUtils.toPixels(1, 24);
                CaptioningWidget widget = layoutViews.captioningWidget;
                View divider = layoutViews.divider;
                WidgetThemableLayout container = layoutViews.subtitleLayout;
                widget.setPadding(margin, padding, margin, padding);
                if (animating) {
                    showView(constraintsPortrait, widget);
                    showView(constraintsPortrait, container);
                    showView(constraintsPortrait, divider);
                    showView(constraintsPortrait, widget);
                } else {
                    hideView(constraintsPortrait, widget);
                    hideView(constraintsPortrait, container);
                    hideView(constraintsPortrait, divider);
                    hideView(constraintsPortrait, widget);
                }
            }

            ConstraintLayout rootLayout = layoutViews.rootLayout;
            ButtonSubtitles subtitleButton = layoutViews.subtitleButton;
            constraintsPortrait.applyTo(rootLayout);
            // These refreshes run only in portrait and only after applyTo has set the constraints.
            layoutViews.leftControls.update();
            layoutViews.rightControls.update();
            layoutViews.subtitleToggle.update();
            layoutViews.titleView.reset();
            if (isCaptionsEnabled()) {
                subtitleButton.update();
                if (!fragment.isControlsHidden()) {
                    subtitleButton.setVisibility(0);
                } else {
                    subtitleButton.setVisibility(8);
                }
            } else {
                subtitleButton.setVisibility(8);
            }

            // Portrait gives the fullscreen overlays fixed states: title and right shown, left and
            // captions hidden, and subtitle and top refreshed.
            fullscreenViews.fullscreenTitle.show();
            fullscreenViews.fullscreenLeft.hide();
            fullscreenViews.fullscreenRight.show();
            fullscreenViews.fullscreenCaptions.hide();
            fullscreenViews.fullscreenSubtitle.update();
            fullscreenViews.fullscreenTop.update();
            fullscreenViews.fullscreenBackground.setCornerRadius(
                BundleUtils.toRadius(
                    TypedValue.applyDimension(1, 28, Resources.getSystem().getDisplayMetrics())
                )
            );
        }
    }

    // True when the subtitles list has at least one item
    public final boolean hasSubtitles() {
        RecyclerAdapter adapter = layoutViews.recyclerView.getAdapter();
        Checks.checkNotNull(adapter);
        return !(adapter.getItemCount() == 0);
    }

    public final boolean isCaptionsEnabled() {
        // Read from the fragment's interaction view model on every call, so each updateLayout pass
        // sees the current flag.
        return fragment.getInteractionViewModel().enabled;
    }

    public final void setInteractionLocked(boolean locked) {
        // Locking disables the fullscreen background, so its enabled state is always the inverse
        // of locked.
        fullscreenViews.fullscreenBackground.setEnabled(!locked);
    }

    public final void refreshState() {
        // captioningWidget fills two separate parameters of applyLayout. The mirrored flag and
        // subtitle presence are computed at call time, not cached.
        applyLayout(
            layoutViews.subtitleLayout,
            layoutViews.divider,
            layoutViews.captioningWidget,
            layoutViews.captioningWidget,
            layoutViews.subtitleContainer,
            layoutViews.subtitleControls,
            layoutViews.subtitleToggle,
            fragment.isMirrored(),
            hasSubtitles()
        );
    }
}
