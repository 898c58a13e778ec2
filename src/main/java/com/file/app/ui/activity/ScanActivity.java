/*
 * Base scan screen for one kind of file: subclasses give the adapter and turn each match into an
 * item, while this class walks external storage on a background thread and sends counts, progress
 * and matches to the UI thread. Setting stopped ends the walk early, and onScanEnd still runs on
 * what was found. Recover saves the checked items, then opens the recover or unlock screen by
 * membership.
 */
package com.file.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.file.app.R;
import com.file.app.uibase.BaseActivity;
import com.file.app.widget.DialogLoad;

import java.io.File;
import java.util.Locale;

import app.api.MemberStatus;
import app.db.DatabaseManager;

import org.xutils.ex.DbException;

/**
 * Scan screen shared by the four kinds of files, on the layout and adapter of their recover screen:
 * a background thread walks external storage while DialogLoad shows the progress, the files of this
 * kind are listed, and the checked ones are saved for the recover screen.
 */
public abstract class ScanActivity extends BaseActivity {
    //0 图片，1 音乐，2 视频，3 文档
    public final int viewid;
    public final String kind;
    public final int layoutId;
    public final Class<?> recoverClass;
    /**
     * Lower-case extensions without the dot, matched against the end of each file name.
     */
    public final String[] extensions;
    public BaseAdapter adapter;
    public AbsListView listView;
    public DialogLoad dialogLoad;
    /**
     * Written by the dialog callback and onDestroy, read by the scan thread, hence volatile.
     */
    public volatile boolean stopped = false;
    /**
     * Files seen so far; only the scan thread increments it.
     */
    public int scanned = 0;

    public ScanActivity(int viewid, String kind, int layoutId, Class<?> recoverClass, String... extensions) {
        this.viewid = viewid;
        this.kind = kind;
        this.layoutId = layoutId;
        this.recoverClass = recoverClass;
        this.extensions = extensions;
    }

    public abstract BaseAdapter onCreateAdapter();

    //加入一个找到的文件
    public abstract void onFound(File file);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        View back = find(R.id.txt_back, R.id.img_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> onKeyBack());
        ((TextView) findViewById(R.id.txt_title)).setText(kind + "扫描");
        ((TextView) findViewById(R.id.txt_undertitle)).setText("扫描路径：手机存储");
        listView = findViewById(R.id.listView);
        adapter = onCreateAdapter();
        listView.setAdapter(adapter);
        CheckBox checkAll = find(R.id.cb_box, R.id.check_all);
        checkAll.setOnCheckedChangeListener((button, isChecked) -> {
            // Sets the list's own checked state for every row; onRecover reads that state.
            for (int i = 0; i < adapter.getCount(); i++) {
                listView.setItemChecked(i, isChecked);
            }
        });
        TextView recover = find(R.id.txt_put, R.id.btn_operate);
        recover.setText("立即恢复");
        recover.setOnClickListener(v -> onRecover());
        onScan();
    }

    //音乐、文档与视频、图片的布局用不同的id
    private <T extends View> T find(int id, int otherId) {
        T view = findViewById(id);
        return view != null ? view : findViewById(otherId);
    }

    public void onScan() {
        // The callback sets stopped when DialogLoad invokes it, which lets both the loop below and
        // walk exit.
        dialogLoad = new DialogLoad(this, () -> stopped = true);
        dialogLoad.show();
        new Thread(() -> {
            File[] top = Environment.getExternalStorageDirectory().listFiles();
            int total = top == null ? 0 : top.length;
            for (int i = 0; i < total && !stopped; i++) {
                walk(top[i]);
                // Progress counts top-level entries, not files: with 8 entries, finishing the
                // third gives 3*100/8 = 37. The loop does not run when total is 0, so there is no
                // division by zero.
                String percent = String.valueOf((i + 1) * 100 / total);
                runOnUiThread(() -> dialogLoad.setProgressBar(percent));
            }
            runOnUiThread(this::onScanEnd);
        }).start();
    }

    private void walk(File file) {
        if (stopped) {
            return;
        }
        // listFiles returns null for a plain file and for a folder it cannot list, so both are
        // handled as files; an empty folder returns at once.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                walk(child);
            }
            return;
        }
        // Copied into locals because scanned keeps changing before the UI task runs.
        int count = ++scanned;
        boolean found = isKind(file.getName());
        runOnUiThread(() -> {
            dialogLoad.setTextLoad(count);
            if (found) {
                onFound(file);
            }
        });
    }

    public boolean isKind(String name) {
        // Locale.ROOT keeps case mapping independent of the device language; "IMG.JPG" becomes
        // "img.jpg" and matches "jpg".
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    public void onScanEnd() {
        dialogLoad.dismiss();
        ((TextView) findViewById(R.id.txt_title)).setText("扫描到" + adapter.getCount() + "个" + kind);
        findViewById(R.id.no_list).setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    //保存选中的文件，会员去恢复页面，其他人去解锁页面
    public void onRecover() {
        if (listView.getCheckedItemCount() <= 0) {
            onToast("您未选择要恢复的文件！");
            return;
        }
        try {
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (checked.get(i)) {
                    // saveOrUpdate is keyed on the path, so a file already saved is updated rather
                    // than duplicated; each item goes to its kind's own table.
                    DatabaseManager.getDb().saveOrUpdate(adapter.getItem(i));
                }
            }
            MemberStatus ms = DatabaseManager.getDb().findFirst(MemberStatus.class);
            Intent intent;
            // Either the file-recovery or the chat-recovery flag opens the recover screen; no
            // stored status means the unlock screen, told which kind through viewid.
            if (ms != null && (ms.status_rm || ms.status_hx)) {
                intent = new Intent(this, recoverClass);
            } else {
                intent = new Intent(this, LockActivity.class);
                intent.putExtra("viewid", viewid);
            }
            startActivity(intent, false);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped = true;
    }

    @Override
    public void onKeyBack() {
        onFinishActivity();
    }
}
