/*
 * JSON primitive holding text plus an escaped flag; the flag decides whether toString returns the
 * raw body or the body quoted by JsonStringWriter.appendQuoted.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class EscapableText extends JsonPrimitiveValue {
    public final String body;
    public final boolean escaped;

    public EscapableText(Object body, boolean escaped) {
        Intrinsics.checkNotNullParameter(body, "body");
        this.escaped = escaped;
        // Any non-null object is accepted and stored as its toString result, e.g. the integer 42
        // becomes the body 42.
        this.body = body.toString();
    }

    @Override
    public final String getContent() {
        return this.body;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EscapableText escapableText = (EscapableText) obj;
        return this.escaped == escapableText.escaped && Intrinsics.areEqual(this.body, escapableText.body);
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the flag adds 38161 or 38347
        // to the body's hash.
        return this.body.hashCode() + (Boolean.hashCode(this.escaped) * 31);
    }

    @Override
    public final String toString() {
        if (!this.escaped) {
            return this.body;
        }
        StringBuilder sb = new StringBuilder();
        JsonStringWriter.appendQuoted(sb, this.body);
        return sb.toString();
    }
}
