package app.core;

import javax.inject.Provider;

/** The service component: one per role service, built by its ServiceComponentProvider over the app's AppComponent. */
public final class ConfigHolder
	implements InstrumentedMarker, InstrumentedMarker2, FragmentEntryPoint, ServiceEntryPoint, ViewEntryPoint, ModuleHolder {
	public final Provider<TranslatorRoomInfo> lazyValue;
	public final AppComponent source;

	public ConfigHolder(AppComponent source) {
		this.source = source;
		// The value is not built here; lazyValue wraps a provider over source.
		this.lazyValue = DoubleCheckProvider.provider(() -> new TranslatorRoomInfo(source.appContextModule.context));
	}
}
