/*
 * Chooses, once at class load, the SupportFactory that the proxy code uses. On API levels below
 * Lollipop, or when the WebView's class loader has no support-library glue class, it falls back to
 * IncompatibleSupportFactory. Otherwise it fetches the glue's provider factory by reflection and
 * wraps it in a BoundarySupportFactory. Any other reflection failure is rethrown and fails class
 * initialization.
 */
package browser.proxy.internal;

import android.os.Build;
import android.webkit.WebView;

import app.proxy.ProxyFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * Provides access to the given support lib factory.
 *
 */
public class SupportFactoryProvider {
    public static final SupportFactory factory;

    static {
        SupportFactory supportFactory;

        // The label lets the ClassNotFoundException path leave the block with a factory already
        // chosen, skipping the BoundarySupportFactory line.
        setup:
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                supportFactory = new IncompatibleSupportFactory();
            } else {
                final InvocationHandler handler;
                try {
                    handler = fetchGlueFactory();
                } catch (IllegalAccessException exception) {
                    // Thrown from a static initializer, this surfaces as
                    // ExceptionInInitializerError, and later uses of the class fail with
                    // NoClassDefFoundError.
                    throw new RuntimeException(exception);
                } catch (InvocationTargetException exception) {
                    throw new RuntimeException(exception);
                } catch (ClassNotFoundException exception) {
                    // no support library glue in this WebView
                    supportFactory = new IncompatibleSupportFactory();
                    break setup;
                } catch (NoSuchMethodException exception) {
                    throw new RuntimeException(exception);
                }
                supportFactory = new BoundarySupportFactory(ProxyFactory
                        .createProxy(WebViewProviderFactoryBoundaryInterface.class, handler));
            }
        }
        factory = supportFactory;
    }

    /**
     * Loads the support-library glue through the WebView's class loader and asks it for its
     * provider factory, telling it the features that this side supports.
     */
    public static InvocationHandler fetchGlueFactory() throws IllegalAccessException,
            InvocationTargetException, ClassNotFoundException, NoSuchMethodException {
        // Passing false loads the class without running its static initializers. The class must
        // come from the WebView's class loader, not the app's.
        Class<?> glue = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false, WebView.getWebViewClassLoader());
        Method create = glue.getDeclaredMethod("createWebViewProviderFactory", InvocationHandler.class);
        // The static method is invoked with a null receiver. The handler passed to it answers only
        // getSupportedFeatures, returning the names of every SupportFeature, and throws
        // UnsupportedOperationException for any other call.
        return (InvocationHandler) create.invoke(null, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (!method.getName().equals("getSupportedFeatures")) {
                    throw new UnsupportedOperationException(method.getName());
                }
                SupportFeature[] features = SupportFeature.values();
                String[] names = new String[features.length];
                for (int i = 0; i < features.length; i++) names[i] = features[i].getName();
                return names;
            }
        });
    }
}
