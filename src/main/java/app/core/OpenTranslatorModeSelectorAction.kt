/*
 * Navigation directions for the navOpenTranslatorModeSelector action, carrying a ModelRoom under
 * the "roomInfo" argument key.
 */
package app.core

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.datastore.models.ModelRoom
import java.io.Serializable

data class OpenTranslatorModeSelectorAction(
  val roomInfo: ModelRoom
) : NavDirections {
  override val actionId: Int get() = R.id.navOpenTranslatorModeSelector

  override val arguments: Bundle get() {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as
    // Parcelable. If it implements neither, reading arguments throws
    // UnsupportedOperationException.
    if (Parcelable::class.java.isAssignableFrom(ModelRoom::class.java)) {
      result.putParcelable("roomInfo", roomInfo as Parcelable)
      return result
    }
    if (!Serializable::class.java.isAssignableFrom(ModelRoom::class.java)) {
      throw UnsupportedOperationException(
        ModelRoom::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
      )
    }
    result.putSerializable("roomInfo", roomInfo as Serializable)
    return result
  }

  override fun toString(): String = "NavOpenTranslatorModeSelector(roomInfo=$roomInfo)"
}
