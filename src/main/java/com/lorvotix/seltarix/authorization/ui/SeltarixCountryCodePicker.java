/*
 * A country code picker view with no behaviour of its own; its one constructor passes the context
 * and XML attributes straight to the base class.
 */
package com.lorvotix.seltarix.authorization.ui;

import com.hbb20.CountryCodePicker;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.Nullable;

@Instrumented
public final class SeltarixCountryCodePicker extends CountryCodePicker {
    public SeltarixCountryCodePicker(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
