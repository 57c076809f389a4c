/*
 * Collects a typed score and an image, then posts both as form fields to the "v1/zmxy-img"
 * endpoint. Tapping the image view calls selectImg, and a result with request code 1002 comes back
 * through onActivityResult. There the picked image is scaled to the screen size, Base64-encoded
 * and passed to updatePic. The string later given to onUploadBmp becomes url and is shown in the
 * image view. Commit only sends once both the score text and url are non-empty, and a successful
 * response closes the activity.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.utils.BitmapUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ZL_SesameActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.et_zlsesame_zhima)
    EditText etZlsesameZhima;
    @BindView(R.id.iv_zlsesame_chuanma)
    ImageView imageView;
    @BindView(R.id.btn_zlsesame_commit)
    Button btnZlsesameCommit;
    private String url;
    private boolean num = true;
    private int scaleWidth, scalHeight;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens before initTitle, which uses toolbar.
        ButterKnife.bind(this);
        initTitle();

        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Resources r = this.getResources();
        bitmap = BitmapFactory.decodeResource(r, R.drawable.zhimaxinyong);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // Integer division truncates. A 1080-pixel screen width with a 400-pixel drawable gives 2,
        // and a drawable wider than the screen gives 0.
        scaleWidth = widthPixels / width;
        scalHeight = heightPixels / height;
    }

    /*
    标题
     */
    private void initTitle() {
        // The title comes from the launching intent's "title" extra; getStringExtra returns null
        // if the extra is absent.
        toolbar.setTitle(getIntent().getStringExtra("title"));
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        view.findViewById(R.id.ll_backlayout).setOnClickListener((v) -> finish());
        toolbar.addLeftView(view, R.id.topbar_left_back_button);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authenticate_aliy;
    }

    @OnClick({R.id.iv_zlsesame_chuanma, R.id.btn_zlsesame_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_zlsesame_chuanma:
                selectImg();
                break;
            case R.id.btn_zlsesame_commit:
                String zhima = etZlsesameZhima.getText().toString();
                // The score is checked before the image, so when both are missing only the score
                // prompt shows. url is set only in onUploadBmp, so commit cannot run before that
                // callback has fired.
                if (TextUtils.isEmpty(zhima)) {
                    dialogShow("请输入芝麻信用分");
                } else if (TextUtils.isEmpty(url)) {
                    dialogShow("请上传芝麻信用分证明");
                } else {
                    commit();
                }
                break;
        }
    }

    /*
    提交
     */
    private void commit() {
        Map<String,String> map=new HashMap<>();
        // zmxyImg carries url, and zmxy carries the field text exactly as typed, neither trimmed
        // nor parsed.
        map.put("zmxyImg",url);
        map.put("zmxy",etZlsesameZhima.getText().toString());
        newGsonRequest request=new newGsonRequest<Baseresponse>(this, "v1/zmxy-img", Baseresponse.class, map, new Response.Listener<Baseresponse>() {
            @Override
            public void onResponse(Baseresponse response) {
                // On success finish follows dialogShow directly, so the activity closes. On
                // failure it stays open and shows the server's message.
                if (response.isSuccess()){
                    dialogShow("提交成功");
                    finish();
                }else {
                    dialogShow(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every VolleyError, whatever its cause, shows this one fixed message.
                dialogShow("网络连接超时，请稍后重试！");
            }
        });
        // The request goes on the app-wide MyApp.volleyQueue, and its callbacks run later, after
        // commit has returned.
        MyApp.volleyQueue.add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and request codes other than 1002 are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    try {
                        //获取照片的路径
                        Uri imageUri = data.getData();
                        InputStream is = getContentResolver().openInputStream(imageUri);
                        // The screen size is the target size for the scaled bitmap.
                        int requestWidth = QMUIDisplayHelper.getScreenWidth(this);
                        int requestHeight = QMUIDisplayHelper.getScreenHeight(this);
                        Bitmap srcBmp = BitmapFactory.decodeStream(is);
                        Bitmap scaledBitmap = BitmapUtils.createScaleBitmap(srcBmp, requestWidth, requestHeight);
                        // The url field that commit sends is not changed here.
                        String base64 = Bitmap2StrByBase64(scaledBitmap);

                        boolean recycled = srcBmp.isRecycled();
                        if (!recycled || !scaledBitmap.isRecycled()) {
                            srcBmp.recycle();
                            scaledBitmap.recycle();
                        }

                        //******** 根据图片的URI查询接口返回包含图片具体信息的Cursor对象 ********
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        // updatePic receives the Base64 text of the scaled bitmap, not the
                        // original.
                        updatePic(base64);
                        //******** 最后一步不要忘了关闭Cursor ********
                        cursor.close();

                        //回收bitmap空间
                        is.close();
                        System.gc();
                    } catch (Exception e) {
                        // Any failure in opening, decoding, encoding or querying, including a null
                        // data intent, lands here and shows one read-failure message.
                        e.printStackTrace();
                        dialogShow("图片读取失败");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onUploadBmp(String upload) {
        super.onUploadBmp(upload);
        // Setting url here is what lets the commit button pass its second check.
        url = upload;
        // Glide loads url into the image view as a preview of what will be sent.
        Glide.with(this).load(url).into(imageView);
    }
}
