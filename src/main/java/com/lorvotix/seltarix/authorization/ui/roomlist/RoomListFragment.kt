/*
 * Shows the saved rooms as a searchable list. A tap on a room goes to login with its credentials,
 * while the other item action opens a QR dialog that can fetch usage or delete the room. The view
 * model is scoped to the activity, so the search text and usage results come from LiveData that
 * outlives this view. Every dialog is shown under one fragment tag, and the observers use that tag
 * to push usage results or failures into whichever dialog is open. Deleting a room rewrites the
 * JSON room list kept in preferences, then reloads the adapter from the view model.
 */
package com.lorvotix.seltarix.authorization.ui.roomlist

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.LoggerHolder
import app.core.JoinRoomListener
import app.core.ListAdapterWrapper
import app.core.RoomQrDialog
import app.core.RoomUsageLoaded
import app.core.TotalUsageDialog
import app.core.TotalUsageLoaded
import app.core.UsageRequestFailed
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.FragmentRoomListBinding
import com.lorvotix.seltarix.core.roomlist.RoomListModel
import com.lorvotix.seltarix.core.roomlist.RoomListProcessor
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty

class RoomListFragment : Fragment(R.layout.fragment_room_list), JoinRoomListener {
    private lateinit var viewModel: VMRoomList
    private lateinit var adapter: ListAdapterWrapper

    private val binding by FragmentViewBindingProperty(FragmentRoomListBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Activity scope means this instance is shared with other fragments of the same activity
        // and survives recreation of this fragment.
        viewModel = ViewModelProvider(requireActivity())[VMRoomList::class]
        val toolbar = binding.toolbar
        // Keep the toolbar below the status bar
        this.view?.let {
            // The insets are returned unconsumed, so child views still receive them after the
            // toolbar takes the status bar height as top padding.
            ViewCompat.setOnApplyWindowInsetsListener(it) { _, insets ->
                val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                toolbar.updatePadding(top = statusBars.top)
                insets
            }
        }
        binding.demoButton.setOnClickListener { findNavController().popBackStack() }
        binding.otherRoomButton.setOnClickListener { findNavController().navigate(R.id.login) }

        binding.search.setLiveData(viewModel.searchViewData)
        binding.rvRoomList.layoutManager = LinearLayoutManager(requireContext())

        val selectedDataForDialog = fun(roomData: RoomListModel) {
            // Dismissing first keeps at most one dialog under DIALOG_TAG, so later lookups by tag
            // reach the new one.
            dismissDialog()
            RoomQrDialog(
                roomData,
                {
                    viewModel.getDataUsageForRoom(it as RoomListModel)
                },
                {
                    dismissDialog()
                    val preferences = viewModel.preferences
                    val list = RoomListProcessor.fromJson(preferences.roomListJson)
                    // Removal relies on RoomListModel equality against entries parsed from JSON.
                    // If nothing matches, or the list is empty, the list is written back
                    // unchanged.
                    if (list.isNotEmpty() && list.contains(it as RoomListModel)) {
                        list.remove(it)
                    }
                    preferences.roomListJson = RoomListProcessor.toJson(list)
                    // The adapter is reset to the full data, so any active search filter is not
                    // reapplied here.
                    adapter.items = viewModel.getData()
                    adapter.notifyDataSetChanged()
                }
            ).also { frag ->
                frag.show(parentFragmentManager, DIALOG_TAG)
            }
        }

        val itemSelected = fun(roomData: RoomListModel) {
            val data = bundleOf(
                "tokenInNow" to roomData.token,
                "passwordInNow" to roomData.password,
                "nameInNow" to roomData.loginName
            )
            findNavController().navigate(
                R.id.login,
                data,
                navOptions {
                    launchSingleTop = false
                    // Pops back to the main graph root, keeping the root itself and saving no
                    // state, before opening login.
                    popUpTo(R.id.main_nav_graph) {
                        saveState = false
                        inclusive = false
                    }
                }
            )
        }
        adapter = ListAdapterWrapper(viewModel.getData(), selectedDataForDialog, itemSelected)
        binding.rvRoomList.adapter = adapter

        viewModel.usageData.observe(viewLifecycleOwner) {
            // RoomUsageLoaded updates only a RoomQrDialog and TotalUsageLoaded only a
            // TotalUsageDialog. A result that arrives while no matching dialog is under the tag is
            // dropped.
            when (it) {
                is RoomUsageLoaded -> parentFragmentManager.findFragmentByTag(DIALOG_TAG)?.let { fragmentDialog ->
                    if (fragmentDialog is RoomQrDialog) {
                        fragmentDialog.updateUsage(it.usage.previousMonthAccumulatedUsageInMinutes, it.usage.currentMonthAccumulatedUsageInMinutes)
                    }
                }

                is TotalUsageLoaded -> parentFragmentManager.findFragmentByTag(DIALOG_TAG)?.let { fragmentDialog ->
                    if (fragmentDialog is TotalUsageDialog) {
                        fragmentDialog.updateTotalUsage(it.usage, it.startTime)
                    }
                }

                // On failure the loading button of either dialog type is stopped and re-enabled so
                // the request can be retried.
                UsageRequestFailed -> {
                    parentFragmentManager.findFragmentByTag(DIALOG_TAG)?.let { fragmentDialog ->
                        if (fragmentDialog is RoomQrDialog) {
                            fragmentDialog.updateRoomButton.stopLoading()
                            fragmentDialog.updateRoomButton.isEnabled = true
                        }
                        if (fragmentDialog is TotalUsageDialog) {
                            fragmentDialog.updateRoomButton.stopLoading()
                            fragmentDialog.updateRoomButton.isEnabled = true
                        }
                    }
                    LoggerHolder.logger.e("Network error while obtaining usage data")
                }

                else -> {
                    LoggerHolder.logger.debug("RoomListFragment We are not using this event here:$it")
                }
            }
        }

        viewModel.searchViewData.observe(viewLifecycleOwner) {
            // For example, the search "Abc" shows Result for "Abc" and keeps the items whose name
            // contains "abc" in any case. An empty search keeps every item with a non-null name,
            // while null names are always filtered out.
            if (it.isNotEmpty()) {
                binding.results.visibility = View.VISIBLE
                binding.results.text = "Result for \"$it\""
            } else {
                binding.results.visibility = View.GONE
                binding.results.text = it
            }
            val list = viewModel.getData()
            val filteredList = list.filter { item ->
                item.name?.lowercase()?.contains(it.lowercase()) == true
            }
            adapter.items = filteredList
            adapter.notifyDataSetChanged()
        }
    }

    override fun joinRoom(
        token: String?,
        name: String?,
        pin: String?,
        url: String?,
        hubURL: String?,
        company: String?,
        eventId: String?,
        leadImage: String?,
        colorTheme: String?
    ) {
        // Closes any tagged dialog, then opens the OTP screen with token and pin, popping to the
        // graph root without saving state.
        dismissDialog()
        val data = bundleOf("token" to token, "pin" to pin)
        val navController = findNavController()
        navController.navigate(
            R.id.action_to_otp_fragment_from_roomList,
            data,
            navOptions {
                popUpTo(navController.graph.id) {
                    saveState = false
                    inclusive = false
                }
            }
        )
    }

    private fun updateTotalUsageStatistic() {
        viewModel.updateTotalUsageStatistic()
    }

    private fun dismissDialog() {
        val frag = parentFragmentManager.findFragmentByTag(DIALOG_TAG)
        // The cast assumes the tagged fragment is a DialogFragment. When nothing carries the tag,
        // this does nothing.
        frag?.let {
            (frag as DialogFragment).dismiss()
        }
    }

    companion object {
        /**
         * One tag is shared by RoomQrDialog and TotalUsageDialog, which is why the observers check
         * the dialog type before updating it.
         */
        private const val DIALOG_TAG = "RoomListFragment"
    }
}
