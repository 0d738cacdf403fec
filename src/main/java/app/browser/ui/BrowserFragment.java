/*
 * Shows one browser tab: a WebView, a bar of shortcut site buttons, a progress bar, a long-press
 * link menu and a download hook. onCreateView wires all of these up. The static mainActivity must
 * already be set, as TabPagerAdapter.createFragment does before each new fragment, or the
 * requireNonNull call throws. Page events pass through BrowserWebViewClient, which reports each
 * starting URL to the host and drives the progress bar and the sites bar. loadSite is the entry
 * point used by the site buttons and LoadUrlRunnable. Whenever the tab stops or loses its view,
 * its history and cache are wiped.
 */
package app.browser.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.elmevia.browser.elmevia.MainActivity;
import com.elmevia.privacy.browser.R;

import java.io.File;
import java.util.Objects;

/**
 * Fragment class for default sites tab
 */

public class BrowserFragment extends Fragment {

    public View rootView;
    public LinearLayout sitesBar;

    //WebView Views
    public ProgressBar progressBar;
    public ImageButton facebookButton;
    public ImageButton twitterButton;
    public ImageButton youtubeButton;
    public ImageButton googleButton;
    public ImageButton bingButton;
    public ImageButton instagramButton;
    public View blankView;

    //Navigation Listeners
    public BrowserHost host;
    public View.OnClickListener siteClickListener;
    /**
     * Shown only from a long press on a link, anchored to blankView and centred horizontally on
     * it.
     */
    public PopupMenu browserMenu;

    public WebView webView;

    /**
     * Shared by every tab; read once per view creation as this tab's host.
     */
    public static MainActivity mainActivity;

    /**
     * Reset to the activity's app-specific external Downloads directory each time a tab's view is
     * created; DownloadStarter saves files into the same directory.
     */
    public static File downloadDir;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.webview_fragment, container, false);

        webView = rootView.findViewById(R.id.browser);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient());
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
        // network only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Every request sends this fixed user-agent string in place of the WebView's default one.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Android 7.0; Mobile; rv:54.0) Gecko/54.0 Firefox/54.0");
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setDownloadListener(new DownloadStarter(this));
        googleButton = rootView.findViewById(R.id.google);
        facebookButton = rootView.findViewById(R.id.facebook);
        youtubeButton = rootView.findViewById(R.id.youtube);
        twitterButton = rootView.findViewById(R.id.twitter);
        bingButton = rootView.findViewById(R.id.bing);
        instagramButton = rootView.findViewById(R.id.instagram);
        progressBar = rootView.findViewById(R.id.progressbar);
        sitesBar = rootView.findViewById(R.id.sites_bar);

        // One listener serves all six site buttons and tells them apart by view id.
        siteClickListener = new SiteButtonListener(this);

        facebookButton.setOnClickListener(this.siteClickListener);
        youtubeButton.setOnClickListener(this.siteClickListener);
        googleButton.setOnClickListener(this.siteClickListener);
        instagramButton.setOnClickListener(this.siteClickListener);
        twitterButton.setOnClickListener(this.siteClickListener);
        bingButton.setOnClickListener(this.siteClickListener);

        // Throws NullPointerException if no activity was stored in the static field before this
        // tab was created.
        host = Objects.requireNonNull(mainActivity);

        blankView = rootView.findViewById(R.id.blank);
        browserMenu = new PopupMenu(getActivity(), blankView, Gravity.CENTER_HORIZONTAL);
        browserMenu.inflate(R.menu.browser_opts);
        browserMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Both actions read getHitTestResult().getExtra(), the URL of the link that was
                // last long-pressed, because the menu only opens from that long press.
                switch (menuItem.getItemId()) {
                    case R.id.share_link: {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, BrowserFragment.this.getString(R.string.app_name));

                        String url =  webView.getHitTestResult().getExtra();
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "\n  Hey Check Out this link \n\n" + url + "\n\n");
                        Intent choice = Intent.createChooser(sendIntent, "choose one");
                        startActivity(choice);
                        break;
                    }
                    case R.id.open_new: {
                        String link = webView.getHitTestResult().getExtra();
                        final MainActivity activity = (MainActivity) host;
                        // At most ten tabs; once ten are open, this item does nothing.
                        if (activity.tabCount < 10) {
                            // This call adds the fragment to the adapter's list and sets
                            // fragmentAdded. The pager's own createFragment call that follows then
                            // returns this same fragment instead of adding another one.
                            activity.pagerAdapter.createFragment(activity.tabCount);
                            activity.pagerAdapter.notifyItemInserted(
                                    activity.tabCount
                            );

                            // tabCount still holds the old count, which is the index of the new
                            // page. For example, with 3 tabs the new page is index 3, and tabCount
                            // becomes 4 below.
                            activity.pager.setCurrentItem(activity.tabCount);

                            activity.tabIds.add(activity.tabCount);
                            activity.tabsAdapter.notifyItemInserted(activity.tabCount);

                            // The previously active button goes back to the plain background; the
                            // tab bar marks the new current tab's button when it binds.
                            if (activity.activeTabButton != null) {
                                activity.activeTabButton.setBackgroundResource(R.drawable.circled_bg);
                            }

                            activity.tabCount++;

                            activity.tabsBar.invalidate();
                            // Scrolls the tab bar 120 px to the right so the new button comes into
                            // view.
                            activity.tabsBar.scrollBy(120, 0);

                            Handler handler = new Handler();

                            // After 300 ms, LoadUrlRunnable looks up the page that is current at
                            // that moment, the new tab, by its pager tag and loads the link there.
                            handler.postDelayed(
                                    new LoadUrlRunnable(activity, link),
                                    300);
                        }
                        break;
                    }
                }
                // Returning false reports the item click as not consumed.
                return false;
            }

        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            WebView.HitTestResult result;
            @Override
            public boolean onLongClick(View v) {
                result = webView.getHitTestResult();
                // Only link hit types open the menu; a long press on anything else shows nothing.
                if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE
                        || result.getType() == WebView.HitTestResult.ANCHOR_TYPE) {
                    browserMenu.show();
                }
                // Returning false leaves the long press unconsumed, so the WebView's own
                // long-press handling still runs.
                return false;
            }
        });

        downloadDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        return rootView;

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing true also deletes the cache files on disk, not only the in-memory cache.
        this.webView.clearHistory();
        this.webView.clearCache(true);
    }

    @Override
    public void onResume() {
        // Reports this tab's URL to the host each time the tab returns to the front. getUrl gives
        // null if nothing has loaded yet.
        this.host.onStatusReceived(this.webView.getUrl());
        super.onResume();
    }

    @Override
    public void onStop() {
        // Same wipe as in onDestroyView, so a tab's browsing data is dropped every time it stops
        // being visible.
        this.webView.clearHistory();
        this.webView.clearCache(true);
        super.onStop();
    }

    /**
     * loadSite loads the url in the webView and hides the sites bar; an empty url stops loading
     *           and shows the sites bar again.
     * @param url the site that is meant to be loaded
     */

    public void loadSite(String url) {

        // The load starts and the bar hides even for an empty url; the check below then undoes
        // both.
        this.webView.loadUrl(url);
        this.sitesBar.setVisibility(View.GONE);

        if (url.equals("")) {
            this.webView.stopLoading();
            this.webView.loadUrl("");
            this.sitesBar.setVisibility(View.VISIBLE);
        }

    }

    public class BrowserWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap facIco) {
            // Every page start passes its URL to the host, just as onResume does.
            BrowserFragment.this.host.onStatusReceived(url);
            super.onPageStarted(view, url, facIco);
        }

        @Override
        public void onLoadResource(final WebView view, final String url) {
            // Each loaded resource refreshes the bar with the WebView's overall progress, from 0
            // to 100.
            BrowserFragment.this.progressBar.setProgress(view.getProgress());
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            // The bar hides as soon as the new page first draws, before it has finished loading.
            BrowserFragment.this.progressBar.setVisibility(View.GONE);
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The sites bar comes back whenever a blank page finishes loading.
            if (url.contains("about:blank")) {
                BrowserFragment.this.sitesBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            handler.proceed("YOUR_AUTH_USERNAME", "YOUR_AUTH_PASSWORD");
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
            // The progress bar is shown for each navigation the page itself starts. Returning the
            // default (false) lets the WebView load that URL.
            BrowserFragment.this.progressBar.setVisibility(View.VISIBLE);
            return super.shouldOverrideUrlLoading(view, req);
        }

    }

}
