/*
 * Details screen that sets a fixed title and shows a back arrow that closes it through onKeyBack.
 * It reads the "content" extra when it initialises, but none of the shown views receives that
 * text.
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

public class HelpActivity extends BaseActivity 
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_help);
		this.onInit();
	}
	
	@Override
	public void onKeyBack()
	{
		this.onFinishActivity();
	}
	
	public void onInit()
	{
		Intent it = getIntent();
		String content = it.getStringExtra("content");
		AppCompatTextView _title = this.findViewById(R.id.app_title);
		_title.setText("详情信息");
		AppCompatImageView _back = this.findViewById(R.id.app_back);
		_back.setVisibility(View.VISIBLE);
		// The arrow is hidden by default in the shared title bar, so it is made visible here
		// before its click handler routes to onKeyBack.
		_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View p1)
			{
				HelpActivity.this.onKeyBack();
			}
		});
	}
}
