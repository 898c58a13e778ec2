package com.file.app.ui.fragment.user;

/**
 * One row of the Me tab: icon, text and type (1 shows the version).
 */
public class UserItem {
    public int icon;
    public String text;
    public int type;
}
