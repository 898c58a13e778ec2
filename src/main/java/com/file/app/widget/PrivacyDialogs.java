/*
 * Builds a DialogTip with the consent title, INFO text and the buttons 不同意 and 同意, and shows it
 * immediately from the constructor. Either button first dismisses the dialog. The right button
 * calls onEnterClick and any other calls onExitClick.
 */
package com.file.app.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The privacy consent dialog, shown by its constructor: left disagrees, right agrees.
 */
public class PrivacyDialogs extends DialogTip {
    public static final String INFO = "感谢您使用本软件！我们非常重视您的个人信息和隐私保护。请您务必审慎阅读、充分理解《用户协议》和《隐私政策》的各项条款，"
            + "包括设备信息的收集和使用、存储权限的用途等。点击“同意”即表示您已阅读并同意全部内容，点击“不同意”将退出应用。";

    public PrivacyDialogs(@NonNull Context context, ClickEvent event) {
        super(context, (dialog, type) -> {
            dialog.dismiss();
            if (type == TYPE_BTN_RIGHT) {
                event.onEnterClick();
            } else {
                event.onExitClick();
            }
        }, -1, "用户协议和隐私政策", INFO, "不同意", "同意");
        show();
    }
}
