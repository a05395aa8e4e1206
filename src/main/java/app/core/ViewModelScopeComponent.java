package app.core;

/** Base of the activity component: the entry points through which fragments, views and the view-model factory reach it. */
public abstract class ViewModelScopeComponent implements ViewModelFactoryEntryPoint, FragmentEntryPoint, ViewEntryPoint, ModuleHolder {
}
