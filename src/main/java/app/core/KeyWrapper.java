/*
 * Wraps a KeyMaterial so that equality and hashing delegate to it. Only another instance of
 * exactly this class can compare equal.
 */
package app.core;

public final class KeyWrapper {

  public final KeyMaterial key;

  public KeyWrapper(KeyMaterial key) {
    this.key = key;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object != null && getClass() == object.getClass()) {
      KeyMaterial that = ((KeyWrapper) object).key;
      return this.key.equals(that);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }
}
