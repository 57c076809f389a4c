package branevel.com.lmzx_android_sdk_v10.commom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import branevel.com.lmzx_android_sdk_v10.bean.MessageEvent;
import branevel.com.lmzx_android_sdk_v10.bean.SignEvent;
import branevel.com.lmzx_android_sdk_v10.commom.Agree;
import branevel.com.lmzx_android_sdk_v10.util.SharedpreferenceUtils;
import branevel.com.lmzx_android_sdk_v10.util.callback.DataCallBack;
import branevel.com.lmzx_android_sdk_v10.util.callback.ObservableManager;

// Plain stand-in for the lmzx credit SDK (no network): start shows the agreement, asks the host to sign,
// and once a signature comes back reports the task as accepted ("1") then searched ("0").
public class LmzxSdkImpl implements LmzxSDK {
    private static final LmzxSdkImpl INSTANCE = new LmzxSdkImpl();
    private DataCallBack callBack;
    private String uid;

    public static LmzxSDK getInstance() {
        return INSTANCE;
    }

    @Override
    public void registEvent(DataCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void setBannerColor(Context context, int color) {
        SharedpreferenceUtils.setBannerStyle(context, color);
    }

    @Override
    public void setPageBack(Context context, int color) {
    }

    @Override
    public void init(Context context, String appId, String uid, String callbackUrl) {
        this.uid = uid;
    }

    @Override
    public void start(Activity activity, final int function, String type, String callbackUrl) {
        String agree = function == 3 ? "taobao" : function == 8 ? "credit" : "comm";
        activity.startActivity(new Intent(activity, Agree.class).putExtra("agree", agree));
        final DataCallBack cb = callBack;
        if (cb == null || uid == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        final long time = System.currentTimeMillis();
        ObservableManager.getInstance().register("sign", params -> {
            Object sign = params instanceof Map ? ((Map<?, ?>) params).get("sign") : null;
            if (sign == null || sign.toString().isEmpty()) {
                return;
            }
            final String token = "lmzx-" + function + "-" + uid + "-" + time;
            main.post(() -> cb.messageData(new MessageEvent("1", function, token)));
            main.post(() -> cb.messageData(new MessageEvent("0", function, token)));
        });
        main.post(() -> cb.signData(new SignEvent("function=" + function + "&uid=" + uid + "&time=" + time)));
    }
}
