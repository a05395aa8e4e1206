/*
 * Holds the same VmChat class name string as the binds key, so both keys name one class; a rename
 * must update both strings.
 */
package com.lorvotix.seltarix.main.ui.fragments.chats;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VmChat_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.lorvotix.seltarix.main.ui.fragments.chats.VmChat";
    // Keeps the VmChat type referenced.
    static VmChat keepFieldType;
}
