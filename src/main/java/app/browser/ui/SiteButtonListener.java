/*
 * Maps each of the six site buttons, by view id, to a bare host name, loads that name in the
 * owning tab and hides the sites bar.
 */
package app.browser.ui;

import android.view.View;

import com.elmevia.privacy.browser.R;

/**
 * Site Button Listener for Designated Buttons
 */
public class SiteButtonListener implements View.OnClickListener {

    public final BrowserFragment fragment;

    public SiteButtonListener(final BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        String url;

        switch (v.getId()) {

            case R.id.facebook: {
                url = "facebook.com";
                this.fragment.loadSite(url);
                break;
            }
            case R.id.twitter: {
                url = "twitter.com";
                this.fragment.loadSite(url);
                break;
            }
            case R.id.google:
                url = "google.com";
                this.fragment.loadSite(url);
                break;
            case R.id.bing: {
                url = "bing.com";
                this.fragment.loadSite(url);
                break;
            }
            case R.id.instagram: {
                url = "instagram.com";
                this.fragment.loadSite(url);
                break;
            }
            case R.id.youtube: {
                url = "youtube.com";
                this.fragment.loadSite(url);
                break;
            }
            // Clicks from any other view return here, leaving the sites bar as it is.
            default:
                return;

        }

        // Reached only after one of the six loads above.
        this.fragment.sitesBar.setVisibility(View.GONE);

    }
}
