/*
 * Adapts a HostActivity to the host-side interfaces a fragment host needs by forwarding each call
 * to the wrapped activity. Listener add and remove calls, view lookup, the fragment manager holder
 * and the view model store are forwarded as method calls. The lifecycle, saved state registry and
 * result registry are read straight from the activity's fields. The fragment view created callback
 * does nothing. Nothing is cached, so every result reflects the activity at the moment of the
 * call.
 */
package app.core;

import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

public final class HostActivityWrapper extends HostCallbackBase implements ConfigurationListenerSource,
        TrimMemoryListenerSource, MultiWindowListenerSource, PictureInPictureListenerSource, ViewModelStoreHolder,
        DispatcherOwner, ResultRegistryHolder, SavedStateHolder, FragmentLifecycleListener, MenuProviderHost {
    public final HostActivity host;

    public HostActivityWrapper(HostActivity delegate) {
        super(delegate);
        this.host = delegate;
    }

    /**
     * Has no effect, so a registered wrapper ignores fragment view creation.
     */
    @Override
    public final void onFragmentViewCreated(androidx.fragment.app.v fragmentManager, Fragment f) {
    }

    @Override
    public final HostDispatcher getFragmentManagerHolder() {
        return this.host.getFragmentManagerHolder();
    }

    @Override
    public final void addConfigurationListener(ConsumerCallback listener) {
        this.host.addConfigurationListener(listener);
    }

    @Override
    public final View findViewById(int i) {
        return this.host.findViewById(i);
    }

    @Override
    public final void addMultiWindowListener(ConsumerCallback listener) {
        this.host.addMultiWindowListener(listener);
    }

    @Override
    public final void addPictureInPictureListener(ConsumerCallback listener) {
        this.host.addPictureInPictureListener(listener);
    }

    @Override
    public final void addTrimMemoryListener(ConsumerCallback listener) {
        this.host.addTrimMemoryListener(listener);
    }

    @Override
    public final HostLifecycle getLifecycle() {
        // Returns the activity's own lifecycle field, so observers attach to the activity's
        // lifecycle object itself.
        return this.host.lifecycle;
    }

    @Override
    public final StateRegistry getSavedStateRegistry() {
        // Reached through the activity's saved state controller.
        return this.host.savedStateController.registry;
    }

    @Override
    public final ModelStore getViewModelStore() {
        return this.host.getViewModelStore();
    }

    @Override
    public final ResultRegistry getActivityResultRegistry() {
        return this.host.resultRegistry;
    }

    @Override
    public final void removeConfigurationListener(ConsumerCallback listener) {
        this.host.removeConfigurationListener(listener);
    }

    @Override
    public final void removeMultiWindowListener(ConsumerCallback listener) {
        this.host.removeMultiWindowListener(listener);
    }

    @Override
    public final void addMenuProvider(MenuEntryProvider listener) {
        this.host.addMenuProvider(listener);
    }

    @Override
    public final void removePictureInPictureListener(ConsumerCallback listener) {
        this.host.removePictureInPictureListener(listener);
    }

    @Override
    public final void removeTrimMemoryListener(ConsumerCallback listener) {
        this.host.removeTrimMemoryListener(listener);
    }

    @Override
    public final void removeMenuProvider(MenuEntryProvider listener) {
        this.host.removeMenuProvider(listener);
    }

    /**
     * True only when the activity has a window and that window has already created its decor view;
     * peekDecorView does not create one.
     */
    @Override
    public final boolean hasDecorView() {
        Window window = this.host.getWindow();
        return (window == null || window.peekDecorView() == null) ? false : true;
    }
}
