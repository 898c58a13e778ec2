/*
 * Binds OrderItem records to rows of the order_item layout and runs payment for an unpaid order
 * from its row. Pressing the pay button opens a PayDialog, and the chosen way is sent to
 * OrderApi.payOrder. The returned info then either goes to the Alipay PayTask on a worker thread,
 * whose result comes back through mHandler, or is shown in a ScanPayDialog while runnable polls
 * the payment status every 2 seconds. Both paths share order_id and scanPayDialog. On a confirmed
 * payment, both refresh the user info and post a PayEvent on the "PayOrder" channel, which the
 * owning OrderFragment observes to reload its list.
 */
package com.file.app.ui.fragment.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.file.app.R;
import com.file.app.ui.activity.ComplaintActivity;
import com.file.app.ui.activity.WebActivity;
import com.file.app.ui.activity.paid.PayResult;
import com.file.app.ui.activity.paid.item.PayTypeItem;
import com.file.app.uibase.BaseActivity;
import com.file.app.widget.DialogTip;
import com.file.app.widget.PayDialog;
import com.file.app.widget.ScanPayDialog;

import app.db.DatabaseManager;

import app.callback.CancelEvent;
import app.callback.LoadCallback;
import app.callback.PayEvent;
import app.callback.PayWayEvent;

import app.api.ConfigApi;
import app.api.MemberStatus;
import app.api.OrderApi;
import app.api.User;

import app.event.EventChannel;

import java.util.ArrayList;
import java.util.Map;

//对象适配器
public class OrderAdapter extends BaseAdapter {
    /**
     * Owning fragment; every callback here uses it for the context, activity, progress dialog and
     * toasts.
     */
    public OrderFragment fragment;
    /**
     * Backing rows; setList can replace this reference, including with null, which is why getCount
     * checks it.
     */
    public ArrayList<OrderItem> list=new ArrayList<OrderItem>();
    public LayoutInflater mInflater;
    /**
     * Scan-pay dialog of the current payment, or null; polling continues only while it is showing,
     * and it is cancelled and cleared once the server confirms payment.
     */
    public ScanPayDialog scanPayDialog=null;
    /**
     * Handler bound to the thread that builds the adapter; it schedules runnable, and onCancel and
     * the scan dialog's cancel event remove runnable from it.
     */
    public Handler handler = new Handler();
    /**
     * Id of the order being paid, set when the pay button is pressed and read later by both
     * runnable and mHandler, so starting another payment replaces it.
     */
    public int order_id;

    //构造方法
    public OrderAdapter(OrderFragment fragment) {
        super();
        this.fragment=fragment;
        mInflater = LayoutInflater.from(fragment.getContext());
    }

    //获得数量
    @Override
    public int getCount() {
        // Returns 0 when setList was given null.
        if(list!=null){return list.size();}
        return 0;
    }

    //获得对象
    @Override
    public OrderItem getItem(int pos) {
        return list.get(pos);
    }

    //获得id
    @Override
    public long getItemId(int pos) {
        // The row position serves as the id; no per-order id is used.
        return pos;
    }

    //停止轮询
    public void onCancel() {
        // Removes only a pending poll; a status check already in flight still calls back, but it
        // reposts only while scanPayDialog is showing.
        handler.removeCallbacks(runnable);
    }

    //时间排版
    public String getTime(String time){
        // Wraps the text in full-width parentheses, e.g. "abc" becomes "（abc）".
        return new StringBuffer("（").append(time).append("）").toString();
    }

    //轮询订单
    public Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // One poll for order_id. State 0 stops polling, refreshes the user info, then closes
            // the scan dialog, hides the progress dialog and posts a PayEvent with
            // OrderApi.orderListStatus. Any other state reposts this runnable after 2000 ms, but
            // only while scanPayDialog is showing, so closing the dialog ends the loop.
            OrderApi.checkPayStatus(fragment.getContext(), order_id, new LoadCallback() {
                @Override
                public void onLoad(int state, String info) {
                    if(state==0){
                        // Drops any pending poll before the user-info request, so no further
                        // checks run after success.
                        handler.removeCallbacks(runnable);
                        User.onGetUserInfo(fragment.getContext(), new LoadCallback() {
                            @Override
                            public void onLoad(int state, String info) {
                                if(scanPayDialog!=null){
                                    scanPayDialog.setCancel();
                                    scanPayDialog=null;
                                }
                                fragment.hideProgressDialog(100);
                                EventChannel.get("PayOrder").post(new PayEvent(OrderApi.orderListStatus));
                            }
                        });
                    }
                    else if(scanPayDialog!=null && scanPayDialog.isShowing()){
                        handler.postDelayed(runnable,2000);
                    }
                }
            });
        }
    };

    //异步支付宝
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Handles the Alipay result on the handler's thread; the pay thread in getView sends it as
        // message what 1, and other codes are ignored.
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // The cast relies on the pay thread placing the payV2 result map in obj.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                String memo = payResult.getMemo();
                // 判断resultStatus为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    //支付成功，检查订单
                    OrderApi.checkPayStatus(fragment.getContext(), order_id, new LoadCallback() {
                        @Override
                        public void onLoad(int state, String info) {
                            if(state==0){
                                User.onGetUserInfo(fragment.getContext(), new LoadCallback() {
                                    @Override
                                    public void onLoad(int state, String info) {
                                        if(scanPayDialog!=null){
                                            scanPayDialog.setCancel();
                                            scanPayDialog=null;
                                        }
                                        EventChannel.get("PayOrder").post(new PayEvent(OrderApi.orderListStatus));
                                        fragment.hideProgressDialog(100);
                                    }
                                });
                            }
                            else {
                                fragment.hideProgressDialog(100);
                            }
                        }
                    });
                } else {
                    //支付失败
                    fragment.hideProgressDialog(100);
                    // Shows the memo when it has text, otherwise the raw result text.
                    if(!TextUtils.isEmpty(memo)){
                        fragment.onToast(memo);
                    }
                    else{
                        fragment.onToast(resultInfo);
                    }
                }
            }
            return false;
        }
    });

    //生成列表项视图
    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        // Each call inflates a new order_item row and fills a new ViewHolder, so nothing is read
        // from convertView.
        final OrderItem item=getItem(pos);
        final ViewHolder viewHolder=new ViewHolder();
        convertView=mInflater.inflate(R.layout.order_item,null);
        viewHolder.txt_type=convertView.findViewById(R.id.txt_type);
        viewHolder.txt_time=convertView.findViewById(R.id.txt_time);
        viewHolder.txt_state=convertView.findViewById(R.id.txt_state);
        viewHolder.txt_id=convertView.findViewById(R.id.txt_id);
        viewHolder.txt_price=convertView.findViewById(R.id.txt_price);
        viewHolder.but_send=convertView.findViewById(R.id.but_send);
        viewHolder.but_complaint=convertView.findViewById(R.id.but_complaint);
        // The complaint button is visible only on status 1 rows; it reloads the config first, so
        // the click uses the current customerServiceType and kefuLink.
        viewHolder.but_complaint.setOnClickListener(view -> ConfigApi.loadConfig(fragment.getContext(), new LoadCallback() {
            @Override
            public void onLoad(int state, String info) {
                try {
                    switch (ConfigApi.customerServiceType) {
                        // Type 1 requires membership. If all four flags of the first stored
                        // MemberStatus are false, a tip dialog is shown, and either button only
                        // dismisses it. Otherwise the service page opens. Type 2 opens it
                        // directly, and any other type does nothing.
                        case 1 -> {
                            MemberStatus _memberStatus = DatabaseManager.getDb().findFirst(MemberStatus.class);
                            if (!_memberStatus.status_rm && !_memberStatus.status_hx && !_memberStatus.status_wx && !_memberStatus.status_pg) {
                                new DialogTip(fragment.getContext(), new DialogTip.onClickCallback() {
                                    @Override
                                    public void onCall(DialogTip _dialog, int index) {
                                        switch (index) {
                                            case DialogTip.TYPE_BTN_RIGHT, DialogTip.TYPE_BTN_LEFT -> {
                                                _dialog.dismiss();
                                            }
                                        }
                                    }
                                }, -1, "温馨提示", "您还是不会员，请开通会员!", null, "去看看").show();
                            } else {
                                //点击联系客服
                                WebActivity.openWebView((BaseActivity) fragment.getActivity(), ConfigApi.kefuLink, null, "联系客服");
                            }
                        }
                        case 2 -> {
                            //点击联系客服
                            WebActivity.openWebView((BaseActivity) fragment.getActivity(), ConfigApi.kefuLink, null, "联系客服");
                        }
                    }
                }
                catch (Exception e){
                    // Any exception in the branches is printed, and the click then has no visible
                    // effect.
                    e.printStackTrace();
                }
            }
        }));
        // Status 1 opens ComplaintActivity with the order id, status 0 starts payment, and any
        // other status does nothing.
        viewHolder.but_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //执行事件
                if(item.getStatus()==1){
                    Intent _intent = new Intent(fragment.getContext(), ComplaintActivity.class);
                    _intent.putExtra("order_id", item.getId());
                    fragment.onStartActivity(_intent, false, 0);
                }
                else if(item.getStatus()==0){
                    // Set before the dialog opens, because the poll and the Alipay result handler
                    // both read order_id later.
                    order_id=item.getId();
                    //立即支付
                    PayDialog dialog=new PayDialog(fragment.getContext());
                    dialog.setPayWayEvent(new PayWayEvent() {
                        @Override
                        public void onEvent(PayTypeItem payTypeItem) {
                            fragment.showProgressDialog();
                            // On state 0, info is the server's payment data for the chosen way.
                            // For payway 1 it is passed to PayTask.payV2; for payway 2 it is
                            // handed to ScanPayDialog.
                            OrderApi.payOrder(fragment.getContext(),item.getId(),payTypeItem.payway,new LoadCallback() {
                                @Override
                                public void onLoad(int state, final String info) {
                                    if(state==0){
                                        if(payTypeItem.payway==1){
                                            Runnable payRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 构造PayTask 对象
                                                    PayTask alipay = new PayTask(fragment.getActivity());
                                                    // 调用支付接口，获取支付结果
                                                    Map<String, String> result = alipay.payV2(info, true);
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    msg.obj = result;
                                                    mHandler.sendMessage(msg);
                                                }
                                            };
                                            // payV2 blocks until the Alipay flow ends, so it runs
                                            // on a new thread and hands the result map to mHandler
                                            // as message 1.
                                            new Thread(payRunnable).start();
                                        }
                                        else if(payTypeItem.payway==2){
                                            scanPayDialog=new ScanPayDialog(fragment.getActivity(), info);
                                            // Closing the scan dialog cancels the pending poll.
                                            scanPayDialog.setCancelEvent(new CancelEvent() {
                                                @Override
                                                public void setCancel() {
                                                    handler.removeCallbacks(runnable);
                                                }
                                            });
                                            scanPayDialog.show();
                                            //关闭对话框
                                            fragment.hideProgressDialog(100);
                                            // The first poll runs after 2 s, and runnable then
                                            // reschedules itself while the dialog shows.
                                            handler.postDelayed(runnable, 2000);
                                        }
                                    }
                                    else {
                                        fragment.hideProgressDialog(100);
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }
        });
        //保存
        convertView.setTag(viewHolder);
        //赋值
        viewHolder.txt_type.setText(item.getMember_name());
        viewHolder.txt_time.setText(getTime(item.getMember_time()));
        // Status 1 rows show paid, a complaint-and-suggestion button and the complaint button; any
        // other value shows unpaid, a pay-now button and no complaint button.
        viewHolder.txt_state.setText(item.getStatus()==1?"已支付":"未支付");
        viewHolder.txt_id.setText(item.getOrder_code());
        viewHolder.txt_price.setText(item.getOrder_money());
        viewHolder.but_send.setText(item.getStatus()==1?"投诉建议":"立即支付");
        viewHolder.but_complaint.setVisibility(item.getStatus()==1?View.VISIBLE:View.GONE);
        return convertView;
    }

    /**
     * Holds the row's views; it is stored as the row tag, but getView never reads it back.
     */
    public class ViewHolder{
        public TextView txt_type;
        public TextView txt_time;
        public TextView txt_state;
        public TextView txt_id;
        public TextView txt_price;
        public TextView but_send,but_complaint;
    }

    //数据设置
    public void setItem(OrderItem item){
        // Appends without calling notifyDataSetChanged, so the ListView shows the item only after
        // a later notify or setList.
        list.add(item);
    }
    public void setList(ArrayList<OrderItem> order){
        // Keeps the caller's list object itself, so later changes to it appear after the next
        // notify.
        list=order;
        notifyDataSetChanged();
    }
}
