package app.core;

/** Entry point the generated wiring looks up on a component; callers cast the result to the component itself. */
public interface AppComponentHolder {
}
