package com.file.app.widget;

/**
 * The two answers of the privacy dialog.
 */
public interface ClickEvent {
    //同意
    void onEnterClick();

    //不同意
    void onExitClick();
}
