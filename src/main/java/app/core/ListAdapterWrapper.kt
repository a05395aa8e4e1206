/*
 * Shows each saved room as a row with its name and organisation, and hands that row's
 * RoomListModel to the callbacks. Assigning items does not refresh the rows by itself; the caller
 * has to notify the adapter of the change.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvotix.seltarix.core.roomlist.RoomListModel
import com.seltarix.seltarix.R

/**
 * The saved rooms: a tap on a row calls onItemSelected (rejoin), its share button onShare.
 */
class ListAdapterWrapper(
    var items: List<RoomListModel>,
    private val onShare: (RoomListModel) -> Unit,
    private val onItemSelected: (RoomListModel) -> Unit
) : RecyclerView.Adapter<ListAdapterWrapper.RoomHolder>() {

    class RoomHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a layout that lacks one of these ids fail when the holder is created, not
         * later during binding.
         */
        val name: TextView = view.findViewById<TextView>(R.id.roomName)!!
        val organisation: TextView = view.findViewById<TextView>(R.id.roomOrganisation)!!
        val share: View = view.findViewById<View>(R.id.shareRoom)!!
    }

    /**
     * The parent supplies the layout params, but attachToRoot is false because RecyclerView
     * attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RoomHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_room_list, parent, false))

    /**
     * The count comes from whatever list items holds at the moment.
     */
    override fun getItemCount() = items.size

    /**
     * Both listeners are replaced on every bind, so a recycled row calls back with the room it
     * shows now, not the one it showed before.
     */
    override fun onBindViewHolder(holder: RoomHolder, position: Int) {
        val room = items[position]
        holder.name.text = room.name
        holder.organisation.text = room.organisationName
        holder.itemView.setOnClickListener { onItemSelected(room) }
        holder.share.setOnClickListener { onShare(room) }
    }
}
