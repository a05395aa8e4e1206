/*
 * Hosts a sign-in page in a WebView and turns its result into navigation to the login screen. The
 * WebView client receives the view model's result LiveData, which the fragment also observes. When
 * it emits an EventActiveDirectory, the fragment forwards that event's samlId and name, plus the
 * token and adProvider it was opened with, to the login destination.
 */
package com.lorvotix.seltarix.authorization.ui

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import app.core.CustomWebViewClient
import app.core.EventActiveDirectory
import app.core.FragmentActiveDirectoryArgs
import app.core.InjectedFragment
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.authorization.interaction.vm.VmActiveDirectory
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import com.lorvotix.seltarix.core.utils.lockPortrait
import com.seltarix.seltarix.databinding.FragmentActiveDirectoryBinding
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class FragmentActiveDirectory : InjectedFragment() {

    private val navArgs by navArgs<FragmentActiveDirectoryArgs>()

    private val binding by FragmentViewBindingProperty(FragmentActiveDirectoryBinding::bind)

    private val viewModel by viewModels<VmActiveDirectory>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lockPortrait()
        // Pads the root by the system bar heights and returns the insets unconsumed, so child
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            insets
        }

        val adProvider = navArgs.adProvider
        with(binding.webView) {
            // The name is stored on the view model only when an argument is present. It must be
            // set before the client below is built, because the client gets its value at
            // construction.
            if (adProvider != null) viewModel.pendingName = adProvider
            // Static call that switches off remote debugging for every WebView in the process, not
            // just this one.
            WebView.setWebContentsDebuggingEnabled(false)
            webViewClient = CustomWebViewClient(viewModel.resultLiveData, viewModel.pendingName)
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true //<-- HTML5
                javaScriptCanOpenWindowsAutomatically = true
                userAgentString =
                    "Mozilla/5.0 (Windows NT 6.3; WOW64; Trident/7.0; Touch; .NET4.0E; .NET4.0C; .NET CLR 3.5.30729; .NET CLR 2.0.50727; .NET CLR 3.0.30729; Tablet PC 2.0; rv:11.0) like Gecko"
                // HTTPS pages may not load HTTP subresources.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                allowFileAccess = true
                allowContentAccess = true
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                loadWithOverviewMode = true
                useWideViewPort = true
                databaseEnabled = true
                loadsImagesAutomatically = true
            }

            CookieManager.getInstance().apply {
                this.setAcceptCookie(true) // set acceptCookie to true
                // Third-party cookie acceptance is set per WebView, unlike the global
                // setAcceptCookie above.
                setAcceptThirdPartyCookies(
                    this@with,
                    true
                )
            }


            webChromeClient = WebChromeClient()
        }

        // Other event types are ignored. Tying the observer to viewLifecycleOwner removes it when
        // the view is destroyed.
        viewModel.resultLiveData.observe(viewLifecycleOwner) { (it as? EventActiveDirectory)?.let(::onActiveDataEvent) }

        // Runs after the client and observer are attached, so whatever it starts in the WebView is
        // already handled.
        viewModel.getActiveDirectory(binding.webView)

        binding.btnSingOut.setOnClickListener {
            // CookieManager is process-wide, so this clears cookies for every WebView. The page is
            // not reloaded.
            CookieManager.getInstance().removeAllCookies(null)
            binding.webView.clearCache(true)
        }
        binding.btnClose.setOnClickListener { findNavController().popBackStack() }
    }

    // Hands the SAML sign-in result over to the login screen.
    private fun onActiveDataEvent(it: EventActiveDirectory) {
        val name = it.name
        val samlId = it.samlId
        // Token and adProvider come from the original arguments. adProvider can therefore be null
        // here even when the view model kept an earlier name.
        val token = navArgs.token
        val adProvider = navArgs.adProvider

        val args = bundleOf(
            "samlId" to samlId,
            "name" to name,
            "token" to token,
            "adProvider" to adProvider
        )
        findNavController().navigate(
            R.id.login, args, navOptions {
                // Pops back to the graph root, which stays on the stack, and keeps no saved state
                // for the popped screens.
                popUpTo(R.id.main_nav_graph) { saveState = false }
            }
        )
    }
}
