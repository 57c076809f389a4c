/*
 * Covers the 我的 tab of MainActivity and the screens it opens. Each test logs in or stays logged
 * out, opens the tab through openMe, and waits for labels filled from the server. It then taps
 * rows or views and checks each started intent by class or action. Follow-up screens are built
 * from the recorded intents, and results go back to main through receiveResult, so the tab's
 * reaction to bank binding and avatar cropping is seen. Server-side user fields are changed while
 * holding the store's lock. The avatar tests answer the pick or capture, crop and upload requests
 * one by one.
 */
package com.renmeza.newrongzizulin.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeza.newrongzizulin.AppTestBase;
import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.ident.VIP_BankCardActivity;
import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.activity.order.VIP_ScheduleActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_LoginActivity;
import com.renmeza.newrongzizulin.activity.setting.HelperActivity;
import com.renmeza.newrongzizulin.activity.setting.SettingActivity;
import com.renmeza.newrongzizulin.model.User;
import com.renmeza.newrongzizulin.rongzizulin.FeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends AppTestBase {
    /**
     * Set by openMe or by the test itself, and read by label, tapRow, nextStarted and the avatar
     * helpers, so those helpers only work after it is set.
     */
    private MainActivity main;

    /** The device's media store as an app targeting SDK 28 sees it: it takes a file path on insert. */
    public static class LegacyMediaStore extends FakeProvider {
        /**
         * Static so the camera test can read it after Robolectric's own provider instance has
         * handled the insert; it is never cleared between tests.
         */
        static String inserted;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values.getAsString(MediaStore.Images.Media.DATA);
            // The returned uri is the given one with id 1 appended.
            return ContentUris.withAppendedId(uri, 1);
        }
    }

    /**
     * Sets the name both on the server user and in the app's stored user. The avatar points at the
     * server's /img/avatar.png, which loads as the 48-wide image the tests first wait for.
     */
    private Store.User login(String mobile, String name) {
        Store.User u = loginAs(mobile);
        u.name = name;
        // The stored user is read, changed and stored again so the tab picks up the new name and
        // avatar when it starts.
        User user = GlobalConfig.getUser();
        user.setName(name);
        user.setAvatar(server.host() + "/img/avatar.png");
        GlobalConfig.setUser(user);
        return u;
    }

    /** Starts the app and opens the 我的 tab. */
    private View openMe() {
        main = Robolectric.setupActivity(MainActivity.class);
        waitFor("home", () -> main.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        // me_list only exists after page 3, the 我的 page, has created its view.
        waitFor("me", () -> main.findViewById(R.id.me_list) != null);
        return main.findViewById(R.id.pzv);
    }

    private String label(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void tapRow(String name) {
        // Rows are found by their text, then the search climbs parents up to the rl_lefttextitem
        // row, because the tap is sent to that row rather than to its label.
        View v = find(main.findViewById(R.id.me_list), name);
        while (v.getId() != R.id.rl_lefttextitem) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static void click(View v) {
        // Idling the main looper lets anything the click posted run before the next assertion.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Read from the application so starts from any activity or fragment are seen; each call
        // consumes one recorded intent and fails if there is none.
        Intent i = shadowOf(main.getApplication()).getNextStartedActivity();
        assertTrue("nothing started", i != null);
        return i;
    }

    private void assertStarts(Class<?> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    /** Waits for the header picture to be a loaded image of the given width (Picasso batches its results on the clock). */
    private void waitForAvatar(int width) {
        ImageView icon = main.findViewById(R.id.icon);
        // Each poll idles the looper by 50 ms so batched results get through. A drawable whose
        // class is exactly BitmapDrawable is rejected; only a subclass holding a bitmap of the
        // given width passes.
        waitFor("avatar " + width, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return icon.getDrawable() instanceof BitmapDrawable && !icon.getDrawable().getClass().equals(BitmapDrawable.class)
                    && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == width;
        });
    }

    @Test
    public void headerShowsStoredUser() {
        login("13800000001", "张三");
        View me = openMe();
        // The header shows both the mobile number and the stored name.
        waitFor("header", () -> texts(me).contains("13800000001") && texts(me).contains("张三"));
        waitForAvatar(48);
    }

    @Test
    public void loggedOutHeaderLabelsAndGates() {
        View me = openMe();
        // The expected labels are compared as shown, the first one including its trailing space.
        waitFor("logged out", () -> texts(me).containsAll(Arrays.asList("去登录 ", "Hi,等你好久了", "无可用优惠券", "未绑定")));
        // Each of these four views, and then each of the two rows, starts the login screen while
        // no one is logged in; each start is consumed by assertStarts.
        for (int id : new int[]{R.id.ll_page_mine_cupon, R.id.ll_page_mine_bakncard, R.id.icon, R.id.user_text}) {
            click(main.findViewById(id));
            assertStarts(VIP_LoginActivity.class);
        }
        for (String row : new String[]{"审核进度", "意见反馈"}) {
            tapRow(row);
            assertStarts(VIP_LoginActivity.class);
        }
    }

    @Test
    public void infoReplyAfterHomeClosesIsDropped() {
        login("13800000008", "");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        // Waiting until the network is quiet ensures the first info reply is already in before the
        // lifecycle steps.
        waitFor("me", () -> main.findViewById(R.id.me_list) != null && networkQuiet());
        // The resume and the destroy run while the store's lock is held, so any reply that needs
        // the store can only arrive after home is destroyed. The test then just waits for the
        // network to go quiet.
        synchronized (server.store) {
            home.pause().resume();
            home.pause().stop().destroy();
        }
        waitFor("replies", AppTestBase::networkQuiet);
    }

    @Test
    public void labelsFromBackend() {
        Store.User u = login("13800000002", "");
        synchronized (server.store) {
            // A coupon label set on the server replaces the default one on the tab.
            u.coupon = "暂无优惠券";
        }
        openMe();
        waitFor("labels", () -> label(R.id.tv_page_mine_cupon).equals("暂无优惠券") && label(R.id.tv_page_mine_bakncard).equals("未绑定"));
        // With this backend label, user_status is hidden and the coupon row starts nothing.
        assertEquals(View.GONE, main.findViewById(R.id.user_status).getVisibility());
        click(main.findViewById(R.id.ll_page_mine_cupon));
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }

    @Test
    public void couponRowOpensCouponPage() throws Exception {
        login("13800000003", "");
        openMe();
        // 新人租金券1张 is what a new user gets without any server-side change.
        waitFor("coupon", () -> label(R.id.tv_page_mine_cupon).equals("新人租金券1张"));
        click(main.findViewById(R.id.ll_page_mine_cupon));
        Intent web = nextStarted();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        // The coupon URL is built on the host, not the API base, with the access token as its
        // query.
        String url = server.host() + "/coupon/index.html?access_token=" + GlobalConfig.getUser().getAccess_token();
        assertEquals(url, web.getStringExtra("url"));
        BaseWebActivity page = Robolectric.buildActivity(BaseWebActivity.class, web).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes Scanner read the whole stream as one token, so the page body
            // must name the coupon.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("新人租金券1张"));
        }
    }

    @Test
    public void bankCardBindsAndMeShowsBound() {
        Store.User u = login("13800000004", "李四");
        // Giving the server user a name and an ID number lets the bank screen show them prefilled.
        synchronized (server.store) {
            u.baseInfo.name = "李四";
            u.baseInfo.sfz = "110101199001011234";
        }
        openMe();
        waitFor("unbound", () -> label(R.id.tv_page_mine_bakncard).equals("未绑定"));
        click(main.findViewById(R.id.ll_page_mine_bakncard));
        Intent bankIntent = nextStarted();
        VIP_BankCardActivity bank = Robolectric.buildActivity(VIP_BankCardActivity.class, bankIntent).setup().get();
        View root = bank.getWindow().getDecorView();
        assertTrue(texts(root).contains("银行卡绑定"));
        waitFor("base info", () -> texts(root).containsAll(Arrays.asList("李四", "110101199001011234")));
        // An empty number gives the fill-in tip; a short number gives the invalid tip and leaves
        // the screen open.
        bank.findViewById(R.id.btn_bankcardbind_comit).performClick();
        waitForTip("请填写银行卡号码！");
        ((EditText) bank.findViewById(R.id.tv_bankcardbind_bankcardnumber)).setText("6222 02");
        bank.findViewById(R.id.btn_bankcardbind_comit).performClick();
        waitForTip("银行卡号不正确");
        assertFalse(bank.isFinishing());
        ((EditText) bank.findViewById(R.id.tv_bankcardbind_bankcardnumber)).setText("6222 0212 3456 7890");
        bank.findViewById(R.id.btn_bankcardbind_comit).performClick();
        // A full number with spaces is accepted, and the server stores it with the spaces removed.
        waitForTip("提交成功");
        assertTrue(bank.isFinishing());
        synchronized (server.store) {
            assertEquals("6222021234567890", u.baseInfo.bank);
        }
        // Even when the result is delivered as canceled, the tab reloads and shows 已绑定, so its
        // refresh does not depend on the result code.
        shadowOf(main).receiveResult(bankIntent, Activity.RESULT_CANCELED, null);
        waitFor("bound", () -> label(R.id.tv_page_mine_bakncard).equals("已绑定"));
    }

    private File image(File f, int side) throws Exception {
        // Parent folders are created first so the PNG, a blank square of side by side pixels, can
        // be written to any path.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private Dialog tapAvatar() {
        // Camera and storage permissions are granted before the tap so it reaches the three-choice
        // photo sheet.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main.findViewById(R.id.icon));
        assertTrue(dialogTexts().containsAll(Arrays.asList("拍照", "相册", "取消")));
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the crop request with a square image and waits for the upload and the new avatar. */
    private void cropAndUpload(Store.User u, int side) throws Exception {
        Intent crop = nextStarted();
        // The crop is an intent with the CROP action whose EXTRA_OUTPUT uri names the file the
        // result is read from; an image of side pixels is written there before reporting success.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        image(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), side);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitForTip("修改成功");
        waitFor("avatar recorded", () -> {
            synchronized (server.store) {
                // The server user's avatar must become the URL of the newest upload, and the app's
                // stored user must match it.
                return u.avatar != null && u.avatar.equals(server.store.uploads.get(server.store.uploads.size() - 1).url);
            }
        });
        assertEquals(u.avatar, GlobalConfig.getUser().getAvatar());
        waitForAvatar(side);
    }

    @Test
    public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
        Store.User u = login("13800000005", "");
        openMe();
        waitForAvatar(48);
        click(tapAvatar().findViewById(R.id.choosePhoto));
        Intent chooser = nextStarted();
        // The gallery request is wrapped in a chooser whose EXTRA_INTENT carries ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.fromFile(image(new File(main.getCacheDir(), "picked.png"), 100));
        // Answering the chooser with the picked file makes the app start a crop, which is answered
        // next.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // a crop that wrote no image (the decoder gives none) uploads nothing; the next pick is cropped and uploaded
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // This answers that crop without writing any output, so no upload starts and the uploading
        // dialog never appears.
        shadowOf(main).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent());
        assertFalse(dialogTexts().contains("正在上传，请稍后"));
        // A second pick goes through the same steps, and cropAndUpload answers its crop with a
        // 64-pixel image.
        click(tapAvatar().findViewById(R.id.choosePhoto));
        shadowOf(main).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(picked));
        cropAndUpload(u, 64);
    }

    @Test
    public void avatarFromCameraIsCroppedAndUploaded() throws Exception {
        Store.User u = login("13800000006", "");
        // Registering the provider under the media authority sends the camera result's insert to
        // LegacyMediaStore.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        openMe();
        waitForAvatar(48);
        ComponentName cropper = new ComponentName("test.crop", "test.crop.CropActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(cropper);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(cropper, filter);
        click(tapAvatar().findViewById(R.id.takePhoto));
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture is written to images/touxiang.png under the external cache, the file the
        // capture result is read from.
        image(new File(new File(main.getExternalCacheDir(), "images"), "touxiang.png"), 100);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        // The media insert received that file's path in its DATA value.
        assertEquals(new File(main.getExternalCacheDir(), "images/touxiang.png").getPath(), LegacyMediaStore.inserted);
        cropAndUpload(u, 72);
    }

    @Test
    public void rowsOpenTheirScreensAndCustomerService() {
        login("13800000007", "");
        openMe();
        waitFor("rows", () -> find(main.findViewById(R.id.me_list), "更多设置") != null);
        tapRow("审核进度");
        assertStarts(VIP_ScheduleActivity.class);
        tapRow("意见反馈");
        assertStarts(FeedBackActivity.class);
        tapRow("使用帮助");
        assertStarts(HelperActivity.class);
        tapRow("更多设置");
        assertStarts(SettingActivity.class);
        tapRow("联系客服");
        // The service dialog shows the hours, the phone number and the online option.
        assertTrue(dialogTexts().containsAll(Arrays.asList("周一至周日 9:00-18:00", "4008001234", "在线客服")));
        Dialog service = ShadowDialog.getLatestDialog();
        click(service.findViewById(R.id.ll_dialog2_phone));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone choice opens the dialer with the number, not a direct call.
        assertEquals("tel:4008001234", dial.getDataString());
        click(service.findViewById(R.id.ll_dialog2_kefu));
        String qq = nextStarted().getDataString();
        // The online choice uses one of two service ids; either one is accepted.
        assertTrue(qq, qq.equals("mqqwpa://im/chat?chat_type=wpa&uin=800012345") || qq.equals("mqqwpa://im/chat?chat_type=wpa&uin=800067890"));
    }
}
