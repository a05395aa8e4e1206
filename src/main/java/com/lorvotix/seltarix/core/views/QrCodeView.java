/*
 * Shows a QR code bitmap, in one of two background styles, inside a layout inflated into this
 * ConstraintLayout. The constructor looks up two ImageViews once. Both setters put the bitmap into
 * captionEmpty and differ only in which drawables they apply to captionEmpty's background and
 * captionEmptyBackground's image.
 */
package com.lorvotix.seltarix.core.views;

import app.core.Checks;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.seltarix.seltarix.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class QrCodeView extends ConstraintLayout {
    public final ImageView captionEmpty;
    public final ImageView captionEmptyBackground;

    public QrCodeView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Checks.checkNotNullParameter(context, "context");
        // Passing attachToRoot true adds the inflated views as children of this view, which lets
        // the findViewById calls below find them. A view under either id that is not an ImageView
        // makes its cast throw ClassCastException.
        LayoutInflater.from(context).inflate(R.layout.view_qr_code_view, this, true);
        View findViewById = findViewById(R.id.caption_empty_background);
        Checks.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.captionEmptyBackground = (ImageView) findViewById;
        View findViewById2 = findViewById(R.id.caption_empty);
        Checks.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.captionEmpty = (ImageView) findViewById2;
    }

    /**
     * captionEmptyBackground is left as it was, so an image that setQrCodeForAudience set there
     * stays.
     */
    public final void setQrCode(@Nullable Bitmap bitmap) {
        this.captionEmpty.setImageBitmap(bitmap);
        this.captionEmpty.setBackgroundResource(R.drawable.bg_qrcode_background);
    }

    public final void setQrCodeForAudience(@Nullable Bitmap bitmap) {
        this.captionEmpty.setImageBitmap(bitmap);
        this.captionEmptyBackground.setImageResource(R.drawable.bg_qrcore_no_line_background);
        this.captionEmpty.setBackgroundResource(R.drawable.bg_qrcore_no_line_background);
    }
}
