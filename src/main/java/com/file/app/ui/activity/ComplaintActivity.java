/*
 * Complaint and suggestion screen that sends a free-text description and a phone number as
 * feedback, tagged with an optional order id from the launching intent. Seven checkboxes share one
 * listener (the activity itself), which keeps the checked labels in cblist and rewrites the
 * description box from that list on each toggle. The submit button checks that both fields are
 * filled, calls OrderApi.submitFeedback, then shows the returned message and clears both inputs.
 */
package com.file.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.file.app.R;
import com.file.app.uibase.BaseActivity;

import app.api.OrderApi;

import app.callback.LoadCallback;

import java.util.ArrayList;

public class ComplaintActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener
{
	/**
	 * Stays -1 when the intent carries no "order_id" extra, and that -1 is what submitFeedback
	 * then receives.
	 */
	public int orderid = -1;
	public EditText input_info = null;
	/**
	 * Labels of the currently checked boxes, in the order they were checked; onCheckedChanged adds
	 * and removes entries here.
	 */
	public ArrayList<String> cblist = new ArrayList<String>();

	@Override
	public void onCreate(Bundle save)
	{
		super.onCreate(save);
		this.setContentView(R.layout.activity_complaint);
		this.onInit();
	}
	
	@Override
	public void onKeyBack()
	{
		this.onFinishActivity();
	}
	
	public void onInit()
	{
		CheckBox cb1 = this.findViewById(R.id.cb_1);
		CheckBox cb2 = this.findViewById(R.id.cb_2);
		CheckBox cb3 = this.findViewById(R.id.cb_3);
		CheckBox cb4 = this.findViewById(R.id.cb_4);
		CheckBox cb5 = this.findViewById(R.id.cb_5);
		CheckBox cb6 = this.findViewById(R.id.cb_6);
		CheckBox cb7 = this.findViewById(R.id.cb_7);
		cb1.setOnCheckedChangeListener(this);
		cb2.setOnCheckedChangeListener(this);
		cb3.setOnCheckedChangeListener(this);
		cb4.setOnCheckedChangeListener(this);
		cb5.setOnCheckedChangeListener(this);
		cb6.setOnCheckedChangeListener(this);
		cb7.setOnCheckedChangeListener(this);
		AppCompatTextView _title = this.findViewById(R.id.app_title);
		_title.setText("投诉建议");
		Intent it = getIntent();
		this.orderid = -1;
		if (it.hasExtra("order_id"))
		{
			this.orderid = it.getIntExtra("order_id",-1);
		}
		AppCompatImageView _back = this.findViewById(R.id.app_back);
		_back.setVisibility(View.VISIBLE);
		_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View p1)
			{
				ComplaintActivity.this.onKeyBack();
			}
		});
		// Stored in a field because onCheckedChanged writes into this box. Registering a listener
		// does not fire it, so assigning the box after the checkbox setup still works.
		this.input_info = this.findViewById(R.id.input_info);
		final EditText input_number = this.findViewById(R.id.input_number);
		TextView submit_ok = this.findViewById(R.id.submit_ok);
		submit_ok.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View p1)
			{
				String info = ComplaintActivity.this.input_info.getText().toString();
				String tel = input_number.getText().toString();
				// The description is checked before the phone number, so only the first missing
				// field is reported and nothing is sent until both are filled.
				if (TextUtils.isEmpty(info))
				{
					ComplaintActivity.this.onToast("请描述您的问题或建议！");
					return;
				}
				if (TextUtils.isEmpty(tel))
				{
					ComplaintActivity.this.onToast("为方便联系请填写您的手机号！");
					return;
				}
				OrderApi.submitFeedback(ComplaintActivity.this.orderid,info,tel,new LoadCallback(){
					@Override
					public void onLoad(int code, String message)
					{
						// Runs for any result code, so both inputs are cleared even when the
						// server reports an error in message.
						ComplaintActivity.this.onToast(message);
						ComplaintActivity.this.input_info.setText(null);
						input_number.setText(null);
					}
				});
			}
		});
	}
	
	@Override
	public void onCheckedChanged(CompoundButton cb, boolean isChecked)
	{
		// remove deletes only the first matching label. Each box adds its label once per check, so
		// one uncheck balances one check.
		if (isChecked)
		{
			this.cblist.add(cb.getText().toString());
		}
		else
		{
			this.cblist.remove(cb.getText().toString());
		}
		// Rebuilds the whole text from cblist. For example, checking boxes labelled A then B gives
		// "A;B;", and unchecking A then gives "B;".
		StringBuffer sb = new StringBuffer();
		for(String _text : this.cblist)
		{
			sb.append(_text);
			sb.append(";");
		}
		// Replaces the whole description, so anything the user typed there is lost on the next
		// checkbox toggle.
		this.input_info.setText(sb.toString());
	}
}
