/*
 * Feeds HelpItem entries into a list, inflating item_help for each row and filling in the title,
 * the creation date and, when an image URL is present, an icon loaded by Glide. HelpFragment
 * creates the adapter and hands it to HelpApi.loadHelpList. Rows can be replaced all at once
 * through setList or added one at a time through setItem.
 */
package com.file.app.ui.fragment.help;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.file.app.R;

import java.util.ArrayList;

public class HelpAdapter extends BaseAdapter{
	public Context context;

	public LayoutInflater mInflater;
	public ArrayList<HelpItem> list = new ArrayList<HelpItem>();

	public HelpAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public HelpItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the id given to click listeners says nothing about the row;
		// HelpFragment reads the item from the position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_help, null);
			vh.icon = convertView.findViewById(R.id.img_icon);
			vh.title = convertView.findViewById(R.id.title);
			vh.time = convertView.findViewById(R.id.help_time);
			convertView.setTag(vh);
		
		HelpItem item = this.getItem(position);
		vh.title.setText(item.getTitle());
		vh.time.setText(item.getCreate_date());
		// When title_img is null or empty, the row skips Glide and the icon keeps the visibility
		// set in the layout.
		if (!TextUtils.isEmpty(item.getTitle_img())) {
			vh.icon.setVisibility(View.VISIBLE);
			Glide.with(this.context)
					.asDrawable().load(item.getTitle_img()).into(vh.icon);
		}
		return convertView;
	}

	public class ViewHolder{
		public ImageView icon;
		public  TextView title;

		public TextView time;

	}
    public void setList(ArrayList<HelpItem> data) {
 		this.list = data;
 		this.notifyDataSetChanged();
 	}
    public void setItem(HelpItem item){
        // Adds without notifying; the list redraws only after a later notify, for example one from
        // setList.
        list.add(item);
    }
}
