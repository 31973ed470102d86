/*
 * Drives PdGameActivity under Robolectric the way the game engine does. Tests call action() with
 * an action name and a JSON message, or call the activity's public methods, then check three
 * things: the native callbacks that ShadowPdGameActivity records, the SDK log lines under
 * PlatformLog.TAG, and what Android was asked to do (started intents, permission requests, toasts,
 * MediaStore rows). Each test gets a freshly created and resumed activity whose creation has
 * already sent the Init callback. Because answered() demands exactly one recorded callback, every
 * step first empties calls, either through act() or by hand.
 */
package com.obvanix.ue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;

import com.obvanix.engine.ShadowPdGameActivity;
import com.obvanix.engine.ShadowPdGameActivity.Call;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.ui.activity.QuestionActivity;
import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.ue.PdGameActivity.PDSDKAction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PdGameActivityTest {
    /**
     * These are the type values pdsdkOnAction receives; onCommonResult maps each state code onto
     * one of them, for example 300 to SUCCESS, 301 to FAILED and 302 to CANCEL for Login.
     */
    private static final int SUCCESS = 0, FAILED = 1, CANCEL = 2;
    /**
     * Sent as the image data and also compared, once decoded, with the bytes MediaStore hands
     * back, so the save must store the data unchanged.
     */
    private static final String PNG_1X1 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private PdGameActivity activity;
    private List<Call> calls;

    @Before
    public void startActivity() {
        // create() runs onCreate, which inits the SDK; GameHandle.init answers at once, so the
        // Init callback is already recorded when a test begins.
        activity = Robolectric.buildActivity(PdGameActivity.class).create().start().resume().get();
        // This is the shadow's own list, not a copy, so clearing it is what resets what answered()
        // inspects.
        calls = ((ShadowPdGameActivity) Shadow.extract(activity)).calls;
    }

    /** Calls action() as the engine does, with the native callbacks of earlier calls dropped. */
    private String act(String name, String json) {
        calls.clear();
        return activity.action(name, json);
    }

    /** The one native callback of the last call: its action and type, and its data. */
    private JSONObject answered(String action, int type) throws Exception {
        // Using calls.toString() as the message prints every recorded callback, so an extra or a
        // missing one shows at once.
        assertEquals(calls.toString(), 1, calls.size());
        assertEquals(action, calls.get(0).action());
        assertEquals(type, calls.get(0).type());
        // The data must be JSON; a plain-text payload makes this throw JSONException and fails the
        // test.
        return new JSONObject(calls.get(0).data());
    }

    private String lastSdkLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(PlatformLog.TAG);
        // Only the newest line under the tag is read, so a check must follow right after the call
        // that logged it; with no such line this throws IndexOutOfBoundsException.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void creatingTheActivityInitsTheSdkAndSendsInitSuccess() throws Exception {
        // Init reports 400 only when the common properties hold a non-empty app_key;
        // GameHandle.init answers 401 otherwise.
        assertEquals(400, answered(PDSDKAction.Init, SUCCESS).getInt("state_code"));
    }

    @Test
    public void signInCallsEchoTheirCustomparams() throws Exception {
        // Fixing ANDROID_ID makes the uid predictable, because the login result's uid is expected
        // to equal it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        act("Login", "{\"customparams\":\"c1\"}");
        // GameHandle's answer holds only state_code, msg and uid, so the customparams echoed here
        // are added by PdGameActivity from the Login message.
        JSONObject login = answered(PDSDKAction.Login, SUCCESS);
        assertEquals("c1", login.getString("customparams"));
        assertEquals("dev-1", login.getString("uid"));

        act("Logout", "{\"customparams\":\"o1\"}");
        assertEquals("o1", answered(PDSDKAction.Logout, SUCCESS).getString("customparams"));

        calls.clear();
        activity.switchUser();
        // switchUser() takes no customparams, and its callback carries a single space in that
        // field.
        assertEquals(" ", answered(PDSDKAction.SwitchUser, SUCCESS).getString("customparams"));
        calls.clear();
        activity.onCommonResult("{\"state_code\":200}");
        // A Logout result that arrives without a Logout action gets an empty customparams; the
        // "o1" from the earlier Logout is not reused.
        assertEquals("", answered(PDSDKAction.Logout, SUCCESS).getString("customparams"));

        act("DoStartQRLogin", "{\"customparams\":\"q1\"}");
        assertEquals("q1", answered(PDSDKAction.DoStartQRLogin, SUCCESS).getString("customparams"));
        act("DoStartQRLogin", "{\"customparams\":\"\"}");
        // An empty customparams is echoed as empty, not replaced by the space that switchUser
        // uses.
        assertEquals("", answered(PDSDKAction.DoStartQRLogin, SUCCESS).getString("customparams"));
    }

    @Test
    public void startGameHandsTheRolesFieldsAndAnEmptyInfoWhenAFieldIsUnparsable() {
        act("StartGame", "{\"RoleId\":\"r1\",\"ServerName\":\"s1\",\"Balance\":5,\"VipLevel\":2,\"RoleCreateTime\":99}");
        String started = lastSdkLog();
        // The log line is GameInfo's text. Fields absent from the message come out empty, and the
        // fields between gameUid and serverName go unchecked.
        assertTrue(started, started.startsWith("gameStarted GameInfo{roleId=r1, gameUid=, "));
        assertTrue(started, started.contains("serverName=s1, gameName=, balance=5, partyName=, vipLevel=2, rolecreatetime=99"));

        act("StartGame", "{\"RoleId\":\"r1\",\"Balance\":\"abc\"}");
        // A Balance that is not a number leaves every field null, RoleId included, so one bad
        // field drops all of the role info.
        assertTrue(lastSdkLog(), lastSdkLog().startsWith("gameStarted GameInfo{roleId=null, gameUid=null, "));
    }

    @Test
    public void billingAnswersNoProductsAndUnpaidUnlessTheTestSwitchesToPaid() throws Exception {
        act("GetProductsList", "{}");
        // GameHandle.goodsData always answers 801, which routes to FAILED.
        answered(PDSDKAction.GetProductsList, FAILED);

        String pay = "{\"goodsName\":\"Gems\",\"goodsNumber\":3,\"goodsId\":\"g60\",\"goodsRegisterId\":\"r60\","
                + "\"goodsPrice\":6.0,\"goodsDes\":\"60 gems\",\"customparams\":\"p1\"}";
        act("DoPay", pay);
        // Unpaid answers 101; its data carries goods_id, taken from the message's goodsId, plus
        // the customparams.
        JSONObject unpaid = answered(PDSDKAction.DoPay, FAILED);
        assertEquals("p1", unpaid.getString("customparams"));
        assertEquals("g60", unpaid.getString("goods_id"));
        // The paid flag lives in the GameHandle, not in the activity, so the finally block resets
        // it whether or not the assertion passes.
        try {
            PlatformGame.getGameHandle().setPaid(true);
            act("DoPay", pay);
            assertEquals("p1", answered(PDSDKAction.DoPay, SUCCESS).getString("customparams"));
        } finally {
            PlatformGame.getGameHandle().setPaid(false);
        }
    }

    @Test
    public void webViewAndCommunityCallsReachTheirCallbacks() throws Exception {
        act("CallWebView", "{\"url\":\"https://example.com/a\",\"title\":\"A\",\"fullscreen_flag\":1,"
                + "\"title_flag\":0,\"action\":\"A\",\"customparams\":\"w\"}");
        // Given a url, GameHandle starts an ACTION_VIEW intent for it and answers 1600, which
        // routes to SUCCESS.
        answered(PDSDKAction.CallWebView, SUCCESS);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.com/a", page.getDataString());
        act("CallWebView", "{\"fullscreen_flag\":1,\"title_flag\":0,\"action\":\"A\",\"customparams\":\"w\"}");
        // Without a url it answers 1601 and starts nothing, which the null from
        // getNextStartedActivity proves.
        answered(PDSDKAction.CallWebView, FAILED);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Each of these is answered at once with its success code (1200, 1105, 2600, 2400, 1103),
        // so each act must leave exactly one SUCCESS callback named after the action.
        String[][] cases = {
                {PDSDKAction.DoShare, "{\"text\":\"t\"}"},
                {PDSDKAction.DoSetExtData, "{\"data\":\"d\",\"type\":\"t\"}"},
                {PDSDKAction.OpenBBS, "{\"screenOrientation\":1,\"type\":\"full\",\"customparams\":\"b\"}"},
                {PDSDKAction.NoticeCenterState, "{\"mode\":1,\"noticeID\":\"n1\"}"},
                {PDSDKAction.Exit, "{}"},
        };
        for (String[] c : cases) {
            act(c[0], c[1]);
            answered(c[0], SUCCESS);
        }
    }

    @Test
    public void idsComeFromTheCommonPropertiesAndTheDevice() {
        // These ids come back as action()'s return value, with no callback; they are read from the
        // common.properties asset under app_key, channel_id and ecid.
        assertEquals("pd_app_key_0001", act("GetAppKey", "{}"));
        assertEquals("1001", act("GetChannelID", "{}"));
        assertEquals("2001", act("GetECID", "{}"));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-7");
        assertEquals("dev-7", act("GetDeviceID", "{}"));
    }

    @Test
    public void permissionsFollowAndroidsAnswer() throws Exception {
        String camera = "{\"permission\":\"" + Manifest.permission.CAMERA + "\",\"customparams\":\"x\"}";
        assertEquals("0", act("CheckPermission", camera));
        // The permission is not yet granted, so RequestPermission returns "0" and asks Android
        // with request code 2200. Since calls is not cleared before the denied result below,
        // answered() there also proves that the request itself sent no callback.
        assertEquals("0", act("RequestPermission", camera));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        // A denied entry makes the result 2201, which routes to FAILED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        answered(PDSDKAction.RequestPermission, FAILED);
        calls.clear();
        // The same request can be answered twice, and each result is routed on its own.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        answered(PDSDKAction.RequestPermission, SUCCESS);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, CheckPermission returns "1" and RequestPermission
        // answers 2200 at once, without asking Android.
        assertEquals("1", act("CheckPermission", camera));
        assertEquals("1", act("RequestPermission", camera));
        answered(PDSDKAction.RequestPermission, SUCCESS);
    }

    @Test
    public void savingAnImageWritesItToThePhotoLibraryAndRefusesOtherData() throws Exception {
        act("DoSaveImageToPhotoLibrary", "{\"data\":\"" + PNG_1X1 + "\"}");
        answered(PDSDKAction.DoSaveImageToPhotoLibrary, SUCCESS);
        ContentResolver resolver = activity.getContentResolver();
        try (Cursor images = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertTrue(images.moveToFirst());
            Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.getLong(
                    images.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
            try (InputStream saved = resolver.openInputStream(image)) {
                // The stored bytes must equal the decoded base64 exactly, so the image is written
                // as given, not re-encoded from a bitmap.
                assertTrue(Arrays.equals(Base64.decode(PNG_1X1, Base64.DEFAULT), saved.readAllBytes()));
            }
        }

        // Robolectric's BitmapFactory decodes any bytes by default. With that turned off,
        // decodeStream returns null for text and the save answers 1501, which routes to FAILED.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device: text is no image
        String text = Base64.encodeToString("not an image".getBytes(), Base64.NO_WRAP);
        act("DoSaveImageToPhotoLibrary", "{\"data\":\"" + text + "\"}");
        answered(PDSDKAction.DoSaveImageToPhotoLibrary, FAILED);
    }

    @Test
    public void callsWithoutAResultReachTheSdkAndScreensOpen() {
        act("UserCenter", "{}");
        // These calls send no callback, so the test checks the line that each GameHandle method
        // logs.
        assertEquals("userCenter", lastSdkLog());
        act("PrintGameEventLog", "{\"eventID\":\"e9\",\"remark\":\"boss\"}");
        assertEquals("printGameEvent e9 boss", lastSdkLog());
        act("InitBBS", "{\"forum\":1}");
        // InitBBS logs the whole message exactly as it was sent.
        assertEquals("initBBS {\"forum\":1}", lastSdkLog());
        activity.floatWindow(true, 1, 2);
        assertEquals("floatWindow true 1 2", lastSdkLog());
        activity.GetPayHistory(2, 10);
        assertEquals("payHistory 2 10", lastSdkLog());
        activity.doOpenCertification();
        assertEquals("opencertification", lastSdkLog());

        activity.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        activity.WebInvestigation();
        assertEquals(QuestionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        assertEquals(0, activity.checkSystemPushFlag());
        shadowOf(notifications).setNotificationsEnabled(true);
        assertEquals(1, activity.checkSystemPushFlag());
        activity.openAppSetting();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package: URI is built from the activity's package name, so the settings page opened
        // is the app's own.
        assertEquals("package:com.obvanix.ue", settings.getDataString());
    }

    @Test
    public void appNameResolvesThroughTheHandWrittenR() {
        // Passes only when the id in com.obvanix.utils.R names a string whose value is "PD Game".
        assertEquals("PD Game", activity.getString(com.obvanix.utils.R.string.app_name));
    }

    @Test
    public void onCommonResultRoutesEachListedCode() throws Exception {
        // Each row gives a state code, the action its callback names, and the type; the callback
        // data keeps the same state_code. OpenBBS uses 2601 for CANCEL and 2602 for FAILED, the
        // reverse of the order the other actions use.
        Object[][] routes = {
                {400, "Init", SUCCESS}, {401, "Init", FAILED},
                {300, "Login", SUCCESS}, {301, "Login", FAILED}, {302, "Login", CANCEL},
                {200, "Logout", SUCCESS}, {201, "Logout", CANCEL}, {202, "Logout", FAILED},
                {1103, "Exit", SUCCESS}, {1104, "Exit", FAILED},
                {100, "DoPay", SUCCESS}, {101, "DoPay", FAILED}, {102, "DoPay", CANCEL},
                {1600, "CallWebView", SUCCESS}, {1601, "CallWebView", FAILED}, {1602, "CallWebView", CANCEL},
                {1105, "DoSetExtData", SUCCESS}, {1106, "DoSetExtData", FAILED},
                {1200, "DoShare", SUCCESS}, {1201, "DoShare", FAILED},
                {1800, "DoStartQRLogin", SUCCESS}, {1801, "DoStartQRLogin", FAILED},
                {1802, "DoStartQRLogin", CANCEL},
                {2200, "RequestPermission", SUCCESS}, {2201, "RequestPermission", FAILED},
                {800, "GetProductsList", SUCCESS}, {801, "GetProductsList", FAILED},
                {2400, "NoticeCenterState", SUCCESS}, {2401, "NoticeCenterState", FAILED},
                {2600, "OpenBBS", SUCCESS}, {2602, "OpenBBS", FAILED}, {2601, "OpenBBS", CANCEL},
                {1500, "DoSaveImageToPhotoLibrary", SUCCESS}, {1501, "DoSaveImageToPhotoLibrary", FAILED},
                {500, "SwitchUser", SUCCESS}, {501, "SwitchUser", FAILED}, {502, "SwitchUser", CANCEL},
                {2700, "SendPageToChat", SUCCESS},
        };
        for (Object[] route : routes) {
            calls.clear();
            activity.onCommonResult("{\"state_code\":" + route[0] + "}");
            assertEquals(route[0], answered((String) route[1], (Integer) route[2]).getInt("state_code"));
        }

        calls.clear();
        // Codes 901 and 902 go to the verify-token callbacks instead of pdsdkOnAction, with the
        // message passed on unchanged, token included.
        activity.onCommonResult("{\"state_code\":901,\"token\":\"t\"}");
        activity.onCommonResult("{\"state_code\":902}");
        assertEquals("[native pdsdkOnVerifyTokenSuccess {\"state_code\":901,\"token\":\"t\"}, "
                + "native pdsdkOnVerifyTokenFailed {\"state_code\":902}]", calls.toString());

        calls.clear();
        // An unlisted code, text that is not JSON, and an object without state_code are all
        // dropped with no callback.
        activity.onCommonResult("{\"state_code\":999}");
        activity.onCommonResult("not json");
        activity.onCommonResult("{\"msg\":\"no code\"}");
        assertTrue(calls.toString(), calls.isEmpty());
    }

    @Test
    public void actionReturnsEmptyAndCallsNothingForABadMsgAMissingKeyOrAnUnknownName() {
        calls.clear();
        // action() returns an empty string and sends nothing in four cases: unparsable JSON, Login
        // without customparams, DoPay lacking goodsId, goodsRegisterId, goodsPrice and goodsDes,
        // and an unknown action name.
        assertEquals("", activity.action("GetAppKey", "not json"));
        assertEquals("", activity.action("Login", "{}"));
        assertEquals("", activity.action("DoPay", "{\"goodsName\":\"Gems\",\"goodsNumber\":3,\"customparams\":\"p\"}"));
        assertEquals("", activity.action("NoSuchAction", "{\"customparams\":\"c\"}"));
        assertTrue(calls.toString(), calls.isEmpty());
    }
}
