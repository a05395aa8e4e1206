/*
 * Makes sure the main screen has a captions tab and, when asked, moves to it. If the tab is
 * missing, the task builds a CloseCaptionFragment and appends it as the last page, then scrolls
 * there only when a selection is wanted and the pager holds more than one page. If the tab exists,
 * it selects it only when a selection is wanted and the tab is not already selected. In both cases
 * it then publishes TABS_CHANGED followed by SHOWN and clears a pending captions-tab request.
 */
package com.lorvotix.seltarix.main.roles.main;

import androidx.recyclerview.widget.RecyclerView;
import app.core.EventData;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.core.TabEventType;
import com.lorvotix.seltarix.main.extensions.PagerExtensionsKt;
import com.lorvotix.seltarix.main.ui.fragments.TabsAdapter;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.datastore.models.SponsorLinks;
import com.lorvotix.seltarix.main.ui.fragments.captions.CloseCaptionFragment;

public final class CaptionsOnTask implements Runnable {
    public final MainFragment fragment;
    public final boolean forceOn;

    public CaptionsOnTask(MainFragment fragment, boolean forceOn) {
        this.fragment = fragment;
        this.forceOn = forceOn;
    }

    @Override
    public final void run() {
        MainFragment fragment = this.fragment;
        boolean forceOn = this.forceOn;
        if (fragment.isAdded() && !fragment.isDetached() && !fragment.getParentFragmentManager().isStateSaved()) {
            // The captions page is found by its adapter name "CloseCaptioning", not by the
            // localized tab text, and -1 means there is none yet.
            int indexOf = fragment.adapter.getTabNames().indexOf("CloseCaptioning");
            boolean hasCaptionsTab = indexOf >= 0;
            boolean captionsTabSelected = hasCaptionsTab && fragment.getBinding().tabLayout.getSelectedTabPosition() == indexOf;
            boolean captionsTabRequested = Intrinsics.areEqual(fragment.viewModel.getPendingTab(), fragment.getString(R.string.tab_captions));
            // A selection is wanted when the caller forces it or when the view model holds a
            // pending request for the captions tab.
            boolean selectCaptions = forceOn || captionsTabRequested;
            if (!hasCaptionsTab) {
                // Append the captions tab to the pager
                TabsAdapter pagerAdapter = fragment.adapter;
                EventData tabEventData = fragment.viewModel.getTabEventData();
                // The captions tab takes the shell (its caption lines' source), the shell's tab
                // events and the event's sponsor links; it has no captions toggle of its own.
                ModelRoom room = fragment.viewModel.getPreferences().cachedRoom;
                SponsorLinks links = room.getEvent().sponsorLinks;
                CloseCaptionFragment captionFragment = new CloseCaptionFragment();
                captionFragment.setSubtitleProvider(fragment);
                captionFragment.setTabEvents(tabEventData);
                captionFragment.setSponsorLinks(links);
                // The insertion index equals the page count, so the page is appended: with 3
                // existing pages it goes to index 3, the same position later passed to
                // notifyItemRangeInserted.
                pagerAdapter.addFragment(captionFragment, "CloseCaptioning", fragment.adapter.getFragments().size());
                TabsAdapter insertedAdapter = fragment.adapter;
                int insertedPosition = fragment.adapter.getFragments().size() - 1;
                insertedAdapter.notifyItemRangeInserted(insertedPosition, 1);
                fragment.tabController.updateTabBarVisibility();
                RecyclerView.Adapter adapter = fragment.getBinding().viewPager2.getAdapter();
                Integer itemCount;
                if (adapter != null) {
                    itemCount = adapter.getItemCount();
                } else {
                    itemCount = null;
                }
                if (itemCount.intValue() > 1 && selectCaptions) {
                    // Scroll to the new last page with a fake drag while input is disabled
                    int distance = fragment.adapter.getFragments().size() - 1 - fragment.getBinding().viewPager2.getCurrentItem();
                    fragment.getBinding().viewPager2.setEnabled(false);
                    fragment.getBinding().tabLayout.setEnabled(false);
                    // During the drag, the callback sets controller interaction to the opposite of
                    // the status it receives.
                    PagerExtensionsKt.runFakeDrag(fragment.getBinding().viewPager2, true, 1000, distance,
                            status -> { fragment.tabController.setInteractionEnabled(!status); return Unit.INSTANCE; });
                } else {
                    fragment.tabController.updateTabBarVisibility();
                }
            } else {
                fragment.tabController.updateTabBarVisibility();
                if (selectCaptions && !captionsTabSelected) {
                    fragment.getBinding().viewPager2.setCurrentItem(indexOf);
                }
            }
            // Both events are published whether or not a tab was added, with TABS_CHANGED first.
            fragment.viewModel.getTabEventData().setValue(TabEventType.TABS_CHANGED);
            fragment.viewModel.getTabEventData().setValue(TabEventType.SHOWN);
            if (captionsTabRequested) {
                fragment.viewModel.setPendingTab("");
            }
        }
    }
}
