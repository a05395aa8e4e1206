/*
 * Ties a target's registration with ThemeManager to a view's window attachment. An instance is set
 * on a view as its attach-state listener: on attach it registers target with ThemeManager, and on
 * detach it removes the same target. The kind number chooses which addListener or removeListener
 * overload is called, by casting target to ViewAttachAction, ButtonThemeAction, ThemeStyleApplier
 * or Function1. Both switches map each kind to the same type, so a target added on attach is
 * removed through the matching overload on detach.
 */
package app.core;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * One class serves several listener types. The creator must pass a target whose runtime type
 * matches the cast that kind selects, or attach throws ClassCastException.
 */
public final class AttachStateListener2 implements View.OnAttachStateChangeListener {
	/**
	 * Kinds 0, 1, 3 and 19 mean ViewAttachAction, 8 means ButtonThemeAction, and 9, 10 and 13 to
	 * 15 mean ThemeStyleApplier. Every other value, including the unlisted 7, 12 and 16 to 18, is
	 * cast to Function1.
	 */
	public final int kind;
	/**
	 * Held for the listener's lifetime so that detach hands ThemeManager the very object that
	 * attach registered.
	 */
	public final Object target;

	public AttachStateListener2(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onViewAttachedToWindow(View v) {
		// Each case returns right after its single call, so no kind registers target twice.
		switch(this.kind) {
		case 0:
			ThemeManager.addListener((ViewAttachAction)this.target);
			return;
		case 1:
			ThemeManager.addListener((ViewAttachAction)this.target);
			return;
		case 2:
			ThemeManager.addListener((Function1)this.target);
			return;
		case 3:
			ThemeManager.addListener((ViewAttachAction)this.target);
			return;
		case 4:
			ThemeManager.addListener((Function1)this.target);
			return;
		case 5:
			ThemeManager.addListener((Function1)this.target);
			return;
		case 6:
			ThemeManager.addListener((Function1)this.target);
			return;
		case 8:
			ThemeManager.addListener((ButtonThemeAction)this.target);
			return;
		case 9:
			ThemeManager.addListener((ThemeStyleApplier)this.target);
			return;
		case 10:
			ThemeManager.addListener((ThemeStyleApplier)this.target);
			return;
		case 11:
			ThemeManager.addListener((Function1)this.target);
			return;
		case 13:
			ThemeManager.addListener((ThemeStyleApplier)this.target);
			return;
		case 14:
			ThemeManager.addListener((ThemeStyleApplier)this.target);
			return;
		case 15:
			ThemeManager.addListener((ThemeStyleApplier)this.target);
			return;
		case 19:
			ThemeManager.addListener((ViewAttachAction)this.target);
			return;
		case 20:
			ThemeManager.addListener((Function1)this.target);
			return;
		case 21:
			ThemeManager.addListener((Function1)this.target);
			return;
		case 22:
			ThemeManager.addListener((Function1)this.target);
			return;
		case 23:
			ThemeManager.addListener((Function1)this.target);
			return;
		case 24:
			ThemeManager.addListener((Function1)this.target);
			return;
		case 25:
			ThemeManager.addListener((Function1)this.target);
			return;
		case 26:
			ThemeManager.addListener((Function1)this.target);
			return;
		case 27:
			ThemeManager.addListener((Function1)this.target);
			return;
		case 28:
			ThemeManager.addListener((Function1)this.target);
			return;
		// Kinds above 28 and negative kinds are treated as a theme listener (Function1).
		default:
			ThemeManager.addListener((Function1)this.target);
		}
	}

	@Override
	public final void onViewDetachedFromWindow(View v) {
		// Mirrors the attach switch case for case. A kind changed in one switch must be changed in
		// the other, or detach casts to a different type than attach used.
		switch(this.kind) {
		case 0:
			ThemeManager.removeListener((ViewAttachAction)this.target);
			return;
		case 1:
			ThemeManager.removeListener((ViewAttachAction)this.target);
			return;
		case 2:
			ThemeManager.removeListener((Function1)this.target);
			return;
		case 3:
			ThemeManager.removeListener((ViewAttachAction)this.target);
			return;
		case 4:
			ThemeManager.removeListener((Function1)this.target);
			return;
		case 5:
			ThemeManager.removeListener((Function1)this.target);
			return;
		case 6:
			ThemeManager.removeListener((Function1)this.target);
			return;
		case 8:
			ThemeManager.removeListener((ButtonThemeAction)this.target);
			return;
		case 9:
			ThemeManager.removeListener((ThemeStyleApplier)this.target);
			return;
		case 10:
			ThemeManager.removeListener((ThemeStyleApplier)this.target);
			return;
		case 11:
			ThemeManager.removeListener((Function1)this.target);
			return;
		case 13:
			ThemeManager.removeListener((ThemeStyleApplier)this.target);
			return;
		case 14:
			ThemeManager.removeListener((ThemeStyleApplier)this.target);
			return;
		case 15:
			ThemeManager.removeListener((ThemeStyleApplier)this.target);
			return;
		case 19:
			ThemeManager.removeListener((ViewAttachAction)this.target);
			return;
		case 20:
			ThemeManager.removeListener((Function1)this.target);
			return;
		case 21:
			ThemeManager.removeListener((Function1)this.target);
			return;
		case 22:
			ThemeManager.removeListener((Function1)this.target);
			return;
		case 23:
			ThemeManager.removeListener((Function1)this.target);
			return;
		case 24:
			ThemeManager.removeListener((Function1)this.target);
			return;
		case 25:
			ThemeManager.removeListener((Function1)this.target);
			return;
		case 26:
			ThemeManager.removeListener((Function1)this.target);
			return;
		case 27:
			ThemeManager.removeListener((Function1)this.target);
			return;
		case 28:
			ThemeManager.removeListener((Function1)this.target);
			return;
		default:
			ThemeManager.removeListener((Function1)this.target);
		}
	}
}
