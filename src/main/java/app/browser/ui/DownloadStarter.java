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


    public DownloadStarter(final BrowserFragment webView) {
        this.fragment = webView;
    }

    @Override
    public void onDownloadStart(String s, String s1, String s2, String s3, long l) {

        Uri source = Uri.parse(s);

        s2 = lastPathSegment(URLUtil.guessFileName(s, s2, s3));
        if (s2.isEmpty() || s2.equals(".") || s2.equals("..")) {
            s2 = URLUtil.guessFileName(s, null, s3);
        }

        Toast.makeText(fragment.getActivity(), "Download Started Check Notification", Toast.LENGTH_SHORT).show();
        DownloadManager downloadManager = (DownloadManager) this.fragment.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(source);
        request.setTitle(fragment.getString(R.string.app_name));
        request.setDescription("Downloading File");
        request.setDestinationInExternalFilesDir(fragment.getActivity(), Environment.DIRECTORY_DOWNLOADS, s2);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);

    }

    private static String lastPathSegment(String name) {
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return cut >= 0 ? name.substring(cut + 1) : name;
    }
}
