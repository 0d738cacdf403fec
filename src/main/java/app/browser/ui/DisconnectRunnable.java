/*
 * Resets the VPN controls after a disconnect. DrawerItemListener posts this 2 s after switching
 * the proxy back to direct, and it dismisses the connecting dialog, retitles the menu item and
 * clears vpnStarted.
 */
package app.browser.ui;

import android.widget.Toast;

import com.elmevia.browser.elmevia.MainActivity;

public class DisconnectRunnable implements Runnable {
    public final MainActivity activity;

    public DisconnectRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.connectingDialog.dismiss();
        this.activity.vpnMenuItem.setTitle("Connect Vpn");
        Toast.makeText(this.activity.getApplicationContext(), "Disconnected", Toast.LENGTH_SHORT)
                .show();
        this.activity.vpnStarted = false;
    }
}
