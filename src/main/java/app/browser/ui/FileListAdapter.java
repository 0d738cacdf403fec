/*
 * Lists files by name in a RecyclerView. On a row tap it opens the file in another app through a
 * FileProvider content URI, with a MIME type guessed from the file's extension. The adapter keeps
 * the given list itself, so any change to that list needs a notify call before it shows.
 */
package app.browser.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elmevia.privacy.browser.R;

import java.io.File;
import java.util.List;

/**
 *  Lists the downloaded files and opens a file when its row is tapped.
 */

public class FileListAdapter extends RecyclerView.Adapter {

    public List<File> files;

    public FileListAdapter(List<File> files) {
        this.files = files;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.file_row, parent, false);
        return new FileViewHolder( view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FileViewHolder vh = (FileViewHolder) holder;
        vh.nameView.setText(files.get(position).getName());

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;

        public FileViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.filename_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so a row that has been rebound to another file
            // opens that file.
            int position = getAdapterPosition();
            File file = files.get(position);
            Context context = v.getContext();
            Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name; getUriForFile throws IllegalArgumentException
            // unless a FileProvider with that authority covers the file's directory.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
            String name = file.getAbsolutePath();
            // For a path ending in report.pdf the extension is "pdf", which maps to
            // application/pdf; an unknown extension leaves the type null.
            String extension = MimeTypeMap.getFileExtensionFromUrl(name);
            String mimeType = (extension != null)
                    ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    : null;
            downloadIntent.setDataAndType(uri, mimeType);
            // Lets the chosen viewer app read the content URI without needing storage permission.
            downloadIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Throws ActivityNotFoundException if no installed app can view the URI.
            context.startActivity(downloadIntent);
        }
    }

}
