package com.renmeza.newrongzizulin.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends AppTestBase {
    private MainActivity main;

    private Store.User login(String mobile, String name) {
        Store.User u;
        User user = new User();
        synchronized (server.store) {
            u = server.store.addUser(mobile, "secret1");
            u.name = name;
            user.setAccess_token(server.store.newToken(u));
        }
        user.setId(u.id);
        user.setMobile(mobile);
        user.setName(name);
        user.setAvatar(server.host() + "/img/avatar.png");
        GlobalConfig.setUser(user);
        GlobalConfig.setLogin(true);
        return u;
    }

    /** Starts the app and opens the 我的 tab. */
    private View openMe() {
        main = Robolectric.setupActivity(MainActivity.class);
        waitFor("home", () -> main.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        waitFor("me", () -> main.findViewById(R.id.me_list) != null);
        return main.findViewById(R.id.pzv);
    }

    private String label(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void tapRow(String name) {
        View v = find(main.findViewById(R.id.me_list), name);
        while (v.getId() != R.id.rl_lefttextitem) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private Intent nextStarted() {
        Intent i = shadowOf(main.getApplication()).getNextStartedActivity();
        assertTrue("nothing started", i != null);
        return i;
    }

    private void assertStarts(Class<?> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    private int avatarWidth() {
        ImageView icon = main.findViewById(R.id.icon);
        return icon.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() : -1;
    }

    @Test
    public void headerShowsStoredUser() {
        login("13800000001", "张三");
        View me = openMe();
        waitFor("header", () -> texts(me).contains("13800000001") && texts(me).contains("张三"));
        waitFor("avatar from the stored URL", () -> avatarWidth() == 48 && !(((ImageView) main.findViewById(R.id.icon)).getDrawable()
                .getClass().getName().equals(BitmapDrawable.class.getName())));
    }

    @Test
    public void loggedOutHeaderLabelsAndGates() {
        View me = openMe();
        waitFor("logged out", () -> texts(me).containsAll(java.util.Arrays.asList("去登录 ", "Hi,等你好久了", "无可用优惠券", "未绑定")));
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
    public void labelsFromBackend() {
        Store.User u = login("13800000002", "");
        synchronized (server.store) {
            u.coupon = "满100减10券2张";
        }
        openMe();
        waitFor("labels", () -> label(R.id.tv_page_mine_cupon).equals("满100减10券2张") && label(R.id.tv_page_mine_bakncard).equals("未绑定"));
        assertEquals(View.GONE, main.findViewById(R.id.user_status).getVisibility());
    }

    @Test
    public void couponRowOpensCouponPage() {
        login("13800000003", "");
        openMe();
        waitFor("coupon", () -> label(R.id.tv_page_mine_cupon).equals("新人租金券1张"));
        click(main.findViewById(R.id.ll_page_mine_cupon));
        Intent web = nextStarted();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.host() + "/coupon/index.html?access_token=" + GlobalConfig.getUser().getAccess_token(), web.getStringExtra("url"));
    }

    @Test
    public void bankCardBindsAndMeShowsBound() {
        Store.User u = login("13800000004", "李四");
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
        waitFor("base info", () -> texts(root).containsAll(java.util.Arrays.asList("李四", "110101199001011234")));
        bank.findViewById(R.id.btn_bankcardbind_comit).performClick();
        waitForTip("请填写银行卡号码！");
        ((EditText) bank.findViewById(R.id.tv_bankcardbind_bankcardnumber)).setText("6222 0212 3456 7890");
        bank.findViewById(R.id.btn_bankcardbind_comit).performClick();
        waitForTip("提交成功");
        assertTrue(bank.isFinishing());
        synchronized (server.store) {
            assertEquals("6222021234567890", u.baseInfo.bank);
        }
        shadowOf(main).receiveResult(bankIntent, Activity.RESULT_CANCELED, null);
        waitFor("bound", () -> label(R.id.tv_page_mine_bakncard).equals("已绑定"));
    }
}
