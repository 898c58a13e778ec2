/*
 * Lists membership plans: setItem appends to the inherited list, and getView renders a plan's
 * name, prices, period, description and recommendation.
 */
package com.file.app.ui.activity.paid.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.file.app.R;
import com.file.app.ui.activity.paid.item.PayItem;
import com.file.app.uibase.BaseListAdapter;

/**
 * The membership plans of the payment screen, one row each.
 */
public class PayAdapter extends BaseListAdapter<PayItem> {

    public PayAdapter(Context context) {
        super(context);
    }

    public void setItem(PayItem item) {
        // Appends at the end, so rows keep the order in which plans are added.
        list.add(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = mInflater.inflate(R.layout.item_pay, null);
        PayItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.member_name)).setText(item.getMember_name());
        ((TextView) convertView.findViewById(R.id.present_price)).setText("￥" + item.getPresent_price());
        TextView original_price = convertView.findViewById(R.id.original_price);
        // Prices are text from PayItem shown after ￥, e.g. "68" becomes "￥68".
        original_price.setText("￥" + item.getOriginal_price());
        // Strikes the original price through; each row is freshly inflated, so the flag lands only
        // on this row's TextView.
        original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) convertView.findViewById(R.id.member_deadline)).setText(item.getMember_deadline());
        ((TextView) convertView.findViewById(R.id.member_desc)).setText(item.getMember_desc());
        ((TextView) convertView.findViewById(R.id.recommended_desc)).setText(item.getRecommended_desc());
        return convertView;
    }
}
