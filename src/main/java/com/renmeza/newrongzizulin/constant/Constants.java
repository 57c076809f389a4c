package com.renmeza.newrongzizulin.constant;

/**
 * 说明: 存放各种常量
 * 主要是用于Intent 的KEY值，或者ActivityResult时候需要的Result Code值
 */

public class Constants {

    /**
     * 放一些Intent 中传递的KEY值
     */

    public static final String IntentKeyFilePath = "IntentKeyFilePath";
    /**
     * Request code for startActivityForResult; a result is matched to its launch only when the
     * receiver checks this same value.
     */
    public static final int REQUEST_CODE = 1001;


}
