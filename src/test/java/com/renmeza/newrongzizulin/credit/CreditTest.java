/*
 * Robolectric tests for the credit-verification screens, run against an in-process stub backend
 * whose per-user records each test reads and changes directly. Each test logs in a fresh user,
 * opens screens through the app's router or through intents the previous screen started, and
 * drives them by visible text or view id. It then waits on backend state or on tips. Activities
 * are kept with their controllers so a list screen can be paused and resumed to reload after the
 * backend changes. A fake content provider and a camera shadow supply contacts, gallery images and
 * photos.
 */
package com.renmeza.newrongzizulin.credit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.renmeza.newrongzizulin.AppTestBase;
import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.ident.AuthenTicateActivity;
import com.renmeza.newrongzizulin.activity.ident.VIP_BankCardActivity;
import com.renmeza.newrongzizulin.activity.ident.VIP_BaseInfoActivity;
import com.renmeza.newrongzizulin.activity.ident.VIP_ContactsActivity;
import com.renmeza.newrongzizulin.constant.Constants;
import com.renmeza.newrongzizulin.model.User;
import com.renmeza.newrongzizulin.rongzizulin.CheckActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewCreditActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewCreditChoseActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_SesameActivity;
import com.renmeza.newrongzizulin.utils.BaseCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import branevel.com.lmzx_android_sdk_v10.bean.MessageEvent;
import branevel.com.lmzx_android_sdk_v10.commom.Agree;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Credit verification: the item lists, each item's screen, the SDK flow and the review submit. */
public class CreditTest extends AppTestBase {
    /**
     * The stub store's record for the logged-in user; tests mark items done or prefill data here
     * and later assert what the app submitted.
     */
    private Store.User user;
    /**
     * Access token of the logged-in user, expected as a query parameter in web-item URLs and raw
     * backend posts.
     */
    private String token;

    /** The phone's contacts and gallery: one contact (id 7) and one picture. */
    public static class Phone extends FakeProvider {
        /**
         * Set by a test before the provider is registered, because Robolectric builds the provider
         * instance itself; null when only contacts are queried.
         */
        static File picture;

        /**
         * Returns a cursor with the caller's projection, so each row must have as many values as
         * there are projected columns, or MatrixCursor rejects it.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // Gallery lookups get one row holding the picture's file path.
            if (uri.getAuthority().equals("pictures")) {
                c.addRow(new Object[]{picture.getPath()});
            } else if (args == null || args[0].equals("7")) {
                // Two values: the phone number and then the display name, in the order the
                // contacts screen reads them.
                c.addRow(new Object[]{"13912345678", "张三"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image, whatever it points to.
            return "image/png";
        }
    }

    @Before
    public void logIn() throws Exception {
        storeConfig();
        // Builds a phone number that no earlier user in the store has, e.g. with 3 users stored it
        // logs in as 13800131003.
        user = loginAs("1380013" + (1000 + server.store.users.size()));
        token = GlobalConfig.getUser().getAccess_token();
        // Granted up front so the camera and storage permission requests never stop a screen.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ---- helpers ----

    private static final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

    /**
     * Loads the activity class named in the intent and runs it through setup (create, start,
     * resume, visible), then records its controller so resume() can drive it later.
     */
    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent).setup();
            controllers.put(ac.get(), ac);
            return ac.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the app's own router, so the test reaches the same activity and extras that a route
     * name yields in the app.
     */
    private static Activity route(String name) {
        return open(RouteBase.getInten(RuntimeEnvironment.getApplication(), name));
    }

    /** Taps the row or button that shows this text. */
    private static void tap(View root, String text) {
        // The text must be shown inside some clickable ancestor; the loop climbs until it finds
        // one, since labels inside rows are usually not clickable themselves.
        View v = find(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Looks in the most recently shown dialog only, so the dialog must be open and on top.
     */
    private static void tapInDialog(String text) {
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Used to tell that an asynchronously filled list has arrived before its rows are tapped or
     * counted.
     */
    private static void waitForRow(Activity a, String text) {
        waitFor("row " + text, () -> find(decor(a), text) != null);
    }

    /** Taps a view; the looper runs first, as between two real taps (ButterKnife ignores a tap in the same frame). */
    /** Waits until the backend holds n uploads and the app has taken the reply (its loading tip is gone). */
    private static void waitUploaded(int n) {
        // Both parts matter: the count must be exactly n, and the loading dialog must be gone so
        // the app has stored the returned URL before the next step uses it.
        waitFor("upload " + n, () -> server.store.uploads.size() == n && !com.renmeza.newrongzizulin.Base.newGsonRequest.BasetipDialog.isShowing());
    }

    /**
     * Each validation step clicks submit and waits for the tip naming the first missing input,
     * which also proves the order of the checks.
     */
    private static void submitExpect(Activity a, int button, String tip) {
        click(a, button);
        waitForTip(tip);
    }

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR4nGP8z8DAwMDAxMDAwMDAAAANHQEDasKb6QAAAABJRU5ErkJggg==";

    /**
     * Writes the fixed image into the cache directory under the given name, replacing any earlier
     * file of that name.
     */
    private static File png(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(java.util.Base64.getDecoder().decode(PNG));
        }
        return f;
    }

    /**
     * The "查看更多认证项" row comes after the items, so waiting for it means the item list has loaded.
     */
    private Activity creditList() {
        Activity list = route("授信认证");
        waitForRow(list, "查看更多认证项");
        return list;
    }

    /**
     * Pausing then resuming triggers the screen's onResume reload; the activity must have been
     * opened through open(), or no controller is found.
     */
    private static void resume(Activity a) {
        controllers.get(a).pause().resume();
    }

    // ---- jobs ----

    @Test
    public void creditListShowsRequiredItemsStatusAndOpensThem() {
        // Marked done before the list loads, so base info should be the single "已认证" row and the
        // other four required items "未认证".
        user.done.add(5);
        Activity list = creditList();
        List<String> t = texts(decor(list));
        assertTrue(t.containsAll(Arrays.asList("信用认证", "身份证", "基本信息", "紧急联系人", "银行卡", "淘宝", "查看更多认证项")));
        assertFalse(t.contains("芝麻信用"));
        assertEquals(1, t.stream().filter("已认证"::equals).count());
        assertEquals(4, t.stream().filter("未认证"::equals).count());
        // A finished item only shows a tip and starts no screen, while an unfinished one opens its
        // screen with the row title as an extra.
        tap(decor(list), "基本信息");
        waitForTip("你已经完成这项认证");
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        tap(decor(list), "紧急联系人");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(VIP_ContactsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("紧急联系人", next.getStringExtra("title"));
        tap(decor(list), "查看更多认证项");
        assertEquals(ZL_NewCreditChoseActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionalListShowsOnlyOptionalItemsAndOpensThem() {
        // The optional list must not repeat required items or the "more" row, and its items open
        // native screens or a web page.
        Activity chose = route("授信可选认证");
        waitForRow(chose, "芝麻信用");
        List<String> t = texts(decor(chose));
        assertTrue(t.containsAll(Arrays.asList("运营商", "学信网")));
        assertFalse(t.contains("身份证") || t.contains("淘宝") || t.contains("查看更多认证项"));
        tap(decor(chose), "芝麻信用");
        assertEquals(ZL_SesameActivity.class.getName(), shadowOf(chose).getNextStartedActivity().getComponent().getClassName());
        tap(decor(chose), "学信网");
        ShadowActivity.IntentForResult web = shadowOf(chose).getNextStartedActivityForResult();
        assertEquals(BaseWebActivity.class.getName(), web.intent.getComponent().getClassName());
        // The web page is started for a result with a URL built from the host, a per-item page
        // path and the access token.
        assertEquals(server.host() + "/credit/20.html?access_token=" + token, web.intent.getStringExtra("url"));
    }

    @Test
    public void webItemOpensCarrierPageWithTokenAndBackendMarksItDone() throws Exception {
        Activity chose = route("授信可选认证");
        waitForRow(chose, "运营商");
        tap(decor(chose), "运营商");
        // The web activity is opened from the started intent so the URL its WebView loaded can be
        // read.
        Activity web = open(shadowOf(chose).getNextStartedActivity());
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.host() + "/yys/index.html?access_token=" + token, url);
        // Requests the page URL directly with a password parameter, as the page's form would, so
        // the stub backend marks the carrier item done.
        new java.net.URL(url + "&pwd=123456").openStream().close();
        // The list only picks up the new status after reloading on resume.
        resume(chose);
        waitFor("运营商 done", () -> texts(decor(chose)).contains("已认证"));
        tap(decor(chose), "运营商");
        waitForTip("你已经完成这项认证");
    }

    @Test
    public void idCardPhotosUploadChecksInOrderAndSubmit() throws Exception {
        Activity id = open(RouteBase.getInten(RuntimeEnvironment.getApplication(), "身份证认证").putExtra("title", "身份证"));
        assertTrue(texts(decor(id)).contains("身份证"));
        // With nothing filled in, the first check is the front photo.
        submitExpect(id, R.id.btn_idcard_submit, "请上传正面身份证照片!");
        int before = server.store.uploads.size();
        String[] tips = {"请上传反面身份证照片!", "请上传手持身份证照片!"};
        int[] views = {R.id.iv_idcard_font, R.id.iv_idcard_back};
        // Front then back photo: after each upload the tip moves on to the next missing photo,
        // e.g. with before = 0 the loop waits for 1 upload and then for 2.
        for (int i = 0; i < 2; i++) {
            click(id, views[i]);
            ShadowActivity.IntentForResult cam = shadowOf(id).getNextStartedActivityForResult();
            assertEquals(BaseCameraActivity.class.getName(), cam.intent.getComponent().getClassName());
            File photo = png("side" + i + ".png");
            // Delivers the camera screen's result, a file path extra, straight to
            // onActivityResult, as the camera screen would on return.
            shadowOf(id).callOnActivityResult(cam.requestCode, Activity.RESULT_OK, new Intent().putExtra(Constants.IntentKeyFilePath, photo.getPath()));
            int n = before + i + 1;
            waitUploaded(n);
            submitExpect(id, R.id.btn_idcard_submit, tips[i]);
        }
        click(id, R.id.iv_idcard_hold);
        // The hand-held photo goes through the system capture intent rather than the app's camera
        // screen.
        Intent capture = shadowOf(id).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's last segment names the file under cache/images; the test puts the image
        // there before replying, because the capture result itself carries no data.
        File held = new File(new File(id.getCacheDir(), "images"), out.getLastPathSegment());
        png("held.png").renameTo(held);
        // Null result data: the app must read the photo from the output URI it passed.
        shadowOf(id).receiveResult(capture, Activity.RESULT_OK, null);
        waitUploaded(before + 3);
        // After all three photos, the text fields are checked in order: name, ID number, card
        // number, then bank.
        submitExpect(id, R.id.btn_idcard_submit, "请输入姓名!");
        type(id, R.id.et_baseinfo_name, "张三");
        submitExpect(id, R.id.btn_idcard_submit, "请输入身份证号！");
        type(id, R.id.et_baseinfo_sfz, "110101199001011234");
        submitExpect(id, R.id.btn_idcard_submit, "请输入银行卡号！");
        type(id, R.id.et_authenticate_name_card, "6222020200112233445");
        submitExpect(id, R.id.btn_idcard_submit, "请选择开户行！");
        // This view opens the bank chooser dialog.
        click(id, R.id.back_view);
        assertTrue(dialogTexts().containsAll(Arrays.asList("中国工商银行", "招商银行")));
        tapInDialog("招商银行");
        submitExpect(id, R.id.btn_idcard_submit, "提交成功");
        assertTrue(id.isFinishing());
        assertTrue(user.done.contains(4));
        assertEquals("招商银行", user.baseInfo.bank_name);
        // The third upload of this test, the hand-held photo, is what the backend stores as the
        // face image.
        assertEquals(server.store.uploads.get(before + 2).url, user.idImg.get("face"));
    }

    @Test
    public void idScreensPrefillWhatTheBackendHoldsAndSendTheBankShown() {
        List<String> sent = new java.util.ArrayList<>();
        // Records every body queued for the ID submit endpoint, URL-decoded, so the bank name
        // actually sent can be counted.
        com.renmeza.newrongzizulin.MyApp.volleyQueue.addRequestEventListener((r, e) -> {
            if (e == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED && r.getUrl().endsWith("v1/zl_authentication")) {
                try {
                    sent.add(java.net.URLDecoder.decode(new String(r.getBody(), "UTF-8"), "UTF-8"));
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
        user.baseInfo.name = "张三";
        user.baseInfo.sfz = "110101199001011234";
        user.baseInfo.bank = "6222020200112233445";
        user.baseInfo.bank_name = "招商银行";
        // Both ID screens get the same two rounds, each with a fresh image map so the first round
        // starts with only the front photo.
        for (String screen : new String[]{"身份证认证", "新身份证认证"}) {
            user.idImg = new java.util.HashMap<>();
            user.idImg.put("sfz_front", server.host() + "/upload/1.png");
            Activity front = route(screen);
            // The bank name appearing shows the screen has filled its fields from the backend.
            waitFor("prefill", () -> texts(decor(front)).contains("招商银行"));
            // With only the front photo stored, the prefilled screen still asks for the back
            // photo, so it keeps the missing ones missing.
            submitExpect(front, R.id.btn_idcard_submit, "请上传反面身份证照片!");
            user.idImg.put("sfz_back", server.host() + "/upload/2.png");
            user.idImg.put("face", server.host() + "/upload/3.png");
            Activity all = route(screen);
            waitFor("prefill", () -> texts(decor(all)).contains("招商银行"));
            // With all photos and fields held by the backend, submitting succeeds with no input
            // from the test.
            submitExpect(all, R.id.btn_idcard_submit, "提交成功");
        }
        // Two bodies, one per screen, must carry the prefilled bank name.
        assertEquals(2, sent.stream().filter(b -> b.contains("bank_name=招商银行")).count());
    }

    @Test
    public void baseInfoChecksInOrderSubmitsAndComesBackPrefilled() {
        Activity list = creditList();
        tap(decor(list), "基本信息");
        Activity info = open(shadowOf(list).getNextStartedActivity());
        int submit = R.id.btn_bankcardbind_comit;
        // Checks run in this order: education, marital status, WeChat id, QQ number, residence
        // region, then street address.
        submitExpect(info, submit, "请选择学历！");
        click(info, R.id.base_xueli_item);
        tapInDialog("本科");
        submitExpect(info, submit, "请选择婚姻状况！");
        click(info, R.id.base_hunying_item);
        tapInDialog("未婚");
        submitExpect(info, submit, "请输入微信号！");
        type(info, R.id.et_baseinfo_weixin, "wx_zhang");
        submitExpect(info, submit, "请输入QQ号！");
        type(info, R.id.et_baseinfo_qq, "123456");
        submitExpect(info, submit, "请选择您的居住地址！");
        click(info, R.id.base_juzhudi_item);
        assertTrue(dialogTexts().contains("城市选择"));
        // The region list is parsed off the main thread; until a district shows, reopenPicker
        // closes the dialog and opens it again, returning false so waiting goes on.
        waitFor("province.json", () -> dialogTexts().contains("东城区") || reopenPicker(info));
        tapInDialog("确定");
        submitExpect(info, submit, "请输入您的详细地址！");
        type(info, R.id.et_baseinfo_address, "长安街1号");
        submitExpect(info, submit, "提交成功");
        assertTrue(info.isFinishing());
        // The confirmed picker with its first entries selected is saved as province, city and
        // district.
        assertEquals(Arrays.asList("北京市", "北京市", "东城区"), user.baseInfo.family_prefix);
        resume(list);
        waitFor("item 5 done", () -> texts(decor(list)).contains("已认证"));
        Activity again = open(new Intent(list, VIP_BaseInfoActivity.class));
        // Reopening the screen shows every saved value, the region joined with leading spaces.
        waitFor("prefill", () -> texts(decor(again)).containsAll(Arrays.asList("本科", "未婚", "123456", "wx_zhang", "长安街1号", " 北京市 北京市 东城区")));
    }

    /**
     * Always returns false so it can sit in a wait condition only for its side effect.
     */
    private static boolean reopenPicker(Activity info) {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        click(info, R.id.base_juzhudi_item);
        return false;
    }

    @Test
    public void regionPickerWaitsUntilTheRegionsAreRead() {
        // Tapped as soon as the screen is made, before the parse thread has reported back.
        Activity info = Robolectric.buildActivity(VIP_BaseInfoActivity.class).create().get();
        // Only create() has run, so the parse has not reported yet and the picker must show a
        // loading dialog instead of an empty list.
        click(info, R.id.base_juzhudi_item);
        assertTrue(dialogTexts().contains("加载中"));
    }

    @Test
    public void contactsPickRelationAndPersonThenSubmit() {
        Phone.picture = null;
        // Registers the fake provider under the contacts authority, so the picked contact resolves
        // to the row for id 7.
        Robolectric.setupContentProvider(Phone.class, android.provider.ContactsContract.AUTHORITY);
        Activity list = creditList();
        tap(decor(list), "紧急联系人");
        Activity c = open(shadowOf(list).getNextStartedActivity());
        assertTrue(texts(decor(c)).contains("紧急联系人"));
        submitExpect(c, R.id.contacts_submit, "请选择关系");
        click(c, R.id.contacts_relation);
        List<String> relations = dialogTexts();
        // Exactly one "父亲" entry, so the relation list holds no duplicates.
        assertEquals(1, relations.stream().filter("父亲"::equals).count());
        assertTrue(relations.containsAll(Arrays.asList("母亲", "配偶", "其他")));
        tapInDialog("配偶");
        submitExpect(c, R.id.contacts_submit, "请选择联系人");
        click(c, R.id.contacts_person);
        ShadowActivity.IntentForResult pick = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(c).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "7")));
        assertTrue(texts(decor(c)).contains("张三 13912345678"));
        submitExpect(c, R.id.contacts_submit, "提交成功");
        assertTrue(c.isFinishing());
        assertTrue(user.done.contains(6));
        // The backend stores the code the app sends for the chosen relation, not its label.
        assertEquals("99", user.contacts.get(0).get("relation"));
        assertTrue(user.contacts.get(0).get("phonebook").contains("张三"));
    }

    @Test
    public void bankCardChecksAndBinds() {
        Activity list = creditList();
        tap(decor(list), "银行卡");
        Activity bank = open(shadowOf(list).getNextStartedActivity());
        assertEquals(VIP_BankCardActivity.class, bank.getClass());
        assertTrue(texts(decor(bank)).contains("银行卡"));
        submitExpect(bank, R.id.btn_bankcardbind_comit, "请填写银行卡号码！");
        // Contains letters, so the app rejects it and the backend is never told.
        type(bank, R.id.tv_bankcardbind_bankcardnumber, "12ab");
        submitExpect(bank, R.id.btn_bankcardbind_comit, "银行卡号不正确");
        assertFalse(user.done.contains(31));
        type(bank, R.id.tv_bankcardbind_bankcardnumber, "6222020200112233445");
        submitExpect(bank, R.id.btn_bankcardbind_comit, "提交成功");
        assertTrue(bank.isFinishing());
        assertTrue(user.done.contains(31));
        assertEquals("6222020200112233445", user.baseInfo.bank);
    }

    @Test
    public void sesameNeedsScoreAndImageThenSubmits() throws Exception {
        Phone.picture = png("zmxy.png");
        // The gallery picture is served through the "pictures" authority, answered by the same
        // fake provider.
        Robolectric.setupContentProvider(Phone.class, "pictures");
        Activity s = open(RouteBase.getInten(RuntimeEnvironment.getApplication(), "芝麻信用"));
        assertTrue(texts(decor(s)).contains("芝麻信用"));
        submitExpect(s, R.id.btn_zlsesame_commit, "请输入芝麻信用分");
        type(s, R.id.et_zlsesame_zhima, "700");
        submitExpect(s, R.id.btn_zlsesame_commit, "请上传芝麻信用分证明");
        click(s, R.id.iv_zlsesame_chuanma);
        ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(1002, pick.requestCode);
        Uri picked = Uri.parse("content://pictures/1");
        // Lets the content resolver open the picked URI as the image file.
        shadowOf(s.getContentResolver()).registerInputStream(picked, new java.io.FileInputStream(Phone.picture));
        int before = server.store.uploads.size();
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitUploaded(before + 1);
        // With the image present, a two-digit score now fails the score check instead of the empty
        // check.
        type(s, R.id.et_zlsesame_zhima, "70");
        submitExpect(s, R.id.btn_zlsesame_commit, "请输入正确的芝麻信用分");
        type(s, R.id.et_zlsesame_zhima, "700");
        submitExpect(s, R.id.btn_zlsesame_commit, "提交成功");
        assertTrue(s.isFinishing());
        assertTrue(user.done.contains(18));
        // The score proof saved by the backend is the URL of this test's only upload.
        assertEquals(server.store.uploads.get(before).url, user.zmxyImg);
    }

    @Test
    public void submitForReviewNeedsRequiredItemsThenOpensCheckScreen() {
        Activity list = creditList();
        // With nothing done, the first missing required item is the ID card.
        submitExpect(list, R.id.btn_newcrefdit_commit, "请完成身份证认证");
        user.done.addAll(Arrays.asList(4, 5, 6));
        resume(list);
        // Waits for the reload to show the three new statuses, so the next submit is checked
        // against fresh data.
        waitFor("3 done", () -> texts(decor(list)).stream().filter("已认证"::equals).count() == 3);
        submitExpect(list, R.id.btn_newcrefdit_commit, "请完成银行卡认证");
        // A rejected submit must not have added a review record.
        assertTrue(user.progress.isEmpty());
        user.done.add(31);
        resume(list);
        waitFor("4 done", () -> texts(decor(list)).stream().filter("已认证"::equals).count() == 4);
        submitExpect(list, R.id.btn_newcrefdit_commit, "提交成功");
        assertTrue(user.is_check);
        assertEquals(1, user.progress.size());
        assertTrue(list.isFinishing());
        // The check screen was started for a result, and the test opens it from that intent.
        Activity check = open(shadowOf(list).getNextStartedActivityForResult().intent);
        assertEquals(CheckActivity.class, check.getClass());
        click(check, R.id.btn_check_qq);
        String qq = shadowOf(check).getNextStartedActivity().getData().toString();
        // Either of two numbers is accepted, so the app's choice between them may vary.
        assertTrue(qq, qq.matches("mqqwpa://im/chat\\?chat_type=wpa&uin=(800012345|800067890)"));
        // From here Robolectric only resolves intents to registered activities, so the chat URI
        // has no handler and the app must show its not-installed tip.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        submitExpect(check, R.id.btn_check_qq, "未安装QQ");
        click(check, R.id.btn_check_back);
        // Going back returns RESULT_OK to the list that started the check screen.
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertTrue(check.isFinishing());
    }

    @Test
    public void taobaoThroughSdkSignsStartsAndBackendCallbackMarksDone() throws Exception {
        Activity list = creditList();
        // Reads the list screen's static SDK token by reflection and waits until the backend has
        // issued it, since the item can only start once the token exists.
        java.lang.reflect.Field tokens = ZL_NewCreditActivity.class.getDeclaredField("sdAccessToken");
        tokens.setAccessible(true);
        waitFor("sd token", () -> {
            try {
                return server.store.sdTokens.containsKey((String) tokens.get(null));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        tap(decor(list), "淘宝");
        // Tapping the SDK item opens the SDK's agreement screen for that item type.
        Intent agree = shadowOf(list).getNextStartedActivity();
        assertEquals(Agree.class.getName(), agree.getComponent().getClassName());
        assertEquals("taobao", agree.getStringExtra("agree"));
        // The stub SDK finishes a task for this user and calls the backend back, which marks the
        // item done.
        waitFor("task done", () -> server.store.tasks.values().stream().anyMatch(t -> t.done && t.type.equals("taobao") && t.user == user));
        assertTrue(user.done.contains(12));
        resume(list);
        waitFor("淘宝 done", () -> texts(decor(list)).contains("已认证"));
        tap(decor(list), "淘宝");
        waitForTip("你已经完成这项认证");
    }

    @Test
    public void sdkTaskReportedWithoutTheSdTokenStartsNothing() {
        User expired = GlobalConfig.getUser();
        // With an expired access token the list cannot obtain an SDK token.
        expired.setAccess_token("expired");
        GlobalConfig.setUser(expired);
        ZL_NewCreditActivity list = (ZL_NewCreditActivity) route("授信认证");
        waitFor("replies", AppTestBase::networkQuiet);
        int tasks = server.store.tasks.size();
        // Feeds an SDK task event straight to the screen's event handler; with no SDK token no
        // task may be created.
        list.messageData(new MessageEvent("1", 3, "lmzx-3-" + user.id));
        waitFor("replies", AppTestBase::networkQuiet);
        assertEquals(tasks, server.store.tasks.size());
    }

    /** The device's camera: Robolectric's takes an empty picture, this one a small image. */
    @org.robolectric.annotation.Implements(android.hardware.Camera.class)
    public static class PictureCamera extends org.robolectric.shadows.ShadowCamera {
        @org.robolectric.annotation.Implementation
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter, android.hardware.Camera.PictureCallback raw,
                                   android.hardware.Camera.PictureCallback jpeg) {
            // Hands the fixed image to the JPEG callback, so the camera screen saves a real image
            // file.
            jpeg.onPictureTaken(java.util.Base64.getDecoder().decode(PNG), null);
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = PictureCamera.class)
    public void newIdScreenTakesPhotosThroughTheCameraScreen() throws Exception {
        // Registers two cameras with facing 0 and 1, back and front, so the camera screen finds
        // both.
        for (int i = 0; i < 2; i++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = i;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(i, info);
        }
        Activity id = route("新身份证认证");
        assertTrue(texts(decor(id)).contains("新身份证认证"));
        click(id, R.id.iv_idcard_hold);
        ShadowActivity.IntentForResult cam = shadowOf(id).getNextStartedActivityForResult();
        assertEquals(BaseCameraActivity.class.getName(), cam.intent.getComponent().getClassName());
        assertEquals(97, cam.intent.getIntExtra("img_type", 0));
        // Runs the camera screen with the exact intent the ID screen sent, then presses its
        // shutter.
        BaseCameraActivity camera = Robolectric.buildActivity(BaseCameraActivity.class, cam.intent).setup().get();
        click(camera, R.id.btn_camera_shutter);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent shot = shadowOf(camera).getResultIntent();
        assertTrue(new File(shot.getStringExtra(Constants.IntentKeyFilePath)).isFile());
        int before = server.store.uploads.size();
        shadowOf(id).callOnActivityResult(cam.requestCode, Activity.RESULT_OK, shot);
        waitUploaded(before + 1);
        byte[] held = server.store.uploads.get(before).bytes;
        // The uploaded image must decode to a width of 1000, so the upload path resizes the small
        // photo first.
        assertEquals(1000, android.graphics.BitmapFactory.decodeByteArray(held, 0, held.length).getWidth());
        // Only the hand-held photo is set, so the front photo is still the first missing input.
        submitExpect(id, R.id.btn_idcard_submit, "请上传正面身份证照片!");
    }

    /**
     * Posts a form straight to the backend, skipping the app, and returns the whole reply body, or
     * the error body for status 400 and above.
     */
    private String post(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.apiBase() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // The \A delimiter makes Scanner return the whole stream as one token.
        return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void backendChecksTheRulesItself() throws Exception {
        String t = "access_token=" + token;
        // The backend repeats each client-side rule on its own, starting with login.
        assertTrue(post("v1/itemsnew", "").contains("请先登录"));
        assertTrue(post("v1/recheck", t).contains("请完成身份证认证"));
        user.done.addAll(Arrays.asList(4, 5, 6, 31));
        assertTrue(post("v1/recheck", t).contains("\"success\":true"));
        assertTrue(post("v1/zl_authentication", t + "&sfz_front=a&sfz_back=b&face=c&name=x&sfz=12345&bank_no=6222020200112233445&bank_name=x")
                .contains("身份证号码不正确"));
        assertTrue(post("v1/contacts", t + "&relation=0&name=x&mobile=13912345678").contains("请选择关系"));
        assertTrue(post("v1/zmxy-img", t + "&zmxy=700").contains("请上传芝麻信用分证明"));
        // None of the refused posts may have stored data or marked an item done.
        assertTrue(user.contacts.isEmpty() && user.zmxyImg == null && !user.done.contains(18));
        post("Collect_h/start", "access_token=x&task_id=t1&type=taobao&callbackurl=" + server.apiBase() + "v2/limu/notify");
        // A start request with an unknown token creates no task, so a callback for that task id is
        // refused.
        assertTrue(server.store.tasks.isEmpty());
        assertTrue(post("v2/limu/notify", "task_id=t1&sign=x").contains("任务不存在"));
        assertFalse(user.done.contains(12));
    }

    @Test
    public void loggedOutCreditListShowsTheBackendMessage() {
        // Logged out, the list asks for no SDK token and both the load and the submit show the
        // backend's login message.
        GlobalConfig.setLogin(false);
        int sd = server.store.sdTokens.size();
        Activity list = route("授信认证");
        waitForTip("请先登录");
        assertEquals(sd, server.store.sdTokens.size());
        submitExpect(list, R.id.btn_newcrefdit_commit, "请先登录");
    }
}
