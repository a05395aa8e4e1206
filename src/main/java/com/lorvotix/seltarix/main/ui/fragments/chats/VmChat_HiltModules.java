/*
 * Holds the two binding modules for VmChat: BindsModule binds a VmChat as a ViewModel through its
 * abstract binds method, and KeyModule.provide always returns true.
 */
package com.lorvotix.seltarix.main.ui.fragments.chats;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VmChat_HiltModules {
    private VmChat_HiltModules() {
    }

    @Instrumented
    public abstract static class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(VmChat vm);
    }

    @Instrumented
    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
