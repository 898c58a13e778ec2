/*
 * Base class for the app's screens. Before creation it makes the status bar transparent with
 * layout drawn beneath it, and it sends both the back key and the back button to each subclass's
 * onKeyBack. It also offers helpers for delayed navigation, a single reusable progress dialog,
 * animated fragment swaps, image sharing, and finishing with an analytics process-end notice.
 */
package com.file.app.uibase;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.file.app.R;
import com.umeng.analytics.MobclickAgent;

import app.callback.LoadCallback;

public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog mProgressDialog;

    @Override
    @SuppressLint("ResourceAsColor")
    //Activity页面打开
    public void onCreate(Bundle savedInstanceState) {
        // From Lollipop on, the window draws its own status-bar background, set to transparent,
        // with content laid out under it; the light-status-bar flag only takes effect from API 23
        // and darkens the icons. Older versions fall back to a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // 使用空的VM策略
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public abstract void onKeyBack();//点击回退

    //按下的如果是BACK
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses call onKeyBack; the method returns false for every key and never calls
        // super, so the default key handling does not run here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back runs only the screen's onKeyBack, which decides whether the screen closes.
        onKeyBack();
    }

    /**
     * 跳转下一个页面
     *
     * @param intent
     */
    public void startActivity(Intent intent, boolean isfinish, long mtime) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread; mtime is the delay in milliseconds.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(intent, isfinish);
            }
        }, mtime);
    }

    /**
     * 跳转下一个页面
     *
     * @param intent
     */
    public void startActivity(Intent intent, boolean isfinish) {
        // The next screen is started before this one finishes, so with isfinish true, back from
        // the new screen does not return here.
        ContextCompat.startActivity(this, intent, null);
        if (isfinish) {
            finish();
        }
    }

    public void onToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示进度
     */
    public void showProgressDialog(String msg) {
        // One dialog is created lazily and reused; the back key can cancel it but outside taps
        // cannot.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        // A dialog that is already showing is dismissed and shown again with the new message.
        if(mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    /**
     * 延时隐藏进度
     */
    public void hideProgressDialog(int time, LoadCallback callback) {
        // Dismisses after time milliseconds and then calls back with code 0 and a null message; if
        // no dialog was ever created, the callback is skipped too.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    if(callback!=null){
                        callback.onLoad(0,null);
                    }
                }
            }
        }, time);
    }

    /**
     * commit is asynchronous, and it throws if it is called after the activity has saved its
     * state.
     */
    public void replaceFragment(int id, Fragment targetFragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
        fragmentTransaction.replace(id, targetFragment);
        fragmentTransaction.commit();
    }

    public void openShareActivity(String path) {
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_SEND);
        mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // path is parsed as a URI string rather than a file path; the grant flags only matter for
        // content URIs.
        mIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        mIntent.setType("image/*");
        startActivity(mIntent);
    }

    /**
     * 结束页面
     */
    public void onFinishActivity() {
        // Tells the analytics SDK that the process is ending before the screen finishes.
        MobclickAgent.onKillProcess(this);
        finish();
    }
}
