/*
 * Configures an embedded WebView for a directory sign-in page, fetches that page's HTML through a
 * lazily provided API service and shows it, and can wipe the WebView's stored web data.
 * setupWebView records the username and attaches the web client that shares the state holder, and
 * loadActiveDirectory reads that stored username, so setup should run first.
 */
package com.lorvotix.seltarix.authorization.interaction.vm

import android.app.Application
import android.arch.lifecycle.c
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import com.com.lorvotix.seltarix.networking.ActiveDirectoryApiService
import com.lorvotix.seltarix.authorization.databinding.ActiveDirectoryBinding
import dagger.Lazy
import kotlinx.coroutines.launch

class VmActiveDirectory(
    app: Application,
    private val activeDirectoryApiService: Lazy<ActiveDirectoryApiService>,
) : BaseViewModel(app) {

    /**
     * Handed to the web client, which can update it as pages load.
     */
    val state: c<ViewState> = c()
    /**
     * Written only by setupWebView, through the private setter.
     */
    var username: String = ""
        private set
    /**
     * Holds the page text from the latest load and is overwritten on each call.
     */
    var html: String = ""

    fun setupWebView(binding: ActiveDirectoryBinding, username: String?) {
        // A null username keeps the earlier value, so a repeat setup call without a name reuses
        // the previous one.
        if (username != null) {
            this.username = username
        }
        WebView.setWebContentsDebuggingEnabled(false)
        // Passes this.username after the null check, so the client sees the kept value.
        binding.webView.webViewClient = ActiveDirectoryWebClient(state, this.username)

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webView.settings.userAgentString =
            "Mozilla/5.0 (Windows NT 6.3; WOW64; Trident/7.0; Touch; .NET4.0E; .NET4.0C; .NET CLR 3.5.30729; .NET CLR 2.0.50727; .NET CLR 3.0.30729; Tablet PC 2.0; rv:11.0) like Gecko"
        binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        binding.webView.settings.allowFileAccess = false
        binding.webView.settings.allowContentAccess = true
        binding.webView.settings.allowFileAccessFromFileURLs = false
        binding.webView.settings.allowUniversalAccessFromFileURLs = false
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.databaseEnabled = true
        binding.webView.settings.loadsImagesAutomatically = true

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are accepted for this WebView only.
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true)

        binding.webView.webChromeClient = WebChromeClient()
    }

    fun clearWebData(binding: ActiveDirectoryBinding) {
        WebStorage.getInstance().deleteAllData()
        // Passing null means no callback reports when removal finishes; flush then writes the
        // cookie store.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        binding.webView.clearCache(true)
        binding.webView.clearFormData()
        binding.webView.clearHistory()
        binding.webView.clearSslPreferences()
    }

    fun loadActiveDirectory(activeDirectoryWeb: WebView) {
        viewModelScope.launch {
            // The username is read once, so both request arguments carry the same value.
            val user = username
            // The page shown is the string form of the service's result
            html = activeDirectoryApiService.get().fetchActiveDirectory("local", "mobile", user, user).toString()
            // The HTML is loaded as data with a null base URL.
            activeDirectoryWeb.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
    }


    companion object {
        /**
         * These keys are declared here and none is read within this class.
         */
        val SAML_NAME_KEY = "samlName"
        val SAML_DISPLAY_NAME_KEY = "samlDisplayName"
        val SAML_ID_KEY = "samlId"
        val SAML_COUNTRY_KEY = "samlCountry"
        val WTO_KEY = "wto"
    }
}
