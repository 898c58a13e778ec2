/*
 * Sets up the shared ScanActivity for videos by passing it a type number, the title, the layout,
 * the RecoverVideoActivity screen and seven file extensions. Each file found is wrapped in a
 * VideoItem and handed to the VideoAdapter that onCreateAdapter supplies.
 */
package com.file.app.ui.activity.video;

import android.widget.BaseAdapter;

import com.file.app.R;
import com.file.app.ui.activity.ScanActivity;
import com.file.app.ui.activity.video.adapter.VideoAdapter;
import com.file.app.ui.activity.video.item.VideoItem;

import java.io.File;

/**
 * Scans external storage for videos.
 */
public class VideoActivity extends ScanActivity {

    public VideoActivity() {
        super(2, "视频", R.layout.activity_recover_video, RecoverVideoActivity.class, "mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv");
    }

    @Override
    public BaseAdapter onCreateAdapter() {
        return new VideoAdapter(this);
    }

    @Override
    public void onFound(File file) {
        VideoItem item = new VideoItem();
        item.setFile(file);
        ((VideoAdapter) adapter).setItem(item);
    }
}
