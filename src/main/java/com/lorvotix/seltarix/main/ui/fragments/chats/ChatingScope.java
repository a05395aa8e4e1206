package com.lorvotix.seltarix.main.ui.fragments.chats;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Qualifiers that keep apart the two chat providers built with the same setup; kept at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
@Instrumented
public @interface ChatingScope {
    /**
     * Marks the chat provider built by ChatModuleVm
     **/
    @Retention(RetentionPolicy.RUNTIME)
    @Instrumented
    @interface Vm {
    }

    /**
     * Marks the chat provider built by ChatModuleView
     **/
    @Retention(RetentionPolicy.RUNTIME)
    @Instrumented
    @interface View {
    }
}
