/*
 * Inflates a layout with one TextView and exposes that label's text as a name property. setName
 * writes the label and getName reads back whatever text it currently shows, so the label itself is
 * the only storage.
 */
package com.lorvotix.seltarix.main.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.seltarix.seltarix.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class RmtcSpeakerNameView extends ConstraintLayout {
  public final TextView nameLabel;

  public RmtcSpeakerNameView(@NotNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.view_rmtc_speaker_name_view, this, true);
    this.nameLabel = findViewById(R.id.speakerNameIndicator);
  }

  @Nullable
  public final String getName() {
    // Returns the label's current text, including text set on nameLabel directly rather than
    // through setName.
    return this.nameLabel.getText().toString();
  }

  public final void setName(@NotNull String name) {
    this.nameLabel.setText(name);
  }
}
