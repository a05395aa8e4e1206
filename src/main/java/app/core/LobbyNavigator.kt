package app.core

import androidx.navigation.fragment.findNavController
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.roles.lobby.FragmentLobby
import com.lorvotix.seltarix.main.roles.main.MainFragmentArgs
import com.seltarix.seltarix.R

/**
 * Where LobbyPresenter sends the lobby screen: the admitted room opens in the session shell,
 * being turned away shows the declined state first (the screen closes itself after it), and
 * leaving goes back to the screen the lobby was opened from.
 */
class LobbyNavigator(private val fragment: FragmentLobby) {

    fun closeLobby() {
        fragment.viewModel.postDeclined()
    }

    fun close() {
        fragment.findNavController().popBackStack()
    }

    fun navigateToRoom(room: ModelRoom) {
        fragment.findNavController().navigate(R.id.mainFragment, MainFragmentArgs(roomInfo = room).toBundle())
    }
}
