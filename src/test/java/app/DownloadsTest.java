/*
 * Checks both ends of a download: the page WebView's DownloadListener hands each download to the
 * system DownloadManager with a destination in the app's external Downloads folder, and the
 * downloads screen lists that folder and opens a file through a content URI. Robolectric's
 * ShadowDownloadManager records enqueued requests without fetching anything.
 */
package app;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import app.browser.ui.BrowserFragment;

import com.elmevia.browser.elmevia.Downloads_Activity;
import com.elmevia.browser.elmevia.MainActivity;
import com.elmevia.privacy.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @Test
    public void aDownloadIsSavedInTheDownloadsFolderUnderItsHeaderNameOrItsUrlName() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserFragment page = (BrowserFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("f" + activity.pagerAdapter.getItemId(0));
        DownloadListener listener = shadowOf(page.webView).getDownloadListener();
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        // The first call names the file in its Content-Disposition header, so "notes.txt" wins
        // over the URL's last segment "get"; the second has a bare "attachment", so the name comes
        // from the URL path, "report.pdf".
        listener.onDownloadStart("https://example.com/get?id=7", "agent", "attachment; filename=\"notes.txt\"", "text/plain", 5);
        listener.onDownloadStart("https://example.com/files/report.pdf", "agent", "attachment", "application/pdf", 5);

        assertEquals("Download Started Check Notification", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(DownloadManager.class));
        // Requests are indexed in the order they were enqueued, so index 0 is the header-named
        // download.
        assertEquals(2, manager.getRequestCount());
        DownloadManager.Request named = manager.getRequest(0);
        assertEquals(Uri.parse("https://example.com/get?id=7"), shadowOf(named).getUri());
        assertEquals(Uri.fromFile(new File(folder, "notes.txt")), shadowOf(named).getDestination());
        assertEquals(Uri.fromFile(new File(folder, "report.pdf")), shadowOf(manager.getRequest(1)).getDestination());
    }

    @Test
    public void theDownloadsScreenListsTheFolderAndOpensAFile() throws Exception {
        // The MainActivity only supplies the Downloads folder path; both files are created empty.
        File folder = Robolectric.setupActivity(MainActivity.class).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertEquals(true, new File(folder, "notes.txt").createNewFile());
        assertEquals(true, new File(folder, "song.mp3").createNewFile());
        // The mapping lets the viewing intent's type be checked as text/plain.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");

        Downloads_Activity screen = Robolectric.buildActivity(Downloads_Activity.class).setup().get();
        // Idles so the listing work posted while the screen starts has run before the adapter is
        // read.
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(2, screen.filesList.getAdapter().getItemCount());
        // The listing order is not assumed; the row for notes.txt is found through its index in
        // downloadedFiles.
        int notes = screen.downloadedFiles.indexOf(new File(folder, "notes.txt"));
        TextView row = screen.filesList.findViewHolderForAdapterPosition(notes).itemView.findViewById(R.id.filename_tv);
        assertEquals("notes.txt", row.getText());

        ((android.view.View) row.getParent()).performClick();
        // Opening uses a content URI whose authority is the package name, with the mapped type and
        // a read grant so the viewing app can open it.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals(screen.getPackageName(), view.getData().getAuthority());
        assertEquals("text/plain", view.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
