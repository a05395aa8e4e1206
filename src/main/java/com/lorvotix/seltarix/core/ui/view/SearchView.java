/*
 * Combines a search icon, a clear button and a text field from view_search_layout into one view
 * that reports typed text. Once setLiveData supplies an EventTokenData, each change of the field's
 * text is passed as a string to its sendEvent.
 */
package com.lorvotix.seltarix.core.ui.view;

import app.core.Checks;
import app.core.EventTokenData;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.seltarix.seltarix.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class SearchView extends ConstraintLayout {
    public EventTokenData eventsLiveData;
    public final ImageView clearButton;
    public final EditText searchEditText;

    public SearchView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater.from(context).inflate(R.layout.view_search_layout, this, true);
        View iconView = findViewById(R.id.searchIcon);
        Checks.checkExpression(iconView, "findViewById(...)");
        View clearView = findViewById(R.id.clearText);
        Checks.checkExpression(clearView, "findViewById(...)");
        // These casts require the layout's clearText view to be an ImageView and its
        // editTextSearch view to be an EditText.
        this.clearButton = (ImageView) clearView;
        View editView = findViewById(R.id.editTextSearch);
        Checks.checkExpression(editView, "findViewById(...)");
        this.searchEditText = (EditText) editView;
        // The clear button empties the text; each change of the text goes to eventsLiveData.
        this.clearButton.setOnClickListener(v -> searchEditText.getText().clear());
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until setLiveData is called the field is null and edits are not forwarded; they
                // are not replayed later.
                if (eventsLiveData != null) {
                    eventsLiveData.sendEvent(s.toString());
                }
            }
        });
    }

    /**
     * A later call replaces the earlier target, and only the newest one receives further text.
     */
    public final void setLiveData(@NotNull EventTokenData eventTokenData) {
        Checks.checkParameter(eventTokenData, "eventsLiveData");
        this.eventsLiveData = eventTokenData;
    }
}
