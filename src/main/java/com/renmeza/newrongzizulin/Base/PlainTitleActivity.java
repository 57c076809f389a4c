package com.renmeza.newrongzizulin.Base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.R;

/**
 * A screen with a title (extra "title") and a back button; subclasses may bring their own layout.
 */
public class PlainTitleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUITopBar bar = findViewById(R.id.toolbar);
        bar.setTitle(getTitleText());
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout, bar, false);
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(v -> finish());
        bar.addLeftView(backView, R.id.topbar_left_back_button);
    }

    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_title;
    }
}
