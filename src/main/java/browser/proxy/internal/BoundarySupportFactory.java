/*
 * Adapts the WebView provider's boundary factory to SupportFactory. Feature queries pass straight
 * through, and the proxy controller handler is wrapped as a typed interface.
 */
package browser.proxy.internal;

import app.proxy.ProxyFactory;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * {@link SupportFactory} implementation for support-lib-implemented WebViews.
 *
 */
public class BoundarySupportFactory implements SupportFactory {
    public WebViewProviderFactoryBoundaryInterface boundary;

    public BoundarySupportFactory(WebViewProviderFactoryBoundaryInterface boundary) {
        this.boundary = boundary;
    }

    @Override
    public String[] getSupportedFeatures() {
        return boundary.getSupportedFeatures();
    }

    @Override
    public ProxyControllerBoundaryInterface getProxyController() {
        // Each call asks the boundary again and wraps a new proxy; CompatProxyController keeps
        // only the first one it gets.
        final InvocationHandler iface = boundary.getProxyController();
        return ProxyFactory.createProxy(ProxyControllerBoundaryInterface.class, iface);
    }
}
