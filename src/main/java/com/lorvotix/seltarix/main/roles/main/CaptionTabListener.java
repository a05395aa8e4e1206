/*
 * Keeps the main screen's tab bar in step with the selected tab and the user's role. Selection
 * records the tab's text in the controller, sets the captions, chat or role-specific bar state,
 * and, when the pager holds more than one page, runs the tabs-ready callback and refreshes speaker
 * or audio-video audience screens. Reselecting the captions tab shows captions again on every
 * CloseCaptionFragment page. Tabs are matched by their visible text against string resources, and
 * the controller's suppressed flag skips the callbacks and visibility changes it guards.
 */
package com.lorvotix.seltarix.main.roles.main;

import app.core.CaptionsVisibility;
import app.core.CoroutineLauncher;
import kotlin.jvm.internal.Intrinsics;
import app.core.LifecycleScope;
import app.core.MainBinding;
import app.core.Tab;
import app.core.TabController;
import app.core.TabPagerAdapter;
import app.core.TypedSource;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.utils.CoreExtKt;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.datastore.models.UserRole;
import com.lorvotix.seltarix.main.UiControlDelay;
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioSession;
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession;
import com.lorvotix.seltarix.main.roles.interpreter.FragmentInterpreter;
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker;
import com.lorvotix.seltarix.main.roles.translator.FragmentTranslator;
import com.lorvotix.seltarix.main.ui.fragments.captions.CloseCaptionFragment;

import java.util.ArrayList;

public final class CaptionTabListener implements TypedSource {
    public final TabController tabController;

    public CaptionTabListener(TabController tabController2) {
        this.tabController = tabController2;
    }

    @Override
    public final void onTabReselected(Tab tab) {
        TabController tabController2 = this.tabController;
        TabPagerAdapter tabPagerAdapter = tabController2.pagerAdapter;
        // Reselection acts only on the captions tab and only with more than one page. A null tab
        // compares as null and never matches.
        CharSequence charSequence = tab != null ? tab.text : null;
        if (Intrinsics.areEqual(charSequence, tabController2.context.getString(R.string.tab_captions)) && tabPagerAdapter.fragments.size() > 1) {
            for (Fragment fragment : (ArrayList<Fragment>) tabPagerAdapter.fragments) {
                if (fragment instanceof CloseCaptionFragment) {
                    CloseCaptionFragment closeCaptionFragment = (CloseCaptionFragment) fragment;
                    ((UiControlDelay) closeCaptionFragment.uiControlDelayDelegate.getValue(closeCaptionFragment, CloseCaptionFragment.kProperties[3])).select();
                    closeCaptionFragment.captionsHidden = false;
                    CoreExtKt.showSystemBars(closeCaptionFragment);
                    closeCaptionFragment.tabEvents.setValue(new CaptionsVisibility(true));
                }
            }
        }
    }

    @Override
    public final void onTabSelected(Tab tab) {
        TabController tabController2 = this.tabController;
        LifecycleScope lifecycleScope = tabController2.lifecycleScope;
        ModelRoom modelRoom = tabController2.room;
        Context context = tabController2.context;
        Fragment fragment = tabController2.currentFragment;
        MainBinding mainBinding = tabController2.bindingHolder;
        // A null tab is recorded as the text "null", because String.valueOf turns null into that
        // string.
        tabController2.selectedTab = String.valueOf(tab != null ? tab.text : null);
        if (Intrinsics.areEqual((Object) tab != null ? tab.text : null, (Object) context.getString(R.string.tab_captions))) {
            // Captions-only users keep the bar's visibility unchanged. Other roles hide it (8 is
            // View.GONE) and start the controller's captions-tab coroutine on the lifecycle scope.
            if (modelRoom.getUserRole() == UserRole.CAPTIONS_ONLY) {
                mainBinding.tabBar.setStateInternal(ActiveState.CaptioningOnly);
            } else {
                mainBinding.tabBar.setStateInternal(ActiveState.Captioning);
                mainBinding.tabBar.setVisibility(8);
                CoroutineLauncher.launch(lifecycleScope, null, null, new TabController$createTabListener$1$onTabSelected$1(tabController2, null), 3);
            }
        } else if (Intrinsics.areEqual((Object) tab != null ? tab.text : null, (Object) context.getString(R.string.tab_chat))) {
            // Chat starts the controller's timer coroutine and shows the bar (0 is View.VISIBLE)
            // unless the controller is suppressed.
            CoroutineLauncher.launch(lifecycleScope, null, null, new TabController$startTimer$1(tabController2, null), 3);
            mainBinding.tabBar.setStateInternal(ActiveState.Chat);
            if (!tabController2.suppressed) {
                mainBinding.tabBar.setVisibility(0);
            }
        } else {
            ActiveState activeState;
            // The role is mapped by its position in UserRole's declaration order: positions 0 and
            // 1 give Audience, 2 gives CaptioningOnly, 3 gives Interpreter and 5 gives RMTC.
            // Position 4 and any position after 5 give Speaker.
            switch (modelRoom.getUserRole().ordinal()) {
                case 0:
                case 1:
                    activeState = ActiveState.Audience;
                    break;
                case 2:
                    activeState = ActiveState.CaptioningOnly;
                    break;
                case 3:
                    activeState = ActiveState.Interpreter;
                    break;
                case 5:
                    activeState = ActiveState.RMTC;
                    break;
                default:
                    activeState = ActiveState.Speaker;
                    break;
            }
            mainBinding.tabBar.setStateInternal(activeState);
            // Unless suppressed, returning to the main tab runs the initial-tab callback, hides
            // the bar only for the translator screen and rebuilds the tabs.
            if (!tabController2.suppressed) {
                ((MainFragment$onViewCreated$2) tabController2.onInitialTab).invoke();
                if (fragment instanceof FragmentTranslator) {
                    mainBinding.tabBar.setVisibility(8);
                } else {
                    mainBinding.tabBar.setVisibility(0);
                }
                tabController2.refreshTabs();
            }
        }
        // With only one page, neither the tabs-ready callback nor any screen refresh runs. The
        // refreshes also need the fragment to be added, and interpreter and audio-only audience
        // screens get none.
        if (tabController2.pagerAdapter.fragments.size() > 1) {
            if (!tabController2.suppressed) {
                ((MainFragment$onViewCreated$3) tabController2.onTabsReady).invoke();
            }
            if (fragment instanceof FragmentSpeaker) {
                if (((FragmentSpeaker) fragment).isAdded()) {
                    ((FragmentSpeaker) fragment).onTabSwitched();
                }
            } else if (fragment instanceof FragmentInterpreter) {
                // Interpreter screen needs no refresh on tab change
            } else if (fragment instanceof FragmentAudienceAudioSession) {
                // Audio-only audience screen needs no refresh on tab change
            } else {
                if ((fragment instanceof FragmentAudienceAudioVideoSession) && ((FragmentAudienceAudioVideoSession) fragment).isAdded()) {
                    ((FragmentAudienceAudioVideoSession) fragment).checkIfSubtitlesActive();
                }
            }
        }
    }
}
