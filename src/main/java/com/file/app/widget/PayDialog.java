/*
 * Lists two fixed pay ways and, on a tap, closes itself and passes the tapped PayTypeItem to
 * payWayEvent. setPayWayEvent has to be called before a row can be tapped, because the listener
 * calls payWayEvent without a null check.
 */
package com.file.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.file.app.R;
import com.file.app.ui.activity.paid.item.PayTypeItem;

import app.callback.PayWayEvent;

/**
 * Offers the pay ways and hands the chosen one to its PayWayEvent.
 */
public class PayDialog extends AlertDialog {
    public PayWayEvent payWayEvent;

    public PayDialog(@NonNull Context context) {
        super(context);
    }

    public void setPayWayEvent(PayWayEvent payWayEvent) {
        this.payWayEvent = payWayEvent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_pay);
        ListView pay_list = findViewById(R.id.pay_list);
        // ArrayAdapter with simple_list_item_1 shows each element's toString, so a row's label is
        // whatever PayTypeItem.toString returns. The ids 1 and 2 travel with the item to the
        // handler.
        pay_list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                new PayTypeItem[]{new PayTypeItem(1, "支付宝支付"), new PayTypeItem(2, "扫码支付")}));
        pay_list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // getItemAtPosition returns the adapter's own element, so the cast always matches the
            // array built above.
            payWayEvent.onEvent((PayTypeItem) parent.getItemAtPosition(position));
        });
    }
}
