package app.core;

/**
 * Empty interface that declares no methods.
 */
public interface Marker5 {

}
