/*
 * Handles the navigation drawer. The VPN item toggles a proxy override for all WebViews through
 * ProxyOverrideController, the policy item opens PolicyActivity, and every other item goes to the
 * activity's menu listener. The activity's vpnStarted flag decides which way the toggle goes; it
 * is set here on connect and cleared by DisconnectRunnable after a disconnect.
 */
package app.browser.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;

import browser.proxy.ProxyConfig;
import browser.proxy.ProxyOverrideController;

import com.elmevia.browser.elmevia.MainActivity;
import com.elmevia.browser.elmevia.PolicyActivity;
import com.elmevia.privacy.browser.R;
import com.google.android.material.navigation.NavigationView;

import java.util.Collections;

/**
 * Listener for Drawer Options Selection
 */
public final class DrawerItemListener implements NavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    public DrawerItemListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.vpn: {
                // Kept so that DisconnectRunnable can retitle this item later.
                activity.vpnMenuItem = item;
                activity.connectingDialog.show();
                // The current page's fragment is found by the "f" plus item id tag that
                // ViewPager2's FragmentStateAdapter gives to its fragments.
                BrowserFragment fragment = (BrowserFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag("f" + activity.pagerAdapter.getItemId(activity.pager.getCurrentItem()));
                if (!activity.vpnStarted) {
                    // The WebView runs the listener on the executor once the proxy is applied:
                    // BrowserExecutor reports "true", which closes the dialog 2 s later.
                    ProxyOverrideController.getInstance().setProxyOverride(proxyConfig(
                            activity.getString(R.string.vpn_proxy)), new BrowserExecutor(fragment),
                            new NoOpRunnable(fragment));
                    // Set at once, before the override is confirmed, so the next tap disconnects.
                    activity.vpnStarted = true;
                } else {
                    ProxyOverrideController.getInstance().setProxyOverride(proxyConfig("direct://"),
                            new NoOpExecutor(fragment), new NoOpTask(fragment));
                    new Handler().postDelayed(new DisconnectRunnable(activity), 2000);
                }
                return false;
            }
            case R.id.policy:
                activity.startActivity(new Intent(activity, PolicyActivity.class));
                return false;
            default:
                // share, rate and downloads: the same as the top menu's items
                return activity.menuListener.onMenuItemClick(item);
        }
    }

    private static ProxyConfig proxyConfig(String url) {
        return new ProxyConfig(Collections.singletonList(new ProxyConfig.ProxyRule(url)),
                Collections.<String>emptyList());
    }
}
