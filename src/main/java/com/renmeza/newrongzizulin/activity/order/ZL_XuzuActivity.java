/*
 * Fills each TextView from the launching Intent's string extras through show and optionally
 * recolours the label. It then wires the pay button, whose handler reads the "ids" extra and the
 * stored user's token only when clicked.
 */
package com.renmeza.newrongzizulin.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.PlainTitleActivity;
import com.renmeza.newrongzizulin.R;

/**
 * Renewal (续租): the order summary from the extras and a button to the renewal pay page.
 */
public class ZL_XuzuActivity extends PlainTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title and label are shown with no caption; the rows below get a Chinese caption, e.g. a
        // Divide extra of "12" shows as 租期：12.
        show(R.id.xuzu_title, "", "title");
        show(R.id.xuzu_label, "", "label");
        show(R.id.xuzu_addtime, "下单时间：", "Addtime");
        show(R.id.xuzu_divide, "租期：", "Divide");
        show(R.id.xuzu_monpay, "租金：", "Monpay");
        show(R.id.xuzu_allmonpay, "合计：", "allMonpay");
        // Optional; when present it must be a string Color.parseColor accepts, such as "#FF5500",
        // or that call throws.
        String color = getIntent().getStringExtra("color");
        if (!TextUtils.isEmpty(color)) {
            ((TextView) findViewById(R.id.xuzu_label)).setTextColor(Color.parseColor(color));
        }
        findViewById(R.id.xuzu_pay).setOnClickListener(v -> {
            Intent intent = new Intent(this, BaseWebActivity.class);
            intent.putExtra("title", "续租");
            // For example, ids "7" appends v1/pay?id=7&access_token=<token>&info_order=delay to
            // the base URL.
            intent.putExtra("url", MyHelp.getBaseUrl(this) + "v1/pay?id=" + getIntent().getStringExtra("ids")
                    + "&access_token=" + GlobalConfig.getUser().getAccess_token() + "&info_order=delay");
            startActivity(intent);
        });
    }

    /**
     * Joins the caption with the extra named key; a missing extra is appended as the text "null".
     */
    private void show(int id, String label, String key) {
        ((TextView) findViewById(id)).setText(label + getIntent().getStringExtra(key));
    }

    @Override
    protected String getTitleText() {
        return "续租";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zl_xuzu;
    }
}
