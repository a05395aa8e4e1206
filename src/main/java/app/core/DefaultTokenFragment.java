/*
 * Concrete subclass that adds nothing to ConverterRegistryFactory, so it behaves like its parent.
 */
package app.core;

public final class DefaultTokenFragment extends ConverterRegistryFactory {

}
