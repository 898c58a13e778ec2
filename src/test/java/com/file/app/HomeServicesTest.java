/*
 * Drives the main screen's home tab against the test server. It checks which plan id each service
 * tile sends to PaidActivity and that a tile tap is logged under the MobclickAgent tag. It also
 * checks that a member with a paid order of plan 4 gets ServiceActivity with the config text, and
 * that the WeChat id page will not pay without an id.
 */
package com.file.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ConfigApi;

import com.file.app.ui.activity.MainActivity;
import com.file.app.ui.activity.ServiceActivity;
import com.file.app.ui.activity.paid.PaidActivity;
import com.file.app.ui.activity.paid.WXFriendActivity;
import com.file.app.ui.fragment.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest extends AppTestBase {

    /**
     * Clicks a tile in HomeFragment's view and returns the intent of the screen it started.
     * Because that intent is taken off the started list, the next tap sees only its own.
     */
    private static Intent tap(MainActivity main, int tile) throws Exception {
        fragment(main, HomeFragment.class).mView.findViewById(tile).performClick();
        return started(main);
    }

    @Test
    public void othersArePointedToTheirPlansAndEachTapIsLogged() throws Exception {
        MainActivity main = openMain();
        // Tiles are tapped only after a MemberStatus row is stored.
        waitFor(() -> memberStatus() != null);
        Intent wxhy = tap(main, R.id.wxhy);
        assertEquals(PaidActivity.class.getName(), wxhy.getComponent().getClassName());
        assertEquals("4", wxhy.getStringExtra("id"));
        assertEquals("5", tap(main, R.id.iphone).getStringExtra("id"));
        // Clearing the log first makes entry 0 the one written by the qqlt tap.
        ShadowLog.clear();
        tap(main, R.id.qqlt);
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(0).msg.contains("恢复QQ"));
        assertEquals(WXFriendActivity.class.getName(), tap(main, R.id.wxhyid).getComponent().getClassName());
    }

    @Test
    public void memberOfTheServicesGetsTheServicePage() throws Exception {
        registerUser();
        // The plan 4 order is paid on the server before openMain. The membership status fetched at
        // launch should then have status_hx set, which the wait below checks.
        server.markPaid(createOrder(4, null));
        MainActivity main = openMain();
        waitFor(() -> memberStatus() != null && memberStatus().status_hx);
        Intent service = tap(main, R.id.bwl);
        assertEquals(ServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("备忘录", service.getStringExtra("title"));
        assertEquals(ConfigApi.regongNeirong, service.getStringExtra("content"));
        // The started intent is fed to a real ServiceActivity to check that the content extra
        // reaches text_content.
        ServiceActivity page = Robolectric.buildActivity(ServiceActivity.class, service).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.text_content)).getText().toString().startsWith("人工恢复由"));
    }

    @Test
    public void weChatIdPageNeedsTheIdThatTheOrderSends() throws Exception {
        registerUser();
        WXFriendActivity page = Robolectric.buildActivity(WXFriendActivity.class).setup().get();
        // The page loads its plans from the server, and exactly one is expected, with member id 6.
        waitFor(() -> page.payAdapter.getCount() == 1);
        assertEquals(6, page.payAdapter.getItem(0).getMember_id());
        ((CheckBox) page.findViewById(R.id.pay_rb)).setChecked(true);
        page.findViewById(R.id.pay_btn).performClick();
        assertEquals("请输入要添加的微信号", ShadowToast.getTextOfLatestToast());
        // A null latest dialog shows the tap stopped at the toast and opened no pay dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());

        ((EditText) page.findViewById(R.id.input_wxid)).setText("friend_01");
        // With an id entered, payment proceeds through PaidTest.pay with index 0. The test expects
        // the toast saying Alipay is unavailable and the payment did not complete.
        PaidTest.pay(page, 0);
        waitFor(() -> "支付宝不可用，支付未完成".equals(ShadowToast.getTextOfLatestToast()));
    }
}
