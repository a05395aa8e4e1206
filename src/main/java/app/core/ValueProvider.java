/*
 * Action whose invoke returns the owner's currentValue() for every kind except 0. The
 * owner-and-scope constructor sets kind to 0 and keeps only the owner.
 */
package app.core;

public final class ValueProvider implements Action {
  public final int kind;
  public final TranslatorViewModel owner;

  public ValueProvider(TranslatorViewModel owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  public ValueProvider(TranslatorViewModel root, OwnerScope scope) {
    kind = 0;
    owner = root;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        throw null;
      case 1:
        return owner.currentValue();
      default:
        return owner.currentValue();
    }
  }
}
