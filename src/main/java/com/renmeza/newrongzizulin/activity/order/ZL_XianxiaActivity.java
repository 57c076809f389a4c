/*
 * Overrides nothing, so it behaves exactly as PlainTitleActivity does.
 */
package com.renmeza.newrongzizulin.activity.order;

import com.renmeza.newrongzizulin.Base.PlainTitleActivity;

public class ZL_XianxiaActivity extends PlainTitleActivity {
}
