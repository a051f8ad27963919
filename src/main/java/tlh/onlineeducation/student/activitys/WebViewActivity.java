package tlh.onlineeducation.student.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import tlh.onlineeducation.student.R;
import tlh.onlineeducation.student.base.BaseActivity;

/**
 * Shows a web page ("webUrl") or the given "html", titled from "from". With "state" 0 the title
 * bar's back arrow is hidden (as in WebView2Activity); otherwise it closes the page.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ((TextView) findViewById(R.id.tv_title)).setText(bundle.getString("from"));
        if (bundle.getInt("state", 0) == 0) {
            ((LinearLayout) findViewById(R.id.module)).getChildAt(0).setVisibility(View.GONE);
        } else {
            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        ((LinearLayout) findViewById(R.id.linearLayout)).addView(webView, new LinearLayout.LayoutParams(-1, -1));
        String html = bundle.getString("html");
        if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(bundle.getString("webUrl", ""));
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
