/*
 * Generic text page whose title and body both come from intent extras ("title" and "content"),
 * with a back arrow that closes it through onKeyBack. Callers decide what it shows, since nothing
 * in it is fixed except the layout.
 */
package com.file.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.file.app.R;
import com.file.app.uibase.BaseActivity;

public class ServiceActivity extends BaseActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_service);
		this.onInit();
	}
	
	@Override
	public void onKeyBack()
	{
		this.onFinishActivity();
	}
	
	public void onInit()
	{
		Intent it = this.getIntent();
		String content = it.getStringExtra("content");
		String title = it.getStringExtra("title");
		AppCompatTextView _title = findViewById(R.id.app_title);
		// The title comes from the caller rather than a fixed string, so one activity can serve
		// several text pages.
		_title.setText(title);
		AppCompatImageView _back = findViewById(R.id.app_back);
		_back.setVisibility(View.VISIBLE);
		_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View p1)
			{
				ServiceActivity.this.onKeyBack();
			}
		});
		AppCompatTextView _content = findViewById(R.id.text_content);
		_content.setText(content);
	}
}
