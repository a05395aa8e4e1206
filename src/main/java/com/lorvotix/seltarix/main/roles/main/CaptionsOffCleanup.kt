/*
 * After a half-second pause, this removes the given caption page and its "CloseCaptioning" tab
 * name from the fragment's pager adapter. It then refreshes the adapter and the tab bar and turns
 * tab interaction back on. Last, it moves the pager and tab selection onto a page that still
 * exists.
 */
package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.main.ui.fragments.captions.CloseCaptionFragment
import kotlinx.coroutines.delay

internal suspend fun captionsOffCleanup(
    fragment: MainFragment,
    closeCaptionFragment: CloseCaptionFragment
) {
    delay(500)
    // If the fragment was removed or detached, or its state was saved during the pause, nothing
    // changes.
    if (!fragment.isAdded || fragment.isDetached || fragment.parentFragmentManager.isStateSaved) return

    val adapter = fragment.adapter
    adapter.fragments.remove(closeCaptionFragment)
    adapter.tabNames.remove("CloseCaptioning")
    fragment.adapter.notifyDataSetChanged()
    fragment.tabController.updateTabBarVisibility()

    // Tabs stay enabled after the caption page is removed, matching CaptionsOnSwitch, which
    // re-enables them when captions are switched off.
    fragment.tabController.isInteractionEnabled = true
    val fragmentCount = fragment.adapter.fragments.size
    if (fragmentCount > 0) {
        var targetIndex = fragment.binding.viewPager2.currentItem
        // Clamps the index to the new last page: with current item 3 and three pages left, it
        // selects 2.
        if (targetIndex > fragmentCount - 1) targetIndex = fragmentCount - 1
        if (fragment.binding.viewPager2.currentItem != targetIndex) {
            fragment.binding.viewPager2.currentItem = targetIndex
        }
        fragment.binding.tabLayout.getTabAt(targetIndex)?.select()
    }
}
