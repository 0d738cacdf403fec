package app.browser.ui;

import java.util.concurrent.Executor;

/**
 * Executor that reports "true" to the host activity instead of running the task.
 */
public class BrowserExecutor implements Executor {

    /**
     * The fragment whose host receives the status.
     */
    public final BrowserFragment fragment;

    public BrowserExecutor(final BrowserFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The runnable is never run. Each call only sends "true" to the host, once per scheduled task.
     */
    @Override
    public void execute(Runnable runnable) {
        this.fragment.host.onStatusReceived("true");
    }
}
