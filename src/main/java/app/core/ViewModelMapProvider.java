/*
 * Builds the view model key map plus a linked component holder. buildMap puts 19 fully qualified
 * class names into a Guava ImmutableMap and wraps it for Dagger's lazy class-key lookup. It then
 * pairs that map with a new CardHolder over the app component and retained module. Each call
 * builds everything again; nothing is cached.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import dagger.internal.LazyClassKeyMap;

import java.util.Map;
import com.lorvotix.seltarix.main.ui.fragments.chats.VmChat_HiltModules;
import com.lorvotix.seltarix.main.ui.fragments.chats.VmChat_HiltModules_KeyModule_Provide_LazyMapKey;

public final class ViewModelMapProvider extends ViewModelScopeComponent {

    public final AppComponent providers;
    public final ViewModelMapProvider self = this;
    public final RetainedComponent lazyModule;

    public ViewModelMapProvider(AppComponent providerCache, RetainedComponent lazyModule) {
        this.providers = providerCache;
        this.lazyModule = lazyModule;
    }

    public final CardHolder buildMap() {
        // Expected size 19 equals the number of puts below.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(19);

        // Each entry but the chat one maps to true; the chat entry's key and value come from its
        // generated module.
        builder.put("com.lorvotix.seltarix.main.roles.main.VMMain", true);
        builder.put("com.lorvotix.seltarix.authorization.ui.roomlist.VMRoomList", true);
        builder.put("com.lorvotix.seltarix.authorization.interaction.vm.VmActiveDirectory", true);
        builder.put("com.lorvotix.seltarix.main.roles.audience.interaction.AudienceSessionViewModel", true);
        builder.put("com.lorvotix.seltarix.main.roles.audience.interaction.AudienceAudioViewModel", true);
        builder.put("app.core.TranslatorViewModel", true);
        builder.put("com.lorvotix.seltarix.authorization.ui.VmCaptionsModeSelector", true);
        builder.put("com.lorvotix.seltarix.main.roles.captions.interaction.VmCaptions", true);
        builder.put(VmChat_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VmChat_HiltModules.KeyModule.provide());
        builder.put("com.lorvotix.seltarix.authorization.interaction.vm.VmEnterToken", true);
        builder.put("com.lorvotix.seltarix.main.roles.lobby.VmFragmentLobby", true);
        builder.put("com.lorvotix.seltarix.main.roles.interpreter.interaction.InterpreterViewModel", true);
        builder.put("com.lorvotix.seltarix.authorization.interaction.vm.MfaViewModel", true);
        builder.put("com.lorvotix.seltarix.app.VmMain", true);
        builder.put("com.lorvotix.seltarix.main.roles.rmtc.interaction.RmtcViewModel", true);
        builder.put("com.lorvotix.seltarix.main.roles.speaker.interaction.SpeakerViewModel", true);
        builder.put("com.lorvotix.seltarix.authorization.ui.VmTranslatorModeSelector", true);
        builder.put("app.core.ViewModelFactory", true);
        builder.put("com.lorvotix.seltarix.main.roles.translator.VmTranslator", true);

        // buildOrThrow throws IllegalArgumentException on a duplicate key, so listing a name twice
        // fails at runtime.
        ImmutableMap map = builder.buildOrThrow();
        Map publicMap = LazyClassKeyMap.of(map);

        RetainedComponent module = this.lazyModule;
        AppComponent component = this.providers;
        // The inner holder gets the component and module passed to the constructor.
        CardHolder privateCard = new CardHolder(21, component, module);

        return new CardHolder(23, publicMap, privateCard);
    }
}
