/*
 * Hosts the native game inside a NativeActivity and bridges it to the platform SDK reached through
 * PlatformGame. Native code calls action(name, json), which parses the JSON and dispatches to
 * methods that call PlatformGame.getGameHandle(). Most of those methods hand the SDK this
 * activity, and several post the call to the UI thread. The SDK answers asynchronously through
 * onCommonResult with a JSON state_code, which is mapped to an action name and a callback type and
 * passed back to native code through pdsdkOnAction. The customparams fields carry a caller's value
 * from a request to its later result, and every lifecycle event is forwarded to the SDK after the
 * framework's own handling.
 */
package com.obvanix.ue;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.game.platform.bean.GameInfo;
import com.obvanix.sdk.game.platform.bean.Goods;
import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.mbi.util.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that runs the native game; as the OnGameHandleCallback given to init in onCreate, it
 * receives SDK results in onCommonResult and the SDK configuration in onPlatformConfig.
 */
@SuppressWarnings("unused")
public class PdGameActivity extends NativeActivity implements OnGameHandleCallback {
    /**
     * Static, so one value is shared by every instance of this activity in the process.
     */
    private static boolean isSDKFirstLogin = true;
    PowerManager.WakeLock mWakeLock;
    /**
     * Set only by onPlatformConfig, so it stays null until the SDK delivers its configuration.
     */
    private PlatformConfigAble mPlatformConfig;
    /**
     * Assigned in onCreate; the UI-thread runnables in Login, Logout, DoPay and exit pass it to
     * the SDK, so those calls need onCreate to have run first.
     */
    private Activity mactivity;
    /**
     * Holds the goods built by the latest DoPay; the posted runnable reads this field when it
     * runs, not when it is posted.
     */
    private Goods mgoods;
    /**
     * Set by Login and put into the JSON of login results 300, 301 and 302 under "customparams",
     * so the caller gets its own value back.
     */
    private String loginCustomparams = "";
    /**
     * Set by Logout and cleared by switchUser; put into logout results 200 and 202.
     */
    private String logoutCustomparams = "";
    /**
     * Starts as a single space rather than an empty string, so a QR result (1800 to 1802) that
     * arrives before any doStartQRLogin call carries " ".
     */
    private String QRcodeloginCustomparams = " ";
    /**
     * Set by DoPay and echoed into pay results 100, 101 and 102.
     */
    private String paycustomparams="";
    private int power_mode;
    private boolean power_flag = false;
    private PowerManager pm;
    private BroadcastReceiver mReceiver;
    private IntentFilter mFilter;
    /**
     * Last battery level read from an ACTION_BATTERY_CHANGED broadcast by the receiver built in
     * doInitBattery; it stays 100 until such a broadcast is received.
     */
    private int battery_level = 100;

    /**
     * 绑定推送账号，当前不支持，仅打印日志
     * @param string 绑定参数，可以为null或为空
     */
    public void bindPushAccount(String string) {
        PlatformLog.d("bindPushAccount is not supported!");
    }



    /**
     * Each lifecycle override calls super first and then forwards the same event to the SDK's
     * lifecycle object, so the SDK sees the event only after the framework has handled it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatformGame.getGameLifeCycle().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PlatformGame.getGameLifeCycle().onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformGame.getGameLifeCycle().onNewIntent(intent);
    }

    /**
     * mactivity is assigned before init, so any SDK callback that init triggers already finds the
     * activity reference set; this same object is passed as both the activity and the result
     * callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mactivity = this;
        PlatformGame.getGameHandle().init(this, true, this);
    }

    @SuppressWarnings("unused")
    private void doSplashScreen(Activity mactivity) {
        try {
            if (PropertiesUtil.getCommPro(mactivity, "splash_screen_flag").equalsIgnoreCase("1")) {
                @SuppressWarnings("rawtypes") Class cls = Class.forName("com.obvanix.PDUnitySDK.SplashActivity");
                Intent intent = new Intent(mactivity, cls);
                startActivity(intent);
                // no animation
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("splash", "check commoon for splash_screen_flag");
        }
    }

    @Override
    public void onCommonResult(String commonRes) {
        // Every result is logged at error level before it is parsed, including results whose code
        // is later ignored.
        PlatformLog.e("get onCommonRes" + commonRes);
        try {
            JSONObject commonResult = new JSONObject(commonRes);
            int state_code = commonResult.getInt("state_code");
            switch (state_code) {
                case 400:
                    pdsdkOnAction(PDSDKAction.Init, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    // A successful init also reports game event "4" through the SDK, which is
                    // posted to the UI thread after the native callback.
                    printGameEventLog("4","");
                    break;

                case 401:
                    pdsdkOnAction(PDSDKAction.Init, PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 300:
                    // put replaces any "customparams" key already present in the SDK's JSON with
                    // the value stored when the request was made.
                    commonResult.put("customparams", loginCustomparams);
                    pdsdkOnAction(PDSDKAction.Login, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    // Logs the size of the serialized login result that is sent to native code.
                    PlatformLog.d("msg lenth is :" + commonResult.toString().length());
                    printGameEventLog("7","");
                    break;

                case 301:
                    commonResult.put("customparams", loginCustomparams);
                    pdsdkOnAction(PDSDKAction.Login, PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 302:
                    commonResult.put("customparams", loginCustomparams);
                    pdsdkOnAction(PDSDKAction.Login, PDSDKCallbackType.CANCEL, commonResult.toString());
                    break;

                case 200:
                    commonResult.put("customparams", logoutCustomparams);
                    pdsdkOnAction(PDSDKAction.Logout, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    break;

                // The logout cancel result is forwarded exactly as received, without a
                // "customparams" key, unlike 200 and 202.
                case 201:
                    pdsdkOnAction(PDSDKAction.Logout, PDSDKCallbackType.CANCEL, commonResult.toString());
                    break;

                case 202:
                    commonResult.put("customparams", logoutCustomparams);
                    pdsdkOnAction(PDSDKAction.Logout, PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 1103:
                    pdsdkOnAction(PDSDKAction.Exit, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    break;

                case 1104:
                    pdsdkOnAction(PDSDKAction.Exit, PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 100:
                    commonResult.put("customparams", paycustomparams);
                    pdsdkOnAction(PDSDKAction.DoPay, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    break;

                case 101:
                    commonResult.put("customparams", paycustomparams);
                    pdsdkOnAction(PDSDKAction.DoPay, PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 102:
                    commonResult.put("customparams", paycustomparams);
                    pdsdkOnAction(PDSDKAction.DoPay, PDSDKCallbackType.CANCEL, commonResult.toString());
                    break;

                case 1600:
                    pdsdkOnAction(PDSDKAction.CallWebView, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    break;

                case 1601:
                    pdsdkOnAction(PDSDKAction.CallWebView, PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 1602:
                    pdsdkOnAction(PDSDKAction.CallWebView, PDSDKCallbackType.CANCEL, commonResult.toString());
                    break;

                case 1105:
                    pdsdkOnAction(PDSDKAction.DoSetExtData, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    break;

                case 1106:
                    pdsdkOnAction(PDSDKAction.DoSetExtData, PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 1200:
                    pdsdkOnAction(PDSDKAction.DoShare, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    break;

                case 1201:
                    pdsdkOnAction(PDSDKAction.DoShare, PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 1800:
                    // QR login results carry QRcodeloginCustomparams, which doStartQRLogin
                    // normalises to "" when the caller passes null or an empty string.
                    commonResult.put("customparams", QRcodeloginCustomparams);
                    pdsdkOnAction(PDSDKAction.DoStartQRLogin, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    break;

                case 1801:
                    commonResult.put("customparams", QRcodeloginCustomparams);
                    pdsdkOnAction(PDSDKAction.DoStartQRLogin, PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 1802:
                    commonResult.put("customparams", QRcodeloginCustomparams);
                    pdsdkOnAction(PDSDKAction.DoStartQRLogin, PDSDKCallbackType.CANCEL, commonResult.toString());
                    break;

                // Token verification results go to their own native methods instead of through
                // pdsdkOnAction, so they carry no action name or callback type.
                case 901:
                    pdsdkOnVerifyTokenSuccess(commonResult.toString());
                    break;

                case 902:
                    pdsdkOnVerifyTokenFailed(commonResult.toString());
                    break;

                case 2200:
                    pdsdkOnAction(PDSDKAction.RequestPermission, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    break;

                case 2201:
                    pdsdkOnAction(PDSDKAction.RequestPermission,PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 800:
                    pdsdkOnAction(PDSDKAction.GetProductsList,PDSDKCallbackType.SUCCESS, commonResult.toString());
                    break;

                case 801:
                    pdsdkOnAction(PDSDKAction.GetProductsList,PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 2400:
                    pdsdkOnAction(PDSDKAction.NoticeCenterState, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    break;

                case 2401:
                    pdsdkOnAction(PDSDKAction.NoticeCenterState, PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 2600:
                    pdsdkOnAction(PDSDKAction.OpenBBS, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    break;

                // For OpenBBS, 2602 is mapped to FAILED and 2601 to CANCEL.
                case 2602:
                    pdsdkOnAction(PDSDKAction.OpenBBS, PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 2601:
                    pdsdkOnAction(PDSDKAction.OpenBBS, PDSDKCallbackType.CANCEL, commonResult.toString());
                    break;

                case 1500:
                    pdsdkOnAction(PDSDKAction.DoSaveImageToPhotoLibrary, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    break;

                case 1501:
                    pdsdkOnAction(PDSDKAction.DoSaveImageToPhotoLibrary, PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 500:
                    // Switch-user results always carry a single space as customparams, because no
                    // caller value is stored for this action.
                    commonResult.put("customparams", " ");
                    pdsdkOnAction(PDSDKAction.SwitchUser, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    // A successful switch user reports the same game event "7" as a successful
                    // login.
                    printGameEventLog("7","");
                    break;

                case 501:
                    commonResult.put("customparams", " ");
                    pdsdkOnAction(PDSDKAction.SwitchUser, PDSDKCallbackType.FAILED, commonResult.toString());
                    break;

                case 502:
                    commonResult.put("customparams", " ");
                    pdsdkOnAction(PDSDKAction.SwitchUser, PDSDKCallbackType.CANCEL, commonResult.toString());
                    break;

                case 2700:
                    // Only a success code is mapped for SendPageToChat.
                    pdsdkOnAction(PDSDKAction.SendPageToChat, PDSDKCallbackType.SUCCESS, commonResult.toString());
                    break;

                // Codes with no mapping are dropped without a log beyond the one written on entry.
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlatformConfig(PlatformConfigAble config) {
        mPlatformConfig = config;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformGame.getGameLifeCycle().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformGame.getGameLifeCycle().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformGame.getGameLifeCycle().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformGame.getGameLifeCycle().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformGame.getGameLifeCycle().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformGame.getGameLifeCycle().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformGame.getGameLifeCycle().onDestroy(this);
    }

    /**
     * Stores customparams first so that the asynchronous result (300 to 302) can echo it; if two
     * logins overlap, both results carry the later value. runOnUiThread runs the login at once
     * when already on the UI thread and otherwise posts it, so a call from the native game thread
     * still reaches the SDK on the UI thread.
     */
    public void Login(String customparams) {
        loginCustomparams = customparams;
        try{
            // Reports game event "5" before the login starts. Any exception here is printed so
            // that it cannot stop the login.
            printGameEventLog("5","");
        }catch(Exception e){
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().login(mactivity, true);
            }
        });
    }

    /**
     * Logout results 200 and 202 echo the customparams stored here. customparams is final because
     * the anonymous runnable class captures the method's parameters.
     */
    public void Logout(final String customparams) {
        logoutCustomparams = customparams;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().logout(mactivity);
            }
        });
    }

    /**
     * Builds a GameInfo from optional JSON keys, and each missing key keeps its default, "" or 0.
     * Android's org.json getString also turns numbers into text and getInt accepts numeric
     * strings. Any exception skips the setter chain, so, for example,
     * {"RoleId":"r1","Balance":"abc"} still calls gameStarted, but with a GameInfo that has no
     * fields set. gameStarted runs on the caller's thread.
     */
    public void GameStart(String json) {
    	GameInfo info = new GameInfo();

         try {
             JSONObject jsonObject = new JSONObject(json);
             String roleId="" ,gameUid="",roleLevel="",serverId="",serverName="",gameName="",partyName="",pushInfo="";
             int balance=0, vipLevel=0;
             long rolecreatetime=0;
             if (jsonObject.has("RoleId")) {
                 roleId = jsonObject.getString("RoleId");
             }

             if (jsonObject.has("GameUid")) {
                 gameUid = jsonObject.getString("GameUid");
             }

             if (jsonObject.has("RoleLevel")) {
                 roleLevel = jsonObject.getString("RoleLevel");
             }

             if (jsonObject.has("ServerId")) {
                 serverId = jsonObject.getString("ServerId");
             }

             if (jsonObject.has("ServerName")) {
                 serverName = jsonObject.getString("ServerName");
             }

             if (jsonObject.has("GameName")) {
            	 gameName = jsonObject.getString("GameName");
             }

             if (jsonObject.has("Balance")) {
            	 balance = jsonObject.getInt("Balance");
             }

         	 if (jsonObject.has("PartyName")) {
         		partyName = jsonObject.getString("PartyName");
             }
         	 if (jsonObject.has("VipLevel")) {
         		vipLevel  = jsonObject.getInt("VipLevel");
             }
             if (jsonObject.has("PushInfo")) {
                 pushInfo = jsonObject.getString("PushInfo");
             }

             if (jsonObject.has("RoleCreateTime")) {
                 rolecreatetime = jsonObject.getLong("RoleCreateTime");
             }
                  // The setters return the GameInfo itself, so they are chained; the chain runs
                  // only when every read above succeeded.
                  info.setRoleId(roleId).setGameUid(gameUid).setRoleLevel(roleLevel).setServerId(serverId).setServerName(serverName).setGameName(gameName)
            	  	 .setBalance(balance).setPartyName(partyName).setVipLevel(vipLevel).setRolecreatetime(rolecreatetime).setPushInfo(pushInfo);

         } catch (Exception e) {
             e.printStackTrace();
             PlatformLog.d("gamestart解析异常");
         }
         // The raw input is logged after parsing, whether or not parsing succeeded.
         PlatformLog.d("gamestart param:" + json);
         PlatformGame.getGameHandle().gameStarted(this,info);

    }

    /**
     * Builds the battery-changed filter and a receiver that copies the "level" extra into
     * battery_level, using 100 when the extra is absent. battery_level changes only once this
     * receiver is registered with mFilter.
     */
    private void doInitBattery() {
        mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 获取当前电量
                battery_level = intent.getIntExtra("level", 100);
            }
        };
    }

    /**
     * Both arguments are final because the runnable captures them. The event is sent from the UI
     * thread with PdGameActivity.this, so it does not depend on mactivity.
     */
    private void printGameEventLog(final String eventId, final String remark){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	PlatformGame.getGameHandle().printGameEvent(PdGameActivity.this, eventId, remark);
            }
        });
    }


    /**
     * Looks up this package's ApplicationInfo with meta-data; any failure is printed and null is
     * returned, so callers must check for null.
     */
    private ApplicationInfo getAppInfo() {
        try {
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the cached level without querying the system, so the value is only as recent as the
     * last broadcast received.
     */
    @SuppressWarnings("unused")
    private int GetBattery() {
        return battery_level;
    }


    /**
     * The product list comes back asynchronously as result 800 or 801.
     */
    public void GetProductsList() {
        PlatformGame.getGameHandle().goodsData(this);
    }

    /**
     * goodsNumber is turned into a String for the Goods constructor. The goods and customparams
     * are stored in fields that the posted runnable reads when it runs, and the pay result (100 to
     * 102) echoes paycustomparams.
     */
    public void DoPay(String goodsName,int goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice, String goodsDes, String customparams) {
        mgoods = new Goods(goodsName, String.valueOf(goodsNumber), goodsId,
                goodsRegisterId, goodsPrice);
        paycustomparams=customparams;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().pay(mactivity, mgoods,paycustomparams);
            }
        });

    }

    /**
     * This call and the others that follow without runOnUiThread run on whatever thread the caller
     * uses.
     */
    public void UserCenter() {
        PlatformGame.getGameHandle().userCenter(this);
    }

     public void floatWindow(boolean show,int screenOrientation,int windowMode) {
        PlatformGame.getGameHandle().floatWindow(this,show,screenOrientation,windowMode);
    }

    public void GetPayHistory(int page,int pageSize) {
        PlatformGame.getGameHandle().payHistory(this,page,pageSize);
    }



    /**
     * The exit result is delivered as 1103 or 1104.
     */
    public void exit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().exit(mactivity);
            }
        });
    }

    /**
     * The toast is posted to the UI thread and uses the application context, so it does not hold
     * on to this activity.
     */
    public void showToast(final String str){
    	runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    		}
    	});
    }

    /**
     * Normalises null or empty input to "" before both storing it and passing it on; for example,
     * doStartQRLogin(null) stores "" and sends "".
     */
    public void doStartQRLogin(String customparams){
        QRcodeloginCustomparams=customparams;
        if(TextUtils.isEmpty(customparams)){
            QRcodeloginCustomparams="";
        }
        PlatformGame.getGameHandle().doStartQRLogin(this,QRcodeloginCustomparams);
    }

    /**
     * Only urlAppendix is forwarded; through action() it comes from the "noticeID" key, and the
     * result arrives as 2400 or 2401.
     */
    public void noticeCenterState(int callMode, String urlAppendix){
        PlatformGame.getGameHandle().getNoticeNodeState(this, urlAppendix);
    }

    /**
     * Loads the question activity class by name on the UI thread and starts it; any failure,
     * including ClassNotFoundException, is printed and ignored.
     */
    public void WebInvestigation(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    @SuppressWarnings("rawtypes")
                    Class cls = Class.forName("com.obvanix.sdk.channel.platform.ui.activity.QuestionActivity");
                    Intent intent = new Intent(PdGameActivity.this,cls );
                    startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The raw string is passed unchanged; through action() it is the whole JSON message, and the
     * result arrives as 1200 or 1201.
     */
    public void doShare(String map) {
        PlatformGame.getGameHandle().doShare(this, map);

    }

    /**
     * A null result from the SDK becomes "", so callers never receive null from this method.
     */
    public String doSetExtData(String data, String type){
        String strData = PlatformGame.getGameHandle().doSetExtData(this, data, type);
    	if(strData == null) strData = "";
    	return strData;

    }

    private void doGetImagePath(int imgCount, int type){
        PlatformGame.getGameHandle().getImagePath(this, imgCount, type);
    }

    /**
     * The values go into a Bundle under the fixed keys Title, Content, Date, Hour and Min, exactly
     * as given and not parsed.
     */
    private void doAddLocalPush(String title, String content, String date, String hour, String min){
        Bundle b = new Bundle();
        b.putString("Title", title);
        b.putString("Content", content);
        b.putString("Date", date);
        b.putString("Hour", hour);
        b.putString("Min", min);
        PlatformGame.getGameHandle().addLocalNotification(this, b);
    }

    private void clearLocalNotifications(){
        PlatformGame.getGameHandle().clearLocalNotifications(this);
    }

    /**
     * Clears logoutCustomparams, so a later logout result echoes "" until Logout stores a new
     * value.
     */
    public void switchUser(){
         logoutCustomparams = "";
    	PlatformGame.getGameHandle().switchUser(this);
    }
    
    /**
     * The id is logged in brackets so that an empty value still shows up in the log.
     */
    public String GetDeviceID(){
        String deviceid = SystemUtils.getDeviceId(this);
        PlatformLog.d("pd device is [" + deviceid + "]");
        return deviceid;
    }
    
    /**
     * The web view result arrives as 1600, 1601 or 1602.
     */
    public void callWebView(String url, int full_screen, int title_flag, String title, String customparams)
    {
    	PlatformGame.getGameHandle().callWebView(this, url, full_screen, title_flag, title,customparams);
    }
    
    private String getPushToken()
    {
    	return PlatformGame.getGameHandle().getPushToken(this);
    }

    /**
     * Returns the SDK's immediate boolean answer; the request result itself is delivered later as
     * 2200 or 2201.
     */
    public boolean requestPermission(String permission, String customparams)
    {
    	return PlatformGame.getGameHandle().requestPermission(this, permission, customparams);
    }

    public boolean checkPermission(String permission, String customparams)
    {
        return PlatformGame.getGameHandle().checkPermission(this, permission, customparams);
    }

    /**
     * Turns the SDK's boolean into 1 or 0 for the native caller.
     */
    public int checkSystemPushFlag(){
        boolean flag = PlatformGame.getGameHandle().checkSystemPushFlag(this);
        int intFlag = flag?1:0;
        PlatformLog.d("unity checkSystemPushFlag int values:" + intFlag);
        return intFlag;
    }

    public void openAppSetting(){
        PlatformGame.getGameHandle().openAppSetting(this);
    }

    /**
     * Permission results reach the SDK's game handle rather than its lifecycle object, after super
     * has run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformGame.getGameHandle().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public int getHorizontalOffset(){
        return PlatformGame.getGameHandle().getHorizontalOffset(this);
    }

    public int getVerticalOffset(){
        return PlatformGame.getGameHandle().getVerticalOffset(this);
    }

    public int getSignalStrength(){
        return PlatformGame.getGameHandle().getSignalStrength(this);
    }

    /**
     * Through action() the whole JSON message is passed as customparams.
     */
    public void initBBS(String customparams){
        PlatformGame.getGameHandle().initBBS(this,customparams);
    }

    /**
     * Through action(), windowMode comes from the "type" key.
     */
    public void openBBS(int screenOrientation, String windowMode,String customparams){
        PlatformGame.getGameHandle().openBBS(this,screenOrientation,windowMode,customparams);
    }


    public void doOpenCertification(){
        PlatformGame.getGameHandle().opencertification(this);
    }

    public String getAppKey(){
        return PlatformGame.getGameHandle().getAppKey(this);
    }

    public String getChannelID(){
        return PlatformGame.getGameHandle().getChannelID(this);
    }

    public String getECID(){
        return PlatformGame.getGameHandle().getECID(this);
    }

    public void doSaveImageToPhotoLibrary(String imgData){
        PlatformGame.getGameHandle().doSaveImageToPhotoLibrary(this,imgData);
    }

    /**
     * Only "url" is optional and defaults to ""; fullscreen_flag, title_flag, action and
     * customparams are required. The title is taken from the "action" key. For example,
     * {"url":"u","fullscreen_flag":1,"title_flag":0,"action":"Help","customparams":"x"} calls
     * callWebView(this,"u",1,0,"Help","x"). A missing required key is logged and no web view is
     * opened.
     */
    public void UE_CallWebView(JSONObject param){
        try {
            String url=param.optString("url", "");
            int fullScreenFlag = param.getInt("fullscreen_flag");
            int titleFlag = param.getInt("title_flag");
            String title=param.getString("action");
            String customparams = param.getString("customparams");
            PlatformGame.getGameHandle().callWebView(this, url, fullScreenFlag, titleFlag, title, customparams);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
    }

    /**
     * Main entry point for native code. msg is parsed before dispatch, so invalid JSON fails every
     * action, even those that ignore their parameters, and "" is returned. Getter actions return
     * their value, the permission actions return "1" or "0", and all others return "" once
     * started. Names with no case, such as Init, SwitchUser or SendPageToChat, do nothing.
     */
    public  String  action(String actionName, String msg){
    	PlatformLog.d("pdGameActivity  call action start actionName : " + actionName + " msg :" + msg);
        try {
        	JSONObject param = new JSONObject( msg);
            switch (actionName){
                case PDSDKAction.Login: {
                    Login(param.getString("customparams"));
                    break;
                }
                case PDSDKAction.Logout: {
                    Logout(param.getString("customparams"));
                    break;
                }
                case PDSDKAction.StartGame:{
                    GameStart(msg);
                    break;
                }
                case PDSDKAction.GetProductsList:{
                    GetProductsList();
                    break;
                }
                case PDSDKAction.DoPay:{
                    // Needs all seven keys; a missing key or a non-numeric goodsNumber or
                    // goodsPrice aborts before any goods field is set.
                    DoPay(param.getString("goodsName"), param.getInt("goodsNumber"),param.getString("goodsId"),param.getString("goodsRegisterId"),param.getDouble("goodsPrice"),param.getString("goodsDes"),param.getString("customparams"));
                    break;
                }
                case PDSDKAction.CallWebView: {
                    UE_CallWebView(param);
                    break;
                }
                case PDSDKAction.GetAppKey: {
                    // The SDK value is returned as is, without the null-to-empty step that
                    // doSetExtData applies.
                    return getAppKey();
                }
                case PDSDKAction.GetDeviceID: {
                    return GetDeviceID();
                }
                case PDSDKAction.CheckPermission: {
                    // The boolean is turned into the text "1" or "0" because this method returns
                    // strings to native code.
                    boolean isOk = checkPermission(param.getString("permission"), param.getString("customparams"));
                    if (isOk) {
                        return "1";
                    } else {
                        return "0";
                    }

                }
                case PDSDKAction.RequestPermission: {
                    boolean isOk = requestPermission(param.getString("permission"), param.getString("customparams"));
                    if (isOk) {
                        return "1";
                    } else {
                        return "0";
                    }
                }
                case PDSDKAction.DoShare: {
                    doShare(msg);
                    break;
                }
                case PDSDKAction.GetChannelID: {
                    return getChannelID();
                }
                case PDSDKAction.GetECID: {
                    return getECID();
                }
                case PDSDKAction.DoSetExtData:{
                    // The value returned by doSetExtData is discarded here, so this action returns
                    // "".
                    doSetExtData(param.getString("data"),param.getString("type"));
                    break;
                }
                case PDSDKAction.DoStartQRLogin: {
                    doStartQRLogin(param.getString("customparams"));
                    break;
                }
                case PDSDKAction.InitBBS: {
                    initBBS(msg);
                    break;
                }
                case PDSDKAction.OpenBBS: {
                    openBBS(param.getInt("screenOrientation"),param.getString("type"),param.getString("customparams"));
                    break;
                }
                case PDSDKAction.DoSaveImageToPhotoLibrary: {
                    doSaveImageToPhotoLibrary(param.getString("data"));
                    break;
                }
                case PDSDKAction.Exit: {
                    exit();
                    break;
                }
                case PDSDKAction.NoticeCenterState: {
                    // The "mode" key is read and must be an int even though noticeCenterState does
                    // not forward it.
                    noticeCenterState(param.getInt("mode"),param.getString("noticeID"));
                    break;
                }
                case PDSDKAction.UserCenter:{
                    UserCenter();
                    break;
                }
                case PDSDKAction.PrintGameEventLog:{
                    printGameEventLog(param.getString("eventID"), param.getString("remark"));
                    break;
                }
                default:{
                    break;
                }
            }
        }catch(Exception e){
        	PlatformLog.e(e);
        	PlatformLog.e("Ue action error");
        }

        // Reached by every action that has no return of its own, and after any exception.
        return "";
    }

    
    /**
     * Integer codes passed as the type argument of pdsdkOnAction; native code must use the same
     * numbers.
     */
    public class PDSDKCallbackType {
        public static final int SUCCESS = 0;
        public static final int FAILED = 1;
        public static final int CANCEL = 2;
    }

    /**
     * These strings serve both as case labels in action() and as the action name sent back in
     * pdsdkOnAction, so they must stay compile-time constants; changing a value changes what
     * native code has to send and expect.
     */
    public class PDSDKAction {
        public static final String Init = "Init";
        public static final String Login = "Login";
        public static final String Logout = "Logout";
        public static final String StartGame = "StartGame";
        public static final String GetProductsList = "GetProductsList";
        public static final String DoPay = "DoPay";
        public static final String CallWebView = "CallWebView";
        public static final String OpenBBS = "OpenBBS";
        public static final String GetChannelID = "GetChannelID";
        public static final String GetECID = "GetECID";
        public static final String GetDeviceID = "GetDeviceID";
        public static final String DoSetExtData = "DoSetExtData";
        public static final String GetAppKey = "GetAppKey";
        public static final String RequestPermission = "RequestPermission";
        public static final String CheckPermission = "CheckPermission";
        public static final String DoSaveImageToPhotoLibrary = "DoSaveImageToPhotoLibrary";
        public static final String SwitchUser = "SwitchUser";
        public static final String UserCenter = "UserCenter";
        public static final String InitBBS = "InitBBS";
        public static final String DoShare = "DoShare";
        public static final String DoStartQRLogin = "DoStartQRLogin";
        public static final String Exit = "Exit";
        public static final String NoticeCenterState = "NoticeCenterState";
        public static final String PrintGameEventLog = "PrintGameEventLog";
        public static final String SendPageToChat = "SendPageToChat";
    }
    
    /**
     * Implemented in the game's native library. In this class, pdsdkOnAction carries every mapped
     * SDK result except token verification.
     */
    public native void pdsdkOnAction(String actionName, int type, String data);
    public native void pdsdkOnInitSuccess(String data);
    public native void pdsdkOnInitFailed(String data);
    public native void pdsdkOnLoginSuccess(String data);
    public native void pdsdkOnLoginFailed(String data);
    public native void pdsdkOnLoginCancel(String data);
    public native void pdsdkOnswitchUserSuccess(String data);
    public native void pdsdkOnswitchUserFailed(String data);
    public native void pdsdkOnswitchUserCancel(String data);
    public native void pdsdkOnLogoutSuccess(String data);
    public native void pdsdkOnLogoutFailed(String data);
    public native void pdsdkOnLogoutCancel(String data);
    public native void pdsdkOnExitSuccess(String data);
    public native void pdsdkOnExitFailed(String data);
    public native void pdsdkOnGetProductsListSuccess(String data);
    public native void pdsdkOnGetProductsListFailed(String data);
    public native void pdsdkOnPaySuccess(String data);
    public native void pdsdkOnPayFailed(String data);
    public native void pdsdkOnPayCancel(String data);
    public native void pdsdkOncallWebViewSuccess(String data);
    public native void pdsdkOncallWebViewFailed(String data);
    public native void pdsdkOncallWebViewCancel(String data);
    public native void pdsdkOnDoSetExtDataSuccess(String data);
    public native void pdsdkOnDoSetExtDataFailed(String data);
    public native void pdsdkOnGetPayHistorySuccess(String data);
    public native void pdsdkOnGetPayHistoryFailed(String data);
    public native void pdsdkOnShareSuccess(String data);
    public native void pdsdkOnShareFailed(String data);
    public native void pdsdkOnShareCancel(String data);
    /**
     * Called by onCommonResult for state codes 901 and 902.
     */
    public native void pdsdkOnVerifyTokenSuccess(String data);
    public native void pdsdkOnVerifyTokenFailed(String data);

}
