/*
 * Document kind of the scan screen: kind number 3, the document layout, RecoverOfficeActivity as
 * the next screen and eight office and text extensions such as pdf and txt.
 */
package com.file.app.ui.activity.office;

import android.widget.BaseAdapter;

import com.file.app.R;
import com.file.app.ui.activity.ScanActivity;
import com.file.app.ui.activity.office.adapter.OfficeAdapter;
import com.file.app.ui.activity.office.item.OfficeItem;

import java.io.File;

/**
 * Scans external storage for documents.
 */
public class OfficeActivity extends ScanActivity {

    public OfficeActivity() {
        super(3, "文档", R.layout.activity_recover_offices, RecoverOfficeActivity.class, "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");
    }

    @Override
    public BaseAdapter onCreateAdapter() {
        return new OfficeAdapter(this);
    }

    @Override
    public void onFound(File file) {
        // Runs on the UI thread for each match; the item is keyed by its absolute path.
        OfficeItem item = new OfficeItem();
        item.setFile(file);
        ((OfficeAdapter) adapter).setItem(item);
    }
}
