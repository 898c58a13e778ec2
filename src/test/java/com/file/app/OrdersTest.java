/*
 * Exercises the order list fragment inside the main screen against the test server. Tabs filter
 * orders by paid state, and rows open the detail, complaint or service page. Each pay way leads,
 * once the server marks the order paid, to an empty unpaid tab and an active membership. Helpers
 * share the main activity and fragment through fields, so openOrders must run first in every test.
 */
package com.file.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.api.User;

import com.alipay.sdk.app.PayTask;
import com.file.app.ui.activity.ComplaintActivity;
import com.file.app.ui.activity.MainActivity;
import com.file.app.ui.activity.OrderActivity;
import com.file.app.ui.fragment.order.OrderFragment;
import com.file.app.ui.fragment.order.OrderItem;
import com.file.app.widget.PayDialog;
import com.file.app.widget.ScanPayDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestBase {
    private MainActivity main;
    private OrderFragment orders;

    /**
     * Clears any payment hook a test set, so a hook from one test cannot mark orders paid in
     * another.
     */
    @After
    public void unpaid() {
        PayTask.payForTest(null);
    }

    private void openOrders() throws Exception {
        main = openMain();
        orders = fragment(main, OrderFragment.class);
    }

    private View row(int position) {
        return orders.orderAdapter.getView(position, null, orders.orderlist);
    }

    /**
     * Judging by the rows the tests expect, tab 0 lists all orders, tab 1 unpaid and tab 2 paid.
     * With one order paid out of two, that gives 1, 1 and 2 rows.
     */
    private void reload(int tab, int rows) throws Exception {
        // Emptying the adapter first makes the wait see the freshly loaded list rather than rows
        // left over from the previous tab.
        orders.orderAdapter.setList(null);
        ((TabLayout) orders.mView.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        waitFor(() -> orders.orderAdapter.getCount() == rows);
    }

    /** Taps 立即支付 on the first row and picks the pay way (0 Alipay, 1 scan). */
    private void pay(int way) throws Exception {
        row(0).findViewById(R.id.but_send).performClick();
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.pay_list);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        shadowOf(ways).performItemClick(way);
    }

    private static boolean member() {
        return memberStatus().status_rm;
    }

    @Test
    public void tabsFilterByStatusAndRowOpensDetails() throws Exception {
        openOrders();
        waitFor(() -> orders.order_no.getVisibility() == View.VISIBLE);
        int paid = createOrder(1, null);
        createOrder(2, null);
        server.markPaid(paid);

        reload(1, 1);
        assertEquals("未支付", ((TextView) row(0).findViewById(R.id.txt_state)).getText().toString());
        reload(2, 1);
        View row = row(0);
        assertEquals("1个月会员", ((TextView) row.findViewById(R.id.txt_type)).getText().toString());
        assertEquals("（1个月）", ((TextView) row.findViewById(R.id.txt_time)).getText().toString());
        assertEquals("38.00", ((TextView) row.findViewById(R.id.txt_price)).getText().toString());
        reload(0, 2);
        assertEquals(View.GONE, orders.order_no.getVisibility());

        // Position 1 holds the first-created order, the paid one, so the all-orders tab lists the
        // newer order first.
        shadowOf(orders.orderlist).performItemClick(1);
        Intent detail = started(main);
        assertEquals(OrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(paid, ((OrderItem) detail.getSerializableExtra("order")).getId());
        OrderActivity page = Robolectric.buildActivity(OrderActivity.class, detail).setup().get();
        assertEquals("1个月", ((TextView) page.findViewById(R.id.member_time)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.pay_data).getVisibility());
    }

    @Test
    public void scanToPayPollsUntilPaidThenReloads() throws Exception {
        openOrders();
        int id = createOrder(1, null);
        reload(1, 1);
        pay(1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScanPayDialog);
        ScanPayDialog scan = (ScanPayDialog) ShadowDialog.getLatestDialog();
        assertTrue(scan.code.endsWith("/pay/" + orders.orderAdapter.getItem(0).getOrder_code()));
        waitFor(() -> orders.orderAdapter.scanPayDialog == scan);
        assertFalse(member());

        server.markPaid(id);
        // Once the server marks the order paid, the adapter's polling must close the dialog and
        // reload, which leaves the unpaid tab empty.
        waitFor(() -> !scan.isShowing() && orders.orderAdapter.getCount() == 0);
        assertTrue(member());
    }

    @Test
    public void closingScanDialogStopsPolling() throws Exception {
        openOrders();
        createOrder(1, null);
        reload(1, 1);
        pay(1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScanPayDialog);
        // Showing the scan dialog posts the polling runnable, and the close button must remove it
        // again.
        assertTrue(orders.orderAdapter.handler.hasCallbacks(orders.orderAdapter.runnable));
        ShadowDialog.getLatestDialog().findViewById(R.id.scan_close).performClick();
        assertFalse(orders.orderAdapter.handler.hasCallbacks(orders.orderAdapter.runnable));

        pay(1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScanPayDialog);
        // The second close goes through leaveWhileChecking on the same handler and runnable, and
        // again no callback may remain afterwards.
        leaveWhileChecking(orders.orderAdapter.handler, orders.orderAdapter.runnable,
                () -> ShadowDialog.getLatestDialog().findViewById(R.id.scan_close).performClick());
        assertFalse(orders.orderAdapter.handler.hasCallbacks(orders.orderAdapter.runnable));
    }

    @Test
    public void alipayUnpaidShowsMemoPaidIsChecked() throws Exception {
        openOrders();
        int id = createOrder(1, null);
        reload(1, 1);
        pay(0);
        // With no hook set, way 0 ends in the unavailable toast and the member flag stays off.
        waitFor(() -> "支付宝不可用，支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(member());

        // The hook makes the next PayTask call mark this order paid on the server, so the unpaid
        // tab empties and membership turns on.
        PayTask.payForTest(() -> server.markPaid(id));
        pay(0);
        waitFor(() -> orders.orderAdapter.getCount() == 0);
        assertTrue(member());
    }

    @Test
    public void paidRowOffersComplaintAndService() throws Exception {
        openOrders();
        int id = createOrder(1, null);
        server.markPaid(id);
        reload(2, 1);
        // On a paid row the but_send button opens the complaint screen with the order id instead
        // of starting a payment.
        row(0).findViewById(R.id.but_send).performClick();
        Intent complaint = started(main);
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals(id, complaint.getIntExtra("order_id", -1));

        // Refreshing user info stores the member status that member() reads. The row's complaint
        // button then opens the service page at /kefu.
        User.onGetUserInfo(main, (code, msg) -> { });
        waitFor(OrdersTest::member);
        row(0).findViewById(R.id.but_complaint).performClick();
        assertEquals(server.baseUrl() + "/kefu", started(main).getStringExtra("url"));
    }
}
