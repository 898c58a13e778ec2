package com.file.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ConfigApi;

import com.file.app.ui.activity.ComplaintActivity;
import com.file.app.ui.activity.MainActivity;
import com.file.app.ui.activity.WebActivity;
import com.file.app.ui.activity.problem.ProblemActivity;
import com.file.app.ui.fragment.help.HelpFragment;
import com.file.app.ui.fragment.user.UserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TabsTest extends AppTestBase {

    @Test
    public void casesTabListsNewestFirstAndOpensArticle() throws Exception {
        MainActivity main = openMain();
        HelpFragment help = fragment(main, HelpFragment.class);
        waitFor(() -> help.helpAdapter.getCount() == 3);
        assertEquals("如何提高数据恢复的成功率？", help.helpAdapter.getItem(0).getTitle());
        assertEquals(View.GONE, help.no_list.getVisibility());
        shadowOf(help.helplist).performItemClick(0);
        Intent web = started(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("如何提高数据恢复的成功率？", web.getStringExtra("title"));
    }

    @Test
    public void meTabShowsUserAndOpensItsPages() throws Exception {
        registerUser();
        server.markPaid(createOrder(3, null));
        MainActivity main = openMain();
        UserFragment user = fragment(main, UserFragment.class);
        assertEquals("用户10001", ((TextView) user.mView.findViewById(R.id.user_name)).getText().toString());
        TextView vip = user.mView.findViewById(R.id.vip_name);
        waitFor(() -> vip.getText().toString().equals("永久会员"));
        assertEquals("永久", ((TextView) user.mView.findViewById(R.id.vip_end_date)).getText().toString());
        ListView rows = user.mView.findViewById(R.id.user_list);
        assertEquals(8, rows.getCount());
        View version = rows.getAdapter().getView(7, null, rows);
        assertEquals("1.0.0", ((TextView) version.findViewById(R.id.butnext)).getText().toString());

        shadowOf(rows).performItemClick(0);
        assertEquals(ConfigApi.aboutMe, started(main).getStringExtra("content"));
        shadowOf(rows).performItemClick(1);
        assertEquals(ProblemActivity.class.getName(), started(main).getComponent().getClassName());
        shadowOf(rows).performItemClick(2);
        assertEquals(ComplaintActivity.class.getName(), started(main).getComponent().getClassName());
        shadowOf(rows).performItemClick(6);
        Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(ConfigApi.softwareDownloadLink, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void customerServiceByConfigType() throws Exception {
        MainActivity main = openMain();
        ListView rows = fragment(main, UserFragment.class).mView.findViewById(R.id.user_list);
        shadowOf(rows).performItemClick(3);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView info = ShadowDialog.getLatestDialog().findViewById(R.id.txt_info);
        assertEquals("您还是不会员，请开通会员!", info.getText().toString());
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);

        server.setConfig("customer_service_type", "2");
        shadowOf(rows).performItemClick(3);
        Intent web = started(main);
        assertEquals(server.baseUrl() + "/kefu", web.getStringExtra("url"));
    }
}
