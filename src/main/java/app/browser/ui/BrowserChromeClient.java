package app.browser.ui;

import android.webkit.WebChromeClient;

/**
 * Chrome Client for use with WebView
 */
public class BrowserChromeClient extends WebChromeClient {

    /**
     * Set on each tab's WebView in BrowserFragment.onCreateView, after the WebViewClient is set.
     */
    public BrowserChromeClient(final BrowserFragment fragment) {
        super();
    }

}
