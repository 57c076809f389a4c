package branevel.com.lmzx_android_sdk_v10.util.callback;

import branevel.com.lmzx_android_sdk_v10.bean.MessageEvent;
import branevel.com.lmzx_android_sdk_v10.bean.SignEvent;

// Stand-in for the lmzx credit SDK's host callback.
public interface DataCallBack {
    void signData(SignEvent signEvent);

    void messageData(MessageEvent messageEvent);
}
