/*
 * Picks, once at class load, the DelayProvider kept in mainDispatcher. It uses
 * MainDispatcherHolder's handler only when the system property kotlinx.coroutines.main.delay
 * parses as true and that handler is non-null. Otherwise it uses FallbackExecutor.INSTANCE.
 */
package app.core;

public abstract class DispatcherHolder {
  public static final DelayProvider mainDispatcher;

  // The main dispatcher is only used when "kotlinx.coroutines.main.delay" is set to true.
  static {
    int threadCount = CoroutineProperties.threadCount;
    String value = null;
    try {
      value = System.getProperty("kotlinx.coroutines.main.delay");
    } catch (SecurityException e) {
    }

    DelayProvider result;
    // A missing property, an unreadable one or any text other than a case-insensitive "true" (for
    // example "yes") takes the fallback branch.
    if (value != null ? !Boolean.parseBoolean(value) : true) {
      result = FallbackExecutor.INSTANCE;
    } else {
      DispatcherContext defaultContext = DispatcherRegistry.defaultDispatcher;
      HandlerHolder handler = MainDispatcherHolder.dispatcher;
      result = handler;
      HandlerHolder inner = handler != null ? handler.inner : null;
      if (result == null) {
        result = FallbackExecutor.INSTANCE;
      }
    }

    mainDispatcher = result;
  }
}
