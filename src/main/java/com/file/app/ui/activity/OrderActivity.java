/*
 * Order detail screen that fills its text views from an OrderItem passed as the serializable
 * "order" extra. Two pairs of views are shown or hidden by the data. The membership time and its
 * label appear only when a time is present. The payment type and date appear only when the status
 * is 1. The back arrow closes the screen.
 */
package com.file.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.file.app.R;
import com.file.app.ui.fragment.order.OrderItem;
import com.file.app.uibase.BaseActivity;

public class OrderActivity extends BaseActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_order);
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
		// The launching code must supply an OrderItem under "order"; every getter below is called
		// on it without a null check.
		OrderItem oi = (OrderItem) it.getSerializableExtra("order");
		//order_code
		TextView _order_code = this.findViewById(R.id.order_code);
		_order_code.setText(oi.getOrder_code());
		//member_name
		TextView _member_name = this.findViewById(R.id.member_name);
		_member_name.setText(oi.getMember_name());
		TextView _member_time = this.findViewById(R.id.member_time);
		_member_time.setText(oi.getMember_time());
		TextView _member_time_text = this.findViewById(R.id.member_time_text);
		// The label and the value are hidden together, so an empty time leaves no orphan caption.
		if (TextUtils.isEmpty(oi.getMember_time()))
		{
			_member_time_text.setVisibility(View.GONE);
			_member_time.setVisibility(View.GONE);
		}
		else
		{
			_member_time_text.setVisibility(View.VISIBLE);
			_member_time.setVisibility(View.VISIBLE);
		}
		//member_desc
		TextView _member_desc = this.findViewById(R.id.member_desc);
		_member_desc.setText(oi.getMember_desc());
		TextView _pay_type = findViewById(R.id.pay_type);
		TextView _pay_data = this.findViewById(R.id.pay_data);
		// For any status other than 1, the pay date text is left unset and both payment views are
		// hidden.
		if (oi.getStatus() == 1)
		{
			_pay_data.setText(oi.getPay_date());
			_pay_data.setVisibility(View.VISIBLE);
			_pay_type.setVisibility(View.VISIBLE);
		}
		else
		{
			_pay_data.setVisibility(View.GONE);
			_pay_type.setVisibility(View.GONE);
		}
		
		AppCompatImageView _back = this.findViewById(R.id.app_back);
		// Only the click handler is set here; unlike the other screens, the arrow's visibility is
		// left to the layout.
		_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View p1)
			{
				OrderActivity.this.onKeyBack();
			}
		});
	}

}
