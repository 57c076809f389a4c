/*
 * Shows a success screen after a submission, with a button that opens a QQ chat with a number
 * picked at random from app config, and two back controls. Both back paths set RESULT_OK before
 * finishing, so the launching screen sees the same result whichever one is used.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.R;

import java.util.Random;

public class CheckActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.btn_check_qq)
    Button btnCheckQq;
    @BindView(R.id.btn_check_back)
    Button btnCheckBack;
    @BindView(R.id.tv_check)
    TextView tvCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the view fields; initTitle would hit a null toolbar without it.
        ButterKnife.bind(this);
        initTitle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check;
    }

    @OnClick({R.id.btn_check_qq, R.id.btn_check_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check_qq:
                String s = GlobalConfig.get_config().getData().getApp().getEmail();
                // The config value holds one or more numbers separated by commas; "111,222" yields
                // two entries, and nextInt(2) picks index 0 or 1 with equal odds.
                String[] qqNumbers = s.split(",");
                Random ran = new Random();
                int index = ran.nextInt(qqNumbers.length);
                evokeQQ(qqNumbers[index]);
                break;
            case R.id.btn_check_back:
                // The result is set before finish so it is delivered to the caller.
                setResult(RESULT_OK, null);
                finish();
                break;
        }
    }


    private void initTitle() {
        toolbar.setTitle("提交成功");
        // Inflated with the toolbar as parent but not attached, so it gets matching layout params
        // and addLeftView does the attaching.
        View backLayout = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        View layout = backLayout.findViewById(R.id.ll_backlayout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, null);
                finish();
            }
        });
        toolbar.addLeftView(backLayout, R.id.topbar_left_back_button);
    }

    /**
     * @Description: 通过QQ号调用QQ
     */
    private void evokeQQ(String qqNum) {
        // If no installed app handles this mqqwpa URI, a tip says so.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum)));// uin是发送过去的qq号码
        } catch (ActivityNotFoundException e) {
            dialogShow("未安装QQ");
        }
    }

}
