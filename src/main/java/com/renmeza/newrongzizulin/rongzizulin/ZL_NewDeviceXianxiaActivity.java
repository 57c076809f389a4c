/*
 * Shows activity_new_device_xianxia through getLayoutId and binds its view fields with ButterKnife
 * right after the base onCreate.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.PlainTitleActivity;
import com.renmeza.newrongzizulin.R;

/**
 * Offline device lease (route 线下设备情况): its title and the views bound by ZL_NewDeviceXianxiaActivity_ViewBinding.
 */
public class ZL_NewDeviceXianxiaActivity extends PlainTitleActivity {

    /**
     * The fields are package-private because ButterKnife's generated binding assigns them directly
     * and cannot reach private fields.
     */
    QMUITopBar toolbar;
    TextView tvOfflinereaseOrderdetailTitle;
    TextView tvOfflinereaseOrderdetailStatus;
    TextView tvOfflinereaseOrderdetailPrice;
    TextView tvOfflinereaseOrderdetailDays;
    TextView tvOfflinereaseOrderdetailDate;
    TextView tvOfflinereaseOrderdetailCity;
    EditText tvOfflinereaseOrderdetailLocation;
    Button btnXianxia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; until it returns, every view field above is null.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_device_xianxia;
    }

    /**
     * Package-private so the generated binding class in this package can call it.
     */
    void onViewClicked(View view) {
    }
}
