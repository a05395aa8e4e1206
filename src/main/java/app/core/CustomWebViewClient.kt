package app.core

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorvotix.seltarix.authorization.interaction.vm.VmActiveDirectory

/**
 * The sign-in WebView's client (VmActiveDirectory.kt's ActiveDirectoryWebClient): once a page loads
 * whose address carries the SAML token id, the result is posted to the screen's live data.
 */
class CustomWebViewClient(
    private val resultLiveData: EventTokenData<Any?>,
    private val providerName: String,
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        val uri = url?.let(Uri::parse) ?: return
        val keys = VmActiveDirectory.Companion
        val samlId = uri.getQueryParameter(keys.SAML_ID_KEY)
        if (samlId.isNullOrEmpty()) return
        val name = uri.getQueryParameter(keys.SAML_DISPLAY_NAME_KEY)?.takeIf { it.isNotEmpty() }
            ?: uri.getQueryParameter(keys.SAML_NAME_KEY).orEmpty()
        LoggerHolder.logger.info("Signed in with $providerName")
        resultLiveData.postEvent(EventActiveDirectory(name, samlId))
    }
}
