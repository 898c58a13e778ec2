/*
 * Client calls for the order and membership flow: listing membership plans, creating an order,
 * paying for it, checking its pay status, listing past orders and sending feedback on one. Every
 * call except loadMemberList reads the first stored User row and sends its uid and token, so a
 * registered user must exist first. createOrder keeps the new order's id in the static
 * createdOrderId, where a later payOrder or checkPayStatus call can pick it up. loadOrderList
 * records the last requested filter in orderListStatus. Results come back through LoadCallback,
 * usually as the server's code and msg once the body parses as JSON.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import app.callback.LoadCallback;
import app.callback.ResultListener;
import app.db.DatabaseManager;

import com.file.app.ui.activity.paid.adapter.PayAdapter;
import com.file.app.ui.activity.paid.item.PayItem;
import com.file.app.ui.fragment.order.OrderAdapter;
import com.file.app.ui.fragment.order.OrderItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class OrderApi {

    /**
     * Holds the status filter of the latest loadOrderList call, including -1 for the unfiltered
     * list. It is set before the request is built, so it changes even if that request never
     * completes.
     */
    public static int orderListStatus;
    /**
     * Only createOrder writes this, and only on a zero server code. After a failed creation it
     * keeps the id from the previous successful one.
     */
    public static int createdOrderId;

    /**
     * Returns true when the text parses as a JSON object; any exception during parsing gives
     * false. payOrder uses it to tell a JSON status reply apart from a body of another form.
     */
    public static boolean isJson(String message){
        try {
            new JSONObject(message);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    public static void checkPayStatus(Context context,int order_id, LoadCallback callback) {
        try {
            // findFirst returns null when no user is stored. The getUid call below then throws,
            // the outer catch prints the error, and the method returns without sending a request
            // or calling back.
            User user = DatabaseManager.getDb().findFirst(User.class);
            String url = "https://service.example/api/order/check_pay_status";
            RequestParams requestParams = new RequestParams(url);
            requestParams.addParameter("order_id", order_id);
            requestParams.addParameter("uid", user.getUid());
            requestParams.addParameter("token", user.getToken());
            HttpClient.request(requestParams, new ResultListener() {
                @Override
                public void onResult(int code, String result) {
                    try {
                        // The server's code and msg are passed on unchanged, so the caller reads
                        // the pay state straight from them. A transport failure passes
                        // HttpClient's code and text instead.
                        if (code == 0) {
                            JSONObject jsonResult = new JSONObject(result);
                            int resultCode = jsonResult.optInt("code");
                            String resultMessage = jsonResult.optString("msg");
                            callback.onLoad(resultCode, resultMessage);
                        } else {
                            callback.onLoad(code, result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createOrder(Context context,int mid,String wxid, LoadCallback callback) {
        try {
            User user = DatabaseManager.getDb().findFirst(User.class);
            String url = "https://service.example/api/order/create";
            RequestParams requestParams = new RequestParams(url);
            requestParams.addParameter("member_id", mid);
            requestParams.addParameter("uid", user.getUid());
            requestParams.addParameter("token", user.getToken());
            // Member id 6 is the only plan that also sends the wxid argument; for every other id
            // the wxid value is not used.
            if (mid == 6){
                requestParams.addParameter("wxid",wxid);
            }
            HttpClient.request(requestParams, new ResultListener() {
                @Override
                public void onResult(int code, String result) {
                    try {
                        if (code == 0) {
                            JSONObject jsonResult = new JSONObject(result);
                            int resultCode = jsonResult.optInt("code");
                            String resultMessage = jsonResult.optString("msg");
                            if (resultCode == 0) {
                                JSONObject rdata=jsonResult.optJSONObject("data");
                                // The id is stored before the callback fires, so the callback can
                                // read createdOrderId at once to start payment or polling.
                                createdOrderId = rdata.optInt("order_id");
                                callback.onLoad(0, resultMessage);
                            } else {
                                Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A transport failure is reported as code 1 with HttpClient's text,
                            // not with HttpClient's own code.
                            callback.onLoad(1, result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void submitFeedback(int orderId,String contentMessage,String tel, LoadCallback callback) {
        try {
            User user = DatabaseManager.getDb().findFirst(User.class);
            String url = "https://service.example/api/order/feedback";
            RequestParams requestParams = new RequestParams(url);
            // Feedback is tied to a single order id. It carries the free text and a phone number
            // along with the user's uid and token.
            requestParams.addParameter("order_id", orderId);
            requestParams.addParameter("content", contentMessage);//内容
            requestParams.addParameter("tel", tel);
            requestParams.addParameter("uid", user.getUid());
            requestParams.addParameter("token", user.getToken());
            HttpClient.request(requestParams, new ResultListener() {
                @Override
                public void onResult(int code, String result) {
                    // Only a zero transport code leads to a callback, which then carries the
                    // server's code and msg.
                    if (code == 0) {
                        try {
                            JSONObject jsonResult = new JSONObject(result);
                            int resultCode = jsonResult.optInt("code");
                            String resultMessage = jsonResult.optString("msg");
                            callback.onLoad(resultCode, resultMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadOrderList(Context context, int status, OrderAdapter orderAdapter, LoadCallback callback) {
        try {
            orderListStatus = status;
            User user = DatabaseManager.getDb().findFirst(User.class);
            String url = "https://service.example/api/order/order_list";
            RequestParams requestParams = new RequestParams(url);
            // -1 leaves out the status parameter; any other value is sent as the filter.
            if (status != -1) {
                requestParams.addParameter("status", status);
            }
            requestParams.addParameter("uid", user.getUid());
            requestParams.addParameter("token", user.getToken());
            HttpClient.request(requestParams, new ResultListener() {
                @Override
                public void onResult(int code, String result) {
                    if (code == 0) {
                        try {
                            JSONObject jsonResult = new JSONObject(result);
                            int resultCode = jsonResult.optInt("code");
                            String resultMessage = jsonResult.optString("msg");
                            if (resultCode == 0) {
                                JSONArray data = jsonResult.optJSONArray("data");
                                int len = data.length();
                                ArrayList<OrderItem> list = new ArrayList<OrderItem>();
                                // Built in reverse array order, as the help and problem lists are,
                                // so the last server entry comes first.
                                for (int i = len - 1; i >= 0; i--) {
                                    JSONObject dataObject = data.optJSONObject(i);
                                    OrderItem item = new OrderItem();
                                    item.setId(dataObject.optInt("id"));
                                    item.setOrder_code(dataObject.optString("order_code"));
                                    int orderStatus=dataObject.optInt("status");
                                    // pay_date is copied only for status 1. For any other status
                                    // the item's pay date is left as the OrderItem default.
                                    if (orderStatus==1) {
                                        item.setPay_date(dataObject.optString("pay_date"));
                                    }
                                    item.setStatus(orderStatus);
                                    item.setOrder_money(dataObject.optString("order_money"));
                                    item.setMember_name(dataObject.optString("member_name"));
                                    // Each '|' in the description becomes a line break, so "a|b"
                                    // displays as two lines. loadMemberList handles plan
                                    // descriptions the same way.
                                    String desc = dataObject.optString("member_desc").replace('|', '\n');
                                    item.setMember_desc(desc);
                                    item.setMember_time(dataObject.optString("member_time"));
                                    list.add(item);
                                }
                                orderAdapter.setList(list);
                                callback.onLoad(0, resultMessage);
                            } else {
                                Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadMemberList(Context context,String id, PayAdapter payAdapter, LoadCallback callback) {
        try {
            String url = "https://service.example/api/member/list2";
            RequestParams requestParams = new RequestParams(url);
            // The id is sent as a string, and no uid or token is added, so this list can load
            // before any user is registered.
            requestParams.addParameter("id",id);
            HttpClient.request(requestParams, new ResultListener() {
                @Override
                public void onResult(int code, String result) {
                    try {
                        if (code == 0) {
                            JSONObject jsonResult = new JSONObject(result);
                            int resultCode = jsonResult.optInt("code");
                            String resultMessage = jsonResult.optString("msg");
                            if (resultCode == 0) {
                                JSONArray data = jsonResult.optJSONArray("data");
                                int len = data.length();
                                // Unlike the other list loaders, this walks the array forward and
                                // passes each PayItem to setItem one at a time instead of
                                // replacing a whole list.
                                for (int i = 0; i < len; i++) {
                                    JSONObject dataObject = data.optJSONObject(i);
                                    PayItem payItem = new PayItem();
                                    payItem.setMember_id(dataObject.optInt("id"));
                                    payItem.setOriginal_price(dataObject.optString("original_price"));
                                    payItem.setPresent_price(dataObject.optString("present_price"));
                                    payItem.setMember_name(dataObject.optString("member_name"));
                                    payItem.setMember_deadline(dataObject.optString("member_deadline"));
                                    String desc = dataObject.optString("member_desc").replace('|', '\n');
                                    payItem.setMember_desc(desc);
                                    // Trimmed, so a value made only of whitespace is stored as an
                                    // empty string.
                                    String recomDesc = dataObject.optString("recommended_desc").trim();
                                    payItem.setRecommended_desc(recomDesc);
                                    payAdapter.setItem(payItem);
                                }
                                callback.onLoad(0, resultMessage);
                            } else {
                                Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            callback.onLoad(code, result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void payOrder(Context context,int orderId, int payway, LoadCallback callback) {
        try {
            User user = DatabaseManager.getDb().findFirst(User.class);
            String url = "https://service.example/api/order/pay";
            RequestParams requestParams = new RequestParams(url);
            requestParams.addParameter("order_id", orderId);
            requestParams.addParameter("uid", user.getUid());
            requestParams.addParameter("token", user.getToken());
            requestParams.addParameter("pay_way", payway);
            HttpClient.request(requestParams, new ResultListener() {
                @Override
                public void onResult(int code, String result) {
                    try {
                        if (code == 0) {
                            // A zero transport code whose body is not a JSON object counts as
                            // success. The raw body goes to the callback as the message for the
                            // caller to act on.
                            if (isJson(result)){
                                JSONObject jsonResult = new JSONObject(result);
                                int resultCode = jsonResult.optInt("code");
                                String resultMessage = jsonResult.optString("msg");

                                // Only a nonzero server code is shown as a toast; the callback
                                // gets the server code and msg either way.
                                if (resultCode != 0){
                                    Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                                }
                                callback.onLoad(resultCode, resultMessage);
                            }else {
                                callback.onLoad(0, result);
                            }

                        } else {
                            callback.onLoad(code, result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
