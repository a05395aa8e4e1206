package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for the view binding runtime (androidx.databinding:viewbinding, served only from Google's
 * repository): the interface every generated binding implements.
 */
public interface ViewBinding {
    View getRoot();
}
