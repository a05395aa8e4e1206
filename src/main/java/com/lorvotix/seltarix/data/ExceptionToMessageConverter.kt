/*
 * Turns a throwable into display text: its localized message passed through
 * WithoutOpenTokMentionString, or the exception's simple class name when that message is null or
 * empty.
 */
package com.lorvotix.seltarix.data

import android.text.TextUtils
import com.lorvotix.seltarix.model.core.format.WithoutOpenTokMentionString
import team.magora.java.misc.Converter

class ExceptionToMessageConverter : Converter<Throwable, String?> {
    override fun convert(input: Throwable): String {
        return if (TextUtils.isEmpty(input.localizedMessage)) {
            input.javaClass.simpleName
        } else WithoutOpenTokMentionString(input.localizedMessage).value()
    }
}
