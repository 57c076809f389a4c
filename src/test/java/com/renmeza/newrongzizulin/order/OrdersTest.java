package com.renmeza.newrongzizulin.order;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renmeza.newrongzizulin.AppTestBase;
import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.activity.order.VIP_OrderDetailActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_OrderDetailActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_OrderDetailXianxiaActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_XuzuActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_LoginActivity;
import com.renmeza.newrongzizulin.rongzizulin.LookReportActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_DeviceInfoActivity;
import com.renmeza.newrongzizulin.utils.HomeDialog2;
import com.renmeza.newrongzizulin.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.Store;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTestBase {

    @Test
    public void orderListsRowsPagesRefreshAndTabs() {
        server.store.addOrder(server.store.addUser("13900000202", "secret1"), 5, 1000, 7, 99);
        Store.User u = loginAs("13900000201");
        server.store.addOrder(u, 5, 1000, 7, 1);
        for (int i = 0; i < 9; i++) {
            server.store.addOrder(u, 5, 2000, 14, 99);
        }
        Store.Order other = server.store.addOrder(u, 3, 3000, 28, 0);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor("home", () -> main.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        RecyclerView all = list(main, 0);
        waitFor("page 1", () -> count(all) == 10 && all.getChildCount() > 0);
        View row = rowWith(all, "设备分期");
        List<String> t = texts(row);
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("租赁金额：3000", "待审核", "租金：￥900/期",
                "下单时间：" + TimeUtils.getDateToString(other.addtime))));
        assertEquals(0xFFFF9900, ((TextView) row.findViewById(R.id.tv_orderfragment_status)).getCurrentTextColor());
        all.scrollBy(0, 100000);
        waitFor("page 2", () -> count(all) == 11);
        assertTrue(texts(rowWith(all, "手机租赁")).contains("租金：￥360"));

        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        RecyclerView paying = list(main, 1);
        waitFor("还款中", () -> count(paying) == 9);
        pager.setCurrentItem(2);
        RecyclerView paid = list(main, 2);
        waitFor("已还款", () -> count(paid) == 1 && texts(paid).contains("已还款"));
        assertTrue(!texts(paid).contains("还款中") && !texts(paying).contains("已还款") && !texts(paying).contains("待审核"));
        server.store.addOrder(u, 5, 1200, 7, 99);
        pager.setCurrentItem(0);
        waitFor("reload from page 1, no duplicates", () -> count(all) == 10 && texts(all.getChildAt(0)).contains("租赁金额：1200"));
        server.store.addOrder(u, 5, 1500, 7, 99);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) all.getParent()).autoRefresh();
        waitFor("refresh", () -> texts(all.getChildAt(0)).contains("租赁金额：1500"));
    }

    @Test
    public void emptyListLeasesAndLoggedOutListAsksLogin() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor("home", () -> main.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        waitFor("login prompt", () -> list(main, 0).findViewById(R.id.activity_login) != null);
        list(main, 0).findViewById(R.id.activity_login).performClick();
        assertEquals(3, shadowOf(main).getNextStartedActivityForResult().requestCode & 0xffff);
        waitForStart(VIP_LoginActivity.class);

        loginAs("13900000204");
        MainActivity main2 = Robolectric.setupActivity(MainActivity.class);
        waitFor("home", () -> main2.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        waitFor("empty list", () -> list(main2, 0).findViewById(R.id.tv_orderpage_status2_pinggu) != null);
        list(main2, 0).findViewById(R.id.tv_orderpage_status2_pinggu).performClick();
        waitForStart(ZL_DeviceInfoActivity.class);
    }

    @Test
    public void onlineOrderDetailFromList() throws Exception {
        Store.User u = loginAs("13900000205");
        Store.Order o = server.store.addOrder(u, 5, 2000, 14, 99);
        o.htconfirm = server.host() + "/contract/" + o.id + ".html";
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor("list", () -> main.findViewById(R.id.main_content).getVisibility() == View.VISIBLE && count(list(main, 0)) == 1);
        rowWith(list(main, 0), "手机租赁").findViewById(R.id.rl_orderfragment).performClick();
        ZL_OrderDetailActivity a = Robolectric.buildActivity(ZL_OrderDetailActivity.class, waitForStart(ZL_OrderDetailActivity.class)).setup().get();
        waitFor("detail", () -> texts(a.getWindow().getDecorView()).contains("" + o.id));
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("手机租赁", "还款中", "￥2000", "￥360/期", "￥2360", "1期 （每期 14天）")));
        String q = "?id=" + o.id + "&access_token=" + GlobalConfig.getUser().getAccess_token();
        assertEquals(server.apiBase() + "v2/fenqi/pay" + q, web(a, R.id.btn_orderdetail_payback1));
        assertEquals(server.apiBase() + "v2/fenqi/repayment" + q, web(a, R.id.btn_orderdetail_payback2));
        assertTrue(fetch(server.apiBase() + "v2/fenqi/pay" + q).contains("支付状态：未支付"));
        click(a, R.id.text_hetong);
        assertEquals(o.htconfirm, waitForStart(LookReportActivity.class).getSerializableExtra("path"));
        click(a, R.id.tv_orderdetail_kefu);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HomeDialog2);
        assertTrue(dialogTexts().contains("4008001234"));
        assertEquals(View.GONE, a.findViewById(R.id.xianxia_btn).getVisibility());
    }

    @Test
    public void onlineOrderOverdueOfflineRepayNoContractAndLoggedOutService() throws Exception {
        Store.User u = loginAs("13900000206");
        Store.Order o = server.store.addOrder(u, 5, 2000, 14, -90);
        storeConfig();
        ZL_OrderDetailActivity a = open(ZL_OrderDetailActivity.class, o);
        waitFor("offline button", () -> a.findViewById(R.id.xianxia_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.btn_orderdetail_payback1).getVisibility());
        assertEquals(server.host() + "/pay/line.html?access_token=" + GlobalConfig.getUser().getAccess_token(), web(a, R.id.xianxia_btn));
        click(a, R.id.text_hetong);
        waitForTip("合同未签订");
        GlobalConfig.setLogin(false);
        click(a, R.id.tv_orderdetail_kefu);
        waitForStart(VIP_LoginActivity.class);
        open(ZL_OrderDetailActivity.class, o);
        waitForTip("请先登录");
    }

    @Test
    public void offlineOrderDetailRepayRenewOverdueOfflineAndService() throws Exception {
        Store.User u = loginAs("13900000207");
        Store.Order o = server.store.addOrder(u, 3, 3000, 28, 99);
        storeConfig();
        ZL_OrderDetailXianxiaActivity a = open(ZL_OrderDetailXianxiaActivity.class, o);
        waitFor("detail", () -> texts(a.getWindow().getDecorView()).contains("续租(900.0元/期)"));
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("设备分期", "还款中", "￥3000", "￥3900", "1期 （每期 28天）")));
        String token = GlobalConfig.getUser().getAccess_token();
        assertEquals(server.apiBase() + "v2/fenqi/pay?id=" + o.id + "&access_token=" + token, web(a, R.id.btn_orderdetail_payback1));
        click(a, R.id.btn_orderdetail_payback2);
        Intent renew = waitForStart(ZL_XuzuActivity.class);
        assertEquals("" + o.id, renew.getStringExtra("ids"));
        assertEquals("￥3900", renew.getStringExtra("allMonpay"));
        assertEquals(View.GONE, a.findViewById(R.id.xianxia_btn).getVisibility());
        click(a, R.id.tv_orderdetail_kefu);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HomeDialog2);

        o.status = -90;
        ZL_OrderDetailXianxiaActivity b = open(ZL_OrderDetailXianxiaActivity.class, o);
        waitFor("overdue", () -> b.findViewById(R.id.xianxia_btn).getVisibility() == View.VISIBLE);
        assertEquals(server.host() + "/pay/line.html?access_token=" + token, web(b, R.id.xianxia_btn));
        click(b, R.id.btn_orderdetail_payback2);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的订单已逾期，请回购", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String url = server.apiBase() + "v2/fenqi/repayment?id=" + o.id + "&access_token=" + token;
        assertEquals(url, waitForStart(BaseWebActivity.class).getStringExtra("url"));
        assertTrue(fetch(url).contains("逾期回购"));
    }

    @Test
    public void renewalSummaryAndUnpaidRenewalPage() throws Exception {
        Store.User u = loginAs("13900000208");
        Store.Order o = server.store.addOrder(u, 3, 3000, 28, 99);
        storeConfig();
        ZL_OrderDetailXianxiaActivity d = open(ZL_OrderDetailXianxiaActivity.class, o);
        waitFor("detail", () -> texts(d.getWindow().getDecorView()).contains("续租(900.0元/期)"));
        click(d, R.id.btn_orderdetail_payback2);
        ZL_XuzuActivity a = Robolectric.buildActivity(ZL_XuzuActivity.class, waitForStart(ZL_XuzuActivity.class)).setup().get();
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("续租", "设备分期", "还款中",
                "租金：￥900", "合计：￥3900", "下单时间：" + a.dateFormat(o.addtime))));
        String url = web(a, R.id.xuzu_pay);
        assertEquals(server.apiBase() + "v1/pay?id=" + o.id + "&access_token=" + GlobalConfig.getUser().getAccess_token() + "&info_order=delay", url);
        String page = fetch(url + "&pay=1");
        assertTrue(page, page.contains("续租") && page.contains("应付金额：￥900") && page.contains("支付状态：未支付"));
        assertEquals(99, o.status);
    }

    @Test
    public void orderDetailByIdContractAndPayPages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Store.User u = loginAs("13900000209");
        Store.Order o = server.store.addOrder(u, 5, 2000, 14, 99);
        o.htconfirm = server.host() + "/contract/" + o.id + ".html";
        storeConfig();
        VIP_OrderDetailActivity a = open(VIP_OrderDetailActivity.class, o);
        waitFor("detail", () -> texts(a.getWindow().getDecorView()).contains("￥2360"));
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("" + o.id, "还款中", "手机租赁", "1期", "0")));
        String q = server.apiBase() + "v1/pay?id=" + o.id + "&access_token=" + GlobalConfig.getUser().getAccess_token();
        assertEquals(q, web(a, R.id.btn_myorder_repayment));
        assertEquals(q + "&info_order=delay", web(a, R.id.btn_myorder_xuzu));
        assertTrue(fetch(q).contains("买回"));
        click(a, R.id.tv_myorder_dianzihetong);
        assertEquals(o.htconfirm, waitForStart(LookReportActivity.class).getSerializableExtra("path"));

        o.htconfirm = "";
        o.status = 1;
        VIP_OrderDetailActivity b = open(VIP_OrderDetailActivity.class, o);
        waitFor("paid", () -> texts(b.getWindow().getDecorView()).contains("已还款"));
        assertEquals(View.GONE, b.findViewById(R.id.btn_myorder_xuzu).getVisibility());
        click(b, R.id.tv_myorder_dianzihetong);
        waitForTip("合同未签订");
    }

    @Test
    public void contractIsDownloadedAndShown() throws Exception {
        Store.User u = loginAs("13900000210");
        u.baseInfo.name = "张三";
        Store.Order o = server.store.addOrder(u, 5, 2000, 14, 99);
        LookReportActivity.show(Robolectric.setupActivity(Activity.class), server.host() + "/contract/" + o.id + ".html");
        LookReportActivity a = Robolectric.buildActivity(LookReportActivity.class, waitForStart(LookReportActivity.class)).setup().get();
        WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.superfileview)).getChildAt(0);
        waitFor("shown", () -> shadowOf(web).getLastLoadedUrl() != null);
        File file = new File(shadowOf(web).getLastLoadedUrl().substring("file://".length()));
        String html = new String(Files.readAllBytes(file.toPath()), UTF_8);
        assertTrue(html, html.contains("租赁合同 " + o.id) && html.contains("张三"));
    }

    @Test
    public void orderRulesPerUserStatusAndPages() throws Exception {
        Store.User u = server.store.addUser("13900000211", "secret1"), v = server.store.addUser("13900000212", "secret1");
        String tu = server.store.newToken(u), tv = server.store.newToken(v), api = server.apiBase();
        Store.Order mine = server.store.addOrder(u, 5, 1000, 7, 1);
        for (int i = 0; i < 3; i++) {
            server.store.addOrder(u, 5, 1000, 7, 99);
        }
        Store.Order theirs = server.store.addOrder(v, 5, 1000, 7, 99);
        String l = "v1/order/list?per_page=2&access_token=" + tu;
        assertEquals(2, count(fetch(api + l + "&status=0&page=1")));
        assertEquals(2, count(fetch(api + l + "&status=0&page=2")));
        assertEquals(0, count(fetch(api + l + "&status=0&page=3")));
        assertEquals(1, count(fetch(api + l + "&status=1&page=1")));
        assertTrue(fetch(api + l + "&status=99&page=2").contains("\"status\":99") && !fetch(api + l + "&status=99&page=2").contains("" + theirs.id));
        assertTrue(fetch(api + "v1/order/list?status=0").contains("请先登录"));
        assertTrue(fetch(api + "v3/order/view?id=" + theirs.id + "&access_token=" + tu).contains("订单不存在"));
        assertTrue(fetch(api + "v1/order/" + theirs.id + "?access_token=" + tu).contains("订单不存在"));
        assertTrue(fetch(api + "v3/order/view?id=" + mine.id + "&access_token=" + tv).contains("订单不存在"));
        assertTrue(fetch(api + "v2/fenqi/pay?id=" + theirs.id + "&access_token=" + tu).contains("订单不存在"));
        assertTrue(fetch(api + "v1/pay?id=" + mine.id).contains("请先登录"));
        assertTrue(fetch(api + "v1/line_fee").contains("请先登录"));
        assertTrue(fetch(api + "v1/line_fee?access_token=" + tu).contains("/pay/line.html\""));
    }

    private static int count(String json) {
        return json.split("\"productid\"", -1).length - 1;
    }

    private <T extends Activity> T open(Class<T> screen, Store.Order o) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ids", "" + o.id)).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and returns the url of the web page it opens. */
    private static String web(Activity a, int id) {
        click(a, id);
        return waitForStart(BaseWebActivity.class).getStringExtra("url");
    }

    private static RecyclerView list(MainActivity main, int tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getClass().getSimpleName().equals(new String[]{"AllFragment", "PaymentingFragment", "PaymentedFagment"}[tab])) {
                return f.getView().findViewById(R.id.recycleView);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    private static int count(RecyclerView r) {
        return r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    private static View rowWith(RecyclerView r, String title) {
        for (int i = 0; i < r.getChildCount(); i++) {
            if (texts(r.getChildAt(i)).contains(title)) {
                return r.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + texts(r));
    }
}
