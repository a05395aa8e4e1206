/*
 * Holds a session id and token pair so it can be passed between Android components, either as a
 * Parcelable or by Java serialization.
 */
package com.lorvotix.seltarix.data.view

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class TokBoxInfo(val sessionId: String, val sessionToken: String) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sessionId)
        dest.writeString(sessionToken)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokBoxInfo?> = object : Parcelable.Creator<TokBoxInfo?> {
            override fun createFromParcel(source: Parcel): TokBoxInfo {
                // Reads both strings in the same order writeToParcel wrote them; a null string
                // here fails the non-null assertion.
                return TokBoxInfo(source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<TokBoxInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
