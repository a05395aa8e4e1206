package com.lorvotix.seltarix.main.ui.views;

import app.core.ToggleInitRunnable;
import app.core.ToggleClickListener;
import androidx.transition.ChangeBounds;
import app.core.ToggleTransitionListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.seltarix.seltarix.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Custom toggle with two sides. State=true to the right side.
 * Left/right icons can be set from XML attributes.
 */
@Instrumented
public final class ToggleSwitch extends ConstraintLayout {
  public static final int INITIAL_VALUE = 0;
  public final ConstraintLayout toggleContainer;
  public final ConstraintLayout leftSide;
  public final ConstraintLayout rightSide;
  public final ImageView slideIndicator;
  public final ImageView leftIcon;
  public final ImageView rightIcon;
  public boolean state = true;
  public Function1<Boolean, Unit> stateChangeListener;
  public final int leftIndicatorRes = R.drawable.bg_left_toggle_indicator;
  public final int rightIndicatorRes = R.drawable.bg_right_toggle_indicator;
  public final long animationDuration = 250;

  public ToggleSwitch(@NotNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);

    LayoutInflater.from(context).inflate(R.layout.view_toggle_switch, this, true);
    toggleContainer = findViewById(R.id.toggleSwitchContainer);
    leftSide = findViewById(R.id.leftSideContainer);
    rightSide = findViewById(R.id.rightSideContainer);
    slideIndicator = findViewById(R.id.slideIndicator);
    leftIcon = findViewById(R.id.leftIcon);
    rightIcon = findViewById(R.id.rightIcon);

    // Initialize the indicator
    slideIndicator.setVisibility(View.VISIBLE);
    slideIndicator.setImageResource(leftIndicatorRes);

    post(new ToggleInitRunnable(this, 0));
    post(new ToggleInitRunnable(this, 1));

    // Add click listeners
    toggleContainer.setOnClickListener(new ToggleClickListener(this, 0));
    leftSide.setOnClickListener(new ToggleClickListener(this, 1));
    rightSide.setOnClickListener(new ToggleClickListener(this, 2));

    // Handle XML attributes
    if (attrs != null) {
      TypedArray typedArray =
          context.getTheme().obtainStyledAttributes(attrs, R.styleable.ToggleSwitch, 0, 0);
      try {
        // Default value to true since that's the initial state
        state = typedArray.getBoolean(R.styleable.ToggleSwitch_toggleChecked, true);

        // Get left and right drawables
        Drawable leftDrawable = typedArray.getDrawable(R.styleable.ToggleSwitch_toggleLeftIcon);
        Drawable rightDrawable = typedArray.getDrawable(R.styleable.ToggleSwitch_toggleRightIcon);

        // Apply the drawables
        setLeftDrawable(leftDrawable);
        setRightDrawable(rightDrawable);

        // Set initial state without animation
        setState(state, false);
      } finally {
        typedArray.recycle();
      }
    }
  }

  public final boolean getState() {
    return state;
  }

  /**
   * Only toggle notifies the listener, and it does so after the visuals have been updated with the
   * new value.
   */
  public final void toggle() {
    state = !state;
    setState(state, true);
    Function1<Boolean, Unit> listener = stateChangeListener;
    if (listener != null) {
      listener.invoke(state);
    }
  }

  /**
   * Updates the visuals only. The state field is not written here.
   */
  public final void setState(boolean newState, boolean animate) {
    // Copy the current constraints of the container
    ConstraintSet constraints = new ConstraintSet();
    constraints.clone(toggleContainer);
    slideIndicator.setVisibility(View.VISIBLE);

    // Clear start/end and pin top/bottom to the parent (6 = start, 7 = end, 3 = top, 4 = bottom, 0 = parent)
    constraints.clear(slideIndicator.getId(), 6);
    constraints.clear(slideIndicator.getId(), 7);
    constraints.connect(slideIndicator.getId(), 3, 0, 3);
    constraints.connect(slideIndicator.getId(), 4, 0, 4);

    // In the animated path, the indicator image is not changed here. The transition listener
    // receives newState instead.
    if (animate) {
      // Create and start animation
      // The indicator slides to its new constraints.
      Transition transition = new ChangeBounds();
      transition.setDuration(animationDuration);
      transition.setInterpolator(new AccelerateDecelerateInterpolator());
      transition.addListener(new ToggleTransitionListener(newState, this));

      // Begin the transition
      TransitionManager.beginDelayedTransition(toggleContainer, transition);
    } else {
      // Just set the image without animation
      if (newState) {
        slideIndicator.setImageResource(rightIndicatorRes);
      } else {
        slideIndicator.setImageResource(leftIndicatorRes);
      }
    }

    // Attach the indicator to the selected side
    if (newState) {
      // Move the slide to the right
      constraints.connect(slideIndicator.getId(), 6, rightSide.getId(), 6);
      constraints.connect(slideIndicator.getId(), 7, rightSide.getId(), 7);

      // Update icons - making right selected
      leftIcon.setImageResource(R.drawable.floor_switch_left_ic);
      rightIcon.setImageResource(R.drawable.floor_right_switch_selected_ic);
    } else {
      // Move the slide to the left
      constraints.connect(slideIndicator.getId(), 6, leftSide.getId(), 6);
      constraints.connect(slideIndicator.getId(), 7, leftSide.getId(), 7);

      // Update icons - making left selected
      leftIcon.setImageResource(R.drawable.floor_switch_left_selected_ic);
      rightIcon.setImageResource(R.drawable.floor_right_switch_ic);
    }

    // Apply constraints
    constraints.applyTo(toggleContainer);
    toggleContainer.invalidate();
    slideIndicator.invalidate();
  }

  public final void setLeftDrawable(@Nullable Drawable drawable) {
    leftIcon.setImageDrawable(drawable);
  }

  public final void setRightDrawable(@Nullable Drawable drawable) {
    rightIcon.setImageDrawable(drawable);
  }

  public final void setStateChangeListener(@NotNull Function1<Boolean, Unit> isFloorFLipped) {
    stateChangeListener = isFloorFLipped;
  }
}
