package com.lorvotix.seltarix.authorization.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.core.EnterPinDialog
import app.core.EnterPasswordDialog
import app.core.FragmentActiveDirectoryArgs
import app.core.HiltFragmentBase
import app.core.LoadingState
import app.core.NameState
import app.core.OpenTranslatorModeSelectorAction
import app.core.PreferenceStore
import app.core.Success
import app.core.UiMessage
import com.lorvotix.seltarix.authorization.data.LobbyData
import com.lorvotix.seltarix.authorization.data.ModelMfaScreenParams
import com.lorvotix.seltarix.authorization.interaction.vm.VmEnterToken
import com.lorvotix.seltarix.core.roomlist.RoomListProcessor
import com.lorvotix.seltarix.core.storage.DataStoreManager
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.roles.main.MainFragmentArgs
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.FragmentEnterTokenBinding
import com.newrelic.agent.android.instrumentation.Instrumented
import common.TokenReceiver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The login screen (nav destination `login`): a token, and a name where the event asks for one. Its
 * Hilt base HiltFragmentBase inflates R.layout.fragment_enter_token. Every outcome of the view model
 * arrives on VmEnterToken.resultLiveData.
 */
@Instrumented
class FragmentEnterToken : HiltFragmentBase(), TokenReceiver {

    /** Public: the transcript callbacks read it as getViewModel(). */
    val viewModel by viewModels<VmEnterToken>()

    private var binding: FragmentEnterTokenBinding? = null

    /**
     * The transcript's save-location picker: with a document the event's stored transcript is
     * written to it, without one the "Download failed" alert asks the user to try in the room list.
     */
    private val createDocumentLauncher =
        registerForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri: Uri? ->
            if (uri != null) {
                viewLifecycleOwner.lifecycleScope.launch { writeTranscript(uri) }
            } else {
                showAlertDialog("Please try in Virtual Rooms", "Download failed", 0.0f)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentEnterTokenBinding.bind(view)
        this.binding = binding

        // The room list hands a room's token over; otherwise the last submitted token is offered.
        (arguments?.getString("tokenInNow") ?: viewModel.lastToken)?.let { binding.etEnterToken.setText(it) }

        binding.btnConnect.setOnClickListener {
            binding.errorMessages.text = ""
            viewModel.submitToken(binding.etEnterToken.text.toString())
        }
        // The second input asks for the name once the view model posts NameState.
        binding.btnConnect2.setOnClickListener {
            viewModel.loginToEventNoMfa(viewModel.token, binding.etEnterToken2.text.toString(), null)
        }
        binding.btnShowRooms.setOnClickListener { findNavController().navigate(R.id.roomListFragment) }
        // "or" and the rooms button show once a room is saved (VmEnterToken.kt's hasSavedRooms).
        binding.virtualRoomsGroup.isVisible = RoomListProcessor.fromJson((viewModel.storage as PreferenceStore).roomListJson).isNotEmpty()

        // The PIN and password dialogs answer on this fragment's child manager; the secret logs in
        // again with the token and the name typed.
        val retry = { secret: String ->
            viewModel.loginToEventNoMfa(viewModel.token, binding.etEnterToken2.text.toString(), secret)
        }
        childFragmentManager.setFragmentResultListener("enterPinSave", viewLifecycleOwner) { key, bundle ->
            TokenResultListener(1, retry).restoreState(key, bundle)
        }
        childFragmentManager.setFragmentResultListener("enterPasswordSave", viewLifecycleOwner) { key, bundle ->
            TokenResultListener(0, retry).restoreState(key, bundle)
        }

        // Left a session whose survey the user chose to take (the shell's SurveyLinkEvent): its link opens once.
        arguments?.getString("surveyLink")?.let { link ->
            arguments?.remove("surveyLink")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }

        // Back from single sign-on: the login page's result logs in to the event.
        arguments?.getString("samlId")?.let { samlId ->
            viewModel.loginToEventActiveDirectoryNoMfa(
                arguments?.getString("name") ?: "", arguments?.getString("token") ?: "", samlId,
                arguments?.getString("adProvider"),
            )
        }

        viewModel.resultLiveData.observe(viewLifecycleOwner) { event ->
            when (event) {
                is LoadingState -> {
                    binding.btnConnect.isEnabled = false
                    binding.btnConnect2.isEnabled = false
                }
                is UiMessage -> {
                    binding.btnConnect.isEnabled = true
                    binding.btnConnect2.isEnabled = true
                    binding.errorMessages.text = event.message
                    if (event.title != null) showAlertDialog(event.message, event.title, 0.0f)
                    when (event.message) {
                        "PIN required", "Wrong PIN" -> EnterPinDialog().show(childFragmentManager, EnterPinDialog::class.java.name)
                        "Password required", "Wrong password" ->
                            EnterPasswordDialog().show(childFragmentManager, EnterPasswordDialog::class.java.name)
                    }
                }
                is NameState -> {
                    binding.btnConnect.isEnabled = true
                    binding.btnConnect2.isEnabled = true
                    // An event with single sign-on logs in through its identity provider's page.
                    if (viewModel.samlId.isNotEmpty() && arguments?.getString("samlId") == null) {
                        findNavController().navigate(
                            R.id.fragmentActiveDirectory,
                            FragmentActiveDirectoryArgs(viewModel.token, viewModel.samlId).toBundle(),
                        )
                    } else {
                        binding.restViewViewGroup.isVisible = true
                        binding.etEnterToken2.setText(event.name)
                    }
                }
                is ModelMfaScreenParams -> findNavController().navigate(R.id.fragmentMfa, bundleOf("mfaParams" to event))
                is ModelRoom -> openRoom(event, viewModel.storage as PreferenceStore)
                // A speaker held in the lobby waits there with the event's name and lobby message.
                is Success -> findNavController().navigate(R.id.navOpenLobby,
                    bundleOf("lobbyRoomData" to LobbyData(event.data.name, event.data.lobbyMessage)))
            }
        }
    }

    /** Writes the event's stored transcript to the chosen document; a failure shows its dialog. */
    private suspend fun writeTranscript(uri: Uri) {
        val logs = DataStoreManager.getOrCreate(requireContext().applicationContext).readValue(viewModel.token).first()
        if (logs.isNullOrEmpty()) return
        try {
            requireActivity().contentResolver.openOutputStream(uri)?.use { stream ->
                stream.write(logs.toByteArray(Charsets.UTF_8))
                stream.flush()
                Toast.makeText(context, "Transcript downloaded", Toast.LENGTH_LONG).show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            showAlertDialog("Please try in Virtual Rooms", "Download failed", 0.0f)
        }
    }

    /** A deep link's token (DlTokenListener, or TokenHolder as this screen attaches) is submitted as if typed. */
    override fun onTokenReceived(token: String, ad: String, source: String, username: String, packagename: String, packageactivity: String) {
        binding?.etEnterToken?.setText(token)
        viewModel.submitToken(token)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}

/**
 * The room's screen after a login (this screen's or the MFA screen's): a translator chooses the
 * translator's mode, a listener of an event with captions chooses captions or audio and captions
 * (the selector reads the stored room), every other role opens the session shell with the room.
 */
internal fun Fragment.openRoom(room: ModelRoom, storage: PreferenceStore) {
    val navController = findNavController()
    when {
        room.userRole == UserRole.TRANSLATOR -> navController.navigate(OpenTranslatorModeSelectorAction(room))
        room.userRole == UserRole.PARTICIPANT_AUDIO_ONLY && room.event.captionSettings != null -> {
            storage.cachedRoom = room
            navController.navigate(R.id.fragmentCaptionsModeSelector)
        }
        else -> navController.navigate(R.id.mainFragment, MainFragmentArgs(roomInfo = room).toBundle())
    }
}
