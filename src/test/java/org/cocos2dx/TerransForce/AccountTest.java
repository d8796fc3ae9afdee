/*
 * Robolectric tests that drive login, logout, role reporting and the exit dialog through
 * ZaltevelSdkManager against a started TerransForce activity. Each step that waits on posted work
 * is followed by Host.idle before asserting. Listener results are checked as strings recorded in
 * ShadowZaltevelSdkManager.calls.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.quicksdk.User;
import com.zaltevel.common.HTDataCenter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import play.Host;
import play.ShadowZaltevelSdkManager;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private TerransForce activity;

    @Before
    public void start() throws Exception {
        activity = Host.start(true);
        // The 7 passed here reappears as the first argument of every recorded callBack.
        ZaltevelSdkManager.init("x", 7);
    }

    private static void login() throws Exception {
        ZaltevelSdkManager.login();
        Host.idle();
    }

    /**
     * A second login keeps the same user id with a fresh token, and each successful login records
     * one success callBack.
     */
    @Test
    public void loginKeepsTheServersUserAndFailsWithoutTheServer() throws Exception {
        login();
        String userId = ZaltevelSdkManager.getuserid();
        String token = ZaltevelSdkManager.gettoken();
        assertFalse(userId.isEmpty() || ZaltevelSdkManager.getplatformUserId().isEmpty());
        login();
        assertEquals(userId, ZaltevelSdkManager.getuserid());
        assertNotEquals(token, ZaltevelSdkManager.gettoken());

        // An unreachable server leaves HTRequest's default code -1 and network-failure text, which
        // arrives as callBack code 2 with that message.
        HTDataCenter.getInstance().mSDKInfo.serverUrl = "http://localhost:1/";
        login();
        assertEquals(Arrays.asList("callBack(7, 1, \"登录成功\")", "callBack(7, 1, \"登录成功\")",
                "callBack(7, 2, \"网络连接失败\")"), ShadowZaltevelSdkManager.calls);
    }

    /**
     * Before any login both checks are false, and isLogined(true) posts the log-in-first toast,
     * which only shows after idling.
     */
    @Test
    public void loggedInOnlyAfterALogin() throws Exception {
        assertFalse(ZaltevelSdkManager.startGame());
        assertFalse(ZaltevelSdkManager.isLogined(true));
        Host.idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login();
        assertTrue(ZaltevelSdkManager.isLogined(true));
        assertTrue(ZaltevelSdkManager.startGame());
    }

    @Test
    public void switchAccountLogsOutThenInAgain() throws Exception {
        login();
        // Cleared so that only the switch's own records are checked.
        ShadowZaltevelSdkManager.calls.clear();
        ZaltevelSdkManager.loginOut();
        Host.idle();
        assertTrue(ShadowZaltevelSdkManager.calls.contains("callBack(7, 3, \"注销成功\")"));
        assertTrue(ShadowZaltevelSdkManager.calls.contains("callBack(7, 1, \"登录成功\")"));
        // Switching ends logged in again, with both a logout record and a login record.
        assertTrue(ZaltevelSdkManager.isLogined(false));
    }

    @Test
    public void roleDataReachesQuickSdkAfterALogin() throws Exception {
        // Baseline count, since the report list belongs to a singleton that outlives a single
        // test.
        int reports = User.getInstance().roleReports.size();
        ZaltevelSdkManager.enterGame("s1", "S1", "r1", "hero", "3", "1");
        // Role data sent before login produces no report.
        assertEquals(reports, User.getInstance().roleReports.size());

        login();
        ZaltevelSdkManager.enterGame("s1", "S1", "r1", "hero", "3", "1");
        ZaltevelSdkManager.roleNameChanged("knight");
        ZaltevelSdkManager.GameLevelChanged(9);
        // After login, entering, renaming and levelling give three reports; only the first has
        // isCreateRole true, and the last carries knight and level 9.
        assertEquals(reports + 3, User.getInstance().roleReports.size());
        assertTrue(User.getInstance().roleReports.get(reports).startsWith("isCreateRole=true server=s1/S1 role=r1/hero level=3"));
        assertTrue(User.getInstance().roleReports.get(reports + 1).startsWith("isCreateRole=false server=s1/S1 role=r1/hero level=3"));
        assertTrue(User.getInstance().roleReports.get(reports + 2).startsWith("isCreateRole=false server=s1/S1 role=r1/knight level=9"));
    }

    @Test
    public void backShowsTheGamesExitDialog() throws Exception {
        // The back key opens the game's dialog; cancelling closes it without finishing the
        // activity.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        Host.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(Host.click("取消"));
        assertFalse(dialog.isShowing() || activity.isFinishing());

        // loginExit shows a new dialog rather than the one just dismissed.
        ZaltevelSdkManager.loginExit();
        Host.idle();
        assertNotEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
