/*
 * Runs the lease screens end to end against the test server from AppTestBase. Each UI test logs a
 * user in, opens ZL_DeviceInfoActivity or ZL_NewDeviceActivity, and waits for the product reply to
 * fill the rent label. It then chooses condition, price and term from dialog sheets and presses
 * submit, checking both the screen and server.store, whose orders, uploads and users record what
 * the app sent. The helpers text, next and pick wrap view lookup, submit-then-expect-tip and
 * choosing a sheet item. addOrderRules skips the app and calls the order endpoint directly through
 * fetch.
 */
package com.renmeza.newrongzizulin.lease;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renmeza.newrongzizulin.AppTestBase;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.WebViewLoadHtmlActivity;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_DeviceInfoActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewCreditActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewDeviceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeaseTest extends AppTestBase {

    @Test
    public void leaseDeviceFromHome() throws Exception {
        // loginAs returns the server-side user; its id is compared later with the owner of each
        // upload and of the created order.
        Store.User u = loginAs("13800000101");
        // Granting phone-state permission and setting an IMEI lets the device screen fill its
        // serial field from TelephonyManager, as the serial assertion below expects; the next test
        // leaves the permission out to reach the serial tip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234567890123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Home is only usable once main_content turns visible, so the lease click waits for that.
        waitFor("home", () -> main.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.main_lease).performClick();
        // waitForStart yields the intent the home click started; building the activity from it
        // keeps that navigation's extras.
        ZL_DeviceInfoActivity a = Robolectric.buildActivity(ZL_DeviceInfoActivity.class, waitForStart(ZL_DeviceInfoActivity.class)).setup().get();
        TextView rent = a.findViewById(R.id.tv_leasephoneinfo_zujin);
        // The rent label stays empty until the product reply arrives; 100元/7天 is the rent for the
        // default term before condition and price are chosen.
        waitFor("product 5", () -> rent.getText().toString().equals("100元/7天"));
        assertEquals("861234567890123", text(a, R.id.et_deviceinfo_deviceChuanMa));
        assertTrue(text(a, R.id.et_deviceinfo_deviceName).trim().length() > 0);
        assertEquals("28天", text(a, R.id.btn_leasephoneinfo_28));
        // Choosing 95新 and 2000元 raises the seven-day rent from 100 to 200; switching to 14 days
        // then gives 360, not 400.
        pick(a, R.id.tv_devidceinfo_deviceColor, "95新");
        pick(a, R.id.tv_devidceinfo_jiage, "2000元");
        assertEquals("200元/7天", rent.getText().toString());
        click(a, R.id.btn_leasephoneinfo_14);
        assertEquals("360元/14天", rent.getText().toString());

        // Each of the four photo views goes through the same camera round trip, and each pass
        // waits for this user's upload count to reach i + 1, so every photo is uploaded before the
        // next one is taken.
        int[] photos = {R.id.iv_deviceinfo_font, R.id.iv_deviceinfo_back, R.id.iv_deviceinfo_side, R.id.iv_deviceinfo_chuanma};
        for (int i = 0; i < photos.length; i++) {
            click(a, photos[i]);
            ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
            // The take-photo button starts the capture for a result; its intent is kept so the
            // result can be delivered back to that same request.
            Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
            // createImageFile gives the path the capture result is read from; writing a few bytes
            // there gives the result handler a file to upload.
            try (FileOutputStream out = new FileOutputStream(a.createImageFile("touxiang.png"))) {
                out.write(new byte[]{(byte) 137, 'P', 'N', 'G'});
            }
            shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
            // n is a fresh effectively final copy because the lambda cannot capture the changing
            // loop variable i.
            int n = i + 1;
            // Counting only uploads owned by u ignores uploads by any other user in the store.
            waitFor("upload " + n, () -> server.store.uploads.stream().filter(up -> up.owner == u.id).count() == n);
        }

        click(a, R.id.tv_leasephoneinfo_hetong);
        WebViewLoadHtmlActivity contract = Robolectric.buildActivity(WebViewLoadHtmlActivity.class, waitForStart(WebViewLoadHtmlActivity.class)).setup().get();
        String url = shadowOf((WebView) contract.findViewById(R.id.webview)).getLastLoadedUrl();
        // The contract screen loads the credit contract path on the API base, and fetching that
        // URL from the server must return the contract title.
        assertEquals(server.apiBase() + "v1/get-qb-contract?type=credit", url);
        assertTrue(fetch(url).contains("租赁合同"));

        click(a, R.id.btn_deviceinfo_next);
        // Submitting starts the credit screen with status 2 and finishes the device screen.
        Intent credit = waitForStart(ZL_NewCreditActivity.class);
        assertEquals(2, credit.getIntExtra("status", 0));
        assertTrue(a.isFinishing());
        // The newest order is the last in the list; joining its fields checks owner, price 2000,
        // 14 days, fee 360.0 and condition 95新 in a single comparison.
        Store.Order o = server.store.orders.get(server.store.orders.size() - 1);
        assertEquals(u.id + " 2000 14 360.0 95新", o.owner + " " + o.price + " " + o.days + " " + o.fee + " " + o.facility_status);
    }

    @Test
    public void leaseChecksInOrderThenServerMessageThenStatusOneToast() throws Exception {
        loginAs("13800000102");
        storeConfig();
        // RouteBase.getInten turns a route name into an intent. With status 1, the end of this
        // test shows that a successful submit finishes with a toast and RESULT_OK instead of
        // starting the credit screen.
        Intent intent = RouteBase.getInten(RuntimeEnvironment.getApplication(), "新设备情况").putExtra("status", 1);
        ZL_DeviceInfoActivity a = Robolectric.buildActivity(ZL_DeviceInfoActivity.class, intent).setup().get();
        TextView rent = a.findViewById(R.id.tv_leasephoneinfo_zujin);
        waitFor("product 5", () -> rent.getText().length() > 0);
        // The submit checks run in a fixed order, so each tip is reached by breaking one field
        // while every earlier one is valid: a blank name gives the name tip, restoring it moves on
        // to the condition tip, and so on down to the term.
        String name = text(a, R.id.et_deviceinfo_deviceName);
        type(a, R.id.et_deviceinfo_deviceName, "");
        next(a, "请退出重新获取设备名称");
        type(a, R.id.et_deviceinfo_deviceName, name);
        next(a, "请选择设备成色");
        pick(a, R.id.tv_devidceinfo_deviceColor, "全新");
        // Clearing the price text makes the price check fail once a condition has been chosen.
        type(a, R.id.tv_devidceinfo_jiage, "");
        next(a, "请选择回收价格");
        pick(a, R.id.tv_devidceinfo_jiage, "5000元");
        // the phone-state permission was not granted: no IMEI
        next(a, "请退出重新获取设备串码");
        type(a, R.id.et_deviceinfo_deviceChuanMa, "861234567890123");
        // The contract box starts ticked: one click unticks it to reach the contract tip, and the
        // next click ticks it again.
        click(a, R.id.iv_leasephoneinfo_gou);
        next(a, "请勾选人人租机合同");
        click(a, R.id.iv_leasephoneinfo_gou);
        // Emptying the rent label is enough to make the term check fail.
        rent.setText("");
        next(a, "请选择租机时间");
        click(a, R.id.btn_leasephoneinfo_28);
        // With 全新 at 5000元, the 28-day rent is 1500.
        assertEquals("1500元/28天", rent.getText().toString());

        // 6000元 passes the screen's own checks but is refused by the server, whose 1000-5000 range
        // message is shown as a tip; addOrderRules checks the same range directly.
        type(a, R.id.tv_devidceinfo_jiage, "6000元");
        click(a, R.id.btn_deviceinfo_next);
        waitForTip("租赁金额须在1000-5000元之间");
        // With the API base on the image path, the order call gets a reply that is not the
        // expected JSON, which the screen reports as the timeout tip. The real base is restored
        // before the successful submit.
        apiBase(server.host() + "/img/");
        click(a, R.id.btn_deviceinfo_next);
        waitForTip("网络连接超时，请稍后重试！");
        apiBase(server.apiBase());
        // before lets the test prove that exactly one order was added.
        int before = server.store.orders.size();
        type(a, R.id.tv_devidceinfo_jiage, "5000元");
        click(a, R.id.btn_deviceinfo_next);
        waitFor("finish", a::isFinishing);
        assertEquals("提交成功，请在订单中查看", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(before + 1, server.store.orders.size());
        // Drains every started activity and checks that none of them is the credit screen, since
        // status 1 must not go on to credit.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(ZL_NewCreditActivity.class.getName()));
        }
    }

    @Test
    public void firstTermIsTheDefaultWhenItIsNotSevenDays() throws Exception {
        loginAs("13800000105");
        storeConfig();
        // TERMS is a static array read by the server. Setting its first entry to 10 makes the
        // first term something other than seven days, and the finally block puts 7 back so later
        // tests see the usual terms.
        StubServer.TERMS[0] = "10";
        try {
            Intent intent = RouteBase.getInten(RuntimeEnvironment.getApplication(), "新设备情况").putExtra("status", 1);
            ZL_DeviceInfoActivity a = Robolectric.buildActivity(ZL_DeviceInfoActivity.class, intent).setup().get();
            TextView rent = a.findViewById(R.id.tv_leasephoneinfo_zujin);
            // With a first term of 10, the default rent label reads 100元/10天, so the screen takes
            // the server's first term as its default.
            waitFor("product 5", () -> rent.getText().toString().equals("100元/10天"));
            pick(a, R.id.tv_devidceinfo_deviceColor, "全新");
            assertEquals("100元/10天", rent.getText().toString());
            type(a, R.id.et_deviceinfo_deviceChuanMa, "861234567890123");
            click(a, R.id.btn_deviceinfo_next);
            waitFor("finish", a::isFinishing);
            // The order records 10 days even though no term button was pressed.
            assertEquals(10, server.store.orders.get(server.store.orders.size() - 1).days);
        } finally {
            StubServer.TERMS[0] = "7";
        }
    }

    @Test
    public void termsWaitForTheProductAndAnOrderReplyThatIsNotJsonShowsATip() throws Exception {
        loginAs("13800000106");
        // With the API base on the image path from the start, the product request fails with the
        // timeout tip.
        apiBase(server.host() + "/img/");
        Intent intent = RouteBase.getInten(RuntimeEnvironment.getApplication(), "新设备情况");
        ZL_DeviceInfoActivity info = Robolectric.buildActivity(ZL_DeviceInfoActivity.class, intent).setup().get();
        waitForTip("网络连接超时，请稍后重试！");
        pick(info, R.id.tv_devidceinfo_deviceColor, "95新");
        // Without product data, choosing a condition and a term leaves the rent empty, so term
        // choices depend on the product having loaded.
        click(info, R.id.btn_leasephoneinfo_14);
        assertEquals("", text(info, R.id.tv_leasephoneinfo_zujin));
        intent = RouteBase.getInten(RuntimeEnvironment.getApplication(), "设备情况").putExtra("price", "2000");
        ZL_NewDeviceActivity failed = Robolectric.buildActivity(ZL_NewDeviceActivity.class, intent).setup().get();
        waitForTip("网络连接超时，请稍后重试！");
        // ZL_NewDeviceActivity's term sheet likewise shows nothing before the product loads, so
        // the date label stays empty.
        click(failed, R.id.zuqi_view);
        assertEquals("", text(failed, R.id.tv_smartdetect_date));

        apiBase(server.apiBase());
        // The same intent, with price 2000, is reused for a fresh activity once the base is
        // restored, so this one gets the product.
        ZL_NewDeviceActivity a = Robolectric.buildActivity(ZL_NewDeviceActivity.class, intent).setup().get();
        waitFor("product 5", () -> text(a, R.id.tv_smartdetect_price).equals("0.5%/天"));
        pick(a, R.id.zuqi_view, "7");
        click(a, R.id.cb_smartdetect);
        int before = server.store.orders.size();
        // Breaking the base only after the form is complete makes the order request itself fail:
        // the tip shows, basetipDialog is not left showing, and no order is stored.
        apiBase(server.host() + "/img/");
        click(a, R.id.btn_zunlin);
        waitForTip("网络连接超时，请稍后重试！");
        assertFalse(a.basetipDialog.isShowing());
        assertEquals(before, server.store.orders.size());
    }

    @Test
    public void deviceLeaseTermSheetContractChecksAndOrder() throws Exception {
        Store.User u = loginAs("13800000103");
        storeConfig();
        Intent intent = RouteBase.getInten(RuntimeEnvironment.getApplication(), "设备情况").putExtra("price", "2000");
        ZL_NewDeviceActivity a = Robolectric.buildActivity(ZL_NewDeviceActivity.class, intent).setup().get();
        // 0.5%/天 appears once the product has loaded; the price extra 2000 is shown as ￥ 2000元.
        waitFor("product 5", () -> text(a, R.id.tv_smartdetect_price).equals("0.5%/天"));
        assertEquals("￥ 2000元", text(a, R.id.tv_smartdetect_price1));
        // This screen checks the term before the contract, and its contract box starts unticked,
        // so ticking cb_smartdetect is the last step before the order goes through.
        click(a, R.id.btn_zunlin);
        waitForTip("请选择租机时间");
        pick(a, R.id.zuqi_view, "14");
        // 14 days on 2000 gives 360.0元/14天, the same rent the device-info screen computed for that
        // price and term.
        assertEquals("360.0元/14天", text(a, R.id.tv_smartdetect_price2));
        click(a, R.id.btn_zunlin);
        waitForTip("请勾选人人租机合同");
        click(a, R.id.tv_smartdetect_paper);
        // The contract link passes the contract path, relative to the API base, in the hetong
        // extra.
        assertEquals("v1/get-qb-contract?type=credit", waitForStart(WebViewLoadHtmlActivity.class).getStringExtra("hetong"));
        click(a, R.id.cb_smartdetect);
        click(a, R.id.btn_zunlin);
        waitForStart(ZL_NewCreditActivity.class);
        Store.Order o = server.store.orders.get(server.store.orders.size() - 1);
        assertEquals(u.id + " 2000 14", o.owner + " " + o.price + " " + o.days);
    }

    @Test
    public void addOrderRules() throws Exception {
        // The user is created directly in the store with password secret1 and given a token, so
        // the endpoint can be called without the app.
        Store.User u = server.store.addUser("13800000104", "secret1");
        // add ends at divide=, so each call appends the term first, then the amount, the nonce and
        // the token.
        String token = server.store.newToken(u), add = server.apiBase() + "v1/add_zl_order?facility_name=X&divide=";
        // The calls pass through the server's checks in turn: unknown token, term 10 refused, a
        // non-numeric amount, 999 below the range, and 5001 with a URL-encoded suffix above it.
        // 1000 with that suffix then succeeds, and a further call from the same user with the same
        // nonce a is refused as a repeat despite its other values.
        assertTrue(fetch(add + "7&recycle_money=1000&nonce=a&access_token=bad").contains("请先登录"));
        assertTrue(fetch(add + "10&recycle_money=1000&nonce=a&access_token=" + token).contains("租期不正确"));
        assertTrue(fetch(add + "7&recycle_money=abc&nonce=a&access_token=" + token).contains("租赁金额不正确"));
        assertTrue(fetch(add + "7&recycle_money=999&nonce=a&access_token=" + token).contains("租赁金额须在"));
        assertTrue(fetch(add + "7&recycle_money=5001%E5%85%83&nonce=a&access_token=" + token).contains("租赁金额须在"));
        assertTrue(fetch(add + "7&recycle_money=1000%E5%85%83&nonce=a&access_token=" + token).contains("\"success\":true"));
        assertTrue(fetch(add + "28&recycle_money=3000&nonce=a&access_token=" + token).contains("请勿重复提交"));
        String list = fetch(server.apiBase() + "v1/order/list?status=0&page=1&per_page=10&access_token=" + token);
        // The listed order keeps price 1000 without the suffix, fee 100 and the pending label and
        // colour; passing list as the message prints the reply if the check fails.
        assertTrue(list, list.contains("\"price\":\"1000\",\"fee\":100") && list.contains("\"statusLabel\":\"待审核\",\"statusColor\":\"#FF9900\""));
        // Only the one successful call stored an order for this user.
        assertEquals(1, server.store.orders.stream().filter(o -> o.owner == u.id).count());
    }

    private static String text(Activity a, int id) {
        // The id must name a TextView or the cast fails.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void next(Activity a, String tip) {
        click(a, R.id.btn_deviceinfo_next);
        waitForTip(tip);
    }

    /** Opens the sheet behind the view and taps the item with the text. */
    private static void pick(Activity a, int id, String item) {
        // The sheet is searched through the dialog's decor view because its items live in the
        // dialog window, not the activity. findViewsWithText matches text it contains, ignoring
        // case, so the filter keeps only an exact match, and get() throws when there is none.
        click(a, id);
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> ((TextView) v).getText().toString().equals(item)).findFirst().get().performClick();
    }
}
