/*
 * Sets up the analytics SDK and sends named events to it. Two static tables drive this: one maps
 * channel identifiers to channel labels and one maps event identifiers to display labels.
 * initAnalytics looks up the device channel in the first table before it configures the SDK.
 * trackEvent attaches the second table's label to each event it reports. When the SDK supplies the
 * OAID, the callback stores it in AppConfig and posts it on the "Register" event channel, so
 * listeners there know the identifier is ready.
 */
package app.api;

import android.content.Context;

import androidx.annotation.NonNull;

import app.config.AppConfig;
import app.device.DeviceInfo;
import app.event.EventChannel;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    /**
     * Keys are the values DeviceInfo.getChannel returns. For a key that is not in the table,
     * getChannelName returns null, and that null label is passed to the SDK as the channel.
     */
    public static final HashMap<String,String> channelNames = new HashMap<>();
    /**
     * The values are typed Object, but every entry is a String. In trackEvent, String.valueOf
     * turns a missing key into the text "null".
     */
    public static final Map<String, Object> eventNames = new HashMap<>();

    static {
        channelNames.put("channel1","百度1");
        channelNames.put("channel2","百度2");
        channelNames.put("channel3","百度3");
        channelNames.put("channel4","搜狗1");
        channelNames.put("channel5","搜狗2");
        channelNames.put("channel6","神马1");
        channelNames.put("channel7","神马2");

        eventNames.put("xf_xiangce","恢复图片");
        eventNames.put("hf_music","恢复音频");
        eventNames.put("hf_video","恢复视频");
        eventNames.put("hf_file","恢复文件");
        eventNames.put("hf_wxhy","恢复微信好友");
        eventNames.put("hf_wxlt","恢复微信记录");
        eventNames.put("hf_bwl","恢复备忘录");
        eventNames.put("hf_duanxin","恢复短信");
        eventNames.put("hf_wx_List","恢复微信账单");
        eventNames.put("hf_qq","恢复QQ");
        eventNames.put("hf_fenxiang","分享");
        eventNames.put("hf_wxid","微信ID加好友");
        eventNames.put("hf_iphone","恢复苹果系统");
    }

    public static String getChannelName(String name){
        return channelNames.get(name);
    }
    //在初始化的时候调用
    public static void initAnalytics(Context context) {
        try {
            String chanName = getChannelName(DeviceInfo.getChannel(context));
            // preInit runs before init with the same key and channel. All setup sits in one try,
            // so an exception at any step skips the remaining steps and is only printed.
            UMConfigure.preInit(context, AppConfig.appKey, chanName);
            UMConfigure.init(context, AppConfig.appKey, chanName, UMConfigure.DEVICE_TYPE_PHONE, "");

            UMConfigure.setProcessEvent(true);
            UMConfigure.submitPolicyGrantResult(context, true);
            // The OAID arrives asynchronously, so AppConfig.oaid stays at its earlier value until
            // this callback runs. User.onRegister reads that field.
            UMConfigure.getOaid(context, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    AppConfig.oaid=oaid;
                    //注册事件
                    EventChannel.get("Register").post(oaid);
                }
            });
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setLogEnabled(false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void trackEvent(Context context,String eventName,@NonNull String value){
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("info",String.valueOf(eventNames.get(eventName)));
        MobclickAgent.onEventObject(context,eventName,eventMap);
    }

}
