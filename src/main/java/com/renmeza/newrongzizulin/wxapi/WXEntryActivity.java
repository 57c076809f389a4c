/*
 * Adds nothing to the library callback activity it extends; all behaviour is inherited.
 */
package com.renmeza.newrongzizulin.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
