/*
 * Lists recovered videos stored in the database in a grid whose rows can be checked, and exports
 * the checked ones to the export folder. onInit builds the views and the adapter, then
 * loadRecoveredFiles fills the adapter from the VideoItem table and sets the title and the
 * empty-state image. A long press opens PlayVideoActivity with the item's path. The export button
 * copies the checked files on a background thread and asks the media scanner to index them. Back
 * on the UI thread it clears the choices and then shows either a failure toast or DeriveActivity
 * with the export path text.
 */
package com.file.app.ui.activity.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import app.config.AppConfig;

import app.db.DatabaseManager;

import app.callback.LoadCallback;

import java.io.File;
import java.util.ArrayList;

import util.FileUtils;
import util.MediaUtils;

import org.xutils.ex.DbException;

public class RecoverVideoActivity extends BaseActivity {

	public VideoAdapter adapter;

	public GridView listView;

	public ImageView no_list;

	/**
	 * A null query result keeps the adapter's previous list, and a DbException only prints the
	 * stack trace. With no rows the empty image replaces the grid and the title is the plain
	 * label. Otherwise the title includes the count, so 3 rows put 3 in the title.
	 */
	public void loadRecoveredFiles() {
		try {
			ArrayList<VideoItem> list = (ArrayList<VideoItem>) DatabaseManager.getDb().findAll(VideoItem.class);
			if (list != null) {
				this.adapter.setList(list);
			}
			int num = this.adapter.getCount();

			AppCompatTextView txt_title = findViewById(R.id.txt_title);
			if (this.adapter.getCount() <= 0) {
				no_list.setVisibility(View.VISIBLE);
				this.listView.setVisibility(View.GONE);
				txt_title.setText("已恢复视频");
			} else {
				no_list.setVisibility(View.GONE);
				this.listView.setVisibility(View.VISIBLE);
				txt_title.setText("已恢复" + num + "个视频");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_recover_video);
		this.onInit();
	}

	public void onInit() {
		AppCompatImageView img_back = findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onKeyBack();
			}
		});
		this.no_list = findViewById(R.id.no_list);
		this.listView = findViewById(R.id.listView);
		this.adapter = new VideoAdapter(this);
		this.listView.setAdapter(this.adapter);

		// This call must come after the adapter is created and attached, because
		// loadRecoveredFiles fills this.adapter and reads its count.
		this.loadRecoveredFiles();

		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// Playback opens on a long press, because the plain click handler does nothing; returning
		// false leaves the long press unconsumed.
		this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				VideoItem item = (VideoItem) parent.getItemAtPosition(position);
				Intent intent = new Intent(RecoverVideoActivity.this, PlayVideoActivity.class);
				intent.putExtra("path", item.getPath());
				RecoverVideoActivity.this.startActivity(intent, false);
				return false;
			}
		});

		final TextView txt_undertitle = findViewById(R.id.txt_undertitle);
		txt_undertitle.setText(String.format("导出路径：手机存储/%s/视频",AppConfig.appDirName));

		final CheckBox check_all = findViewById(R.id.check_all);
		// Sets every row from 0 up to the adapter's count to the box's state; an empty list leaves
		// nothing to change.
		check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					for (int i = 0; i < RecoverVideoActivity.this.adapter.getCount(); i++) {
						RecoverVideoActivity.this.listView.setItemChecked(i, true);
					}
				} else {
					for (int i = 0; i < RecoverVideoActivity.this.adapter.getCount(); i++) {
						RecoverVideoActivity.this.listView.setItemChecked(i, false);
					}
				}
			}
		});

		final TextView btn_operate = findViewById(R.id.btn_operate);
		btn_operate.setText("导出相册");
		btn_operate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no rows are checked, a toast is shown and neither the dialog nor the thread
				// is started.
				if (RecoverVideoActivity.this.listView.getCheckedItemCount() <= 0) {
					RecoverVideoActivity.this.onToast("您未选择要导出的资源！");
					return;
				}

				showProgressDialog("正在导出...");
				// The checked positions are read on the UI thread before the worker starts, and
				// the loop below looks them up by row index.
				final SparseBooleanArray checked = RecoverVideoActivity.this.listView.getCheckedItemPositions();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// A one-element array lets the anonymous runnables set and read the flag.
						// Any failed copy or scan sets it, and the loop still goes on with the
						// other rows.
						final boolean[] failed = {false};
						// Each checked row is copied to the export path under its item name, so
						// two items with the same name target the same file.
						for (int i = RecoverVideoActivity.this.listView.getCount() - 1; i >= 0; i--) {
							if (checked.get(i)) {
								VideoItem item = RecoverVideoActivity.this.adapter.getItem(i);
								// 复制到导出目录
								try {
									FileUtils.copyFile(item.getPath(), AppConfig.exportPath + item.getName());
									MediaUtils.scanFile(RecoverVideoActivity.this, new File(AppConfig.exportPath + item.getName()));
								} catch (Exception e) {
									e.printStackTrace();
									failed[0] = true;
								}
							}
						}

						// After the loop, one more scan request is sent for the export folder
						// itself, on top of the per-file scans.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(Uri.fromFile(new File(AppConfig.exportPath)));
						RecoverVideoActivity.this.sendBroadcast(intent);

						RecoverVideoActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Clearing the choices and refreshing the adapter unchecks every
								// row before the result is shown.
								RecoverVideoActivity.this.listView.clearChoices();
								RecoverVideoActivity.this.adapter.notifyDataSetChanged();

								// Once the dialog is hidden, the result screen opens with the
								// export path text, or a toast tells that a copy failed.
								RecoverVideoActivity.this.hideProgressDialog(500, new LoadCallback() {
									@Override
									public void onLoad(int tag, String message) {
										if (failed[0]) {
											RecoverVideoActivity.this.onToast("导出失败！");
											return;
										}
										Intent intent = new Intent(RecoverVideoActivity.this, DeriveActivity.class);
										intent.putExtra("content", txt_undertitle.getText().toString());
										RecoverVideoActivity.this.startActivity(intent, false);
									}
								});
							}
						});
					}
				}).start();
			}
		});
	}

	@Override
	public void onKeyBack() {
		this.onFinishActivity();
	}
}
