/*
 * Registers a new member, then logs that member in straight away with the same credentials.
 * getCode checks the mobile format, requests a "register" code and runs a countdown on the code
 * button once the send succeeds. getRegist checks phone, code and password length, then posts to
 * v1/register. On success it calls login, which stores the user in GlobalConfig the same way the
 * login screen does. After that it returns RESULT_OK with the mobile and finishes both this screen
 * and the login screen.
 */
package com.renmeza.newrongzizulin.activity.qidong;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.User;
import com.renmeza.newrongzizulin.model.UserLogin;
import com.renmeza.newrongzizulin.model.User_regist;
import com.renmeza.newrongzizulin.model.captcha_code;

import java.util.HashMap;
import java.util.Map;

public class VIP_RegistActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.text_phone)
    EditText textPhone;
    @BindView(R.id.et_bankcardbind_code)
    EditText textYzm;
    @BindView(R.id.text_pass)
    EditText textPass;
    @BindView(R.id.tv_bankcardbind_getcode)
    TextView yzmBtn;
    @BindView(R.id.regist_btn)
    Button registBtn;
    @BindView(R.id.xeyi_btn)
    LinearLayout xiyiBtn;
    /**
     * Built anew on each getCode call that passes validation; onDestroy cancels it if it exists.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiyuan_regist);
        // Binding follows setContentView so the @BindView fields resolve against this layout.
        ButterKnife.bind(this);
        toolbar.setTitle("注册");
        View view1 = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        view1.findViewById(R.id.ll_backlayout).setOnClickListener(v -> finish());
        toolbar.addLeftView(view1, R.id.topbar_left_back_button);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huiyuan_regist;
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    @OnClick({R.id.tv_bankcardbind_getcode, R.id.regist_btn, R.id.xeyi_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bankcardbind_getcode:
                getCode();
                break;
            case R.id.regist_btn:
                getRegist();
                break;
            case R.id.xeyi_btn:
                // The agreement page is opened through RouteBase with the content path and title
                // as extras.
                Intent intent = RouteBase.getInten(this, "网页html");
                intent.putExtra("name", "v1/content/agree");
                intent.putExtra("title", "注册协议");
                startActivity(intent);
                break;


        }
    }


    private void getCode() {
        String mobile = textPhone.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            dialogShow("电话号码不能为空");
        } else if (!isMobile(mobile)) {
            dialogShow("手机号码不正确");
        } else {

            captcha_code captcha = new captcha_code();
            captcha.mobile = mobile;
            // No access token is attached, unlike the logged-in branch of the forgot-password
            // screen.
            captcha.check = "register";

            Map<String, String> params = new HashMap<>();
            params.put("data", captcha.encode());


            // Same countdown as the password screen: code_timer seconds from the config, ticking
            // every second.
            timer = new CountDownTimer(GlobalConfig.get_config().getData().getCode_timer() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    yzmBtn.setText(millisUntilFinished / 1000 + "秒后重发");
                    yzmBtn.setClickable(false);
                }

                @Override
                public void onFinish() {
                    yzmBtn.setText("重新发送");
                    yzmBtn.setClickable(true);
                }
            };

            newGsonRequest<Baseresponse> request = new newGsonRequest<>(this, "v1/captcha_code_en", Baseresponse.class, params, new Response.Listener<Baseresponse>() {
                @Override
                public void onResponse(Baseresponse response) {

                    if (response.isSuccess()) {
                        // A fixed success message is shown here instead of the server's message.
                        dialogShow("发送成功");
                        textYzm.requestFocus();
                        // The countdown starts only after a successful send.
                        timer.start();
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

            MyApp.volleyQueue.add(request);
        }
    }
    /**
     * String.matches needs the whole string to fit "[1]\\d{10}", meaning 11 digits starting with
     * 1. For example, "13800000000" passes, while "1380000000" (10 digits) and "23800000000" fail.
     * Empty input returns false before the regex runs.
     */
    private boolean isMobile(String mobiles) {
        String Reg = "[1]\\d{10}";
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            return mobiles.matches(Reg);
        }
    }


    //注册
    private void getRegist() {
        String phone = textPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            dialogShow("电话号码不能为空！");
        } else {
            String yzm = textYzm.getText().toString().trim();
            if(TextUtils.isEmpty(yzm)){
                dialogShow("验证码不能为空！");
            }else {
                String pass=textPass.getText().toString().trim();
                // Trimmed length under 6 covers both empty and too-short passwords.
                if(pass.length()<6){
                    dialogShow("密码不能为空或小于6位！");
                }else {

                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", phone);
                    params.put("password", pass);
                    params.put("code", yzm);

                    newGsonRequest<User_regist> request = new newGsonRequest<>(this, "v1/register", User_regist.class, params, new Response.Listener<User_regist>() {
                        @Override
                        public void onResponse(User_regist response) {

                            if (response.isSuccess()) {
                                // The login request is only queued here. The registration message
                                // below appears at once, before that login answers.
                                login(phone, pass);

                                dialogShow(response.getMsg());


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

                    MyApp.volleyQueue.add(request);

                }
            }

        }
    }
//登录保存
    private void login(String phone, String pass) {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", phone);
                params.put("password", pass);

                newGsonRequest<UserLogin> request = new newGsonRequest<>(this, "v1/login", UserLogin.class, params, new Response.Listener<UserLogin>() {
                    @Override
                    public void onResponse(UserLogin response) {
                        // getMsg() is logged before isSuccess is checked.
                        Log.d("111",response.getMsg());
                        if (response.isSuccess()) {
                            Gson gson = new Gson();
                            // The serialized response and a User are stored exactly as in
                            // VIP_LoginActivity.login, so the rest of the app sees the same state
                            // either way.
                            GlobalConfig.setAccess_token(gson.toJson(response));
                            User user = new User();
                            user.setAccess_token(response.getData().getAccess_token());
                            user.setId(response.getData().getUser().getId());
                            user.setAmount(response.getData().getUser().getAmount());
                            user.setMobile(response.getData().getUser().getMobile());
                            user.setName(response.getData().getUser().getName());
                            user.setPhonenumber(phone);
                            user.setIs_pass(response.getData().getUser().isIs_pass());
                            user.setIs_check(response.getData().getUser().isIs_check());
                            user.setAvatar(response.getData().getUser().getAvatar());
                            GlobalConfig.setUser(user);
                            GlobalConfig.setLogin(true);

                            // The launching intent carries the server-side mobile back with
                            // RESULT_OK.
                            Intent intent=getIntent();
                            intent.putExtra("mobile",response.getData().getUser().getMobile());
                            setResult(RESULT_OK,intent);
                            // VIP_LoginActivity.instance is set in VIP_LoginActivity.onCreate,
                            // the screen that opens this one, and cleared when it is destroyed.
                            if (VIP_LoginActivity.instance != null) {
                                VIP_LoginActivity.instance.finish();
                            }
                            // This screen finishes after the login screen, so neither stays on the
                            // back stack.
                            finish();
                        } else {
                            dialogShow(response.getMsg());
                        }
                    }



                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or parse error the user stays on this screen, already
                        // registered but not logged in.
                        Log.d("1111",String.valueOf(error.getMessage()));
                        dialogShow("系统错误");
                    }
                });

        MyApp.volleyQueue.add(request);




    }
    }
