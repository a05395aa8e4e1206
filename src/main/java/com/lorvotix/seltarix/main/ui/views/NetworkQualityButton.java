/*
 * Shows a network quality level as an icon. setNetworkQuality maps the integer through
 * NetworkQualityInfo.from to an icon resource and a string resource. It draws the icon and sets
 * the string as the accessibility content description. CENTER_INSIDE scales the icon to fit
 * without cropping.
 */
package com.lorvotix.seltarix.main.ui.views;

import app.core.NetworkQualityInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class NetworkQualityButton extends AppCompatImageView {
  public NetworkQualityButton(@NotNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
    setScaleType(ImageView.ScaleType.CENTER_INSIDE);
  }

  public final void setNetworkQuality(int quality) {
    NetworkQualityInfo info = NetworkQualityInfo.from(quality);
    setImageResource(info.iconRes);
    String contentDescription = getResources().getString(info.descriptionRes);
    setContentDescription(contentDescription);
    invalidate();
  }
}
