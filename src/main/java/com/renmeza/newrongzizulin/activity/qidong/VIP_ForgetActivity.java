/*
 * Lets a user reset a forgotten password, or change it while logged in, using an SMS-style code.
 * GlobalConfig.isLogin() picks the mode in three places. In onCreate it decides the title and
 * whether the mobile field is locked. In get_yzm it decides the code request's check value and
 * token. In submit it decides whether find_pass or modify_pass runs. Getting a code builds a new
 * CountDownTimer, sends the request, and starts the timer only on a success response. The timer
 * field is shared with onDestroy, which cancels it.
 */
package com.renmeza.newrongzizulin.activity.qidong;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.captcha_code;

import java.util.HashMap;
import java.util.Map;

public class VIP_ForgetActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    /**
     * Tapped to request a code; the timer rewrites its label and turns its clickability off until
     * the countdown ends.
     */
    private TextView tv_bankcardbind_getcode;

    private View view4;
    private EditText mobileEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private Button regist_btn;
    /**
     * Holds the "title" extra when present; nothing else in this class reads it.
     */
    String title;
    /**
     * Replaced on every get_yzm call that passes the empty-mobile check, so onDestroy cancels only
     * the most recent timer.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before the toolbar is used below, because toolbar is a @BindView
        // field; the EditTexts are looked up by hand in initView instead.
        ButterKnife.bind(this);
        initView();

        Intent intent=getIntent();
        // Without a "title" extra the forgot-password title is used.
        if(intent.hasExtra("title")){
            title=intent.getStringExtra("title");
            toolbar.setTitle(intent.getStringExtra("title"));
        } else {
            toolbar.setTitle("忘记密码");
        }


        // This runs after the title choice, so a logged-in user always gets the modify title, even
        // if a "title" extra was passed.
        if(GlobalConfig.isLogin()){
            mobileEdit.setText(GlobalConfig.getUser().getMobile());
            toolbar.setTitle("修改密码");
            // Locking the field keeps the number equal to the stored user's mobile, which
            // modify_pass does not send anyway.
            mobileEdit.setEnabled(false);
        }else {
            mobileEdit.setEnabled(true);

        }

        // Inflating with toolbar as parent but attachToRoot false gives the view layout params;
        // addLeftView attaches it.
        View view1 = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        view1.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
            // The keyboard is hidden before finishing so it does not stay open over the previous
            // screen.
            hideKeyboard();
            finish();
        });
        toolbar.addLeftView(view1, R.id.topbar_left_back_button);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_forget;
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever requested; cancelling stops onTick from writing to views of a
        // destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        mobileEdit = (EditText) findViewById(R.id.text1);
        codeEdit = (EditText) findViewById(R.id.text2);
        passwordEdit = (EditText) findViewById(R.id.text3);
        view4 = findViewById(R.id.view4);
        tv_bankcardbind_getcode = (TextView) findViewById(R.id.tv_bankcardbind_getcode);
        regist_btn = (Button) findViewById(R.id.regist_btn);
    }

    //获取验证码
    void get_yzm() {
        String mobile = mobileEdit.getText().toString().trim();

        // Only emptiness is checked here, not the number format that the registration screen
        // checks.
        if (TextUtils.isEmpty(mobile)) {
            dialogShow("电话号码不能为空");
        } else {
            captcha_code captcha = new captcha_code();
            captcha.mobile = mobile;
            String url="v1/captcha_code_en";
            // Logged in: the token goes both inside the encoded payload and as an access_token
            // query parameter on the URL.
            if(GlobalConfig.isLogin()){
                captcha.check="modify-passwd";
                captcha.access_token=GlobalConfig.getUser().getAccess_token();
                url+="?access_token="+captcha.access_token;
            }else {
                captcha.check="find-passwd";
            }
            Map<String, String> params = new HashMap<>();
            // The whole captcha object is sent as a single "data" form value produced by encode().
            params.put("data", captcha.encode());


            // The duration is code_timer seconds from the config, in milliseconds, ticking every
            // second. For example, code_timer 60 gives 60000 ms, and a tick with 59999 ms left
            // shows 59 because of integer division.
            timer = new CountDownTimer(GlobalConfig.get_config().getData().getCode_timer() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tv_bankcardbind_getcode.setText(millisUntilFinished / 1000 + "秒后重发");
                    // Keeps the button unclickable on every tick so a second request cannot be
                    // sent mid-countdown.
                    tv_bankcardbind_getcode.setClickable(false);
                }

                @Override
                public void onFinish() {
                    tv_bankcardbind_getcode.setText("重新发送");
                    tv_bankcardbind_getcode.setClickable(true);
                }
            };

            // The timer above is only built here; it is started in the success branch, so a failed
            // send leaves the button usable right away.
            gsonRequest = new newGsonRequest<>(this, url, Baseresponse.class, params, new Response.Listener<Baseresponse>() {
                @Override
                public void onResponse(Baseresponse response) {

                    if (response.isSuccess()) {
                        // Focus moves to codeEdit so the user can type right after the code is
                        // sent.
                        codeEdit.requestFocus();
                        // Starting after success means the countdown reflects a code that was
                        // actually sent.
                        timer.start();
                        dialogShow(response.getMsg());
                    } else {
                        dialogShow(response.getMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialogShow("系统错误");
                    // newGsonRequest.BasetipDialog is a static field; this error path dismisses it
                    // when it is set.
                    if (newGsonRequest.BasetipDialog != null) {
                        newGsonRequest.BasetipDialog.dismiss();
                    }
                }
            });

            // Requests go through the shared application queue; the response callbacks run later,
            // after this method has returned.
            MyApp.volleyQueue.add(gsonRequest);
        }
    }

    //提交
    private void submit() {
        // Fields are checked in order: phone, then passwordEdit, then codeEdit. Only the first empty
        // one is reported. After that, login state alone picks find_pass or modify_pass.
        String phone = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            dialogShow("请输入手机号码！");
        } else {
            String pass = passwordEdit.getText().toString().trim();
            // Only emptiness is checked here; the six-character minimum is enforced in find_pass
            // and modify_pass.
            if (TextUtils.isEmpty(pass)) {
                dialogShow("请输入密码！");
            } else {
                String yanzhengma = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(yanzhengma)) {
                    dialogShow("请输入验证码！");
                } else {
                    if(!GlobalConfig.isLogin()) {
                        find_pass();
                    }else {
                        modify_pass();
                    }
                }
            }

        }
    }


    //找回密码
    void find_pass() {

        // The fields are checked again here in the order phone, code, password, so this method can
        // also be called on its own.
        String phone = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            dialogShow("电话号码不能为空！");
        } else {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                dialogShow("验证码不能为空！");
            } else {
                String pass = passwordEdit.getText().toString().trim();
                // A length check alone covers both the empty and the short case on the trimmed
                // text. For example, "abc12" (5) is rejected and "abc123" (6) passes.
                if (pass.length() < 6) {
                    dialogShow("密码不能为空或小于6位！");
                } else {
                    // No token is sent; mobile plus code identify the account.
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", phone);
                    params.put("password", pass);
                    params.put("code", code);

                    gsonRequest = new newGsonRequest<>(this, "v1/find_pass", Baseresponse.class, params, new Response.Listener<Baseresponse>() {
                        @Override
                        public void onResponse(Baseresponse response) {
                            if (response.isSuccess()) {
                               // The launching intent is reused and returned with RESULT_OK and
                               // the mobile, so the caller can read the number back.
                               Intent intent=getIntent();
                               intent.putExtra("mobile",phone);
                                setResult(RESULT_OK,intent);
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
    }

    //修改密码
    void modify_pass() {
        // When not logged in, the method does nothing and shows no message.
        if(GlobalConfig.isLogin()) {

            String phone = mobileEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                dialogShow("电话号码不能为空！");
            } else {
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    dialogShow("验证码不能为空！");
                } else {
                    String pass = passwordEdit.getText().toString().trim();
                    if (pass.length() < 6) {
                        dialogShow("密码不能为空或小于6位！");
                    } else {
                        // No mobile is sent; the access token identifies the user.
                        Map<String, String> params = new HashMap<>();
                        params.put("password", pass);
                        params.put("code", code);
                        params.put("access_token", GlobalConfig.getUser().getAccess_token());

                        gsonRequest = new newGsonRequest<>(this, "v1/modify_pass", Baseresponse.class, params, new Response.Listener<Baseresponse>() {
                            @Override
                            public void onResponse(Baseresponse response) {
                                if (response.isSuccess()) {
                                    // The server message is shown and then the screen finishes
                                    // immediately.
                                    dialogShow(response.getMsg());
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
        }
    }

    @OnClick({R.id.tv_bankcardbind_getcode, R.id.regist_btn})
    public void onViewClicked(View view) {
        // Dispatches the two @OnClick ids: get code and submit.
        switch (view.getId()) {
            case R.id.tv_bankcardbind_getcode:
                get_yzm();
                break;
            case R.id.regist_btn:
                submit();
                break;

        }
    }
}
