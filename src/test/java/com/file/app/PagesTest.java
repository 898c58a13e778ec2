/*
 * Opens the app's standalone text and web pages through Robolectric and checks what they show from
 * their intent extras. It covers the FAQ list loading from the test server or falling back to an
 * empty view when the server is down. It also checks the complaint form's field validation and
 * submission, and that back closes text pages but not the logo screen.
 */
package com.file.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.file.app.ui.activity.ComplaintActivity;
import com.file.app.ui.activity.DeriveActivity;
import com.file.app.ui.activity.HelpActivity;
import com.file.app.ui.activity.LogoActivity;
import com.file.app.ui.activity.ServiceActivity;
import com.file.app.ui.activity.WebActivity;
import com.file.app.ui.activity.problem.ProblemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagesTest extends AppTestBase {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void webPageLoadsUrlOrShowsContent() {
        // With a url extra the page loads that address under the title extra. With only a content
        // extra it renders that HTML string through loadDataWithBaseURL.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, new Intent()
                .putExtra("url", "http://127.0.0.1/a").putExtra("title", "联系客服")).setup().get();
        assertEquals("联系客服", text(page, R.id.app_title));
        assertEquals("http://127.0.0.1/a", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        page = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("content", "<p>关于</p>")).setup().get();
        assertEquals("<p>关于</p>", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void faqListsAnswersOnTapOrShowsEmptyWithoutServer() throws Exception {
        ProblemActivity faq = Robolectric.buildActivity(ProblemActivity.class).setup().get();
        assertEquals("常见问题", text(faq, R.id.app_title));
        ListView list = faq.findViewById(R.id.problem_list);
        // Three entries come from the test server, and reaching that count confirms loading
        // finished before the tap.
        waitFor(() -> list.getCount() == 3);
        assertEquals(View.GONE, faq.findViewById(R.id.no_list).getVisibility());
        shadowOf(list).performItemClick(0);
        Intent answer = started(faq);
        // The tapped question and its answer travel to the answer page as the title and content
        // extras.
        assertEquals("恢复的文件保存在哪里？", answer.getStringExtra("title"));
        assertTrue(answer.getStringExtra("content").contains("相册"));

        // With the server stopped the request fails, so the fallback no_list view must become
        // visible.
        server.stop();
        ProblemActivity offline = Robolectric.buildActivity(ProblemActivity.class).setup().get();
        waitFor(() -> offline.findViewById(R.id.no_list).getVisibility() == View.VISIBLE);
    }

    @Test
    public void complaintNeedsBothFieldsThenReachesServer() throws Exception {
        registerUser();
        ComplaintActivity page = Robolectric.buildActivity(ComplaintActivity.class,
                new Intent().putExtra("order_id", 7)).setup().get();
        ((CheckBox) page.findViewById(R.id.cb_1)).setChecked(true);
        ((CheckBox) page.findViewById(R.id.cb_3)).setChecked(true);
        // Each ticked box appends its label plus ';' to the description. Here cb_1 and cb_3 give
        // "label1;label3;".
        String reasons = page.input_info.getText().toString();
        assertEquals(text(page, R.id.cb_1) + ";" + text(page, R.id.cb_3) + ";", reasons);

        // The phone number is checked first, so an empty number shows the phone toast even though
        // a description exists.
        page.findViewById(R.id.submit_ok).performClick();
        assertEquals("为方便联系请填写您的手机号！", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.input_number)).setText("13800000000");
        // With the number filled but the description blank, the description toast shows and
        // nothing reaches the server.
        page.input_info.setText("");
        page.findViewById(R.id.submit_ok).performClick();
        assertEquals("请描述您的问题或建议！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedbacks().isEmpty());

        page.input_info.setText(reasons);
        page.findViewById(R.id.submit_ok).performClick();
        // A successful submit sends order_id as the string "7" and the description as content,
        // then clears the description field.
        waitFor(() -> !server.feedbacks().isEmpty() && page.input_info.getText().length() == 0);
        assertEquals("7", server.feedbacks().get(0).get("order_id"));
        assertEquals(reasons, server.feedbacks().get(0).get("content"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
    }

    @Test
    public void textPagesOpenAndBackClosesOnlyThem() {
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, new Intent()
                .putExtra("title", "微信好友").putExtra("content", "人工恢复")).setup().get();
        assertEquals("微信好友", text(service, R.id.app_title));
        assertEquals("人工恢复", text(service, R.id.text_content));
        service.onBackPressed();
        assertTrue(service.isFinishing());

        // The help page needs no extras, because its title is fixed.
        assertEquals("详情信息", text(Robolectric.buildActivity(HelpActivity.class).setup().get(), R.id.app_title));
        DeriveActivity derive = Robolectric.buildActivity(DeriveActivity.class,
                new Intent().putExtra("content", "导出路径：手机存储/文件恢复/音乐")).setup().get();
        // The derive page puts its own text before the export path passed as content.
        assertTrue(text(derive, R.id.text_content).endsWith("导出路径：手机存储/文件恢复/音乐"));

        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // The logo screen ignores back and stays open after onBackPressed.
        logo.onBackPressed();
        assertFalse(logo.isFinishing());
    }
}
