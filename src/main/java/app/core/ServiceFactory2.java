/*
 * A provider whose kind selects what get builds, making a new object on each call. Kind 0 needs
 * both providers to be InstanceProviders and builds a ContextService from the first one's Context
 * and the second one's value. Any other kind builds a ServiceBundle that receives the second
 * provider itself rather than its value.
 */
package app.core;

import android.content.Context;

import javax.inject.Provider;

public final class ServiceFactory2 implements Provider {
    public final DependencyProvider firstProvider;
    public final int kind;
    public final DependencyProvider secondProvider;

    public ServiceFactory2(DependencyProvider firstProvider, DependencyProvider secondProvider, int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new ContextService((Context) ((InstanceProvider) this.firstProvider).instance, (ViewBindingDelegate) ((InstanceProvider) this.secondProvider).get());
            default:
                return new ServiceBundle(new SequenceCounter(0), new ViewFactory(28), DefaultSettings.DEFAULT, (ServiceConfig) this.firstProvider.get(), this.secondProvider);
        }
    }
}
