/*
 * Shows the account screen, made of a header with the stored user's avatar, name, id and
 * membership fields and a fixed list of eight rows built from three parallel arrays. initView
 * fills the header from the local database and creates userAdapter. getDataFromServer refreshes
 * user info and remote config and redraws the header or the list when each callback arrives, so it
 * relies on initView having created the adapter. Row clicks are routed by position to web pages,
 * other screens, sharing or, for the contact row, a config reload that decides whether the support
 * link may open.
 */
package com.file.app.ui.fragment.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import image.GlideOptions;

import com.bumptech.glide.Glide;
import com.file.app.R;
import com.file.app.ui.activity.ComplaintActivity;
import com.file.app.ui.activity.WebActivity;
import com.file.app.ui.activity.problem.ProblemActivity;
import com.file.app.uibase.BaseActivity;
import com.file.app.uibase.BaseFragement;
import com.file.app.widget.DialogTip;

import app.db.DatabaseManager;
import app.callback.LoadCallback;

import java.util.ArrayList;

import app.api.Analytics;
import app.api.ConfigApi;
import app.api.MemberStatus;
import app.api.User;
import app.device.DeviceInfo;

public class UserFragment extends BaseFragement {

    /**
     * Parallel to icon and type: index i of all three arrays builds row i, and position i selects
     * case i in the click switch, so all four must be reordered together.
     */
    public String[] title = new String[]{"关于我们", "常见问题", "投诉建议", "联系客服", "用户协议", "隐私条款", "分享软件", "当前版本"};
    public int[] icon = new int[]{R.drawable.ic_user_about, R.drawable.ic_user_problem, R.drawable.ic_user_complaint, R.drawable.ic_user_service, R.drawable.ic_user_agreement, R.drawable.ic_user_privacy, R.drawable.ic_user_share, R.drawable.ic_user_version};
    /**
     * Only the eighth row has type 1, which makes UserAdapter show the config version there.
     */
    public int[] type = new int[]{0, 0, 0, 0, 0, 0, 0, 1};
    public UserAdapter userAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void getDataFromServer() {
        // The callback ignores code and mess and rereads the header from the database however the
        // request ended.
        User.onGetUserInfo(mContext, new LoadCallback() {
            @Override
            public void onLoad(int code, String mess) {
                onSetUser();

            }
        });
        //请求参数配置信息
        ConfigApi.loadConfig(mContext, new LoadCallback() {
            @Override
            public void onLoad(int code, String mess) {
                // Redraws every row so the version row picks up the freshly loaded
                // ConfigApi.version.
                userAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initView() {
        // Fills the header from whatever user is already stored, before any server reply.
        onSetUser();
        ArrayList<UserItem> list = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            UserItem item = new UserItem();
            item.icon = icon[i];
            item.text = title[i];
            item.type = type[i];
            list.add(item);
        }
        ListView listView = mView.findViewById(R.id.user_list);
        userAdapter = new UserAdapter(mContext,list);
        listView.setAdapter(userAdapter);

        listView.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 7, the version row, has no case, so tapping it does nothing.
                switch (i){
                    case 0:
                        // mContext is cast to BaseActivity here and in the other web cases, so the
                        // fragment must be hosted by a BaseActivity subclass or the cast throws.
                        WebActivity.openWebView((BaseActivity) mContext,null , ConfigApi.aboutMe,"关于我们");
                        break;
                    case 1:
                        Intent intent = new Intent(getActivity(), ProblemActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        onStartActivity(intent,false,0);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getActivity(), ComplaintActivity.class);
                        onStartActivity(intent2,false,0);
                        break;
                    case 3:
                        // Config is reloaded on every tap so customerServiceType and kefuLink
                        // reflect the server's current values before deciding.
                        ConfigApi.loadConfig(getContext(), new LoadCallback() {
                            @Override
                            public void onLoad(int code, String mess) {
                                try {
                                    // Type 1 allows support only when any of the four member flags
                                    // is set, type 2 opens the link for everyone, and any other
                                    // value does nothing.
                                    if(ConfigApi.customerServiceType ==1){
                                        //仅会员可联系客服
                                        MemberStatus memberStatus = DatabaseManager.getDb().findFirst(MemberStatus.class);
                                        if (memberStatus.status_rm || memberStatus.status_hx || memberStatus.status_wx || memberStatus.status_pg) {
                                            WebActivity.openWebView((BaseActivity) mContext, ConfigApi.kefuLink, null, "联系客服");
                                        } else {
                                            // An image argument of -1 shows no image, and the
                                            // texts fill title, message, left label and right
                                            // label; both buttons only dismiss.
                                            new DialogTip(mContext, new DialogTip.onClickCallback() {
                                                @Override
                                                public void onCall(DialogTip dialog, int index) {
                                                    if (index == DialogTip.TYPE_BTN_RIGHT || index == DialogTip.TYPE_BTN_LEFT) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }, -1, "温馨提示", "您还是不会员，请开通会员!", null, "去看看").show();
                                        }
                                    }else if(ConfigApi.customerServiceType ==2 ){
                                        WebActivity.openWebView((BaseActivity) mContext,ConfigApi.kefuLink ,null,"联系客服");
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 4:
                        WebActivity.openWebView((BaseActivity) mContext,null , ConfigApi.userAgreement,"用户协议");
                        break;
                    case 5:
                        WebActivity.openWebView((BaseActivity) mContext,null , ConfigApi.privacyPolicy,"隐私政策");
                        break;
                    case 6:
                        DeviceInfo.shareLink(mContext,ConfigApi.softwareDownloadLink);
                        // The share event is logged right after the share is started.
                        Analytics.trackEvent(mContext,"hf_fenxiang", "分享软件");
                        break;
                }

            }
        });
        mView.findViewById(R.id.btn_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Reads the first stored User and copies its fields into the header views. With no stored user
     * the header is left untouched, and any exception is only printed. Called from initView and
     * after each user-info refresh.
     */
    public void onSetUser(){
        try {
            User user = DatabaseManager.getDb().findFirst(User.class);
            if (user!=null){
                AppCompatImageView head_img = mView.findViewById(R.id.user_head);
                GlideOptions options = GlideOptions.defaultOptions();
                // An empty avatar URL skips loading, so the view keeps its current image.
                if (!TextUtils.isEmpty(user.head_img)) {
                    Glide.with(mContext).asBitmap().load(user.head_img).apply(options).into(head_img);
                }
                AppCompatTextView user_name = mView.findViewById(R.id.user_name);
                user_name.setText(user.username);
                AppCompatTextView user_id = mView.findViewById(R.id.user_id);
                user_id.setText(user.uid);
                TextView vip_name = mView.findViewById(R.id.vip_name);
                // An empty VIP name or end date keeps the layout's existing text instead of
                // blanking it.
                if (!TextUtils.isEmpty(user.vip_name)) {
                    vip_name.setText(user.vip_name);
                }
                TextView vip_end_date = mView.findViewById(R.id.vip_end_date);
                if (!TextUtils.isEmpty(user.vip_end_date)) {
                    vip_end_date.setText(user.vip_end_date);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
