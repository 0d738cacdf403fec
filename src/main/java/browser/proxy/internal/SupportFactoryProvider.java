package browser.proxy.internal;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * Provides access to the given support lib factory.
 *
 */
public class SupportFactoryProvider {
    public static final SupportFactory factory;

    static {
        SupportFactory b;

        setup:
        {
            if (Build.VERSION.SDK_INT < 21) {
                b = new IncompatibleSupportFactory();
            } else {
                final InvocationHandler handler;
                try {
                    handler = a.s.c_2.b();
                } catch (IllegalAccessException exception) {
                    throw new RuntimeException(exception);
                } catch (InvocationTargetException exception) {
                    throw new RuntimeException(exception);
                } catch (ClassNotFoundException exception) {
                    // no support library glue in this WebView
                    b = new IncompatibleSupportFactory();
                    break setup;
                } catch (NoSuchMethodException exception) {
                    throw new RuntimeException(exception);
                }
                b = new BoundarySupportFactory(c.a.a.a.a_2
                        .a(WebViewProviderFactoryBoundaryInterface.class, handler));
            }
        }
        factory = b;
    }
}
