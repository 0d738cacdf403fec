package app.browser.ui;

/**
 * The activity that holds the browser tabs: each tab's page reports its address, and the VPN
 * its status, through it.
 */
public interface BrowserHost {

    /**
     * One string carries either a page address or a VPN status text.
     */
    void onStatusReceived(String urlOrStatus);
}
