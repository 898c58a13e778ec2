/*
 * Loads the common-problem list from the server into a ProblemAdapter. It reads the data array
 * from last element to first and turns each element into a ProblemItem with its id, title, content
 * and creation date. The resulting list replaces the adapter's contents before the callback
 * receives 0. Every outcome of a received response reaches the callback: a nonzero server code
 * after a toast, -1 with the exception message when parsing fails, or HttpClient's code and text
 * on a transport failure.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import app.callback.LoadCallback;
import app.callback.ResultListener;

import com.file.app.ui.activity.problem.ProblemAdapter;
import com.file.app.ui.activity.problem.ProblemItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ProblemApi {


    public static void loadProblemList(Context context, ProblemAdapter problemAdapter, LoadCallback callback) {
        try {
            String url="https://service.example/api/Commonproblem/get_list";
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
                                ArrayList<ProblemItem> list=new ArrayList<ProblemItem>();
                                // For an array of four items the list holds indices 3, 2, 1 and 0,
                                // in that order.
                                for(int i=len-1;i>=0;i--){
                                    JSONObject dataObject = data.optJSONObject(i);
                                    ProblemItem problemItem=new ProblemItem();
                                    problemItem.setId(dataObject.optInt("id"));
                                    problemItem.setTitle(dataObject.optString("title"));
                                    problemItem.setContent(dataObject.optString("content"));
                                    problemItem.setCreate_date(dataObject.optString("create_date"));
                                    list.add(problemItem);
                                }
                                problemAdapter.setList(list);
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
