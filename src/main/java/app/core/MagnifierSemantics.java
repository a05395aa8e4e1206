/*
 * Holds one shared semantics key named for the magnifier's position in root.
 */
package app.core;

public abstract class MagnifierSemantics {
    public static final androidx.compose.ui.semantics.f MAGNIFIER_POSITION_IN_ROOT_KEY = new androidx.compose.ui.semantics.f("MagnifierPositionInRoot");
}
