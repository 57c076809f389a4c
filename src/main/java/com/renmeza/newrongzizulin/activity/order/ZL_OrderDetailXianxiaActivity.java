/*
 * Shows one lease order, identified by the "ids" string extra, and offers the actions open to it:
 * paying, renewing, buying back when overdue, offline repayment and customer service. onCreate
 * binds the views and starts two independent network requests. getdata fills the screen, stores
 * the order in data and sets isOverdue. is_zhifu stores the offline repayment page address in
 * offlinePayUrl. onViewClicked reads these three fields, so a tap that lands before the responses
 * arrive sees their defaults: data is null, isOverdue is false and offlinePayUrl is empty, and in
 * those cases the renew and offline buttons show an error dialog.
 */
package com.renmeza.newrongzizulin.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.OrderDetModle;
import com.renmeza.newrongzizulin.model.islogin;
import com.renmeza.newrongzizulin.utils.HomeDialog2;

import java.util.Random;

public class ZL_OrderDetailXianxiaActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.tv_orderdetail_title)
    TextView tvOrderdetailTitle;
    @BindView(R.id.tv_orderdetail_kefu)
    TextView tvOrderdetailKefu;
    @BindView(R.id.tv_orderdetail_code)
    TextView tvOrderdetailCode;
    @BindView(R.id.tv_orderdetail_status)
    TextView tvOrderdetailStatus;
    @BindView(R.id.tv_orderdetail_date)
    TextView tvOrderdetailDate;
    @BindView(R.id.tv_orderdetail_price1)
    TextView tvOrderdetailPrice1;
    @BindView(R.id.tv_orderdetail_days)
    TextView tvOrderdetailDays;
    @BindView(R.id.tv_orderdetail_price2)
    TextView tvOrderdetailPrice2;
    @BindView(R.id.tv_orderdetail_bankcard)
    TextView tvOrderdetailBankcard;
    @BindView(R.id.tv_orderdetail_deadline1)
    TextView tvOrderdetailDeadline1;
    @BindView(R.id.tv_orderdetail_deadline2)
    TextView tvOrderdetailDeadline2;
    @BindView(R.id.tv_orderdetail_totalprice)
    TextView tvOrderdetailTotalprice;
    @BindView(R.id.btn_orderdetail_payback1)
    Button btnOrderdetailPayback1;
    @BindView(R.id.btn_orderdetail_payback2)
    Button btnOrderdetailPayback2;
    @BindView(R.id.tv_offlinerease_order_price3)
    TextView btnOrderdetailPayback3;
    @BindView(R.id.xianshang_view)
    LinearLayout xianshangView;
    @BindView(R.id.xianxia_view)
    LinearLayout xianxiaView;
    @BindView(R.id.xianxia_btn)
    Button xianxiaBtn;
    @BindView(R.id.image_status)
    ImageView imageStatus;
    @BindView(R.id.tv_orderdetail_repayment_time)
    TextView tvOrderdetailRepaymentTime;

    /**
     * Order from the last successful getdata response; stays null until then, and the renew button
     * checks for that.
     */
    OrderDetModle.DataBean.OrderBean data;

    /**
     * Set to true when the response form holds an entry labelled 滞纳金; once true it sends the renew
     * button to the buy-back dialog instead of the renewal screen.
     */
    boolean isOverdue = false;
    /**
     * Stays empty unless is_zhifu gets a successful response; the offline button checks for that.
     */
    String offlinePayUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zl_order_xianxia_detail);
        // Must come after setContentView, because binding looks up the @BindView ids in the layout
        // that is already set.
        ButterKnife.bind(this);
        toolbar.setTitle("订单详情");
        toolbar.addLeftImageButton(R.drawable.ic_back_white, R.id.topbar_left_back_button).setOnClickListener((View v) -> {
            finish();
        });
        // Both requests go on the shared queue at once, and nothing decides which response is
        // handled first.
        getdata();
        is_zhifu();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zl_order_xianxia_detail;
    }

    private void getdata() {
        // If the extra is missing, string concatenation puts the literal text "null" into the
        // request path.
        String ids = getIntent().getStringExtra("ids");
        newGsonRequest<OrderDetModle> request = new newGsonRequest<>(ZL_OrderDetailXianxiaActivity.this, "v3/order/view?id=" + ids, OrderDetModle.class, null,
                (OrderDetModle response) -> {
                    // On an unsuccessful response only the message dialog shows; the views, data
                    // and isOverdue keep their earlier values.
                    if (!response.isSuccess()) {
                        dialogShow(response.getMsg());
                    } else {
                        data = response.getData().getOrder();
                        tvOrderdetailTitle.setText(response.getData().getOrder().getTitle());
                        tvOrderdetailCode.setText(response.getData().getOrder().getId() + "");
                        tvOrderdetailStatus.setText(response.getData().getOrder().getStatusLabel());
                        // Color.parseColor throws on text it cannot parse, so only a non-empty
                        // colour string is applied; otherwise the status keeps its layout colour.
                        if (!TextUtils.isEmpty(response.getData().getOrder().getStatusColor())) {
                            tvOrderdetailStatus.setTextColor(Color.parseColor(response.getData().getOrder().getStatusColor()));
                        }
                        tvOrderdetailDate.setText(dateFormat(response.getData().getOrder().getAddtime()));
                        // For example, divide 12 and days 30 give "12期 （每期 30天）".
                        tvOrderdetailDays.setText(response.getData().getOrder().getDivide() + "期 （每期 " + response.getData().getOrder().getDays() + "天）");
                        tvOrderdetailBankcard.setText(response.getData().getOrder().getPay_type());
                        tvOrderdetailDeadline1.setText(dateFormat(response.getData().getOrder().getPaytime()));
                        tvOrderdetailDeadline2.setText(dateFormat(response.getData().getOrder().getLastdate()));
                        tvOrderdetailPrice1.setText("￥" + response.getData().getOrder().getPrice());
                        tvOrderdetailPrice2.setText("￥" + response.getData().getOrder().getMonpay() + "/期");
                        // Total = price parsed as a whole number plus the fee truncated to int,
                        // e.g. price "3000" and fee 150.5 give "￥3150". A price with a decimal
                        // point makes parseInt throw NumberFormatException.
                        tvOrderdetailTotalprice.setText("￥" + (Integer.parseInt(response.getData().getOrder().getPrice()) + (int) response.getData().getOrder().getFee()));
                        btnOrderdetailPayback2.setText("续租(" + response.getData().getOrder().getFee() + "元/期)");
                        btnOrderdetailPayback3.setText("￥"+response.getData().getOrder().getLine_fee());
                        tvOrderdetailRepaymentTime.setText(response.getData().getRepayment_time());

                        // The pay button is visible only when the order status is 99.
                        if (response.getData().getOrder().getStatus() == 99) {
                            btnOrderdetailPayback1.setVisibility(View.VISIBLE);
                        } else {
                            btnOrderdetailPayback1.setVisibility(View.GONE);
                        }

                        // The offline repayment button needs both status -90 and a line_status
                        // other than 99; e.g. status -90 with line_status 99 hides it.
                        if (response.getData().getOrder().getLine_status() != 99 && response.getData().getOrder().getStatus() == -90) {
                            xianxiaBtn.setVisibility(View.VISIBLE);
                        } else {
                            xianxiaBtn.setVisibility(View.GONE);
                        }
                        // Only the seven listed status codes set an image; any other status leaves
                        // imageStatus as it was.
                        switch (data.getStatus()) {
                            case 1:
                                Glide.with(ZL_OrderDetailXianxiaActivity.this).load(R.drawable.type1).into(imageStatus);
                                break;
                            case -96:
                                Glide.with(ZL_OrderDetailXianxiaActivity.this).load(R.drawable.type_96).into(imageStatus);
                                break;
                            case -92:
                                Glide.with(ZL_OrderDetailXianxiaActivity.this).load(R.drawable.type_92).into(imageStatus);
                                break;
                            case -91:
                                Glide.with(ZL_OrderDetailXianxiaActivity.this).load(R.drawable.type_91).into(imageStatus);
                                break;
                            case -90:
                                Glide.with(ZL_OrderDetailXianxiaActivity.this).load(R.drawable.type_90).into(imageStatus);
                                break;
                            case -89:
                                Glide.with(ZL_OrderDetailXianxiaActivity.this).load(R.drawable.type_89).into(imageStatus);
                                break;
                            case 99:
                                Glide.with(ZL_OrderDetailXianxiaActivity.this).load(R.drawable.type99).into(imageStatus);
                                break;
                        }
                        // A single matching label anywhere in the form is enough; nothing in this
                        // class sets the flag back to false.
                        for (int i = 0; i < response.getData().getForm().size(); i++) {
                            if (response.getData().getForm().get(i).getLabel().equals("滞纳金")) {
                                isOverdue = true;
                            }
                        }
                    }
                }, (VolleyError error) -> {
            // Any transport or parse failure gets the same generic dialog and leaves the screen
            // unfilled.
            dialogShow("未知错误！");
        });
        MyApp.volleyQueue.add(request);
    }


    /**
     * Handles four of the bound views by id; a view whose id is not listed here never reaches this
     * method.
     */
    @OnClick({R.id.btn_orderdetail_payback1,
            R.id.btn_orderdetail_payback2,R.id.xianxia_btn, R.id.tv_orderdetail_kefu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_orderdetail_payback1:
                pay();
                break;
            case R.id.btn_orderdetail_payback2://续租
                // The overdue check comes first, so an overdue order opens the buy-back dialog
                // even if data were null.
                if (isOverdue) {
                    showNormalDialog();
                } else if (data == null) {
                    dialogShow("未知错误！");
                } else {
                    Intent renewIntent = new Intent(ZL_OrderDetailXianxiaActivity.this, ZL_XuzuActivity.class);
                    renewIntent.putExtra("title", data.getTitle());
                    renewIntent.putExtra("ids", data.getId() + "");
                    renewIntent.putExtra("label", data.getStatusLabel());
                    renewIntent.putExtra("color", data.getStatusColor());
                    renewIntent.putExtra("Addtime", dateFormat(data.getAddtime()));
                    renewIntent.putExtra("Divide", data.getDivide() + "期");
                    renewIntent.putExtra("Monpay", "￥" + data.getMonpay());
                    // Same total as the one shown on screen: integer price plus truncated fee,
                    // with the same NumberFormatException on a non-integer price.
                    renewIntent.putExtra("allMonpay","￥"+(Integer.parseInt(data.getPrice()) + (int) data.getFee()));
                    startActivity(renewIntent);
                }
                break;
            case R.id.xianxia_btn://线下还款
                // Empty means is_zhifu has not succeeded yet or failed; the token is appended with
                // "?", so offlinePayUrl must not already carry a query string.
                if (TextUtils.isEmpty(offlinePayUrl)) {
                    dialogShow("未知错误！");
                } else {
                    Intent intent1 = new Intent(ZL_OrderDetailXianxiaActivity.this, BaseWebActivity.class);
                    // The token is appended with "?", so offlinePayUrl must not already carry a
                    // query string.
                    intent1.putExtra("url", offlinePayUrl + "?access_token=" + GlobalConfig.getUser().getAccess_token());
                    startActivity(intent1);
                }
                break;
            case R.id.tv_orderdetail_kefu:
                if (GlobalConfig.isLogin()) {
                    // Logged-in users get a dialog with work hours and phone; the configured email
                    // field is split on commas, and one entry is chosen at random per click and
                    // used as the chat id.
                    String[] kefu = GlobalConfig.get_config().getData().getApp().getEmail().split(",");
                    String tel = GlobalConfig.get_config().getData().getApp().getTel();
                    // nextInt gives 0 to length-1; with "111,222" index is 0 or 1, so each listed
                    // id is equally likely.
                    int index = new Random().nextInt(kefu.length);
                    new HomeDialog2(ZL_OrderDetailXianxiaActivity.this,
                            GlobalConfig.get_config().getData().getApp().getWork_time(), tel, "在线客服")
                            .show(new HomeDialog2.DialogKeFu() {
                                @Override
                                public void kefu() {
                                    ZL_OrderDetailXianxiaActivity.this.evokeQQ(kefu[index]);
                                }

                                @Override
                                public void phonecall() {
                                    ZL_OrderDetailXianxiaActivity.this.takePhone(tel);
                                }
                            });
                } else {
                    // Users who are not logged in are sent to the login screen instead of the
                    // contact dialog.
                    startActivity(RouteBase.getInten(ZL_OrderDetailXianxiaActivity.this, "原生登录"));
                }
                break;
        }
    }

    private void evokeQQ(String qq) {
        // Opens a chat through the mqqwpa URI scheme; startActivity throws
        // ActivityNotFoundException if no installed app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        startActivity(intent);
    }

    private void takePhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK makes the dialer start in its own task rather than on top of this activity's
        // back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Reached only from the overdue dialog; it opens the repayment page for the same order id as
     * the original intent and adds the user's access token.
     */
    private void buyBack() {
        Intent intent = new Intent(ZL_OrderDetailXianxiaActivity.this, BaseWebActivity.class);
        intent.putExtra("url", MyHelp.getBaseUrl(ZL_OrderDetailXianxiaActivity.this) + "v2/fenqi/repayment?id=" + getIntent().getStringExtra("ids") + "&access_token=" + GlobalConfig.getUser().getAccess_token());
        startActivity(intent);
    }

    /**
     * Builds the payment page URL from the base URL, the order id from the intent and the access
     * token, then opens it in the web activity.
     */
    private void pay() {
        Intent intent = new Intent(ZL_OrderDetailXianxiaActivity.this, BaseWebActivity.class);
        intent.putExtra("url", MyHelp.getBaseUrl(ZL_OrderDetailXianxiaActivity.this) + "v2/fenqi/pay?id=" + getIntent().getStringExtra("ids") + "&access_token=" + GlobalConfig.getUser().getAccess_token());
        startActivity(intent);
    }

    /**
     * Only a positive button is set, so dismissing the dialog any other way does nothing and the
     * user stays on this screen.
     */
    private void showNormalDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("您的订单已逾期，请回购");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buyBack();
                    }
                });
        normalDialog.show();
    }
    /**
     * Fetches the offline repayment page URL into offlinePayUrl. A failed or unsuccessful
     * response leaves it empty.
     */
    void is_zhifu() {
        newGsonRequest<islogin> request = new newGsonRequest<>(ZL_OrderDetailXianxiaActivity.this, "v1/line_fee", islogin.class, null,
                (islogin response) -> {
                    if (response.isSuccess()) {
                        offlinePayUrl = response.getData().getUrl();
                    }
                }, (VolleyError error) -> {

        });
        // The error listener above is empty, so a failed request leaves offlinePayUrl empty and no
        // message is shown until the offline button is tapped.
        MyApp.volleyQueue.add(request);
    }
}
