/*
 * Spinner dropdown popup built on PopupListWindow. The constructor anchors it to the spinner and
 * makes it modal and focusable. setOffset, despite its name, sizes and shows the popup, selects
 * the spinner's current item in the list and, on the first show only, registers layout and dismiss
 * listeners. updateDimensions derives the width and horizontal offset from the popup background's
 * padding, the anchor's padding and a width rule read from the anchor.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.seltarix.seltarix.R;

public final class ListPopupHelper extends PopupListWindow implements SpinnerPopupContract {
    public final Rect tempRect;
    public final androidx.appcompat.widget.b anchor;

    /**
     * Returned and set as the popup title.
     */
    public CharSequence hint;
    public SpinnerDropDownAdapter adapter;
    /**
     * Extra horizontal shift added in updateDimensions.
     */
    public int offset;

    public ListPopupHelper(androidx.appcompat.widget.b anchor, Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.spinnerStyle, 0);
        this.tempRect = new Rect();
        this.anchor = anchor;
        this.dropDownAnchor = anchor;
        this.modal = true;
        PopupWindow popup = this.popup;
        popup.setFocusable(true);
        // Clicks on list items go through this listener bound to the popup.
        this.itemClickListener = new IndexedItemClickListener(0, this);
    }

    @Override
    public CharSequence getTitle() {
        return this.hint;
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        this.hint = charSequence;
    }

    @Override
    public void setOffsetX(int px) {
        this.offset = px;
    }

    @Override
    public void setOffset(int textDirection, int textAlignment) {
        androidx.appcompat.widget.b anchor = this.anchor;
        PopupWindow popup = this.popup;

        // Read before show() so listeners are attached only when this call opens the popup.
        boolean showing = popup.isShowing();
        // Sizes must be computed before show() so the popup opens with them.
        this.updateDimensions();

        // 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the keyboard does not interact with the
        // list.
        popup.setInputMethodMode(2);
        this.show();

        // The list exists only after show() has run.
        PopupListView newList = this.dropDownList;

        // 1 is CHOICE_MODE_SINGLE, so one item can be checked.
        newList.setChoiceMode(1);
        newList.setTextDirection(textDirection);
        newList.setTextAlignment(textAlignment);

        // Currently selected item of the spinner.
        int position = anchor.getSelectedItemPosition();

        PopupListView currentList = this.dropDownList;
        // Selection and checking apply only while the popup is visible and its list exists.
        if (popup.isShowing() && currentList != null) {
            currentList.setListSelectionHidden(false);
            currentList.setSelection(position);
            if (currentList.getChoiceMode() != AbsListView.CHOICE_MODE_NONE) {
                currentList.setItemChecked(position, true);
            }
        }

        // An already showing popup keeps the listeners it got when it opened.
        if (showing) return;

        ViewTreeObserver observer = anchor.getViewTreeObserver();
        if (observer != null) {
            LayoutWatcher layoutListener = new LayoutWatcher(1, this);
            observer.addOnGlobalLayoutListener(layoutListener);

            // The dismiss listener is given the same layout listener instance.
            DismissWatcher dismissListener = new DismissWatcher(this, layoutListener);
            popup.setOnDismissListener(dismissListener);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = (SpinnerDropDownAdapter) adapter;
    }

    public void updateDimensions() {
        int rightHit;
        androidx.appcompat.widget.b anchor = this.anchor;
        // This Rect from the anchor is reused to hold the background's padding.
        Rect rect = anchor.s;
        PopupWindow popup = this.popup;
        Drawable bg = popup.getBackground();
        if (bg != null) {
            bg.getPadding(rect);
            boolean rtl = anchor.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // Example: LTR with 8 px left padding gives -8, moving the popup left so its
            // background padding lines up with the anchor.
            rightHit = rtl ? rect.right : -rect.left;
        } else {
            rightHit = 0;
            rect.right = 0;
            rect.left = 0;
        }

        int paddingLeft = anchor.getPaddingLeft();
        int paddingRight = anchor.getPaddingRight();
        int width = anchor.getWidth();

        int requestedWidth = anchor.r;
        // -2 is the wrap-content rule: the width anchor.a returns, capped at display width minus
        // background padding and never narrower than the anchor's inner width; e.g. 1200 capped at
        // 1080-16=1064, then max(1064, 300-32)=1064.
        if (requestedWidth == -2) {
            // Content width, limited to the screen width.
            int contentWidth = anchor.a(this.adapter, popup.getBackground());
            int screenWidth = anchor.getContext().getResources().getDisplayMetrics().widthPixels - rect.left - rect.right;
            this.setContentWidth(Math.max(contentWidth > screenWidth ? screenWidth : contentWidth, width - paddingLeft - paddingRight));
        } else if (requestedWidth == -1) {
            this.setContentWidth(width - paddingLeft - paddingRight);
        } else {
            this.setContentWidth(requestedWidth);
        }

        // Example LTR: paddingLeft 16, offset 0, rightHit -8 gives 8; RTL aligns the popup's right
        // edge with the anchor's inner right edge instead.
        this.horizontalOffset = anchor.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                ? width - paddingRight - this.dropDownWidth - this.offset + rightHit
                : paddingLeft + this.offset + rightHit;
    }
}
