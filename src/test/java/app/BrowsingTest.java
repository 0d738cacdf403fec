/*
 * Drives MainActivity under Robolectric through its browsing behaviour: typed text loaded as an
 * address or turned into a search, the quick sites, home and clear, new tabs up to ten, selecting
 * and closing tabs, back, the long-press link menu, and clearing on stop. Each test starts from an
 * activity that launch has built and idled. The helpers read state from the activity's public
 * fields and from WebView shadows, not from a drawn screen. Pages are found by the "f" plus item
 * id tag that the pager adapter gives its fragments, so page(i) returns whichever fragment now
 * sits at position i.
 */
package app;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.browser.ui.BrowserFragment;

import com.elmevia.browser.elmevia.MainActivity;
import com.elmevia.privacy.browser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    /**
     * Kept beside the activity so the leaving test can drive pause, stop, restart, start and
     * resume itself.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /**
     * setup() creates, starts and resumes the activity; the idle afterwards runs the work it
     * posted, so page(0) exists before any test asks for it.
     */
    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Runs every main-looper task that falls due within one second of looper time; click depends
     * on this so that a tab switch or a new page is in place before the next assertion.
     */
    void idle() {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    BrowserFragment page(int position) {
        return (BrowserFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("f" + activity.pagerAdapter.getItemId(position));
    }

    /**
     * The last URL the shadow recorded for that page's WebView; null when the WebView has loaded
     * nothing yet.
     */
    String loaded(int position) {
        return shadowOf(page(position).webView).getLastLoadedUrl();
    }

    /**
     * Does not idle, so the load goes to whichever tab is current at the moment of the press.
     */
    void go(String text) {
        activity.urlField.setText(text);
        activity.loadUrlButton.performClick();
    }

    void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Joins the label of each tab row in adapter order with single spaces, so three tabs give "1 2
     * 3"; a row that is not laid out has no view holder and would throw here.
     */
    String tabLabels() {
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < activity.tabsAdapter.getItemCount(); i++) {
            View row = activity.tabsBar.findViewHolderForAdapterPosition(i).itemView;
            labels.append(((TextView) row.findViewById(R.id.tab1)).getText()).append(' ');
        }
        return labels.toString().trim();
    }

    View tabButton(int position) {
        return activity.tabsBar.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tab1);
    }

    @Test
    public void startsWithOneTabTheUrlBarAndTheQuickSites() {
        assertEquals("1", tabLabels());
        assertEquals(View.VISIBLE, activity.urlField.getVisibility());
        assertEquals(View.VISIBLE, page(0).sitesBar.getVisibility());
        assertEquals(6, page(0).sitesBar.getChildCount());
    }

    /**
     * Text with a dot and no spaces is loaded exactly as typed with no scheme added; Enter in the
     * field works like the load button.
     */
    @Test
    public void loadsAnAddressAsTypedSearchesOtherTextAndRefusesAnEmptyField() {
        go("example.com/page");
        assertEquals("example.com/page", loaded(0));

        activity.urlField.setText("cheap flights & hotels");
        activity.urlField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Spaces become %20 and the ampersand %26, so the & stays inside the query value instead
        // of starting a new parameter.
        assertEquals("https://www.google.com/search?q=cheap%20flights%20%26%20hotels", loaded(0));

        // An empty field shows a toast and leaves the last load in place.
        go("");
        assertEquals("please enter something", ShadowToast.getTextOfLatestToast());
        assertEquals("https://www.google.com/search?q=cheap%20flights%20%26%20hotels", loaded(0));
    }

    @Test
    public void theUrlBarFollowsAPageStart() {
        WebView webView = page(0).webView;
        // The page's WebViewClient is called directly, since no page is fetched here; the URL bar
        // takes the started URL.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://example.org/news", null);
        assertEquals("https://example.org/news", activity.urlField.getText().toString());
    }

    @Test
    public void aQuickSiteLoadsAndHidesTheSitesBar() {
        // The quick-site button loads the bare host "youtube.com", with no scheme.
        page(0).rootView.findViewById(R.id.youtube).performClick();
        assertEquals("youtube.com", loaded(0));
        assertEquals(View.GONE, page(0).sitesBar.getVisibility());
    }

    @Test
    public void homeShowsTheSitesAgainAndClearEmptiesTheUrlBar() {
        go("example.com");
        // Home loads an empty URL into the page and shows the sites bar again.
        click(activity.homeButton);
        assertEquals("", loaded(0));
        assertEquals(View.VISIBLE, page(0).sitesBar.getVisibility());
        assertEquals("", activity.urlField.getText().toString());

        activity.urlField.setText("example.com");
        click(activity.clearButton);
        assertEquals("", activity.urlField.getText().toString());
    }

    @Test
    public void newTabsUpToTen() {
        // load pressed before the new tab's page is made loads nothing and does not crash
        activity.newTabButton.performClick();
        // Without idle, the new tab's page does not exist yet when load is pressed; after the idle
        // its WebView still reports null, so the early load was dropped, not queued.
        go("example.com/early");
        idle();
        assertNull(loaded(1));
        // One tab at launch, one from the first click and twelve more clicks would make fourteen;
        // the counts stop at ten, with the tenth labelled "10" at position 9.
        for (int i = 0; i < 12; i++) click(activity.newTabButton);
        assertEquals(10, activity.pagerAdapter.getItemCount());
        assertEquals(10, activity.tabsAdapter.getItemCount());
        assertEquals("10", ((TextView) tabButton(9)).getText());
        assertEquals(9, activity.pager.getCurrentItem());
        go("example.com/ten");
        assertEquals("example.com/ten", loaded(9));
    }

    @Test
    public void tappingATabShowsItAndTappingItAgainClosesItButNeverTheFirst() {
        go("example.com/one");
        click(activity.newTabButton);
        go("example.com/two");
        click(activity.newTabButton);
        go("example.com/three");
        click(activity.newTabButton);
        // References are kept to show that closing a tab keeps the surviving fragments rather than
        // recreating them.
        BrowserFragment first = page(0), third = page(2);

        // Four tabs exist here; a first tap on a tab that is not current selects it and the URL
        // bar shows that tab's address.
        click(tabButton(1));
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("example.com/two", activity.urlField.getText().toString());
        // A second tap on the now current tab closes it; the former third tab moves to position 1,
        // stays current, and labels are renumbered by position.
        click(tabButton(1));

        assertEquals(3, activity.pagerAdapter.getItemCount());
        assertEquals("1 2 3", tabLabels());
        // only the shown tab's button is marked
        for (int i = 0; i < 3; i++) assertEquals(i == 1, tabButton(i).getBackground() == activity.activeTabDrawable);
        assertEquals(first, page(0));
        assertEquals(third, page(1));
        assertEquals("example.com/one", loaded(0));
        assertEquals("example.com/three", loaded(1));
        assertEquals(1, activity.pager.getCurrentItem());
        // A load after the close reaches the moved tab and leaves tab 0 as it was.
        go("example.com/next");
        assertEquals("example.com/next", loaded(1));
        assertEquals("example.com/one", loaded(0));

        // the first tab is never closed
        click(tabButton(0));
        // The second tap on tab 0 would close any other tab, yet the count stays at three.
        click(tabButton(0));
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals("example.com/one", activity.urlField.getText().toString());
        assertEquals(3, activity.pagerAdapter.getItemCount());

        // a tab opened after a close gets an id of its own
        click(activity.newTabButton);
        assertEquals(Arrays.asList(0, 1, 2, 3), activity.tabIds);
    }

    @Test
    public void backGoesBackInTheTabOrLoadsHome() {
        // The shadow's canGoBack flag picks the branch: true makes back call goBack once; false
        // makes it load the empty home URL instead, and the activity does not finish.
        go("example.com");
        ShadowWebView webView = shadowOf(page(0).webView);
        webView.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());

        webView.setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        assertEquals("", webView.getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    /**
     * Sets an anchor hit-test result carrying the link, then fires the WebView's long-click
     * listener; the popup it shows is returned.
     */
    PopupMenu linkMenu(String link) {
        WebView webView = page(0).webView;
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Calls the menu's click listener directly with the item found by id, as a tap on that item
     * would.
     */
    void choose(PopupMenu menu, int id) {
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
    }

    @Test
    public void aLinksMenuSharesIt() {
        PopupMenu menu = linkMenu("https://example.com/shared");
        assertTrue(shadowOf(menu).isShowing());
        // Sharing starts a chooser wrapping an ACTION_SEND whose text contains the link.
        choose(menu, R.id.share_link);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://example.com/shared"));
    }

    @Test
    public void aLinksMenuOpensItInANewTab300msLater() {
        // The new tab is added and made current at once, but the link is loaded 300 ms later: at
        // 299 ms the page has loaded nothing, one more millisecond makes it load.
        choose(linkMenu("https://example.com/linked"), R.id.open_new);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(2, activity.pagerAdapter.getItemCount());
        assertEquals(1, activity.pager.getCurrentItem());
        assertNull(loaded(1));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("https://example.com/linked", loaded(1));
        assertEquals("1 2", tabLabels());
    }

    @Test
    public void leavingClearsTheTabsAndTheFoldersAndComingBackReportsTheAddress() {
        go("https://example.com/kept");
        File cache = activity.getCacheDir();
        File files = activity.getFilesDir();
        // mkdirs returns true only when it creates the folder, so the files directory is not empty
        // when the activity stops and is still removed.
        assertTrue(new File(files, "keep").mkdirs());
        controller.pause().stop();
        assertFalse(cache.exists());
        assertFalse(files.exists());
        assertTrue(shadowOf(page(0).webView).wasClearHistoryCalled());
        assertTrue(shadowOf(page(0).webView).wasClearCacheCalled());

        // The URL bar is emptied first, so its text after resume comes from the page's address
        // being reported again.
        activity.urlField.setText("");
        controller.restart().start().resume();
        idle();
        assertEquals("https://example.com/kept", activity.urlField.getText().toString());
    }
}
