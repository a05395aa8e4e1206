/*
 * Provides the Boolean from VmChat_HiltModules.KeyModule.provide, which is always true, through
 * one shared factory. create returns the single instance held by InstanceHolder, which is built
 * when that holder class is first loaded.
 */
package com.lorvotix.seltarix.main.ui.fragments.chats;

import javax.inject.Provider;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VmChat_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static VmChat_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return VmChat_HiltModules.KeyModule.provide();
    }

    @Instrumented
    public static final class InstanceHolder {
        static final VmChat_HiltModules_KeyModule_ProvideFactory INSTANCE = new VmChat_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
