/*
 * Supplies per-key saveable state to composed content. ProvideSavedValue creates a registry
 * wrapper for a key once, from that key's restored map in values. It offers the wrapper to content
 * through two composition locals and attaches a disposable effect tied to this holder, the key and
 * the wrapper. unregister later removes the key.
 */
package app.core;

import java.util.Map;

public final class BundleStateHolder implements SavedValueHolder {

    /**
     * Built once, in the static block, from an IndexedFunction1 and an IndexedFunction2 callback.
     */
    public static final ValueSaver SAVER;

    /**
     * Restored state by key; ProvideSavedValue casts each value it reads to Map.
     */
    public final Map values;

    public final RegistryMap registry;

    /**
     * Called with a key and must return a Boolean; false makes ProvideSavedValue throw
     * IllegalArgumentException.
     */
    public final SwitchingFunction1 canSaveCheck;

    public StateRegistry holder;

    public BundleStateHolder(Map values) {
        this.values = values;
        long[] emptyGroup = HashDefaults.emptyGroup;
        this.registry = new RegistryMap();
        this.canSaveCheck = new SwitchingFunction1(7, this);
    }

    @Override
    public final void ProvideSavedValue(Object key, final androidx.compose.runtime.internal.a content, ComposerHandle composer, final int i) {
        int value;
        RuntimeComposer composerImpl = (RuntimeComposer) composer;
        composerImpl.startRestartGroup(533563200);
        // Each parameter gets two change bits: key 4 if changed or 2 if not, content 32 or 16,
        // this 256 or 128; bits the caller already set in i are kept as given.
        if ((i & 6) == 0) {
            value = (composerImpl.changed(key) ? 4 : 2) | i;
        } else {
            value = i;
        }
        if ((i & 48) == 0) {
            value |= composerImpl.changed(content) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            value |= composerImpl.changed(this) ? 256 : 128;
        }
        // 147 keeps bit 1 plus the three unchanged bits; 146 (2+16+128) means key, content and
        // this are all unchanged with bit 1 clear, so the body may be skipped.
        if (composerImpl.shouldExecute(value & 1, (value & 147) != 146)) {
            composerImpl.startReusableGroup(key);
            Object remembered = composerImpl.rememberedValue();
            LayoutBinder localBinder = ComposerConstants.empty;
            // The empty sentinel means nothing is remembered yet, so the wrapper is built only the
            // first time this key is composed.
            if (remembered == localBinder) {
                if (!((Boolean) this.canSaveCheck.invoke(key)).booleanValue()) {
                    String message = ("Type of the key " + key
                            + " is not supported. On Android you can only use types which can be stored inside the Bundle.")
                            .toString();
                    throw new IllegalArgumentException(message);
                }
                // Null when nothing was saved for this key.
                Map restored = (Map) this.values.get(key);
                ProvidableLocal registryLocal = SaveableRegistryLocals.localRegistry;
                RegistryWrapper stateRegistry = new RegistryWrapper(new SaveableRegistry(restored, this.canSaveCheck));
                composerImpl.updateRememberedValue(stateRegistry);
                remembered = stateRegistry;
            }
            final RegistryWrapper provided = (RegistryWrapper) remembered;
            ComposeUtils.provideLocals(new ProvidedLocalValue[]{SaveableRegistryLocals.localRegistry.provides(provided), RegistryOwnerLocals.localOwner.provides(provided)}, content, composerImpl, (value & 112) | 8);
            // The effect object is rebuilt on first composition or when this holder, the key or
            // the wrapper changes.
            boolean invalid = composerImpl.changed(this) | composerImpl.changed(key) | composerImpl.changed(provided);
            Object effect = composerImpl.rememberedValue();
            if (invalid || effect == localBinder) {
                effect = new EffectLambda(this, key, provided, 3);
                composerImpl.updateRememberedValue(effect);
            }
            RuntimeHelpers.disposableEffect(UnitHolder.INSTANCE, (UnaryCallback) effect, composerImpl);
            // Closes the reusable group opened for the key.
            if (composerImpl.reusing && composerImpl.reader.parent == composerImpl.reusingGroup) {
                composerImpl.reusingGroup = -1;
                composerImpl.reusing = false;
            }
            composerImpl.end(false);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeRecord scopeRecord = composerImpl.endRestartGroup();
        if (scopeRecord != null) {
            // Lets the runtime recompose this call later with the same arguments.
            scopeRecord.scopeRef = new RestartLambda(this, key, content, i);
        }
    }

    @Override
    public final void unregister(Object value) {
        // A null result means the key had no entry in registry, so its restored entry in values is
        // removed instead.
        if (this.registry.remove(value) == null) {
            this.values.remove(value);
        }
    }

    static {
        IndexedFunction1 saveValueCallback = new IndexedFunction1(8);
        IndexedFunction2 saveMapCallback = new IndexedFunction2(9);
        SAVER = new ValueSaver(13, saveValueCallback, saveMapCallback);
    }
}
