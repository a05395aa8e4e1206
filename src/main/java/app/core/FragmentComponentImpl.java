/*
 * One fragment's component in the generated wiring. It implements the fourteen numbered fragment
 * injector interfaces, TokenFragmentInjector, FragmentComponent and ModuleHolder, so a cast to any
 * of them succeeds on the same object. It carries the app component, the view-model map provider
 * and the fragment it was built with.
 */
package app.core;

import androidx.fragment.app.Fragment;

/**
 * Keeps the app component, view-model map provider and fragment in final fields, each set once in
 * the constructor.
 */
public final class FragmentComponentImpl implements FragmentInjectorOne, FragmentInjectorTwo, FragmentInjectorThree, FragmentInjectorFour, FragmentInjectorFive, FragmentInjectorSix, FragmentInjectorSeven, FragmentInjectorEight, FragmentInjectorNine, FragmentInjectorTen, FragmentInjectorEleven, FragmentInjectorTwelve, FragmentInjectorThirteen, FragmentInjectorFourteen, TokenFragmentInjector, FragmentComponent, ModuleHolder {
    public final Fragment fragment;
    public final ViewModelMapProvider hostState;
    public final AppComponent host;

    public FragmentComponentImpl(AppComponent appComponent, RetainedComponent retainedComponent, ViewModelMapProvider viewModelMapProvider, Fragment fragment) {
        this.host = appComponent;
        this.hostState = viewModelMapProvider;
        this.fragment = fragment;
    }
}
