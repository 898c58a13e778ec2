/*
 * Music entry in its own MusicItem table, all columns from FileItem.
 */
package com.file.app.ui.activity.music.item;

import com.file.app.ui.activity.FileItem;

import org.xutils.db.annotation.Table;

@Table(name = "MusicItem")
public class MusicItem extends FileItem {
}
