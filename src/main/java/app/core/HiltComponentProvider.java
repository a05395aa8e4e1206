/*
 * Lazily builds and caches one dependency component for one owner. The owner is an application
 * owner, a Fragment or a WidgetPolls view, chosen by the constructor and recorded in kind.
 * generatedComponent uses double-checked locking on the volatile component field and the private
 * lock, so racing callers get the same instance. The fragment path needs the fragment attached to
 * a host that is itself a component owner, and builds from that host's entry point. The view path
 * walks the view's context wrappers to the nearest component owner. unwrapActivityContext is a
 * standalone helper that strips wrappers down to an Activity.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.Contexts;
import dagger.hilt.internal.Preconditions;

import com.lorvotix.seltarix.app.SeltarixApp;
import com.lorvotix.seltarix.main.ui.polls.WidgetPolls;

public final class HiltComponentProvider implements ComponentOwner {
    public final Object lock;
    /**
     * 0 is an application owner, 1 a Fragment and 2 a WidgetPolls; it is fixed per instance and
     * selects the branch in generatedComponent.
     */
    public final int kind;
    /**
     * Holds whichever component type matches kind; it is volatile so the unlocked first read in
     * generatedComponent sees a fully published instance.
     */
    public volatile ModuleHolder component;
    public final Object owner;

    public HiltComponentProvider(ApplicationOwner applicationOwner) {
        this.kind = 0;
        this.lock = new Object();
        this.owner = applicationOwner;
    }

    public HiltComponentProvider(Fragment fragment) {
        this.kind = 1;
        this.lock = new Object();
        this.owner = fragment;
    }

    public HiltComponentProvider(WidgetPolls widgetPolls) {
        this.kind = 2;
        this.lock = new Object();
        this.owner = widgetPolls;
    }

    /**
     * Stops at the first Activity or the first context that is not a ContextWrapper; for example,
     * a ContextWrapper around an Activity returns that Activity.
     */
    public static final Context unwrapActivityContext(Context context) {
        while ((context instanceof ContextWrapper) && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    // Lazily creates the component that matches the owner kind
    @Override
    public final Object generatedComponent() {
        switch (this.kind) {
            case 0:
                // Null is checked again inside the lock so only the first of several racing
                // callers builds the component.
                if ((AppComponent) this.component == null) {
                    synchronized (this.lock) {
                        if ((AppComponent) this.component == null) {
                            ApplicationOwner applicationOwner = (ApplicationOwner) this.owner;
                            AppContextModule module = new AppContextModule((SeltarixApp) applicationOwner.application);
                            this.component = new AppComponent(module);
                        }
                    }
                }
                return (AppComponent) this.component;
            case 1:
                if ((FragmentComponentImpl) this.component == null) {
                    synchronized (this.lock) {
                        if ((FragmentComponentImpl) this.component == null) {
                            this.component = this.createFragmentComponent();
                        }
                    }
                }
                return (FragmentComponentImpl) this.component;
            default:
                if ((ModuleArgs) this.component == null) {
                    synchronized (this.lock) {
                        if ((ModuleArgs) this.component == null) {
                            this.component = this.createViewComponent();
                        }
                    }
                }
                return (ModuleArgs) this.component;
        }
    }

    public FragmentComponentImpl createFragmentComponent() {
        Fragment f = (Fragment) this.owner;
        // Creation before attachment fails because the host supplies the parent components.
        if (f.getHost() == null) {
            throw new NullPointerException("Hilt Fragments must be attached before creating the component.");
        }
        Preconditions.checkState(f.getHost() instanceof ComponentOwner, "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s", f.getHost().getClass());
        ViewModelMapProvider activityComponent = (ViewModelMapProvider) EntryPoints.get(f.getHost(), FragmentEntryPoint.class);
        AppComponent appComponent = activityComponent.providers;
        RetainedComponent retainedComponent = activityComponent.lazyModule;
        ViewModelMapProvider self = activityComponent.self;
        return new FragmentComponentImpl(appComponent, retainedComponent, self, f);
    }

    public ModuleArgs createViewComponent() {
        WidgetPolls widgetPolls = (WidgetPolls) this.owner;
        Context context = widgetPolls.getContext();
        // Unwraps until it reaches a component owner or a context that is not a wrapper; an
        // application context reached this way is rejected just below.
        while (context instanceof ContextWrapper && !ComponentOwner.class.isInstance(context)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context == Contexts.getApplication(context.getApplicationContext())) {
            Preconditions.checkState(false, "%s, Hilt view cannot be created using the application context. Use a Hilt Fragment or Activity context.", widgetPolls.getClass());
            context = null;
        }
        if (!(context instanceof ComponentOwner)) {
            throw new IllegalStateException(String.valueOf(widgetPolls.getClass()) + ", Hilt view must be attached to an @AndroidEntryPoint Fragment or Activity.");
        }
        AppComponent appComponent = ((ViewModelMapProvider) EntryPoints.get(context, ViewEntryPoint.class)).providers;
        // Both providers are built with this moduleArgs and must be set before it is returned; the
        // cached one is wrapped in a double-check provider.
        ModuleArgs moduleArgs = new ModuleArgs();
        moduleArgs.directProvider = new SwitchingProvider(appComponent, moduleArgs, 1, 0);
        moduleArgs.cachedProvider = DoubleCheckProvider.provider(new SwitchingProvider(appComponent, moduleArgs, 0, 0));
        return moduleArgs;
    }
}
