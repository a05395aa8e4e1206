/*
 * Navigation directions to the main destination, carrying a room and an update message, with
 * fromReconnect always false. The arguments are built anew on each read, and equals, hashCode and
 * toString cover the same fields.
 */
package app.core

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.datastore.models.ModelRoom
import java.io.Serializable

class NavTranslatorModeToMainAction(public val roomInfo: ModelRoom, public val updateMessage: String) : NavDirections
{

    override val actionId: Int
        get() = R.id.navTranslatorModeToMain

    override fun equals(other: Any?): Boolean
    {
        return this === other || 
                other is NavTranslatorModeToMainAction && this.roomInfo == other.roomInfo &&
                (this.updateMessage == other.updateMessage)
    }

    override val arguments: Bundle
        get() {
            val outBundle = Bundle()
            // The room is stored under "roomInfo" as Parcelable if its class allows it, else as
            // Serializable. If it is neither, every read of arguments throws.
            val hasParcelable = Parcelable::class.java.isAssignableFrom(ModelRoom::class.java)
            if (hasParcelable)
                outBundle.putParcelable("roomInfo", this.roomInfo as Parcelable)
            else
            {
                val hasSerializable = Serializable::class.java.isAssignableFrom(ModelRoom::class.java)
                if (hasSerializable) outBundle.putSerializable("roomInfo", this.roomInfo as Serializable)
                else
                    throw UnsupportedOperationException(ModelRoom::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            outBundle.putBoolean("fromReconnect", false)
            outBundle.putString("updateMessage", this.updateMessage)
            return outBundle
        }

    override fun hashCode(): Int
    {
        var result = this.roomInfo.hashCode()
        // fromReconnect is fixed at false, so it adds the same amount to every hash and never
        // tells two instances apart; equals also leaves it out.
        result = 31 * result + false.hashCode()
        result = 31 * result + this.updateMessage.hashCode()
        return result
    }

    override fun toString(): String = "NavTranslatorModeToMain(roomInfo=" + this.roomInfo + ", fromReconnect=false, updateMessage=" + this.updateMessage + ")"
}
