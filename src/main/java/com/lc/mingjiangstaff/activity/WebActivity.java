/*
 * Shows a web page inside the app. The "title" extra becomes the title bar text, and the "url"
 * extra is loaded after JavaScript is enabled. A missing url leaves the page blank.
 */
package com.lc.mingjiangstaff.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.R;
import com.zcx.helper.bound.BoundView;

/**
 * A web page (terms, privacy policy, manual): extra "title" goes into the title bar, extra "url"
 * is loaded.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * left_layout is marked clickable, and it is the only id onClick reacts to: it closes the
     * page.
     */
    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.web_view)
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        title_bar_text.setText(getIntent().getStringExtra("title"));
        web_view.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open inside this WebView instead of handing them to
        // another app.
        web_view.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            web_view.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_layout) {
            finish();
        }
    }
}
