/*
 * Posts requests through xUtils to the configured server and reduces every answer to a code and a
 * text for the listener.
 */
package app.api;

import app.callback.ResultListener;
import app.config.AppConfig;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Sends the API requests to AppConfig.serverUrl; the result comes on the main thread.
 */
public class HttpClient {
    public static final String API_HOST = "https://service.example";

    public static void request(RequestParams params, ResultListener listener) {
        // Replaces the fixed host with AppConfig.serverUrl on each call, so changing serverUrl
        // redirects later requests.
        params.setUri(params.getUri().replace(API_HOST, AppConfig.serverUrl));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onResult(0, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Code is the HTTP status for an HttpException, else -1; String.valueOf turns a
                // null message into the text "null".
                listener.onResult(ex instanceof HttpException ? ((HttpException) ex).getCode() : -1, String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
