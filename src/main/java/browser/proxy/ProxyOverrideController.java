/*
 * Entry point for setting a proxy override for all WebViews. On each call, getInstance checks that
 * the PROXY_OVERRIDE feature is supported, then returns the single shared CompatProxyController.
 */
package browser.proxy;

import browser.proxy.internal.CompatProxyController;
import browser.proxy.internal.Feature;
import browser.proxy.internal.SupportFeature;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Executor;

public abstract class ProxyOverrideController {

    public abstract void setProxyOverride(ProxyConfig config, Executor executor, Runnable listener);

    public static ProxyOverrideController getInstance() {
        // Collects every SupportFeature, then keeps only those named PROXY_OVERRIDE.
        HashSet<Feature> features = new HashSet<>();
        for (SupportFeature feature : SupportFeature.values()) {
            features.add(feature);
        }
        HashSet<Feature> matching = new HashSet<>();
        for (Feature feature : features) {
            if (feature.getName().equals("PROXY_OVERRIDE")) {
                matching.add(feature);
            }
        }
        if (matching.isEmpty()) {
            throw new RuntimeException("Unknown feature PROXY_OVERRIDE");
        }

        // One supported match is enough.
        boolean supported = false;
        Iterator<Feature> iterator = matching.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isSupported()) {
                supported = true;
                break;
            }
        }

        if (!supported) {
            throw new UnsupportedOperationException("Proxy override not supported");
        }

        return Holder.INSTANCE;
    }

    /**
     * Holder delays creating the instance until the first getInstance call that gets past both
     * checks.
     */
    public static class Holder {
        public static final ProxyOverrideController INSTANCE = new CompatProxyController();
    }
}
