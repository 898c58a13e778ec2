package com.file.app.ui.activity.picture;

import com.file.app.ui.activity.video.item.VideoItem;

import org.xutils.db.annotation.Table;

/**
 * A recovered picture; a VideoItem so that the video grid's adapter shows it.
 */
@Table(name = "PictureItem")
public class PictureItem extends VideoItem {
}
