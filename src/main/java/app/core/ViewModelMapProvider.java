package app.core;

import com.google.common.collect.ImmutableMap;
import com.lorvotix.seltarix.main.ui.fragments.chats.VmChat_HiltModules;
import com.lorvotix.seltarix.main.ui.fragments.chats.VmChat_HiltModules_KeyModule_Provide_LazyMapKey;

/**
 * Builds the string-keyed map of view-model entries, plus a card holding the component and module
 * that back them.
 */
public final class ViewModelMapProvider extends ViewModelScopeComponent {

    public final AppComponent providers;
    public final ViewModelMapProvider self = this;
    public final RetainedComponent lazyModule;

    public ViewModelMapProvider(AppComponent providerCache, RetainedComponent lazyModule) {
        this.providers = providerCache;
        this.lazyModule = lazyModule;
    }

    public final CardHolder buildMap() {
        // 19 matches the number of entries added below. Adding more entries only costs the builder
        // a resize.
        ArgumentChecks.checkNonNegative(19, "expectedSize");
        com.google.common.collect.a builder = new com.google.common.collect.a(19);

        // The field reads keep the key classes referenced.
        int keptJson = JsonDefaults.keepFieldType;
        builder.b("com.lorvotix.seltarix.main.roles.main.VMMain", true);
        int keptKeys = KeyHolder.keepFieldType;
        builder.b("Axo5dsjZks.rb4", true);
        int keptKeysAgain = KeyHolder.keepFieldType;
        builder.b("com.lorvotix.seltarix.authorization.interaction.vm.c", true);
        int keptRuntime = RuntimeHelpers.keepFieldType;
        builder.b("com.lorvotix.seltarix.main.roles.audience.interaction.b", true);
        int keptBundle = BundleUtils.keepFieldType;
        builder.b("com.lorvotix.seltarix.main.roles.audience.interaction.a", true);
        int keptShape = BaseShape.keepFieldType;
        builder.b("Axo5dsjZks.og4", true);
        int keptAssertions = AssertionHelpers.keepFieldType;
        builder.b("Axo5dsjZks.ug4", true);
        int keptResources = ResourceUtils.keepFieldType;
        builder.b("com.lorvotix.seltarix.main.roles.captions.interaction.b", true);
        // This is the only entry whose key and value come from generated module code instead of a
        // literal string and true.
        builder.b(VmChat_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VmChat_HiltModules.KeyModule.provide());
        int keptNavigation = NavOptionsFactory.keepFieldType;
        builder.b("com.lorvotix.seltarix.authorization.interaction.vm.d", true);
        int keptCompose = ComposeUtils.keepFieldType;
        builder.b("Axo5dsjZks.vg4", true);
        builder.b("com.lorvotix.seltarix.main.roles.interpreter.interaction.b", true);
        builder.b("com.lorvotix.seltarix.authorization.interaction.vm.e", true);
        builder.b("com.lorvotix.seltarix.app.b", true);
        builder.b("com.lorvotix.seltarix.main.roles.rmtc.interaction.c", true);
        builder.b("com.lorvotix.seltarix.main.roles.speaker.interaction.b", true);
        builder.b("Axo5dsjZks.ph4", true);
        builder.b("Axo5dsjZks.th4", true);
        builder.b("com.lorvotix.seltarix.main.roles.translator.n", true);

        ImmutableMap map = builder.a();
        ClassKeyMap publicMap = new ClassKeyMap(map);

        Object marker = CardHolder.marker;
        RetainedComponent module = this.lazyModule;
        AppComponent component = this.providers;
        // The returned card wraps the public map together with an inner card that holds the app
        // component and the retained module.
        CardHolder privateCard = new CardHolder(21, component, module);

        return new CardHolder(23, publicMap, privateCard);
    }
}
