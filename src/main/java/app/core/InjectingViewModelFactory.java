package app.core;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import java.util.Map;

/**
 * The activity's and fragments' view-model factory: a view model of the generated wiring (its class is
 * a key) is built through a new view-model component, any other through the default factory.
 */
public final class InjectingViewModelFactory implements ViewModelProvider.Factory {
    public final Map<Class<?>, Boolean> keys;
    public final ViewModelProvider.Factory delegate;
    public final CardHolder componentBuilder;

    public InjectingViewModelFactory(Map<Class<?>, Boolean> keys, ViewModelProvider.Factory delegate, CardHolder componentBuilder) {
        this.keys = keys;
        this.delegate = delegate;
        this.componentBuilder = componentBuilder;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        if (keys.containsKey(modelClass)) {
            return (T) new SwitchingViewModelFactory(1, componentBuilder).create(modelClass, extras);
        }
        return delegate.create(modelClass, extras);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return create(modelClass, new MutableCreationExtras());
    }
}
