package com.file.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.api.ConfigApi;
import app.api.MemberStatus;
import app.api.OrderApi;
import app.api.User;
import app.config.AppConfig;
import app.db.DatabaseManager;
import app.event.EventChannel;
import app.server.AppServer;

import com.file.app.ui.activity.MainActivity;
import com.file.app.ui.fragment.user.UserFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.xutils.ex.DbException;

/**
 * Starts the replacement server for each test and points the app at it.
 */
public abstract class AppTestBase {
    private static final File STORAGE = new File("target/external-storage").getAbsoluteFile();
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        AppConfig.serverUrl = server.baseUrl();
        // Statics outlive a test: xUtils takes only the first test's application, and no channel
        // keeps the observers of earlier tests' screens.
        Field app = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        Field channels = EventChannel.class.getDeclaredField("channels");
        channels.setAccessible(true);
        ((Map<?, ?>) channels.get(null)).clear();
        ConfigApi.version = null;
        // One external storage for all tests, emptied for each: AppConfig keeps the first path.
        if (STORAGE.exists()) {
            try (Stream<Path> files = Files.walk(STORAGE.toPath())) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Registers a user with the server through the app, as the launch does. */
    protected static void registerUser() throws InterruptedException {
        int[] result = {-1};
        User.onAppRegister(RuntimeEnvironment.getApplication(), (code, msg) -> result[0] = code);
        waitFor(() -> result[0] == 0);
    }

    /** The main screen of a registered user, once its tabs have loaded. */
    protected static MainActivity openMain() throws InterruptedException {
        registerUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> fragment(main, UserFragment.class).userAdapter != null && ConfigApi.version != null);
        return main;
    }

    /** Creates an unpaid order of the plan through the app; returns its id. */
    protected static int createOrder(int memberId, String wxid) throws InterruptedException {
        int[] result = {-1};
        OrderApi.createOrder(RuntimeEnvironment.getApplication(), memberId, wxid, (code, msg) -> result[0] = code);
        waitFor(() -> result[0] == 0);
        return OrderApi.createdOrderId;
    }

    protected static MemberStatus memberStatus() {
        try {
            return DatabaseManager.getDb().findFirst(MemberStatus.class);
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static <T> T fragment(MainActivity main, Class<T> type) {
        return type.cast(main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The next screen that the activity started, its intent taken off the list. */
    protected static Intent started(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Once the pay poll has sent a status request, runs leave, then waits for that request's answer. */
    protected static void leaveWhileChecking(Handler handler, Runnable poll, Runnable leave) throws InterruptedException {
        waitFor(() -> !handler.hasCallbacks(poll));
        leave.run();
        boolean[] answered = {false};
        OrderApi.checkPayStatus(RuntimeEnvironment.getApplication(), OrderApi.createdOrderId, (code, msg) -> answered[0] = true);
        waitFor(() -> answered[0]);
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }
}
