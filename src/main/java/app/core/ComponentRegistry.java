/*
 * Keeps the state for wiring components to the service keys they provide, in untyped fields that
 * each constructor fills with different kinds of objects. With the no-arg constructor, instances
 * maps each key to a single provider, deferredInstances maps each key to a ProviderSet, and
 * registry must hold the component-to-provider HashMap before any of the resolve, collect or
 * validate methods run. resolveDependencies and collectPending fill the two maps and return
 * pairing tasks for keys that were already taken. validateDependencies then checks every declared
 * dependency against those maps, and runDeferred triggers the eager providers. The three-argument
 * constructor and register use the same fields as metadata holders and a task slot instead, and
 * build reads them as builder properties.
 */
package app.core;

import com.google.firebase.components.MissingDependencyException;
import com.google.firebase.installations.local.PersistedInstallation$RegistrationStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class ComponentRegistry implements DependencyLookup {
    /**
     * Returned by lookupDeferred for any key that has no ProviderSet, so that method never returns
     * null.
     */
    public static final EmptyProvider EMPTY_PROVIDER = new EmptyProvider(0);

    /**
     * Each field's runtime type depends on which constructor ran, and every method casts it to the
     * type it expects; a field used under the wrong setup fails with ClassCastException.
     */
    public Object initialized;
    public Object registry;
    public Object instances;
    public Serializable deferredInstances;
    public Object listeners;
    public Object pendingTasks;
    public Object pendingState;

    public ComponentRegistry() {
        this.initialized = new AtomicBoolean();
        this.registry = null;
        // With load factor 1.0 the initial 16-slot table resizes only once the map holds more than
        // 16 entries.
        this.instances = new HashMap(16, 1.0f);
        this.deferredInstances = new HashMap(16, 1.0f);
        this.listeners = new HashMap(16, 1.0f);
        this.pendingTasks = new HashMap(16, 1.0f);
        this.pendingState = null;
    }

    public ComponentRegistry(String str, FileStore fileStore, com.google.firebase.crashlytics.internal.concurrency.a workers) {
        this.initialized = new KeyedMetadata(this, false);
        this.listeners = new KeyedMetadata(this, true);
        this.pendingTasks = new TaskQueue((byte) 0, 7);
        this.pendingState = new AtomicMarkableReference(null, false);
        this.deferredInstances = str;
        this.registry = new MetadataStore(fileStore);
        this.instances = workers;
    }

    @Override
    public SwappableProvider getProvider(ServiceKey key) {
        Event lookup = lookup(key);
        return lookup == null ? new SwappableProvider(SwappableProvider.NO_HANDLER, SwappableProvider.EMPTY) : lookup instanceof SwappableProvider ? (SwappableProvider) lookup : new SwappableProvider(null, lookup);
    }

    @Override
    public synchronized Event lookup(ServiceKey key) {
        Checks.requireNonNull(key, "Null interface requested.");
        return (Event) ((HashMap) this.instances).get(key);
    }

    @Override
    public synchronized Event lookupDeferred(ServiceKey key) {
        ProviderSet providerSet = (ProviderSet) ((HashMap) this.deferredInstances).get(key);
        if (providerSet != null) {
            return providerSet;
        }
        return EMPTY_PROVIDER;
    }

    /**
     * Collects the name of each missing required property so that one exception reports all of
     * them. For example, a null status and null expiresInSecs give the message "Missing required
     * properties: registrationStatus expiresInSecs". Only these three fields are checked, and the
     * other four are passed on as they are, nulls included.
     */
    public lm build() {
        String str = "";
        if (((PersistedInstallation$RegistrationStatus) this.instances) == null) {
            str = " registrationStatus";
        }
        if (((Long) this.listeners) == null) {
            str = str.concat(" expiresInSecs");
        }
        if (((Long) this.pendingTasks) == null) {
            str = StringUtils.append(str, " tokenCreationEpochInSecs");
        }
        if (!str.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(str));
        }
        return new lm((String) this.registry, (PersistedInstallation$RegistrationStatus) this.instances, (String) this.deferredInstances, (String) this.initialized, (Long) this.listeners, (Long) this.pendingTasks, (String) this.pendingState);
    }

    /**
     * Calls get on every provider whose component has eagerness 1, and on eagerness-2 providers
     * only when z is true. It then takes the listener queue and clears it under the lock, so the
     * queue is taken at most once, and it throws if that queue holds any element.
     */
    public void runDeferred(HashMap hashMap, boolean z) {
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            ComponentSpec component = (ComponentSpec) entry.getKey();
            Event event = (Event) entry.getValue();
            int i = component.eagerness;
            if (i == 1 || (i == 2 && z)) {
                event.get();
            }
        }
        ListenerRegistry2 listenerRegistry2 = (ListenerRegistry2) this.listeners;
        Collection list = null;
        synchronized (listenerRegistry2) {
            if (listenerRegistry2.pendingQueue != null) {
                list = listenerRegistry2.pendingQueue;
                listenerRegistry2.pendingQueue = null;
            }
        }
        if (list != null) {
            Iterator iterator = list.iterator();
            // No queued element is expected here.
            if (iterator.hasNext()) {
                throw RangeUtils.unexpectedElement(iterator);
            }
        }
    }

    /**
     * For each dependency of each registered component, a type-2 dependency with no ProviderSet
     * gets an empty one. Any other dependency whose key already has an instance is accepted. A
     * missing type-1 dependency throws, and other missing types get an empty SwappableProvider
     * placeholder. For this reason the method must run after resolveDependencies, or every type-1
     * key will look unsatisfied.
     */
    public void validateDependencies() {
        HashMap hashMap = (HashMap) this.instances;
        HashMap hashMap2 = (HashMap) this.deferredInstances;
        for (ComponentSpec component : (Set<ComponentSpec>) ((HashMap) this.registry).keySet()) {
            Iterator it = component.dependencies.iterator();
            while (it.hasNext()) {
                DependencySpec dependency = (DependencySpec) it.next();
                boolean z = dependency.type == 2;
                ServiceKey key = dependency.key;
                if (z && !hashMap2.containsKey(key)) {
                    // The set added below is the empty set, so the new ProviderSet starts with no
                    // providers.
                    Set set = Collections.EMPTY_SET;
                    ProviderSet providerSet = new ProviderSet();
                    providerSet.values = null;
                    providerSet.providers = Collections.newSetFromMap(new ConcurrentHashMap());
                    providerSet.providers.addAll(set);
                    hashMap2.put(key, providerSet);
                } else if (hashMap.containsKey(key)) {
                    continue;
                } else if (dependency.type == 1) {
                    throw new MissingDependencyException("Unsatisfied dependency for component " + component + ": " + key);
                } else if (dependency.type != 2) {
                    hashMap.put(key, new SwappableProvider(SwappableProvider.NO_HANDLER, SwappableProvider.EMPTY));
                }
            }
        }
    }

    /**
     * Only kind-0 components are handled. The first provider seen for a key is stored, and each
     * later provider for the same key produces a PairTask(4, existing, provider) instead of
     * replacing it. For example, two components that both provide K leave the first in the map and
     * return one task. An existing entry must be a SwappableProvider for the cast to succeed.
     */
    public ArrayList resolveDependencies(ArrayList arrayList) {
        HashMap hashMap = (HashMap) this.instances;
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ComponentSpec component = (ComponentSpec) it.next();
            if (component.kind == 0) {
                Event provider = (Event) ((HashMap) this.registry).get(component);
                for (ServiceKey key : (Set<ServiceKey>) component.providedKeys) {
                    if (hashMap.containsKey(key)) {
                        SwappableProvider existing = (SwappableProvider) ((Event) hashMap.get(key));
                        arrayList2.add(new PairTask(4, existing, provider));
                    } else {
                        hashMap.put(key, provider);
                    }
                }
            }
        }
        return arrayList2;
    }

    /**
     * Groups the provider of every non-kind-0 component by key, using a HashSet so that the same
     * provider is counted once per key. A key with no ProviderSet yet gets a new set that holds
     * all of its providers. For a key that already has one, the method returns a PairTask(5, set,
     * provider) for each provider instead.
     */
    public ArrayList collectPending() {
        HashMap hashMap = (HashMap) this.deferredInstances;
        ArrayList arrayList = new ArrayList();
        HashMap hashMap2 = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.registry).entrySet()) {
            ComponentSpec component = (ComponentSpec) entry.getKey();
            if (component.kind != 0) {
                Event event = (Event) entry.getValue();
                for (ServiceKey key : (Set<ServiceKey>) component.providedKeys) {
                    if (!hashMap2.containsKey(key)) {
                        hashMap2.put(key, new HashSet());
                    }
                    ((Set) hashMap2.get(key)).add(event);
                }
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap2.entrySet()) {
            if (!hashMap.containsKey(entry2.getKey())) {
                ServiceKey key2 = (ServiceKey) entry2.getKey();
                Set set = (Set) entry2.getValue();
                ProviderSet created = new ProviderSet();
                created.values = null;
                created.providers = Collections.newSetFromMap(new ConcurrentHashMap());
                created.providers.addAll(set);
                hashMap.put(key2, created);
                continue;
            }
            ProviderSet providerSet = (ProviderSet) hashMap.get(entry2.getKey());
            Iterator it = ((Set) entry2.getValue()).iterator();
            while (it.hasNext()) {
                Event event2 = (Event) it.next();
                arrayList.add(new PairTask(5, providerSet, event2));
            }
        }
        return arrayList;
    }

    /**
     * Marks the metadata as changed only when setIfChanged reports a new value. It then tries to
     * install one pending task: when another task already occupies the slot it returns, so only
     * the caller whose compareAndSet succeeds passes the task on. When compareAndSet fails but the
     * slot reads null again, the loop retries.
     */
    public void register(String str) {
        KeyedMetadata metadata = (KeyedMetadata) this.listeners;
        synchronized (metadata) {
            if (!((ValueHolder) ((AtomicMarkableReference) metadata.reference).getReference()).setIfChanged(str)) {
                return;
            }
            AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) metadata.reference;
            atomicMarkableReference.set((ValueHolder) atomicMarkableReference.getReference(), true);
        }
        IndexedTask task = new IndexedTask(6, metadata);
        AtomicReference atomicReference = (AtomicReference) metadata.pendingTask;
        while (!atomicReference.compareAndSet(null, task)) {
            if (atomicReference.get() != null) {
                return;
            }
        }
        ((com.google.firebase.crashlytics.internal.concurrency.a) ((ComponentRegistry) metadata.owner).instances).b.a(task);
    }

    /**
     * Leaves every field at its Java default of null.
     */
    public ComponentRegistry(int i) {}
}
