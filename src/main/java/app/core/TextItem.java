/*
 * Content item carrying a single text string, checked for null at construction.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class TextItem extends ContentItem {
    public final String text;

    public TextItem(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
    }
}
