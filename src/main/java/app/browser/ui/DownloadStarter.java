/*
 * Starts a system download for each file the WebView hands over. The file name comes from the URL,
 * Content-Disposition and MIME type, and the notification stays up after the download completes.
 */
package app.browser.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.elmevia.privacy.browser.R;

/**
 * DownloadListener that hands files clicked in the browser to the DownloadManager,
 * saving them under the fragment's download directory.
 */
public class DownloadStarter implements DownloadListener {

    public final BrowserFragment fragment;


    public DownloadStarter(final BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimeType, long contentLength) {

        Uri source = Uri.parse(url);

        // Only the text after the last slash or backslash is kept, so a guessed name like a/b.pdf
        // becomes b.pdf.
        String fileName = lastPathSegment(URLUtil.guessFileName(url, contentDisposition, mimeType));
        // An empty, "." or ".." name falls back to a guess that ignores Content-Disposition.
        if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
            fileName = URLUtil.guessFileName(url, null, mimeType);
        }

        Toast.makeText(fragment.getActivity(), "Download Started Check Notification", Toast.LENGTH_SHORT).show();
        DownloadManager downloadManager = (DownloadManager) this.fragment.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(source);
        request.setTitle(fragment.getString(R.string.app_name));
        request.setDescription("Downloading File");
        // Saves into the app-specific external Downloads directory, the same one that
        // BrowserFragment.downloadDir points to.
        request.setDestinationInExternalFilesDir(fragment.getActivity(), Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);

    }

    /**
     * Example: in dir/sub\f.bin, '/' is at index 3 and '\' at index 7, so cut is 7 and f.bin is
     * returned. With neither character, cut is -1 and the name comes back unchanged. abc/ gives an
     * empty string, which the caller handles.
     */
    private static String lastPathSegment(String name) {
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return cut >= 0 ? name.substring(cut + 1) : name;
    }
}
