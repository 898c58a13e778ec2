/*
 * Lists the music items stored in the database, lets the user long-press a row to play or pause
 * it, and copies the checked rows into the app's music folder. onCreate sets the layout and calls
 * onInit, which binds the views, attaches a MusicAdapter, fills it through loadRecoveredFiles and
 * then wires the listeners. The list view, the adapter and one MediaPlayer are shared fields: the
 * export thread reads the adapter and the checked positions, and the player together with the
 * position field records which row is loaded, so a second long press on that row can toggle it.
 * onDestroy stops and releases that player.
 */
package com.file.app.ui.activity.music;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.file.app.R;
import com.file.app.ui.activity.DeriveActivity;
import com.file.app.ui.activity.music.adapter.MusicAdapter;
import com.file.app.ui.activity.music.item.MusicItem;
import com.file.app.uibase.BaseActivity;

import app.config.AppConfig;

import app.db.DatabaseManager;

import app.callback.LoadCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.FileUtils;

import org.xutils.ex.DbException;

public class RecoverMusicActivity extends BaseActivity {

	public MusicAdapter adapter = null;
	/**
	 * The single player for the row last long-pressed; it is null before the first long press and
	 * again after onDestroy.
	 */
	public MediaPlayer mediaPlayer = null;
	/**
	 * Row index the current player was built for; -1 matches no valid row, so the first long press
	 * always builds a new player.
	 */
	public int position = -1;
	public ImageView no_list = null;
	public ListView listView = null;

  	/**
  	 * Reloads every MusicItem row from the database into the adapter, then sets the empty view and
  	 * the title. A null result keeps the adapter's previous list. On a DbException the trace is
  	 * printed and the views are left as they were.
  	 */
  	public void loadRecoveredFiles() {
	  	try {
			List<MusicItem> list = DatabaseManager.getDb().findAll(MusicItem.class);
			if (list != null) {
				// The cast requires findAll to return an ArrayList; any other List type would
				// throw ClassCastException here.
				adapter.setList((ArrayList<MusicItem>) list);
			}

			AppCompatTextView txt_title = findViewById(R.id.txt_title);
			int count = adapter.getCount();
			String result;

			// With zero items the list is hidden behind no_list and the title has no count; with 3
			// items the title reads 已恢复3个音乐.
			if (adapter.getCount() <= 0) {
				no_list.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				result = "已恢复音乐";
			} else {
				no_list.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				result = "已恢复" + count + "个音乐";
			}
			txt_title.setText(result);
		} catch (DbException e) {
		  e.printStackTrace();
		}
  	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_majs);
        onInit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is stopped only if it is playing, then released and nulled so it does not
		// keep holding the media resource after the screen closes.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onKeyBack() {
		onFinishActivity();
	}

	public void onInit() {
		AppCompatImageView txt_back = findViewById(R.id.txt_back);
		txt_back.setVisibility(View.VISIBLE);
		txt_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {//返回
                onKeyBack();
			}
        });

        no_list = findViewById(R.id.no_list);
        listView = findViewById(R.id.listView);
        adapter = new MusicAdapter(this);
        listView.setAdapter(adapter);
        // This call must come after the adapter is created and attached, because
        // loadRecoveredFiles fills and counts it.
        loadRecoveredFiles();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {//单击事件

        	}
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        	// The long press acts as the play control: pressing the loaded row again switches
        	// between pause and start, while pressing another row replaces the player.
        	public boolean onItemLongClick(AdapterView<?> parent, View item, final int position, long id) {//长按事件
        		final MusicItem bean = (MusicItem) parent.getItemAtPosition(position);
	            	try {
	            		if (RecoverMusicActivity.this.position == position) {
	            			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
	            				mediaPlayer.pause();
	            			} else {
	            				mediaPlayer.start();
	            			}
	            		} else {
	            			// The old player is released before a new one is made, so at most one
	            			// MediaPlayer exists at a time.
	            			if (mediaPlayer != null) {
	            				if (mediaPlayer.isPlaying()) {
		            				mediaPlayer.stop();
	            				}
		            			mediaPlayer.release();
		            			mediaPlayer = null;
	            			}
	               			RecoverMusicActivity.this.position = position;
		            		mediaPlayer = new MediaPlayer();
		            		mediaPlayer.setDataSource(bean.getPath());
		            		// prepare() runs synchronously on the UI thread; an IOException or
		            		// IllegalStateException from it or from setDataSource is caught below
		            		// and only printed.
		            		mediaPlayer.prepare();
		            		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		            			public void onPrepared(MediaPlayer mp) {
		            				mp.start();
		            			}
		            		});
	            		}
	            	} catch (IOException | IllegalStateException e) {
		                e.printStackTrace();
	           	}
	           	return false;
        	}
        });

		final TextView txt_undertitle = findViewById(R.id.txt_undertitle);
		// The export path shown here is also the text handed to the result screen after a
		// successful export.
		txt_undertitle.setText(String.format("导出路径：手机存储/%s/音乐", AppConfig.appDirName));

		CheckBox cb_box = findViewById(R.id.cb_box);
		// Select-all toggle: it sets every row's checked state to match the box, and rows loaded
		// later are not affected.
		cb_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					for (int i = 0; i < adapter.getCount(); i++) {
						listView.setItemChecked(i, true);
					}
				} else {
					for (int i = 0; i < adapter.getCount(); i++) {
						listView.setItemChecked(i, false);
					}
				}
			}
        });

		TextView txt_put = findViewById(R.id.txt_put);
		txt_put.setText("立即导出");
		txt_put.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {//立即导出
				/**
				 * 判断是否有选中的资源
				 * true：导出资源
				 * false：提示需要选中的资源
				 */
				if (listView.getCheckedItemCount() > 0) {
					showProgressDialog("正在导出...");
					// The checked positions are read on the UI thread before the worker starts; a
					// position that is not in the array reads as false.
					final SparseBooleanArray checked = listView.getCheckedItemPositions();
					new Thread(new Runnable() {
						public void run() {
							// Only checked rows are copied, each into musicDir under its own name.
							// A failed copy is logged and the loop goes on to the next row; the
							// export then ends with a toast in place of the result screen.
							final boolean[] failed = {false};
							for (int i = listView.getCount() - 1; i >= 0; i--) {
								if (checked.get(i)) {
									MusicItem bean = adapter.getItem(i);
									try {
										// The destination is musicDir joined directly to the item
										// name, so musicDir must end with a path separator.
										FileUtils.copyFile(bean.getPath(), AppConfig.musicDir + bean.getName());
									} catch (Exception e) {
										e.printStackTrace();
										failed[0] = true;
									}
								}
							}
							// List updates go back to the UI thread: the choices are cleared and
							// the rows redrawn before hideProgressDialog gets 500 and a callback
							// that picks the toast or the result screen.
							runOnUiThread(new Runnable() {
								public void run() {
									listView.clearChoices();
									adapter.notifyDataSetChanged();
									hideProgressDialog(500, new LoadCallback() {
										public void onLoad(int action, String result) {
											// One failed row is enough to show the failure toast,
											// even if the other rows were copied.
											if (failed[0]) {
												onToast("导出失败！");
												return;
											}
											Intent intent = new Intent(RecoverMusicActivity.this, DeriveActivity.class);
											intent.putExtra("content", txt_undertitle.getText().toString());
											startActivity(intent, false);
										}
									});
								}
							});
						}
					}).start();
				} else {
					onToast("您未选择要导出的资源！");
				}
			}
        });
	}

}
