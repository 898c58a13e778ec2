package com.file.app.uibase;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the new list adapters: the rows' items, one row an item, the row's id its position.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public LayoutInflater mInflater;
    public ArrayList<T> list = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
