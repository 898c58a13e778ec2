package com.file.app.ui.activity.paid.item;

/**
 * One user testimonial on the payment screen.
 */
public class HpItem {
    public int icon;
    public String name;
    public String content;
    public int image;
}
