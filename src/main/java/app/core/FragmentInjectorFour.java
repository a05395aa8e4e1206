package app.core;

/** One of the fragment component's generated injector interfaces (a fragment's GeneratedInjector); nothing is injected through it. */
public interface FragmentInjectorFour {
}
