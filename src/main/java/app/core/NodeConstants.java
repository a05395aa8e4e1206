/*
 * Interface that holds one shared constant, DEFAULT, taken from a Compose UI node class.
 */
package app.core;

public interface NodeConstants {
    androidx.compose.ui.node.d DEFAULT = androidx.compose.ui.node.d.a;
}
