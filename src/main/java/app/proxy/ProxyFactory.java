package app.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Description: Builds a java proxy from a given interface, or returns null when no handler is given
 */

public class ProxyFactory {

    /**
     * Returns null instead of throwing when the handler is null. The type must be an interface, or
     * Proxy.newProxyInstance throws IllegalArgumentException.
     */
    public static <T> T createProxy(Class<T> type, InvocationHandler handler) {
        if (handler == null) return null;

        // This class's loader must be able to see the given interface.
        ClassLoader loader = ProxyFactory.class.getClassLoader();
        Object proxied = Proxy.newProxyInstance(loader, new Class<?>[]{type}, handler);
        return type.cast(proxied);
    }
}
