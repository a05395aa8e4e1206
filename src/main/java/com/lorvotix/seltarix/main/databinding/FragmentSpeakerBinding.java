/*
 * Binds the floor speaker's layout, exposing twenty-five views as typed fields. They include the
 * bottom panel and its buttons for fullscreen, mute, polls, video start and stop, subtitles,
 * camera switch, audio output and video toggle. They also include the event logo, captioning area,
 * tabs, gesture-aware stream container, subtitle scroller, zoom and message labels, video pager
 * and polls panel. inflate creates the tree and passes its root to bind, and bind may also be
 * given a root inflated elsewhere. Construction happens only after every lookup has returned a
 * view, so a binding never holds a null field.
 */
package com.lorvotix.seltarix.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.lorvotix.seltarix.main.ui.CustomCircleIndicator;
import com.lorvotix.seltarix.main.ui.GestureDetectionView;
import com.lorvotix.seltarix.main.ui.WaveVisualization;
import com.lorvotix.seltarix.main.ui.buttons.ButtonFullscreenMode;
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute;
import com.lorvotix.seltarix.main.ui.buttons.ButtonPolls;
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles;
import com.lorvotix.seltarix.main.ui.polls.WidgetPolls;
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;
import com.seltarix.seltarix.R;

/**
 * View binding of layout fragment_speaker (the floor speaker's screen), as the view binding generator writes it.
 */
public final class FragmentSpeakerBinding implements ViewBinding {
    /**
     * Kept private; getRoot returns it typed as ConstraintLayout, which is narrower than the View
     * that ViewBinding declares.
     */
    private final ConstraintLayout rootView;
    public final View bgBottomPanel;
    public final ButtonFullscreenMode btnFullscreen;
    public final ButtonMute btnMute;
    public final ButtonPolls btnPolls;
    public final Button btnStartVideo;
    public final Button btnStopVideo;
    public final ButtonSubtitles btnSubtitles;
    public final ImageButton btnSwitchCamera;
    public final ImageButton btnToggleAudioOutput;
    public final ImageButton btnToggleVideo;
    /**
     * A plain ImageView; the loadLogo extension only logs the URL and stores it in a view's tag,
     * leaving the image as it is.
     */
    public final ImageView ivEventLogo;
    public final LinearLayout llCaptioning;
    public final CustomCircleIndicator pageIndicator;
    public final RadioButton rbStream;
    public final RadioButton rbWatch;
    public final View resizer;
    public final RadioGroup rgTabs;
    /**
     * Typed as GestureDetectionView, so the lookup's unchecked cast fails at the assignment if the
     * layout puts a view of another class under this id.
     */
    public final GestureDetectionView streamVideoContainer;
    /**
     * The ScrollView that the scrollToBottom and smoothScrollToBottom extensions can act on; both
     * queue their scroll with post rather than scrolling at once.
     */
    public final ScrollView subtitlesScroll;
    public final CaptioningWidget subtitlesView;
    public final TextView tvInformMessage;
    public final TextView tvZoomLevel;
    /**
     * A ViewPager2 that is only looked up by id; the binding sets no adapter, so the screen has to
     * attach one before any pages show.
     */
    public final ViewPager2 videoList;
    public final WaveVisualization waveVisualization;
    /**
     * The polls panel; the showPolls and closePolls extensions switch it between VISIBLE and GONE,
     * and resetPolls simply closes it.
     */
    public final WidgetPolls widgetPolls;

    /**
     * Private and called only from bind, with twenty-five views each checked non-null; arguments
     * are positional, so their order must match the call in bind.
     */
    private FragmentSpeakerBinding(ConstraintLayout rootView, View bgBottomPanel, ButtonFullscreenMode btnFullscreen, ButtonMute btnMute, ButtonPolls btnPolls, Button btnStartVideo, Button btnStopVideo, ButtonSubtitles btnSubtitles, ImageButton btnSwitchCamera, ImageButton btnToggleAudioOutput, ImageButton btnToggleVideo, ImageView ivEventLogo, LinearLayout llCaptioning, CustomCircleIndicator pageIndicator, RadioButton rbStream, RadioButton rbWatch, View resizer, RadioGroup rgTabs, GestureDetectionView streamVideoContainer, ScrollView subtitlesScroll, CaptioningWidget subtitlesView, TextView tvInformMessage, TextView tvZoomLevel, ViewPager2 videoList, WaveVisualization waveVisualization, WidgetPolls widgetPolls) {
        this.rootView = rootView;
        this.bgBottomPanel = bgBottomPanel;
        this.btnFullscreen = btnFullscreen;
        this.btnMute = btnMute;
        this.btnPolls = btnPolls;
        this.btnStartVideo = btnStartVideo;
        this.btnStopVideo = btnStopVideo;
        this.btnSubtitles = btnSubtitles;
        this.btnSwitchCamera = btnSwitchCamera;
        this.btnToggleAudioOutput = btnToggleAudioOutput;
        this.btnToggleVideo = btnToggleVideo;
        this.ivEventLogo = ivEventLogo;
        this.llCaptioning = llCaptioning;
        this.pageIndicator = pageIndicator;
        this.rbStream = rbStream;
        this.rbWatch = rbWatch;
        this.resizer = resizer;
        this.rgTabs = rgTabs;
        this.streamVideoContainer = streamVideoContainer;
        this.subtitlesScroll = subtitlesScroll;
        this.subtitlesView = subtitlesView;
        this.tvInformMessage = tvInformMessage;
        this.tvZoomLevel = tvZoomLevel;
        this.videoList = videoList;
        this.waveVisualization = waveVisualization;
        this.widgetPolls = widgetPolls;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent: the root is returned detached and without layout params derived from a parent.
     */
    public static FragmentSpeakerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSpeakerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false even when a parent is given, so the parent only supplies
        // layout params; the attach happens through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_speaker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds the layout's views under [rootView]; a missing one is reported by its id's name. */
    public static FragmentSpeakerBinding bind(View rootView) {
        // Set before each search, so after a break it still holds the id whose lookup came back
        // empty.
        int id;
        missingId: {
            // First search: if rootView is not a ViewGroup, findChildViewById returns null here,
            // and bgBottomPanel is the id reported.
            id = R.id.bgBottomPanel;
            View bgBottomPanel = ViewBindings.findChildViewById(rootView, id);
            // Each null check breaks out of the labeled block to the throw at its end; the block
            // never falls through, since its last statement returns.
            if (bgBottomPanel == null) {
                break missingId;
            }
            id = R.id.btnFullscreen;
            ButtonFullscreenMode btnFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (btnFullscreen == null) {
                break missingId;
            }
            id = R.id.btnMute;
            ButtonMute btnMute = ViewBindings.findChildViewById(rootView, id);
            if (btnMute == null) {
                break missingId;
            }
            // Example: a layout lacking btnPolls gets past the first three lookups, breaks here
            // with id equal to R.id.btnPolls, and throws without searching the twenty-one later
            // views.
            id = R.id.btnPolls;
            ButtonPolls btnPolls = ViewBindings.findChildViewById(rootView, id);
            if (btnPolls == null) {
                break missingId;
            }
            id = R.id.btnStartVideo;
            Button btnStartVideo = ViewBindings.findChildViewById(rootView, id);
            if (btnStartVideo == null) {
                break missingId;
            }
            id = R.id.btnStopVideo;
            Button btnStopVideo = ViewBindings.findChildViewById(rootView, id);
            if (btnStopVideo == null) {
                break missingId;
            }
            id = R.id.btnSubtitles;
            ButtonSubtitles btnSubtitles = ViewBindings.findChildViewById(rootView, id);
            if (btnSubtitles == null) {
                break missingId;
            }
            id = R.id.btnSwitchCamera;
            ImageButton btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
            if (btnSwitchCamera == null) {
                break missingId;
            }
            id = R.id.btnToggleAudioOutput;
            ImageButton btnToggleAudioOutput = ViewBindings.findChildViewById(rootView, id);
            if (btnToggleAudioOutput == null) {
                break missingId;
            }
            id = R.id.btnToggleVideo;
            ImageButton btnToggleVideo = ViewBindings.findChildViewById(rootView, id);
            if (btnToggleVideo == null) {
                break missingId;
            }
            id = R.id.ivEventLogo;
            ImageView ivEventLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivEventLogo == null) {
                break missingId;
            }
            id = R.id.llCaptioning;
            LinearLayout llCaptioning = ViewBindings.findChildViewById(rootView, id);
            if (llCaptioning == null) {
                break missingId;
            }
            id = R.id.pageIndicator;
            CustomCircleIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }
            // Each lookup searches every descendant of the root, so rbStream is found wherever it
            // sits, inside rgTabs or not.
            id = R.id.rbStream;
            RadioButton rbStream = ViewBindings.findChildViewById(rootView, id);
            if (rbStream == null) {
                break missingId;
            }
            id = R.id.rbWatch;
            RadioButton rbWatch = ViewBindings.findChildViewById(rootView, id);
            if (rbWatch == null) {
                break missingId;
            }
            id = R.id.resizer;
            View resizer = ViewBindings.findChildViewById(rootView, id);
            if (resizer == null) {
                break missingId;
            }
            id = R.id.rgTabs;
            RadioGroup rgTabs = ViewBindings.findChildViewById(rootView, id);
            if (rgTabs == null) {
                break missingId;
            }
            id = R.id.streamVideoContainer;
            GestureDetectionView streamVideoContainer = ViewBindings.findChildViewById(rootView, id);
            if (streamVideoContainer == null) {
                break missingId;
            }
            id = R.id.subtitlesScroll;
            ScrollView subtitlesScroll = ViewBindings.findChildViewById(rootView, id);
            if (subtitlesScroll == null) {
                break missingId;
            }
            id = R.id.subtitlesView;
            CaptioningWidget subtitlesView = ViewBindings.findChildViewById(rootView, id);
            if (subtitlesView == null) {
                break missingId;
            }
            id = R.id.tvInformMessage;
            TextView tvInformMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvInformMessage == null) {
                break missingId;
            }
            id = R.id.tvZoomLevel;
            TextView tvZoomLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvZoomLevel == null) {
                break missingId;
            }
            id = R.id.videoList;
            ViewPager2 videoList = ViewBindings.findChildViewById(rootView, id);
            if (videoList == null) {
                break missingId;
            }
            id = R.id.waveVisualization;
            WaveVisualization waveVisualization = ViewBindings.findChildViewById(rootView, id);
            if (waveVisualization == null) {
                break missingId;
            }
            // The last of twenty-five lookups; a layout missing only widgetPolls is reported after
            // all the earlier searches have run.
            id = R.id.widgetPolls;
            WidgetPolls widgetPolls = ViewBindings.findChildViewById(rootView, id);
            if (widgetPolls == null) {
                break missingId;
            }
            // Reached only when no lookup broke out; the cast requires the layout's top element to
            // be a ConstraintLayout, or else it throws ClassCastException.
            return new FragmentSpeakerBinding((ConstraintLayout) rootView, bgBottomPanel, btnFullscreen, btnMute, btnPolls, btnStartVideo, btnStopVideo, btnSubtitles, btnSwitchCamera, btnToggleAudioOutput, btnToggleVideo, ivEventLogo, llCaptioning, pageIndicator, rbStream, rbWatch, resizer, rgTabs, streamVideoContainer, subtitlesScroll, subtitlesView, tvInformMessage, tvZoomLevel, videoList, waveVisualization, widgetPolls);
        }
        // getResourceName yields the failing id in package:id/name form, so the message names the
        // view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException, so callers see a missing view the same way they would
        // see a null dereference.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
