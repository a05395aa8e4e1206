/*
 * Runtime implementation of the ProtoFieldTag annotation that carries only a tag number, with the
 * int encoding fixed to DEFAULT in every comparison, hash and string form. equals, hashCode and
 * annotationType follow the annotation contract, so instances can stand in where an annotation
 * object is expected.
 */
package app.core;

import com.google.firebase.encoders.proto.Protobuf$IntEncoding;

public final class ProtobufTagAnnotation implements ProtoFieldTag {
    public final int tag;

    public ProtobufTagAnnotation(int tag) {
        this.tag = tag;
    }

    @Override
    public final Class annotationType() {
        return ProtoFieldTag.class;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ProtoFieldTag)
                && (this.tag == ((ProtobufTagAnnotation) obj).tag)
                && (Protobuf$IntEncoding.DEFAULT.equals(Protobuf$IntEncoding.DEFAULT));
    }

    @Override
    public final int hashCode() {
        // Only the tag varies between instances, so equal tags always give equal hashes, as the
        // equals contract requires.
        return (14552422 ^ tag) + (Protobuf$IntEncoding.DEFAULT.hashCode() ^ 2041407134);
    }

    @Override
    public final String toString() {
        // No separator is written between the two parts, so tag 5 prints as "(tag=5intEncoding="
        // followed by the encoding's string form and ")".
        return "@com.google.firebase.encoders.proto.Protobuf("
                + "tag="
                + tag
                + "intEncoding="
                + Protobuf$IntEncoding.DEFAULT
                + ')';
    }
}
