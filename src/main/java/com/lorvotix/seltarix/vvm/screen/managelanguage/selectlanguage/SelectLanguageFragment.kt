/*
 * Shows a language list for one stream direction and user role, and when a row is tapped, requests
 * the permissions that role needs before passing the tapped position to the view model. onAttach
 * builds and binds the screen's Dagger component and injects the factory and RxPermissions.
 * onViewCreated sets up the adapter and list, and onActivityCreated creates the view model and
 * observes its view changes and close event. Theme colours are applied in onStart and need the
 * adapter and list that onViewCreated sets.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvotix.seltarix.Analytics
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.ScreenName
import com.lorvotix.seltarix.common.android.extension.plusAssign
import com.lorvotix.seltarix.data.DefaultTheme
import com.lorvotix.seltarix.data.ScrimSystemUiContainer
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.ui.adapter.LanguageAdapter
import com.lorvotix.seltarix.vvm.screen.managelanguage.di.ManageLanguageComponentHolder
import com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.di.DaggerSelectLanguageComponent
import com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.di.SelectLanguageComponentHolder
import com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.di.SelectLanguageModule
import com.lorvotix.seltarix.vvm.theme.CurrentTheme
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.UiProperty
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import team.magora.android.ScrimSystemUiFrameLayout

class SelectLanguageFragment : Fragment(R.layout.fragment_select_language), SelectLanguageContract.View, ScrimSystemUiContainer {

    @Inject
    lateinit var viewModelFactory: SelectLanguageViewModelFactory
    @Inject
    lateinit var rxPermissions: RxPermissions

    private var languagesRecycleView: RecyclerView? = null

    private lateinit var viewModel: SelectLanguageViewModel

    var languageAdapter: LanguageAdapter? = null
    private val disposable = CompositeDisposable()

    companion object {
        @JvmStatic
        fun newInstance(streamDirection: StreamDirection, inOutLang: String?, userRole: UserRole): SelectLanguageFragment {
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_STREAM_DIRECTION, streamDirection)
            bundle.putString(EXTRA_LANG, inOutLang)
            bundle.putSerializable(EXTRA_ROLE, userRole)

            return SelectLanguageFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The module receives streamDirection, which reads arguments, so arguments must already be
        // set when the fragment attaches.
        SelectLanguageComponentHolder.bindComponent(
            DaggerSelectLanguageComponent.builder()
                .manageLanguageComponent(ManageLanguageComponentHolder.getComponent())
                .selectLanguageModule(SelectLanguageModule(requireContext().applicationContext, streamDirection))
                .build()
        )
        // viewModelFactory is first used in onActivityCreated and rxPermissions in
        // requestPermissions, both after this call.
        SelectLanguageComponentHolder.getComponent()?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DefaultTheme(this).apply()

        // The adapter callback's first argument is ignored, and only the row position reaches the
        // view model.
        languageAdapter = LanguageAdapter { _, position: Int -> onLanguageSelected(position) }

        languagesRecycleView = view.findViewById<RecyclerView>(R.id.rv_languages)?.also {
            it.adapter = languageAdapter
            it.layoutManager = LinearLayoutManager(context)
        }
    }

    private fun onLanguageSelected(position: Int) {
        // A speaker requests camera, audio and phone state, and an interpreter proceeds at once.
        // Any other role requests only phone state, which isNeededPermissionsGranted always counts
        // as passed, so the click goes through once the request completes.
        when (userRole) {
            UserRole.SPEAKER -> requestPermissions(
                { viewModel.onLanguageClick(position) }, *PERMISSIONS_SPEAKER
            )
            UserRole.INTERPRETER ->
                viewModel.onLanguageClick(position)
            else ->
                requestPermissions(
                    { viewModel.onLanguageClick(position) }, android.Manifest.permission.READ_PHONE_STATE
                )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(SelectLanguageViewModel::class.java)
        // Observers are tied to the view's lifecycle, not the fragment's, so they stay active from
        // here until the view is destroyed.
        viewModel.viewChangeLiveData.observe(viewLifecycleOwner, Observer { viewChange -> viewChange.applyTo(this) })
        viewModel.closeScreenRoutingEvent.observe(viewLifecycleOwner, Observer { closeScreen() })
        // The view model is added to the fragment's own lifecycle, not the view's, so it receives
        // events for the whole fragment lifetime.
        lifecycle.addObserver(viewModel)
    }

    override fun onStart() {
        super.onStart()
        // The theme is reapplied on every start; setTheme force-unwraps the adapter and list, so
        // it relies on onViewCreated having run.
        setTheme(CurrentTheme(requireContext()).theme())
    }

    override fun getScrimLayout(): ScrimSystemUiFrameLayout =
        view!!.findViewById(com.seltarix.seltarix.R.id.scrimSystemUiContainer)

    private fun closeScreen() = requireActivity().finish()

    private fun setTheme(theme: DynamicTheme) {
        theme.setProperty(UiProperty.LANG_LIST_TEXT_COLOR, languageAdapter!!, "accentColor")
        theme.setHorizontalDividerProperty(UiProperty.ITEM_DECORATION, languagesRecycleView!!, "recyclerViewDivider", requireContext())
    }

    override fun onDestroy() {
        // Pending permission requests are cleared only here, so a request can still complete after
        // the view is destroyed.
        disposable.clear()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A null direction falls through to the outgoing screen name.
        if (streamDirection == StreamDirection.INCOMING)
            Analytics.trackCurrentScreen(requireActivity(), ScreenName.SCREEN_SELECT_IN_LANGUAGE)
        else
            Analytics.trackCurrentScreen(requireActivity(), ScreenName.SCREEN_SELECT_OUT_LANGUAGE)
    }

    private fun requestPermissions(permissionsGrantedAction: () -> Unit, vararg permissions: String) {
        // requestEach emits one Permission per name, and all() reduces them to a single Boolean.
        // For example, if CAMERA is granted and RECORD_AUDIO is denied, the result is false,
        // filter drops it, and the action never runs; it runs at most once, when every permission
        // passes.
        disposable += rxPermissions.requestEach(*permissions)
            .all { isNeededPermissionsGranted(it) }
            .filter { it }
            .subscribe { permissionsGrantedAction.invoke() }
    }

    // Phone state permission is optional: a denial does not block the language selection.
    private fun isNeededPermissionsGranted(permission: Permission): Boolean {
        return if (permission.name == android.Manifest.permission.READ_PHONE_STATE)
            true
        else
            permission.granted
    }

    /**
     * Each getter reads arguments on every access and force-unwraps them; userRole's cast fails if
     * the role key is missing.
     */
    val streamDirection: StreamDirection?
        get() = arguments!!.getSerializable(EXTRA_STREAM_DIRECTION) as StreamDirection?

    val inOutLang: String
        get() = arguments!!.getString(EXTRA_LANG, "")

    val userRole: UserRole
        get() = arguments!!.getSerializable(EXTRA_ROLE) as UserRole
}
