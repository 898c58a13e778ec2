/*
 * Document entry stored in its own OfficeItem table, columns from FileItem.
 */
package com.file.app.ui.activity.office.item;

import com.file.app.ui.activity.FileItem;

import org.xutils.db.annotation.Table;

@Table(name = "OfficeItem")
public class OfficeItem extends FileItem {
}
