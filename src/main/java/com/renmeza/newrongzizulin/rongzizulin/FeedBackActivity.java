/*
 * Collects free-text feedback, shows a live character count and submits the text under the key
 * "content" to the v1/feedback endpoint. Tapping the surrounding area focuses the input and raises
 * the keyboard; the submit button rejects empty text with a dialog before sending. A successful
 * reply shows a confirmation and closes the screen, while a failed one shows the server message
 * and leaves the text in place for another try.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.tv_feedback_number)
    TextView tvNumber;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.btn_feedback)
    Button btnFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitle();
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The count is read from the whole field rather than the callback arguments, so it
                // is the String length in UTF-16 units; an emoji adds 2.
                String s=etFeedback.getText().toString();
                tvNumber.setText(""+s.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initTitle() {
        toolbar.setTitle("意见反馈");
        View backLayout = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        View layout = backLayout.findViewById(R.id.ll_backlayout);
        layout.setOnClickListener(v -> {
            // Hiding the keyboard before finish keeps the soft input from lingering over the
            // previous screen.
            hideKeyboard();
            finish();
        });
        toolbar.addLeftView(backLayout, R.id.topbar_left_back_button);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @OnClick({R.id.ll_feedback, R.id.btn_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_feedback:
                // Both focus flags are set before requestFocus so the field can take focus from a
                // touch, and showSoftInput then opens the keyboard for it.
                etFeedback.setFocusable(true);
                etFeedback.setFocusableInTouchMode(true);
                etFeedback.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etFeedback, 0);
                break;
            case R.id.btn_feedback:
                // Only a zero-length string is rejected; text made only of spaces passes this
                // check and is sent.
                if(TextUtils.isEmpty(etFeedback.getText().toString())){
                    dialogShow("请输入反馈内容");
                }else{
                    commitFeed();
                }
                break;
        }
    }

    private void commitFeed() {
        Map<String, String> map = new HashMap<>();
        map.put("content", etFeedback.getText().toString());
        newGsonRequest zuLinGsonRequest = new newGsonRequest<>(this,
                "v1/feedback", Baseresponse.class, map, response -> {
            if (response.isSuccess()) {
                dialogShow("反馈成功");
                finish();
            } else {
                dialogShow(response.getMsg());
            }
        }, error -> {

        });
        // The request is sent once queued; its reply callbacks run after it completes, so finish
        // happens then rather than here.
        MyApp.volleyQueue.add(zuLinGsonRequest);
    }
}
