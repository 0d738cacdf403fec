package browser.proxy.internal;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;

/**
 * Support-lib factory used to access support-lib boundary interfaces.
 *
 */
public interface SupportFactory {
    /** Returns the list of supported feature names. */
    String[] getSupportedFeatures();

    /**
     * Returns WebView's proxy controller as a boundary interface.
     */
    ProxyControllerBoundaryInterface getProxyController();
}
