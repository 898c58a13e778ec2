/*
 * Backs a list view with OfficeItem rows, each showing the item's name and time in an
 * item_recent_file layout. The rows come from a public ArrayList: setItem appends to it, setList
 * replaces it outright and clearList empties it. Each of those three calls notifyDataSetChanged so
 * the attached view redraws.
 */
package com.file.app.ui.activity.office.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.file.app.R;
import com.file.app.ui.activity.office.item.OfficeItem;

import java.util.ArrayList;

public class OfficeAdapter extends BaseAdapter {

	public ArrayList<OfficeItem> list = new ArrayList<OfficeItem>();

	public Context context;

	public LayoutInflater mInflater;

	public OfficeAdapter(Context context) {
		this.context = context;

		mInflater = LayoutInflater.from(context);
	}

	public void clearList() {
		this.list.clear();
		this.notifyDataSetChanged();
	}

	public void delete(Object obj) {
		// Removes the first element equal to obj. Unlike setItem, setList and clearList, it does
		// not call notifyDataSetChanged.
		list.remove(obj);
	}

	@Override
	public int getCount() {
		// The null check covers setList having been given null.
		return list == null ? 0 : list.size();
	}

	@Override
	public OfficeItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids follow list order rather than the items themselves.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		view = mInflater.inflate(R.layout.item_recent_file, null);
		holder.txt_name = view.findViewById(R.id.txt_name);
		holder.txt_time = view.findViewById(R.id.txt_date);

		view.setTag(holder);

		final OfficeItem item = getItem(position);

		holder.txt_name.setText(item.getName());

		holder.txt_time.setText(item.getTime());

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public void setItem(OfficeItem item) {
		this.list.add(item);

		this.notifyDataSetChanged();
	}

	public void setList(ArrayList<OfficeItem> list) {
		this.list = list;

		this.notifyDataSetChanged();
	}

	public class ViewHolder {
		public TextView txt_name, txt_time;
	}
}
