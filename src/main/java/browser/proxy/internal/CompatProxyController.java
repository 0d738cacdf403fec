/*
 * Turns a ProxyConfig into the string arrays that the WebView's boundary proxy controller takes,
 * and applies it.
 */
package browser.proxy.internal;

import browser.proxy.ProxyConfig;
import browser.proxy.ProxyOverrideController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;

public class CompatProxyController extends ProxyOverrideController {
    public ProxyControllerBoundaryInterface proxyController;

    @Override
    public void setProxyOverride(ProxyConfig config, Executor executor,
                                 Runnable listener) {
        // Checked before any conversion, so an unsupported WebView fails without the controller
        // ever being touched.
        if (!SupportFeature.PROXY_OVERRIDE.isSupportedByWebView()) {
            throw new UnsupportedOperationException(
                    "This method is not supported by the current version of the framework and the"
                            + " current WebView APK");
        }

        List<ProxyConfig.ProxyRule> proxyRules = Collections.unmodifiableList(config.rules);

        // Each rule becomes a {scheme, url} pair; for example, ProxyRule("http", "proxy:8080")
        // gives {"http", "proxy:8080"}.
        String[][] proxyRulesArray = new String[proxyRules.size()][2];
        for (int i = 0; i < proxyRules.size(); ++i) {
            proxyRulesArray[i][0] = proxyRules.get(i).scheme;
            proxyRulesArray[i][1] = proxyRules.get(i).url;
        }

        List<String> bypassRules = Collections.unmodifiableList(config.bypassRules);

        // An empty bypass list gives a zero-length array.
        String[] bypassRulesArray = bypassRules.toArray(new String[0]);
        // The controller is fetched once and reused by every later call.
        if (proxyController == null) {
            proxyController = SupportFactoryProvider.factory.getProxyController();
        }

        // The boundary takes the listener before the executor; the executor decides whether and
        // where the listener runs.
        this.proxyController.setProxyOverride(proxyRulesArray, bypassRulesArray, listener, executor);
    }
}
