/*
 * Submits a rental order for the device it runs on. The screen shows the device brand and model,
 * the base price passed in the intent and a daily rate read from product 5, then lets the user
 * pick a term from that product's term list. The chosen term index and the base price together
 * give the rental price for that term. Submitting needs a chosen term and a checked contract box;
 * the order form is then posted with OkHttp from a background thread. The product must load before
 * the term sheet opens, and the success path depends on the intent's status.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.product_modle;
import com.renmeza.newrongzizulin.utils.DeviceUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ZL_NewDeviceActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.tv_smartdetect)
    TextView tvSmartdetect;
    @BindView(R.id.tv_smartdetect_price1)
    TextView tvSmartdetectPrice1;
    @BindView(R.id.tv_smartdetect_price)
    TextView tvSmartdetectPrice;
    @BindView(R.id.tv_smartdetect_date)
    TextView tvSmartdetectDate;
    @BindView(R.id.zuqi_view)
    RelativeLayout zuqiView;
    @BindView(R.id.tv_smartdetect_price2)
    TextView tvSmartdetectPrice2;
    @BindView(R.id.cb_smartdetect)
    CheckBox cbSmartdetect;
    @BindView(R.id.tv_smartdetect_paper)
    TextView tvSmartdetectPaper;
    @BindView(R.id.btn_zunlin)
    Button btnZunlin;
    /**
     * Loading dialog shown while an order is submitted. It is built on the first submission and
     * reused afterwards.
     */
    public QMUITipDialog basetipDialog = null;
    /**
     * Product details from v1/product/5. The field stays null until a successful load, and every
     * term-related step reads it.
     */
    private product_modle.DataBean product;
    /**
     * Index into the product's term list picked in the sheet. The value -1 means nothing is chosen
     * yet, and submit rejects that.
     */
    private int sel_option = -1;
    /**
     * Base price from the intent's price extra. It multiplies the chosen rate and is sent as
     * recycle_money.
     */
    private int sel_price = 0;
    /**
     * Decides what follows a successful order: 1 stays here with a confirmation dialog, and any
     * other value moves on to credit verification.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartdetect);
        ButterKnife.bind(this);
        toolbar.setTitle("设备租赁");
        toolbar.setBackgroundDividerEnabled(false);
        View back = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        back.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
            finish();
        });
        toolbar.addLeftView(back, R.id.topbar_left_back_button);
        Intent intent = getIntent();
        String jiage = intent.getStringExtra("price");
        status = intent.getIntExtra("status", 0);
        // The price extra must be a decimal integer string such as 1999. A missing or non-numeric
        // value makes parseInt throw NumberFormatException here.
        sel_price = Integer.parseInt(jiage);
        tvSmartdetect.setText("【租赁】" + DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getSystemModel()+ "手机");
        loadProduct();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smartdetect;
    }

    private void loadProduct() {
        // product is set only by a successful reply. Errors and unsuccessful replies leave it null;
        // an error shows a tip.
        newGsonRequest request = new newGsonRequest<>(this, "v1/product/5", product_modle.class, null, new Response.Listener<product_modle>() {
            @Override
            public void onResponse(product_modle response) {
                if (response.isSuccess()) {
                    response.getData().getProduct().getDivideA();
                    product = response.getData();
                    tvSmartdetectPrice1.setText("￥ " + sel_price + "元");
                    // znj_rate arrives as a decimal string and is scaled to a percentage, so 0.005
                    // becomes 0.5 and is shown per day. Both price labels are filled only after a
                    // successful reply.
                    float zujin = Float.parseFloat(response.getData().getProduct().getZnj_rate()) * 100;

                    tvSmartdetectPrice.setText(zujin + "%/天");

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogShow("网络连接超时，请稍后重试！");
            }
        });
        MyApp.volleyQueue.add(request);

    }

    /**
     * Clicks on the checkbox match no case, so its checked state is only read later by submit.
     */
    @OnClick({R.id.zuqi_view, R.id.btn_zunlin, R.id.tv_smartdetect_paper, R.id.cb_smartdetect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.zuqi_view:
                showTermSheet();
                break;
            case R.id.btn_zunlin:
                submit();
                break;
            case R.id.tv_smartdetect_paper:
                // The contract screen receives the contract endpoint path and its title as extras.
                Intent intent = RouteBase.getInten(this, "网页html");
                intent.putExtra("hetong", "v1/get-qb-contract?type=credit");
                intent.putExtra("title", getResources().getString(R.string.zulinxieyi));
                startActivity(intent);

                break;
        }
    }

    void showTermSheet() {
        // Without the product there are no terms to offer.
        if (product == null) {
            return;
        }
        QMUIBottomSheet.BottomListSheetBuilder sheet = new QMUIBottomSheet.BottomListSheetBuilder(this);
        // Each term string is both the label and the tag. The click handler shows the tag directly
        // and keeps the position as the index into the parallel term and rate lists.
        List<String> divide = product.getProduct().getDivideA();

        for (int i = 0; i < divide.size(); i++) {
            sheet.addItem(divide.get(i), divide.get(i));
        }
        sheet.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                tvSmartdetectDate.setText(tag);
                sel_option = position;
                sel_jiage();
                dialog.dismiss();
            }
        });
        sheet.build().show();
    }

    /**
     * The price for the chosen term is the rate at the same index times the base price. With rates
     * 0.1 and 0.2, terms 7 and 15 and a base price of 1000, picking the second term gives 200.0
     * for 15 days. rateA must have an entry for every position in divideA.
     */
    void sel_jiage() {
        if (sel_option >= 0) {
            float jiage = Float.parseFloat(product.getProduct().getRateA().get(sel_option)) * sel_price;
            tvSmartdetectPrice2.setText(jiage + "元/" + product.getProduct().getDivideA().get(sel_option) + "天");
        }
    }

    void submit() {
        // Checks run in order, so a missing term is reported before an unchecked contract box.
        if (sel_option == -1) {
            dialogShow("请选择租机时间");
        } else if (!cbSmartdetect.isChecked()) {
            dialogShow("请勾选" + getResources().getString(R.string.app_name) + "合同");
        } else {
            //如果勾选同意合同，然后点击按钮之后调用接口将手机信息提交上去生成订单
            commitDeviceInfo();
        }
    }

    /**
     * Reuses one loading dialog: if it is already visible it is dismissed first, then shown again.
     */
    private void commitDeviceInfo() {
        if (basetipDialog == null) {
            basetipDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("订单打印中，请稍后")
                    .create();
        }

        if (basetipDialog.isShowing()) {
            basetipDialog.dismiss();
        }
        basetipDialog.show();
        // Builds and enqueues a form POST to v1/add_zl_order. OkHttp delivers both callbacks on
        // its own threads, so every dialog or navigation step is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long timestamp = System.currentTimeMillis();
                // The nonce is the current local time, formatted to whole seconds by stampToDate.
                String nonce = stampToDate(timestamp);
                OkHttpClient mOkHttpClient = new OkHttpClient();
                // divide carries the chosen term text, and recycle_money carries the base price as
                // a string. sel_option can only leave -1 through the sheet, and the sheet opens
                // only once product has loaded, so product is non-null here.
                FormBody form_body = new FormBody.Builder()
                        .add("facility_name", DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getSystemModel())
                        .add("recycle_money", sel_price + "")
                        .add("nonce", nonce)
                        .add("divide", product.getProduct().getDivideA().get(sel_option))
                        .add("access_token", GlobalConfig.getUser().getAccess_token())
                        .build();
                // The URL is the base address from MyHelp plus the order path, and the app-name
                // header is set.
                final Request request = new Request.Builder().addHeader("app-name", MyHelp.getAppname()).post(form_body).url(MyHelp.getBaseUrl(ZL_NewDeviceActivity.this) + "v1/add_zl_order").build();

                mOkHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ZL_NewDeviceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A network failure, or a reply that is not JSON, closes the
                                // loading dialog and shows a tip.
                                basetipDialog.dismiss();
                                dialogShow("网络连接超时，请稍后重试！");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        // The body is read fully into a string and logged before parsing.
                        String result = response.body().string();
                        Log.d("1212", result);
                        Gson gson = new Gson();
                        Baseresponse parsed = null;
                        // Gson yields null for an empty body and throws JsonSyntaxException for
                        // malformed text; both cases end as a null result.
                        try {
                            parsed = gson.fromJson(result, Baseresponse.class);
                        } catch (JsonSyntaxException e) {
                            // handled below as a failed request
                        }
                        final Baseresponse baseresponse = parsed;
                        if (baseresponse == null) {
                            // A reply that cannot be parsed goes through onFailure, with the body
                            // text as the exception message, so the UI handling for failures stays
                            // in one place.
                            onFailure(call, new IOException(result));
                        } else if (baseresponse.isSuccess()) {
                            ZL_NewDeviceActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    basetipDialog.dismiss();
                                    // With status 1 the user stays in this flow and the caller
                                    // gets RESULT_OK. Any other status opens the credit
                                    // verification screen with status 2 and closes this one.
                                    if (status == 1) {
                                        AlertDialog alert = new AlertDialog.Builder(ZL_NewDeviceActivity.this)
                                                .setTitle("提示")//这里是表头的内容
                                                .setMessage("提交成功，请在订单中查看")//这里是中间显示的具体信息

                                                .setPositiveButton("确定",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                // RESULT_OK is set only after the user confirms the
                                                                // dialog.
                                                                setResult(RESULT_OK);
                                                                finish();
                                                            }
                                                        })
                                                .create();
                                        alert.show();

                                    } else {
                                        startActivity(RouteBase.getInten(ZL_NewDeviceActivity.this, "授信认证").putExtra("status", 2));
                                        finish();
                                    }
                                }
                            });

                        } else {
                            // A reply that parses but is not successful closes the loading dialog
                            // and shows the server's message.
                            ZL_NewDeviceActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    basetipDialog.dismiss();
                                    dialogShow(baseresponse.getMsg());
                                }
                            });
                        }
                        response.body().close();
                    }
                });
            }
        }).start();
    }

    /**
     * Formats milliseconds since the epoch as yyyy-MM-dd HH:mm:ss in the device's default time
     * zone. A new formatter is made on each call, so no SimpleDateFormat instance is shared with
     * the background thread that calls this.
     */
    public String stampToDate(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timeMillis);
        return sdf.format(date);
    }
}
