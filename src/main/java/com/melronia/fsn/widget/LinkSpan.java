/*
 * Pairs with SettingsNavigator, which builds these spans from its path table; updateDrawState sets
 * how the span looks and onClick decides what a tap does.
 */
package com.melronia.fsn.widget;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.callback.ClickCallback;
import com.melronia.fsn.ui.activity.WebViewActivity;

/**
 * 协议链接：有回调时交给回调，否则打开 value 指向的 H5 页面
 */
public class LinkSpan extends ClickableSpan {
    private final String title;
    private final String value;
    private final int color;
    /**
     * May be null; the three-argument constructor passes null.
     */
    private final ClickCallback callback;

    public LinkSpan(String title, String value, int color) {
        this(title, value, color, null);
    }

    public LinkSpan(String title, String value, int color, ClickCallback callback) {
        this.title = title;
        this.value = value;
        this.color = color;
        this.callback = callback;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (callback != null) {
            callback.onClick();
            // Returning here means the web page isn't opened when a callback is set.
            return;
        }
        String base = AppConfig.getInstance().getBaseUrl();
        Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
        // value should start with a slash, because any trailing slash is stripped from the base
        // before the two are joined.
        intent.putExtra("web_url", base.replaceAll("/$", "") + value);
        intent.putExtra("web_title", title);
        widget.getContext().startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        // Turns off the underline that ClickableSpan draws by default, leaving colour as the only
        // mark of the link.
        ds.setUnderlineText(false);
    }
}
