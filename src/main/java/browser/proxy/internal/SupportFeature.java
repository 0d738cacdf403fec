package browser.proxy.internal;

import java.util.Arrays;

/**
 * The features that this side asks the WebView's support-library glue for.
 */
public enum SupportFeature implements Feature {
    PROXY_OVERRIDE;

    @Override
    public String getName() {
        // Matched exactly against the glue's feature strings, as "PROXY_OVERRIDE".
        return name();
    }

    @Override
    public boolean isSupported() {
        return isSupportedByWebView();
    }

    /** Whether the WebView's glue names this feature among its supported ones. */
    public boolean isSupportedByWebView() {
        // Asks the factory anew on each call.
        return Arrays.asList(SupportFactoryProvider.factory.getSupportedFeatures()).contains(getName());
    }
}
