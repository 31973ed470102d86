// Stand-in for the platform SDK's game handle (the SDK is not here): its sign-in, billing and
// community services are not rebuilt. Each result is a JSON object with "state_code" and "msg",
// handed at once to the callback given to init; where Android does the work, it is handed on to
// Android. No network.
package com.obvanix.sdk.game.platform;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.game.platform.bean.GameInfo;
import com.obvanix.sdk.game.platform.bean.Goods;
import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.mbi.util.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;

public class GameHandle {
    private static final int PERMISSION_REQUEST_CODE = 2200;
    private OnGameHandleCallback callback;
    private boolean paid;

    /** There is no store here: pay answers unpaid unless a test's own call sets this. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private void answer(int stateCode, String msg, String key, String value) {
        JSONObject result = new JSONObject();
        try {
            result.put("state_code", stateCode).put("msg", msg);
            if (key != null) {
                result.put(key, value);
            }
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        callback.onCommonResult(result.toString());
    }

    private void answer(int stateCode, String msg) {
        answer(stateCode, msg, null, null);
    }

    public void init(Activity activity, boolean flag, OnGameHandleCallback callback) {
        this.callback = callback;
        callback.onPlatformConfig(new PlatformConfigAble() {
        });
        if (TextUtils.isEmpty(PropertiesUtil.getCommPro(activity, "app_key"))) {
            answer(401, "init failed: no app_key in the common properties");
        } else {
            answer(400, "init success");
        }
    }

    // Sign-in: no account server here; the device id stands for the user.

    public void login(Activity activity, boolean flag) {
        answer(300, "login success", "uid", SystemUtils.getDeviceId(activity));
    }

    public void switchUser(Activity activity) {
        answer(500, "switch user success", "uid", SystemUtils.getDeviceId(activity));
    }

    public void doStartQRLogin(Activity activity, String customparams) {
        answer(1800, "QR login success");
    }

    public void logout(Activity activity) {
        answer(200, "logout success");
    }

    public void exit(Activity activity) {
        answer(1103, "exit");
    }

    // Billing: no store here.

    public void goodsData(Activity activity) {
        answer(801, "no store: no products");
    }

    public void pay(Activity activity, Goods goods, String customparams) {
        PlatformLog.d("pay " + goods);
        if (paid) {
            answer(100, "paid", "goods_id", goods.getGoodsId());
        } else {
            answer(101, "unpaid", "goods_id", goods.getGoodsId());
        }
    }

    public void callWebView(Activity activity, String url, int fullScreen, int titleFlag, String title,
                            String customparams) {
        if (TextUtils.isEmpty(url)) {
            answer(1601, "no url");
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        answer(1600, "opened " + url);
    }

    public void doShare(Activity activity, String map) {
        answer(1200, "share success");
    }

    public String doSetExtData(Activity activity, String data, String type) {
        answer(1105, "ext data set");
        return null;
    }

    public void getNoticeNodeState(Activity activity, String urlAppendix) {
        answer(2400, "notice state");
    }

    public void openBBS(Activity activity, int screenOrientation, String windowMode, String customparams) {
        answer(2600, "bbs opened");
    }

    /** imgData: an image file in base64, saved in the photo library as it is. */
    public void doSaveImageToPhotoLibrary(Activity activity, String imgData) {
        try {
            byte[] image = Base64.decode(imgData, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (BitmapFactory.decodeStream(new ByteArrayInputStream(image), null, options) == null) {
                answer(1501, "not an image");
                return;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "image_" + System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, options.outMimeType);
            ContentResolver resolver = activity.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                out.write(image);
            }
            answer(1500, "saved " + uri);
        } catch (Exception e) {
            PlatformLog.e(e);
            answer(1501, "not saved: " + e.getMessage());
        }
    }

    // Permissions, notifications, settings and the screen: Android answers.

    public boolean checkPermission(Activity activity, String permission, String customparams) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean requestPermission(Activity activity, String permission, String customparams) {
        if (checkPermission(activity, permission, customparams)) {
            answer(2200, "permission granted");
            return true;
        }
        activity.requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            answer(2200, "permission granted");
        } else {
            answer(2201, "permission denied");
        }
    }

    public boolean checkSystemPushFlag(Activity activity) {
        return activity.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    public void openAppSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    private DisplayCutout getDisplayCutout(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    public int getHorizontalOffset(Activity activity) {
        DisplayCutout cutout = getDisplayCutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetLeft();
    }

    public int getVerticalOffset(Activity activity) {
        DisplayCutout cutout = getDisplayCutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public int getSignalStrength(Activity activity) {
        SignalStrength signal = activity.getSystemService(TelephonyManager.class).getSignalStrength();
        return signal == null ? 0 : signal.getLevel();
    }

    public String getAppKey(Activity activity) {
        return PropertiesUtil.getCommPro(activity, "app_key");
    }

    public String getChannelID(Activity activity) {
        return PropertiesUtil.getCommPro(activity, "channel_id");
    }

    public String getECID(Activity activity) {
        return PropertiesUtil.getCommPro(activity, "ecid");
    }

    // The rest only logs what it is given: the activity routes no result for them.

    public void initBBS(Activity activity, String customparams) {
        PlatformLog.d("initBBS " + customparams);
    }

    public void opencertification(Activity activity) {
        PlatformLog.d("opencertification");
    }

    public void userCenter(Activity activity) {
        PlatformLog.d("userCenter");
    }

    public void floatWindow(Activity activity, boolean show, int screenOrientation, int windowMode) {
        PlatformLog.d("floatWindow " + show + " " + screenOrientation + " " + windowMode);
    }

    public void payHistory(Activity activity, int page, int pageSize) {
        PlatformLog.d("payHistory " + page + " " + pageSize);
    }

    public void getImagePath(Activity activity, int imgCount, int type) {
        PlatformLog.d("getImagePath " + imgCount + " " + type);
    }

    public void clearLocalNotifications(Activity activity) {
        PlatformLog.d("clearLocalNotifications");
    }

    public void gameStarted(Activity activity, GameInfo info) {
        PlatformLog.d("gameStarted " + info);
    }

    public void printGameEvent(Activity activity, String eventId, String remark) {
        PlatformLog.d("printGameEvent " + eventId + " " + remark);
    }

    public void addLocalNotification(Activity activity, Bundle bundle) {
        PlatformLog.d("addLocalNotification " + bundle);
    }

    public String getPushToken(Activity activity) {
        PlatformLog.d("getPushToken: no push service");
        return null;
    }
}
