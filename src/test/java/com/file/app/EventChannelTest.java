/*
 * Checks two things about EventChannel. A value posted before an observer registers is not
 * replayed to it. A value posted from another thread while the owner is only CREATED is held back
 * and delivered once the owner reaches STARTED. Owner is a minimal LifecycleOwner whose state the
 * test sets by hand.
 */
package com.file.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.event.EventChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventChannelTest {

    static class Owner implements LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    @Test
    public void observerGetsOnlyLaterValuesOnceStarted() throws Exception {
        Owner owner = new Owner();
        owner.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        EventChannel channel = EventChannel.get("test");
        channel.post("before");
        // Idling runs the queued main-thread work, so the first post is fully handled before
        // observe is called.
        shadowOf(Looper.getMainLooper()).idle();

        List<Object> got = new ArrayList<>();
        channel.observe(owner, got::add);
        Thread poster = new Thread(() -> channel.post("after"));
        poster.start();
        // join makes sure the post from the other thread has been made before the looper is idled.
        poster.join();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing has arrived yet because a CREATED owner is not active.
        assertEquals(0, got.size());

        // Moving to STARTED is enough on its own to deliver the pending value, with no further
        // idle, and only the later value arrives.
        owner.lifecycle.setCurrentState(Lifecycle.State.STARTED);
        assertEquals(List.of("after"), got);
    }
}
