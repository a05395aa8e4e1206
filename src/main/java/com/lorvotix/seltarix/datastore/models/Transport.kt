/*
 * Defines a closed set of stream transport settings, RTMP, WebRTC and a stream-id variant, each
 * serializable with kotlinx.serialization and hand-written as an Android Parcelable. For every
 * variant, writeToParcel writes its string fields in constructor order and the CREATOR reads them
 * back positionally in that same order.
 */
package com.lorvotix.seltarix.datastore.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
sealed class Transport {
    @Serializable
    data class Rtmp(val url: String, val streamName: String): Transport(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Strings go in positionally: url, then streamName. createFromParcel must read them in
            // this same order.
            parcel.writeString(url)
            parcel.writeString(streamName)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Rtmp> = object : Parcelable.Creator<Rtmp> {
                override fun createFromParcel(parcel: Parcel): Rtmp {
                    // The !! throws NullPointerException if the parcel holds null at that
                    // position, such as a parcel not produced by writeToParcel.
                    return Rtmp(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Rtmp?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    data class WebRtc(val url: String, val streamName: String): Transport(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Same layout as Rtmp: url first, then streamName.
            parcel.writeString(url)
            parcel.writeString(streamName)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WebRtc> = object : Parcelable.Creator<WebRtc> {
                override fun createFromParcel(parcel: Parcel): WebRtc {
                    return WebRtc(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<WebRtc?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    class Bintu(val streamId: String): Transport(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(streamId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Bintu> = object : Parcelable.Creator<Bintu> {
                override fun createFromParcel(parcel: Parcel): Bintu {
                    // Reads back the single string written by writeToParcel.
                    return Bintu(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Bintu?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
