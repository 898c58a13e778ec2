/*
 * Loads the help article list from the server and hands it to a HelpAdapter. The data array is
 * walked from its last element to its first, so the adapter gets the items in reverse server
 * order. Each element becomes a HelpItem with its id, title, title image, content and creation
 * date. On a zero server code the new list replaces the adapter's contents; on any other code the
 * server message is shown as a toast. In both cases the callback then gets the server code and
 * message.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import app.callback.LoadCallback;
import app.callback.ResultListener;

import com.file.app.ui.fragment.help.HelpAdapter;
import com.file.app.ui.fragment.help.HelpItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class HelpApi {

    public static void loadHelpList(Context context, HelpAdapter helpAdapter, LoadCallback callback) {
        try {
            String url="https://service.example/api/help/get_list";
            RequestParams requestParams = new RequestParams(url);
            HttpClient.request(requestParams, new ResultListener() {
                @Override
                public void onResult(int code, String result) {
                    if(code==0){
                        try {
                            JSONObject jsonResult = new JSONObject(result);
                            int resultCode = jsonResult.optInt("code");
                            String resultMessage = jsonResult.optString("msg");
                            if(resultCode==0){
                                JSONArray data = jsonResult.optJSONArray("data");
                                int len = data.length();
                                ArrayList<HelpItem> list=new ArrayList<HelpItem>();
                                // Reverse walk: for a three-element array the list holds indices
                                // 2, 1 and 0, in that order.
                                for(int i=len-1;i>=0;i--){
                                    JSONObject dataObject = data.optJSONObject(i);
                                    HelpItem helpItem=new HelpItem();
                                    helpItem.setId(dataObject.optInt("id"));
                                    helpItem.setTitle(dataObject.optString("title"));
                                    helpItem.setTitle_img(dataObject.optString("title_img"));
                                    helpItem.setContent(dataObject.optString("content"));
                                    helpItem.setCreate_date(dataObject.optString("create_date"));
                                    list.add(helpItem);
                                }
                                helpAdapter.setList(list);
                            }else{
                                Toast.makeText(context,resultMessage,Toast.LENGTH_SHORT).show();
                            }
                            // Reached for both zero and nonzero server codes. In the success case
                            // it runs only after setList, so the adapter is already filled when
                            // the caller is notified.
                            callback.onLoad(resultCode,resultMessage);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
