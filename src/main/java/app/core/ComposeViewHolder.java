/*
 * Holds one androidx.compose.ui.platform.a instance, assigned once at construction.
 */
package app.core;

public final class ComposeViewHolder {
    public final androidx.compose.ui.platform.a composeView;

    public ComposeViewHolder(androidx.compose.ui.platform.a composeView) {
        this.composeView = composeView;
    }
}
