/*
 * Opens the app's agreement, privacy policy and OAID H5 pages in WebViewActivity, and turns the
 * 《用户协议》 and 《隐私政策》 marks in a text into links to the same pages. Each table row holds the text to
 * find, the page title and a path that is appended to AppConfig's base URL. The page constants
 * index PAGES, whose first two rows are the POLICY_LINKS rows.
 */
package com.melronia.fsn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.ui.activity.WebViewActivity;
import com.melronia.fsn.widget.LinkSpan;

/**
 * 打开设置、协议等页面，以及协议文字的链接
 */
public final class SettingsNavigator {
    /**
     * Column 0 is the marked text to search for, column 1 the title passed to the web screen, and
     * column 2 the path placed after the base URL.
     */
    private static final String[][] POLICY_LINKS = {
            {"《用户协议》", "用户协议", "/v1/client/h5/android/privacy"},
            {"《隐私政策》", "隐私政策", "/v1/client/h5/android/privacy_policy"}};

    /** Pages opened with {@link #open}: 用户协议, 隐私政策, OAID 说明. */
    public static final int PRIVACY = 0;
    public static final int PRIVACY_POLICY = 1;
    public static final int OAID_PAGE = 2;
    private static final String[][] PAGES = {POLICY_LINKS[0], POLICY_LINKS[1],
            {"《OAID说明》", "OAID说明", "/v1/client/h5/android/oaid"}};

    private SettingsNavigator() {
    }

    /** Opens one of the H5 pages above in the web view screen. */
    public static void open(Context context, int page) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // A trailing slash is stripped from the base URL because every path starts with one, so a
        // base ending in "/api/" yields "/api/v1/client/h5/android/privacy" for PRIVACY; page must
        // be 0 to 2, or the array index throws.
        intent.putExtra("web_url", AppConfig.getInstance().getBaseUrl().replaceAll("/$", "") + PAGES[page][2]);
        intent.putExtra("web_title", PAGES[page][1]);
        context.startActivity(intent);
    }

    public static void openWebPage(Activity activity, int page) {
        open(activity, page);
    }

    /** The text in the given colour, its 《用户协议》《隐私政策》 as links. */
    public static void setColoredText(TextView view, String text, int color) {
        view.setTextColor(color);
        setPolicyText(view, text, true);
    }

    /**
     * 协议文字中的《用户协议》《隐私政策》变为可点击的链接
     */
    public static void setPolicyText(TextView view, String text, boolean clickable) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (String[] link : POLICY_LINKS) {
            // Only the first occurrence of each mark becomes a link, and a mark that isn't in the
            // text is skipped.
            int start = text.indexOf(link[0]);
            // With clickable false no span is added and the text shows plain, but the movement
            // method is still set.
            if (start >= 0 && clickable) {
                // The span carries the same title and path that open would use, so tapping it
                // leads to the same page.
                builder.setSpan(new LinkSpan(link[1], link[2], Color.parseColor("#7AA3D0")),
                        start, start + link[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(builder);
        // LinkMovementMethod is what passes taps on to the ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
