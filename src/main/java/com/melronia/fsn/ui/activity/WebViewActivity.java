/*
 * Shows a web page in a CustomWebView, taking the URL and title from the intent's "web_url" and
 * "web_title" extras. initData configures the settings, appends os_type=1 to the URL, installs
 * both clients and loads the page. The chrome client then drives the progress bar and supplies the
 * page's title when the intent gave none. onResume sets forced dark from
 * PermissionUtils.isDarkMode on API 29 and above, and the back button finishes the activity.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.arms.mvp.ViewDefaults;
import com.melronia.fsn.R;
import com.melronia.fsn.di.component.DaggerWebViewComponent;
import com.melronia.fsn.contract.view.WebViewContract;
import com.melronia.fsn.mvp.presenter.WebViewPresenter;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.widget.CustomWebView;
import com.velnodex.base.utils.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class WebViewActivity extends BaseActivity<WebViewPresenter> implements WebViewContract {

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.progress_bar)
  ProgressBar progressBar;
  @BindView(R.id.web_view)
  CustomWebView webView;
  private String url;
  private String title;

  @Override
  public void setupActivityComponent(@NonNull AppComponent appComponent) {
    // Builds the Dagger component from the app component with this activity as its view, then
    // injects this activity.
    DaggerWebViewComponent.builder().appComponent(appComponent).view(this).build().inject(this);
  }

  public void closeActivity() {
    finish();
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    Intent intent = getIntent();
    this.url = intent.getStringExtra("web_url");
    String title = intent.getStringExtra("web_title");
    this.title = title;
    // Either extra may be null; a null title leaves the text empty, and onReceivedTitle then fills
    // it in.
    this.tvTitle.setText(title);
    WebSettings settings = this.webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setTextSize(WebSettings.TextSize.NORMAL);
    settings.setDomStorageEnabled(true);
    // The 8 MiB app cache (setAppCacheMaxSize/setAppCacheEnabled) left the SDK at API 33.
    settings.setAllowFileAccess(true);
    // Logs the URL as received, before os_type is appended.
    Logger.e(TAG, url);
    // Mark the request as coming from the Android client
    if (!TextUtils.isEmpty(url)) {
      // For example, page?id=7 becomes page?id=7&os_type=1 and page becomes page?os_type=1; a null
      // or empty URL is loaded unchanged.
      if (url.contains("?")) {
        url += "&os_type=1";
      } else {
        url += "?os_type=1";
      }
    }
    // Both clients are set before the load starts, so this load's callbacks reach them.
    webView.setWebChromeClient(chromeClient);
    webView.setWebViewClient(webViewClient);
    webView.loadUrl(this.url);
    JSHookAop.loadUrl(webView, this.url);
  }

  WebChromeClient chromeClient = new WebChromeClient() {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      // progressBar becomes null when the bindings are cleared, so callbacks that arrive after
      // that return early.
      if (progressBar == null) {
        return;
      } else {
        if (newProgress == 100) {
          progressBar.setVisibility(View.INVISIBLE);
        } else {
          progressBar.setVisibility(View.VISIBLE);
          progressBar.setProgress(newProgress);
        }
      }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      if (tvTitle == null) {
        return;
      } else {
        // The page's title is shown only when the intent gave no title.
        if (TextUtils.isEmpty(WebViewActivity.this.title)) {
          tvTitle.setText(title);
        }
      }
    }
  };

  WebViewClient webViewClient = new WebViewClient() {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return super.shouldOverrideUrlLoading(view, url);
    }
  };

  @Override
  protected void onResume() {
    super.onResume();
    // setForceDark exists only from API 29, hence the guard; running it on each resume applies a
    // dark-mode change made while the activity was paused.
    if (Build.VERSION.SDK_INT >= 29) {
      webView.getSettings().setForceDark(PermissionUtils.isDarkMode(mContext) ?
          WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
    }
  }

  @OnClick(R.id.back_ib)
  public void onViewClicked() {
    closeActivity();
  }

  @Override
  public void launchActivity(Intent intent) {
    ViewDefaults.launchActivity(this, intent);
  }

  @Override
  public int getLayoutId(@Nullable Bundle savedInstanceState) {
    return R.layout.activity_web_view;
  }

  @Override
  public void initActivityHelper() {
    ViewDefaults.initActivityHelper(this);
  }
}
