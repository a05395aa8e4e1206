/*
 * Pairs a Uri with a descendants flag as a value. An instance is equal only to one of exactly the
 * same class with an equal uri and flag, and hashCode mixes the same two fields.
 */
package app.core

import android.net.Uri

class UriTriggerSpec(val triggerForDescendants: Boolean, val uri: Uri)
{

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (javaClass != other?.javaClass)
            return false
        other as UriTriggerSpec
        if (uri != other.uri)
            return false
        return triggerForDescendants == other.triggerForDescendants
    }

    override fun hashCode(): Int
    {
        var result = uri.hashCode()
        result = 31 * result + triggerForDescendants.hashCode()
        return result
    }
}
