/*
 * Membership unlock screen that stands between a recovery feature and payment. The pay button
 * opens PaidActivity. A subscription on the "Paid" event channel calls onPayResult, which reads
 * the stored MemberStatus row. If either membership flag is set, it opens the recovery screen
 * chosen by the "viewid" extra.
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
import com.file.app.ui.activity.music.RecoverMusicActivity;
import com.file.app.ui.activity.office.RecoverOfficeActivity;
import com.file.app.ui.activity.paid.PaidActivity;
import com.file.app.ui.activity.picture.RecoverPictureActivity;
import com.file.app.ui.activity.video.RecoverVideoActivity;
import com.file.app.uibase.BaseActivity;

import app.db.DatabaseManager;

import app.callback.PaidEvent;

import app.api.MemberStatus;

import org.xutils.ex.DbException;

import app.event.EventChannel;

public class LockActivity extends BaseActivity 
{
	/**
	 * Chooses the recovery screen opened after payment: 0 picture, 1 music, 2 video, 3 office; -1
	 * when no extra was passed.
	 */
	public int viewid = -1;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_lock);
		this.onInit();
	}
	
	@Override
	public void onKeyBack()
	{
		this.onFinishActivity();
	}
	
	public void onInit()
	{
		AppCompatTextView _title = this.findViewById(R.id.app_title);
		_title.setText("会员解锁");
		AppCompatImageView _back = this.findViewById(R.id.app_back);
		_back.setVisibility(View.VISIBLE);
		_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View p1)
			{
				LockActivity.this.onKeyBack();
			}
		});
		TextView _paid = this.findViewById(R.id.btn_paid);
		_paid.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View p1)
			{
				Intent it = new Intent(LockActivity.this, PaidActivity.class);
				// The "id" string is passed to PaidActivity unchanged, and only that activity
				// interprets it.
				it.putExtra("id","2,3,1");
				LockActivity.this.startActivity(it, false);
			}
		});
		
		this.viewid = this.getIntent().getIntExtra("viewid",-1);
		
		// Subscribes with this activity as the first argument and casts each object on the "Paid"
		// channel to PaidEvent.
		EventChannel.get("Paid").observe(this, (obj) -> {
			onPayResult((PaidEvent)obj);
		});
	}
	
	//接收监听
	public void onPayResult(PaidEvent event)
	{
		try{
			// The event's own fields are not read; the decision rests on the first MemberStatus
			// row in the local database.
			MemberStatus ms = DatabaseManager.getDb().findFirst(MemberStatus.class);
			// Returns without navigating unless status_rm or status_hx is true.
			if (!ms.status_rm && !ms.status_hx)
			{
				return;
			}
			Class<?> cls = null;
			// For example, viewid 2 picks RecoverVideoActivity. A value outside 0 to 3 leaves cls
			// null.
			switch(this.viewid)
			{
				case 0:
					cls = RecoverPictureActivity.class;
					break;
				case 1:
					cls = RecoverMusicActivity.class;
					break;
				case 2:
					cls = RecoverVideoActivity.class;
					break;
				case 3:
					cls = RecoverOfficeActivity.class;
					break;
			}
			Intent it = new Intent(this,cls);
			this.startActivity(it,false);
		}
		catch (DbException e)
		{
			// A database read failure is only printed, and the screen stays open.
			e.printStackTrace();
		}
	}
}
