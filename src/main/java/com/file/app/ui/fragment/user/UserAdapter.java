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

/**
 * Backs the user-page list. It keeps the caller's list by reference, so any change to that list
 * needs notifyDataSetChanged().
 */
public class UserAdapter extends BaseAdapter {
    public LayoutInflater mInflater;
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

    public UserItem getItem(int arg0) {
        return this.list.get(arg0);
    }

    /**
     * Every row reports id 0, so rows are told apart by position only.
     */
    public long getItemId(int arg0) {
        return 0L;
    }

    /**
     * Each call inflates a new row, and any recycled converView is ignored.
     */
    public View getView(int position, View converView, ViewGroup viewgroup) {
        UserAdapter.ViewHolder holder = new UserAdapter.ViewHolder();
        converView = this.mInflater.inflate(R.layout.item_user, null);
        holder.icon = converView.findViewById(R.id.icon);
        holder.text = converView.findViewById(R.id.text);
        holder.butnext = converView.findViewById(R.id.butnext);
        converView.setTag(holder);
        UserItem mUserItem = this.getItem(position);
        holder.icon.setImageResource(mUserItem.icon);
        holder.text.setText(mUserItem.text);
        // Only type 1 rows show ConfigApi.version, and their compound drawables are cleared.
        if(mUserItem.type == 1){
            holder.butnext.setText(ConfigApi.version);
            holder.butnext.setCompoundDrawables(null, null, null, null);
        }

        return converView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView text;
        public TextView butnext;
    }
}
