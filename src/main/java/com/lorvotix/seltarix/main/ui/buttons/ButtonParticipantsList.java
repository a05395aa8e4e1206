/*
 * Compound view that shows the participant count. The constructor inflates button_participant_list
 * into itself and keeps the numberOfParticipants TextView, which setParticipantNumber then fills.
 */
package com.lorvotix.seltarix.main.ui.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.seltarix.seltarix.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Participants list button displaying a counter
 */
@Instrumented
public final class ButtonParticipantsList extends ConstraintLayout {

    public final TextView participantsText;

    public ButtonParticipantsList(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes this ConstraintLayout the parent of the inflated views, which
        // lets the findViewById below reach the counter.
        LayoutInflater.from(context).inflate(R.layout.button_participant_list, this, true);

        View view = this.findViewById(R.id.numberOfParticipants);

        this.participantsText = (TextView) view;
    }

    /**
     * Also sets the text colour to black on every call, replacing whatever colour the layout gave
     * it.
     */
    public final void setParticipantNumber(int number) {
        participantsText.setText(String.valueOf(number));
        participantsText.setTextColor(getContext().getColor(R.color.black));
    }
}
