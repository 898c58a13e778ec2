/*
 * Non-cancelable two-button tip dialog with a transparent window and an optional image above the
 * message. Title, message and both button labels come from the constructor's varargs; an empty
 * text keeps the layout default, and each labelled button is made visible. Either button reports
 * its own code to the callback but never dismisses, so the callback must close the dialog, as
 * UserFragment's does.
 */
package com.file.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.file.app.R;

public class DialogTip extends AlertDialog {
    public static final int TYPE_BTN_RIGHT = 0, TYPE_BTN_LEFT = 1;
    public Context context;
    public onClickCallback callback;
    public String title=null, info=null,  leftbtn=null, rightbtn=null;
    /**
     * -1 means no image; any other value is used as a drawable resource id.
     */
    public int icon = -1;

    /**
     * text is read by position as title, message, left label and right label, so pass none or all
     * four, since more than one entry makes all four indexes be read. UserFragment, for example,
     * passes a null left label, so only the right button gets text.
     */
    public DialogTip(@NonNull Context context, onClickCallback callback, int img, String...text) {
        super(context);
        this.context = context;
        this.callback = callback;
        if(text!=null && text.length>1){
            this.title = text[0];
            this.info = text[1];
            this.leftbtn = text[2];
            this.rightbtn = text[3];
        }
        this.icon= img;
    }

    /**
     * Leaves the texts null and icon at -1, so the layout's texts show and button taps do nothing
     * until setOnClickCallBack is called.
     */
    public DialogTip(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public DialogTip(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_tip);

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
        //图片
        if(icon!=-1){
            Drawable top = getContext().getResources().getDrawable(icon);
            // Bounds are fixed at 302 by 208 pixels whatever the drawable's size;
            // setCompoundDrawables, unlike its intrinsic-bounds variant, draws nothing unless
            // bounds are set.
            top.setBounds(0, 0, 302, 208);
            txt_info.setCompoundDrawables(null,top,
                    null, null);
        }
        //设置按钮
        TextView btn_left = findViewById(R.id.btn_left);
        if(!TextUtils.isEmpty(leftbtn)){
            btn_left.setText(leftbtn);
            btn_left.setVisibility(View.VISIBLE);
        }
        //btn_left按钮
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports TYPE_BTN_LEFT without dismissing, as the right button below does with
                // TYPE_BTN_RIGHT; closing is up to the callback.
                if(callback!=null){
                    callback.onCall(DialogTip.this, TYPE_BTN_LEFT);
                }
            }
        });
        //btn_right按钮
        TextView btn_right = findViewById(R.id.btn_right);
        if(!TextUtils.isEmpty(rightbtn)){
            btn_right.setText(rightbtn);
            btn_right.setVisibility(View.VISIBLE);
        }
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback!=null){
                    callback.onCall(DialogTip.this, TYPE_BTN_RIGHT);
                }
            }
        });
    }

    public void setOnClickCallBack(onClickCallback callback) {
        this.callback = callback;
    }

    //定制接口
    public interface onClickCallback {
        public void onCall(DialogTip dialog, int type);
    }
}
