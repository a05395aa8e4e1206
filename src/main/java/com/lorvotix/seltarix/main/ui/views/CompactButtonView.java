/*
 * Compound control that inflates its own layout and shows an icon, a language label, a vertical
 * level meter and an AI badge. The constructor binds the four child views by id, then applies the
 * optional XML attributes for the icon and the meter's visibility. Afterwards callers set the
 * label through setLanguage, setText or showOff, feed the meter with setLevel and pick the
 * background with setStateInternal. All of these rely on the constructor having inflated the
 * layout and bound the child views first.
 */
package com.lorvotix.seltarix.main.ui.views;

import com.lorvotix.seltarix.main.R.drawable;
import com.lorvotix.seltarix.main.R.id;
import com.lorvotix.seltarix.main.R.layout;
import com.lorvotix.seltarix.main.R.styleable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvotix.seltarix.core.utils.CoreExtKt;
import com.lorvotix.seltarix.main.extensions.StringExtKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompactButtonView extends ConstraintLayout {
    @NotNull
    public static final Companion Companion = new Companion(null);
    public ImageView icon;
    public TextView text;
    public VerticalLevelView verticalLevel;
    public ImageView aiIcon;

    public CompactButtonView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the inflated children its own, which the findViewById calls
        // right after depend on.
        LayoutInflater.from(context).inflate(layout.view_compact_button, this, true);
        icon = (ImageView) findViewById(id.buttonIcon);
        text = (TextView) findViewById(id.buttonText);
        verticalLevel = (VerticalLevelView) findViewById(id.verticalLevel);
        aiIcon = (ImageView) findViewById(id.buttonAIIcon);
        // Without attributes, as when the view is built from code, the icon and meter keep
        // whatever the layout gives them.
        if (attrs != null) {
            Resources.Theme theme = context.getTheme();
            TypedArray array = theme.obtainStyledAttributes(attrs, styleable.CompactButtonView, 0, 0);
            // -1 marks a missing cbv_icon attribute, leaving the layout's icon in place.
            int resourceId = array.getResourceId(styleable.CompactButtonView_cbv_icon, -1);
            if (resourceId != -1) {
                icon.setImageDrawable(AppCompatResources.getDrawable(context, resourceId));
            }
            boolean levelVisible = array.getBoolean(styleable.CompactButtonView_cbv_level_visible, false);
            // GONE, also the result when cbv_level_visible is absent, removes the meter from the
            // layout instead of leaving a blank gap.
            verticalLevel.setVisibility(levelVisible ? View.VISIBLE : View.GONE);
            // The TypedArray must be recycled once read and not used afterwards.
            array.recycle();
        }
    }

    private final void setAiIcon(boolean isVisible) {
        if (isVisible) {
            CoreExtKt.show(aiIcon);
        } else {
            CoreExtKt.hide(aiIcon);
        }
    }

    public final void setLanguage(@NotNull String langName, boolean isAiLanguage) {
        setAiIcon(isAiLanguage);
        text.setText(StringExtKt.formatLanguageName(langName));
    }

    public final void setStateInternal(@NotNull ActiveState state) {
        switch (state) {
            case Active:
                setBackgroundResource(drawable.bg_compact_button_on);
                break;
            case Inactive:
                setBackgroundResource(drawable.bg_compact_button_off);
                break;
            default:
                break;
        }
        // Asks the view to re-evaluate its drawable state after the background swap.
        refreshDrawableState();
    }

    // Has no effect.
    public final void setStateFlag(boolean state) {
    }

    public final void setLevel(float level) {
        verticalLevel.setLevel(level);
    }

    public final void setText(@NotNull String langName) {
        text.setText(StringExtKt.formatLanguageName(langName));
    }

    public final void showOff() {
        // Sets the literal Off without going through formatLanguageName, so getText then returns
        // Off.
        text.setText("Off");
    }

    @NotNull
    public final String getText() {
        return text.getText().toString();
    }

    public enum ActiveState {
        Active,
        Inactive;

        ActiveState() {
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
