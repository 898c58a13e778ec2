/*
 * Confirmation screen shown after a file export. It prefixes a fixed "saved, look in the file
 * manager" notice to the "content" extra and displays the result. The back arrow and the done
 * button both close the screen through onKeyBack.
 */
package com.file.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.file.app.R;
import com.file.app.uibase.BaseActivity;

public class DeriveActivity extends BaseActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_derive);
		this.onInit();
	}
	
	@Override
	public void onKeyBack()
	{
		this.onFinishActivity();
	}
	
	public void onInit()
	{
		//app_title
		AppCompatTextView _title = this.findViewById(R.id.app_title);
		_title.setText("文件导出");
		AppCompatImageView _back = this.findViewById(R.id.app_back);
		_back.setVisibility(View.VISIBLE);
		_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View p1)
			{
				DeriveActivity.this.onKeyBack();
			}
		});
		
		Intent it = this.getIntent();
		// A missing extra gives null, which Java string concatenation on the next statement turns
		// into the literal text "null".
		String text = it.getStringExtra("content");
		TextView _content = this.findViewById(R.id.text_content);
		text = "已保存至路径下,\n您可以在手机文件管理器目录中查找。\n" + text ;
		_content.setText(text);
		
		TextView done_ok = this.findViewById(R.id.done_ok);
		// Done does the same as the back arrow, so both exits go through onFinishActivity.
		done_ok.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View p1)
			{
				DeriveActivity.this.onKeyBack();
			}
		});
	}
}
