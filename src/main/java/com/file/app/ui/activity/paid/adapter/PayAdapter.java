package com.file.app.ui.activity.paid.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.file.app.R;
import com.file.app.ui.activity.paid.item.PayItem;

import java.util.ArrayList;

/**
 * The membership plans of the payment screen, one row each.
 */
public class PayAdapter extends BaseAdapter {
    public LayoutInflater mInflater;
    public ArrayList<PayItem> list = new ArrayList<PayItem>();

    public PayAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setItem(PayItem item) {
        list.add(item);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PayItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = mInflater.inflate(R.layout.item_pay, null);
        PayItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.member_name)).setText(item.getMember_name());
        ((TextView) convertView.findViewById(R.id.present_price)).setText("￥" + item.getPresent_price());
        TextView original_price = convertView.findViewById(R.id.original_price);
        original_price.setText("￥" + item.getOriginal_price());
        original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) convertView.findViewById(R.id.member_deadline)).setText(item.getMember_deadline());
        ((TextView) convertView.findViewById(R.id.member_desc)).setText(item.getMember_desc());
        ((TextView) convertView.findViewById(R.id.recommended_desc)).setText(item.getRecommended_desc());
        return convertView;
    }
}
