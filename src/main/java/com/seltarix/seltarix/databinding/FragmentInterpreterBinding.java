/*
 * Inflates or wraps the fragment_interpreter view tree and keeps typed references to its root and
 * fifteen views, including the video pager, wave visualization, avatar, control buttons and
 * subtitle views. Both inflate overloads end in bind, which is the only caller of the private
 * constructor. Bind looks up fourteen views under the root and builds the object only when every
 * one is found. Otherwise it throws, naming the first id in lookup order that was absent. The
 * instance holds no state beyond these final references.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.lorvotix.seltarix.main.ui.CustomCircleIndicator;
import com.lorvotix.seltarix.main.ui.WaveVisualization;
import com.lorvotix.seltarix.main.ui.buttons.ButtonDisableVideo;
import com.lorvotix.seltarix.main.ui.buttons.ButtonFullscreenMode;
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute;
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles;
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;
import com.seltarix.seltarix.R;

/**
 * View binding of layout fragment_interpreter, as the view binding generator writes it.
 */
public final class FragmentInterpreterBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; bind passes the same root object for this field and for
     * container.
     */
    private final ConstraintLayout rootView;
    public final ConstraintLayout container;
    public final ImageView eventLogo;
    public final ViewPager2 videosPager;
    public final WaveVisualization waveVisualization;
    public final ImageView imageAvatar;
    public final CustomCircleIndicator pageIndicator;
    public final ButtonDisableVideo buttonDisableVideo;
    public final ButtonFullscreenMode buttonFullscreen;
    public final ButtonMute buttonMute;
    public final ButtonSubtitles buttonSubtitles;
    public final FrameLayout subtitlesContainer;
    public final LinearLayout subtitlesLayout;
    public final View subtitlesHandle;
    public final CaptioningWidget captioningWidget;
    public final LinearLayout controlsPanel;

    /**
     * Private, so bind is its only caller and every field is non-null once built. Several
     * parameters share a type, such as eventLogo and imageAvatar, so swapping them in the call
     * would still compile; only argument position keeps them apart.
     */
    private FragmentInterpreterBinding(ConstraintLayout rootView, ConstraintLayout container, ImageView eventLogo, ViewPager2 videosPager, WaveVisualization waveVisualization, ImageView imageAvatar, CustomCircleIndicator pageIndicator, ButtonDisableVideo buttonDisableVideo, ButtonFullscreenMode buttonFullscreen, ButtonMute buttonMute, ButtonSubtitles buttonSubtitles, FrameLayout subtitlesContainer, LinearLayout subtitlesLayout, View subtitlesHandle, CaptioningWidget captioningWidget, LinearLayout controlsPanel) {
        this.rootView = rootView;
        this.container = container;
        this.eventLogo = eventLogo;
        this.videosPager = videosPager;
        this.waveVisualization = waveVisualization;
        this.imageAvatar = imageAvatar;
        this.pageIndicator = pageIndicator;
        this.buttonDisableVideo = buttonDisableVideo;
        this.buttonFullscreen = buttonFullscreen;
        this.buttonMute = buttonMute;
        this.buttonSubtitles = buttonSubtitles;
        this.subtitlesContainer = subtitlesContainer;
        this.subtitlesLayout = subtitlesLayout;
        this.subtitlesHandle = subtitlesHandle;
        this.captioningWidget = captioningWidget;
        this.controlsPanel = controlsPanel;
    }

    /**
     * Returns the root; after inflate with attachToParent false, the caller must add this view to
     * a hierarchy itself.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): with no parent, the root's layout_ attributes
     * produce no layout parameters, and the caller attaches the view.
     */
    public static FragmentInterpreterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates detached and adds the root afterwards. The parent still supplies layout
     * parameters, while bind gets the fragment root rather than the parent. With attachToParent
     * true and a null parent, addView throws NullPointerException.
     */
    public static FragmentInterpreterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_interpreter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Sets id before each lookup, so a break out of the labeled block leaves the missing id in
     * place. For example, if videosPager is absent, id holds R.id.videosPager, the twelve later
     * lookups are skipped, and the message names videosPager.
     */
    public static FragmentInterpreterBinding bind(View rootView) {
        int id;
        // This label and the String local below share a name; Java keeps labels and variables
        // apart, so both compile.
        missingId: {
            // The layout's root is the container.
            ConstraintLayout container = (ConstraintLayout) rootView;
            // The container comes from the cast above, not from a lookup. A root that is not a
            // ConstraintLayout therefore fails with ClassCastException before any id is checked.
            id = R.id.eventLogo;
            ImageView eventLogo = ViewBindings.findChildViewById(rootView, id);
            if (eventLogo == null) break missingId;
            id = R.id.videosPager;
            ViewPager2 videosPager = ViewBindings.findChildViewById(rootView, id);
            if (videosPager == null) break missingId;
            id = R.id.waveVisualization;
            WaveVisualization waveVisualization = ViewBindings.findChildViewById(rootView, id);
            if (waveVisualization == null) break missingId;
            id = R.id.imageAvatar;
            ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imageAvatar == null) break missingId;
            id = R.id.pageIndicator;
            CustomCircleIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) break missingId;
            id = R.id.buttonDisableVideo;
            ButtonDisableVideo buttonDisableVideo = ViewBindings.findChildViewById(rootView, id);
            if (buttonDisableVideo == null) break missingId;
            id = R.id.buttonFullscreen;
            ButtonFullscreenMode buttonFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (buttonFullscreen == null) break missingId;
            id = R.id.buttonMute;
            ButtonMute buttonMute = ViewBindings.findChildViewById(rootView, id);
            if (buttonMute == null) break missingId;
            id = R.id.buttonSubtitles;
            ButtonSubtitles buttonSubtitles = ViewBindings.findChildViewById(rootView, id);
            if (buttonSubtitles == null) break missingId;
            id = R.id.subtitlesContainer;
            FrameLayout subtitlesContainer = ViewBindings.findChildViewById(rootView, id);
            if (subtitlesContainer == null) break missingId;
            id = R.id.subtitlesLayout;
            LinearLayout subtitlesLayout = ViewBindings.findChildViewById(rootView, id);
            if (subtitlesLayout == null) break missingId;
            id = R.id.subtitlesHandle;
            View subtitlesHandle = ViewBindings.findChildViewById(rootView, id);
            if (subtitlesHandle == null) break missingId;
            id = R.id.captioningWidget;
            CaptioningWidget captioningWidget = ViewBindings.findChildViewById(rootView, id);
            if (captioningWidget == null) break missingId;
            id = R.id.controlsPanel;
            LinearLayout controlsPanel = ViewBindings.findChildViewById(rootView, id);
            if (controlsPanel == null) break missingId;
            // Reached only when all fourteen lookups returned views.
            return new FragmentInterpreterBinding((ConstraintLayout) rootView, container, eventLogo, videosPager, waveVisualization, imageAvatar, pageIndicator, buttonDisableVideo, buttonFullscreen, buttonMute, buttonSubtitles, subtitlesContainer, subtitlesLayout, subtitlesHandle, captioningWidget, controlsPanel);
        }
        // Turns the int id into its package:type/entry resource name for the message;
        // getResourceName throws Resources.NotFoundException for an id with no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
