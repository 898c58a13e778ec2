/*
 * Runs LogoActivity through its consent and registration paths against the test server. On a first
 * launch, agreeing registers exactly one user, stores a token and starts MainActivity; a second
 * launch starts without asking or registering again. Disagreeing finishes the screen without
 * registering, and the dialog returns on the next launch. An unreachable server still asks for
 * consent, then toasts; with no network, only a toast appears.
 */
package com.file.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import app.api.User;
import app.db.DatabaseManager;

import com.file.app.ui.activity.LogoActivity;
import com.file.app.ui.activity.MainActivity;
import com.file.app.widget.DialogTip;
import com.file.app.widget.PrivacyDialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    private Intent nextStarted(LogoActivity activity) {
        // peek leaves the intent on the list, so unlike AppTestBase.started the same intent can be
        // read several times.
        return shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void firstLaunchAsksConsentRegistersAndOpensMainSecondLaunchDoesNot() throws Exception {
        ActivityController<LogoActivity> first = Robolectric.buildActivity(LogoActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialogs);
        // btn_right is the agree button, which leads to onEnterClick.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(() -> nextStarted(first.get()) != null);
        assertEquals(MainActivity.class.getName(), nextStarted(first.get()).getComponent().getClassName());
        // A server count of 1 shows that agreeing registered exactly once.
        assertEquals(1, server.userCount());
        User user = DatabaseManager.getDb().findFirst(User.class);
        assertNotNull(user.getToken());
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();

        // reset clears the recorded dialogs, so getLatestDialog below reflects only the second
        // launch.
        ShadowDialog.reset();
        ActivityController<LogoActivity> second = Robolectric.buildActivity(LogoActivity.class).setup();
        waitFor(() -> nextStarted(second.get()) != null);
        // A null latest dialog shows consent was remembered and not asked again, and the unchanged
        // count shows there was no second registration.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, server.userCount());
    }

    @Test
    public void disagreeClosesAndAsksAgainNextTime() throws Exception {
        ActivityController<LogoActivity> first = Robolectric.buildActivity(LogoActivity.class).setup();
        // Any DialogTip matches, and PrivacyDialogs is one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogTip);
        // btn_left is the disagree button, which leads to onExitClick.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(first.get().isFinishing());
        // No user on the server shows that disagreeing does not register.
        assertEquals(0, server.userCount());
        first.pause().stop().destroy();

        ShadowDialog.reset();
        Robolectric.buildActivity(LogoActivity.class).setup();
        // The dialog appears again, so a refusal is not stored as an answer.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialogs);
    }

    @Test
    public void unreachableServerStillAsksConsentThenTellsTheFailure() throws Exception {
        // Stopping the server before launch makes registration fail after consent is given.
        server.stop();
        LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialogs);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // Any toast is accepted; the test checks only that a failure is reported and that no
        // screen was started.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(nextStarted(activity));
    }

    @Test
    public void withoutNetworkOnlyToasts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the connectivity check report that there is no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // A fixed sleep and then an idle give any background work time to finish before the
        // assertions that the launch stopped at the toast.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("当前无可用网络，请联网后重试！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted(activity));
    }
}
