/*
 * Checks the four recovered-file screens for pictures, videos, music and documents. Each lists
 * rows saved in the database and copies the checked ones to a per-kind folder before opening the
 * export result page. Every test first runs App.initAfterPermission, then writes real files on
 * external storage and saves matching rows. A long press differs by kind: videos open a player
 * with duration, size and share, music swaps the single media player, and documents go to a system
 * viewer.
 */
package com.file.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import app.config.AppConfig;
import app.db.DatabaseManager;

import com.file.app.ui.activity.DeriveActivity;
import com.file.app.ui.activity.FileItem;
import com.file.app.ui.activity.music.RecoverMusicActivity;
import com.file.app.ui.activity.music.item.MusicItem;
import com.file.app.ui.activity.office.RecoverOfficeActivity;
import com.file.app.ui.activity.office.item.OfficeItem;
import com.file.app.ui.activity.picture.PictureItem;
import com.file.app.ui.activity.picture.RecoverPictureActivity;
import com.file.app.ui.activity.video.PlayVideoActivity;
import com.file.app.ui.activity.video.RecoverVideoActivity;
import com.file.app.ui.activity.video.item.VideoItem;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecoverTest extends AppTestBase {

    /** A file on external storage, saved as a recovered row of the given kind. */
    private static File recovered(FileItem item, String path) throws Exception {
        // The file's bytes are its own path, which fixes its size: "Movies/clip.mp4" is 15 bytes,
        // the size the player later shows.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes());
        item.setFile(file);
        // Saving the row is what makes the recover screens, which read from the database, list the
        // file.
        DatabaseManager.getDb().saveOrUpdate(item);
        return file;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void longPress(AbsListView list, int position) {
        // Calls the long-click listener directly, with the position as both position and id and a
        // null view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    @Test
    public void picturesShowEmptyThenExportTheCheckedOnes() throws Exception {
        // Runs the app's post-permission setup first, as a start with storage permission granted
        // would.
        App.initAfterPermission();
        RecoverPictureActivity empty = Robolectric.buildActivity(RecoverPictureActivity.class).setup().get();
        // With no rows the empty view shows and the title leaves out the count.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_list).getVisibility());
        assertEquals("已恢复图片", text(empty, R.id.txt_title));

        recovered(new PictureItem(), "DCIM/a.jpg");
        recovered(new PictureItem(), "DCIM/b.png");
        RecoverPictureActivity page = Robolectric.buildActivity(RecoverPictureActivity.class).setup().get();
        // The title counts the listed rows, so two saved pictures give a count of 2.
        assertEquals("已恢复2个图片", text(page, R.id.txt_title));
        page.findViewById(R.id.btn_operate).performClick();
        assertEquals("您未选择要导出的资源！", ShadowToast.getTextOfLatestToast());
        // With only row 1 checked, only that picture is exported: the picture folder then holds
        // exactly one file, named after row 1.
        page.listView.setItemChecked(1, true);
        page.findViewById(R.id.btn_operate).performClick();
        Intent derive = started(page);
        assertEquals(DeriveActivity.class.getName(), derive.getComponent().getClassName());
        assertTrue(derive.getStringExtra("content").endsWith("文件恢复/图片"));
        String name = page.adapter.getItem(1).getName();
        assertTrue(new File(AppConfig.pictureDir, name).isFile());
        assertEquals(1, new File(AppConfig.pictureDir).list().length);
    }

    @Test
    public void videosExportAndPreviewWithShare() throws Exception {
        App.initAfterPermission();
        File clip = recovered(new VideoItem(), "Movies/clip.mp4");
        RecoverVideoActivity page = Robolectric.buildActivity(RecoverVideoActivity.class).setup().get();
        assertEquals("已恢复1个视频", text(page, R.id.txt_title));
        ((android.widget.CheckBox) page.findViewById(R.id.check_all)).setChecked(true);
        // check_all ticks every row, here the single clip, which is exported under its own name.
        page.findViewById(R.id.btn_operate).performClick();
        assertEquals(DeriveActivity.class.getName(), started(page).getComponent().getClassName());
        assertTrue(new File(AppConfig.exportPath, "clip.mp4").isFile());
        // Exporting clears the checks, so a second tap finds nothing selected.
        page.findViewById(R.id.btn_operate).performClick();
        assertEquals("您未选择要导出的资源！", ShadowToast.getTextOfLatestToast());

        longPress(page.listView, 0);
        Intent play = started(page);
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("path"));
        // Registers a duration of 65000 ms for the clip, which the player shows as 01:05 (65 s is
        // 1 min 5 s).
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        assertEquals("时长：01:05", text(player, R.id.txt_duration));
        assertEquals("大小：15 B", text(player, R.id.txt_size));
        player.findViewById(R.id.txt_operate).performClick();
        // The share button starts a chooser whose wrapped intent carries the file URI as
        // EXTRA_STREAM.
        Intent share = started(player).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(clip), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // With the source file deleted, the next export fails, so the failure toast shows and no
        // result page opens.
        clip.delete();
        page.listView.setItemChecked(0, true);
        page.findViewById(R.id.btn_operate).performClick();
        waitFor(() -> "导出失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void musicLongPressLoadsOneTrackAtATimeAndExportsTheCheckedOnes() throws Exception {
        App.initAfterPermission();
        for (String path : new String[] {"Music/a.mp3", "Music/b.mp3"}) {
            File track = recovered(new MusicItem(), path);
            // Registers 1000 ms of media info for each track's path so the shadow player can load
            // it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        RecoverMusicActivity page = Robolectric.buildActivity(RecoverMusicActivity.class).setup().get();
        assertEquals("已恢复2个音乐", text(page, R.id.txt_title));
        longPress(page.listView, 0);
        MediaPlayer first = page.mediaPlayer;
        longPress(page.listView, 1);
        // Long-pressing a second track ends the first player, so only one track is loaded at a
        // time.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        page.listView.setItemChecked(1, true);
        page.findViewById(R.id.txt_put).performClick();
        assertEquals(DeriveActivity.class.getName(), started(page).getComponent().getClassName());
        assertTrue(new File(AppConfig.musicDir, page.adapter.getItem(1).getName()).isFile());
        page.findViewById(R.id.txt_put).performClick();
        assertEquals("您未选择要导出的资源！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentLongPressGoesToTheSystemViewerAndCheckedOnesExport() throws Exception {
        App.initAfterPermission();
        File pdf = recovered(new OfficeItem(), "Documents/notes.pdf");
        RecoverOfficeActivity page = Robolectric.buildActivity(RecoverOfficeActivity.class).setup().get();
        assertEquals("已恢复1个文本", text(page, R.id.txt_title));
        longPress(page.listView, 0);
        Intent view = started(page);
        // Documents are handed to the system as an ACTION_VIEW intent on the file URI.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(pdf), view.getData());

        page.listView.setItemChecked(0, true);
        page.findViewById(R.id.txt_put).performClick();
        assertEquals(DeriveActivity.class.getName(), started(page).getComponent().getClassName());
        page.findViewById(R.id.txt_put).performClick();
        assertEquals("您未选择要导出的资源！", ShadowToast.getTextOfLatestToast());
    }
}
