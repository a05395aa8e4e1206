/*
 * Keeps three ConstraintSets (portrait, landscape, fullscreen) in step with the live visibility of
 * views. showView and hideView change a view through CoreExtKt and record the same visibility in
 * all three sets, so whichever set a subclass applies in applyLayout does not undo it. Subtitles
 * go through an availability gate: showSubtitles does nothing until onSubtitlesAvailable has run.
 * Caption sizes are only stored here and read back by subclasses.
 */
package com.lorvotix.seltarix.main.ui;

import app.core.Checks;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import com.lorvotix.seltarix.core.utils.CoreExtKt;

import org.jetbrains.annotations.NotNull;

public abstract class BaseViewStateDelegate {

    /**
     * Starts Unavailable, so showSubtitles is a no-op until onSubtitlesAvailable sets Available.
     */
    public SubtitlesAvailability subtitlesAvailability = SubtitlesAvailability.Unavailable;

    /**
     * This margin, captionHeight and subtitleMargin are only stored and returned here; no method
     * in this class lays anything out from them.
     */
    public int captionMargin;

    public int captionHeight;

    public int subtitleMargin;

    /**
     * Set true by showSubtitles, reset to false by applyCaptioningLayout, or set directly through
     * setSubtitlesVisible.
     */
    public boolean subtitlesVisible;

    /**
     * The three sets are edited together by the show and hide helpers; applying one to a layout is
     * left to applyLayout.
     */
    public final ConstraintSet constraintsPortrait = new ConstraintSet();

    public final ConstraintSet constraintsLandscape = new ConstraintSet();

    public final ConstraintSet constraintsFullscreen = new ConstraintSet();

    /**
     * Subclasses apply the set that fits the current mode; refresh calls only this.
     */
    public abstract void applyLayout();

    public final ConstraintSet getConstraintsFullscreen() {
        return constraintsFullscreen;
    }

    public final ConstraintSet getConstraintsLandscape() {
        return constraintsLandscape;
    }

    public final ConstraintSet getConstraintsPortrait() {
        return constraintsPortrait;
    }

    public final int getCaptionMargin() {
        return captionMargin;
    }

    public final int getSubtitleMargin() {
        return subtitleMargin;
    }

    public final int getCaptionHeight() {
        return captionHeight;
    }

    /**
     * Reads the orientation from Resources.getSystem(), not from a view's or activity's own
     * context.
     */
    public final boolean isLandscape() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public final boolean isSubtitlesAvailable() {
        return subtitlesAvailability == SubtitlesAvailability.Available;
    }

    public final boolean isSubtitlesVisible() {
        return subtitlesVisible;
    }

    public final void refresh() {
        applyLayout();
    }

    public final void setSubtitlesVisible(boolean subtitlesVisible) {
        this.subtitlesVisible = subtitlesVisible;
    }

    public final void setCaptionHeight(int captionHeight) {
        this.captionHeight = captionHeight;
    }

    public final void setCaptionMargin(int captionMargin) {
        this.captionMargin = captionMargin;
    }

    public final void setSubtitleMargin(int subtitleMargin) {
        this.subtitleMargin = subtitleMargin;
    }

    /**
     * Hides the whole captioning area whatever the availability, then picks the incoming-video
     * buttons. With showControlIncomingVideo true, disable is shown and enable is hidden.
     * Otherwise disable is hidden and enable follows showEnableVideo. For example, (false, true)
     * leaves only enable visible, so at most one of the two buttons is ever shown.
     */
    public final void applyCaptioningLayout(@NotNull View llCaptioning,
                                            @NotNull View resizer,
                                            @NotNull View subtitlesScroll,
                                            @NotNull View subtitleCC,
                                            @NotNull View tvSubtitles,
                                            @NotNull View btnEnableIncomingVideo,
                                            @NotNull View btnDisableIncomingVideo,
                                            boolean showControlIncomingVideo,
                                            boolean showEnableVideo) {
        Checks.checkNotNullParameter(llCaptioning, "llCaptioning");
        Checks.checkNotNullParameter(resizer, "resizer");
        Checks.checkNotNullParameter(subtitlesScroll, "subtitlesScroll");
        Checks.checkNotNullParameter(subtitleCC, "subtitleCC");
        Checks.checkNotNullParameter(tvSubtitles, "tvSubtitles");
        Checks.checkNotNullParameter(btnEnableIncomingVideo, "btnEnableIncomingVideo");
        Checks.checkNotNullParameter(btnDisableIncomingVideo, "btnDisableIncomingVideo");
        // Cleared here so the flag matches the hidden views below.
        subtitlesVisible = false;
        hideView(tvSubtitles);
        hideView(subtitlesScroll);
        hideView(subtitleCC);
        hideView(llCaptioning);
        hideView(resizer);

        if (showControlIncomingVideo) {
            hideView(btnEnableIncomingVideo);
            showView(btnDisableIncomingVideo);
        } else {
            if (showEnableVideo) {
                showView(btnEnableIncomingVideo);
            } else {
                hideView(btnEnableIncomingVideo);
            }
            hideView(btnDisableIncomingVideo);
        }
    }

    public final void showSubtitles(@NotNull View llCaptioning,
                                    @NotNull View resizer,
                                    @NotNull View subtitlesScroll,
                                    @NotNull View tvSubtitles,
                                    @NotNull View subtitleCC) {
        Checks.checkNotNullParameter(llCaptioning, "llCaptioning");
        Checks.checkNotNullParameter(resizer, "resizer");
        Checks.checkNotNullParameter(subtitlesScroll, "subtitlesScroll");
        Checks.checkNotNullParameter(tvSubtitles, "tvSubtitles");
        Checks.checkNotNullParameter(subtitleCC, "subtitleCC");
        // When subtitles are unavailable, the views and subtitlesVisible are left exactly as they
        // were.
        if (!isSubtitlesAvailable()) {
            return;
        }
        subtitlesVisible = true;
        showView(tvSubtitles);
        showView(llCaptioning);
        showView(subtitlesScroll);
        showView(subtitleCC);
        showView(resizer);
    }

    /**
     * Updates the live view and every stored set, so a later applyLayout with any of the sets
     * keeps it visible.
     */
    public final void showView(@NotNull View view) {
        Checks.checkNotNullParameter(view, "view");
        CoreExtKt.show(view);
        setVisible(constraintsFullscreen, view);
        setVisible(constraintsPortrait, view);
        setVisible(constraintsLandscape, view);
    }

    /**
     * Mirror of showView: the view and all three sets go to GONE, so the view takes no layout
     * space.
     */
    public final void hideView(@NotNull View view) {
        Checks.checkNotNullParameter(view, "view");
        CoreExtKt.hide(view);
        setGone(constraintsFullscreen, view);
        setGone(constraintsPortrait, view);
        setGone(constraintsLandscape, view);
    }

    /**
     * Only the constraint sets change, not the live button, so the change appears on the next
     * applyLayout. In fullscreen only the flag changes, and the fullscreen set is never made
     * visible here.
     */
    public final void onSubtitlesAvailable(@NotNull View btnSubtitles, boolean isFullscreen) {
        Checks.checkNotNullParameter(btnSubtitles, "btnSubtitles");
        subtitlesAvailability = SubtitlesAvailability.Available;
        if (!isFullscreen) {
            setVisible(constraintsPortrait, btnSubtitles);
            setVisible(constraintsLandscape, btnSubtitles);
        }
    }

    /**
     * Unlike the available case, this hides the button in all three sets, fullscreen included.
     */
    public final void onSubtitlesUnavailable(@NotNull View btnSubtitles) {
        Checks.checkNotNullParameter(btnSubtitles, "btnSubtitles");
        subtitlesAvailability = SubtitlesAvailability.Unavailable;
        setGone(constraintsFullscreen, btnSubtitles);
        setGone(constraintsPortrait, btnSubtitles);
        setGone(constraintsLandscape, btnSubtitles);
    }

    /**
     * Keyed by the view's id, so the view must have an id that the layout's constraints use.
     */
    public final void setVisible(@NotNull ConstraintSet constraints, @NotNull View view) {
        Checks.checkNotNullParameter(constraints, "<this>");
        Checks.checkNotNullParameter(view, "v");
        constraints.setVisibility(view.getId(), View.VISIBLE);
    }

    public final void setGone(@NotNull ConstraintSet constraints, @NotNull View view) {
        Checks.checkNotNullParameter(constraints, "<this>");
        Checks.checkNotNullParameter(view, "v");
        constraints.setVisibility(view.getId(), View.GONE);
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike GONE.
     */
    public final void setInvisible(@NotNull ConstraintSet constraints, @NotNull View view) {
        Checks.checkNotNullParameter(constraints, "<this>");
        Checks.checkNotNullParameter(view, "v");
        constraints.setVisibility(view.getId(), View.INVISIBLE);
    }

    public enum SubtitlesAvailability {
        Available, Unavailable
    }
}
