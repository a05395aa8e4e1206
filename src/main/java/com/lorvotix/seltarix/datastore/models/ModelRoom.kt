/*
 * A Parcelable room pairing an event with its sessions, the user's role and an optional translator
 * mode. createFromParcel must read fields in exactly the order writeToParcel writes them.
 */
package com.lorvotix.seltarix.datastore.models

import android.os.Parcel
import android.os.Parcelable

data class ModelRoom(
    val event: ModelEvent,
    var sessions: List<ModelSession>,
    var userRole: UserRole,
    var translatorMode: TranslatorMode? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ModelRoom> {
        /**
         * Reads event, session count, that many sessions, role name, then a flag and the mode name
         * only if the flag is nonzero; two sessions and no mode read as event, 2, s1, s2, role, 0.
         */
        override fun createFromParcel(parcel: Parcel) = ModelRoom(
            ModelEvent.CREATOR.createFromParcel(parcel),
            MutableList(parcel.readInt()) { ModelSession.CREATOR.createFromParcel(parcel) },
            UserRole.valueOf(parcel.readString()!!),
            if (parcel.readInt() != 0) TranslatorMode.valueOf(parcel.readString()!!) else null
        )

        override fun newArray(size: Int) = arrayOfNulls<ModelRoom>(size)
    }

    val isClassroom get() = event.uiType == InterfaceOptions.Classroom

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            event.writeToParcel(this, flags)
            writeInt(sessions.size)
            sessions.forEach { it.writeToParcel(this, flags) }
            writeString(userRole.name)
            // The 1 or 0 flag before the name lets a null mode round-trip.
            translatorMode.run {
                if (this != null) {
                    writeInt(1)
                    writeString(name)
                } else {
                    writeInt(0)
                }
            }
        }
    }
}
