/*
 * Runnable that does nothing; it serves as the listener when connecting.
 */
package app.browser.ui;

public class NoOpRunnable implements Runnable {

    public NoOpRunnable(final BrowserFragment fragment) {

    }

    @Override
    public void run() {

    }
}
