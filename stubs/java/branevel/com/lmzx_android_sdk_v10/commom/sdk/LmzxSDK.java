package branevel.com.lmzx_android_sdk_v10.commom.sdk;

import android.app.Activity;
import android.content.Context;

import branevel.com.lmzx_android_sdk_v10.util.callback.DataCallBack;

// Stand-in for the lmzx credit SDK's entry interface.
public interface LmzxSDK {
    void registEvent(DataCallBack callBack);

    void setBannerColor(Context context, int color);

    void setPageBack(Context context, int color);

    void init(Context context, String appId, String uid, String callbackUrl);

    void start(Activity activity, int function, String type, String callbackUrl);
}
