package browser.proxy.internal;

/**
 * Feature exposed by the bundled WebView APK.
 *
 */
public interface Feature {
    /** Returns the name of the feature. */
    String getName();

    /** Returns whether the feature is currently supported. */
    boolean isSupported();
}
