package app.core;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.EntryPoints;

import java.util.Map;

/** Helpers the generated fragment bases share. */
public final class SharedHelpers {
    private SharedHelpers() {
    }

    /**
     * A fragment's view-model factory: the view models of the generated wiring come from its
     * activity's key map and component builder, any other from the fragment's default factory.
     */
    public static ViewModelProvider.Factory createViewModelFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        CardHolder factoryParts = ((ViewModelMapProvider) EntryPoints.get(fragment.requireActivity(), FragmentEntryPoint.class)).buildMap();
        return new InjectingViewModelFactory((Map) factoryParts.first, delegate, (CardHolder) factoryParts.second);
    }
}
