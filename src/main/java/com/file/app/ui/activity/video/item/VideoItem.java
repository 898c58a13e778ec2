/*
 * A FileItem that xUtils maps to the VideoItem table, adding no fields of its own.
 */
package com.file.app.ui.activity.video.item;

import com.file.app.ui.activity.FileItem;

import org.xutils.db.annotation.Table;

@Table(name = "VideoItem")
public class VideoItem extends FileItem {
}
