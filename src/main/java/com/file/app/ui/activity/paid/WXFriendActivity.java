/*
 * Reuses the payment screen for plan 6, adds a WeChat ID field, refuses to continue while it is
 * empty, and overrides getWxid to return the trimmed field.
 */
package com.file.app.ui.activity.paid;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import com.file.app.R;

/**
 * WeChat ID add-friend: the payment screen for plan 6, with the WeChat ID that the order sends.
 */
public class WXFriendActivity extends PaidActivity {
    public EditText input_wxid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //微信ID加好友套餐
        getIntent().putExtra("id", "6");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInit() {
        super.onInit();
        AppCompatTextView textView = findViewById(R.id.title);
        textView.setText(getString(R.string.tag_wxhyid));
        //微信号输入框放在协议上方
        View wxFriend = View.inflate(this, R.layout.item_wx_friend, null);
        input_wxid = wxFriend.findViewById(R.id.input_wxid);
        View agreement = (View) findViewById(R.id.pay_rb).getParent();
        ViewGroup root = (ViewGroup) agreement.getParent();
        // Inserting at the agreement row's own index pushes that row down one place.
        root.addView(wxFriend, root.indexOfChild(agreement));
    }

    @Override
    public boolean checkInput() {
        // The text is trimmed, so spaces alone count as empty.
        if (TextUtils.isEmpty(getWxid())) {
            onToast("请输入要添加的微信号");
            return false;
        }
        return true;
    }

    @Override
    public String getWxid() {
        return input_wxid.getText().toString().trim();
    }
}
