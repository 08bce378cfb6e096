/*
 * Shows one URL, passed in the launching intent, inside an in-app WebView with a progress bar.
 * start builds that intent. onCreate2 configures settings and both clients, then loads the URL.
 * Back first walks the page history. The WebView is paused, resumed and finally detached and
 * destroyed alongside the activity lifecycle.
 */
package com.fendavio.vck.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.base.BaseActivity;

import org.torbevo.view.widget.TitleBar;

/**
 * Loads a web page inside the app: title bar with back (which first goes back in the page
 * history) and a WebView. The title follows the page title.
 */
public class WebActivity extends BaseActivity {

    /**
     * Intent extra key written by start and read back in onCreate2.
     */
    private static final String EXTRA_URL = "url";

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    private TitleBar mTitleBar;
    private WebView mWebView;
    private ProgressBar mProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_web;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        // The title starts empty and is filled in by onReceivedTitle once the page reports one.
        UI.handleTitleBar(this, mTitleBar, "");
        mProgress = (ProgressBar) findViewById(R.id.web_progress);
        mWebView = (WebView) findViewById(R.id.web_view);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport plus overview mode lays pages out at their full width, scaled down to
        // fit the screen. Pinch zoom is enabled, but the on-screen zoom buttons are hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this WebView; other schemes (tel:, mailto:, app links) go to
                // whatever handles them.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    // Returning false lets the WebView load the http or https link itself.
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
                } catch (Exception e) {
                    // nothing handles it
                }
                // Returns true for every non-web URL, even when no app accepted the intent, so the
                // WebView never tries to load such a scheme itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgress.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                // Both this callback and onPageStarted/onPageFinished toggle the bar; reaching 100
                // hides it even before onPageFinished arrives.
                mProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are ignored, so the previous title stays on the bar.
                if (!TextUtils.isEmpty(title)) {
                    mTitleBar.title(title);
                }
            }
        });

        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own onPause, and in onResume it is resumed
        // after the activity.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        if (mWebView != null) {
            // The WebView is removed from its parent before destroy(), then the field is nulled so
            // the back and lifecycle handlers skip it from then on.
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
    }
}
