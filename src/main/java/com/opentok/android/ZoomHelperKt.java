/*
 * Provides lazily resolved reflective field access. lazyField defers the lookup until the value is
 * first read; FieldLookup then finds the named field on the object's runtime class and makes it
 * accessible.
 */
package com.opentok.android;

import shared.LambdaBase;
import shared.Lazies;
import shared.LazyValue;
import shared.NoArgFunction;

import java.lang.reflect.Field;

public final class ZoomHelperKt {

  static final LazyValue<Field> lazyField(Object obj, String fieldName) {
    return Lazies.create(new FieldLookup(obj, fieldName));
  }

  private static final class FieldLookup
      extends LambdaBase<Field>
      implements NoArgFunction<Field> {

    public final Object obj;

    public final String fieldName;

    public FieldLookup(Object obj, String fieldName) {
      super(0);
      this.obj = obj;
      this.fieldName = fieldName;
    }

    @Override
    public final Field invoke() {
      try {
        // getDeclaredField sees only fields declared on that exact class, not inherited ones, so a
        // missing name surfaces as NoSuchFieldException on the first read.
        Field f = this.obj.getClass().getDeclaredField(this.fieldName);
        f.setAccessible(true);
        return f;
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
