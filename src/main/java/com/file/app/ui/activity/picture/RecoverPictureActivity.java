/*
 * Lists every row of the PictureItem table in the video grid and copies the checked pictures into
 * AppConfig.pictureDir on a background thread, handing each copy to MediaUtils.scanFile. A
 * progress dialog covers the copy; afterwards the selection is cleared and, unless any copy
 * failed, the export screen opens showing the export path.
 */
package com.file.app.ui.activity.picture;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.file.app.R;
import com.file.app.ui.activity.DeriveActivity;
import com.file.app.ui.activity.video.adapter.VideoAdapter;
import com.file.app.ui.activity.video.item.VideoItem;
import com.file.app.uibase.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.db.DatabaseManager;

import org.xutils.ex.DbException;

import util.FileUtils;
import util.MediaUtils;

/**
 * Shows the recovered pictures in a grid and exports the checked ones into the pictures folder.
 */
public class RecoverPictureActivity extends BaseActivity {

    public VideoAdapter adapter;
    public GridView listView;
    public ImageView no_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_video);
        // All views and listeners are set up in onInit, after the layout is set.
        onInit();
    }

    public void onInit() {
        AppCompatImageView img_back = findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(v -> onKeyBack());
        no_list = findViewById(R.id.no_list);
        listView = findViewById(R.id.listView);
        adapter = new VideoAdapter(this);
        listView.setAdapter(adapter);
        try {
            //还没有恢复过图片时没有这张表，结果为null
            List<PictureItem> list = DatabaseManager.getDb().findAll(PictureItem.class);
            if (list != null) {
                // Copied into a List<VideoItem> because the adapter is typed on VideoItem.
                adapter.setList(new ArrayList<VideoItem>(list));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Count is taken after loading; zero rows or a database error shows the empty view and
        // hides the grid.
        int count = adapter.getCount();
        no_list.setVisibility(count <= 0 ? View.VISIBLE : View.GONE);
        listView.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
        AppCompatTextView txt_title = findViewById(R.id.txt_title);
        // Gives, for five rows, "已恢复5个图片".
        txt_title.setText(count <= 0 ? "已恢复图片" : "已恢复" + count + "个图片");

        TextView txt_undertitle = findViewById(R.id.txt_undertitle);
        // The same path text is later passed to DeriveActivity as content.
        txt_undertitle.setText(String.format("导出路径：手机存储/%s/图片", AppConfig.appDirName));

        CheckBox check_all = findViewById(R.id.check_all);
        check_all.setOnCheckedChangeListener((buttonView, isChecked) -> {
            for (int i = 0; i < adapter.getCount(); i++) {
                listView.setItemChecked(i, isChecked);
            }
        });

        TextView btn_operate = findViewById(R.id.btn_operate);
        btn_operate.setText("导出相册");
        btn_operate.setOnClickListener(v -> {
            if (listView.getCheckedItemCount() <= 0) {
                onToast("您未选择要导出的资源！");
                return;
            }
            showProgressDialog("正在导出...");
            // Taken on the UI thread before the copy thread starts.
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            new Thread(() -> {
                // A one-element array, since a lambda can only change captured state through an
                // effectively final reference.
                boolean[] failed = {false};
                // Walks from the last position down; a failed copy sets failed, but the remaining
                // pictures are still tried.
                for (int i = adapter.getCount() - 1; i >= 0; i--) {
                    if (checked.get(i)) {
                        VideoItem item = adapter.getItem(i);
                        try {
                            FileUtils.copyFile(item.getPath(), AppConfig.pictureDir + item.getName());
                            // Only reached when the copy did not throw.
                            MediaUtils.scanFile(this, new File(AppConfig.pictureDir + item.getName()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            failed[0] = true;
                        }
                    }
                }
                runOnUiThread(() -> {
                    // Clears the checks and redraws so the grid no longer shows them selected.
                    listView.clearChoices();
                    adapter.notifyDataSetChanged();
                    // After the dialog closes with the 500 delay, any single failure shows one
                    // failure toast instead of the export screen.
                    hideProgressDialog(500, (code, msg) -> {
                        if (failed[0]) {
                            onToast("导出失败！");
                            return;
                        }
                        Intent intent = new Intent(this, DeriveActivity.class);
                        intent.putExtra("content", txt_undertitle.getText().toString());
                        startActivity(intent, false);
                    });
                });
            }).start();
        });
    }

    @Override
    public void onKeyBack() {
        onFinishActivity();
    }
}
