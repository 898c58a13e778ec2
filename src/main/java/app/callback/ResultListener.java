package app.callback;

/**
 * Raw HTTP result: code 0 with the response body, or a non-zero code with the error text.
 */
public interface ResultListener {
    void onResult(int code, String result);
}
