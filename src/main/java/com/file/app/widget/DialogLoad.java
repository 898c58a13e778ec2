/*
 * Non-cancelable loading dialog with a transparent window that shows a scanned-file count, a
 * percentage and a cancel button. Its views exist only once onCreate has run, which happens when
 * the dialog is first shown or created. setTextLoad tolerates earlier calls but setProgressBar
 * does not. Cancel runs the callback, if one is set, and then dismisses.
 */
package com.file.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;

import com.file.app.R;

public class DialogLoad  extends AlertDialog {

    public Context context;
    public onClickCallback callback;
    public View view = null;
    public ContentLoadingProgressBar progressBar;
    public TextView txt_load = null, txt_progress = null;

    public DialogLoad(@NonNull Context context, onClickCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    public DialogLoad(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public DialogLoad(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setTextLoad(int i) {
        StringBuffer text = new StringBuffer();
        // For i = 12 the label reads 已经扫描12个文件.
        text.append("已经扫描").append(i).append("个文件");
        if(txt_load!=null){
            txt_load.setText(text.toString());
        }
    }

    public void setProgressBar(String progress) {
        StringBuffer text = new StringBuffer();
        // The caller passes the number as text, so "45" becomes "45%"; txt_progress must already
        // exist, so call this only after the dialog is shown.
        text.append(progress).append("%");
        txt_progress.setText(text.toString());
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with a null parent, so the root's layout params from the XML are dropped and
        // the dialog window sizes the content.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_load, null);
        setContentView(view);
        progressBar = view.findViewById(R.id.progressBar);
        txt_load = view.findViewById(R.id.txt_load);
        txt_progress = view.findViewById(R.id.txt_progress);

        // Back and outside taps cannot close it, so among the user's actions only the cancel
        // button does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //设置按钮
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismissal, while the dialog's views are still attached.
                if(callback!=null){
                    callback.onCall();
                }
                dismiss();
            }
        });

    }

    public void setOnClickCallBack(onClickCallback callback) {
        this.callback = callback;
    }
    //定制接口
    public interface onClickCallback {
        public void onCall();
    }
}
