/*
 * Shows one order's details, fetched by the id passed in the "ids" intent extra, and offers
 * contract viewing, repayment and renewal from that screen. onCreate binds the views, builds the
 * top bar and sends the request. The success callback stores the response in detModle, fills label
 * and value views by matching each form entry's label, and shows the two action buttons only when
 * the order status is 99. Clicking the contract link needs storage permission first and reads
 * detModle, so it does nothing until a successful response has arrived. Repayment and renewal open
 * a web page for the same order id.
 */
package com.renmeza.newrongzizulin.activity.order;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.OrderDetModle;
import com.renmeza.newrongzizulin.rongzizulin.LookReportActivity;

import java.util.List;

/**
 * Views are bound by ButterKnife in onCreate, so none of these fields may be touched before bind
 * runs.
 */
public class VIP_OrderDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.tv_myorder_money)
    TextView tvMyorderMoney;
    @BindView(R.id.tv_myorder_status)
    TextView tvMyorderStatus;
    @BindView(R.id.ll_myorder)
    LinearLayout llMyorder;
    @BindView(R.id.rl_myorder)
    RelativeLayout rlMyorder;
    @BindView(R.id.tv_myorder_orderNumber)
    TextView tvMyorderOrderNumber;
    @BindView(R.id.tv_myorder_loanUse)
    TextView tvMyorderLoanUse;
    @BindView(R.id.tv_myorder_loanTime)
    TextView tvMyorderLoanTime;
    @BindView(R.id.tv_myorder_repaymentTime)
    TextView tvMyorderRepaymentTime;
    @BindView(R.id.tv_myorder_breachMoney)
    TextView tvMyorderBreachMoney;
    @BindView(R.id.tv_myorder_name)
    TextView tvMyorderName;
    @BindView(R.id.tv_myorder_qishu)
    TextView tvMyorderQiShu;
    @BindView(R.id.btn_myorder_repayment)
    Button btnMyorderRepayment;
    @BindView(R.id.btn_myorder_xuzu)
    Button btnMyorderXuZu;
    /**
     * Null until the order request succeeds; the contract handler checks for this before using it.
     */
    OrderDetModle detModle;
    @BindView(R.id.tv_orderfragmnet_shijian)
    TextView tvOrderfragmnetShijian;
    @BindView(R.id.tv_orderfragmnet_name)
    TextView tvOrderfragmnetName;
    @BindView(R.id.tv_orderfragmnet_qishu)
    TextView tvOrderfragmnetQishu;
    @BindView(R.id.tv_orderfragmnet_huankuanri)
    TextView tvOrderfragmnetHuankuanri;
    @BindView(R.id.tv_orderfragmnet_dinghaohao)
    TextView tvOrderfragmnetdinghaohao;

    private boolean isOn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitle();
        getdata();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_order_detail;
    }

    private void initTitle() {
        toolbar.setBackgroundDividerEnabled(false);
        toolbar.setTitle("订单详情");
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        // The custom back view closes the screen instead of relying on the system back button.
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(v -> finish());
        toolbar.addLeftView(backView, R.id.topbar_left_back_button);
    }

    private void getdata() {
        String ids = getIntent().getStringExtra("ids");
        // The order id is put straight into the path; a missing extra becomes the text "null" in
        // the URL.
        newGsonRequest request = new newGsonRequest<OrderDetModle>(this, "v1/order/" + ids, OrderDetModle.class, null, response -> {
            if (response.isSuccess()) {
                detModle = response;
                tvMyorderMoney.setText(response.getData().getHeader_value());
                // Each form entry is matched by its label, so the order of entries does not
                // matter; labels matching none of these checks are ignored, and a repeated label
                // overwrites the earlier value.
                List<OrderDetModle.DataBean.FormBean> list = response.getData().getForm();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getLabel().equals("订单号")) {
                        tvOrderfragmnetdinghaohao.setText(list.get(i).getLabel());
                        tvMyorderOrderNumber.setText(list.get(i).getValue());
                    }
                    if (list.get(i).getLabel().equals("时间")) {
                        tvOrderfragmnetShijian.setText(list.get(i).getLabel());
                        tvMyorderLoanTime.setText(list.get(i).getValue());
                    }
                    // Only the value is shown for this label; no label view is filled for it.
                    if (list.get(i).getLabel().equals("订单状态")) {
                        tvMyorderStatus.setText(list.get(i).getValue());
                    }
                    if (list.get(i).getLabel().equals("还款日")) {
                        tvOrderfragmnetHuankuanri.setText(list.get(i).getLabel());
                        tvMyorderRepaymentTime.setText(list.get(i).getValue());
                    }
                    if (list.get(i).getLabel().equals("商品名称")) {
                        tvOrderfragmnetName.setText(list.get(i).getLabel());
                        tvMyorderName.setText(list.get(i).getValue());
                    }
                    if (list.get(i).getLabel().equals("期数")) {
                        tvOrderfragmnetQishu.setText(list.get(i).getLabel());
                        tvMyorderQiShu.setText(list.get(i).getValue());
                    }
                }
                // Concatenating an empty string turns the fee into its text form before it is
                // displayed.
                tvMyorderBreachMoney.setText(response.getData().getWxinfo().getWyfee() + "");
                // Repayment and renewal stay hidden for every status except 99; for example a
                // status of 1 hides both buttons.
                if (response.getData().getOrder().getStatus() != 99) {
                    btnMyorderRepayment.setVisibility(View.GONE);
                    btnMyorderXuZu.setVisibility(View.GONE);
                } else {
                    btnMyorderRepayment.setVisibility(View.VISIBLE);
                    btnMyorderXuZu.setVisibility(View.VISIBLE);
                }
            }
        }, error -> {
            // Any network or parsing failure shows the same generic message and leaves the views
            // unfilled.
            dialogShow("未知错误！");
        });
        // The request runs on the shared Volley queue, and its callbacks update the views after
        // onCreate returns.
        MyApp.volleyQueue.add(request);
    }

    @OnClick({R.id.btn_myorder_repayment, R.id.btn_myorder_xuzu, R.id.tv_myorder_dianzihetong})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_myorder_dianzihetong:
                // Storage permission is requested before the contract is opened; the callbacks
                // below run once the user answers.
                Acp.getInstance(this)
                        .request(new AcpOptions.Builder()
                                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .setDeniedMessage("文件权限已关闭,如需开启,请点击\"立即开启\"")
                                .setDeniedSettingBtn("立即开启")
                                .setDeniedCloseBtn("关闭")
                                .setRationalBtn("确定")
                                .setRationalMessage("使用此功能需要文件写入权限")
                                .build()
                        , new AcpListener() {
                    @Override
                    public void onGranted() {
                        // detModle and its data must both be present, so a tap before the order
                        // has loaded does nothing even after permission is granted.
                        if (detModle != null && detModle.getData() != null) {
                            // The contract is shown only when its value is neither null nor empty;
                            // otherwise a notice says the contract is not signed.
                            if (detModle.getData().getOrder().getHtconfirm() != null && !detModle.getData().getOrder().getHtconfirm().equals("")) {
                                LookReportActivity.show(VIP_OrderDetailActivity.this, detModle.getData().getOrder().getHtconfirm());
                            } else {
                                dialogShow("合同未签订");
                            }
                        }
                    }

                    // A denial leaves the screen unchanged.
                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });
                break;
            case R.id.btn_myorder_xuzu:
                renew();
                break;
            case R.id.btn_myorder_repayment:
                buyBack();
                break;
        }
    }

    //买回
    private void buyBack() {
        // The payment page takes the order id from the same "ids" extra that was used to load the
        // order, plus the current user's access token.
        Intent intent = new Intent(this, BaseWebActivity.class);
        intent.putExtra("url", MyHelp.getBaseUrl(this) + "v1/pay" + "?id=" + getIntent().getStringExtra("ids") + "&access_token=" + GlobalConfig.getUser().getAccess_token());
        startActivity(intent);
    }

    //续租
    private void renew() {
        Intent intent = new Intent(this, BaseWebActivity.class);
        // Builds the same payment URL as buyBack, with the extra parameter info_order=delay added
        // to mark a renewal.
        intent.putExtra("url", MyHelp.getBaseUrl(this) + "v1/pay?id=" + getIntent().getStringExtra("ids") + "&access_token=" + GlobalConfig.getUser().getAccess_token() + "&info_order=delay");
        startActivity(intent);
    }
}
