/*
 * Converts the mainFragment destination's four arguments to and from a Bundle and a
 * SavedStateHandle under fixed string keys. Each writer has a matching reader, so a key renamed in
 * one must be renamed in its pair. A key that is absent falls back to the constructor default:
 * false, "false", null and false. Which way roomInfo is stored is decided by checking which
 * interface the ModelRoom class implements, not by looking at the value.
 */
package com.lorvotix.seltarix.main.roles.main

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lorvotix.seltarix.datastore.models.ModelRoom
import java.io.Serializable
import kotlin.Boolean
import kotlin.String
import kotlin.jvm.JvmStatic

/**
 * The arguments of the mainFragment destination (main_nav_graph), as Safe Args generates them:
 * `update`/`updateMessage` as MainFragment reads them, `roomInfo`/`fromReconnect` as the actions
 * that open the shell pass them.
 */
public data class MainFragmentArgs(
  public val update: Boolean = false,
  public val updateMessage: String = "false",
  public val roomInfo: ModelRoom? = null,
  public val fromReconnect: Boolean = false,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("update", this.update)
    result.putString("updateMessage", this.updateMessage)
    // The branch depends only on ModelRoom's class. A null roomInfo still writes the key with a
    // null value, so fromBundle reads null back. If ModelRoom implements neither interface, no
    // roomInfo key is written.
    if (Parcelable::class.java.isAssignableFrom(ModelRoom::class.java)) {
      result.putParcelable("roomInfo", this.roomInfo as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ModelRoom::class.java)) {
      result.putSerializable("roomInfo", this.roomInfo as Serializable?)
    }
    result.putBoolean("fromReconnect", this.fromReconnect)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("update", this.update)
    result.set("updateMessage", this.updateMessage)
    if (Parcelable::class.java.isAssignableFrom(ModelRoom::class.java)) {
      result.set("roomInfo", this.roomInfo as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ModelRoom::class.java)) {
      result.set("roomInfo", this.roomInfo as Serializable?)
    }
    result.set("fromReconnect", this.fromReconnect)
    return result
  }

  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): MainFragmentArgs {
      // The class loader is set before reading so that a parcelled or serialized ModelRoom in the
      // bundle can be rebuilt with the app's classes.
      bundle.setClassLoader(MainFragmentArgs::class.java.classLoader)
      val __update: Boolean = if (bundle.containsKey("update")) bundle.getBoolean("update") else false
      val __updateMessage: String?
      if (bundle.containsKey("updateMessage")) {
        __updateMessage = bundle.getString("updateMessage")
        // Only an absent key gets the "false" default; a key that is present but holds null throws
        // instead.
        if (__updateMessage == null) {
          throw IllegalArgumentException("Argument \"updateMessage\" is marked as non-null but was passed a null value.")
        }
      } else {
        __updateMessage = "false"
      }
      val __roomInfo: ModelRoom?
      if (bundle.containsKey("roomInfo")) {
        // This is a type check: if ModelRoom is neither Parcelable nor Serializable, a present
        // roomInfo key throws UnsupportedOperationException. An absent key always gives null.
        if (Parcelable::class.java.isAssignableFrom(ModelRoom::class.java) ||
            Serializable::class.java.isAssignableFrom(ModelRoom::class.java)) {
          __roomInfo = bundle.get("roomInfo") as ModelRoom?
        } else {
          throw UnsupportedOperationException(ModelRoom::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __roomInfo = null
      }
      val __fromReconnect: Boolean = if (bundle.containsKey("fromReconnect")) bundle.getBoolean("fromReconnect") else false
      return MainFragmentArgs(__update, __updateMessage, __roomInfo, __fromReconnect)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MainFragmentArgs {
      // A missing key and a stored null both give false. For updateMessage, by contrast, a stored
      // null throws.
      val __update: Boolean = savedStateHandle.get<Boolean>("update") ?: false
      val __updateMessage: String = if (savedStateHandle.contains("updateMessage")) {
        savedStateHandle["updateMessage"]
            ?: throw IllegalArgumentException("Argument \"updateMessage\" is marked as non-null but was passed a null value")
      } else {
        "false"
      }
      // Unlike fromBundle, there is no Parcelable or Serializable check here, and an absent key
      // gives null.
      val __roomInfo: ModelRoom? = savedStateHandle["roomInfo"]
      val __fromReconnect: Boolean = savedStateHandle.get<Boolean>("fromReconnect") ?: false
      return MainFragmentArgs(__update, __updateMessage, __roomInfo, __fromReconnect)
    }
  }
}
