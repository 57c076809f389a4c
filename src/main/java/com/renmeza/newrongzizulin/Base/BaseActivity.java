package com.renmeza.newrongzizulin.Base;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.model.image_load;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends WebViewHelp {
    protected newGsonRequest gsonRequest;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
    }

    public void dialogShow(String msg) {
        MyHelp.dialogShow(this, msg);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public String dateFormat(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    public void selectImg() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1002);
    }

    /**
     * base64 is the text from Bitmap2StrByBase64; the stored url goes to onUploadBmp.
     */
    public void updatePic(String base64) {
        Map<String, String> map = new HashMap<>();
        map.put("base64", base64);
        map.put("type", "image/jpeg");
        MyApp.volleyQueue.add(new newGsonRequest<>(this, "v1/upload", image_load.class, map, "正在上传，请稍后", response -> {
            if (response.isSuccess()) {
                onUploadBmp(response.getData().getUrl());
            } else {
                dialogShow(response.getMsg());
            }
        }, error -> {
        }));
    }

    protected void onUploadBmp(String imgUrl) {
    }
}
