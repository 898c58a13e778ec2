/*
 * Covers scanning. Home tiles ask for storage permission through an explaining dialog and open
 * their scan screen only when it is granted, which also creates the export folders. The music scan
 * lists only music files from external storage and needs a checked row. It saves checked rows to
 * the database, then sends non-members to the lock screen and members straight to the recover
 * screen. The scan's cancel button stops it.
 */
package com.file.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import app.api.MemberStatus;
import app.config.AppConfig;
import app.db.DatabaseManager;

import com.file.app.ui.activity.LockActivity;
import com.file.app.ui.activity.MainActivity;
import com.file.app.ui.activity.music.MusicActivity;
import com.file.app.ui.activity.music.RecoverMusicActivity;
import com.file.app.ui.activity.music.item.MusicItem;
import com.file.app.ui.activity.picture.PictureActivity;
import com.file.app.ui.fragment.home.HomeFragment;
import com.file.app.widget.DialogLoad;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanTest extends AppTestBase {

    /** Taps the pictures tile, goes on in the explaining dialog and answers the system's request. */
    private static MainActivity tapPicturesAndAnswer(int answer) throws Exception {
        MainActivity main = openMain();
        fragment(main, HomeFragment.class).mView.findViewById(R.id.contact_info).performClick();
        // permission_ok on the explaining dialog triggers the system permission request.
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_ok).performClick();
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Drops any activity started alongside the request, so the caller's started(main) sees
        // only what the permission result triggers.
        shadowOf(main).getNextStartedActivity();
        // Every requested permission gets the same answer, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, answer);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return main;
    }

    @Test
    public void grantedTileOpensItsScanAndMakesExportFolders() throws Exception {
        MainActivity main = tapPicturesAndAnswer(PackageManager.PERMISSION_GRANTED);
        assertEquals(PictureActivity.class.getName(), started(main).getComponent().getClassName());
        // A grant creates the export folders, checked here for pictures and office files.
        assertTrue(new File(AppConfig.pictureDir).isDirectory() && new File(AppConfig.officeDir).isDirectory());
    }

    @Test
    public void deniedTileOpensNothing() throws Exception {
        MainActivity main = tapPicturesAndAnswer(PackageManager.PERMISSION_DENIED);
        waitFor(() -> true);
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    private static void put(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes());
    }

    @Test
    public void scanListsOnlyItsKindAndRecoverGoesByMembership() throws Exception {
        registerUser();
        // One file of each kind is written and only the music file must be listed, so the
        // upper-case extension of song.MP3 still counts as music.
        put("DCIM/a.jpg");
        put("Music/song.MP3");
        put("Movies/clip.mp4");
        put("Documents/deep/notes.pdf");
        MusicActivity scan = Robolectric.buildActivity(MusicActivity.class).setup().get();
        DialogLoad load = scan.dialogLoad;
        // The load dialog hides when the scan ends, so the count is read only after that.
        waitFor(() -> !load.isShowing());
        assertEquals(1, scan.adapter.getCount());
        assertEquals("song.MP3", ((MusicItem) scan.adapter.getItem(0)).getName());

        scan.findViewById(R.id.txt_put).performClick();
        assertEquals("您未选择要恢复的文件！", ShadowToast.getTextOfLatestToast());
        scan.listView.setItemChecked(0, true);
        scan.findViewById(R.id.txt_put).performClick();
        // Without membership, the checked track opens the lock screen with viewid 1 and is saved
        // to the database.
        Intent lock = started(scan);
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(1, lock.getIntExtra("viewid", -1));
        assertEquals(1, DatabaseManager.getDb().findAll(MusicItem.class).size());

        // Storing a member status with status_rm set turns membership on, so the same tap now
        // opens the recover screen.
        MemberStatus member = new MemberStatus();
        member.status_rm = true;
        DatabaseManager.getDb().saveOrUpdate(member);
        scan.findViewById(R.id.txt_put).performClick();
        assertEquals(RecoverMusicActivity.class.getName(), started(scan).getComponent().getClassName());
    }

    @Test
    public void stopButtonEndsTheScan() {
        MusicActivity scan = Robolectric.buildActivity(MusicActivity.class).setup().get();
        // The load dialog's cancel button is the stop control: it sets the stopped flag and hides
        // the dialog.
        scan.dialogLoad.findViewById(R.id.btn_cancel).performClick();
        assertTrue(scan.stopped);
        assertFalse(scan.dialogLoad.isShowing());
    }
}
