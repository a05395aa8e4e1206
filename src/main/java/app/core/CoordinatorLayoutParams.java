/*
 * Layout parameters for CoordinatorLayout children, carrying gravity, keyline, anchor and
 * inset-edge settings plus an optional behavior. Every constructor sets the same defaults, where
 * -1 means no anchor gravity and no anchor id. The attribute-set constructor also reads these
 * values from XML. When XML names a behavior class, it creates that class reflectively and calls
 * onAttached with these params.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {
    public LayoutBehavior behavior;
    public boolean didBlockInteraction;
    public boolean didBlockAfter;
    public boolean behaviorResolved;
    public int gravity;
    public int keyline;
    public int anchorGravity;
    public int anchorId;
    public View anchorView;
    public View dodgeAnchorView;
    public int insetEdge;
    public int dodgeInsetEdges;
    public int insetLeft;
    public int insetTop;
    public final Rect insetsRect;
    public boolean hasBehavior = false;

    public CoordinatorLayoutParams() {
        // -2 is WRAP_CONTENT for both width and height.
        super(-2, -2);
        gravity = 0;
        keyline = 0;
        anchorGravity = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        insetsRect = new Rect();
    }

    public CoordinatorLayoutParams(CoordinatorLayoutParams baseLayoutParams) {
        super(baseLayoutParams);
        gravity = 0;
        keyline = 0;
        anchorGravity = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        insetsRect = new Rect();
    }

    public CoordinatorLayoutParams(ViewGroup.LayoutParams baseLayoutParams) {
        super(baseLayoutParams);
        gravity = 0;
        keyline = 0;
        anchorGravity = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        insetsRect = new Rect();
    }

    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams mlp) {
        super(mlp);
        gravity = 0;
        keyline = 0;
        anchorGravity = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        insetsRect = new Rect();
    }

    public CoordinatorLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        gravity = 0;
        keyline = 0;
        anchorGravity = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        insetsRect = new Rect();
        // Attributes are read by index: 0 gravity, 1 anchor id, 2 keyline, 3 behavior class, 4
        // dodge inset edges, 5 inset edge, 6 anchor gravity. Missing values keep the defaults set
        // above.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.layoutParams);
        this.gravity = array.getInteger(0, 0);
        this.anchorId = array.getResourceId(1, -1);
        this.keyline = array.getInteger(2, 0);
        this.anchorGravity = array.getInteger(6, -1);
        this.insetEdge = array.getInt(5, 0);
        this.dodgeInsetEdges = array.getInt(4, 0);
        this.hasBehavior = array.hasValue(3);
        LayoutBehavior behavior;
        if (this.hasBehavior) {
            String className = array.getString(3);
            // A behavior attribute that is present but empty sets behavior to null.
            if (TextUtils.isEmpty(className)) {
                behavior = null;
            } else {
                // A leading dot is resolved against the app package, so ".MyBehavior" in package
                // com.example becomes com.example.MyBehavior. A name with no dot gets
                // CoordinatorLayout.E as a prefix when that string is non-empty. A fully qualified
                // name is used unchanged.
                if (className.startsWith(".")) {
                    className = context.getPackageName() + className;
                } else if (className.indexOf('.') < 0) {
                    if (!TextUtils.isEmpty(CoordinatorLayout.E)) {
                        className = CoordinatorLayout.E + '.' + className;
                    }
                }
                try {
                    // Behavior constructors are cached per thread by class name
                    ThreadLocal tl = CoordinatorLayout.G;
                    Map constructors = (Map) tl.get();
                    if (constructors == null) {
                        constructors = new HashMap<>();
                        tl.set(constructors);
                    }
                    Constructor constructor = (Constructor) constructors.get(className);
                    if (constructor == null) {
                        // The constructor taking the CoordinatorLayout.F parameter types is looked
                        // up without initializing the class, then stored in the map. newInstance
                        // then receives the context and attribute set.
                        constructor = Class.forName(className, false, context.getClassLoader()).getConstructor(CoordinatorLayout.F);
                        constructor.setAccessible(true);
                        constructors.put(className, constructor);
                    }
                    behavior = (LayoutBehavior) constructor.newInstance(context, attrs);
                } catch (Exception e) {
                    // Any reflective failure, such as a missing class or a throwing constructor,
                    // is rethrown unchecked with the class name.
                    throw new RuntimeException("Could not inflate Behavior subclass " + className, e);
                }
            }
            this.behavior = behavior;
        }
        array.recycle();
        // onAttached runs only when a behavior exists; without a behavior attribute the field
        // stays null.
        LayoutBehavior current = this.behavior;
        if (current != null) {
            current.onAttached(this);
        }
    }

    /**
     * 0 selects didBlockInteraction, 1 selects didBlockAfter, and any other value returns false.
     */
    public final boolean isBlockingInteraction(int which) {
        if (which == 0) {
            return this.didBlockInteraction;
        }
        if (which != 1) {
            return false;
        }
        return this.didBlockAfter;
    }
}
