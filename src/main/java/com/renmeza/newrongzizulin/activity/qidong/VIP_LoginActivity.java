/*
 * Logs a member in with phone and password. It stores the result globally and closes with result
 * code 3. login() requires both trimmed fields to be non-empty, posts to v1/login, and on success
 * saves the serialized response and a User built from it, then sets the logged-in flag. The static
 * instance field lets the registration screen finish this one after it logs the user in itself.
 * The toolbar's right button opens registration for result with request code 99.
 */
package com.renmeza.newrongzizulin.activity.qidong;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.User;
import com.renmeza.newrongzizulin.model.UserLogin;

import java.util.HashMap;
import java.util.Map;

public class VIP_LoginActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.text_phone)
    EditText textPhone;
    @BindView(R.id.text_pass)
    EditText textPass;
    @BindView(R.id.new_login_btn)
    Button newLoginBtn;
    @BindView(R.id.tv_huiyuanlogin_forgetpassword)
    TextView tvHuiyuanloginForgetpassword;

    /**
     * Points at the live login screen; other screens use it to finish this one.
     */
    public static VIP_LoginActivity instance;

    @BindView(R.id.zhuce_next_btn)
    TextView zhuceNextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        instance = this;

        toolbar.setTitle("登录");
        View view1 = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        view1.findViewById(R.id.ll_backlayout).setOnClickListener(v -> finish());
        toolbar.addLeftView(view1, R.id.topbar_left_back_button);
        toolbar.addRightTextButton("注册", R.id.topbar_right_about_button).setOnClickListener(v -> {
            Intent intent = new Intent(this, VIP_RegistActivity.class);
            startActivityForResult(intent, 99);

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huiyuan_login;
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points at this object, so destroying an older instance
        // cannot wipe a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.new_login_btn, R.id.tv_huiyuanlogin_forgetpassword, R.id.zhuce_next_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.new_login_btn:
                login();
                break;
            case R.id.tv_huiyuanlogin_forgetpassword:
                // The forgot-password screen is started without a result.
                startActivity(RouteBase.getInten(this, "忘记密码"));
                break;

            case R.id.zhuce_next_btn:
                break;
        }
    }

    void login() {
        String phone = textPhone.getText().toString().trim();
        // The check runs after trim, so a whitespace-only entry counts as empty.
        if (phone.length() <= 0) {
            dialogShow("手机号码不能为空！");
        } else {
            String pass = textPass.getText().toString().trim();
            if (pass.length() <= 0) {
                dialogShow("密码不能为空！");
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", phone);
                params.put("password", pass);

                // The response is parsed into UserLogin; isSuccess decides between storing the
                // user and showing the server message.
                newGsonRequest<UserLogin> request = new newGsonRequest<>(this, "v1/login", UserLogin.class, params, new Response.Listener<UserLogin>() {
                    @Override
                    public void onResponse(UserLogin response) {
                        if (response.isSuccess()) {
                            Gson gson = new Gson();
                            // The entire response is serialized to JSON and stored via
                            // setAccess_token, not just the token string.
                            GlobalConfig.setAccess_token(gson.toJson(response));

                            User user = new User();
                            user.setAccess_token(response.getData().getAccess_token());
                            user.setId(response.getData().getUser().getId());
                            user.setAmount(response.getData().getUser().getAmount());
                            user.setMobile(response.getData().getUser().getMobile());
                            user.setName(response.getData().getUser().getName());
                            // phonenumber keeps the number as typed, while mobile comes from the
                            // server's user record.
                            user.setPhonenumber(phone);
                            user.setIs_pass(response.getData().getUser().isIs_pass());
                            user.setIs_check(response.getData().getUser().isIs_check());
                            user.setAvatar(response.getData().getUser().getAvatar());
                            GlobalConfig.setUser(user);
                            // The logged-in flag is set last, after the user object is stored.
                            GlobalConfig.setLogin(true);

                            // Result code 3, not RESULT_OK, tells the caller that login succeeded.
                            setResult(3);
                            finish();
                        } else {
                            dialogShow(response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // String.valueOf keeps the log call working when the error has no message.
                        Log.d("1111", String.valueOf(error.getMessage()));
                        dialogShow("系统错误");
                    }
                });

                MyApp.volleyQueue.add(request);

            }

        }
    }
}
