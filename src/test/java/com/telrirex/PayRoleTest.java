/*
 * Checks payment and role reporting after a login in cert mode 1. A payment sends createOrder with
 * signed parameters, then hands the order to the TapTap channel; a repeat too soon, a missing
 * extension or a bad token make a payment fail. Role reports drop duplicates and delay level-ups
 * so that only the newest is sent, which the test proves by moving the main looper's clock
 * forward.
 */
package com.telrirex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torsatro.qcfx.sdk.data.entity.LoginEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.stream.Collectors;

public class PayRoleTest extends GameTestBase {
    /**
     * Order fields from the game; extension ends up as cp_order_number.
     */
    static final String PAY = "{\"money\":6,\"amount\":1,\"roleId\":\"r1\",\"roleName\":\"n\",\"serverId\":\"s1\",\"serverName\":\"S\","
            + "\"productName\":\"gem\",\"exchange\":60,\"productId\":\"p1\",\"productDesc\":\"d\",\"extension\":\"e1\"}";

    static String role(String ac, String level) {
        return "{\"ac\":\"" + ac + "\",\"roleId\":\"r1\",\"roleName\":\"n\",\"serverId\":\"s1\",\"serverName\":\"S\","
                + "\"roleCTime\":\"100\",\"roleLevel\":\"" + level + "\"}";
    }

    static int sent(String path) {
        // Counts by path over the text of all recorded requests.
        return count(server.received.toString(), path);
    }

    /** A new player through the channel's real-name upload (cert_mode 1; the next test's reset restores mode 0). */
    void login() throws Exception {
        // Not restored here; resetSdk goes back to mode 0 before the next test.
        startServer(1);
        startMain(true);
        newPlayer();
        JSBridge.OpenLogin("");
        until(() -> logic.loggedIn);
    }

    @Test
    public void payOrderToChannelAndItsRules() throws Exception {
        login();
        JSBridge.Pay(PAY);
        // Waits until the channel has logged one pay call.
        until(() -> count(log("TapTapSDK"), "pay：") == 1);
        String order = server.received.stream().filter(r -> r.contains("/v2/issue/createOrder")).findFirst().get();
        // Each listed parameter must be present with a value that is not empty.
        for (String k : ("app_id user_id cp_goods_desc cp_server_id cp_server_name cp_role_id cp_role_name cp_goods_id "
                + "cp_order_number cp_goods_name order_money cp_ext_info qcfx_sign token request_time other_params").split(" "))
            assertTrue(k, order.matches(".*[?&]" + k + "=[^&]+.*"));
        // The sign must be 32 lowercase hex characters; money, order number, the URL-encoded
        // other_params and the login token are checked too.
        assertTrue(order, order.matches(".*[?&]qcfx_sign=[0-9a-f]{32}(&.*|$)") && order.contains("order_money=6")
                && order.contains("cp_order_number=e1") && order.contains("other_params=kid%3D")
                && order.contains("token=" + logic.loginEntity.getToken()));
        // An immediate repeat is refused, since lastPayTime is recent.
        JSBridge.Pay(PAY);
        idle();
        assertEquals(1, count(js(), "JSBridge.Pay fail"));
        // Reset so the next payments are not refused for time.
        logic.lastPayTime = 0;
        JSBridge.Pay(PAY.replace(",\"extension\":\"e1\"", ""));
        logic.loginEntity = new LoginEntity("bad", true, logic.loginEntity.getUser_id(), true);
        JSBridge.Pay(PAY);
        until(() -> count(js(), "JSBridge.Pay fail") == 2);
        // Together with the first order only two createOrder requests are sent, and no payment
        // succeeds.
        assertEquals(2, sent("createOrder"));
        assertEquals(0, count(js(), "Pay success"));
    }

    @Test
    public void roleReportsDedupedAndLevelUpsDelayedToNewest() throws Exception {
        login();
        JSBridge.Statistics(role("create_role", "1"));
        JSBridge.Statistics(role("create_role", "1"));
        JSBridge.Statistics(role("role_level_up", "2"));
        JSBridge.Statistics(role("role_level_up", "3"));
        // The duplicate create is dropped; the first reported result belongs to the create.
        until(() -> count(log("QCentroSDK"), "onReportRoleInfoResult: true") == 1);
        // Pulls the delay in seconds out of the log line; it must lie between 58 and 60.
        int secs = Integer.parseInt(log("QCFX_LOG").replaceAll("(?s).*reportRoleInfo: 延迟(\\d+)秒.*", "$1"));
        assertTrue(secs >= 58 && secs <= 60);
        // Advancing one millisecond short of the delay leaves the report pending, holding the
        // newest level, 3, not 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(secs * 1000L - 1));
        assertEquals("3", logic.pendingRoleInfo.getRoleLevel());
        // One more second fires it and clears pendingRoleInfo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(logic.pendingRoleInfo);
        until(() -> count(log("QCentroSDK"), "onReportRoleInfoResult: true") == 2);
        JSBridge.Statistics(role("unknown", "3"));
        until(() -> count(log("QCentroSDK"), "onReportRoleInfoResult: true") == 3);
        // Type and level per upload: create at 1, one upgrade at 3 only, and enter at 3 for the
        // unknown action.
        assertEquals("create1,upgrade3,enter3", server.received.stream().filter(r -> r.contains("/v1/issue/uploadRole"))
                .map(r -> r.replaceAll(".*[?&]type=(\\w+).*", "$1") + r.replaceAll(".*role_level=(\\w+).*", "$1"))
                .collect(Collectors.joining(",")));
    }

    @Test
    public void antiStatusAndRealNameView() throws Exception {
        login(); // the LoginEntity of a channel real-name upload keeps is_real false
        // The player is not real-named yet, so the SDK's anti-addiction toast shows.
        CommonSDK.getInstance().checkAntiStatus();
        assertEquals("sdk防沉迷", ShadowToast.getTextOfLatestToast());
        CommonSDK.getInstance().openRealView();
        idle();
        assertNotNull(shown("et_name"));
        assertEquals("sdk实名面板", ShadowToast.getTextOfLatestToast());
        JSBridge.OpenLogin(""); // auto login: the server knows the player as real-named now
        until(() -> logic.loginEntity.isIs_real());
        CommonSDK.getInstance().checkAntiStatus();
        // Three logged user types: 0, 0, then 1 once the login entity is real-named.
        assertEquals("0,0,1", ShadowLog.getLogsForTag("myLog_CommonSDK").stream().filter(i -> i.msg.contains("user_typestr"))
                .map(i -> i.msg.replaceAll(".*user_typestr = (\\d).*", "$1")).collect(Collectors.joining(",")));
    }
}
