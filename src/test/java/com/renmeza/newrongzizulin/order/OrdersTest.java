/*
 * Exercises the order screens against the stub server's Store: the three order-list tabs on
 * MainActivity (paging, refresh, tab switches), the online, offline and by-id detail screens,
 * renewal, the contract viewer, and server checks on ownership and tokens. Orders are seeded with
 * `addOrder` before a screen opens. Several tests then change the same `Store.Order` (status,
 * htconfirm) and reopen a screen to see the new state. The helpers at the end find a tab's
 * RecyclerView by fragment class name, read its adapter count, open a detail screen with the order
 * id as the ids extra, and turn a tap into the URL of the web page it starts.
 */
package com.renmeza.newrongzizulin.order;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTestBase {

    @Test
    public void orderListsRowsPagesRefreshAndTabs() {
        // This order belongs to another user. It must never show in this user's lists, which the
        // exact counts below check.
        server.store.addOrder(server.store.addUser("13900000202", "secret1"), 5, 1000, 7, 99);
        Store.User u = loginAs("13900000201");
        server.store.addOrder(u, 5, 1000, 7, 1);
        // This user ends up with 11 orders: one with status 1, nine with status 99 and `other`,
        // seeded last. The first tab therefore needs a second page, since the waits assume 10 rows
        // per page.
        for (int i = 0; i < 9; i++) {
            server.store.addOrder(u, 5, 2000, 14, 99);
        }
        Store.Order other = server.store.addOrder(u, 3, 3000, 28, 0);
        MainActivity main = home();
        RecyclerView all = list(main, 0);
        // The child count check makes sure a row is laid out before it is read. `networkQuiet`
        // lets pending requests finish.
        waitFor("page 1", () -> count(all) == 10 && all.getChildCount() > 0 && networkQuiet());
        View row = all.getChildAt(0);
        // `other`, seeded last, must be the first row. Its amount, status, per-period rent and
        // formatted add time all appear in that row.
        assertTrue(texts(row).containsAll(asList("设备分期", "租赁金额：3000", "待审核", "租金：￥900/期", "下单时间：" + TimeUtils.getDateToString(other.addtime))));
        // Colour is compared as an ARGB int; 0xFFFF9900 is opaque orange.
        assertEquals(0xFFFF9900, ((TextView) row.findViewById(R.id.tv_orderfragment_status)).getCurrentTextColor());
        // Scrolling far past the end triggers load more. The second page must add exactly the one
        // remaining order, giving 11.
        all.scrollBy(0, 100000);
        waitFor("page 2", () -> count(all) == 11);
        assertTrue(texts(all).containsAll(asList("手机租赁", "租金：￥360")));

        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        RecyclerView paying = list(main, 1);
        // The second tab holds only the nine status-99 orders; the third holds only the single
        // status-1 order.
        waitFor("还款中", () -> count(paying) == 9);
        pager.setCurrentItem(2);
        RecyclerView paid = list(main, 2);
        waitFor("已还款", () -> count(paid) == 1 && texts(paid).contains("已还款"));
        assertTrue(!texts(paid).contains("还款中") && !texts(paying).contains("已还款") && !texts(paying).contains("待审核"));
        // An order added while another tab is shown must come first after switching back, with the
        // count back at 10. So returning to the tab reloads from page 1 instead of appending
        // duplicates.
        server.store.addOrder(u, 5, 1200, 7, 99);
        pager.setCurrentItem(0);
        waitFor("reload from page 1, no duplicates", () -> count(all) == 10 && texts(all.getChildAt(0)).contains("租赁金额：1200"));
        server.store.addOrder(u, 5, 1500, 7, 99);
        ((SmartRefreshLayout) all.getParent()).autoRefresh();
        waitFor("refresh", () -> texts(all.getChildAt(0)).contains("租赁金额：1500"));
    }

    @Test
    public void failedLoadMoreLoadsThatPageWhenTriedAgain() throws Exception {
        // Each pass logs in a fresh user with 11 orders whose status fits the tab under test (1
        // for the third tab, 99 otherwise). Every tab therefore has exactly one order on page 2.
        for (int tab = 0; tab < 3; tab++) {
            Store.User u = loginAs("1390000022" + tab);
            for (int i = 0; i < 11; i++) {
                server.store.addOrder(u, 5, 1000, 7, tab == 2 ? 1 : 99);
            }
            MainActivity main = home();
            ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(tab);
            RecyclerView rv = list(main, tab);
            // The first round scrolls under `failing(true)`, the second under `failing(false)`. In
            // both rounds a later attempt must still reach 11, so an earlier load-more call must
            // not have skipped page 2.
            for (boolean offline : new boolean[]{true, false}) {
                waitFor("page 1", () -> count(rv) == 10 && networkQuiet());
                failing(offline, () -> rv.scrollBy(0, 100000));
                waitFor("page 2 on the next try", () -> {
                    // Each poll asks for a new layout so the list gets another chance to load
                    // more.
                    rv.requestLayout();
                    return count(rv) == 11;
                });
                // Scroll back to the top and refresh, so the next round starts again from page 1.
                rv.scrollToPosition(0);
                ((SmartRefreshLayout) rv.getParent()).autoRefresh();
            }
        }
    }

    @Test
    public void listRepliesAfterHomeClosesAreDropped() {
        loginAs("13900000213");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        waitFor("lists", () -> main.findViewById(R.id.me_list) != null && networkQuiet());
        // Refreshes for all three tabs start while this thread holds the store's monitor, and the
        // home screen is destroyed before the lock is released. Replies can then only reach a
        // destroyed screen; the test passes if handling them does not crash.
        synchronized (server.store) {
            for (int tab = 0; tab < 3; tab++) {
                ((SmartRefreshLayout) list(main, tab).getParent()).autoRefresh();
            }
            // A false `networkQuiet` means the refresh requests are in flight.
            waitFor("requests", () -> !networkQuiet());
            home.pause().stop().destroy();
        }
        waitFor("replies", AppTestBase::networkQuiet);
    }

    @Test
    public void emptyListLeasesAndLoggedOutListAsksLogin() {
        MainActivity out = home();
        waitFor("login prompt", () -> list(out, 0).findViewById(R.id.activity_login) != null);
        list(out, 0).findViewById(R.id.activity_login).performClick();
        // The login row starts an activity for result with request code 3. Masking with 0xffff
        // drops the upper bits that a support Fragment adds to request codes it starts.
        assertEquals(3, shadowOf(out).getNextStartedActivityForResult().requestCode & 0xffff);
        waitForStart(VIP_LoginActivity.class);
        loginAs("13900000204");
        MainActivity in = home();
        // Logged in with no orders, the first tab shows an empty state whose button opens the
        // device screen.
        waitFor("empty list", () -> list(in, 0).findViewById(R.id.tv_orderpage_status2_pinggu) != null);
        list(in, 0).findViewById(R.id.tv_orderpage_status2_pinggu).performClick();
        waitForStart(ZL_DeviceInfoActivity.class);
    }

    @Test
    public void onlineOrderDetailFromListOverdueNoContractLoggedOut() throws Exception {
        Store.Order o = server.store.addOrder(loginAs("13900000205"), 5, 2000, 14, 99);
        // `htconfirm` holds the contract URL. The contract link passes it unchanged as the path
        // extra.
        o.htconfirm = server.host() + "/contract/" + o.id + ".html";
        MainActivity main = home();
        waitFor("list", () -> count(list(main, 0)) == 1 && list(main, 0).getChildCount() > 0);
        list(main, 0).getChildAt(0).findViewById(R.id.rl_orderfragment).performClick();
        // The started intent is replayed into a real activity so its content can be checked.
        ZL_OrderDetailActivity a = Robolectric.buildActivity(ZL_OrderDetailActivity.class, waitForStart(ZL_OrderDetailActivity.class)).setup().get();
        waitFor("detail", () -> screen(a).contains("" + o.id));
        // Worked numbers: an amount of 2000 over one 14-day period shows 360 per period and a
        // total of 2360 = 2000 + 360.
        assertTrue(screen(a).containsAll(asList("手机租赁", "还款中", "￥2000", "￥360/期", "￥2360", "1期 （每期 14天）")));
        String q = "?id=" + o.id + "&access_token=" + GlobalConfig.getUser().getAccess_token();
        // Both pay buttons share the id-and-token query but target different endpoints.
        assertEquals(server.apiBase() + "v2/fenqi/pay" + q, web(a, R.id.btn_orderdetail_payback1));
        assertEquals(server.apiBase() + "v2/fenqi/repayment" + q, web(a, R.id.btn_orderdetail_payback2));
        assertEquals(View.GONE, a.findViewById(R.id.xianxia_btn).getVisibility());
        click(a, R.id.text_hetong);
        assertEquals(o.htconfirm, waitForStart(LookReportActivity.class).getSerializableExtra("path"));
        click(a, R.id.tv_orderdetail_kefu);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HomeDialog2 && dialogTexts().contains("4008001234"));

        // Status -90 is the overdue case: the offline pay button shows and the first pay button
        // hides. An empty `htconfirm` makes the contract link show a tip instead of opening the
        // viewer.
        o.status = -90;
        o.htconfirm = "";
        ZL_OrderDetailActivity b = open(ZL_OrderDetailActivity.class, o);
        waitFor("offline button", () -> b.findViewById(R.id.xianxia_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, b.findViewById(R.id.btn_orderdetail_payback1).getVisibility());
        assertEquals(server.host() + "/pay/line.html?access_token=" + GlobalConfig.getUser().getAccess_token(), web(b, R.id.xianxia_btn));
        click(b, R.id.text_hetong);
        waitForTip("合同未签订");
        // After logout, the service link and reopening the detail both lead to login.
        GlobalConfig.setLogin(false);
        click(b, R.id.tv_orderdetail_kefu);
        waitForStart(VIP_LoginActivity.class);
        open(ZL_OrderDetailActivity.class, o);
        waitForTip("请先登录");
    }

    @Test
    public void offlineOrderDetailRepayRenewOverdueAndService() throws Exception {
        Store.Order o = server.store.addOrder(loginAs("13900000207"), 3, 3000, 28, 99);
        storeConfig();
        ZL_OrderDetailXianxiaActivity a = open(ZL_OrderDetailXianxiaActivity.class, o);
        // Worked numbers: 3000 over one 28-day period gives a renewal of 900.0 per period and a
        // total of 3900.
        waitFor("detail", () -> screen(a).contains("续租(900.0元/期)"));
        assertTrue(screen(a).containsAll(asList("设备分期", "还款中", "￥3000", "￥3900", "1期 （每期 28天）")));
        String q = "?id=" + o.id + "&access_token=" + GlobalConfig.getUser().getAccess_token();
        assertEquals(server.apiBase() + "v2/fenqi/pay" + q, web(a, R.id.btn_orderdetail_payback1));
        // On this screen the second button opens the native renewal screen with the order id as
        // ids, not a web page.
        click(a, R.id.btn_orderdetail_payback2);
        assertEquals("" + o.id, waitForStart(ZL_XuzuActivity.class).getStringExtra("ids"));
        assertEquals(View.GONE, a.findViewById(R.id.xianxia_btn).getVisibility());
        click(a, R.id.tv_orderdetail_kefu);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HomeDialog2);

        // When overdue, that same button shows an alert instead. Confirming it opens the repay web
        // page with the same query.
        o.status = -90;
        ZL_OrderDetailXianxiaActivity b = open(ZL_OrderDetailXianxiaActivity.class, o);
        waitFor("overdue", () -> b.findViewById(R.id.xianxia_btn).getVisibility() == View.VISIBLE && networkQuiet());
        assertTrue(web(b, R.id.xianxia_btn).endsWith("/pay/line.html?access_token=" + GlobalConfig.getUser().getAccess_token()));
        click(b, R.id.btn_orderdetail_payback2);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的订单已逾期，请回购", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(server.apiBase() + "v2/fenqi/repayment" + q, waitForStart(BaseWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void offlineRenewalOfAnOrderThatDidNotLoadShowsAnError() throws Exception {
        Store.Order theirs = server.store.addOrder(server.store.addUser("13900000252", "secret1"), 3, 3000, 28, 99);
        loginAs("13900000251");
        storeConfig();
        // The order belongs to another user, so loading the detail shows a not-found tip. Renewing
        // afterwards must show an error tip.
        ZL_OrderDetailXianxiaActivity a = open(ZL_OrderDetailXianxiaActivity.class, theirs);
        waitForTip("订单不存在");
        click(a, R.id.btn_orderdetail_payback2);
        waitForTip("未知错误！");
    }

    @Test
    public void renewalSummaryAndUnpaidRenewalPage() throws Exception {
        Store.Order o = server.store.addOrder(loginAs("13900000208"), 3, 3000, 28, 99);
        storeConfig();
        ZL_OrderDetailXianxiaActivity d = open(ZL_OrderDetailXianxiaActivity.class, o);
        waitFor("detail", () -> screen(d).contains("续租(900.0元/期)"));
        click(d, R.id.btn_orderdetail_payback2);
        ZL_XuzuActivity a = Robolectric.buildActivity(ZL_XuzuActivity.class, waitForStart(ZL_XuzuActivity.class)).setup().get();
        assertTrue(screen(a).toString(), screen(a).containsAll(asList("续租", "设备分期", "还款中", "租期：1期", "租金：￥900", "合计：￥3900",
                "下单时间：" + a.dateFormat(o.addtime))));
        String url = web(a, R.id.xuzu_pay);
        // Renewal pay is the v1 pay URL with `info_order=delay` appended.
        assertEquals(server.apiBase() + "v1/pay?id=" + o.id + "&access_token=" + GlobalConfig.getUser().getAccess_token() + "&info_order=delay", url);
        // With pay=1 the page lists one period of 900 as due and unpaid. The order's status stays
        // 99, so viewing the page alone does not change the order.
        String page = fetch(url + "&pay=1");
        assertTrue(page, page.contains("续租") && page.contains("应付金额：￥900") && page.contains("支付状态：未支付"));
        assertEquals(99, o.status);
    }

    @Test
    public void orderDetailByIdContractAndPayPages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Store.Order o = server.store.addOrder(loginAs("13900000209"), 5, 2000, 14, 99);
        o.htconfirm = server.host() + "/contract/" + o.id + ".html";
        storeConfig();
        VIP_OrderDetailActivity a = open(VIP_OrderDetailActivity.class, o);
        waitFor("detail", () -> screen(a).contains("￥2360"));
        assertTrue(screen(a).containsAll(asList("" + o.id, "还款中", "手机租赁", "1期", "0")));
        // Repayment and renewal share the v1 pay URL; renewal only appends `info_order=delay`.
        String q = server.apiBase() + "v1/pay?id=" + o.id + "&access_token=" + GlobalConfig.getUser().getAccess_token();
        assertEquals(q, web(a, R.id.btn_myorder_repayment));
        assertEquals(q + "&info_order=delay", web(a, R.id.btn_myorder_xuzu));
        click(a, R.id.tv_myorder_dianzihetong);
        assertEquals(o.htconfirm, waitForStart(LookReportActivity.class).getSerializableExtra("path"));

        o.htconfirm = "";
        // With status 1 the order reads as paid and the renewal button hides. The empty
        // `htconfirm` leads to the unsigned-contract tip.
        o.status = 1;
        VIP_OrderDetailActivity b = open(VIP_OrderDetailActivity.class, o);
        waitFor("paid", () -> screen(b).contains("已还款"));
        assertEquals(View.GONE, b.findViewById(R.id.btn_myorder_xuzu).getVisibility());
        click(b, R.id.tv_myorder_dianzihetong);
        waitForTip("合同未签订");
    }

    @Test
    public void contractIsDownloadedAndShown() throws Exception {
        Store.User u = loginAs("13900000210");
        u.baseInfo.name = "张三";
        Store.Order o = server.store.addOrder(u, 5, 2000, 14, 99);
        // `show` starts the viewer from a throwaway host activity. The started intent is then
        // rebuilt into a real activity.
        LookReportActivity.show(Robolectric.setupActivity(Activity.class), server.host() + "/contract/" + o.id + ".html");
        LookReportActivity a = Robolectric.buildActivity(LookReportActivity.class, waitForStart(LookReportActivity.class)).setup().get();
        WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.superfileview)).getChildAt(0);
        waitFor("shown", () -> shadowOf(web).getLastLoadedUrl() != null);
        File file = new File(shadowOf(web).getLastLoadedUrl().substring("file://".length()));
        String html = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(html, html.contains("租赁合同 " + o.id) && html.contains("张三"));
    }

    @Test
    public void anotherUsersOrderIsNotFoundAndTokenIsNeeded() throws Exception {
        Store.Order theirs = server.store.addOrder(server.store.addUser("13900000212", "secret1"), 5, 1000, 7, 99);
        // The token belongs to a second user, so every order endpoint must answer not found for an
        // order that user does not own.
        String q = "?id=" + theirs.id + "&access_token=" + server.store.newToken(server.store.addUser("13900000211", "secret1")), api = server.apiBase();
        for (String path : asList("v3/order/view", "v1/order/" + theirs.id, "v2/fenqi/pay", "v1/pay")) {
            assertTrue(path, fetch(api + path + q).contains("订单不存在"));
        }
        // Without a token, these endpoints answer with the login prompt.
        assertTrue(fetch(api + "v1/line_fee").contains("请先登录") && fetch(api + "v1/order/list?status=0").contains("请先登录"));
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The tests treat a visible `main_content` as the home screen being ready.
        waitFor("home", () -> main.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        return main;
    }

    private static java.util.List<String> screen(Activity a) {
        // Collects texts from the activity's whole window, not only its content view.
        return texts(a.getWindow().getDecorView());
    }

    private static <T extends Activity> T open(Class<T> screen, Store.Order o) {
        // Detail screens read the order id from the ids extra as a string.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ids", "" + o.id)).setup().get();
    }

    /** Taps the view and returns the url of the web page it opens. */
    private static String web(Activity a, int id) {
        // The tap must start BaseWebActivity; that intent's url extra is returned.
        click(a, id);
        return waitForStart(BaseWebActivity.class).getStringExtra("url");
    }

    private static RecyclerView list(MainActivity main, int tab) {
        // The tab index maps to a fragment class name, matched exactly by simple name.
        String name = new String[]{"AllFragment", "PaymentingFragment", "PaymentedFagment"}[tab];
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments with a created view are searched, so a tab not yet shown raises the
            // error below.
            if (f.getView() != null && f.getClass().getSimpleName().equals(name)) {
                return f.getView().findViewById(R.id.recycleView);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    private static int count(RecyclerView r) {
        // -1 stands for "no adapter yet", a value no wait condition accepts.
        return r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }
}
