/*
 * Checks that each in-app web screen opens with the expected toolbar title and loads the expected
 * URL, against the stub `server` from AppTestBase. Screens are reached as a user would reach them:
 * by clicking a view and taking the intent the host started, or by asking RouteBase for a named
 * route's intent. `open` then builds the activity from that intent. `loaded` reads the WebView's
 * last loaded URL, and `fetch` confirms that the served page carries the expected text. The last
 * test drives the SDK's Agree screen directly, including its timed loading dialog.
 */
package com.renmeza.newrongzizulin.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.renmeza.newrongzizulin.AppTestBase;
import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.WebViewLoadHtmlActivity;
import com.renmeza.newrongzizulin.Base.newBaseWebActivity;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_RegistActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_DeviceInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import branevel.com.lmzx_android_sdk_v10.commom.Agree;
import branevel.com.lmzx_android_sdk_v10.ui.BaseActivity;
import branevel.com.lmzx_android_sdk_v10.util.SharedpreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends AppTestBase {

    /** Opens the screen an intent names and returns it, for BaseWebActivity and its kin. */
    private static BaseWebActivity open(Intent i, Class<? extends BaseWebActivity> expected) {
        // Fails early when the intent names a different class, so a route that resolves to another
        // screen shows up as a class mismatch rather than as a wrong title later. The intent must
        // be explicit, because `getComponent` is dereferenced.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        // `setup` runs create, start and resume. The asserts that follow rely on the page having
        // issued its WebView load during that lifecycle.
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    private static String loaded(Activity a) {
        // Assumes every screen passed here has a WebView under `R.id.webview`. The result is null
        // when nothing was loaded, which the last test relies on.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static void assertTitle(String title, Activity a) {
        // A substring match on the toolbar's collected texts, so the title may sit among other
        // toolbar text.
        assertTrue(texts(a.findViewById(R.id.toolbar)).contains(title));
    }

    @Test
    public void couponRowOpensInAppPageWithTitleAndUrl() throws Exception {
        loginAs("13900000001");
        // Read after login because the expected coupon URL embeds this exact token.
        String token = GlobalConfig.getUser().getAccess_token();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor("home", () -> main.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        // The coupon row's text arrives asynchronously after switching to tab index 3, so it is
        // polled for before clicking.
        waitFor("coupon", () -> texts(main.findViewById(R.id.ll_page_mine_cupon)).contains("新人租金券1张"));
        Intent[] next = new Intent[1];
        // The click is repeated inside the wait because the row may start nothing until its data
        // has loaded. The loop ends only on an intent whose url extra is absolute, meaning it
        // starts with http.
        waitFor("coupon page", () -> {
            main.findViewById(R.id.ll_page_mine_cupon).performClick();
            next[0] = shadowOf(main).getNextStartedActivity();
            return next[0] != null && next[0].getStringExtra("url").startsWith("http");
        });
        BaseWebActivity page = open(next[0], BaseWebActivity.class);
        // Expected shape: host + "/coupon/index.html?access_token=" + token. A page built from an
        // empty or stale token fails here.
        assertEquals(server.host() + "/coupon/index.html?access_token=" + token, loaded(page));
        assertTitle(next[0].getStringExtra("title"), page);
        assertTrue(fetch(loaded(page)).contains("新人租金券1张"));
        // The back button must finish the page itself.
        page.findViewById(R.id.topbar_left_back_button).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webRoutesLoadTheirPagesWithTheirTitles() throws Exception {
        storeConfig();
        loginAs("13900000002");
        String token = GlobalConfig.getUser().getAccess_token();
        // A bare Activity is only the Context for `RouteBase.getInten`; no app screen is needed to
        // resolve routes.
        Activity host = Robolectric.setupActivity(Activity.class);

        BaseWebActivity kefu = open(RouteBase.getInten(host, "联系客服"), BaseWebActivity.class);
        assertTitle("联系客服", kefu);
        assertEquals(server.host() + "/content/content/contract", loaded(kefu));
        assertTrue(fetch(loaded(kefu)).contains("客服电话"));

        BaseWebActivity coupon = open(RouteBase.getInten(host, "优惠券"), BaseWebActivity.class);
        assertTitle("优惠券", coupon);
        // Routes build their URLs from different bases: the coupon route uses the API base plus
        // the token, while orders and messages use `MyHelp.BaseWebUrl` with no token.
        assertEquals(server.apiBase() + "v1/coupon?access_token=" + token, loaded(coupon));

        BaseWebActivity orders = open(RouteBase.getInten(host, "我的订单"), BaseWebActivity.class);
        assertTitle("我的订单", orders);
        assertEquals(MyHelp.BaseWebUrl + "index/orderlist.html", loaded(orders));

        // This route must resolve to newBaseWebActivity, not BaseWebActivity, because `open`
        // compares exact class names.
        BaseWebActivity messages = open(RouteBase.getInten(host, "消息中心"), newBaseWebActivity.class);
        assertTitle("消息中心", messages);
        assertEquals(MyHelp.BaseWebUrl + "index/message.html", loaded(messages));
    }

    @Test
    public void htmlContentPagesAreTheBackendsWithTheGivenTitle() throws Exception {
        storeConfig();
        // The agreement button here and the contract link below both start
        // WebViewLoadHtmlActivity. Each started intent is taken from the shadow of the activity
        // that was clicked.
        VIP_RegistActivity regist = Robolectric.setupActivity(VIP_RegistActivity.class);
        regist.findViewById(R.id.xeyi_btn).performClick();
        BaseWebActivity agree = open(shadowOf(regist).getNextStartedActivity(), WebViewLoadHtmlActivity.class);
        assertTitle("注册协议", agree);
        assertEquals(server.apiBase() + "v1/content/agree", loaded(agree));
        assertTrue(fetch(loaded(agree)).contains("妥善保管账号和密码"));

        ZL_DeviceInfoActivity lease = Robolectric.setupActivity(ZL_DeviceInfoActivity.class);
        lease.findViewById(R.id.tv_leasephoneinfo_hetong).performClick();
        BaseWebActivity contract = open(shadowOf(lease).getNextStartedActivity(), WebViewLoadHtmlActivity.class);
        // The contract title is the app_name string resource plus a fixed suffix, so it follows
        // the app name.
        assertTitle(RuntimeEnvironment.getApplication().getString(R.string.app_name) + "合同", contract);
        assertEquals(server.apiBase() + "v1/get-qb-contract?type=credit", loaded(contract));
        assertTrue(fetch(loaded(contract)).contains("租赁合同"));

        // `regist` is reused only as the Context for the route.
        BaseWebActivity about = open(RouteBase.getInten(regist, "关于我们"), WebViewLoadHtmlActivity.class);
        assertTitle("关于我们", about);
        assertEquals(server.apiBase() + "v1/content/about", loaded(about));
        assertTrue(fetch(loaded(about)).contains("手机租赁"));
    }

    @Test
    public void sdkAgreementShowsTitleProtocolAndLoadingTip() {
        // The agree extra picks the protocol. With no url extra, the screen builds its own
        // protocol address.
        Agree agree = Robolectric.buildActivity(Agree.class, new Intent().putExtra("agree", "taobao")).setup().get();
        assertEquals("授权协议", ((android.widget.TextView) agree.findViewById(branevel.com.lmzx_android_sdk_v10.R.id.title_bar_name2)).getText().toString());
        assertEquals("https://www.creditdata.example/taobao/taobaoProtocol", loaded(agree));
        // A loading dialog is up straight after setup. Advancing the main looper by 1000 ms of
        // virtual time must dismiss it.
        assertTrue(((BaseActivity) agree).isLoadingShowing());
        assertTrue(dialogTexts().contains("加载中"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(((BaseActivity) agree).isLoadingShowing());

        // The title comes from text stored through SharedpreferenceUtils before the screen starts,
        // and an explicit url extra replaces the built address.
        SharedpreferenceUtils.setAgreeText(agree, "数据授权协议");
        String bill = server.host() + "/bill.html";
        Agree second = Robolectric.buildActivity(Agree.class,
                new Intent().putExtra("agree", "creditbill").putExtra("url", bill)).setup().get();
        assertEquals("数据授权协议", ((android.widget.TextView) second.findViewById(branevel.com.lmzx_android_sdk_v10.R.id.title_bar_name2)).getText().toString());
        assertEquals(bill, loaded(second));
        second.findViewById(branevel.com.lmzx_android_sdk_v10.R.id.left).performClick();
        assertTrue(second.isFinishing());

        // With no extras at all nothing is loaded, so `loaded` returns null.
        Agree plain = Robolectric.buildActivity(Agree.class).setup().get();
        assertEquals(null, loaded(plain));
    }
}
