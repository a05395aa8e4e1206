package app.core;

/** FragmentActiveDirectory's generated injector interface, which InjectedFragment casts the fragment component to; nothing is injected through it. */
public interface FragmentComponent {
}
