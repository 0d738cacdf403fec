package app.browser.ui;

import com.elmevia.browser.elmevia.MainActivity;

import java.util.concurrent.Executor;

/**
 * Executor that reports "true" to the host activity instead of running the task.
 */
public class BrowserExecutor implements Executor {

    public final BrowserFragment fragment;

    public BrowserExecutor(final BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute(Runnable runnable) {
        final BrowserFragment frag = this.fragment;
        ((MainActivity) frag.host).onStatusReceived("true");
    }
}
