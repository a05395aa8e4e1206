/*
 * Decoder that can also read composite elements and return JsonElementNode values.
 */
package app.core;

import kotlinx.serialization.encoding.Decoder;

public interface TypedDecoder extends Decoder, CompositeElementDecoder {
    JsonElementNode readJsonElement();
}
