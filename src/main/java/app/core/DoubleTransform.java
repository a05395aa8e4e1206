/*
 * Single-method interface that maps one double value to another double.
 */
package app.core;

public interface DoubleTransform {
    double transform(double v);
}
