package com.renmeza.newrongzizulin.Base;

/** The in-app browser opened by route 消息中心. */
public class newBaseWebActivity extends BaseWebActivity {
}
