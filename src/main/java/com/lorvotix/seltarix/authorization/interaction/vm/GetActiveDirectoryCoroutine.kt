package com.lorvotix.seltarix.authorization.interaction.vm

import android.webkit.WebView
import com.com.lorvotix.seltarix.networking.ActiveDirectoryProvider
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Loads the sign-in page (VmActiveDirectory.kt's loadActiveDirectory): the page for the identity
 * provider is fetched and shown in the WebView; a failed fetch leaves the WebView as it is.
 */
internal class GetActiveDirectoryCoroutine(
    private val viewModel: VmActiveDirectory,
    private val webView: WebView,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val provider = viewModel.pendingName
        val service = viewModel.activeDirectoryApiService.get() as ActiveDirectoryProvider
        service.getActiveDirectory("local", "mobile", provider, provider).onSuccess { html ->
            viewModel.pendingToken = html
            // With a null base URL the page gets an about:blank origin, so relative links in it do
            // not resolve.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
    }
}
