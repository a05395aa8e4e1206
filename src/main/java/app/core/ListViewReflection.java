/*
 * Finds three hidden list-selection methods once, at class load, and makes them callable.
 * reflectionAvailable tells callers whether the whole set was obtained.
 */
package app.core;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

// Hidden list selection methods, reached by reflection.
public abstract class ListViewReflection {

  /**
   * True only when all three lookups and setAccessible calls succeeded. Callers should check this
   * flag rather than null-testing a single Method field.
   */
  public static final boolean reflectionAvailable;

  static {
    boolean localReflectionAvailable = false;
    Method localPositionSelector = null;
    Method localSetSelectedPositionInt = null;
    Method localSetNextSelectedPositionInt = null;
    // Lookups run in order, so if a later one throws NoSuchMethodException, the earlier ones keep
    // their Method. For example, positionSelectorMethod can be non-null while reflectionAvailable
    // is false.
    try {
      localPositionSelector =
              AbsListView.class.getDeclaredMethod(
                      "positionSelector",
                      int.class,
                      View.class,
                      boolean.class,
                      float.class,
                      float.class);
      localPositionSelector.setAccessible(true);
      localSetSelectedPositionInt =
              AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
      localSetSelectedPositionInt.setAccessible(true);
      localSetNextSelectedPositionInt =
              AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
      localSetNextSelectedPositionInt.setAccessible(true);
      localReflectionAvailable = true;
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
    // Each final field is assigned exactly once here from its local, whether or not the try
    // finished. Java allows this although the fields are declared below.
    positionSelectorMethod = localPositionSelector;
    setSelectedPositionIntMethod = localSetSelectedPositionInt;
    setNextSelectedPositionIntMethod = localSetNextSelectedPositionInt;
    reflectionAvailable = localReflectionAvailable;
  }

  public static final Method positionSelectorMethod;

  public static final Method setNextSelectedPositionIntMethod;

  public static final Method setSelectedPositionIntMethod;
}
