/*
 * Picture kind of the scan screen, kind number 0; it borrows the video layout and VideoAdapter,
 * which works because PictureItem extends VideoItem.
 */
package com.file.app.ui.activity.picture;

import android.widget.BaseAdapter;

import com.file.app.R;
import com.file.app.ui.activity.ScanActivity;
import com.file.app.ui.activity.video.adapter.VideoAdapter;

import java.io.File;

/**
 * Scans external storage for pictures.
 */
public class PictureActivity extends ScanActivity {

    public PictureActivity() {
        super(0, "图片", R.layout.activity_recover_video, RecoverPictureActivity.class, "jpg", "jpeg", "png", "gif", "bmp", "webp");
    }

    @Override
    public BaseAdapter onCreateAdapter() {
        return new VideoAdapter(this);
    }

    @Override
    public void onFound(File file) {
        // Saved items land in the PictureItem table that RecoverPictureActivity reads.
        PictureItem item = new PictureItem();
        item.setFile(file);
        ((VideoAdapter) adapter).setItem(item);
    }
}
