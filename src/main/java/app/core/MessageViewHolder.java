/*
 * Shows a date in a row's messageText view, styled by a MessageStyle. applyStyle sets the colour,
 * size and date pattern that later onBind calls use.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.seltarix.seltarix.R;

import java.util.Date;

public class MessageViewHolder extends BaseViewHolder implements StyleableViewHolder {
    public String dateFormat;
    public final TextView messageText;

    public MessageViewHolder(View view) {
        super(view);
        this.messageText = (TextView) view.findViewById(R.id.messageText);
    }

    @Override
    public final void onBind(Object obj) {
        // The bound item must be a Date; any other type throws ClassCastException.
        Date date = (Date) obj;
        TextView textView = this.messageText;
        if (textView != null) {
            textView.setText(DateFormatter.format(this.dateFormat, date));
        }
    }

    @Override
    public final void applyStyle(MessageStyle styleAdapter) {
        TextView textView = this.messageText;
        if (textView != null) {
            textView.setTextColor(styleAdapter.textColor);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is taken as raw pixels.
            textView.setTextSize(0, styleAdapter.textSize);
            // Passing the current typeface keeps the font family and applies only the style flags.
            textView.setTypeface(textView.getTypeface(), styleAdapter.textStyle);
            int i = styleAdapter.padding;
            textView.setPadding(i, i, i, i);
        }
        String str = styleAdapter.dateFormat;
        this.dateFormat = str;
        if (str == null) {
            str = "d MMMM yyyy";
        }
        this.dateFormat = str;
    }
}
