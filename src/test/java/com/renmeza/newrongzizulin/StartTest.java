/*
 * Checks the start path against the test backend. It covers the home screen with four tabs,
 * banner, notices and a logged-out 我的 tab, and the error view with retry when the config url
 * fails. It also covers route names that open screens showing their title and closing on back, and
 * GlobalConfig values that read back as stored.
 */
package com.renmeza.newrongzizulin;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jude.rollviewpager.RollPagerView;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTabsBannerNoticesAndLoggedOutMe() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor("home", () -> main.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        // The app's base url comes from the fetched config, so matching the server's api base
        // shows the config was applied.
        assertEquals(server.apiBase(), MyHelp.getBaseUrl(main));
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("我的", tabs.getTabAt(3).getText().toString());
        RollPagerView banner = main.findViewById(R.id.banner);
        waitFor("banner", () -> banner.getViewPager().getAdapter().getCount() > 0);
        waitFor("notices", () -> texts(main.findViewById(R.id.main_notice)).stream().anyMatch(t -> t.length() > 0));
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        // The trailing space belongs to the shown text; texts compares whole strings exactly.
        waitFor("我的", () -> texts(main.getWindow().getDecorView()).contains("去登录 "));
    }

    @Test
    public void configMissingSaysSystemErrorAndRetries() {
        // The config is requested from a path under /closed/ instead of the config url; the test
        // expects the error view and no stored view config.
        MyHelp.tabUrl = server.host() + "/closed/v2/config/appconfig";
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        waitFor("error", () -> main.findViewById(R.id.main_error).getVisibility() == View.VISIBLE);
        assertTrue(texts(main.findViewById(R.id.main_error)).contains("系统错误"));
        assertTrue(GlobalConfig.get_view_config() == null);
        // The working url is restored before the retry tap, so the retry reaches the backend and
        // the home screen appears.
        MyHelp.tabUrl = server.configUrl();
        main.findViewById(R.id.main_retry).performClick();
        waitFor("home after retry", () -> main.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
    }

    @Test
    public void routesThatNothingDescribesShowTheirTitleAndGoBack() throws Exception {
        // These screens are built directly without MainActivity, so the config is saved first as
        // the start would save it.
        storeConfig();
        for (String route : new String[]{"线上租赁", "线下租赁", "线上引导", "线上租赁完成", "线下设备情况"}) {
            Intent intent = RouteBase.getInten(RuntimeEnvironment.getApplication(), route);
            // The screen class is read from the route's intent component and built with that same
            // intent.
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            assertTrue(route, texts(a.findViewById(R.id.toolbar)).contains(route));
            a.findViewById(R.id.topbar_left_back_button).performClick();
            assertTrue(route, a.isFinishing());
        }
    }

    @Test
    public void storedTokenAndListsReadBackAsTheyWereStored() {
        // The dun token is only stored here; the checks read back the access token and a one-user
        // list.
        GlobalConfig.setAccess_token("access");
        GlobalConfig.setDunToken("shengdun");
        assertEquals("access", GlobalConfig.getAccess_token());
        com.renmeza.newrongzizulin.model.User user = new com.renmeza.newrongzizulin.model.User();
        user.setMobile("13800000020");
        GlobalConfig.setDataList("users", java.util.Collections.singletonList(user));
        assertEquals("13800000020", GlobalConfig.getDataList("users", com.renmeza.newrongzizulin.model.User.class).get(0).getMobile());
    }
}
