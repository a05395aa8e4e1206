package app.core;

public final class ConfigHolder
	implements ComponentEntryPoint, InstrumentedMarker, ActivityEntryPoint, InstrumentedMarker2, FragmentEntryPoint, ServiceEntryPoint, ViewEntryPoint, ViewModelEntryPoint, ModuleHolder {
	public final Supplier2 lazyValue;
	public final ConfigBuilder source;

	public ConfigHolder(ConfigBuilder source) {
		this.source = source;
		// The value is not built here; lazyValue wraps a provider over source.
		this.lazyValue = DoubleCheckProvider.provider(new ConfigValueProvider(source));
	}
}
