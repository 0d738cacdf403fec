/*
 * Exercises the side drawer of MainActivity: the menu button, the VPN item that sets and removes a
 * WebView proxy override behind a two-second connecting dialog, the policy screen, and the share,
 * rate and downloads items. Items are fired with performIdentifierAction on the NavigationView's
 * menu, so the drawer need not be open. The proxy rules checked are the ones
 * SupportLibReflectionUtil keeps from its last setProxyOverride call.
 */
package app;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.Menu;
import android.webkit.WebView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.elmevia.browser.elmevia.Downloads_Activity;
import com.elmevia.browser.elmevia.MainActivity;
import com.elmevia.browser.elmevia.PolicyActivity;
import com.elmevia.privacy.browser.R;
import com.google.android.material.navigation.NavigationView;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    MainActivity activity;
    Menu drawer;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Advances the main looper by the given milliseconds, running each task that falls due.
     */
    void wait(int millis) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theMenuButtonOpensTheDrawer() {
        DrawerLayout layout = activity.findViewById(R.id.drawer);
        activity.menuButton.performClick();
        // Robolectric does not draw, so the opening slide is driven here.
        for (int i = 0; i < 20 && !layout.isDrawerOpen(Gravity.START); i++) {
            wait(50);
            layout.computeScroll();
        }
        assertTrue(layout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void theVpnConnectsThenDisconnects() {
        // The tap shows the dialog at once and overrides the proxy for every scheme ("*") with the
        // vpn_proxy string, with no bypass rules.
        drawer.performIdentifierAction(R.id.vpn, 0);
        assertTrue(activity.connectingDialog.isShowing());
        assertArrayEquals(new String[][] {{"*", activity.getString(R.string.vpn_proxy)}},
                SupportLibReflectionUtil.proxyRules);
        assertEquals(0, SupportLibReflectionUtil.bypassRules.length);
        // The dialog is still up at 1999 ms and is gone at 2000 ms, after which the item title,
        // the toast and vpnStarted all change.
        wait(1999);
        assertTrue(activity.connectingDialog.isShowing());
        wait(1);
        assertFalse(activity.connectingDialog.isShowing());
        assertEquals("Disconnect Vpn", drawer.findItem(R.id.vpn).getTitle());
        assertEquals("Connected Succesfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.vpnStarted);

        drawer.performIdentifierAction(R.id.vpn, 0);
        assertTrue(activity.connectingDialog.isShowing());
        assertArrayEquals(new String[][] {{"*", "direct://"}}, SupportLibReflectionUtil.proxyRules);
        wait(2000);
        assertFalse(activity.connectingDialog.isShowing());
        assertEquals("Connect Vpn", drawer.findItem(R.id.vpn).getTitle());
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.vpnStarted);
    }

    @Test
    public void thePolicyScreenLoadsThePolicyAndClosesItsDialogWhenThePageFinishes() {
        drawer.performIdentifierAction(R.id.policy, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), started.getComponent().getClassName());

        // The policy screen is built from the intent the drawer started, so it sees the same
        // extras the activity sent.
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, started).setup().get();
        WebView webView = policy.webView;
        assertEquals("https://policy-host.example/privacypolicy/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(policy.loadingDialog.isShowing());
        // Calling onPageFinished on the policy WebView's client by hand dismisses the loading
        // dialog.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://policy-host.example/privacypolicy/");
        assertFalse(policy.loadingDialog.isShowing());
    }

    @Test
    public void shareRateAndDownloadsStartTheirScreens() {
        drawer.performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text contains the store details path with this app's package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));

        drawer.performIdentifierAction(R.id.rate, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a market URI for the same package with ACTION_VIEW.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), rate.getData());

        drawer.performIdentifierAction(R.id.downloads, 0);
        assertEquals(Downloads_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
