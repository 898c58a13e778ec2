/*
 * Started through the extras url, content and title; openWebView packs them, and onCreate picks
 * the source by whether url is empty.
 */
package com.file.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.file.app.R;
import com.file.app.uibase.BaseActivity;

/**
 * Web page with a title and a back arrow: loads the url, or shows the content as HTML when the url
 * is empty.
 */
public class WebActivity extends BaseActivity {

    public static void openWebView(BaseActivity activity, String url, String content, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        // All three extras are put even when null; onCreate reads them back by these same keys.
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        activity.startActivity(intent, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        AppCompatTextView title = findViewById(R.id.app_title);
        title.setText(intent.getStringExtra("title"));
        AppCompatImageView back = findViewById(R.id.app_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> onKeyBack());
        WebView webView = findViewById(R.id.web_view);
        String url = intent.getStringExtra("url");
        // TextUtils.isEmpty covers both null and "", so omitting url or passing "" falls back to
        // content.
        if (TextUtils.isEmpty(url)) {
            // A null base URL loads the HTML as inline data, decoded as UTF-8.
            webView.loadDataWithBaseURL(null, intent.getStringExtra("content"), "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onKeyBack() {
        onFinishActivity();
    }
}
