/*
 * Declares nothing; all behaviour is inherited from PlainTitleActivity.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import com.renmeza.newrongzizulin.Base.PlainTitleActivity;

public class ZL_NewDeviceSuccessActivity extends PlainTitleActivity {
}
