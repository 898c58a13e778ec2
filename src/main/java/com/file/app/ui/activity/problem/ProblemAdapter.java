/*
 * Draws each FAQ row on the item_help layout, filling the title and create_date fields from the
 * ProblemItem at that position.
 */
package com.file.app.ui.activity.problem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.file.app.R;
import com.file.app.uibase.BaseListAdapter;

/**
 * The FAQ list, on the help list's row layout: question and date.
 */
public class ProblemAdapter extends BaseListAdapter<ProblemItem> {

    public ProblemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused. Inflating with a
        // null parent means the layout root's own layout params are not applied.
        convertView = mInflater.inflate(R.layout.item_help, null);
        ProblemItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.help_time)).setText(item.getCreate_date());
        return convertView;
    }
}
