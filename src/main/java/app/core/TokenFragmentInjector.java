package app.core;

/** FragmentEnterToken's generated injector interface, which HiltFragmentBase casts the fragment component to; nothing is injected through it. */
public interface TokenFragmentInjector {
}
