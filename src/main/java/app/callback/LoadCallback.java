package app.callback;

/**
 * Result of an app action: code 0 is success, msg the server's message or an error text.
 */
public interface LoadCallback {
    void onLoad(int code, String msg);
}
