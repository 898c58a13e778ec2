/*
 * Backs the list of settings rows: each UserItem supplies an icon resource, a label and a type,
 * and getView fills a fresh item_user row from the item at that position. Rows of type 1 show
 * ConfigApi.version as trailing text and have their compound drawables removed. Other rows keep
 * whatever the layout puts in that trailing view.
 */
package com.file.app.ui.fragment.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.app.R;

import java.util.ArrayList;

import app.api.ConfigApi;

public class UserAdapter extends BaseAdapter {
    public LayoutInflater mInflater;
    /**
     * Kept by reference, not copied, so later edits to the caller's list show up after
     * notifyDataSetChanged.
     */
    public ArrayList<UserItem> list;
    public Context context;

    public UserAdapter(Context context, ArrayList<UserItem> list) {
        super();
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.list.size();
    }

    public UserItem getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so only the position tells rows apart.
        return 0L;
    }

    /**
     * Each call inflates a new row, and any recycled convertView is ignored.
     */
    public View getView(int position, View convertView, ViewGroup viewgroup) {
        UserAdapter.ViewHolder holder = new UserAdapter.ViewHolder();
        convertView = this.mInflater.inflate(R.layout.item_user, null);
        holder.icon = convertView.findViewById(R.id.icon);
        holder.text = convertView.findViewById(R.id.text);
        holder.butnext = convertView.findViewById(R.id.butnext);
        convertView.setTag(holder);
        UserItem mUserItem = this.getItem(position);
        holder.icon.setImageResource(mUserItem.icon);
        holder.text.setText(mUserItem.text);
        // Only type 1 rows are altered, and no reset is needed for the others because each row is
        // newly inflated.
        if(mUserItem.type == 1){
            holder.butnext.setText(ConfigApi.version);
            holder.butnext.setCompoundDrawables(null, null, null, null);
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView text;
        public TextView butnext;
    }
}
