/*
 * Drives account jobs through real screens built by Robolectric against the test backend. It
 * checks both the screens (tips, finishing, result codes, texts) and the backend's store. Screens
 * are chained by taking the intent the previous screen started and building that activity from it,
 * through next or start. Each test that seeds users uses its own mobile numbers, so users left in
 * the store by earlier tests of the class do not collide.
 */
package com.renmeza.newrongzizulin.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmeza.newrongzizulin.AppTestBase;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.WebViewLoadHtmlActivity;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.activity.order.VIP_ScheduleActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_ForgetActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_LoginActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_RegistActivity;
import com.renmeza.newrongzizulin.activity.setting.HelperActivity;
import com.renmeza.newrongzizulin.activity.setting.SettingActivity;
import com.renmeza.newrongzizulin.rongzizulin.FeedBackActivity;
import com.renmeza.newrongzizulin.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs through the real screens: log in, register, reset/change the password, settings, feedback, help, progress. */
public class AccountTest extends AppTestBase {

    // ---- jobs ----

    @Test
    public void logInFromMeStoresUserAndShowsMobile() {
        // The user is seeded straight into the store; the login form then signs in with the same
        // password.
        server.store.addUser("13800000001", "secret1");
        ActivityController<MainActivity> c = openMe();
        // Logged out, the 我的 tab shows 去登录; click walks up from that text to the view holding the
        // listener.
        click(c.get(), "去登录 ");
        Intent toLogin = shadowOf(c.get()).getNextStartedActivity();
        VIP_LoginActivity login = start(toLogin, VIP_LoginActivity.class);
        type(login, R.id.text_phone, "13800000001");
        type(login, R.id.text_pass, "secret1");
        login.findViewById(R.id.new_login_btn).performClick();
        waitFor("login closes", login::isFinishing);
        // The login screen finishes with result code 3, and the test hands that same code back to
        // MainActivity below.
        assertEquals(3, shadowOf(login).getResultCode());
        assertTrue(GlobalConfig.isLogin());
        assertEquals("13800000001", GlobalConfig.getUser().getMobile());
        shadowOf(c.get()).receiveResult(toLogin, 3, null);
        // The pause and resume cycle is what the test relies on to have 我的 redraw with the stored
        // user's mobile.
        c.pause().resume();
        waitFor("我的 shows mobile", () -> texts(c.get().getWindow().getDecorView()).contains("13800000001"));
    }

    @Test
    public void registerSendsCodeCreatesAccountLogsInAndClosesBoth() throws Exception {
        // Built alone, the login screen has no config unless storeConfig saves it first.
        storeConfig();
        VIP_LoginActivity login = Robolectric.buildActivity(VIP_LoginActivity.class).setup().get();
        login.findViewById(R.id.topbar_right_about_button).performClick();
        VIP_RegistActivity reg = next(login, VIP_RegistActivity.class);
        reg.findViewById(R.id.xeyi_btn).performClick();
        WebViewLoadHtmlActivity agree = next(reg, WebViewLoadHtmlActivity.class);
        assertTrue(texts(agree.findViewById(R.id.toolbar)).contains("注册协议"));
        // The agreement page url is the stored api base plus v1/content/agree.
        assertEquals(server.apiBase() + "v1/content/agree", shadowOf((WebView) agree.findViewById(R.id.webview)).getLastLoadedUrl());
        type(reg, R.id.text_phone, "13800000002");
        reg.findViewById(R.id.tv_bankcardbind_getcode).performClick();
        waitForTip("发送成功");
        TextView codeBtn = reg.findViewById(R.id.tv_bankcardbind_getcode);
        // Once a code is sent the button counts down from 60 and stops taking clicks.
        waitFor("countdown", () -> codeBtn.getText().toString().equals("60秒后重发"));
        assertFalse(codeBtn.isClickable());
        // smsCode reads the code the backend issued to this mobile for the register purpose, so
        // the test never guesses it.
        type(reg, R.id.et_bankcardbind_code, server.smsCode("13800000002", "register"));
        type(reg, R.id.text_pass, "secret2");
        reg.findViewById(R.id.regist_btn).performClick();
        // A successful register closes itself and the login screen that opened it.
        waitFor("both close", () -> reg.isFinishing() && login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals("13800000002", shadowOf(reg).getResultIntent().getStringExtra("mobile"));
        assertTrue(GlobalConfig.isLogin());
        // Reading the store shows the account was created at the backend with the typed password.
        assertEquals("secret2", server.store.users.get("13800000002").password);
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
        server.store.addUser("13800000003", "oldpass3");
        storeConfig();
        VIP_LoginActivity login = Robolectric.buildActivity(VIP_LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_huiyuanlogin_forgetpassword).performClick();
        VIP_ForgetActivity forget = next(login, VIP_ForgetActivity.class);
        assertTrue(texts(forget.findViewById(R.id.toolbar)).contains("忘记密码"));
        // Opened with nobody logged in, the phone field is editable, unlike the change-password
        // case further down.
        assertTrue(forget.findViewById(R.id.text1).isEnabled());
        type(forget, R.id.text1, "13800000003");
        forget.findViewById(R.id.tv_bankcardbind_getcode).performClick();
        waitForTip("发送成功");
        // The reset code is read under the find-passwd purpose, apart from register and
        // modify-passwd codes.
        type(forget, R.id.text2, server.smsCode("13800000003", "find-passwd"));
        type(forget, R.id.text3, "newpass3");
        forget.findViewById(R.id.regist_btn).performClick();
        waitFor("forget closes", forget::isFinishing);
        assertEquals("13800000003", shadowOf(forget).getResultIntent().getStringExtra("mobile"));

        // The same login screen is reused after the reset, so both fields are typed again.
        type(login, R.id.text_phone, "13800000003");
        type(login, R.id.text_pass, "oldpass3");
        login.findViewById(R.id.new_login_btn).performClick();
        // The old password must now be refused with the backend's message before the new one is
        // tried.
        waitForTip("账号或密码错误");
        assertFalse(GlobalConfig.isLogin());
        type(login, R.id.text_pass, "newpass3");
        login.findViewById(R.id.new_login_btn).performClick();
        waitFor("login closes", login::isFinishing);
        assertTrue(GlobalConfig.isLogin());
    }

    @Test
    public void changePasswordFromSettingsWhenLoggedIn() throws Exception {
        server.store.addUser("13800000004", "oldpass4");
        // logIn goes through the login screen, so GlobalConfig holds a token the backend issued.
        logIn("13800000004", "oldpass4");
        SettingActivity setting = openSettings();
        // Row 0 of the settings list opens the password screen, which runs in its change mode
        // while logged in.
        clickRow(setting, 0);
        VIP_ForgetActivity change = next(setting, VIP_ForgetActivity.class);
        assertTrue(texts(change.findViewById(R.id.toolbar)).contains("修改密码"));
        EditText phone = change.findViewById(R.id.text1);
        assertEquals("13800000004", phone.getText().toString());
        // While logged in, the phone field is filled from the stored user and disabled, so the
        // code goes to that mobile.
        assertFalse(phone.isEnabled());
        change.findViewById(R.id.tv_bankcardbind_getcode).performClick();
        waitForTip("发送成功");
        type(change, R.id.text2, server.smsCode("13800000004", "modify-passwd"));
        type(change, R.id.text3, "newpass4");
        change.findViewById(R.id.regist_btn).performClick();
        waitForTip("密码修改成功");
        assertTrue(change.isFinishing());
        // Logging in with newpass4 proves the backend now holds the new password.
        logIn("13800000004", "newpass4");
    }

    @Test
    public void settingsClearCacheShowVersionAndLogOut() throws Exception {
        server.store.addUser("13800000005", "secret5");
        logIn("13800000005", "secret5");
        ActivityController<MainActivity> c = openMe();
        click(c.get(), "更多设置");
        SettingActivity setting = next(c.get(), SettingActivity.class);
        ListView rows = setting.findViewById(R.id.setting_list);
        // The version row fills in after the screen opens, so the test waits for 1.0 to appear.
        waitFor("version", () -> texts(rows).contains("1.0"));
        File cached = new File(setting.getCacheDir(), "old.tmp");
        // A file placed in the internal cache dir must be gone after row 1 clears the cache.
        assertTrue(cached.createNewFile());
        clickRow(setting, 1);
        waitForTip("清除成功");
        assertFalse(cached.exists());
        View logout = setting.findViewById(R.id.tuichu_btn);
        // The logout button shows only while logged in; the logged-out test expects it GONE.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertTrue(setting.isFinishing());
        assertFalse(GlobalConfig.isLogin());
        c.pause().resume();
        waitFor("我的 logged out", () -> texts(c.get().getWindow().getDecorView()).contains("去登录 "));
    }

    @Test
    public void feedbackCountsSendsAndIsStoredForTheUser() throws Exception {
        Store.User u = server.store.addUser("13800000006", "secret6");
        logIn("13800000006", "secret6");
        ActivityController<MainActivity> c = openMe();
        click(c.get(), "意见反馈");
        FeedBackActivity fb = next(c.get(), FeedBackActivity.class);
        fb.findViewById(R.id.btn_feedback).performClick();
        waitForTip("请输入反馈内容");
        type(fb, R.id.et_feedback, "屏幕有划痕");
        // The counter shows the typed length: 屏幕有划痕 has five characters, so it reads 5.
        assertEquals("5", ((TextView) fb.findViewById(R.id.tv_feedback_number)).getText().toString());
        fb.findViewById(R.id.btn_feedback).performClick();
        waitForTip("反馈成功");
        assertTrue(fb.isFinishing());
        // Holding the store's monitor while reading keeps the feedback list from changing during
        // toString.
        synchronized (server.store) {
            assertEquals("[屏幕有划痕]", u.feedback.toString());
        }
    }

    @Test
    public void helpShowsCategoriesAndTheTappedCategorysQuestions() {
        ActivityController<MainActivity> c = openMe();
        click(c.get(), "使用帮助");
        HelperActivity help = next(c.get(), HelperActivity.class);
        RecyclerView cats = help.findViewById(R.id.recycleView1), questions = help.findViewById(R.id.recycleView);
        // The categories come from the backend, so the test waits for all three before looking at
        // questions.
        waitFor("categories", () -> texts(cats).containsAll(java.util.Arrays.asList("租赁流程", "信用认证", "还款问题")));
        waitFor("first questions", () -> texts(questions).contains("怎样租赁设备？"));
        // Tapping the second category's icon replaces the first category's questions with its own.
        cats.getChildAt(1).findViewById(R.id.iv_helper1).performClick();
        waitFor("second questions", () -> texts(questions).contains("需要哪些认证？"));
        assertFalse(texts(questions).contains("怎样租赁设备？"));
    }

    @Test
    public void progressListsEntriesWithDatesOrTheEmptyView() throws Exception {
        Store.User u = server.store.addUser("13800000007", "secret7");
        logIn("13800000007", "secret7");
        ActivityController<MainActivity> c = openMe();
        click(c.get(), "审核进度");
        VIP_ScheduleActivity empty = next(c.get(), VIP_ScheduleActivity.class);
        // With no progress entries the list shows its empty-view text.
        waitFor("empty view", () -> texts(empty.findViewById(R.id.jindu_list)).contains("暂无数据"));
        // The entry is added at the backend, and the screen is opened again from 我的 so a new
        // request fetches it.
        Store.Progress p = server.store.addProgress(u, "资料已提交，等待审核");
        click(c.get(), "审核进度");
        VIP_ScheduleActivity list = next(c.get(), VIP_ScheduleActivity.class);
        waitFor("entry", () -> texts(list.findViewById(R.id.jindu_list)).contains("资料已提交，等待审核"));
        // The expected date is built with TimeUtils itself, so the check follows its format and
        // time zone instead of a fixed string.
        assertTrue(texts(list.findViewById(R.id.jindu_list)).contains(TimeUtils.getDateToString(p.addtime)));
    }

    // ---- rules and branches ----

    @Test
    public void loginChecksPhoneThenPasswordAndShowsTheBackendRefusal() throws Exception {
        server.store.addUser("13800000008", "secret8");
        storeConfig();
        VIP_LoginActivity login = Robolectric.buildActivity(VIP_LoginActivity.class).setup().get();
        // An empty phone is refused first, before the password is looked at.
        login.findViewById(R.id.new_login_btn).performClick();
        waitForTip("手机号码不能为空！");
        type(login, R.id.text_phone, "13800000008");
        login.findViewById(R.id.new_login_btn).performClick();
        waitForTip("密码不能为空！");
        type(login, R.id.text_pass, "wrong88");
        login.findViewById(R.id.new_login_btn).performClick();
        // A wrong password is refused by the backend; the screen stays open and no login is
        // stored.
        waitForTip("账号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(GlobalConfig.isLogin());
    }

    @Test
    public void registerChecksInOrderAndRefusesWrongCodeAndTakenMobile() throws Exception {
        server.store.addUser("13800000009", "secret9");
        storeConfig();
        VIP_RegistActivity reg = Robolectric.buildActivity(VIP_RegistActivity.class).setup().get();
        View getCode = reg.findViewById(R.id.tv_bankcardbind_getcode), submit = reg.findViewById(R.id.regist_btn);
        // The code button checks for an empty phone, then its format, then asks the backend
        // whether the mobile is taken.
        getCode.performClick();
        waitForTip("电话号码不能为空");
        type(reg, R.id.text_phone, "1234");
        getCode.performClick();
        waitForTip("手机号码不正确");
        type(reg, R.id.text_phone, "13800000009");
        getCode.performClick();
        waitForTip("该手机号已注册");
        // With the phone cleared, submit checks its own fields in order: phone, code, then
        // password length.
        type(reg, R.id.text_phone, "");
        submit.performClick();
        waitForTip("电话号码不能为空！");
        type(reg, R.id.text_phone, "13800000010");
        submit.performClick();
        waitForTip("验证码不能为空！");
        type(reg, R.id.et_bankcardbind_code, "1");
        // A five-character password trips the length rule before any code reaches the backend.
        type(reg, R.id.text_pass, "12345");
        submit.performClick();
        waitForTip("密码不能为空或小于6位！");
        getCode.performClick();
        waitForTip("发送成功");
        String code = server.smsCode("13800000010", "register");
        // Changing only the first digit gives a code that differs from the real one in exactly one
        // place.
        type(reg, R.id.et_bankcardbind_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        type(reg, R.id.text_pass, "secret10");
        submit.performClick();
        waitForTip("验证码错误");
        // Registering the mobile at the backend after the code was sent shows that submit checks
        // for a taken mobile again, not only the code request.
        server.store.addUser("13800000010", "other10");
        type(reg, R.id.et_bankcardbind_code, code);
        submit.performClick();
        waitForTip("该手机号已注册");
        assertFalse(reg.isFinishing());
        // The earlier owner's password is unchanged, so the refused register wrote nothing.
        assertEquals("other10", server.store.users.get("13800000010").password);
    }

    @Test
    public void resetChecksInOrderAndRefusesUnknownMobileAndWrongCode() throws Exception {
        server.store.addUser("13800000011", "secret11");
        storeConfig();
        VIP_ForgetActivity forget = Robolectric.buildActivity(VIP_ForgetActivity.class).setup().get();
        View getCode = forget.findViewById(R.id.tv_bankcardbind_getcode), submit = forget.findViewById(R.id.regist_btn);
        getCode.performClick();
        waitForTip("电话号码不能为空");
        // With an empty phone, submit uses its own wording, apart from the code button's.
        submit.performClick();
        waitForTip("请输入手机号码！");
        type(forget, R.id.text1, "13800000012");
        getCode.performClick();
        // Reset wants a registered mobile, the opposite of register's taken check.
        waitForTip("该手机号未注册");
        type(forget, R.id.text1, "13800000011");
        // Once a phone is typed, the password is asked for before the code, and its length is
        // checked only when both are present.
        submit.performClick();
        waitForTip("请输入密码！");
        type(forget, R.id.text3, "12345");
        submit.performClick();
        waitForTip("请输入验证码！");
        type(forget, R.id.text2, "123456");
        submit.performClick();
        waitForTip("密码不能为空或小于6位！");
        type(forget, R.id.text3, "newpass11");
        submit.performClick();
        // No code was ever sent to this mobile, so the backend refuses 123456.
        waitForTip("验证码错误");
        assertFalse(forget.isFinishing());
        assertEquals("secret11", server.store.users.get("13800000011").password);
    }

    @Test
    public void resetCodeRequestThatCannotReachTheServerShowsAnError() throws Exception {
        storeConfig();
        // The api base points at a closed port, so the code request fails at the network.
        apiBase("http://127.0.0.1:1/api/");
        newGsonRequest.BasetipDialog = null; // as in a fresh start: no request with a loading text has run
        VIP_ForgetActivity forget = Robolectric.buildActivity(VIP_ForgetActivity.class).setup().get();
        type(forget, R.id.text1, "13800000014");
        forget.findViewById(R.id.tv_bankcardbind_getcode).performClick();
        // The network failure surfaces as the 系统错误 tip.
        waitForTip("系统错误");
    }

    @Test
    public void changePasswordRefusesWrongCodeAndAnExpiredLogin() throws Exception {
        server.store.addUser("13800000013", "secret13");
        logIn("13800000013", "secret13");
        // Built while logged in, the screen works as change password and takes the mobile from the
        // stored user.
        VIP_ForgetActivity change = Robolectric.buildActivity(VIP_ForgetActivity.class).setup().get();
        change.findViewById(R.id.tv_bankcardbind_getcode).performClick();
        waitForTip("发送成功");
        String code = server.smsCode("13800000013", "modify-passwd");
        type(change, R.id.text2, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        type(change, R.id.text3, "newpass13");
        change.findViewById(R.id.regist_btn).performClick();
        waitForTip("验证码错误");
        synchronized (server.store) {
            // Clearing every token makes the stored login stale, so the next code request gets the
            // backend's not-logged-in answer.
            server.store.tokens.clear();
        }
        change.findViewById(R.id.tv_bankcardbind_getcode).performClick();
        waitForTip("请先登录");
        assertFalse(change.isFinishing());
        // The password is unchanged after both refusals.
        assertEquals("secret13", server.store.users.get("13800000013").password);
    }

    @Test
    public void loggedOutRowsOpenTheLoginScreen() {
        ActivityController<MainActivity> c = openMe();
        // Each of these rows needs a login, so while logged out each one starts the login screen
        // instead.
        for (String row : new String[]{"审核进度", "意见反馈"}) {
            click(c.get(), row);
            next(c.get(), VIP_LoginActivity.class);
        }
        SettingActivity setting = openSettings(c.get());
        // Logged out, the logout button is hidden, and row 0 leads to login instead of the
        // password screen.
        assertEquals(View.GONE, setting.findViewById(R.id.tuichu_btn).getVisibility());
        clickRow(setting, 0);
        next(setting, VIP_LoginActivity.class);
    }

    // ---- helpers ----

    private ActivityController<MainActivity> openMe() {
        // Every call builds a fresh MainActivity, waits for the config to load, then switches to
        // the fourth tab, 我的.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        waitFor("home", () -> main.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        // 更多设置 appears only once the 我的 list has its rows.
        waitFor("我的", () -> texts(main.findViewById(R.id.me_list)).contains("更多设置"));
        return c;
    }

    private SettingActivity openSettings() {
        return openSettings(openMe().get());
    }

    private SettingActivity openSettings(MainActivity main) {
        click(main, "更多设置");
        return next(main, SettingActivity.class);
    }

    /** Logs in through the login screen and checks that it closed. */
    private void logIn(String mobile, String password) throws Exception {
        // The login screen is built alone, without MainActivity's start, so the config is saved
        // first.
        storeConfig();
        VIP_LoginActivity login = Robolectric.buildActivity(VIP_LoginActivity.class).setup().get();
        type(login, R.id.text_phone, mobile);
        type(login, R.id.text_pass, password);
        login.findViewById(R.id.new_login_btn).performClick();
        waitFor("login " + mobile, login::isFinishing);
        assertTrue(GlobalConfig.isLogin());
    }

    /**
     * A null view is passed with the position as id, so only the position reaches the item
     * listener.
     */
    private static void clickRow(SettingActivity s, int position) {
        ((ListView) s.findViewById(R.id.setting_list)).performItemClick(null, position, position);
    }

    /** Clicks the nearest clickable view around the visible text. */
    private static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertTrue("no " + text, v != null);
        // The matched text view may not hold the listener itself; walking up the parents finds the
        // row that does.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next started intent from the given activity; if nothing was started it is
        // null, and start throws on its component.
        return start(shadowOf(from).getNextStartedActivity(), cls);
    }

    private static <T extends Activity> T start(Intent intent, Class<T> cls) {
        // The class check fails when the app opened a different screen than the test expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
