/*
 * Binds the fragment_mfa view tree and gives typed access to a back image, a two-factor step
 * widget, an email-or-phone radio group with its two buttons, an input field, a warning text, a
 * request button container, and the request timer and resend views. Only the three-argument
 * inflate exists, so callers must pass a parent (or null) and an attach flag. That overload
 * inflates detached, attaches if asked, and hands the root to bind. Bind looks up thirteen ids in
 * a fixed order and builds the binding only when all are present; otherwise it throws, naming the
 * first one missing.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvotix.seltarix.authorization.ui.Widget2FA;
import com.seltarix.seltarix.R;

/**
 * View binding of layout fragment_mfa, as the view binding generator writes it.
 */
public final class FragmentMfaBinding implements ViewBinding {
    /**
     * Private root returned by getRoot; the constructor receives it already cast to LinearLayout.
     */
    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final LinearLayout layoutContent;
    public final Widget2FA tvStep2FA;
    public final RadioGroup rgChannel2FA;
    public final RadioButton rbEmail;
    public final RadioButton rbPhone;
    public final LinearLayout layoutPhoneCode;
    public final EditText etInputEmailOrPhone;
    public final TextView tvRequestPasscodeWarning;
    public final LinearLayout llButtonRequest;
    public final LinearLayout linearRequestTimerProgress;
    public final TextView tvRequestTimer;
    public final TextView tvResendCode;

    /**
     * Private, so bind is its only caller and each of the fourteen fields is non-null. The two
     * RadioButton parameters share a type, so swapping rbEmail and rbPhone in the call would still
     * compile.
     */
    private FragmentMfaBinding(LinearLayout rootView, ImageView ivBack, LinearLayout layoutContent, Widget2FA tvStep2FA, RadioGroup rgChannel2FA, RadioButton rbEmail, RadioButton rbPhone, LinearLayout layoutPhoneCode, EditText etInputEmailOrPhone, TextView tvRequestPasscodeWarning, LinearLayout llButtonRequest, LinearLayout linearRequestTimerProgress, TextView tvRequestTimer, TextView tvResendCode) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.layoutContent = layoutContent;
        this.tvStep2FA = tvStep2FA;
        this.rgChannel2FA = rgChannel2FA;
        this.rbEmail = rbEmail;
        this.rbPhone = rbPhone;
        this.layoutPhoneCode = layoutPhoneCode;
        this.etInputEmailOrPhone = etInputEmailOrPhone;
        this.tvRequestPasscodeWarning = tvRequestPasscodeWarning;
        this.llButtonRequest = llButtonRequest;
        this.linearRequestTimerProgress = linearRequestTimerProgress;
        this.tvRequestTimer = tvRequestTimer;
        this.tvResendCode = tvResendCode;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching even when attachToParent is true, then adds the root itself. This
     * keeps the parent's layout parameters while bind gets the fragment root. A null parent with
     * attachToParent true throws NullPointerException at addView.
     */
    public static FragmentMfaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_mfa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the ids in the order below and stores each one before its lookup, so the break leaves
     * the failing id in place. If rb_phone is absent, the block is left after five successful
     * lookups and the message names rb_phone.
     */
    public static FragmentMfaBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) break missingId;
            id = R.id.layoutContent;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) break missingId;
            id = R.id.tvStep2FA;
            Widget2FA tvStep2FA = ViewBindings.findChildViewById(rootView, id);
            if (tvStep2FA == null) break missingId;
            id = R.id.rgChannel2FA;
            RadioGroup rgChannel2FA = ViewBindings.findChildViewById(rootView, id);
            if (rgChannel2FA == null) break missingId;
            // The resource id is rb_email while the field is rbEmail, so a missing-view message
            // shows the rb_email form.
            id = R.id.rb_email;
            RadioButton rbEmail = ViewBindings.findChildViewById(rootView, id);
            if (rbEmail == null) break missingId;
            id = R.id.rb_phone;
            RadioButton rbPhone = ViewBindings.findChildViewById(rootView, id);
            if (rbPhone == null) break missingId;
            id = R.id.layoutPhoneCode;
            LinearLayout layoutPhoneCode = ViewBindings.findChildViewById(rootView, id);
            if (layoutPhoneCode == null) break missingId;
            id = R.id.etInputEmailOrPhone;
            EditText etInputEmailOrPhone = ViewBindings.findChildViewById(rootView, id);
            if (etInputEmailOrPhone == null) break missingId;
            id = R.id.tvRequestPasscodeWarning;
            TextView tvRequestPasscodeWarning = ViewBindings.findChildViewById(rootView, id);
            if (tvRequestPasscodeWarning == null) break missingId;
            id = R.id.llButtonRequest;
            LinearLayout llButtonRequest = ViewBindings.findChildViewById(rootView, id);
            if (llButtonRequest == null) break missingId;
            id = R.id.linearRequestTimerProgress;
            LinearLayout linearRequestTimerProgress = ViewBindings.findChildViewById(rootView, id);
            if (linearRequestTimerProgress == null) break missingId;
            id = R.id.tvRequestTimer;
            TextView tvRequestTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvRequestTimer == null) break missingId;
            id = R.id.tvResendCode;
            TextView tvResendCode = ViewBindings.findChildViewById(rootView, id);
            if (tvResendCode == null) break missingId;
            return new FragmentMfaBinding((LinearLayout) rootView, ivBack, layoutContent, tvStep2FA, rgChannel2FA, rbEmail, rbPhone, layoutPhoneCode, etInputEmailOrPhone, tvRequestPasscodeWarning, llButtonRequest, linearRequestTimerProgress, tvRequestTimer, tvResendCode);
        }
        // getResourceName gives the package:type/entry name and throws Resources.NotFoundException
        // for an id with no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
