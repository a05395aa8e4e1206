/*
 * Keeps app-wide theme state in static fields: the current theme, which starts as Light, and a set
 * of listeners. Listeners can be added or removed only while listenersEnabled is true.
 */
package app.core;

import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;

import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function1;

public abstract class ThemeManager {

   /**
    * A LinkedHashSet keeps listeners in insertion order, and adding the same listener twice stores
    * it once.
    */
   public static final LinkedHashSet listeners;
   public static SeltarixThemeManager.AppTheme currentTheme;
   /**
    * When false, add and remove are silently ignored, so the set stays frozen.
    */
   public static boolean listenersEnabled;

   static {
      listeners = new LinkedHashSet();
      currentTheme = SeltarixThemeManager.AppTheme.Light;
      listenersEnabled = true;
   }

   public static void addListener(Function1 listener) {
      // A null listener is rejected before the enabled flag is checked.
      Checks.checkNotNullParameter(listener, "listener");
      if (listenersEnabled) {
         listeners.add(listener);
      }
   }

   public static SeltarixThemeManager.AppTheme getCurrentTheme() {
      return currentTheme;
   }

   public static void removeListener(Function1 listener) {
      Checks.checkNotNullParameter(listener, "listener");
      if (listenersEnabled) {
         listeners.remove(listener);
      }
   }
}
