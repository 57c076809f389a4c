package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

// Stand-in for Umeng's WeChat callback activity: there is no WeChat client, so it just closes.
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
