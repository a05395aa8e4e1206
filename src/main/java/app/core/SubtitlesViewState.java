/*
 * Keeps a subtitles-availability flag and three constraint sets in step with the real visibility
 * of on-screen controls: portrait, landscape and one for all orientations. Each helper sets a
 * view's visibility by its id in one set. Hiding and showing usually update both the live View and
 * every set, so they agree. applyLayout resets the layout, and showAllControls reveals controls
 * only while subtitles are available.
 */
package app.core;

import android.content.res.Resources;
import android.view.View;

import com.lorvotix.seltarix.main.ui.BaseViewStateDelegate$SubtitlesAvailability;

public abstract class SubtitlesViewState {

    /**
     * Starts Unavailable. Only enableSubtitles and disableSubtitles change it, and showAllControls
     * reads it.
     */
    public BaseViewStateDelegate$SubtitlesAvailability subtitlesAvailability = BaseViewStateDelegate$SubtitlesAvailability.Unavailable;
    public final LayoutConstraints constraintsPortrait;
    public final LayoutConstraints constraintsLandscape;
    public final LayoutConstraints constraintsAll;
    public int hiddenCount;
    /**
     * Set when showAllControls shows controls and cleared by applyLayout.
     */
    public boolean animating;
    public int pendingCount;
    public int visibleCount;

    public SubtitlesViewState() {
        this.constraintsPortrait = new LayoutConstraints();
        this.constraintsLandscape = new LayoutConstraints();
        this.constraintsAll = new LayoutConstraints();
    }

    /**
     * 8 is View.GONE: the view takes no layout space.
     */
    public static void setGone(LayoutConstraints layoutConstraints, View view) {
        Checks.checkParameter(layoutConstraints, "<this>");
        Checks.checkParameter(view, "v");
        int id = view.getId();
        layoutConstraints.constraintFor(id).properties.visibility = 8;
    }

    /**
     * 4 is View.INVISIBLE: the view is hidden but keeps its space.
     */
    public static void setInvisible(LayoutConstraints layoutConstraints, View view) {
        Checks.checkParameter(layoutConstraints, "<this>");
        Checks.checkParameter(view, "v");
        int id = view.getId();
        layoutConstraints.constraintFor(id).properties.visibility = 4;
    }

    public static boolean isLandscape() {
        // 2 is Configuration.ORIENTATION_LANDSCAPE. The system resources are read, not those of an
        // activity.
        return Resources.getSystem().getConfiguration().orientation == 2;
    }

    /**
     * 0 is View.VISIBLE.
     */
    public static void setVisible(LayoutConstraints layoutConstraints, View view) {
        Checks.checkParameter(layoutConstraints, "<this>");
        Checks.checkParameter(view, "v");
        int id = view.getId();
        layoutConstraints.constraintFor(id).properties.visibility = 0;
    }

    /**
     * Hides the menu, direction, subtitle and banner views, then sets the recording controls.
     * While recording, the recording layout is hidden and the participants button shown. Otherwise
     * the recording layout shows only for a conference recording, and the participants button is
     * hidden.
     */
    public final void applyLayout(View btnSubtitles, View msgWhiteBanner, View btnDirection, View directionInfo, View menuOptions, View recordingLayout, View btnShowParticipants, boolean isRecording, boolean isConferenceRecording) {
        this.animating = false;
        hideSubtitleControls(menuOptions);
        hideSubtitleControls(btnDirection);
        hideSubtitleControls(directionInfo);
        hideSubtitleControls(btnSubtitles);
        // The banner may be null and is then skipped.
        if (msgWhiteBanner != null) {
            hideSubtitleControls(msgWhiteBanner);
        }
        if (isRecording) {
            hideSubtitleControls(recordingLayout);
            showSubtitleControls(btnShowParticipants);
        } else {
            if (isConferenceRecording) {
                showSubtitleControls(recordingLayout);
            } else {
                hideSubtitleControls(recordingLayout);
            }
            hideSubtitleControls(btnShowParticipants);
        }
    }

    public final void enableSubtitles(View btnSubtitles, boolean isRecording) {
        Checks.checkParameter(btnSubtitles, "btnSubtitles");
        this.subtitlesAvailability = BaseViewStateDelegate$SubtitlesAvailability.Available;
        // While recording the button stays hidden and only availability changes. Otherwise the
        // button becomes visible in the portrait and landscape sets only; the shared set and the
        // live View are left untouched.
        if (!isRecording) {
            setVisible(this.constraintsPortrait, btnSubtitles);
            setVisible(this.constraintsLandscape, btnSubtitles);
        }
    }

    public final void disableSubtitles(View btnSubtitles) {
        Checks.checkParameter(btnSubtitles, "btnSubtitles");
        this.subtitlesAvailability = BaseViewStateDelegate$SubtitlesAvailability.Unavailable;
        // Gone in all three sets, while the View's own visibility is left as it is.
        setGone(this.constraintsAll, btnSubtitles);
        setGone(this.constraintsPortrait, btnSubtitles);
        setGone(this.constraintsLandscape, btnSubtitles);
    }

    /**
     * Sets the live View to GONE and marks it gone in all three sets.
     */
    public final void hideSubtitleControls(View view) {
        Checks.checkParameter(view, "view");
        view.setVisibility(8);
        setGone(this.constraintsAll, view);
        setGone(this.constraintsPortrait, view);
        setGone(this.constraintsLandscape, view);
    }

    public final boolean isSubtitlesAvailable() {
        return this.subtitlesAvailability == BaseViewStateDelegate$SubtitlesAvailability.Available;
    }

    public final void showAllControls(View btnChangeLangs, View msgWhiteBanner, View btnSubtitles, View btnDirection, View menuOptions) {
        // Does nothing while subtitles are unavailable. Otherwise it shows the direction,
        // language, subtitle and menu views everywhere, plus the banner when present.
        if (isSubtitlesAvailable()) {
            this.animating = true;
            btnDirection.setVisibility(0);
            setVisible(this.constraintsAll, btnDirection);
            setVisible(this.constraintsPortrait, btnDirection);
            setVisible(this.constraintsLandscape, btnDirection);
            btnChangeLangs.setVisibility(0);
            setVisible(this.constraintsAll, btnChangeLangs);
            setVisible(this.constraintsPortrait, btnChangeLangs);
            setVisible(this.constraintsLandscape, btnChangeLangs);
            btnSubtitles.setVisibility(0);
            setVisible(this.constraintsAll, btnSubtitles);
            setVisible(this.constraintsPortrait, btnSubtitles);
            setVisible(this.constraintsLandscape, btnSubtitles);
            menuOptions.setVisibility(0);
            setVisible(this.constraintsAll, menuOptions);
            setVisible(this.constraintsPortrait, menuOptions);
            setVisible(this.constraintsLandscape, menuOptions);
            if (msgWhiteBanner != null) {
                msgWhiteBanner.setVisibility(0);
                setVisible(this.constraintsAll, msgWhiteBanner);
                setVisible(this.constraintsPortrait, msgWhiteBanner);
                setVisible(this.constraintsLandscape, msgWhiteBanner);
            }
        }
    }

    /**
     * Counterpart of hideSubtitleControls: the live View and all three sets become visible.
     */
    public final void showSubtitleControls(View view) {
        view.setVisibility(0);
        setVisible(this.constraintsAll, view);
        setVisible(this.constraintsPortrait, view);
        setVisible(this.constraintsLandscape, view);
    }
}
