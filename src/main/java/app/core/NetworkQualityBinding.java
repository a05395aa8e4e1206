/*
 * bind looks up nine required children of the root in a fixed order and builds the binding only
 * when all are present. The first missing child ends the chain, and its resource name goes into a
 * NullPointerException message. Three of the checked views are only checked and not kept: the
 * content container, the score-percentage text and the point layout. The binding holds the root
 * plus six views.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltarix.seltarix.R;

/**
 * View binding for the network-quality layout.
 */
public final class NetworkQualityBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout, and the value getRoot returns.
     */
    public final ConstraintLayout rootView;
    public final TextView connectionType;
    public final TextView detail;
    public final ImageView icon;
    public final Button okButton;
    public final TextView score;
    /**
     * Set from networkQualityStatus in bind; the score-percentage view looked up just before it is
     * not stored.
     */
    public final TextView status;

    public NetworkQualityBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, ImageView imageView, Button button, TextView textView3, TextView textView4) {
        this.rootView = constraintLayout;
        this.connectionType = textView;
        this.detail = textView2;
        this.icon = imageView;
        this.okButton = button;
        this.score = textView3;
        this.status = textView4;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Throws NullPointerException for a missing child. When several children are missing, the
     * lookup order decides which id is named.
     */
    public static NetworkQualityBinding bind(View view) {
        int viewId;
        String str;
        // A presence check only; the container is not stored in the binding.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.contentContainer);
        if (linearLayout != null) {
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.networkQualityConnectionType);
            if (textView != null) {
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.networkQualityDetail);
                if (textView2 != null) {
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.networkQualityIcon);
                    if (imageView != null) {
                        Button button = (Button) ViewBindings.findChildViewById(view, R.id.networkQualityOk);
                        if (button != null) {
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.networkQualityScore);
                            if (textView3 != null) {
                                // Only its presence is required; this view never reaches the
                                // constructor.
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.networkQualityScorePercentuage);
                                if (textView4 != null) {
                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.networkQualityStatus);
                                    if (textView5 != null) {
                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.pointLayout);
                                        if (linearLayout2 != null) {
                                            // The root is cast without a check, so bind throws
                                            // ClassCastException if the view is not a
                                            // ConstraintLayout.
                                            return new NetworkQualityBinding((ConstraintLayout) view, textView, textView2, imageView, button, textView3, textView5);
                                        }
                                        viewId = R.id.pointLayout;
                                    } else {
                                        viewId = R.id.networkQualityStatus;
                                    }
                                } else {
                                    viewId = R.id.networkQualityScorePercentuage;
                                }
                            } else {
                                viewId = R.id.networkQualityScore;
                            }
                        } else {
                            viewId = R.id.networkQualityOk;
                        }
                    } else {
                        viewId = R.id.networkQualityIcon;
                    }
                } else {
                    viewId = R.id.networkQualityDetail;
                }
            } else {
                viewId = R.id.networkQualityConnectionType;
            }
        } else {
            viewId = R.id.contentContainer;
        }
        // getResourceName gives the full name in package:type/entry form, which is appended to the
        // message.
        str = view.getResources().getResourceName(viewId);

        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
