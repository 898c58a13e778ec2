/*
 * Builds the home screen: each entry gets a top icon with explicit bounds and a click handler, and
 * a banner is loaded from ConfigApi.indexBannerImg. setShowPermission posts the tapped index on
 * "RunSearch" either right away or from the DialogPermission callback. The "isshow" preference
 * decides which, starting true and becoming false after a grant. onUserInit, called at the end of
 * initView, subscribes to that channel and forwards each index to checkPermissions. That method
 * acts only when the permission library reports a grant: it opens the page for the index, then
 * runs the App startup hooks.
 */
package com.file.app.ui.fragment.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.api.Analytics;
import app.api.ConfigApi;
import app.api.MemberStatus;

import com.bumptech.glide.Glide;
import com.file.app.App;
import com.file.app.R;
import com.file.app.ui.activity.ServiceActivity;
import com.file.app.ui.activity.music.MusicActivity;
import com.file.app.ui.activity.office.OfficeActivity;
import com.file.app.ui.activity.paid.PaidActivity;
import com.file.app.ui.activity.paid.WXFriendActivity;
import com.file.app.ui.activity.picture.PictureActivity;
import com.file.app.ui.activity.video.VideoActivity;
import com.file.app.uibase.BaseFragement;
import com.file.app.widget.DialogPermission;
import com.jeff.permission.PermissionItem;

import app.db.DatabaseManager;

import com.jeff.permission.PermissionListener;

import app.event.EventChannel;

/**
 * Home grid. Taps at indexes 0-3 go through the permission flow via the "RunSearch" channel. The
 * other entries check a MemberStatus flag and open either ServiceActivity or a paid page.
 */
public class HomeFragment extends BaseFragement {
    public final int REQUEST_CODE_SETTING = 300;
    /**
     * Cache for the "Permission" preferences; it stays null until getPreferences first runs.
     */
    public SharedPreferences preferences = null;

    public HomeFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void getDataFromServer() {


    }

    @Override
    public void initView() {
        TextView contact_info = mView.findViewById(R.id.contact_info);
        Drawable drawable1 = getResources().getDrawable(R.drawable.ic_home_item_contact);// 取drawable里的图片
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds must be set
        // first; here the icon is drawn 100 by 100 pixels above the text.
        drawable1.setBounds(0, 0, 100, 100);
        contact_info.setCompoundDrawables(null, drawable1, null, null);
        contact_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 reaches checkPermissions, which maps it to PictureActivity.
                setShowPermission(0);
            }
        });
        TextView sms_info = mView.findViewById(R.id.sms_info);
        Drawable drawable2 = getResources().getDrawable(R.drawable.ic_home_item_sms);// 取drawable里的图片
        drawable2.setBounds(0, 0, 100, 100);
        sms_info.setCompoundDrawables(null, drawable2, null, null);
        sms_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkPermissions maps index 1 to MusicActivity.
                setShowPermission(1);
            }
        });
        TextView qq_info = mView.findViewById(R.id.qq_info);
        Drawable drawable4 = getResources().getDrawable(R.drawable.ic_home_item_qq);// 取drawable里的图片
        drawable4.setBounds(0, 0, 100, 100);
        qq_info.setCompoundDrawables(null, drawable4, null, null);
        qq_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkPermissions maps index 2 to VideoActivity.
                setShowPermission(2);
            }
        });
        TextView photo_info = mView.findViewById(R.id.photo_info);
        Drawable drawable3 = getResources().getDrawable(R.drawable.ic_home_item_photo);// 取drawable里的图片

        drawable3.setBounds(0, 0, 100, 100);
        photo_info.setCompoundDrawables(null, drawable3, null, null);
        photo_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkPermissions maps index 3 to OfficeActivity.
                setShowPermission(3);
            }


        });
        TextView wxhy = mView.findViewById(R.id.wxhy);
        Drawable drawablewxhy = getResources().getDrawable(R.drawable.ic_home_item_wxhy);// 取drawable里的图片

        // The recovery entries use 110-pixel icons, larger than the 100 pixels of the first four.
        drawablewxhy.setBounds(0, 0, 110, 110);
        wxhy.setCompoundDrawables(null, drawablewxhy, null, null);
        wxhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the six recovery entries passes the same content and payment id "4";
                // only the title string and the analytics index change. Index 0 logs "hf_wxhy".
                onRecovery(getString(R.string.tag_wxhy), ConfigApi.regongNeirong, "4", 0);
            }


        });
        TextView wxlt = mView.findViewById(R.id.wxlt);
        Drawable drawablewxlt = getResources().getDrawable(R.drawable.ic_home_item_wxlt);// 取drawable里的图片

        drawablewxlt.setBounds(0, 0, 110, 110);
        wxlt.setCompoundDrawables(null, drawablewxlt, null, null);
        wxlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecovery(getString(R.string.tag_wxlt), ConfigApi.regongNeirong, "4", 1);
            }


        });
         TextView bwl = mView.findViewById(R.id.bwl);
        Drawable drawablebwl = getResources().getDrawable(R.drawable.ic_home_item_bwl);// 取drawable里的图片

        drawablebwl.setBounds(0, 0, 110, 110);
        bwl.setCompoundDrawables(null, drawablebwl, null, null);
        bwl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecovery(getString(R.string.tag_bwl), ConfigApi.regongNeirong, "4", 2);
            }


        });
        TextView dxhy = mView.findViewById(R.id.dxhy);
        Drawable drawabledxhy = getResources().getDrawable(R.drawable.ic_home_item_dxhy);// 取drawable里的图片

        drawabledxhy.setBounds(0, 0, 110, 110);
        dxhy.setCompoundDrawables(null, drawabledxhy, null, null);
        dxhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecovery(getString(R.string.tag_dxhy), ConfigApi.regongNeirong, "4", 3);
            }


        });
        TextView qqlt = mView.findViewById(R.id.qqlt);
        Drawable drawableqqlt = getResources().getDrawable(R.drawable.ic_home_item_qqlt);// 取drawable里的图片

        drawableqqlt.setBounds(0, 0, 110, 110);
        qqlt.setCompoundDrawables(null, drawableqqlt, null, null);
        qqlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This entry passes index 5 and wxcs below passes 4; onRecovery logs 5 as "hf_qq"
                // and 4 as "hf_wx_List".
                onRecovery(getString(R.string.tag_qqlt), ConfigApi.regongNeirong, "4", 5);
            }


        });
        TextView wxcs = mView.findViewById(R.id.wxcs);
        Drawable drawablewxcs = getResources().getDrawable(R.drawable.ic_home_item_wxcs);// 取drawable里的图片

        drawablewxcs.setBounds(0, 0, 110, 110);
        wxcs.setCompoundDrawables(null, drawablewxcs, null, null);
        wxcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecovery(getString(R.string.tag_wxcs), ConfigApi.regongNeirong, "4", 4);
            }


        });
        TextView wxhyid = mView.findViewById(R.id.wxhyid);
        Drawable drawablewxhyid = getResources().getDrawable(R.drawable.ic_home_item_xxhyid);// 取drawable里的图片

        // The two entries from here on use 120-pixel icons.
        drawablewxhyid.setBounds(0, 0, 120, 120);
        wxhyid.setCompoundDrawables(null, drawablewxhyid, null, null);
        wxhyid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The event is logged before the membership lookup, so it is recorded even
                    // when the lookup throws and no page opens.
                    Analytics.trackEvent(mContext, "hf_wxid", "");

                    // status_wx chooses between ServiceActivity showing the add-friend content and
                    // WXFriendActivity. If findFirst yields null, the field access throws and the
                    // catch below turns the tap into a no-op.
                    if (DatabaseManager.getDb().findFirst(MemberStatus.class).status_wx) {
                        Intent intent1 = new Intent(getContext(), ServiceActivity.class);
                        intent1.putExtra("title", getString(R.string.tag_wxhyid));
                        intent1.putExtra("content", ConfigApi.wxjiahaoyouNeirong);
                        onStartActivity(intent1, false, 0);
                    } else {
                        Intent intent1 = new Intent(mContext, WXFriendActivity.class);
                        onStartActivity(intent1, false, 0);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });
        TextView iphone = mView.findViewById(R.id.iphone);
        Drawable drawableiphone = getResources().getDrawable(R.drawable.ic_home_item_iphone);// 取drawable里的图片

        drawableiphone.setBounds(0, 0, 120, 120);
        iphone.setCompoundDrawables(null, drawableiphone, null, null);
        iphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Analytics.trackEvent(mContext, "hf_iphone", "");

                    // status_pg gates this entry. Without it, PaidActivity opens with id "5", not
                    // the "4" that onRecovery uses.
                    if (DatabaseManager.getDb().findFirst(MemberStatus.class).status_pg) {
                        Intent intent1 = new Intent(mContext, ServiceActivity.class);
                        intent1.putExtra("title", getString(R.string.tag_pingguo));
                        intent1.putExtra("content", ConfigApi.pingguoNeirong);
                        onStartActivity(intent1, false, 0);

                    } else {
                        Intent intent1 = new Intent(mContext, PaidActivity.class);
                        intent1.putExtra("id", "5");
                        onStartActivity(intent1, false, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        final AppCompatImageView postImg_id = mView.findViewById(R.id.postImg_id);

            // The banner is loaded as a bitmap from the configured URL.
            Glide.with(mContext).asBitmap()
                    .load(ConfigApi.indexBannerImg).into(postImg_id);

        postImg_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Subscribes to the "RunSearch" channel that the first four entries post to. Those taps
        // reach checkPermissions only through this subscription.
        onUserInit();
    }
    private SharedPreferences getPreferences() {
        if (preferences == null) {
            // Created lazily from the private "Permission" file. getActivity() must be non-null,
            // so the fragment has to be attached.
            preferences = getActivity().getSharedPreferences("Permission", Context.MODE_PRIVATE);
        }
        return preferences;
    }
    private boolean isShow() {
        // Defaults to true, so the dialog appears until a grant writes false; a denial leaves the
        // value true.
        return getPreferences().getBoolean("isshow", true);
    }

    private void setShowPermission(final int index) {
        // Example: on first use isshow is true, so tapping contact_info shows DialogPermission and
        // 0 is posted only when its callback fires. After a grant, taps post the index directly.
        if (isShow()) {
            new DialogPermission(getActivity(), new DialogPermission.onClickCallback() {
                @Override
                public void onCall(DialogPermission dialog, int which) {

                    // The index is posted whatever value which carries.
                    EventChannel.get("RunSearch").post(index);

                }
            }).show();
        } else {
            EventChannel.get("RunSearch").post(index);

        }
    }

    /**
     * Receives an index from the "RunSearch" observer and passes the permission library a
     * PermissionItem for write and read external storage plus read phone state, with a rationale
     * message, a button label and needGotoSetting set. Only the granted path acts; the denied
     * callback is empty.
     */
    public void checkPermissions(final int index) {

        com.jeff.permission.a_2.f(getContext()).e(
                new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE).rationalMessage("获取本地存储和手机状态权限，访问照片和文件，用于数据和图片恢复功能").rationalButton("获取").needGotoSetting(true),
                new PermissionListener() {
                    @Override
                    public void permissionGranted() {

                        // An index outside 0 to 3 opens no page but still reaches the preference
                        // write and the App calls below.
                        switch (index) {
                            case 3:
                                Intent intent3 = new Intent(getActivity(), OfficeActivity.class);
                                // Each launch intent carries FLAG_ACTIVITY_NEW_TASK.
                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                onStartActivity(intent3, false, 0);
                                Analytics.trackEvent(mContext, "hf_file", "");
                                break;
                            case 2:
                                Intent intent2 = new Intent(getActivity(), VideoActivity.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                onStartActivity(intent2, false, 0);
                                Analytics.trackEvent(mContext, "hf_video", "");
                                break;
                            case 1:
                                Intent intent1 = new Intent(getActivity(), MusicActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                onStartActivity(intent1, false, 0);
                                Analytics.trackEvent(mContext, "hf_music", "");
                                break;
                            case 0:
                                Intent intent = new Intent(getActivity(), PictureActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                onStartActivity(intent, false, 0);
                                Analytics.trackEvent(mContext, "xf_xiangce", "");
                                break;
                            default:
                                break;
                        }

                        // commit writes synchronously, so the flag is stored before the App hooks
                        // run. It is written on every grant, not only the first.
                        getPreferences().edit().putBoolean("isshow", false).commit();
                        // Both App hooks run after every grant, in this order, after the page
                        // launch.
                        App.initAfterPermission();

                        App.startServicesAfterPermission();
                    }

                    // On denial no page opens and isshow stays true, so the next tap shows the
                    // dialog again.
                    @Override
                    public void permissionDenied() {
                    }
                });
    }
    /**
     * Opens ServiceActivity with title and content when status_hx is set, otherwise PaidActivity with
     * id. It then logs the event chosen by index.
     */
    public  void onRecovery(String title,String content,String id,int index){
        try {
            // status_hx decides the page. A null record makes the field access throw, and the
            // catch then skips both the launch and the analytics event.
            if (DatabaseManager.getDb().findFirst(MemberStatus.class).status_hx) {
                Intent intent1 = new Intent(mContext, ServiceActivity.class);
                intent1.putExtra("title", title);
                intent1.putExtra("content", content);
                onStartActivity(intent1, false, 0);

            } else {
                Intent intent1 = new Intent(mContext, PaidActivity.class);
                intent1.putExtra("id", id);
                onStartActivity(intent1, false, 0);
            }
            // The analytics event follows the launch and depends only on index; for example, 3
            // logs "hf_duanxin".
            switch (index){
                case 5:
                    Analytics.trackEvent(mContext, "hf_qq", "");

                    break;
                case 4:
                    Analytics.trackEvent(mContext, "hf_wx_List", "");
                    break;
                case 3:
                    Analytics.trackEvent(mContext, "hf_duanxin", "");

                    break;
                case 2:
                    Analytics.trackEvent(mContext, "hf_bwl", "");
                    break;
                case 1:
                    Analytics.trackEvent(mContext, "hf_wxlt", "");
                    break;
                case 0:
                    Analytics.trackEvent(mContext, "hf_wxhy", "");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void onUserInit() {
        try {
            // The fragment is passed as owner. Each posted value is cast to int, so a value other
            // than an Integer throws inside the observer when it runs, outside this try block,
            // which only covers registration.
            EventChannel.get("RunSearch").observe(this, o -> checkPermissions((int) o));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
