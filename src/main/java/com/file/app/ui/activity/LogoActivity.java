/*
 * Launch screen that gates startup on network access, remote config and a one-time privacy
 * consent. onCreate loads config only when a network is present. The config callback then shows
 * PrivacyDialogs on first run or goes straight to onStartInit. onStartInit initialises the SDK and
 * services, then waits for a "Register" event before registering the user and opening
 * MainActivity. The umeng link listener handles deep-link and install parameters, both from
 * onNewIntent and after a successful registration.
 */
package com.file.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.file.app.App;
import com.file.app.R;
import com.file.app.uibase.BaseActivity;
import com.file.app.widget.ClickEvent;
import com.file.app.widget.PrivacyDialogs;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import app.callback.LoadCallback;

import java.util.HashMap;

import app.api.ConfigApi;
import app.api.User;

import app.device.DeviceInfo;

import app.event.EventChannel;

public class LogoActivity extends BaseActivity 
{
	public SharedPreferences shared = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_logo);
		// Without a network the user only gets a toast, and the screen stays on the logo with no
		// retry.
		if (DeviceInfo.isNetworkConnected(this))
		{
			this.onGetConfig();
		}
		else
		{
			this.onToast("当前无可用网络，请联网后重试！");
		}
	}
	
	/**
	 * Empty body, so any back handling routed here does nothing on this screen.
	 */
	@Override
	public void onKeyBack()
	{

	}
	
	public void onInit()
	{
	}	
	
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Hands the new intent's data to the umeng link handler, which reports through
		// umlinkAdapter.
		MobclickLink.handleUMLinkURI(this, intent.getData(), this.umlinkAdapter);
	}
	
	public void onGetConfig()
	{
		ConfigApi.loadConfig(this, new LoadCallback(){
			
			@Override
			public void onLoad(int code, String msg)
			{
				// Runs whatever code loadConfig returns. The "isShow" flag defaults to true, so
				// the privacy dialog appears until the user accepts it once.
				LogoActivity.this.shared = LogoActivity.this.getSharedPreferences("showDialog", MODE_PRIVATE);
				if(shared.getBoolean("isShow", true))
				{
					ClickEvent onclick = new ClickEvent()
					{
						@Override
						public void onEnterClick()
						{
							// commit writes the flag synchronously before initialisation starts,
							// so an accepted consent is not asked for again on the next launch.
							shared.edit().putBoolean("isShow", false).commit();
							LogoActivity.this.onStartInit();
						}

						@Override
						public void onExitClick()
						{
							// Declining closes the launch screen without initialising anything.
							LogoActivity.this.finish();
						}
					};
					new PrivacyDialogs(LogoActivity.this, onclick);
				}else
				{
					LogoActivity.this.onStartInit();
				}
			}
		});
	}
	
	public void onStartInit()
	{
		try
		{
			App.initSdk();
			App.initServices();
			// Registration waits for a "Register" event on the event channel rather than running
			// right after the SDK setup.
			EventChannel.get("Register").observe(this, (obj) -> {
				User.onAppRegister(this, new LoadCallback(){
					@Override
					public void onLoad(int code, String msg)
					{
						// Only code 0 moves on to fetching install parameters and opening
						// MainActivity; any other code shows msg and stays here.
						if (code == 0)
						{
							MobclickLink.getInstallParams(LogoActivity.this, false, LogoActivity.this.umlinkAdapter);
							Intent it = new Intent(LogoActivity.this, MainActivity.class);
							LogoActivity.this.startActivity(it, true, 1000);
						}
						else
						{
							LogoActivity.this.onToast(msg);
						}
					}
				});
			});
		}
		catch (Exception e)
		{
			// An exception from SDK or service setup is printed, and the user stays on this
			// screen.
			e.printStackTrace();
		}
	}
	
	/**
	 * Built when the activity is constructed, so it already exists when onNewIntent or the
	 * registration callback passes it to MobclickLink.
	 */
	public UMLinkListener umlinkAdapter = new UMLinkListener()
	{
		//匹配到了回调
	    @Override
	    public void onLink(String path, HashMap<String, String> query_params) 
		{
	    }
		
		//安装后，如果带口令或参数，会到这个方法来
		@Override
		public void onInstall(HashMap<String, String> query_params, Uri uri)
		{
			// The dialog appears only when both the parameters and the URI are empty.
			if (query_params.isEmpty() && uri.toString().isEmpty())
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(LogoActivity.this);
				builder.setMessage("没有匹配到新装参数");
				builder.setNegativeButton("OK",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface p1, int p2)
						{

						}
					});

				builder.show();
			}
			else
			{
				// A non-empty URI is fed back through handleUMLinkURI with this same listener.
				if (!uri.toString().isEmpty())
				{
					MobclickLink.handleUMLinkURI(LogoActivity.this, uri, LogoActivity.this.umlinkAdapter);
				}
			}
		}

		//错误回调，会返回一个错误信息
		@Override
		public void onError(String message) {}
	};
}
