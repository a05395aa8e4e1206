/*
 * Serves two buttons on the FragmentActiveDirectory screen. Action 0 just goes back, and any other
 * action wipes web data before going back. The wipe clears web storage and cookies, which are
 * app-wide singletons and not tied to this view, and then clears the view's own cache, form data,
 * history and SSL choices.
 */
package app.core;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.lorvotix.seltarix.authorization.interaction.vm.ActiveDirectoryViewModel;
import com.lorvotix.seltarix.authorization.ui.FragmentActiveDirectory;

public final class ClearCacheClickListener implements View.OnClickListener {

    public final int action;

    public final FragmentActiveDirectory fragment;

    public ClearCacheClickListener(FragmentActiveDirectory fragmentActiveDirectory, int i2) {
        this.action = i2;
        this.fragment = fragmentActiveDirectory;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        FragmentActiveDirectory fragmentActiveDirectory = this.fragment;
        switch (action) {
            case 0:
                fragmentActiveDirectory.requireActivity().onBackPressed();
                return;
            default:
                // Resolves the lazily created view model before the web data is wiped.
                ActiveDirectoryViewModel viewModel = (ActiveDirectoryViewModel) fragmentActiveDirectory.viewModelDelegate.getValue();
                ActiveDirectoryBinding binding = fragmentActiveDirectory.getBinding();
                WebStorage.getInstance().deleteAllData();
                // Cookies are removed without a completion callback. flush then writes the cookie
                // store to persistent storage.
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
                WebView webView = binding.webView;
                // Passing true also deletes the disk cache, not only the memory cache.
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();
                webView.clearSslPreferences();
                fragmentActiveDirectory.requireActivity().onBackPressed();
                return;
        }
    }
}
