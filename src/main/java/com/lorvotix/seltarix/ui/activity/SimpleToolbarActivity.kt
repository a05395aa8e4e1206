/*
 * Base activity that sets up a shared toolbar layout with a back arrow and a title chosen by the
 * subclass. onCreate looks up the toolbar, title and progress views, then calls initToolbar.
 * initToolbar sets the title text and wires the arrow to onBackPressed. Subclasses that override
 * initToolbar must call super.
 */
package com.lorvotix.seltarix.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.lorvotix.seltarix.R
import javax.inject.Inject
import team.magora.android.ButterKnifeActivity
import team.magora.android.util.instance.ToolbarManager

abstract class SimpleToolbarActivity : ButterKnifeActivity() {

    @Inject
    lateinit var toolbarManager: ToolbarManager

    protected var toolbar: Toolbar? = null
    protected var toolbarTitleTextView: TextView? = null
    protected var progressViewGroup: ViewGroup? = null


    @LayoutRes
    override fun getContentViewLayoutRes(): Int = R.layout.activity_simple_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These lookups run after super.onCreate. If a view is missing, its field stays null and
        // the !! in initToolbar throws.
        toolbar = findViewById(R.id.toolbar)
        toolbarTitleTextView = findViewById(R.id.tv_toolbar_title)
        progressViewGroup = findViewById(R.id.vg_progress)
        initToolbar()
    }

    @CallSuper
    protected open fun initToolbar() {
        toolbarTitleTextView!!.setText(getToolbarTitleStringRes())
        // toolbarManager is lateinit, so it must be injected before onCreate reaches this call, or
        // the access throws.
        toolbarManager.injectNavigationIcon(
            toolbar!!, R.drawable.ic_arrow_back_black_24dp,
            View.OnClickListener { onNavigationBackClick() }
        )
        toolbar!!.setNavigationContentDescription(getString(R.string.cd_btn_toolbar_back))
    }

    protected fun onNavigationBackClick() {
        onBackPressed()
    }

    @StringRes
    protected abstract fun getToolbarTitleStringRes(): Int
}
