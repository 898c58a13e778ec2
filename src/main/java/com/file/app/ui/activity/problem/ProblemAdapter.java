package com.file.app.ui.activity.problem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.file.app.R;

import java.util.ArrayList;

/**
 * The FAQ list, on the help list's row layout: question and date.
 */
public class ProblemAdapter extends BaseAdapter {
    public LayoutInflater mInflater;
    public ArrayList<ProblemItem> list = new ArrayList<ProblemItem>();

    public ProblemAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setList(ArrayList<ProblemItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ProblemItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = mInflater.inflate(R.layout.item_help, null);
        ProblemItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.help_time)).setText(item.getCreate_date());
        return convertView;
    }
}
