package com.bm.bjhangtian;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.login.LoginAc;
import com.bm.entity.User;
import com.garteren.tool.SharedPreferencesHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainAc after sign-in: the home tab's adverts and message dot, the mine tab's user, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Rule
    public StandinRule standin = new StandinRule();

    /** The signed-in state LoginAc leaves: App's user and the saved user id. */
    static void signIn(String userId, String name, String phone) {
        User u = new User();
        u.userId = userId;
        u.userName = name;
        u.mobileNum = phone;
        App.getInstance().setUser(u);
        SharedPreferencesHelper.create(App.getInstance(), "user_data").saveString("userId", userId);
    }

    private static String text(MainAc ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    @Test
    public void homeAndMineShowTheStandinsRecords() throws Exception {
        signIn("1", "张明", "13800000001");
        MainAc ac = Robolectric.buildActivity(MainAc.class).setup().get();
        ViewGroup adverts = ac.findViewById(R.id.ll_topadv);
        assertTrue(StandinRule.await(() -> adverts.getChildCount() == 1));
        assertTrue(StandinRule.await(() -> ac.findViewById(R.id.iv_red).getVisibility() == View.VISIBLE));
        assertTrue(StandinRule.await(() -> "小明".equals(App.getInstance().getUser_2().nickName)));
        android.support.v4.view.ViewPager banner = adverts.findViewById(R.id.viewpager);
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (android.content.Intent it; (it = shadowOf(ac).getNextStartedActivity()) != null; ) {
                if (it.getComponent() != null) {
                    opened.add(it.getComponent().getShortClassName() + " " + it.getStringExtra("title") + it.getStringExtra("id"));
                }
            }
        }
        assertTrue(opened.toString(), opened.contains(".fm.HCommWebAc 社区便民服务周null"));
        assertTrue(opened.toString(), opened.contains(".fm.AdverDetailAc null2"));
        ac.findViewById(R.id.findLayout).performClick();
        assertTrue(StandinRule.await(() -> "昵称:小明".equals(text(ac, R.id.tv_nickname))));
        assertEquals("手机号:13800000001", text(ac, R.id.tv_account));
    }

    @Test
    public void aRefreshWithNoAdvertsLeavesTheShownBannerWorking() throws Exception {
        MainAc ac = Robolectric.buildActivity(MainAc.class).setup().get();
        ViewGroup adverts = ac.findViewById(R.id.ll_topadv);
        assertTrue(StandinRule.await(() -> adverts.getChildCount() == 1));
        standin.live("index_adverts").clear();
        ((com.garteren.widget.refresh.BGARefreshLayout) ac.findViewById(R.id.refreshloadmore)).beginRefreshing();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(StandinRule.await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        ((ViewGroup) adverts.findViewById(R.id.viewpager)).getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(".fm.AdverDetailAc", shadowOf(ac).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void backTwiceLeaves() {
        MainAc ac = Robolectric.buildActivity(MainAc.class).setup().get();
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        ac.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!ac.isFinishing());
        ac.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertTrue(ac.isFinishing());
    }

    @Test
    public void logoutFromMineClearsTheSession() throws Exception {
        signIn("1", "张明", "13800000001");
        SharedPreferencesHelper.create().saveString("pwd", "123456");
        MainAc ac = Robolectric.buildActivity(MainAc.class).setup().get();
        ac.findViewById(R.id.findLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ac.findViewById(R.id.tv_logout).performClick();
        assertTrue(StandinRule.await(() -> App.getInstance().getUser_2() == null));
        assertNull(SharedPreferencesHelper.create().getString("pwd"));
        assertTrue(StandinRule.await(() -> {
            android.content.Intent i = shadowOf(ac).peekNextStartedActivity();
            return i != null && LoginAc.class.getName().equals(i.getComponent().getClassName());
        }));
    }

    /** Holds the main looper until every request in flight has answered, so their replies wait queued in order. */
    private static void queueReplies() throws Exception {
        java.lang.reflect.Field client = com.garteren.http.OkHttpHelp.class.getDeclaredField("client");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(com.garteren.http.OkHttpHelp.getinstance())).dispatcher();
        while (calls.runningCallsCount() > 0) {
            Thread.sleep(10);
        }
    }

    /** MainAc on the mine tab, signed in, once the wallet balance has answered. */
    private static MainAc mineSignedIn() throws Exception {
        signIn("1", "张明", "13800000001");
        MainAc ac = Robolectric.buildActivity(MainAc.class).setup().get();
        ac.findViewById(R.id.findLayout).performClick();
        assertTrue(StandinRule.await(() -> App.getInstance().getUser_2().WalletBalance != null));
        return ac;
    }

    /** Lets the replies in flight answer, then runs them in turn, and those they send. */
    private static void runQueuedReplies() throws Exception {
        queueReplies();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        queueReplies();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aBalanceAnsweredAfterLogoutFromMineDoesNotCrash() throws Exception {
        MainAc ac = mineSignedIn();
        ac.getUserInfo();
        queueReplies();
        ac.findViewById(R.id.tv_logout).performClick();
        runQueuedReplies();
        assertNull(App.getInstance().getUser_2());
    }

    @Test
    public void userInfoAnsweredAfterLogoutFromMineDoesNotSignBackIn() throws Exception {
        MainAc ac = mineSignedIn();
        ac.findViewById(R.id.tv_logout).performClick();
        queueReplies();
        ac.getUserInfo();
        runQueuedReplies();
        assertNull(App.getInstance().getUser_2());
    }

    @Test
    public void logoutHidesTheMessageDotOfMine() throws Exception {
        signIn("1", "张明", "13800000001");
        org.robolectric.android.controller.ActivityController<MainAc> main = Robolectric.buildActivity(MainAc.class).setup();
        MainAc ac = main.get();
        ac.findViewById(R.id.findLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View mine = null;
        for (android.support.v4.app.Fragment f : ac.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.bm.bjhangtian.fm.MineFm) {
                mine = f.getView();
            }
        }
        View dot = mine.findViewById(R.id.iv_red);
        assertTrue(StandinRule.await(() -> dot.getVisibility() == View.VISIBLE));
        ac.findViewById(R.id.tv_logout).performClick();
        assertTrue(StandinRule.await(() -> App.getInstance().getUser_2() == null));
        main.pause().resume();
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    @Test
    public void recreatingKeepsOneFragmentATab() throws Exception {
        org.robolectric.android.controller.ActivityController<MainAc> main = Robolectric.buildActivity(MainAc.class).setup();
        main.get().findViewById(R.id.findLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MainAc ac = main.recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int tabs = 0, shown = 0;
        for (android.support.v4.app.Fragment f : ac.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content) {
                tabs++;
                shown += f.isHidden() ? 0 : 1;
            }
        }
        assertEquals(2, tabs);
        assertEquals(1, shown);
    }
}
