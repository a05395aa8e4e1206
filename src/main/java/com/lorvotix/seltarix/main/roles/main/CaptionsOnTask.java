package com.lorvotix.seltarix.main.roles.main;

import app.core.EventData;
import app.core.FakeDragHelper;
import kotlin.jvm.internal.Intrinsics;
import app.core.RecyclerAdapter;
import app.core.RoleChecks;
import app.core.TabEvent;
import app.core.TabPagerAdapter;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.datastore.models.Captions;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.datastore.models.SponsorLinks;
import com.lorvotix.seltarix.main.ui.fragments.captions.CloseCaptionFragment;

/**
 * Shows the captions tab. It appends the page if it is absent; otherwise it refreshes the tabs and
 * may select the page. forceOn selects captions even without a pending request.
 */
public final class CaptionsOnTask implements Runnable {
    public final MainFragment fragment;
    public final boolean forceOn;

    public CaptionsOnTask(MainFragment mainFragment, boolean z) {
        this.fragment = mainFragment;
        this.forceOn = z;
    }

    @Override
    public final void run() {
        MainFragment fragment = this.fragment;
        boolean forceOn = this.forceOn;
        // Same guard as the captions-off task, so a late run does nothing.
        if (fragment.isAdded() && !fragment.isDetached() && !fragment.getParentFragmentManager().P()) {
            // The tag must match the one passed to addFragment below. indexOf gives -1 when the
            // page is absent.
            int indexOf = fragment.getPagerAdapter().tags.indexOf("CloseCaptioning");
            boolean hasCaptionsTab = indexOf >= 0;
            boolean captionsTabSelected = hasCaptionsTab && fragment.getBinding().tabLayout.getSelectedTabPosition() == indexOf;
            // The pending request is matched against the localized tab label, not the tag.
            boolean captionsTabRequested = Intrinsics.areEqual(fragment.viewModel.pendingTab, fragment.getString(R.string.tab_captions));
            boolean selectCaptions = forceOn || captionsTabRequested;
            if (!hasCaptionsTab) {
                // Append the captions tab to the pager
                TabPagerAdapter pagerAdapter = fragment.getPagerAdapter();
                EventData tabEventData = fragment.viewModel.tabEventData;
                boolean canToggleCaptions;
                // Toggling is allowed only if the role can use captions and captions.enabled is
                // exactly TRUE. Null captions or a null flag both give false.
                if (RoleChecks.canUseCaptions(fragment.viewModel.roomRepository.getRole())) {
                    ModelRoom room = fragment.viewModel.roomRepository.room;
                    Captions captions = room.getEvent().captions;
                    if (captions != null ? Intrinsics.areEqual(captions.enabled, Boolean.TRUE) : false) {
                        canToggleCaptions = true;
                    } else {
                        canToggleCaptions = false;
                    }
                } else {
                    canToggleCaptions = false;
                }
                ModelRoom room = fragment.viewModel.roomRepository.room;
                SponsorLinks links = room.getEvent().sponsorLinks;
                boolean isCaptioner = RoleChecks.isCaptioner(fragment.viewModel.roomRepository.getRole());
                CloseCaptionFragment captionFragment = new CloseCaptionFragment();
                captionFragment.host = fragment;
                captionFragment.tabEvents = tabEventData;
                captionFragment.canToggleCaptions = canToggleCaptions;
                captionFragment.sponsorLinks = links;
                captionFragment.isCaptioner = isCaptioner;
                // The page is inserted at index size(), which appends it. With 3 pages it goes in
                // at 3, size becomes 4, and the notify below uses index 3.
                pagerAdapter.addFragment(captionFragment, "CloseCaptioning", fragment.getPagerAdapter().fragments.size());
                RecyclerAdapter insertedAdapter = fragment.getPagerAdapter();
                int insertedPosition = fragment.getPagerAdapter().fragments.size() - 1;
                insertedAdapter.observable.notifyItemRangeInserted(insertedPosition, 1);
                fragment.tabController.refreshTabs();
                RecyclerAdapter adapter = fragment.getBinding().viewPager.getAdapter();
                Integer itemCount;
                if (adapter != null) {
                    itemCount = adapter.getItemCount();
                } else {
                    itemCount = null;
                }
                // More than one page means there is another page to scroll away from. Otherwise
                // the tab state is applied directly.
                if (itemCount.intValue() > 1 && selectCaptions) {
                    // Scroll to the new last page with a fake drag while input is disabled
                    int distance = fragment.getPagerAdapter().fragments.size() - 1 - fragment.getBinding().viewPager.getCurrentItem();
                    // Pager and tabs are disabled so user input cannot interfere with the fake
                    // drag. Its progress is reported to fakeDragStatus.
                    fragment.getBinding().viewPager.setEnabled(false);
                    fragment.getBinding().tabLayout.setEnabled(false);
                    FakeDragHelper.fakeDrag(fragment.getBinding().viewPager, distance,
                            new MainFragment$captionsOn$1$1(1, fragment, MainFragment.class, "fakeDragStatus",
                            "fakeDragStatus(Z)V", 0));
                } else {
                    fragment.tabController.applyTabState(true);
                }
            } else {
                fragment.tabController.refreshTabs();
                // Switches pages only when the captions page is not already selected.
                if (selectCaptions && !captionsTabSelected) {
                    fragment.getBinding().viewPager.setCurrentItem(indexOf);
                }
            }
            // Both branches emit TABS_CHANGED and then CAPTIONS_SHOWN, in this order.
            fragment.viewModel.tabEventData.setValue(TabEvent.TABS_CHANGED);
            fragment.viewModel.tabEventData.setValue(TabEvent.CAPTIONS_SHOWN);
            // Clears the request only when it asked for captions, so a pending request for another
            // tab survives.
            if (captionsTabRequested) {
                fragment.viewModel.pendingTab = "";
            }
        }
    }
}
