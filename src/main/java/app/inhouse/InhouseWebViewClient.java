package app.inhouse;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InhouseWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadData(url, "text/html", null);
        return true;
    }
}
