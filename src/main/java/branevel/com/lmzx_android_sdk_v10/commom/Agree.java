/*
 * Shows an agreement page in a WebView and picks the page from the "agree" string extra of the
 * starting intent. onCreate reads the extras, builds the title bar through initView, then loads
 * the chosen page. A message with what 1010 shows a loading dialog at once, and a delayed message
 * with what 1011 hides it one second later; both arrive through uiHandler into handleMessage. The
 * title bar colours come from a stored banner style, and tapping the bar's left area finishes the
 * activity.
 */
package branevel.com.lmzx_android_sdk_v10.commom;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import branevel.com.lmzx_android_sdk_v10.BaseUrl;
import branevel.com.lmzx_android_sdk_v10.R;
import branevel.com.lmzx_android_sdk_v10.ui.BaseActivity;
import branevel.com.lmzx_android_sdk_v10.util.ColorUtils;
import branevel.com.lmzx_android_sdk_v10.util.SharedpreferenceUtils;
import branevel.com.lmzx_android_sdk_v10.util.StatusBarUtils;
import branevel.com.lmzx_android_sdk_v10.util.StringUtils;

/**
 * 相关协议
 */
public class Agree extends BaseActivity {

    public RelativeLayout relTitle;
    public ImageView ivArrow; //返回键
    public TextView tvLeft;//左侧文字
    public TextView textTitle;//中间标题字
    public ImageView ivRight;

    /**
     * Shared back handler whose only action is finishing the activity; initView attaches it to the
     * left area of the title bar.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    public String title;
    /**
     * Read from the "subtype" int extra and stays -1 when the intent carries none.
     */
    public int subtype;
    /**
     * Read from the "url" extra; only the "creditbill" branch loads it.
     */
    public String url;

    /**
     * Looks up the title bar views, so it must run after setContentView; before that, findViewById
     * returns null and the listener call on llLeft would throw.
     */
    private void initView() {
        View view = findViewById(R.id.agreetitle);
        View layoutTitleBar = view.findViewById(R.id.agreetitle);
        ivArrow = (ImageView) layoutTitleBar.findViewById(R.id.title_back_icon2);
        tvLeft = (TextView) layoutTitleBar.findViewById(R.id.title_back_text2);
        textTitle = (TextView) layoutTitleBar.findViewById(R.id.title_bar_name2);
        ivRight = (ImageView) layoutTitleBar.findViewById(R.id.title_more_icon2);

        // The whole left area takes the back tap, not only the arrow icon.
        LinearLayout llLeft = (LinearLayout) view.findViewById(R.id.left);
        llLeft.setOnClickListener(backClickListener);

        // The right icon is hidden on this screen but is still passed to the text styling below.
        ivRight.setVisibility(View.GONE);


        //主题更新
        int bgStyle = SharedpreferenceUtils.getBannerStyle(this);
        // The stored style is compared with a library style resource id that serves as a marker.
        // On a match, the app's title_color resource paints the status bar and the title bar;
        // otherwise the stored int itself is used as the colour.
        if (com.qmuiteam.qmui.R.style.DropDownListView_Compat == bgStyle) {
            StatusBarUtils.setWindowStatusBarColor(this, getResources().getColor(R.color.title_color));
            layoutTitleBar.setBackgroundColor(getResources().getColor(R.color.title_color));
        } else {
            StatusBarUtils.setWindowStatusBarColor(this, bgStyle);
            layoutTitleBar.setBackgroundColor(bgStyle);
        }
        // Applies the banner text style to all four title views after the background colour is
        // set.
        ColorUtils.setBannerTextStyle(this, new View[]{ivArrow, tvLeft, textTitle, ivRight});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and before the WebView lookups below.
        setContentView(R.layout.ac_agreement);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        subtype = getIntent().getIntExtra("subtype", -1);
        initView();
        // Selects the page. Each comparison calls equals on the literal, so a null or unknown
        // value matches no branch and the WebView loads nothing.
        String agree = getIntent().getStringExtra("agree");
        /**
         * 返回按钮
         */
        showBackView();

        // Handled as 1010 in handleMessage, which shows the loading dialog before page setup
        // starts.
        uiHandler.obtainMessage(1010, new Object()).sendToTarget();
        // Uses a stored agreement label as the title when one exists; an empty or missing value
        // falls back to the fixed label.
        final String agreeText = SharedpreferenceUtils.getAgreeText(this);
        if (!StringUtils.isEmpty(agreeText)) {
            textTitle.setText(agreeText);
        } else {
            textTitle.setText("授权协议");
        }
        if ("insu".equals(agree)) {      //公积金
            // Every branch repeats the same setup: JavaScript on, app cache on, default cache
            // mode, loadUrl, then a plain WebViewClient. With that client set, links followed from
            // the page load inside this view instead of opening an external browser.
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            myWebView.loadUrl("https://www.creditdata.example/housefund/housefundProtocol");
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("ss".equals(agree)) {   //社保
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            myWebView.loadUrl("https://www.creditdata.example/socialsecurity/sociaLProtocol");
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("ebusi".equals(agree)) {   //京东
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            myWebView.loadUrl("https://www.creditdata.example/jd/jdProtocol");
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("operator".equals(agree)) {   //运营商
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            myWebView.loadUrl("https://www.creditdata.example/mobile/mobileProtocol");
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("weibo".equals(agree)) {   //微博
            setTitle("微博");
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            myWebView.loadUrl("http://www.weibo.com/creditdata");
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("learn".equals(agree)) {   //学历
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            myWebView.loadUrl("https://www.creditdata.example/education/educationProtocol");
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("bankcode".equals(agree)) {   //身份验证码
            setTitle("获取身份验证码");

            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // Loads the address held in BaseUrl.n rather than a literal.
            myWebView.loadUrl(BaseUrl.n);
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("bank".equals(agree)) {   //信用卡
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            myWebView.loadUrl("https://www.creditdata.example/credit/creditProtocol");
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("taobao".equals(agree)) {    //淘宝
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            myWebView.loadUrl("https://www.creditdata.example/taobao/taobaoProtocol");
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("maimai".equals(agree)) {     //脉脉
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            myWebView.loadUrl("https://www.creditdata.example/maimai/maimaiProtocol");
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("linkedin".equals(agree)) {    //领英
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            myWebView.loadUrl("https://www.creditdata.example/linkedin/linkedinProtocol");
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("credit".equals(agree)) {   //信用卡
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            myWebView.loadUrl("https://www.creditdata.example/creditcardbill/creditcardbillProtocol");
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("carinsu".equals(agree)) {   //车险
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            myWebView.loadUrl("https://www.creditdata.example/autoinsurance/autoinsuranceProtocol");
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("bk".equals(agree)) {   //网银
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            myWebView.loadUrl("https://www.creditdata.example/ebank/ebankProtocol");
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("comm".equals(agree)) {    //通用协议
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // The stored address is used only when it is non-empty and contains "http". A stored
            // value with an http or https scheme is loaded as is, while one like "agreement.html"
            // with no scheme falls back to the default page.
            String creditAddre = SharedpreferenceUtils.getCreditAddre(this);
            if (!StringUtils.isEmpty(creditAddre) && creditAddre.contains("http")) {
                myWebView.loadUrl(creditAddre);
            } else {
                myWebView.loadUrl("https://api.creditdata.example/static/h5/agreement.html");
            }
            myWebView.setWebViewClient(new WebViewClient());
        } else if ("creditbill".equals(agree)) {    //账单
            WebView myWebView = (WebView) findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setAppCacheEnabled(true); //设置支持缓存
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            // Loads the "url" extra read in onCreate, so the caller must supply it for this case.
            myWebView.loadUrl(url);
            myWebView.setWebViewClient(new WebViewClient());
        }


        // Sends 1011 after a fixed 1000 ms, so the loading dialog closes after one second however
        // far the WebView has got with loading.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uiHandler.obtainMessage(1011, new Object()).sendToTarget();
            }
        }, 1000);
    }


    /**
     * Receives messages sent through uiHandler. The two checks are independent, so only 1010 and
     * 1011 have an effect and any other code is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1010) {
            showLoadingDialog("加载中");    // 显示加载框
        }
        if (msg.what == 1011) {
            hideLoadingDialog();
        }
    }

}
