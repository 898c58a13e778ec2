/*
 * A locally stored user record, kept as the User table through the xUtils database layer, together
 * with the calls that create and refresh it. onAppRegister registers only when no row exists yet.
 * onRegister sends device identifiers and the OAID, then saves the returned uid, token and profile
 * with the VIP fields reset. onGetUserInfo refreshes the stored row from the server and recomputes
 * the MemberStatus row from the returned vip_level. The other API classes read this row's uid and
 * token for their authenticated requests.
 */
package app.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.callback.LoadCallback;
import app.callback.ResultListener;
import app.config.AppConfig;
import app.db.DatabaseManager;
import app.device.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

@Table(name = "User")
public class User {

    /**
     * uid is the primary key, so saveOrUpdate with a matching uid replaces the existing row
     * instead of adding another.
     */
    @Column(name = "uid",isId = true)
    public String uid;

    @Column(name = "token")
    public String token;

    @Column(name = "head_img")
    public String head_img;

    @Column(name = "username")
    public String username;

    @Column(name = "vip_level")
    public int vip_level;

    @Column(name = "vip_name")
    public String vip_name;

    @Column(name = "vip_end_date")
    public String vip_end_date;




    public String getHead_img() {
        return head_img;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getVip_end_date() {
        return vip_end_date;
    }

    public int getVip_level() {
        return vip_level;
    }

    public String getVip_name() {
        return vip_name;
    }




    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip_end_date(String vip_end_date) {
        this.vip_end_date = vip_end_date;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }


    /*******************************************ACTION***************************************************/

    public static void onAppRegister(Context context,LoadCallback callback){
        try {
            User user = DatabaseManager.getDb().findFirst(User.class);
            // An existing row means registration is already done: the callback gets 0 with a null
            // message and no request is sent. A database error is only printed, and no callback
            // follows.
            if(user==null){
                onRegister(context,callback);
            }else{
                callback.onLoad(0,null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void onRegister(Context context,LoadCallback callback){
        String url="https://service.example/api/login/register";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addParameter("phone_vender", DeviceInfo.getVendor());
        requestParams.addParameter("qd_ident", DeviceInfo.getChannel(context));
        requestParams.addParameter("imei", DeviceInfo.getImei(context));
        // AppConfig.oaid is set by the analytics OAID callback. If registration runs before that
        // callback, whatever value the field holds at that moment is sent.
        requestParams.addParameter("oaid", AppConfig.oaid);

        try {
            Log.e(">>>>>", "oaid:"+requestParams.toJSONString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        HttpClient.request(requestParams, new ResultListener() {
            @Override
            public void onResult(int code, String result) {
                try {
                    // the response carries the session token, so only the code is logged
                    Log.e(">>>>", "rcode:"+code);
                    if(code==0){
                        JSONObject jsonResult = new JSONObject(result);
                        int resultCode = jsonResult.optInt("code");
                        String message = jsonResult.optString("msg");
                        if(resultCode==0){
                            JSONObject data = jsonResult.optJSONObject("data");
                            User user = new User();
                            user.setUid(data.optString("uid"));
                            user.setToken(data.optString("token"));
                            user.setHead_img(data.optString("head_img"));
                            user.setUsername(data.optString("username"));
                            // A new registration starts without membership, with level 0 and an
                            // empty name and end date. onGetUserInfo later overwrites these.
                            user.setVip_level(0);
                            user.setVip_name("");
                            user.setVip_end_date("");
                            // The row is saved before the callback fires, so the callback and any
                            // later findFirst see the new uid and token.
                            DatabaseManager.getDb().saveOrUpdate(user);
                            callback.onLoad(resultCode,message);
                        }else{
                            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        callback.onLoad(code,result);
                    }
                } catch(Exception e){
                    e.printStackTrace();
                    // Parse errors and database errors while handling the response both end here
                    // with -1.
                    callback.onLoad(-1,String.valueOf(e.getMessage()));
                }
            }
        });
    }





    public static void onGetUserInfo(Context context,LoadCallback callback){
        String url="https://service.example/api/user/getUserinfo";
        RequestParams requestParams = new RequestParams(url);
        try {
            // The stored row is reused: the callback updates this same object, so the token stays
            // as it was while the profile and VIP fields are replaced.
            User user = DatabaseManager.getDb().findFirst(User.class);
            requestParams.addParameter("uid",user.getUid());
            requestParams.addParameter("token",user.getToken());
            HttpClient.request(requestParams, new ResultListener() {
                @Override
                public void onResult(int code, String result) {
                    if(code==0){
                        try {
                            JSONObject jsonResult = new JSONObject(result);
                            int resultCode = jsonResult.optInt("code");
                            String resultMessage = jsonResult.optString("msg");
                            if(resultCode==0){
                                JSONObject data = jsonResult.optJSONObject("data");
                                user.setUid(data.optString("uid"));
                                user.setHead_img(data.optString("head_img"));
                                user.setUsername(data.optString("username"));
                                int vip_level = data.optInt("vip_level");
                                user.setVip_level(vip_level);
                                user.setVip_name(data.optString("vip_name"));
                                user.setVip_end_date(data.optString("vip_end_date"));
                                DatabaseManager.getDb().saveOrUpdate(user);

                                // A single MemberStatus row holds the feature flags; a new one is
                                // created when none is stored yet.
                                MemberStatus memberStatus = DatabaseManager.getDb().findFirst(MemberStatus.class);
                                if(memberStatus==null){
                                    memberStatus=new MemberStatus();
                                }


                                // rm and hx by level: 0 clears both, 1 to 3 sets rm only, and 4
                                // sets both. Any other level leaves rm and hx as they were in the
                                // stored row.
                                if(vip_level==0){
                                    //未开通
                                    memberStatus.status_rm = false;
                                    memberStatus.status_hx = false;
                                }

                                if(vip_level>0&&vip_level<=3){
                                    memberStatus.status_rm = true;
                                    memberStatus.status_hx = false;
                                }

                                if (vip_level==4){
                                    memberStatus.status_rm = true;
                                    memberStatus.status_hx = true;
                                }

                                // wx and pg flags: for any level other than 5 and 6, both are
                                // cleared. Level 5 keeps the stored status_wx and sets status_pg.
                                // Level 6 keeps the stored status_pg and sets status_wx; for
                                // example, with pg stored true and wx false, level 6 ends with
                                // both true.
                                if(memberStatus.status_wx && vip_level!=5){
                                    memberStatus.status_wx = false;
                                }

                                if(memberStatus.status_pg && vip_level!=6){
                                    memberStatus.status_pg = false;
                                }

                                if (vip_level == 5) {
                                    memberStatus.status_pg = true;
                                }

                                if (vip_level == 6) {
                                    memberStatus.status_wx = true;
                                }

                                // The flags are saved only after the user row, and both are saved
                                // before the callback, so the callback sees them in step.
                                DatabaseManager.getDb().saveOrUpdate(memberStatus);

                                callback.onLoad(resultCode, resultMessage);
                            }else{
                                Toast.makeText(context,resultMessage,Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }catch (DbException e){
            e.printStackTrace();
        }
    }

}
