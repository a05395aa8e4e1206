/*
 * Callback that receives a view and whether it became selected or deselected.
 */
package app.core;

import android.view.View;

public interface ViewSelectionListener {

  void onViewSelectionChanged(View view, boolean selected);
}
