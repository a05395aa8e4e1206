/*
 * Parcelable arguments for the MFA screen. writeToParcel writes four strings in a fixed order:
 * eventId, token, the mfa name and the userRole name. CREATOR reads them back in that same order
 * and rebuilds both enums with valueOf, so the two orders must stay matched. A null string or an
 * unknown enum name throws while reading.
 */
package com.lorvotix.seltarix.authorization.data

import android.os.Parcel
import android.os.Parcelable
import com.lorvotix.seltarix.datastore.models.UserRole

internal data class ModelMfaScreenParams(
    val eventId: String,
    val token: String,
    val mfa: MFA,
    val userRole: UserRole,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelMfaScreenParams> =
            object : Parcelable.Creator<ModelMfaScreenParams> {
                override fun createFromParcel(source: Parcel) =
                    ModelMfaScreenParams(
                        source.readString()!!,
                        source.readString()!!,
                        MFA.valueOf(source.readString()!!),
                        UserRole.valueOf(source.readString()!!),
                    )

                override fun newArray(size: Int) = arrayOfNulls<ModelMfaScreenParams>(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(eventId)
        dest.writeString(token)
        dest.writeString(mfa.name)
        dest.writeString(userRole.name)
    }
}
