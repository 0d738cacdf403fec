/*
 * Launches MainActivity with Robolectric's native graphics so its decor view really draws, saves
 * that drawing as a PNG, and prints the title, the URL bar hint, the tab labels and the quick
 * sites' content descriptions. It asserts nothing; it only fails if a step throws.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import app.browser.ui.BrowserFragment;

import com.elmevia.browser.elmevia.MainActivity;
import com.elmevia.privacy.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: launches MainActivity as a device would, saves a picture of its window to
 * target/start.png and prints what it shows. Run with {@code mvn test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during startup, including the page fragment, before drawing and
        // looking it up.
        shadowOf(activity.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // The decor view's size after layout; a zero width or height would make createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream fails unless the
        // target folder already exists.
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder tabs = new StringBuilder();
        // Reads the bar's child views, so only rows that were laid out are listed.
        for (int i = 0; i < activity.tabsBar.getChildCount(); i++) {
            tabs.append(((TextView) activity.tabsBar.getChildAt(i).findViewById(R.id.tab1)).getText()).append(' ');
        }
        // The current page is found with the pager adapter's "f" plus item id fragment tag.
        BrowserFragment page = (BrowserFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("f" + activity.pagerAdapter.getItemId(activity.pager.getCurrentItem()));
        StringBuilder sites = new StringBuilder();
        for (int i = 0; i < page.sitesBar.getChildCount(); i++) {
            sites.append(page.sitesBar.getChildAt(i).getContentDescription()).append(' ');
        }
        System.out.println("Started " + activity.getTitle() + ": URL bar \"" + activity.urlField.getHint()
                + "\", tabs [" + tabs.toString().trim() + "], quick sites [" + sites.toString().trim()
                + "]; picture: " + file);
    }
}
