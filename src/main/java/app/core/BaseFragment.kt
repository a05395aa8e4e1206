package app.core

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider

/**
 * Base of the program's screens that take their view models from the generated wiring: a fragment
 * component over its activity's, a view-model factory that builds the wired view models, and the
 * progress overlay of BaseProgressFragment.
 */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int = 0) : BaseProgressFragment(contentLayoutId), ComponentOwner {

    private val componentProvider by lazy { HiltComponentProvider(this) }

    override fun generatedComponent(): Any = componentProvider.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = SharedHelpers.createViewModelFactory(this, super.defaultViewModelProviderFactory)
}
