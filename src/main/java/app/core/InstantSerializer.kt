/*
 * Lets kotlinx.serialization read and write Instant as a single string. serialize writes
 * Instant.toString and deserialize parses that text back with Instant.parse, so a value
 * round-trips exactly.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.Instant

/** java.time.Instant as its ISO-8601 text (the polls' and chat messages' timestamps). */
object InstantSerializer : KSerializer<Instant> {
    /**
     * The STRING primitive kind makes formats such as JSON encode the value as a plain string, not
     * an object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.time.Instant", PrimitiveKind.STRING)

    /**
     * Text that is not an ISO-8601 instant makes Instant.parse throw DateTimeParseException.
     */
    override fun deserialize(decoder: Decoder): Instant = Instant.parse(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: Instant) {
        encoder.encodeString(value.toString())
    }
}
