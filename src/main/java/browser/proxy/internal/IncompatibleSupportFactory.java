package browser.proxy.internal;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;

/**
 * {@link SupportFactory} for a WebView without support-library glue: it supports no feature.
 */
public class IncompatibleSupportFactory implements SupportFactory {

    @Override
    public String[] getSupportedFeatures() {
        // An empty list makes SupportFeature.isSupported false for every feature.
        return new String[0];
    }

    @Override
    public ProxyControllerBoundaryInterface getProxyController() {
        throw new UnsupportedOperationException("This WebView has no support-library glue");
    }
}
