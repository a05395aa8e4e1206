/*
 * Mutable record of a view's start and end visibility and parent, plus changed and showing flags.
 */
package app.core;

import android.view.ViewGroup;

public final class ViewState {
    public boolean changed;
    public boolean showing;
    public int startVisibility;
    public int endVisibility;
    public ViewGroup startParent;
    public ViewGroup endParent;
}
