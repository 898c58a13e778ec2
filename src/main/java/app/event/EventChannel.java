/*
 * Keeps one LiveData-backed channel per name, created on first request; values are posted to the
 * main thread, and a per-observer counter drops the value LiveData replays on subscribe.
 */
package app.event;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Named event channels on LiveData. post works from any thread; an observer gets only the values
 * posted after it subscribed, once its owner is started.
 */
public class EventChannel {
    private static final Map<String, EventChannel> channels = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final MutableLiveData<Object> data = new MutableLiveData<>();
    /**
     * Counts posts; changed only on the main thread inside post.
     */
    private int posted = 0;

    public static synchronized EventChannel get(String name) {
        EventChannel channel = channels.get(name);
        if (channel == null) {
            channel = new EventChannel();
            channels.put(name, channel);
        }
        return channel;
    }

    public void post(Object value) {
        mainHandler.post(() -> {
            // Incremented before setValue so the observer already sees the new count.
            posted++;
            data.setValue(value);
        });
    }

    public void observe(LifecycleOwner owner, Observer<Object> observer) {
        data.observe(owner, new Observer<Object>() {
            // Starts at the current count, so with posted=3 the replayed third value is skipped
            // and the fourth post (posted=4) is delivered.
            private int seen = posted;

            @Override
            public void onChanged(Object value) {
                if (posted > seen) {
                    seen = posted;
                    observer.onChanged(value);
                }
            }
        });
    }
}
