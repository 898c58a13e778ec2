/*
 * Non-cancelable text dialog with a transparent window. Title, message and right-button label come
 * from the constructor's varargs, and tapping the right button dismisses the dialog and reports
 * TYPE_BTN_RIGHT. Empty texts leave the layout's own text in place.
 */
package com.file.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.file.app.R;

public class DialogPrivate extends AlertDialog {
    public static final int TYPE_BTN_RIGHT = 0, TYPE_BTN_LEFT = 1;
    public Context context;
    public onClickCallback callback;
    public String title=null, info=null, leftbtn=null, rightbtn=null;
    /**
     * text is read by position as title, message and right label. Pass either none or at least
     * three strings, because index 2 is read whenever more than one string is given.
     */
    public DialogPrivate(@NonNull Context context, onClickCallback callback, String... text) {
        super(context);
        this.context = context;
        this.callback = callback;
        if(text!=null && text.length>1){
            this.title = text[0];
            this.info = text[1];
            this.rightbtn = text[2];
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_private);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //标题
        TextView txt_title = findViewById(R.id.txt_title);
        if(!TextUtils.isEmpty(title)){
            txt_title.setText(title);
        }
        //内容
        TextView txt_info = findViewById(R.id.txt_info);
        if(!TextUtils.isEmpty(info)){
            txt_info.setText(info);
        }
        //设置按钮
        TextView btn_right = findViewById(R.id.btn_right);
        // The button is made visible only when a label is given; otherwise its visibility stays as
        // the layout sets it.
        if(!TextUtils.isEmpty(rightbtn)){
            btn_right.setText(rightbtn);
            btn_right.setVisibility(View.VISIBLE);
        }
        //btn_right按钮
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses even when no callback is set, then reports the right button if a
                // callback exists.
                dismiss();
                if(callback!=null){
                    callback.onCall(DialogPrivate.this, TYPE_BTN_RIGHT);
                }
            }
        });
    }

    public void setOnClickCallBack(onClickCallback callback) {
        this.callback = callback;
    }
    //定制接口
    public interface onClickCallback {
        public void onCall(DialogPrivate dialog, int type);
    }
}
