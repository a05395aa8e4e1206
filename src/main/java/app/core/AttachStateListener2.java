package app.core;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

/**
 * One listener for many targets, where kind picks the target's type and the attach and detach
 * work. Most kinds register the target with ThemeManager on attach and remove it on detach. A
 * target of the wrong type for its kind fails the cast.
 */
public final class AttachStateListener2 implements View.OnAttachStateChangeListener {
	public final int kind;
	public final Object target;

	public AttachStateListener2(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onViewAttachedToWindow(View v) {
		switch(this.kind) {
		case 0:
			ThemeManager.addListener((ViewAttachAction)this.target);
			return;
		case 1:
			ThemeManager.addListener((ViewAttachAction)this.target);
			return;
		case 2:
			ThemeManager.addListener((ThemeAwareView)this.target);
			return;
		case 3:
			ThemeManager.addListener((ViewAttachAction)this.target);
			return;
		case 4:
			ThemeManager.addListener((ThemeAwareView)this.target);
			return;
		case 5:
			ThemeManager.addListener((ThemeAwareView)this.target);
			return;
		case 6:
			ThemeManager.addListener((ThemeAwareView)this.target);
			return;
		// Kind 7 does its work only on detach.
		case 7:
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
			ThemeManager.addListener((ThemeAwareComponent)this.target);
			return;
		case 12:
			// Kind 12 adds the listener only while still attached and once both the listener and
			// the manager exist.
			EndIconLayout host = (EndIconLayout)this.target;
			AccessibilityManager manager = host.accessibilityManager;
			if (host.touchExplorationListener != null && manager != null && host.isAttachedToWindow()) {
				manager.addTouchExplorationStateChangeListener(host.touchExplorationListener);
			}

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
		case 16:
			View view = (View)this.target;
			// Kind 16 removes itself first, so insets are requested only on the first attach. Its
			// detach branch does nothing.
			view.removeOnAttachStateChangeListener(this);
			ViewInsetsHelper.requestApplyInsets(view);
			return;
		// Kinds 17 and 18 only act on detach.
		case 17:
			return;
		case 18:
			return;
		case 19:
			ThemeManager.addListener((ViewAttachAction)this.target);
			return;
		case 20:
			ThemeManager.addListener((ThemeAwareView)this.target);
			return;
		case 21:
			ThemeManager.addListener((ThemeAwareView)this.target);
			return;
		case 22:
			ThemeManager.addListener((ThemeAwareView)this.target);
			return;
		case 23:
			ThemeManager.addListener((ThemeAwareView)this.target);
			return;
		case 24:
			ThemeManager.addListener((ThemeAwareView)this.target);
			return;
		case 25:
			ThemeManager.addListener((ThemeAwareView)this.target);
			return;
		case 26:
			ThemeManager.addListener((ThemeAwareView)this.target);
			return;
		case 27:
			ThemeManager.addListener((ThemeAwareView)this.target);
			return;
		case 28:
			ThemeManager.addListener((ThemeAwareView)this.target);
			return;
		// Kinds above 28 and negative kinds are treated as a ThemeAwareView.
		default:
			ThemeManager.addListener((ThemeAwareView)this.target);
		}
	}

	/**
	 * Every kind here must undo what its attach branch registered, or the target stays registered
	 * after detach.
	 */
	@Override
	public final void onViewDetachedFromWindow(View v) {
		switch(this.kind) {
		case 0:
			ThemeManager.removeListener((ViewAttachAction)this.target);
			return;
		case 1:
			ThemeManager.removeListener((ViewAttachAction)this.target);
			return;
		case 2:
			ThemeManager.removeListener((ThemeAwareView)this.target);
			return;
		case 3:
			ThemeManager.removeListener((ViewAttachAction)this.target);
			return;
		case 4:
			ThemeManager.removeListener((ThemeAwareView)this.target);
			return;
		case 5:
			ThemeManager.removeListener((ThemeAwareView)this.target);
			return;
		case 6:
			ThemeManager.removeListener((ThemeAwareView)this.target);
			return;
		case 7:
			MenuPopup popup = (MenuPopup)this.target;
			if (popup.treeObserver != null) {
				// A ViewTreeObserver that is no longer alive cannot remove listeners, so it is
				// swapped for the view's current one before removing.
				if (!popup.treeObserver.isAlive()) {
					popup.treeObserver = v.getViewTreeObserver();
				}

				popup.treeObserver.removeGlobalOnLayoutListener(popup.globalLayoutListener);
			}

			// Kind 7 unregisters itself, so its detach work runs once.
			v.removeOnAttachStateChangeListener(this);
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
			ThemeManager.removeListener((ThemeAwareComponent)this.target);
			return;
		case 12:
			// Kind 12 keeps the listener field, so the next attach can add it again.
			EndIconLayout host = (EndIconLayout)this.target;
			AccessibilityManager.TouchExplorationStateChangeListener explorationListener = host.touchExplorationListener;
			if (explorationListener != null) {
				AccessibilityManager manager = host.accessibilityManager;
				if (manager != null) {
					manager.removeTouchExplorationStateChangeListener(explorationListener);
				}
			}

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
		case 16:
			return;
		case 17:
			HideBottomViewOnScrollBehavior behavior = (HideBottomViewOnScrollBehavior)this.target;
			TouchExplorationCallback touchListener = behavior.h;
			if (touchListener != null) {
				AccessibilityManager manager = behavior.g;
				if (manager != null) {
					manager.removeTouchExplorationStateChangeListener(touchListener);
					// The field is cleared only after a real removal; with no manager it is kept.
					behavior.h = null;
					return;
				}
			}

			return;
		case 18:
			HideViewOnScrollBehavior behavior2 = (HideViewOnScrollBehavior)this.target;
			// Reuses the variable declared under kind 17, since all cases share one switch scope.
			// Removing or reordering that case breaks this line.
			touchListener = behavior2.c;
			if (touchListener != null) {
				AccessibilityManager manager = behavior2.b;
				if (manager != null) {
					manager.removeTouchExplorationStateChangeListener(touchListener);
					behavior2.c = null;
					return;
				}
			}

			return;
		case 19:
			ThemeManager.removeListener((ViewAttachAction)this.target);
			return;
		case 20:
			ThemeManager.removeListener((ThemeAwareView)this.target);
			return;
		case 21:
			ThemeManager.removeListener((ThemeAwareView)this.target);
			return;
		case 22:
			ThemeManager.removeListener((ThemeAwareView)this.target);
			return;
		case 23:
			ThemeManager.removeListener((ThemeAwareView)this.target);
			return;
		case 24:
			ThemeManager.removeListener((ThemeAwareView)this.target);
			return;
		case 25:
			ThemeManager.removeListener((ThemeAwareView)this.target);
			return;
		case 26:
			ThemeManager.removeListener((ThemeAwareView)this.target);
			return;
		case 27:
			ThemeManager.removeListener((ThemeAwareView)this.target);
			return;
		case 28:
			ThemeManager.removeListener((ThemeAwareView)this.target);
			return;
		default:
			ThemeManager.removeListener((ThemeAwareView)this.target);
		}
	}
}
