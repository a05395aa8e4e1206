/*
 * Pass that writes just the instruction's first argument to the destination and ignores the other
 * inputs.
 */
package app.core;

public final class IndexedArgPass extends ArgPass {

  /**
   * Shared instance built with 0, 1, 1.
   */
  public static final IndexedArgPass INSTANCE = new IndexedArgPass(0, 1, 1);

  public IndexedArgPass(int first, int second, int third) {
    super(first, second, third);
  }

  @Override
  public final void apply(Instruction instruction, ExtraProperties xtraProperties, Destination destination, PassState animation, PassOptions navOptions) {
    destination.put(instruction.argument(0));
  }
}
