/*
 * Drag callback shared by bottom and side sheets: kind 0 casts sheet to BottomSheetBehavior and
 * other kinds to SideSheetBehavior, except that the horizontal drag range takes the side-sheet
 * path only for kind 1. Each override reads the behavior's fields to decide whether a view may be
 * captured, where it may move and which state to request on release, and position changes are
 * passed back to the behavior. sheet must match kind, or the casts throw ClassCastException.
 */
package app.core;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

public final class SheetCallback extends CoroutineCanceller {
    public final int kind;
    public final SheetTarget sheet;

    public SheetCallback(SheetTarget bottomSheetBehavior, int i) {
        this.kind = i;
        this.sheet = bottomSheetBehavior;
    }

    @Override
    public int getViewVerticalDragRange() {
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheet;
                return bottomSheetBehavior.I ? bottomSheetBehavior.V : bottomSheetBehavior.G;
            default:
                return super.getViewVerticalDragRange();
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        switch (this.kind) {
            case 0:
                // Only state 1 has an effect: bottom sheets call K(1) when flag K is set, side
                // sheets call w(1) when g is set.
                if (state == 1) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheet;
                    if (bottomSheetBehavior.K) {
                        bottomSheetBehavior.K(1);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (state == 1) {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                    if (sideSheetBehavior.g) {
                        sideSheetBehavior.w(1);
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top) {
        switch (this.kind) {
            // Bottom sheets forward only the new top to z; left is ignored.
            case 0:
                ((BottomSheetBehavior) this.sheet).z(top);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                // The reference q may be unset or cleared, and without that view or its margin
                // params the margin update is skipped.
                Reference reference = sideSheetBehavior.q;
                View view = reference != null ? (View) reference.get() : null;
                if (view != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    if (marginLayoutParams != null) {
                        // The margins go to a.b0 with the dragged child's left and right, then are
                        // set back on the view so layout sees any change.
                        sideSheetBehavior.a.b0(marginLayoutParams, changedView.getLeft(), changedView.getRight());
                        view.setLayoutParams(marginLayoutParams);
                    }
                }
                // With v empty the callback ends here, so a.k receives left only when v has
                // entries.
                Set set = sideSheetBehavior.v;
                if (set.isEmpty()) {
                    return;
                }
                sideSheetBehavior.a.k(left);
                Iterator it = set.iterator();
                if (it.hasNext()) {
                    throw RangeUtils.createIteratorException(it);
                }
                return;
        }
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheet;
                // target state: 3 expanded, 4 collapsed, 5 hidden, 6 half-expanded
                int targetState = 6;
                // The tree first splits on yvel: a negative value, an upward fling in screen
                // coordinates, takes the last branches, where b alone gives 3 and otherwise a top
                // at or above E gives 3; any path that assigns nothing leaves 6.
                if (!(yvel < 0.0f)) {
                    if (bottomSheetBehavior.I && bottomSheetBehavior.L(releasedChild, yvel)) {
                        if (!(Math.abs(xvel) < Math.abs(yvel)) || !(yvel > bottomSheetBehavior.d)) {
                            if (releasedChild.getTop() <= (bottomSheetBehavior.D() + bottomSheetBehavior.V) / 2) {
                                if (bottomSheetBehavior.b || Math.abs(releasedChild.getTop() - bottomSheetBehavior.D()) < Math.abs(releasedChild.getTop() - bottomSheetBehavior.E)) {
                                    targetState = 3;
                                }
                            } else {
                                targetState = 5;
                            }
                        } else {
                            targetState = 5;
                        }
                    } else if (yvel != 0.0f && !(Math.abs(xvel) > Math.abs(yvel))) {
                        // A non-zero yvel at least as large as xvel in magnitude gives 4 when b is
                        // set or the top is no nearer E than G, else 6.
                        int top;
                        if (bottomSheetBehavior.b || !(Math.abs((top = releasedChild.getTop()) - bottomSheetBehavior.E) < Math.abs(top - bottomSheetBehavior.G))) {
                            targetState = 4;
                        }
                    } else {
                        // Zero or mostly horizontal velocity settles by position: with b, the
                        // nearer of field D and G gives 3 or 4; without b, a top above E gives 3
                        // only when top is below its distance to G, else a top at or below E gives
                        // 4 unless nearer E. Example: E 400, G 800: top 700 gives 4, top 500 stays
                        // 6.
                        int top = releasedChild.getTop();
                        if (bottomSheetBehavior.b) {
                            if (Math.abs(top - bottomSheetBehavior.D) < Math.abs(top - bottomSheetBehavior.G)) {
                                targetState = 3;
                            } else {
                                targetState = 4;
                            }
                        } else if (top < bottomSheetBehavior.E) {
                            if (top < Math.abs(top - bottomSheetBehavior.G)) {
                                targetState = 3;
                            }
                        } else if (!(Math.abs(top - bottomSheetBehavior.E) < Math.abs(top - bottomSheetBehavior.G))) {
                            targetState = 4;
                        }
                    }
                } else if (!bottomSheetBehavior.b) {
                    int top = releasedChild.getTop();
                    SystemClock.uptimeMillis();
                    if (top <= bottomSheetBehavior.E) {
                        targetState = 3;
                    }
                } else {
                    targetState = 3;
                }
                bottomSheetBehavior.M(releasedChild, targetState, true);
                return;
            default:
                // The nested conditional gives 3 when a.L(xvel) holds; else, when a.Y holds, 5 if
                // a.N or a.M holds and 3 if not; else zero or mostly vertical velocity picks 3
                // when the child's left is nearer a.B() than a.C(), 5 otherwise, and mostly
                // horizontal velocity gives 5.
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                // target state: 3 expanded, 5 hidden
                int left = !sideSheetBehavior.a.L(xvel) ? sideSheetBehavior.a.Y(releasedChild, xvel) ? sideSheetBehavior.a.N(xvel, yvel) || sideSheetBehavior.a.M(releasedChild) ? 5 : 3 : (xvel == 0.0f || !(Math.abs(xvel) > Math.abs(yvel))) ? Math.abs(releasedChild.getLeft() - sideSheetBehavior.a.B()) < Math.abs(releasedChild.getLeft() - sideSheetBehavior.a.C()) ? 3 : 5 : 5 : 3;
                sideSheetBehavior.y(releasedChild, left, true);
                return;
        }
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        Reference reference;
        Reference scrollingReference;
        View scrollingChild;
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheet;
                // Capture is refused while N is 1 or d0 is set, and in state 3 also when the
                // pointer is b0 and the view in X can still scroll up, leaving the gesture to that
                // view.
                int state = bottomSheetBehavior.N;
                if (state != 1 && !bottomSheetBehavior.d0) {
                    if (state == 3 && bottomSheetBehavior.b0 == pointerId && (scrollingReference = bottomSheetBehavior.X) != null && (scrollingChild = (View) scrollingReference.get()) != null && scrollingChild.canScrollVertically(-1)) {
                        return false;
                    }
                    SystemClock.uptimeMillis();
                    // Otherwise only the view held by W is captured; an unset or cleared reference
                    // refuses every child.
                    Reference viewReference = bottomSheetBehavior.W;
                    return viewReference != null && viewReference.get() == child;
                }
                return false;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                // Side sheets capture only the view held by p, and nothing while h is 1.
                return (sideSheetBehavior.h == 1 || (reference = sideSheetBehavior.p) == null || reference.get() != child) ? false : true;
        }
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int intends) {
        switch (this.kind) {
            case 0:
                // Bottom sheets keep their current left; side sheets pass the intended left to
                // coerceInInt with a.E() and a.D() as bounds.
                return child.getLeft();
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                return ImageViewStyler.coerceInInt(intends, sideSheetBehavior.a.E(), sideSheetBehavior.a.D());
        }
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        switch (this.kind) {
            // Only kind 1 reports l plus o_2; any other kind uses the superclass range.
            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                return sideSheetBehavior.l + sideSheetBehavior.o_2;
            default:
                return super.getViewHorizontalDragRange(child);
        }
    }

    @Override
    public final int clampViewPositionVertical(View child, int intends) {
        switch (this.kind) {
            case 0:
                // Bottom sheets pass the intended top with D() and the vertical drag range as
                // bounds; side sheets keep their current top.
                return ImageViewStyler.coerceInInt(intends, ((BottomSheetBehavior) this.sheet).D(), getViewVerticalDragRange());
            default:
                return child.getTop();
        }
    }
}
