/*
 * Stand-in for the support-library glue that a device's WebView ships (the WebView is a renderer,
 * not run here). It reports PROXY_OVERRIDE as supported; its proxy controller keeps the last rules
 * and bypass rules it was given and runs the listener on the given executor, as a WebView does
 * once an override is applied. Test class path only.
 */
package org.chromium.support_lib_glue;

import java.lang.reflect.InvocationHandler;
import java.util.concurrent.Executor;

public class SupportLibReflectionUtil {
    /** The last override given: [scheme, proxy url] pairs, and the bypass rules. */
    public static String[][] proxyRules;
    public static String[] bypassRules;

    public static InvocationHandler createWebViewProviderFactory(InvocationHandler supportLibraryInfo) {
        InvocationHandler proxyController = (proxy, method, args) -> {
            if (!method.getName().equals("setProxyOverride")) {
                throw new UnsupportedOperationException(method.getName());
            }
            proxyRules = (String[][]) args[0];
            bypassRules = (String[]) args[1];
            ((Executor) args[3]).execute((Runnable) args[2]);
            return null;
        };
        return (proxy, method, args) -> {
            switch (method.getName()) {
                case "getSupportedFeatures":
                    // Only PROXY_OVERRIDE is reported; a device's glue lists many more features.
                    return new String[] {"PROXY_OVERRIDE"};
                case "getProxyController":
                    return proxyController;
                default:
                    throw new UnsupportedOperationException(method.getName());
            }
        };
    }
}
