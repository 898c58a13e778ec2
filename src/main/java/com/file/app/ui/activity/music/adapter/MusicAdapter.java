/*
 * Feeds a ListView from an in-memory list of MusicItem and shows each item's name and time in a
 * newly inflated row. The mutators change the list, and all of them except delete call
 * notifyDataSetChanged so the attached list redraws. setList keeps the caller's list reference
 * rather than a copy, so later changes through the adapter affect that same list.
 */
package com.file.app.ui.activity.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.file.app.R;
import com.file.app.ui.activity.music.item.MusicItem;

import java.util.ArrayList;

public class MusicAdapter extends BaseAdapter {

	public Context context;
	public LayoutInflater mInflater;
	/**
	 * Starts empty so getCount is 0 before any load; getCount also treats a null list as empty.
	 */
	public ArrayList<MusicItem> list = new ArrayList<MusicItem>();

	public MusicAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 添加一条数据
	 */
	public void setItem(MusicItem bean) {
		list.add(bean);
		notifyDataSetChanged();
	}

	/**
	 * 设置列表
	 */
	public void setList(ArrayList<MusicItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}


	/**
	 * 删除实例
	 */
	public void delete(Object item) {
		// Removes the first element that equals item; the attached view is not redrawn until
		// notifyDataSetChanged is called.
		list.remove(item);
	}

	/**
	 * 清空列表
	 */
	public void clearList() {
		list.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	public MusicItem getItem(int position) {
		return list.get(position);
	}

	/**
	 * Ids are row positions, so an item's id changes when a row before it is removed.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Every call inflates a new row and ignores convertView; the holder is stored as the tag but
	 * never read back here.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.list_item_local_file, null);
		holder.txt_name = convertView.findViewById(R.id.txt_name);
		holder.txt_time = convertView.findViewById(R.id.txt_time);
		convertView.setTag(holder);
		MusicItem bean = getItem(position);
		holder.txt_name.setText(bean.getName());
		holder.txt_time.setText(bean.getTime());
		return convertView;
	}

	public class ViewHolder {
		public TextView txt_name;
		public TextView txt_time;
	}

}
