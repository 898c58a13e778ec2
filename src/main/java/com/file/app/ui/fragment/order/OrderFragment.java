/*
 * Shows the user's orders in a ListView under three tabs that filter by order status, and swaps in
 * the order_no image when no rows load. initView must run before setListData, because it creates
 * orderAdapter and finds order_no. The first load, each tab selection and each PayEvent on
 * "PayOrder" all reload through setListData.
 */
package com.file.app.ui.fragment.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.file.app.R;
import com.file.app.ui.activity.OrderActivity;
import com.file.app.uibase.BaseFragement;
import com.google.android.material.tabs.TabLayout;

import app.callback.LoadCallback;
import app.callback.PayEvent;

import app.api.OrderApi;

import app.event.EventChannel;

public class OrderFragment extends BaseFragement {
    public OrderAdapter orderAdapter=null;
    public ListView orderlist=null;
    public ImageView order_no=null;
    //各标签页对应的订单状态
    public int type[]={-1,0,1};

    //获取数据
    @Override
    public void getDataFromServer() {
        // Status -1 is also type's entry for tab 0, so the first load matches the first tab.
        setListData(-1);
    }

    //获取布局
    @Override
    public int getLayoutId() {
        return R.layout.customer_fragment;
    }

    //初始化视图
    @Override
    public void initView() {
        orderlist=mView.findViewById(R.id.orderlist);
        orderAdapter=new OrderAdapter(this);
        orderlist.setAdapter(orderAdapter);
        orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens OrderActivity with the tapped OrderItem as the "order" extra.
                OrderItem item=(OrderItem)adapterView.getItemAtPosition(i);
                Intent intent =new Intent(mContext, OrderActivity.class);
                intent.putExtra("order",item);
                onStartActivity(intent,false,0);
            }
        });
        order_no=mView.findViewById(R.id.order_no);
        TabLayout _tabLayout = mView.findViewById(R.id.tabLayout);
        _tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions 0, 1 and 2 map through type to statuses -1, 0 and 1.
                setListData(type[tab.getPosition()]);
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //接受推送事件
        EventChannel.get("PayOrder").observe(this,o -> onPayEvent((PayEvent)o));
    }

    //支付回调
    public void onPayEvent(PayEvent event){
        // Reloads with the status in the event, which OrderAdapter takes from
        // OrderApi.orderListStatus.
        setListData(event.status);
    }

    //设置列表数据
    public void setListData(final int status){
        // The adapter itself is passed to loadOrderList. The callback ignores state and decides
        // visibility only from getCount, e.g. 0 rows shows order_no and hides the list, while 3
        // rows does the reverse.
        OrderApi.loadOrderList(mContext, status,orderAdapter, new LoadCallback() {
            @Override
            public void onLoad(int state, String info) {
                if(orderAdapter.getCount()<=0){
                    order_no.setVisibility(View.VISIBLE);
                    orderlist.setVisibility(View.GONE);
                }
                else {
                    order_no.setVisibility(View.GONE);
                    orderlist.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
