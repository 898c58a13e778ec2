/*
 * Fetches the remote app configuration and caches each value in public static fields that other
 * code reads after loading. loadConfig adds the stored user's uid when a User row exists and sends
 * the request through HttpClient. On a zero server code it copies every field of the response's
 * data object, then calls back with 0. Failures come back through the same LoadCallback: the
 * server's code and message after a toast, -1 with the exception message when parsing fails, or
 * HttpClient's own code and text when the transport fails.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import app.callback.LoadCallback;
import app.callback.ResultListener;
import app.db.DatabaseManager;

import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class ConfigApi {

    /**
     * These fields stay null, and customerServiceType stays 0, until a loadConfig call succeeds.
     * After that, optString stores an empty string for any key the response lacks, so a field can
     * be empty but is not null.
     */
    public static String aboutMe;//关于我们
    public static String userAgreement;//用户协议
    public static String privacyPolicy;//隐私政策
    public static String version;//版本号
    public static String kefuLink;//客服链接
    public static String regongNeirong;
    public static String indexBannerImg;//轮播图
    public static String payServerShuoming;//付费服务说明
    public static String pingguoNeirong;//苹果内容
    public static String wxjiahaoyouNeirong;//加好友说明
    public static String softwareDownloadLink;//软件下载
    public static int customerServiceType;


    public static void loadConfig(Context context, LoadCallback callback) {
        String url="https://service.example/api/config/get";
        RequestParams requestParams = new RequestParams(url);
        try {
            // The uid is optional here: with no stored user the request goes out without it. A
            // database error is rethrown unchecked, so it leaves loadConfig before any request is
            // sent and never reaches the callback.
            User user = DatabaseManager.getDb().findFirst(User.class);
            if (user!=null){
                requestParams.addParameter("uid",user.getUid());
            }

        }catch (DbException e){
            throw new RuntimeException(e);
        }

        HttpClient.request(requestParams, new ResultListener() {
            @Override
            public void onResult(int code, String result) {
                if(code==0){
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        int resultCode = jsonResult.optInt("code");
                        String resultMessage = jsonResult.optString("msg");
                        if(resultCode==0){
                            // If the response has no data object, optJSONObject returns null and
                            // the next line throws. The catch below turns that into onLoad(-1,
                            // ...) before any field is assigned.
                            JSONObject data = jsonResult.optJSONObject("data");
                            aboutMe =data.optString("about_me");
                            userAgreement =data.optString("user_agreement");
                            privacyPolicy =data.optString("privacy_policy");
                            kefuLink =data.optString("kefu_link");
                            version =data.optString("version");
                            regongNeirong =data.optString("regong_neirong");
                            indexBannerImg=data.optString("index_banner_img");
                            payServerShuoming=data.optString("pay_server_shuoming");
                            pingguoNeirong=data.optString("pingguo_neirong");
                            wxjiahaoyouNeirong=data.optString("wxjiahaoyou_neirong");
                            softwareDownloadLink=data.optString("software_download_link");
                            customerServiceType=data.optInt("customer_service_type");

                            callback.onLoad(0,resultMessage);
                        }else{
                            Toast.makeText(context,resultMessage,Toast.LENGTH_SHORT).show();
                            callback.onLoad(resultCode,resultMessage);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        callback.onLoad(-1,String.valueOf(e.getMessage()));
                    }
                }else{
                    callback.onLoad(code,result);
                }
            }
        });
    }

}
