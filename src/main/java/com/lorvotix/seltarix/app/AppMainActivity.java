/*
 * Hosts the app's main screen and wires theming, dependency injection, notification URLs and
 * update checks around the framework lifecycle. The constructor registers a context listener and a
 * lazy VmMain, and onCreate applies the theme, installs a layout factory, restores retained
 * component state, then handles the launch intent, deep links and the update check. Notification
 * intents carrying a URL open an external viewer, both at launch and through onNewIntent. Update
 * flow results come back through onActivityResult and reach the view model only on success. A
 * lazily built ComponentManager supplies the generated component and the injecting view model
 * factory.
 */
package com.lorvotix.seltarix.app;

import app.core.ThemeCallback;
import app.core.ComponentOwner;
import app.core.InjectingViewModelFactory;
import app.core.ViewModelHolder;
import app.core.AppComponentHolder;
import app.core.ThemeManager;
import app.core.SwitchingFunction1;
import app.core.ClassRefs;
import app.core.ThemeViewApplier;
import app.core.CoroutineLauncher;
import app.core.ViewModelMapProvider;
import app.core.Checks;
import app.core.LoggerHolder;
import app.core.StringSearch;
import app.core.ActivityLazyProducer;
import app.core.ContextListener;
import app.core.ViewModelFactoryEntryPoint;
import app.core.RetainedComponentViewModel;
import app.core.ThemeLayoutFactory;
import app.core.AppComponent;
import app.core.ViewModelScopes;
import app.core.ComponentManager;
import app.core.CardHolder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;
import com.lorvotix.seltarix.updater.UpdateResult;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.internal.Preconditions;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.Objects;

@Instrumented
public final class AppMainActivity extends AppCompatActivity implements ComponentOwner, TraceFieldInterface {
    /**
     * Called by dispatchNewIntent with every intent delivered after launch; while null, new
     * intents reach only handleIntent.
     */
    public Function1<? super Intent, Unit> intentListener;
    /**
     * Set in initCreationExtras; onDestroy clears its owner so a later creation stores fresh
     * extras.
     */
    public ViewModelHolder viewModelHolder;
    /**
     * Volatile so the double-checked read in componentManager() sees a fully built instance from
     * another thread.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;
    /**
     * Built on first getValue(); the producers supply, in order, the store (1), the factory (0)
     * and the creation extras (2).
     */
    public final ViewModelLazy viewModel$delegate;

    public AppMainActivity() {
        super(R.layout.activity_main);
        componentManagerLock = new Object();
        injected = false;
        // Registered in the constructor because context-available callbacks fire during onCreate,
        // before this class's own onCreate body finishes.
        addOnContextAvailableListener(new ContextListener(this, 1));
        ActivityLazyProducer factoryProducer = new ActivityLazyProducer(this, 0);
        viewModel$delegate = new ViewModelLazy(ClassRefs.kotlinClass(VmMain.class), new ActivityLazyProducer(this, 1), factoryProducer, new ActivityLazyProducer(this, 2));
    }

    /**
     * Only a "type" of "url" with a non-blank "url" extra opens a viewer; a null intent, another
     * type or a blank URL is logged at most.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            String stringExtra = intent.getStringExtra("type");
            String stringExtra2 = intent.getStringExtra("url");
            LoggerHolder.logger.log("handleFcmNotificationClick: type=" + stringExtra + ", url=" + stringExtra2);
            if (Checks.areEqual(stringExtra, "url") && stringExtra2 != null && !StringSearch.isBlank(stringExtra2)) {
                LoggerHolder.logger.log("Opening URL from notification: " + stringExtra2);
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(stringExtra2));
                    startActivity(intent2);
                } catch (Exception e) {
                    LoggerHolder.logger.logError(e, "Failed to open URL: " + stringExtra2);
                }
            }
        }
    }

    /**
     * Runs the superclass onCreate, then binds this activity to the holder kept in a
     * RetainedComponentViewModel, which survives recreation such as rotation.
     */
    public final void initCreationExtras(Bundle bundle) {
        super.onCreate(bundle);
        ComponentManager retainedManager = (ComponentManager) componentManager().target;
        ViewModelHolder holder = ((RetainedComponentViewModel) ComponentManager.createViewModelProvider(retainedManager.source, (AppMainActivity) retainedManager.target).get(ClassRefs.kotlinClass(RetainedComponentViewModel.class))).holder;
        viewModelHolder = holder;
        // Extras are set only while no owner is stored, so recreations before onDestroy reuse the
        // stored ones.
        if (holder.owner == null) {
            CreationExtras defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
            // Fails with an IllegalStateException unless the holder was built for a
            // ComponentActivity.
            Preconditions.checkState(holder.componentActivity, "setExtras should only be called for an Activity that extends ComponentActivity");
            holder.owner = defaultViewModelCreationExtras;
        }
    }

    public final void dispatchNewIntent(Intent intent) {
        Checks.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        Function1<? super Intent, Unit> actionLambda = this.intentListener;
        if (actionLambda != null) {
            actionLambda.invoke(intent);
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        VmMain viewModel = (VmMain) this.viewModel$delegate.getValue();
        // Only request code 10 is mapped: 10 with RESULT_OK (-1) is Success, 10 with
        // RESULT_CANCELED (0) is Cancelled, anything else is Unknown; e.g. (10, 0) does nothing
        // here.
        UpdateResult mapActivityResult = i != 10 ? UpdateResult.Unknown
                : i2 == -1 ? UpdateResult.Success : i2 == 0 ? UpdateResult.Cancelled : UpdateResult.Unknown;
        if (mapActivityResult == UpdateResult.Success) {
            viewModel.handleActivityResult(this, i, i2);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Set before the superclass onCreate inside initCreationExtras, so views inflated from
        // then on use this theme.
        setTheme(R.style.AppTheme);
        LoggerHolder.logger.log("Handle theme changes");
        LayoutInflater from = LayoutInflater.from(this);
        AppCompatDelegate delegate = getDelegate();
        Checks.checkNotNullExpressionValue(delegate, "getDelegate(...)");
        // A LayoutInflater accepts only one factory, so this must be installed before the
        // superclass onCreate, where AppCompat would install its own.
        from.setFactory2(new ThemeLayoutFactory(delegate));
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        ThemeViewApplier themeViewApplier = new ThemeViewApplier();
        // The true flag also covers fragments nested inside other fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(themeViewApplier, true);
        SeltarixThemeManager.AppTheme seltarixThemeManager$AppTheme = ThemeManager.currentTheme;
        // Throws a NullPointerException if no theme has been chosen yet.
        Objects.requireNonNull(seltarixThemeManager$AppTheme);
        if (seltarixThemeManager$AppTheme == SeltarixThemeManager.AppTheme.Dark) {
            getWindow().setBackgroundDrawableResource(R.color.appSurfaceColorDark);
        } else {
            getWindow().setBackgroundDrawableResource(R.color.appSurfaceColor);
        }
        // The same function instance goes to ThemeManager and to the lifecycle observer, so the
        // observer refers to exactly the registered listener.
        SwitchingFunction1 switchingFunction1 = new SwitchingFunction1(13, this);
        ThemeManager.addListener(switchingFunction1);
        getLifecycle().addObserver(new ThemeCallback(switchingFunction1, this));
        Context applicationContext = getApplicationContext();
        Checks.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        AppComponentHolder componentHolder = EntryPointAccessors.fromApplication(applicationContext, AppComponentHolder.class);
        // Saved state is discarded when no PIN is stored
        initCreationExtras(bundle != null && ((AppComponent) componentHolder).prefs.get().getPin() == null ? null : bundle);
        // Content draws behind the system bars, so views must handle insets themselves.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        handleIntent(getIntent());
        DeepLinksKt.handleDeepLinks(this);
        VmMain viewModel = (VmMain) this.viewModel$delegate.getValue();
        // Runs on every creation, including recreations after configuration changes.
        viewModel.checkForUpdate(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ViewModelHolder viewModelHolder = this.viewModelHolder;
        if (viewModelHolder != null) {
            // Drops the creation extras tied to this instance; the next initCreationExtras sees a
            // null owner and stores new ones.
            viewModelHolder.owner = null;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Checks.checkNotNullParameter(intent, "intent");
        dispatchNewIntent(intent);
        // Listener dispatch runs first, then the URL from a notification is handled.
        handleIntent(intent);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Reports foreground and background transitions to the New Relic agent; onStop reports the
        // matching stop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public final void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    @Override
    public final void _nr_setTrace(Trace trace) {
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // Lazily creates the component manager with double-checked locking
    public final ComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this, 0);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The framework default factory is wrapped together with the two parts of the entry
        // point's map into an InjectingViewModelFactory.
        ViewModelProvider.Factory value = super.getDefaultViewModelProviderFactory();
        CardHolder factoryParts = ((ViewModelMapProvider) EntryPoints.get(this, ViewModelFactoryEntryPoint.class)).buildMap();
        return new InjectingViewModelFactory((Map) factoryParts.first, Objects.requireNonNull(value), (CardHolder) factoryParts.second);
    }
}
