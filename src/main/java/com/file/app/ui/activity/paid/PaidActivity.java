/*
 * Sells memberships: it loads plans into a list, requires the agreement checkbox, then lets a
 * PayDialog pick a pay way, creates an order and pays it. Pay way 1 hands the string from payOrder
 * to Alipay's PayTask on a worker thread and routes the result back through mHandler. Pay way 2
 * shows a ScanPayDialog while runnable polls the order status every two seconds. A confirmed
 * status refreshes user info, closes the scan dialog, finishes the activity and posts a PaidEvent
 * on the "Paid" channel, while runnableAnim re-animates the header every two seconds until
 * onDestroy removes both loops.
 */
package com.file.app.ui.activity.paid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alipay.sdk.app.PayTask;
import com.file.app.R;
import com.file.app.ui.activity.paid.adapter.HpAdapter;
import com.file.app.ui.activity.paid.adapter.PayAdapter;
import com.file.app.ui.activity.paid.item.HpItem;
import com.file.app.ui.activity.paid.item.PayItem;
import com.file.app.ui.activity.paid.item.PayTypeItem;
import com.file.app.uibase.BaseActivity;
import com.file.app.widget.CListView;
import com.file.app.widget.DialogTip;
import com.file.app.widget.PayDialog;
import com.file.app.widget.ScanPayDialog;
import com.file.app.widget.span.SpanText;

import app.callback.CancelEvent;
import app.callback.LoadCallback;
import app.callback.PaidEvent;
import app.callback.PayWayEvent;

import java.util.ArrayList;
import java.util.Map;

import app.api.OrderApi;
import app.api.ConfigApi;
import app.api.User;

import app.event.EventChannel;

import app.config.AppConfig;

public class PaidActivity extends BaseActivity {

    /**
     * The Callback runs on the thread that created the activity, so results sent from the payment
     * worker thread reach dialogs and toasts on the UI thread. Only what == 1 is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();

                    String memo = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The 9000 status alone does not finish the purchase:
                        // OrderApi.createdOrderId is rechecked with the server, and only code 0
                        // leads on to refreshing the user info.
                        OrderApi.checkPayStatus(PaidActivity.this, OrderApi.createdOrderId, new LoadCallback() {
                            @Override
                            public void onLoad(int code, String msg) {
                                if (code == 0) {
                                    User.onGetUserInfo(PaidActivity.this, new LoadCallback() {
                                        @Override
                                        public void onLoad(int code, String msg) {
                                            // The finishing steps are passed as the callback of
                                            // hideProgressDialog. The code from the user info
                                            // refresh is not checked, so the activity closes
                                            // either way.
                                            hideProgressDialog(100, new LoadCallback() {
                                                @Override
                                                public void onLoad(int c, String m) {
                                                    // Any scan dialog left from an earlier pay way 2
                                                    // attempt is cancelled and the field cleared, since
                                                    // the polling runnable reschedules only while
                                                    // scanPayDialog is non-null and showing.
                                                    if (scanPayDialog != null) {
                                                        scanPayDialog.setCancel();
                                                        scanPayDialog = null;
                                                    }
                                                    onFinishActivity();

                                                    // 触发回调事件
                                                    EventChannel.get("Paid").post(new PaidEvent());
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    hideProgressDialog(100, null);
                                    onToast(msg);
                                }
                            }
                        });
                    } else {
                        // For any other status, Alipay's memo is toasted if present; otherwise the
                        // result string is shown.
                        hideProgressDialog(100, null);
                        if (!TextUtils.isEmpty(memo)) {
                            onToast(memo);
                        } else {
                            // 其他状态值则为支付失败
                            onToast(resultInfo);
                        }
                    }
                    break;
                }
            }

            return false;
        }
    });
    public final String htmlContent = "<a href=\"a.html\" >《用户协议》</a>和<a href=\"b.html\">《隐私政策》</a>";
    public ListView payListView;
    public PayAdapter payAdapter;
    /**
     * The plan picked at pay time. Inside onEvent, the parameter named item is the PayTypeItem and
     * shadows this field.
     */
    public PayItem item = null;
    public String id = null;
    /**
     * Set only during a pay way 2 attempt; the polling runnable stops rescheduling once it is null
     * or not showing.
     */
    public ScanPayDialog scanPayDialog = null;
    public Handler handler = new Handler();
    /**
     * Polls the status of OrderApi.createdOrderId for pay way 2. On code 0 it removes queued polls
     * and runs the same finishing steps as the Alipay path. Otherwise it re-posts itself after
     * 2000 ms, but only while the activity is alive and the scan dialog is showing. Example: a
     * payment confirmed on the third check finishes about 6 seconds after the dialog opened, plus
     * request time.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            OrderApi.checkPayStatus(PaidActivity.this, OrderApi.createdOrderId, new LoadCallback() {
                @Override
                public void onLoad(int code, String msg) {
                    if (code == 0) {
                        handler.removeCallbacks(runnable);

                        User.onGetUserInfo(PaidActivity.this, new LoadCallback() {
                            @Override
                            public void onLoad(int code, String msg) {
                                if (scanPayDialog != null) {
                                    scanPayDialog.setCancel();
                                    scanPayDialog = null;
                                }
                                onFinishActivity();

                                // 触发回调事件
                                EventChannel.get("Paid").post(new PaidEvent());
                            }
                        });
                    } else if (!isDestroyed() && scanPayDialog != null && scanPayDialog.isShowing()) {
                        handler.postDelayed(runnable, 2000);
                    }
                }
            });
        }
    };
    public Handler handlerAnim = new Handler();
    /**
     * Reloads the header strings from AppConfig.getHeaderTexts, which must hold at least three
     * entries. It then attaches a fresh layout animation to listRefreshHeader and re-posts itself
     * every 2000 ms.
     */
    public Runnable runnableAnim = new Runnable() {
        @Override
        public void run() {
            ViewGroup listRefreshHeader = findViewById(R.id.listRefreshHeader);
            String[] text = AppConfig.getHeaderTexts();
            TextView name = findViewById(R.id.glideText);
            name.setText(text[0]);
            TextView model = findViewById(R.id.callbackText);
            model.setText(text[1]);
            TextView message = findViewById(R.id.timeText);
            message.setText(text[2]);

            Animation animation = AnimationUtils.loadAnimation(PaidActivity.this, R.anim.layout_anim);
            LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animation);
            layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
            // The delay is a fraction of the animation duration between successive children, so 1
            // starts each child one full duration after the previous one.
            layoutAnimationController.setDelay(1);
            listRefreshHeader.setLayoutAnimation(layoutAnimationController);

            // 再延迟2秒，执行这个
            handlerAnim.postDelayed(this, 2000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paid);

        onInit();
    }

    @Override
    public void onDestroy() {
        // Removing both runnables keeps queued runs from firing after destruction.
        super.onDestroy();
        // 移除未执行的 Runnable
        handler.removeCallbacks(runnable);

        handlerAnim.removeCallbacks(runnableAnim);
    }

    // 获取会员列表
    public void onGetNet(String param) {
        // loadMemberList is handed payAdapter itself; the callback redraws the list whatever code
        // comes back.
        OrderApi.loadMemberList(PaidActivity.this, param, payAdapter, new LoadCallback() {
            @Override
            public void onLoad(int code, String msg) {
                payAdapter.notifyDataSetChanged();
            }
        });
    }

    public void onInit() {
        //获取的标题文字：
        AppCompatTextView textView = findViewById(R.id.title);
        textView.setText("会员充值");

        Intent intent = getIntent();
        // The "id" extra from the launching intent is passed to loadMemberList as its parameter,
        // and is null if the extra is absent.
        id = intent.getStringExtra("id");

        // 头部文字滚动动画
        handlerAnim.postDelayed(runnableAnim, 0);

        AppCompatImageView imageView = findViewById(R.id.back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyBack();
            }
        });

        payListView = findViewById(R.id.payListView);

        // 绑定适配器
        payAdapter = new PayAdapter(this);
        payListView.setAdapter(payAdapter);

        // 添加头部视图
        View headerView = View.inflate(this, R.layout.item_pay_header, null);
        // The header is added as non-selectable and takes list position 0, so plan rows start at
        // position 1. That offset is why position 1 is checked by default and why the pay step
        // subtracts 1.
        payListView.addHeaderView(headerView, null, false);

        // 添加底部视图
        View footerView = View.inflate(this, R.layout.item_pay_footer, null);
        payListView.addFooterView(footerView, null, false);

        View mBottomViewMain = View.inflate(this, R.layout.item_pay_server, null);
        TextView pay_server = mBottomViewMain.findViewById(R.id.pay_server);
        //充值服务说明
        pay_server.setText(ConfigApi.payServerShuoming);

        CListView option_list_view = footerView.findViewById(R.id.option_list_view);
        HpAdapter adapter = new HpAdapter(this);
        option_list_view.addFooterView(pay_server, null, false);
        option_list_view.setAdapter(adapter);

        ArrayList<HpItem> list = new ArrayList<>();
        // Builds four feature rows from parallel AppConfig arrays by index, so hpIcons, hpNames,
        // hpContents and hpImages each need at least four entries.
        for (int i = 0; i < 4; i++) {
            HpItem item = new HpItem();
            item.icon = AppConfig.hpIcons[i];
            item.name = AppConfig.hpNames[i];
            item.content = AppConfig.hpContents[i];
            item.image = AppConfig.hpImages[i];
            list.add(item);
        }
        adapter.setList(list);

        // 设置默认选择为第一选项
        payListView.setItemChecked(1, true);

        CheckBox pay_rb = findViewById(R.id.pay_rb);
        pay_rb.setChecked(false);

        // 获取隐私政策用户协议部分
        TextView pay_private = findViewById(R.id.pay_private);
        // 配置html文本
        pay_private.setText(SpanText.getClickableHtml(PaidActivity.this, htmlContent));
        // LinkMovementMethod makes taps on the clickable spans reach their handlers; without it
        // the links render but do nothing.
        pay_private.setMovementMethod(LinkMovementMethod.getInstance());

        TextView pay_btn = findViewById(R.id.pay_btn);
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement box is checked first; checkInput runs only once the box is ticked.
                if (!pay_rb.isChecked()) {
                    DialogTip dialog = new DialogTip(PaidActivity.this, new DialogTip.onClickCallback() {
                        @Override
                        public void onCall(DialogTip dialog, int code) {
                            if (code == DialogTip.TYPE_BTN_RIGHT) {
                                dialog.cancel();
                            }
                        }
                    }, -1, "温馨提示", "请阅读并勾选协议", null, "去阅读");
                    dialog.show();
                } else if (checkInput()) {
                    PayDialog dialog = new PayDialog(PaidActivity.this);
                    dialog.setPayWayEvent(new PayWayEvent() {
                        @Override
                        public void onEvent(PayTypeItem item) {
                            // The plan is read from the checked row minus the header offset. For
                            // example, checked position 3 gives adapter item 2.
                            showProgressDialog("正在获取数据...");

                            // 获取点击的会员
                            PaidActivity.this.item = payAdapter.getItem(payListView.getCheckedItemPosition() - 1);

                            // 创建订单
                            OrderApi.createOrder(PaidActivity.this, PaidActivity.this.item.getMember_id(), getWxid(), new LoadCallback() {
                                @Override
                                public void onLoad(int code, String msg) {
                                    if (code == 0) {
                                        // 获取到订单信息支付订单
                                        OrderApi.payOrder(PaidActivity.this, OrderApi.createdOrderId, item.payway, new LoadCallback() {
                                            @Override
                                            public void onLoad(int code, String message) {
                                                if (code == 0) {
                                                    // Here item is the PayTypeItem chosen in the
                                                    // PayDialog. Pay way values 1 and 2 are the only
                                                    // ones handled.
                                                    if (item.payway == 1) { // 支付宝支付
                                                        // payV2 blocks until the Alipay flow returns, so it
                                                        // runs on a new thread and sends its result map back
                                                        // as a what == 1 Message. The progress dialog stays
                                                        // up until mHandler hides it.
                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                //构造PayTask 对象
                                                                PayTask payTask = new PayTask(PaidActivity.this);
                                                                //调用支付接口，获取支付结果
                                                                Map<String, String> result = payTask.payV2(message, true);

                                                                Message msg = new Message();
                                                                msg.what = 1;
                                                                msg.obj = result;
                                                                mHandler.sendMessage(msg);
                                                            }
                                                        }).start();
                                                    } else if (item.payway == 2) { // 扫码支付
                                                        // The payOrder response text goes to the
                                                        // ScanPayDialog. Its cancel event removes pending
                                                        // polls, which ends the loop when the dialog is
                                                        // closed.
                                                        scanPayDialog = new ScanPayDialog(PaidActivity.this, message);
                                                        scanPayDialog.setCancelEvent(new CancelEvent() {
                                                            @Override
                                                            public void setCancel() {
                                                                handler.removeCallbacks(runnable);
                                                            }
                                                        });
                                                        scanPayDialog.show();

                                                        // The progress dialog is hidden once the scan dialog
                                                        // is up; the first status check runs 2000 ms later.
                                                        hideProgressDialog(100, null);

                                                        //在主线程中执行代码
                                                        handler.postDelayed(runnable, 2000);
                                                    }
                                                } else {
                                                    hideProgressDialog(100, null);
                                                }
                                            }
                                        });
                                    } else {
                                        onToast("获取订单失败，请稍后重试！");
                                        hideProgressDialog(100, null);
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }
        });

        // 请求网络
        onGetNet(id);
    }

    //付款前检查页面的输入：微信ID加好友页面要填微信号
    public boolean checkInput() {
        return true;
    }

    //下单时发送的微信号，只有微信ID加好友的套餐用
    public String getWxid() {
        return null;
    }

    @Override
    public void onKeyBack() {
        // The toolbar back icon calls this. It only finishes the activity, and any pending polls
        // are removed in onDestroy.
        onFinishActivity();
    }
}
