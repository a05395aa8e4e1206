/*
 * Builds view models for ViewModelProvider by one of three paths fixed at construction. Kind 0
 * ignores the requested class and returns a RetainedComponentViewModel over a new
 * RetainedComponent on the application's AppComponent. Kind 1 builds a view model graph from a
 * stored AppComponent and RetainedComponent plus a SavedStateHandle made from the extras. It then
 * picks a provider by class name and ties clearing to a fresh retained lifecycle. Any other kind
 * runs the first initializer registered for the requested Kotlin class.
 */
package app.core;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.common.collect.ImmutableMap;
import com.lorvotix.seltarix.app.AppMainActivity;
import com.lorvotix.seltarix.main.ui.fragments.chats.VmChat_HiltModules_BindsModule_Binds_LazyMapKey;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

import java.io.Closeable;
import java.util.Arrays;

import javax.inject.Provider;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/**
 * Creates view models in one of three ways chosen by {@code kind}: through the activity's retained
 * graph, through the Hilt view model bindings, or from a list of initializers.
 */
public final class SwitchingViewModelFactory implements ViewModelProvider.Factory {
  public final int kind;
  /**
   * Its type depends on kind: the activity for 0, a CardHolder holding the AppComponent and
   * RetainedComponent for 1, and an InitializerEntry array otherwise. create casts it on each
   * call, so a mismatch fails there.
   */
  public final Object source;

  public SwitchingViewModelFactory(int kind, Object source) {
    this.kind = kind;
    this.source = source;
  }

  /**
   * Fixes kind at 2 and rejects a null array before storing the reference; each lookup later
   * searches a copy.
   */
  public SwitchingViewModelFactory(InitializerEntry[] initializers) {
    kind = 2;
    Checks.checkNotNullParameter(initializers, "initializers");
    this.source = initializers;
  }

  @Override
  public final ViewModel create(Class modelClass, CreationExtras extras) {
    switch (kind) {
      case 0:
        {
          final ViewModelHolder extrasSource = new ViewModelHolder(extras);
          // The activity only serves as the context from which the application-level entry point
          // is resolved.
          final AppComponent appGraph =
              ((AppComponent)
                      EntryPointAccessors.fromApplication(
                          (AppMainActivity) source, RetainedGraphEntryPoint.class))
                  .appComponent;
          // Each call builds a fresh RetainedComponent over the activity's root graph.
          final RetainedComponent retainedGraph = new RetainedComponent(appGraph);
          return new RetainedComponentViewModel(retainedGraph, extrasSource);
        }
      case 1:
        {
          // Created per request and linked to the returned view model through addCloseable at the
          // end.
          final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();
          final Class<ViewModelGraphEntryPoint> entryPointClass = ViewModelGraphEntryPoint.class;
          final CardHolder graphState = (CardHolder) source;
          final SavedStateHandle stateHandle = SavedStateHandleSupport.createSavedStateHandle(extras);
          final ViewModelModules graph =
              new ViewModelModules(
                  (AppComponent) graphState.first,
                  (RetainedComponent) graphState.second,
                  stateHandle);
          final ViewModelModules providers =
              (ViewModelModules) EntryPoints.get(graph, entryPointClass);
          providers.getClass();
          // The expected size matches the 19 entries put below. The map is rebuilt on each call,
          // and buildOrThrow throws IllegalArgumentException if two entries share a key.
          final ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(19);
          builder.put("com.lorvotix.seltarix.main.roles.main.VMMain", providers.vmMainProvider);
          builder.put("com.lorvotix.seltarix.authorization.ui.roomlist.VMRoomList", providers.firstCoreModelProvider);
          builder.put(
              "com.lorvotix.seltarix.authorization.interaction.vm.VmActiveDirectory",
              providers.firstAuthorizationModelProvider);
          builder.put(
              "com.lorvotix.seltarix.main.roles.audience.interaction.AudienceSessionViewModel",
              providers.firstAudienceModelProvider);
          builder.put(
              "com.lorvotix.seltarix.main.roles.audience.interaction.AudienceAudioViewModel",
              providers.secondAudienceModelProvider);
          builder.put("app.core.TranslatorViewModel", providers.secondCoreModelProvider);
          builder.put("com.lorvotix.seltarix.authorization.ui.VmCaptionsModeSelector", providers.thirdCoreModelProvider);
          builder.put(
              "com.lorvotix.seltarix.main.roles.captions.interaction.VmCaptions",
              providers.captionsModelProvider);
          builder.put(
              VmChat_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
              providers.vmChatProvider);
          builder.put(
              "com.lorvotix.seltarix.authorization.interaction.vm.VmEnterToken",
              providers.secondAuthorizationModelProvider);
          builder.put("com.lorvotix.seltarix.main.roles.lobby.VmFragmentLobby", providers.fourthCoreModelProvider);
          builder.put(
              "com.lorvotix.seltarix.main.roles.interpreter.interaction.InterpreterViewModel",
              providers.interpreterModelProvider);
          builder.put(
              "com.lorvotix.seltarix.authorization.interaction.vm.MfaViewModel",
              providers.thirdAuthorizationModelProvider);
          builder.put("com.lorvotix.seltarix.app.VmMain", providers.appModelProvider);
          builder.put(
              "com.lorvotix.seltarix.main.roles.rmtc.interaction.RmtcViewModel",
              providers.rmtcModelProvider);
          builder.put(
              "com.lorvotix.seltarix.main.roles.speaker.interaction.SpeakerViewModel",
              providers.speakerModelProvider);
          builder.put("com.lorvotix.seltarix.authorization.ui.VmTranslatorModeSelector", providers.fifthCoreModelProvider);
          builder.put("app.core.ViewModelFactory", providers.sixthCoreModelProvider);
          builder.put(
              "com.lorvotix.seltarix.main.roles.translator.VmTranslator",
              providers.translatorModelProvider);
          // Keys are fully qualified names, so lookup uses getName(), which gives a nested class
          // its binary name with a dollar sign. A class missing from the map yields null here and
          // is rejected below.
          final Provider provider =
              (Provider) builder.buildOrThrow().get(modelClass.getName());
          final CreationExtras.Key callbackKey = HiltViewModelFactory.CREATION_CALLBACK_KEY;
          final Function1 creationCallback = (Function1) extras.get(callbackKey);
          ((ViewModelModules)
                  EntryPoints.get(graph, ViewModelGraphEntryPoint.class))
              .getClass();
          final Object assistedFactory = ImmutableMap.of().get(modelClass);
          final ViewModel viewModel;
          // Exactly one source must apply: without an assisted factory there must be a provider
          // and no callback, and with one there must be a callback and no provider. Every other
          // combination throws with a message naming the class.
          if (assistedFactory == null) {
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
            viewModel = (ViewModel) provider.get();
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
            viewModel = (ViewModel) creationCallback.invoke(assistedFactory);
          }
          // Registered on both creation paths, so clearing the view model dispatches onCleared to
          // this request's lifecycle.
          viewModel.addCloseable((Closeable) lifecycle::dispatchOnCleared);
          return viewModel;
        }
      default:
        {
          // Initializers are matched by Kotlin class equality, not by name.
          final KClass kClass = ClassRefs.kotlinClass(modelClass);
          final InitializerEntry[] stored = (InitializerEntry[]) source;

          // Search a copy of the stored initializers.
          final InitializerEntry[] initializers = Arrays.copyOf(stored, stored.length);
          Checks.checkNotNullParameter(initializers, "initializers");

          InitializerEntry vmInitializer = null;
          // The first matching entry wins; later entries for the same class are never consulted,
          // even when the first one's factory is null.
          for (InitializerEntry viewModelInitializer : initializers) {
            if (viewModelInitializer.modelClass.equals(kClass)) {
              vmInitializer = viewModelInitializer;
              break;
            }
          }

          ViewModel result = null;
          if (vmInitializer != null) {
            final Function1 initializer = vmInitializer.factory;
            if (initializer != null) {
              result = (ViewModel) initializer.invoke(extras);
            }
          }
          // A missing entry, a null factory and a factory returning null all end in the same
          // IllegalArgumentException.
          if (result != null) {
            return result;
          }
          throw new IllegalArgumentException(
              "No initializer set for given class " + kClass.getQualifiedName());
        }
    }
  }
}
