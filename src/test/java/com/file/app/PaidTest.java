/*
 * Tests the membership payment screen, whose plans and their order come from the "id" extra, and
 * the lock screen that sends users to it. Paying needs the agreement checkbox and then a pay way
 * from the dialog. The scan way posts a polling runnable on the screen's handler, which must stop
 * when the dialog closes or the activity is destroyed. Once the server marks the order paid,
 * polling finishes the screen and the lock screen opens its recover screen.
 */
package com.file.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ConfigApi;
import app.api.OrderApi;
import app.api.User;

import com.file.app.ui.activity.LockActivity;
import com.file.app.ui.activity.music.RecoverMusicActivity;
import com.file.app.ui.activity.paid.PaidActivity;
import com.file.app.widget.CListView;
import com.file.app.widget.DialogTip;
import com.file.app.widget.ScanPayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaidTest extends AppTestBase {

    private PaidActivity open(Intent intent) throws Exception {
        PaidActivity paid = Robolectric.buildActivity(PaidActivity.class, intent).setup().get();
        // The ids "2,3,1" name three plans, and waiting on the count keeps tests from touching the
        // list before it fills.
        waitFor(() -> paid.payAdapter.getCount() == 3);
        return paid;
    }

    /** Ticks the agreement, taps pay and picks the pay way (0 Alipay, 1 scan). */
    static void pay(PaidActivity paid, int way) {
        ((CheckBox) paid.findViewById(R.id.pay_rb)).setChecked(true);
        // pay_rb must be ticked first, or a tip dialog appears instead of the pay list.
        paid.findViewById(R.id.pay_btn).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_list)).performItemClick(way);
    }

    @Test
    public void paymentScreenShowsPlansInOrderHeaderTestimonialsAndLinks() throws Exception {
        int[] loaded = {-1};
        // Config loads first, so the service note and privacy policy fields are set before the
        // screen reads them.
        ConfigApi.loadConfig(RuntimeEnvironment.getApplication(), (code, msg) -> loaded[0] = code);
        waitFor(() -> loaded[0] == 0);
        PaidActivity paid = open(new Intent().putExtra("id", "2,3,1"));
        assertEquals("会员充值", ((TextView) paid.findViewById(R.id.title)).getText().toString());
        // Plans follow the order of the id extra: "2,3,1" puts member 2 at row 0 and member 1 at
        // row 2.
        assertEquals(2, paid.payAdapter.getItem(0).getMember_id());
        assertEquals(1, paid.payAdapter.getItem(2).getMember_id());
        // Row 1, the middle plan, is preselected.
        assertEquals(1, paid.payListView.getCheckedItemPosition());
        assertFalse(((TextView) paid.findViewById(R.id.timeText)).getText().toString().isEmpty());
        CListView testimonials = paid.findViewById(R.id.option_list_view);
        assertEquals(4 + 1, testimonials.getCount());
        assertEquals(ConfigApi.payServerShuoming, ((TextView) paid.findViewById(R.id.pay_server)).getText().toString());

        Spanned agreement = (Spanned) ((TextView) paid.findViewById(R.id.pay_private)).getText();
        ClickableSpan[] links = agreement.getSpans(0, agreement.length(), ClickableSpan.class);
        // The second clickable span opens the privacy policy page with the policy text from config
        // as its content.
        links[1].onClick(paid.findViewById(R.id.pay_private));
        Intent page = started(paid);
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertEquals(ConfigApi.privacyPolicy, page.getStringExtra("content"));
    }

    @Test
    public void payNeedsAgreementAndUnpaidLeavesMemberLocked() throws Exception {
        registerUser();
        PaidActivity paid = open(new Intent().putExtra("id", "2,3,1"));
        // Without the agreement ticked, pay only shows a tip, and its right button dismisses it.
        paid.findViewById(R.id.pay_btn).performClick();
        DialogTip tip = (DialogTip) ShadowDialog.getLatestDialog();
        assertEquals("请阅读并勾选协议", ((TextView) tip.findViewById(R.id.txt_info)).getText().toString());
        tip.findViewById(R.id.btn_right).performClick();
        assertFalse(tip.isShowing());

        pay(paid, 0);
        waitFor(() -> "支付宝不可用，支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(paid.isFinishing());
        // Refreshing user info after the failed payment stores a member status whose flag must
        // still be off.
        User.onGetUserInfo(paid, (code, msg) -> { });
        waitFor(() -> memberStatus() != null);
        assertFalse(memberStatus().status_rm);
    }

    @Test
    public void scanPollEndsWhenTheDialogClosesOrTheScreenGoes() throws Exception {
        registerUser();
        ActivityController<PaidActivity> screen = Robolectric.buildActivity(PaidActivity.class, new Intent().putExtra("id", "2,3,1")).setup();
        PaidActivity paid = screen.get();
        waitFor(() -> paid.payAdapter.getCount() == 3);
        pay(paid, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScanPayDialog);
        // The first poll is ended by closing the dialog and the second by pausing, stopping and
        // destroying the screen. Neither may leave the runnable queued.
        leaveWhileChecking(paid.handler, paid.runnable, () -> paid.scanPayDialog.findViewById(R.id.scan_close).performClick());
        assertFalse(paid.handler.hasCallbacks(paid.runnable));

        pay(paid, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScanPayDialog);
        leaveWhileChecking(paid.handler, paid.runnable, () -> screen.pause().stop().destroy());
        assertFalse(paid.handler.hasCallbacks(paid.runnable));
    }

    @Test
    public void lockScreenPaysByScanThenOpensItsRecoverScreen() throws Exception {
        registerUser();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, new Intent().putExtra("viewid", 1)).setup().get();
        assertEquals("会员解锁", ((TextView) lock.findViewById(R.id.app_title)).getText().toString());
        lock.findViewById(R.id.btn_paid).performClick();
        Intent toPay = started(lock);
        // The lock screen passes the same "2,3,1" plan list and stays open, and later it is the
        // one that starts the recover screen.
        assertEquals("2,3,1", toPay.getStringExtra("id"));
        assertFalse(lock.isFinishing());

        PaidActivity paid = open(toPay);
        pay(paid, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScanPayDialog);
        ScanPayDialog scan = (ScanPayDialog) ShadowDialog.getLatestDialog();
        // createdOrderId holds the order the scan payment just created, and marking it paid lets
        // the poll finish the pay screen.
        server.markPaid(OrderApi.createdOrderId);
        waitFor(paid::isFinishing);
        assertFalse(scan.isShowing());
        assertTrue(memberStatus().status_rm);
        // viewid 1 leads to the music recover screen once membership is on.
        assertEquals(RecoverMusicActivity.class.getName(), started(lock).getComponent().getClassName());
    }
}
