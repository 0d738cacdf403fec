/*
 * Loads a URL into whichever tab is current at the moment this runs and records that tab as the
 * activity's current fragment. BrowserFragment posts it after opening a link in a new tab.
 */
package app.browser.ui;

import com.elmevia.browser.elmevia.MainActivity;

/**
 * load site method
 */

public class LoadUrlRunnable implements Runnable {
    public final MainActivity activity;
    public final String url;

    public LoadUrlRunnable(final MainActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        this.activity.currentFragment = (BrowserFragment) this.activity.getSupportFragmentManager().findFragmentByTag("f"
                + this.activity.pagerAdapter.getItemId(this.activity.pager.getCurrentItem()));
        this.activity.urlField.setText("");
        this.activity.currentFragment.loadSite(url);
    }
}
