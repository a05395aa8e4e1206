package app.core;

import com.google.common.collect.ImmutableMap;
import com.lorvotix.seltarix.app.AppMainActivity;
import com.lorvotix.seltarix.main.ui.fragments.chats.VmChat_HiltModules_BindsModule_Binds_LazyMapKey;

import java.io.Closeable;
import java.util.Arrays;

/**
 * Creates view models in one of three ways chosen by {@code kind}: through the activity's retained
 * graph, through the Hilt view model bindings, or from a list of initializers.
 */
public final class ViewModelFactory2 implements ViewModelProviderFactory {
  /**
   * 0 treats source as an AppMainActivity, 1 as an ActivityGraphState, and any other value as an
   * InitializerEntry array.
   */
  public final int kind;
  public final Object source;

  public ViewModelFactory2(int kind, Object source) {
    this.kind = kind;
    this.source = source;
  }

  /**
   * Always selects the initializer path, and a null array is rejected here.
   */
  public ViewModelFactory2(InitializerEntry[] initializers) {
    kind = 2;
    NullChecks.requireParam(initializers, "initializers");
    this.source = initializers;
  }

  @Override
  public final CloseableStore create(Class modelClass, ViewModelExtras extras) {
    switch (kind) {
      case 0:
        {
          final ConfigSource extrasSource = new ConfigSource(extras);
          final AppGraph appGraph =
              ((AppGraph)
                      (RetainedGraphEntryPoint)
                          GraphAccess.entryPointOf(
                              (AppMainActivity) source, RetainedGraphEntryPoint.class))
                  .root;
          // Each call builds a fresh RetainedGraph over the activity's root graph.
          final RetainedGraph retainedGraph = new RetainedGraph(appGraph);
          return new RetainedGraphViewModel(retainedGraph, extrasSource);
        }
      case 1:
        {
          // Cleared only when the returned model closes, through the closeable added at the end.
          final ClearableLifecycle lifecycle = new ClearableLifecycle();
          final Class<ViewModelGraphEntryPoint> entryPointClass = ViewModelGraphEntryPoint.class;
          final ActivityGraphState graphState = (ActivityGraphState) source;
          final StateHandle stateHandle = StateHandles.fromExtras(extras);
          // A new graph is built for every model and bound to the state handle taken from these
          // extras.
          final ViewModelGraph graph =
              new ViewModelGraph(
                  (AppGraph) graphState.appGraph,
                  (RetainedGraph) graphState.retainedGraph,
                  stateHandle);
          final ViewModelGraph providers =
              (ViewModelGraph)
                  (ViewModelGraphEntryPoint) EntryPointAccess.fromGraph(entryPointClass, graph);
          providers.getClass();
          // Sized for the 19 entries added below. Adding a model means adding an entry and raising
          // both counts.
          CollectionChecks.requireNonNegative(19, "expectedSize");
          final com.google.common.collect.a builder = new com.google.common.collect.a(19);
          int mainMarker = GraphAccess.keyMarker;
          // Keys are class names compared with modelClass.getName(), so a renamed or moved model
          // class no longer finds its entry.
          builder.b("com.lorvotix.seltarix.main.roles.main.VMMain", providers.vmMainProvider);
          int coreMarker = CoreKeyHolder.keyMarker;
          builder.b("Axo5dsjZks.rb4", providers.firstCoreModelProvider);
          int authorizationMarker = CoreKeyHolder.keyMarker;
          builder.b(
              "com.lorvotix.seltarix.authorization.interaction.vm.c",
              providers.firstAuthorizationModelProvider);
          int audienceMarker = CollectionChecks.keyMarker;
          builder.b(
              "com.lorvotix.seltarix.main.roles.audience.interaction.b",
              providers.firstAudienceModelProvider);
          int secondAudienceMarker = AudienceKeyHolder.keyMarker;
          builder.b(
              "com.lorvotix.seltarix.main.roles.audience.interaction.a",
              providers.secondAudienceModelProvider);
          int secondCoreMarker = SecondCoreKeyHolder.keyMarker;
          builder.b("Axo5dsjZks.og4", providers.secondCoreModelProvider);
          int thirdCoreMarker = ThirdCoreKeyHolder.keyMarker;
          builder.b("Axo5dsjZks.ug4", providers.thirdCoreModelProvider);
          int captionsMarker = CaptionsKeyHolder.keyMarker;
          builder.b(
              "com.lorvotix.seltarix.main.roles.captions.interaction.b",
              providers.captionsModelProvider);
          builder.b(
              VmChat_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
              providers.vmChatProvider);
          int secondAuthorizationMarker = AuthorizationKeyHolder.keyMarker;
          builder.b(
              "com.lorvotix.seltarix.authorization.interaction.vm.d",
              providers.secondAuthorizationModelProvider);
          int fourthCoreMarker = FourthCoreKeyHolder.keyMarker;
          builder.b("Axo5dsjZks.vg4", providers.fourthCoreModelProvider);
          builder.b(
              "com.lorvotix.seltarix.main.roles.interpreter.interaction.b",
              providers.interpreterModelProvider);
          builder.b(
              "com.lorvotix.seltarix.authorization.interaction.vm.e",
              providers.thirdAuthorizationModelProvider);
          builder.b("com.lorvotix.seltarix.app.b", providers.appModelProvider);
          builder.b(
              "com.lorvotix.seltarix.main.roles.rmtc.interaction.c",
              providers.rmtcModelProvider);
          builder.b(
              "com.lorvotix.seltarix.main.roles.speaker.interaction.b",
              providers.speakerModelProvider);
          builder.b("Axo5dsjZks.ph4", providers.fifthCoreModelProvider);
          builder.b("Axo5dsjZks.th4", providers.sixthCoreModelProvider);
          builder.b(
              "com.lorvotix.seltarix.main.roles.translator.n",
              providers.translatorModelProvider);
          // Null when the class has no entry here. That case is checked below together with the
          // assisted factory.
          final InstanceProvider provider =
              (InstanceProvider) builder.a().get(modelClass.getName());
          final ExtrasKey callbackKey = ViewModelFactoryKeys.creationCallbackKey;
          final UnaryFunction creationCallback = (UnaryFunction) extras.entries.get(callbackKey);
          ((ViewModelGraph)
                  (ViewModelGraphEntryPoint)
                      EntryPointAccess.fromGraph(ViewModelGraphEntryPoint.class, graph))
              .getClass();
          // Exactly one of a map entry or an assisted factory must exist. The branches below
          // reject both, and reject neither.
          final Object assistedFactory = ImmutableMap.b().get(modelClass);
          final CloseableStore viewModel;
          if (assistedFactory == null) {
            // A creation callback without an assisted factory is an error even when a provider
            // exists.
            if (creationCallback != null) {
              throw new IllegalStateException(
                  "Found creation callback but class "
                      + modelClass.getName()
                      + " does not have an assisted factory specified in @HiltViewModel.");
            }
            if (provider == null) {
              throw new IllegalStateException(
                  "Expected the @HiltViewModel-annotated class "
                      + modelClass.getName()
                      + " to be available in the multi-binding of @HiltViewModelMap but none was found.");
            }
            viewModel = (CloseableStore) provider.get();
          } else {
            if (provider != null) {
              throw new AssertionError(
                  "Found the @HiltViewModel-annotated class "
                      + modelClass.getName()
                      + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.");
            }
            if (creationCallback == null) {
              throw new IllegalStateException(
                  "Found @HiltViewModel-annotated class "
                      + modelClass.getName()
                      + " using @AssistedInject but no creation callback was provided in CreationExtras.");
            }
            // The callback receives the assisted factory and must return the model.
            viewModel = (CloseableStore) creationCallback.invoke(assistedFactory);
          }
          // Ties the per-model lifecycle to the model, so it is cleared when the model closes.
          viewModel.addCloseable((Closeable) lifecycle::dispatchCleared);
          return viewModel;
        }
      default:
        {
          // Initializers are matched by Kotlin class, so modelClass is converted first.
          final KotlinClassRef kClass = KotlinClasses.classOf(modelClass);
          final InitializerEntry[] stored = (InitializerEntry[]) source;

          // Search a copy of the stored initializers.
          final InitializerEntry[] initializers = Arrays.copyOf(stored, stored.length);
          NullChecks.requireParam(initializers, "initializers");

          InitializerEntry vmInitializer = null;
          // The first matching entry wins, and later entries for the same class are ignored.
          for (InitializerEntry viewModelInitializer : initializers) {
            if (viewModelInitializer.modelClass.equals(kClass)) {
              vmInitializer = viewModelInitializer;
              break;
            }
          }

          CloseableStore result = null;
          if (vmInitializer != null) {
            final UnaryFunction initializer = vmInitializer.factory;
            if (initializer != null) {
              result = (CloseableStore) initializer.invoke(extras);
            }
          }
          if (result != null) {
            return result;
          }
          // Reached when no entry matches, when the matching entry has no factory, and when its
          // factory returns null.
          throw new IllegalArgumentException(
              "No initializer set for given class " + kClass.getQualifiedName());
        }
    }
  }
}
