/*
 * Lists the files in the app's own external Downloads folder, one per row in a vertical list. The
 * FilenameFilter passed to list() is used only to walk the names: each call adds a File to
 * downloadedFiles. The adapter holds that same list, so the rows it shows are exactly the files
 * added before notifyDataSetChanged runs.
 */
package com.elmevia.browser.elmevia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.FileListAdapter;

import com.elmevia.privacy.browser.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class Downloads_Activity extends Activity {
    public RecyclerView filesList;
    public ArrayList<File> downloadedFiles;
    public FileListAdapter filesAdapter;
    public File downloadDir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloads_activity);
        // This is null when shared storage is unavailable, which is why the check below tests for
        // null before using it.
        downloadDir=getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        filesList=findViewById(R.id.filesList_Recyc);
        filesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        downloadedFiles=new ArrayList<>();
        filesAdapter=new FileListAdapter(downloadedFiles);
        if (downloadDir != null && downloadDir.exists()){
            // the filter only collects the entries, it never accepts one
            downloadDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {

                    // Each entry is rebuilt from the folder path plus "/" plus the name, so
                    // subfolders are listed as well as files.
                    downloadedFiles.add(new File(dir.getPath()+"/"+name));

                    return false;
                }
            });
        }

        filesAdapter.notifyDataSetChanged();
        filesList.setAdapter(filesAdapter);
    }
}
