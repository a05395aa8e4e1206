/*
 * Declares one factory method that produces an Action from its single argument.
 */
package app.core;

public interface RippleFactory {
    Action createRipple(androidx.compose.ui.platform.a platformView);
}
