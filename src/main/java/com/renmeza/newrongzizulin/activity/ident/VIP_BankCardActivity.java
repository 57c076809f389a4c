/*
 * Shows the user's stored name and ID number next to an editable bank card field, and sends a new
 * card number to the server. onCreate sets up the toolbar with a back button and calls getdata.
 * getdata asks v1/getBaseInfo_new for the stored profile and fills all three fields on success.
 * The submit button runs submit, which trims the card field, rejects an empty value with a dialog
 * and otherwise posts it as bankno to v1/bank-add. Both requests go through the app-wide Volley
 * queue, and a transport failure shows the same system-error dialog.
 */
package com.renmeza.newrongzizulin.activity.ident;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.vip_user_info;

import java.util.HashMap;
import java.util.Map;

public class VIP_BankCardActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.tv_bankcardbind_name)
    TextView tvBankcardbindName;
    @BindView(R.id.tv_bankcardbind_idcardnumber)
    TextView tvBankcardbindIdcardnumber;
    @BindView(R.id.tv_bankcardbind_bankcardnumber)
    EditText tvBankcardbindBankcardnumber;
    @BindView(R.id.btn_bankcardbind_comit)
    Button btnBankcardbindComit;
    @BindView(R.id.textView)
    TextView textView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_bank_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_bank_card);
        ButterKnife.bind(this);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        // The back view is inflated against the toolbar with attachToRoot false, so it gets the
        // toolbar's layout params but is attached only by addLeftView below.
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
                    finish();
                }
        );
        toolbar.addLeftView(backView, R.id.topbar_left_back_button);
        // The request is asynchronous, and Volley delivers its result on the main thread; until
        // then the fields show their layout values.
        getdata();
    }

    void getdata() {
        newGsonRequest<vip_user_info> gsonRequest = new newGsonRequest<>(VIP_BankCardActivity.this, "v1/getBaseInfo_new", vip_user_info.class, null, new Response.Listener<vip_user_info>() {
            @Override
            public void onResponse(vip_user_info response) {
                // On a response that is not a success nothing is shown, and the fields keep their
                // layout values.
                if (response.isSuccess()) {
                    tvBankcardbindName.setText(response.getData().getBaseInfo().getName());
                    tvBankcardbindIdcardnumber.setText(response.getData().getBaseInfo().getSfz());
                    tvBankcardbindBankcardnumber.setText(response.getData().getBaseInfo().getBank());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogShow("系统错误");
            }
        });
        MyApp.volleyQueue.add(gsonRequest);
    }

    @OnClick(R.id.btn_bankcardbind_comit)
    public void onViewClicked() {
        submit();
    }

    void submit() {
        // Trimming makes a field of only spaces count as empty; for example "  " becomes "" and is
        // rejected by the check below.
        String bank_card = tvBankcardbindBankcardnumber.getText().toString().trim();
        if (TextUtils.isEmpty(bank_card)) {
            dialogShow("请填写银行卡号码！");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("bankno", bank_card);
            newGsonRequest gsonRequest = new newGsonRequest<>(this, "v1/bank-add", Baseresponse.class, map, new Response.Listener<Baseresponse>() {
                @Override
                public void onResponse(Baseresponse response) {
                    // On success the activity closes right after queuing the dialog. On a server
                    // refusal it stays open and shows the server's message so the user can correct
                    // the number.
                    if (response.isSuccess()) {
                        dialogShow("提交成功");
                        finish();
                    } else {
                        dialogShow(response.getMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialogShow("系统错误");
                }
            });
            MyApp.volleyQueue.add(gsonRequest);
        }
    }
}
