/*
 * Music kind of the scan screen: kind number 1, the layout shared with documents,
 * RecoverMusicActivity as the next screen and seven audio extensions.
 */
package com.file.app.ui.activity.music;

import android.widget.BaseAdapter;

import com.file.app.R;
import com.file.app.ui.activity.ScanActivity;
import com.file.app.ui.activity.music.adapter.MusicAdapter;
import com.file.app.ui.activity.music.item.MusicItem;

import java.io.File;

/**
 * Scans external storage for music.
 */
public class MusicActivity extends ScanActivity {

    public MusicActivity() {
        super(1, "音乐", R.layout.activity_recover_majs, RecoverMusicActivity.class, "mp3", "wav", "amr", "m4a", "aac", "flac", "ogg");
    }

    @Override
    public BaseAdapter onCreateAdapter() {
        return new MusicAdapter(this);
    }

    @Override
    public void onFound(File file) {
        // Runs on the UI thread from the scan; setFile fills path, name and date.
        MusicItem item = new MusicItem();
        item.setFile(file);
        ((MusicAdapter) adapter).setItem(item);
    }
}
