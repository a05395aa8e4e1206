/*
 * Abstract BaseScreen subtype that adds only a public no-argument constructor.
 */
package app.core;

public abstract class BaseComponent extends BaseScreen {

  public BaseComponent() {}
}
