/*
 * Builds one testimonial row per HpItem, filling the avatar, name, text and picture from the
 * item's fields.
 */
package com.file.app.ui.activity.paid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.app.R;
import com.file.app.ui.activity.paid.item.HpItem;
import com.file.app.uibase.BaseListAdapter;

/**
 * The user testimonials under the plans.
 */
public class HpAdapter extends BaseListAdapter<HpItem> {

    public HpAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so rows are never recycled.
        convertView = mInflater.inflate(R.layout.item_hp, null);
        // icon and image are drawable resource ids passed to setImageResource.
        HpItem item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.hp_icon)).setImageResource(item.icon);
        ((TextView) convertView.findViewById(R.id.hp_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.hp_content)).setText(item.content);
        ((ImageView) convertView.findViewById(R.id.hp_image)).setImageResource(item.image);
        return convertView;
    }
}
