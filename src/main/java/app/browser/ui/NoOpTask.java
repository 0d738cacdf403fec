/*
 * Runnable that does nothing; it serves as the listener when disconnecting.
 */
package app.browser.ui;

public class NoOpTask implements Runnable {

    public NoOpTask(BrowserFragment browserFragment) {

    }

    @Override
    public void run() {

    }
}
