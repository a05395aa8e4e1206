/*
 * Maps an Event to an EventVo, keeping its logo URL and choosing a title.
 */
package com.lorvotix.seltarix.vvm.`object`.converter

import android.text.TextUtils
import com.lorvotix.seltarix.data.view.Event
import com.lorvotix.seltarix.vvm.`object`.EventVo
import team.magora.java.misc.Converter

class EventBoToVoConverter : Converter<Event, EventVo> {

    override fun convert(input: Event): EventVo {
        val logoUrl: String? = input.logoUrl
        // Falls back to name when displayName is null or empty, so displayName "" with name "Expo"
        // gives "Expo".
        val title = if (TextUtils.isEmpty(input.displayName)) input.name else input.displayName
        return EventVo(logoUrl, title)
    }
}
