/*
 * Supplies VideoItem entries to a grid-style AdapterView, inflating grid_list_item for each cell
 * and loading a center-cropped thumbnail from the item's path with Glide. The public backing list
 * is replaced by setList, grown by setItem and emptied by clearList, and each of these asks the
 * view to redraw. delete removes an entry without asking for a redraw.
 */
package com.file.app.ui.activity.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import image.GlideOptions;

import com.bumptech.glide.Glide;
import com.file.app.R;
import com.file.app.ui.activity.video.item.VideoItem;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter{
	public Context context;
    // 界面列表
	public ArrayList<VideoItem> list = new ArrayList<VideoItem>();
	public LayoutInflater mInflater;

	public void clearList(){
		list.clear();
		this.notifyDataSetChanged();
	}
	
	public VideoAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The null check means a null list handed to setList gives an empty grid here instead of a
		// crash.
		return (list == null) ? 0 : list.size();
	}

	@Override
	public VideoItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.grid_list_item, null);
			vh.img_icon = convertView.findViewById(R.id.img_icon);
			vh.img_check = convertView.findViewById(R.id.img_check);
			convertView.setTag(vh);

            VideoItem item = this.getItem(position);
		    // The request takes the frame at time zero and center-crops it into img_icon.
		    // img_check is looked up into the holder but not set here.
		    Glide.with(this.context)
					.applyDefaultRequestOptions(new GlideOptions().frame(0L).centerCrop()).load(item.getPath()).into(vh.img_icon);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}	

	public class ViewHolder{
		public ImageView img_check;
		public ImageView img_icon;
	}
    
    // 设置数据
 	public void setList(ArrayList<VideoItem> data) {
 		// The caller's list object is kept by reference, so changes the caller makes to it later
 		// appear after the next notify.
 		this.list = data;
 		this.notifyDataSetChanged();
 	}

    public void setItem(VideoItem item){
        list.add(item);
        this.notifyDataSetChanged();
    }
	public void delete(Object ob){
		// Removal matches by equals and does not notify, so the grid keeps showing the old cell
		// until another call redraws it.
		list.remove(ob);
	}
}
