/*
 * Tests the message centre's three tabs, all, personal and system, against messages put into
 * server.store. page switches the pager and finds each tab's fragment by class name, and rows
 * reads its adapter count, with -1 meaning no adapter was set. The tests cover which messages each
 * tab shows, paging with load more and refresh, retrying a failed page, replies arriving after the
 * centre closes, the empty list, an unknown token, and the logged-out prompt followed by login.
 */
package com.renmeza.newrongzizulin.message;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renmeza.newrongzizulin.AppTestBase;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.activity.message.VIP_MessageCoreActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_LoginActivity;
import com.renmeza.newrongzizulin.model.User;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageCentreTest extends AppTestBase {

    /**
     * Adds n messages numbered from 1 to u's list under the store's lock and returns the last one
     * added; a null user adds system messages.
     */
    private Store.Msg addMessages(Store.User u, String prefix, int n) {
        Store.Msg m = null;
        synchronized (server.store) {
            for (int i = 1; i <= n; i++) {
                m = server.store.addMessage(u, prefix + i, "正文" + prefix + i);
            }
        }
        return m;
    }

    private VIP_MessageCoreActivity openFromHome() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor("home", () -> main.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.main_message).performClick();
        // The home click must start the centre directly, and that intent is used to build it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VIP_MessageCoreActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VIP_MessageCoreActivity.class, next).setup().get();
    }

    private static View page(FragmentActivity a, int tab) {
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(tab);
        // Idling lets the pager create the chosen tab's fragment. Fragments are then found by
        // simple class name, indexed by tab: 0 all, 1 personal, 2 system.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String name = new String[]{"AllMeassageFragment", "PersonalMeassageFragment", "SystemMeassageFragment"}[tab];
        Fragment f = a.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x.getClass().getSimpleName().equals(name)).findFirst().get();
        return f.getView();
    }

    private static int rows(View page) {
        RecyclerView.Adapter a = ((RecyclerView) page.findViewById(R.id.recycleView)).getAdapter();
        // -1 tells an adapter that was never set apart from an empty one.
        return a == null ? -1 : a.getItemCount();
    }

    @Test
    public void messageCentreFromHomeShowsEachTabsMessages() {
        Store.User me = loginAs("13800000001");
        Store.User other;
        synchronized (server.store) {
            other = server.store.addUser("13800000002", "secret1");
        }
        // The other user's message must never show up in this user's tabs.
        addMessages(other, "别人的", 1);
        Store.Msg latest = addMessages(me, "订单提醒", 1);
        VIP_MessageCoreActivity a = openFromHome();
        assertTrue(texts(a.findViewById(R.id.toolbar)).contains("消息"));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("全部消息", tabs.getTabAt(0).getText().toString());
        assertEquals("个人消息", tabs.getTabAt(1).getText().toString());
        assertEquals("系统消息", tabs.getTabAt(2).getText().toString());

        // addtime is in seconds, so it is multiplied by 1000 for Date; the row shows the date in
        // the default time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(latest.addtime * 1000));
        View all = page(a, 0);
        // The four rows are my message, my registration message and the two system messages.
        waitFor("all", () -> rows(all) == 4);
        List<String> t = texts(all);
        // newest first: my latest message, my registration message, then the two system ones
        assertEquals("订单提醒1", t.get(0));
        assertEquals(day, t.get(1));
        assertEquals("正文订单提醒1", t.get(2));
        assertEquals("注册成功", t.get(3));
        assertTrue(t.contains("欢迎使用"));
        assertFalse(t.contains("别人的1"));

        View personal = page(a, 1);
        // The personal tab has my two messages and none of the system ones; the system tab has the
        // two system messages only.
        waitFor("personal", () -> rows(personal) == 2);
        assertFalse(texts(personal).contains("欢迎使用"));
        View system = page(a, 2);
        waitFor("system", () -> rows(system) == 2);
        assertTrue(texts(system).containsAll(java.util.Arrays.asList("欢迎使用", "服务时间调整")));
        assertFalse(texts(system).contains("注册成功"));
    }

    @Test
    public void pagesLoadMoreAndRefreshStartsOver() {
        Store.User me = loginAs("13800000003");
        // Eleven added messages plus the registration message make 12 personal rows, more than the
        // first page of 10.
        addMessages(me, "第", 11);
        VIP_MessageCoreActivity a = openFromHome();
        View personal = page(a, 1);
        RecyclerView rv = personal.findViewById(R.id.recycleView);
        waitFor("first page", () -> rows(personal) >= 10);
        // scroll to the end until the second page (the 12th message) is in
        waitFor("second page", () -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return rows(personal) == 12;
        });
        rv.scrollToPosition(11);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(rv).contains("注册成功"));
        // a short last page stops the paging: no duplicates come in after it
        for (int i = 0; i < 5; i++) {
            rv.scrollToPosition(11);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(12, rows(personal));

        // After a new message arrives, a refresh starts again from the first page: 10 rows with
        // the new one on top.
        addMessages(me, "新", 1);
        rv.scrollToPosition(0);
        ((SmartRefreshLayout) personal.findViewById(R.id.swipeRefreshLayout)).autoRefresh();
        waitFor("refreshed", () -> texts(rv).contains("新1"));
        assertEquals(10, rows(personal));
        assertEquals("新1", texts(rv).get(0));

        // after a logout a refresh shows the login prompt, not the messages loaded before
        GlobalConfig.setLogin(false);
        for (int tab = 0; tab < 3; tab++) {
            View p = page(a, tab);
            ((SmartRefreshLayout) p.findViewById(R.id.swipeRefreshLayout)).autoRefresh();
            waitFor("login prompt " + tab, () -> rows(p) == 1 && texts(p).contains("您还没有登录"));
        }
    }

    @Test
    public void failedLoadMoreLoadsThatPageWhenTriedAgain() throws Exception {
        Store.User me = loginAs("13800000005");
        addMessages(me, "第", 10);
        // The system list is padded to 11 entries, and the finally block removes only the added
        // ones so later tests see the original list.
        int system = server.store.system.size();
        addMessages(null, "系统", 11 - system);
        try {
            VIP_MessageCoreActivity a = openFromHome();
            // The expected totals after page two are 20 for all, 11 for personal (ten added plus
            // registration) and 11 for system.
            int[] full = {20, 11, 11};
            for (int tab = 0; tab < 3; tab++) {
                View p = page(a, tab);
                RecyclerView rv = p.findViewById(R.id.recycleView);
                int expected = full[tab];
                // Each tab is tried twice, first with offline true and then false. Both passes
                // must end at the full count after scrolling again, so a failed page is requested
                // again rather than skipped; a refresh then returns the tab to page 1 for the next
                // pass.
                for (boolean offline : new boolean[]{true, false}) {
                    waitFor("page 1", () -> rows(p) == 10 && networkQuiet());
                    failing(offline, () -> rv.scrollToPosition(9));
                    waitFor("page 2 on the next try", () -> {
                        rv.scrollToPosition(rows(p) - 1);
                        return rows(p) == expected;
                    });
                    rv.scrollToPosition(0);
                    ((SmartRefreshLayout) p.findViewById(R.id.swipeRefreshLayout)).autoRefresh();
                }
            }
        } finally {
            synchronized (server.store) {
                server.store.system.subList(system, server.store.system.size()).clear();
            }
        }
    }

    @Test
    public void repliesAfterTheCentreClosesAreDropped() throws Exception {
        loginAs("13800000006");
        storeConfig();
        synchronized (server.store) {
            // The centre is built and destroyed while the store's lock is held, after its requests
            // are in flight, so any reply that needs the store comes only after destroy.
            ActivityController<VIP_MessageCoreActivity> centre = Robolectric.buildActivity(VIP_MessageCoreActivity.class).setup();
            waitFor("requests", () -> !networkQuiet());
            centre.pause().stop().destroy();
        }
        waitFor("replies", AppTestBase::networkQuiet);
    }

    @Test
    public void emptyStaleTokenAndLoggedOutBranches() {
        Store.User me = loginAs("13800000004");
        synchronized (server.store) {
            // With no personal messages, the tab shows the empty view rather than a login prompt.
            me.messages.clear();
        }
        VIP_MessageCoreActivity a = openFromHome();
        View personal = page(a, 1);
        waitFor("empty view", () -> texts(personal).contains("暂无消息"));
        assertFalse(texts(personal).contains("去登录"));
        a.finish();

        // a token the backend does not know gets no messages (the list stays unset)
        User stale = GlobalConfig.getUser();
        // A token the server does not know ends the refresh without setting an adapter, so rows
        // reports -1.
        stale.setAccess_token("unknown");
        GlobalConfig.setUser(stale);
        VIP_MessageCoreActivity staleCentre = Robolectric.setupActivity(VIP_MessageCoreActivity.class);
        View stalePage = page(staleCentre, 0);
        waitFor("refresh end", () -> !((SmartRefreshLayout) stalePage.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(-1, rows(stalePage));
        staleCentre.finish();

        // With login off, every tab shows the login prompt, and the prompt's button starts the
        // login screen for a result.
        GlobalConfig.setLogin(false);
        VIP_MessageCoreActivity out = Robolectric.setupActivity(VIP_MessageCoreActivity.class);
        for (int tab = 0; tab < 3; tab++) {
            View p = page(out, tab);
            waitFor("login prompt " + tab, () -> texts(p).contains("您还没有登录"));
        }
        View all = page(out, 0);
        all.findViewById(R.id.activity_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(out).getNextStartedActivityForResult();
        assertEquals(VIP_LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The mask keeps the low 16 bits of the request code, which hold the fragment's own code;
        // the support library puts the fragment's index in the upper bits.
        assertEquals(3, login.requestCode & 0xffff);

        // logging in from the prompt loads the tab afresh for that user
        addMessages(me, "登录后", 1);
        // Logs in through the real form; its result is then handed back to the centre, which
        // reloads the all tab for this user, including the message added just before.
        VIP_LoginActivity screen = Robolectric.buildActivity(VIP_LoginActivity.class, login.intent).setup().get();
        type(screen, R.id.text_phone, "13800000004");
        type(screen, R.id.text_pass, "secret1");
        screen.findViewById(R.id.new_login_btn).performClick();
        waitFor("login closes", screen::isFinishing);
        shadowOf(out).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor("messages after login", () -> texts(all).contains("登录后1"));
        assertFalse(texts(all).contains("您还没有登录"));
    }
}
