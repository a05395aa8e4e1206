/*
 * Handles item clicks for two kinds of dropdown list, chosen by the kind fixed at construction.
 * Kind 0 relays the click to a ListPopupHelper's anchor view; any other kind copies the chosen
 * item into a DropdownTextView. Both forward the click to the underlying view's own item click
 * listener and dismiss the popup last.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

public final class IndexedItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public IndexedItemClickListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                ListPopupHelper listPopupHelper = (ListPopupHelper) this.target;
                AdapterView anchor = listPopupHelper.anchor;
                anchor.setSelection(position);
                // performItemClick is called only when the anchor has a listener, and it passes
                // the adapter's id for the clicked position.
                if (anchor.getOnItemClickListener() != null) {
                    anchor.performItemClick(view, position, listPopupHelper.adapter.getItemId(position));
                }
                listPopupHelper.dismiss();
                break;
            }
            default: {
                DropdownTextView textView = (DropdownTextView) this.target;
                LongPressState longPressState = textView.dropdown;
                Object selectedItem;
                // A negative position means no row was clicked, so the popup's current selection
                // is used, or null when the popup is hidden.
                if (position < 0) {
                    selectedItem = longPressState.popupWindow.isShowing() ? longPressState.listView.getSelectedItem() : null;
                } else {
                    selectedItem = textView.getAdapter().getItem(position);
                }
                textView.setText(DropdownTextView.convertSelection(textView, selectedItem), false);
                AdapterView.OnItemClickListener onItemClickListener = textView.getOnItemClickListener();
                if (onItemClickListener != null) {
                    // without a clicked row, report the popup's current selection
                    if (view == null || position < 0) {
                        if (!longPressState.popupWindow.isShowing()) {
                            view = null;
                        } else {
                            view = longPressState.listView.getSelectedView();
                        }
                        // When the popup is hidden, the listener gets a null view, position -1 and
                        // id Long.MIN_VALUE.
                        position = longPressState.popupWindow.isShowing() ? longPressState.listView.getSelectedItemPosition() : -1;
                        if (!longPressState.popupWindow.isShowing()) {
                            id = Long.MIN_VALUE;
                        } else {
                            id = longPressState.listView.getSelectedItemId();
                        }
                    }
                    onItemClickListener.onItemClick(longPressState.listView, view, position, id);
                }
                // Dismissing after the listener call keeps the popup's selection readable while
                // the values are gathered.
                longPressState.dismiss();
                break;
            }
        }
    }
}
