package com.renmeza.newrongzizulin.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.PlainTitleActivity;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.OrderDetModle;
import com.renmeza.newrongzizulin.model.islogin;
import com.renmeza.newrongzizulin.rongzizulin.LookReportActivity;
import com.renmeza.newrongzizulin.utils.HomeDialog2;

import java.util.Random;

/**
 * Online order detail (route 订单详情, extra "ids"); its views come from the checked-in binding.
 */
public class ZL_OrderDetailActivity extends PlainTitleActivity {

    QMUITopBar toolbar;
    TextView tvOrderdetailTitle;
    TextView tvOrderdetailKefu;
    TextView tvOrderdetailCode;
    TextView tvOrderdetailStatus;
    TextView tvOrderdetailDate;
    TextView tvOrderdetailPrice1;
    TextView tvOrderdetailDays;
    TextView tvOrderdetailPrice2;
    TextView tvOrderdetailBankcard;
    TextView tvOrderdetailDeadline1;
    TextView tvOrderdetailDeadline2;
    TextView tvOrderdetailTotalprice;
    Button btnOrderdetailPayback1;
    Button btnOrderdetailPayback2;
    LinearLayout xianshangView;
    TextView btnOrderdetailPayback3;
    LinearLayout xianxiaView;
    Button xianxiaBtn;
    ImageView imageStatus;
    TextView textHetong;
    ListView listXuzu;
    ScrollView mysc;
    LinearLayout xuzuView;
    TextView tvOrderdetailXuzu;
    LinearLayout xuzuViews;
    TextView tvOrderdetailRepaymentTime;

    OrderDetModle.DataBean.OrderBean data;

    private static final int[] STATUS = {1, -96, -92, -91, -90, -89, 99};
    private static final int[] STATUS_IMG = {R.drawable.type1, R.drawable.type_96, R.drawable.type_92,
            R.drawable.type_91, R.drawable.type_90, R.drawable.type_89, R.drawable.type99};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        getdata();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zl_order_detail;
    }

    private void getdata() {
        MyApp.volleyQueue.add(new newGsonRequest<>(this, "v3/order/view?id=" + getIntent().getStringExtra("ids"), OrderDetModle.class, null,
                (OrderDetModle response) -> {
                    if (!response.isSuccess()) {
                        dialogShow(response.getMsg());
                        return;
                    }
                    data = response.getData().getOrder();
                    tvOrderdetailTitle.setText(data.getTitle());
                    tvOrderdetailCode.setText(data.getId() + "");
                    tvOrderdetailStatus.setText(data.getStatusLabel());
                    if (!TextUtils.isEmpty(data.getStatusColor())) {
                        tvOrderdetailStatus.setTextColor(Color.parseColor(data.getStatusColor()));
                    }
                    tvOrderdetailDate.setText(dateFormat(data.getAddtime()));
                    tvOrderdetailDays.setText(data.getDivide() + "期 （每期 " + data.getDays() + "天）");
                    tvOrderdetailBankcard.setText(data.getPay_type());
                    tvOrderdetailDeadline1.setText(dateFormat(data.getPaytime()));
                    tvOrderdetailDeadline2.setText(dateFormat(data.getLastdate()));
                    tvOrderdetailPrice1.setText("￥" + data.getPrice());
                    tvOrderdetailPrice2.setText("￥" + data.getMonpay() + "/期");
                    tvOrderdetailTotalprice.setText("￥" + (Integer.parseInt(data.getPrice()) + (int) data.getFee()));
                    btnOrderdetailPayback3.setText("￥" + data.getLine_fee());
                    tvOrderdetailRepaymentTime.setText(response.getData().getRepayment_time());
                    btnOrderdetailPayback1.setVisibility(data.getStatus() == 99 ? View.VISIBLE : View.GONE);
                    xianxiaBtn.setVisibility(data.getLine_status() != 99 && data.getStatus() == -90 ? View.VISIBLE : View.GONE);
                    for (int i = 0; i < STATUS.length; i++) {
                        if (STATUS[i] == data.getStatus()) {
                            imageStatus.setImageResource(STATUS_IMG[i]);
                        }
                    }
                }, error -> {
        }));
    }

    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_orderdetail_payback1:
                openWeb("还款", "v2/fenqi/pay");
                break;
            case R.id.btn_orderdetail_payback2:
                openWeb("回购", "v2/fenqi/repayment");
                break;
            case R.id.xianxia_btn:
                MyApp.volleyQueue.add(new newGsonRequest<>(this, "v1/line_fee", islogin.class, null, (islogin response) -> {
                    if (response.isSuccess() && response.getData() != null && !TextUtils.isEmpty(response.getData().getUrl())) {
                        Intent intent = new Intent(this, BaseWebActivity.class);
                        intent.putExtra("title", "线下还款");
                        intent.putExtra("url", response.getData().getUrl() + "?access_token=" + GlobalConfig.getUser().getAccess_token());
                        startActivity(intent);
                    } else {
                        dialogShow("未知错误！");
                    }
                }, error -> dialogShow("未知错误！")));
                break;
            case R.id.text_hetong:
                if (data != null && !TextUtils.isEmpty(data.getHtconfirm())) {
                    LookReportActivity.show(this, data.getHtconfirm());
                } else {
                    dialogShow("合同未签订");
                }
                break;
            case R.id.tv_orderdetail_kefu:
                if (GlobalConfig.isLogin()) {
                    String[] kefu = GlobalConfig.get_config().getData().getApp().getEmail().split(",");
                    String tel = GlobalConfig.get_config().getData().getApp().getTel();
                    String qq = kefu[new Random().nextInt(kefu.length)];
                    new HomeDialog2(this, GlobalConfig.get_config().getData().getApp().getWork_time(), tel, "在线客服")
                            .show(new HomeDialog2.DialogKeFu() {
                                @Override
                                public void kefu() {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
                                }

                                @Override
                                public void phonecall() {
                                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                                }
                            });
                } else {
                    startActivity(RouteBase.getInten(this, "原生登录"));
                }
                break;
        }
    }

    private void openWeb(String title, String path) {
        Intent intent = new Intent(this, BaseWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", MyHelp.getBaseUrl(this) + path + "?id=" + getIntent().getStringExtra("ids")
                + "&access_token=" + GlobalConfig.getUser().getAccess_token());
        startActivity(intent);
    }
}
