/*
 * Holds typed references to the fragment_main view tree: a FrameLayout root with a toolbar
 * container, a toolbar view, a tab layout, a ViewPager2, a state view, a participants image and
 * three custom widgets. Both inflate overloads end in bind. Bind looks up nine ids under the root
 * in a fixed order and calls the private constructor only if all of them are found; the
 * constructor just stores them. Any absent id makes bind throw instead of returning a partly
 * filled binding.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;
import com.lorvotix.seltarix.main.ui.settings.WidgetSettings;
import com.lorvotix.seltarix.main.ui.views.ActiveStateView;
import com.lorvotix.seltarix.main.ui.views.ToolbarView;
import com.seltarix.seltarix.R;

/**
 * View binding of layout fragment_main, as the view binding generator writes it.
 */
public final class FragmentMainBinding implements ViewBinding {
    /**
     * Returned from getRoot; bind's FrameLayout cast runs after the lookups, so a wrong root type
     * shows up only once all nine views are found.
     */
    private final FrameLayout rootView;
    public final LinearLayout containerToolbar;
    public final ToolbarView containerFragmentSession;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager2;
    public final ActiveStateView stateView;
    public final ImageView participantsButton;
    public final WidgetSettings toolbarMainActivity;
    public final WidgetLanguageList loadingSessionProgress;
    public final DynamicWidgetLanguageList logicIndicatorAudioOnly;

    /**
     * Private and called only from bind after its null checks, so all ten fields are non-null; it
     * does nothing beyond assignment.
     */
    private FragmentMainBinding(FrameLayout rootView, LinearLayout containerToolbar, ToolbarView containerFragmentSession, TabLayout tabLayout, ViewPager2 viewPager2, ActiveStateView stateView, ImageView participantsButton, WidgetSettings toolbarMainActivity, WidgetLanguageList loadingSessionProgress, DynamicWidgetLanguageList logicIndicatorAudioOnly) {
        this.rootView = rootView;
        this.containerToolbar = containerToolbar;
        this.containerFragmentSession = containerFragmentSession;
        this.tabLayout = tabLayout;
        this.viewPager2 = viewPager2;
        this.stateView = stateView;
        this.participantsButton = participantsButton;
        this.toolbarMainActivity = toolbarMainActivity;
        this.loadingSessionProgress = loadingSessionProgress;
        this.logicIndicatorAudioOnly = logicIndicatorAudioOnly;
    }

    /**
     * Implements ViewBinding with the return type narrowed to FrameLayout.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, leaving the root without parent-derived layout
     * parameters.
     */
    public static FragmentMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and attaches by hand, so bind works on the inflated root. With
     * attachToParent true the parent must be non-null, or addView throws NullPointerException.
     */
    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The labeled block is left at the first null lookup, with id still holding that lookup's
     * resource id. For instance, a missing tabLayout stops the walk at the third lookup, and the
     * message names tabLayout even if viewPager2 is also absent.
     */
    public static FragmentMainBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.containerToolbar;
            LinearLayout containerToolbar = ViewBindings.findChildViewById(rootView, id);
            if (containerToolbar == null) break missingId;
            id = R.id.containerFragmentSession;
            ToolbarView containerFragmentSession = ViewBindings.findChildViewById(rootView, id);
            if (containerFragmentSession == null) break missingId;
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) break missingId;
            id = R.id.viewPager2;
            ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
            if (viewPager2 == null) break missingId;
            id = R.id.stateView;
            ActiveStateView stateView = ViewBindings.findChildViewById(rootView, id);
            if (stateView == null) break missingId;
            id = R.id.participantsButton;
            ImageView participantsButton = ViewBindings.findChildViewById(rootView, id);
            if (participantsButton == null) break missingId;
            id = R.id.toolbarMainActivity;
            WidgetSettings toolbarMainActivity = ViewBindings.findChildViewById(rootView, id);
            if (toolbarMainActivity == null) break missingId;
            id = R.id.loadingSessionProgress;
            WidgetLanguageList loadingSessionProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingSessionProgress == null) break missingId;
            id = R.id.logicIndicatorAudioOnly;
            DynamicWidgetLanguageList logicIndicatorAudioOnly = ViewBindings.findChildViewById(rootView, id);
            if (logicIndicatorAudioOnly == null) break missingId;
            return new FragmentMainBinding((FrameLayout) rootView, containerToolbar, containerFragmentSession, tabLayout, viewPager2, stateView, participantsButton, toolbarMainActivity, loadingSessionProgress, logicIndicatorAudioOnly);
        }
        // Turns the int id into its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
