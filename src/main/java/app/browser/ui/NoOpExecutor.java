/*
 * Executor that discards every task, so a listener passed along with it never runs.
 */
package app.browser.ui;

import java.util.concurrent.Executor;

public class NoOpExecutor implements Executor {

    public NoOpExecutor(final BrowserFragment fragment) {

    }

    @Override
    public void execute(Runnable runnable) {

    }
}
