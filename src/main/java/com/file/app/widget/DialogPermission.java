/*
 * Non-cancelable permission prompt with a transparent window: the cancel button just closes it,
 * while the OK button closes it and reports TYPE_BTN_RIGHT to the callback.
 */
package com.file.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.file.app.R;

public class DialogPermission extends AlertDialog {
    /**
     * The only code this dialog reports, sent when OK is tapped.
     */
    public static final int TYPE_BTN_RIGHT = 0;
    public Context context;
    public onClickCallback callback;

    public DialogPermission(@NonNull Context context, onClickCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_permission);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.permission_cancel).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.permission_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback, OK does nothing and the dialog stays open; with one, the
                // dialog is dismissed before the callback runs.
                if(callback!=null){
                    dismiss();
                    callback.onCall(DialogPermission.this, TYPE_BTN_RIGHT);
                }
            }
        });
    }

    public void setOnClickCallBack(onClickCallback callback) {
        this.callback = callback;
    }
    //定制接口
    public interface onClickCallback {
        public void onCall(DialogPermission dialog, int type);
    }
}
