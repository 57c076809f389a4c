package com.renmeza.newrongzizulin;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.mainshowView;
import com.renmeza.newrongzizulin.model.appconfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared test support: the stand-in backend, the app pointed at it, and a bounded wait on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    /** Requests of this test's queue not yet finished (their reply delivered); earlier tests' queues keep their own. */
    private static java.util.concurrent.atomic.AtomicInteger inFlight;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = new StubServer(0).start();
        }
        MyHelp.tabUrl = server.configUrl();
        java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();
        inFlight = count;
        MyApp.volleyQueue.addRequestEventListener((request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) {
                count.incrementAndGet();
            } else if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) {
                count.decrementAndGet();
            }
        });
    }

    /** True once every request the app queued has had its reply delivered. */
    protected static boolean networkQuiet() {
        return inFlight.get() == 0;
    }

    /**
     * Runs the step (one that sends a request) while the app's requests fail: with a network error (its API on a
     * closed port) when offline, else with the backend's answer to a token it does not know. Returns once the
     * failed replies are in, with the app pointed at the backend again.
     */
    protected void failing(boolean offline, Runnable step) throws Exception {
        com.renmeza.newrongzizulin.model.User user = GlobalConfig.getUser();
        String token = user.getAccess_token();
        if (offline) {
            apiBase("http://127.0.0.1:1/api/");
        } else {
            user.setAccess_token("unknown");
            GlobalConfig.setUser(user);
        }
        java.util.concurrent.atomic.AtomicInteger sent = new java.util.concurrent.atomic.AtomicInteger();
        com.android.volley.RequestQueue.RequestEventListener counter = (request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sent.incrementAndGet();
            }
        };
        MyApp.volleyQueue.addRequestEventListener(counter);
        step.run();
        waitFor("failed replies", () -> sent.get() > 0 && networkQuiet());
        MyApp.volleyQueue.removeRequestEventListener(counter);
        storeConfig();
        user.setAccess_token(token);
        GlobalConfig.setUser(user);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Stores the backend's config as the start does, for tests that open a screen directly. */
    protected void storeConfig() throws Exception {
        String json = fetch(server.configUrl());
        GlobalConfig.set_view_config(new Gson().fromJson(json, mainshowView.class));
        GlobalConfig.set_config(new Gson().fromJson(json, appconfig.class));
    }

    /** Stores the backend's config with another API base (a closed port fails every call; under /img/ every call is answered with a picture, not JSON). */
    protected static void apiBase(String url) throws Exception {
        GlobalConfig.set_view_config(new Gson().fromJson(fetch(server.configUrl()).replace(server.apiBase(), url), mainshowView.class));
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** All texts shown in a view tree (hidden subtrees left out). */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Texts of the newest dialog (tips, sheets), empty when none was shown. */
    protected static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || d.getWindow() == null ? new ArrayList<>() : texts(d.getWindow().getDecorView());
    }

    protected static void waitForTip(String tip) {
        waitFor("tip " + tip, () -> dialogTexts().contains(tip));
    }

    /**
     * Static state that outlives a test in Robolectric's sandbox: ButterKnife turns clicks back on in the next
     * frame (a test that ends before it would leave the next test's first tap ignored), and FileProvider keeps
     * the roots of the previous test's data directory.
     */
    @Before
    public void resetLibraryStatics() throws Exception {
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
        f = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
    }

    /** Seeds a user at the backend and logs the app in as that user, as the login screen stores it. */
    protected static stubserver.Store.User loginAs(String mobile) {
        stubserver.Store.User u = server.store.addUser(mobile, "secret1");
        com.renmeza.newrongzizulin.model.User user = new com.renmeza.newrongzizulin.model.User();
        user.setAccess_token(server.store.newToken(u));
        user.setId(u.id);
        user.setMobile(mobile);
        user.setName("");
        GlobalConfig.setUser(user);
        GlobalConfig.setLogin(true);
        return u;
    }

    /** The body the backend answers to a GET of url (never another host). */
    protected static String fetch(String url) throws Exception {
        org.junit.Assert.assertTrue(url, url.startsWith(server.host()));
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Waits until the app starts the screen; other starts on the way (permission prompts, camera) are dropped. */
    protected static android.content.Intent waitForStart(Class<?> screen) {
        android.content.Intent[] found = new android.content.Intent[1];
        waitFor("start of " + screen.getSimpleName(), () -> {
            for (android.content.Intent i; (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (found[0] == null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A tap, then what it posted runs (ButterKnife takes no second tap before that). */
    protected static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown TextView of the tree with this text, or null. */
    protected static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    protected static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A content provider that holds nothing; a test overrides what the device's provider answers. */
    public abstract static class FakeProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
