/*
 * Plays one video file, whose path comes in the "path" intent extra, and fills labels with the
 * file's date, size and duration. onCreate sets the layout and then calls onInit, which does all
 * the wiring; onDestroy stops playback if the video is still playing. The share button passes the
 * same file to DeviceInfo.openFile with a video MIME type and logs an analytics event. The back
 * arrow and the back key both close the screen through onFinishActivity.
 */
package com.file.app.ui.activity.video;

import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.file.app.R;
import com.file.app.uibase.BaseActivity;

import java.io.File;

import app.api.Analytics;

import app.device.DeviceInfo;
import util.FileUtils;

public class PlayVideoActivity extends BaseActivity {

	/**
	 * Set in onInit and cleared in onDestroy after playback stops; it stays null if onInit fails
	 * before the view lookup.
	 */
	public VideoView play_video = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_video_preview);
		this.onInit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (play_video != null && play_video.isPlaying()) {
			play_video.resume();
			play_video.stopPlayback();
			play_video = null;
		}
	}

	/**
	 * All steps share one try block, so any failure skips every later step and only prints the
	 * stack trace; for example, a missing path extra makes new File throw.
	 */
	public void onInit() {
		try {
			AppCompatTextView txt_title = findViewById(R.id.txt_title);
			txt_title.setText("视频预览");
			AppCompatImageView img_back = findViewById(R.id.img_back);
			img_back.setVisibility(View.VISIBLE);
			img_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onKeyBack();
				}
			});

			String path = getIntent().getStringExtra("path");
			final File itemFile = new File(path);

			TextView txt_date = findViewById(R.id.txt_date);
			TextView txt_size = findViewById(R.id.txt_size);
			TextView txt_duration = findViewById(R.id.txt_duration);
			play_video = findViewById(R.id.play_video);

			play_video.setVideoPath(path);
			play_video.setOnPreparedListener(mp -> mp.start());
			// After the first completion the player is set to loop and restarted, and the looping
			// player then repeats without calling this listener again.
			play_video.setOnCompletionListener(mp -> {
				mp.setLooping(true);
				mp.start();
			});
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(path);
			// The duration comes back as a string of milliseconds, for example "125000", which is
			// parsed to a long for formatDuration; a null or empty result leaves the label
			// unchanged.
			String time = retriever.extractMetadata(
					MediaMetadataRetriever.METADATA_KEY_DURATION);
			retriever.release();
			if (!TextUtils.isEmpty(time)) {
				txt_duration.setText(String.format("%s：%s", "时长", FileUtils.formatDuration(Long.parseLong(time))));
			}

			AppCompatTextView txt_operate = findViewById(R.id.txt_operate);
			txt_operate.setText("分享");
			Drawable drawable = this.getResources().getDrawable(R.mipmap.ic_share_blue);
			// 必须设置图片大小，否则不显示
			drawable.setBounds(0, 0, 60, 60);
			txt_operate.setCompoundDrawables(drawable, null, null, null);
			txt_operate.setVisibility(View.VISIBLE);
			txt_operate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DeviceInfo.openFile(itemFile, "video/*", PlayVideoActivity.this);
					Analytics.trackEvent(PlayVideoActivity.this,"hf_fenxiang","视频分享");
				}
			});
			// Returning true marks the error as handled, so this toast is the only message the
			// user sees.
			play_video.setOnErrorListener((mp, what, extra) -> {
				Toast.makeText(PlayVideoActivity.this, "节目无法播放", Toast.LENGTH_LONG).show();
				return true;
			});

			String size = FileUtils.getFileSize(this, itemFile);
			String datatime = FileUtils.getFileDate(itemFile);
			txt_date.setText(String.format("%s：%s", "日期", datatime));
			txt_size.setText(String.format("%s：%s", "大小", size));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onKeyBack() {
		this.onFinishActivity();
	}
}
