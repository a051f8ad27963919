/*
 * Shows a web page in an AgentWeb view and lets the page call back into the app. onCreate reads
 * the intent extras: it loads "webUrl", or inline "html" when given, titles the bar with "from",
 * and uses "state" to hide the back arrow or make it close the screen. Page script reaches
 * AndroidInterface under the name "android" to play video, open class, outline or evaluation
 * screens, dial, open a map app or close the screen. A page load on a payment host sets
 * isEnterPay, and sendOrderID stores orderId; once both are set, onResume opens the order detail
 * and finishes this screen.
 */
package tlh.onlineeducation.student.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

import org.json.JSONObject;

import tlh.onlineeducation.student.R;
import tlh.onlineeducation.student.base.BaseActivity;
import tlh.onlineeducation.student.bean.WebBean;
import tlh.onlineeducation.student.utils.web.MyWebChromeClient;

/**
 * 包含webView的activity
 */

public class WebViewActivity extends BaseActivity {

    /**
     * Created in onCreate; onPause, onResume and onDestroy pass the activity lifecycle on to it.
     */
    private AgentWeb agentWeb;

    /**
     * Set when any page load starts on a payment host and never cleared, so every later onResume
     * checks it again.
     */
    private boolean isEnterPay;
    /**
     * Order id reported by the page through sendOrderID; only together with isEnterPay does it
     * trigger the jump to order detail.
     */
    private String orderId;
    private String html;
    private String from;
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        //设置沉浸式状态栏（透明）
        BarUtils.transparentStatusBar(this);
        //设置状态栏深色浅色切换（true为深色）
        BarUtils.setStatusBarLightMode(this, true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            html = bundle.getString("html");
            from = bundle.getString("from");
            TextView title = findViewById(R.id.tv_title);
            title.setText(from);
            state = bundle.getInt("state", 0);           //默认为0，为0时隐藏module的第一个子视图，否则点击返回关闭页面
            if (state == 0) {
                LinearLayout linearLayout = findViewById(R.id.module);
                View view = linearLayout.getChildAt(0);
                view.setVisibility(View.GONE);
            } else {
                findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }

            LinearLayout mLinearLayout = findViewById(R.id.linearLayout);
            // The page loads the caller's "webUrl", or the "html" below when that is given.
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .setWebChromeClient(new MyWebChromeClient(this))
                    .setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            // A plain substring test on the whole URL, so a URL holding either
                            // text anywhere, query included, also counts as entering payment.
                            if (url.contains("alipay.com") || url.contains("wx.tenpay.com")) {
                                isEnterPay = true;
                            }
                        }
                    })
                    .createAgentWeb()
                    .ready()
                    .go(bundle.getString("webUrl"));

            if (html != null) {
                // Taken as UTF-8 text as it is, so Chinese and characters such as % and # show.
                agentWeb.getWebCreator().getWebView().loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
            // Wide viewport plus overview mode scales the page to fit the screen width; these are
            // set after go() has already started the load.
            agentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
            agentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);
            // Page script calls these as window.android.sendOrderID(...),
            // window.android.goBack(...) and so on.
            agentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface());

        }
    }

    //供网页JS调用的接口
    class AndroidInterface {

        /**
         * JavascriptInterface methods run on a WebView background thread, so goBack posts finish()
         * to the main thread through this handler.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        //记录网页传来的订单ID，支付返回后跳转订单详情
        @JavascriptInterface
        public void sendOrderID(String data) {
            // Gson returns null for null or empty input, and the null check then leaves orderId
            // unchanged.
            WebBean webBean = GsonUtils.fromJson(data, WebBean.class);
            if (webBean != null) {
                orderId = webBean.getOrderId();
            }
        }


        /**
         * The argument is ignored; any call closes the screen.
         */
        @JavascriptInterface
        public void goBack(Object msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        //播放视频
        @JavascriptInterface
        public void onVideoPlay(String data) {
            // The JSON must hold "url", or a JSONException is toasted; e.g. {"url":"v/1.mp4"}
            // plays the fixed media host followed by "v/1.mp4".
            try {
                JSONObject jsonObject = new JSONObject(data);
                String videoUrl = jsonObject.getString("url");
                Intent intent = new Intent();
                intent.putExtra("url", "https://media-oss.example/" + videoUrl);
                intent.setClass(WebViewActivity.this, PlayVideoActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        }

        //查看班级
        @JavascriptInterface
        public void goClazzList(String courseId) {
            Intent intent = new Intent();
            intent.setClass(WebViewActivity.this, ClassListActivity.class);
            intent.putExtra("courseId", courseId);
            startActivity(intent);
        }

        //课程大纲
        @JavascriptInterface
        public void allLessons(String data) {
            // Parsing first turns bad JSON into a toast, and "" + jsonObject passes the
            // re-serialized compact JSON text on as "dataObj".
            try {
                JSONObject jsonObject = new JSONObject(data);
                Intent intent = new Intent();
                intent.setClass(WebViewActivity.this, CourseOtlineActivity.class);
                intent.putExtra("dataObj", "" + jsonObject);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
            }

        }

        //课程评价
        @JavascriptInterface
        public void allEvaluate(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                Intent intent = new Intent();
                intent.setClass(WebViewActivity.this, CurriculumEvaluationActivity.class);
                intent.putExtra("dataObj", "" + jsonObject);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        }


        //打电话
        @JavascriptInterface
        public void callUp(String data) {
            WebBean webBean = GsonUtils.fromJson(data, WebBean.class);
            if (webBean != null) {
                // A null or empty phone only toasts; otherwise PhoneUtils.dial opens the dialer
                // with the number filled in, without placing the call.
                if (TextUtils.isEmpty(webBean.getPhone())) {
                    ToastUtils.showShort("暂无客服电话");
                } else {
                    PhoneUtils.dial(webBean.getPhone());
                }
            }
        }

        //跳转百度地图
        @JavascriptInterface
        public void openMap(String data) {
            // The map app is looked up by package name, and the page data is parsed only when it
            // is installed.
            if (AppUtils.isAppInstalled("com.baidu.BaiduMap")) {
                WebBean webBean = GsonUtils.fromJson(data, WebBean.class);
                // No action or component is set, so the system resolves this intent from the URI
                // scheme alone; Uri.encode keeps spaces and Chinese in the address intact inside
                // the query.
                Intent intent = new Intent();
                intent.setData(Uri.parse("baidumap://map/geocoder?src=andr.example.app&" +
                        "address=" + Uri.encode(webBean.getAddress())));
                startActivity(intent);
            } else {
                ToastUtils.showShort("请安装百度地图");
            }
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own onPause runs.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        // Runs on every return to the screen, e.g. coming back from a payment app; the finish()
        // below keeps Back from landing on the payment page again.
        if (isEnterPay && !TextUtils.isEmpty(orderId)) {
            Intent intent = new Intent();
            intent.setClass(WebViewActivity.this, OrderDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Lets AgentWeb release its web view before the activity is torn down.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();

    }
}
