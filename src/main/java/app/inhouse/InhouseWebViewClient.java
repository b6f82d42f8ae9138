/*
 * Loads each tapped link into the same WebView; returning true tells WebView the load was already
 * handled.
 */
package app.inhouse;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InhouseWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
