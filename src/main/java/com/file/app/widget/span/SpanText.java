/*
 * Parses an HTML string and replaces each link span with a ClickableSpan over the same range. A
 * link whose URL is exactly a.html opens ConfigApi.userAgreement titled 用户协议. Every other link
 * opens ConfigApi.privacyPolicy titled 隐私政策.
 */
package com.file.app.widget.span;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.file.app.ui.activity.WebActivity;
import com.file.app.uibase.BaseActivity;

import app.api.ConfigApi;

/**
 * Turns the agreement line's links into taps that open the texts: a.html the user agreement, b.html
 * the privacy policy.
 */
public class SpanText {

    public static CharSequence getClickableHtml(Context context, String html) {
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(html));
        // getSpans returns an array taken before the loop starts, so the spans added and removed
        // inside the loop do not change what it visits.
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            // The check is computed once per link and captured by the click handler.
            boolean agreement = "a.html".equals(span.getURL());
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (agreement) {
                        // The context given to getClickableHtml must be a BaseActivity, or this
                        // cast throws when the link is tapped.
                        WebActivity.openWebView((BaseActivity) context, null, ConfigApi.userAgreement, "用户协议");
                    } else {
                        WebActivity.openWebView((BaseActivity) context, null, ConfigApi.privacyPolicy, "隐私政策");
                    }
                }
            }, builder.getSpanStart(span), builder.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Removing the URLSpan leaves only the ClickableSpan on the range, so a tap does not
            // also try to open the raw URL.
            builder.removeSpan(span);
        }
        return builder;
    }
}
