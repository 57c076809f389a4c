/*
 * Collects a phone's details for a lease order and submits it. onCreate fills the name and serial
 * fields from DeviceUtil, reads an optional status extra, and starts loadProduct, whose reply sets
 * the starting price, the price choices, the term days and a rate per term. The rent line is
 * always rounded rate × price plus the chosen term's days, and it is recomputed when the term,
 * price or condition changes. Each photo tap records imageType before the camera (request 1001) or
 * gallery (1002) result is scaled, turned into a string and handed to updatePic, and onUploadBmp
 * later uses imageType to place the returned URL. The next button checks the fields in a fixed
 * order and then commitDeviceInfo posts the form with OkHttp.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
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
import com.renmeza.newrongzizulin.utils.BitmapUtils;
import com.renmeza.newrongzizulin.utils.DeviceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZL_DeviceInfoActivity extends BaseActivity {

    @BindView(R.id.et_deviceinfo_deviceName)
    TextView etDeviceinfoDeviceName;
    @BindView(R.id.et_deviceinfo_deviceChuanMa)
    TextView etDeviceinfoDeviceChuanMa;
    @BindView(R.id.iv_deviceinfo_font)
    ImageView ivDeviceinfoFont;
    @BindView(R.id.iv_deviceinfo_back)
    ImageView ivDeviceinfoBack;
    @BindView(R.id.iv_deviceinfo_side)
    ImageView ivDeviceinfoSide;
    @BindView(R.id.iv_deviceinfo_chuanma)
    ImageView ivDeviceinfoChuanma;
    @BindView(R.id.btn_deviceinfo_next)
    Button btnDeviceinfoNext;
    @BindView(R.id.tv_devidceinfo_deviceColor)
    TextView tvDevidceinfoDeviceColor;
    @BindView(R.id.tv_devidceinfo_jiage)
    TextView tvDevidceinfoJiage;
    @BindView(R.id.tv_devidceinfo_chuanma)
    TextView tvDevidceinfoChuanma;
    @BindView(R.id.iv_leasephoneinfo_gou)
    ImageView ivLeasephoneinfoGou;
    @BindView(R.id.btn_leasephoneinfo_7)
    Button btnLeasephoneinfo7;
    @BindView(R.id.btn_leasephoneinfo_14)
    Button btnLeasephoneinfo14;
    @BindView(R.id.btn_leasephoneinfo_28)
    Button btnLeasephoneinfo28;
    @BindView(R.id.tv_leasephoneinfo_zujin)
    TextView tvLeasephoneinfoZujin;
    @BindView(R.id.tv_leasephoneinfo_hetong)
    TextView tvLeasephoneinfoHetong;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    /**
     * Contract-agreement checkbox state, starting checked; the next button refuses to submit while
     * it is false.
     */
    private boolean isGou = true;
    /**
     * Camera output file, set in openCamer and read back by onActivityResult for request 1001, so
     * it must still hold the same file when the capture returns.
     */
    private File file;
    /**
     * Photo URLs per slot, written only by onUploadBmp according to imageType.
     */
    private String frontUrl, backUrl, sideUrl, chuanmaUrl;
    /**
     * Filled only by loadProduct from the product's comma-separated divide string. The term buttons
     * index into it and do nothing while it is null.
     */
    private String[] dayArray;
    /**
     * Default rates, replaced by the product sheet in loadProduct. The 7/14/28 names are button slots;
     * the real day counts come from dayArray.
     */
    private double rzms_fee7 = 0.1;
    private double rzms_fee14 = 0.15;
    private double rzms_fee28 = 2;
    /**
     * Rate of the currently chosen term; showSheet multiplies it by the price, so it must stay
     * paired with day.
     */
    private double fee = 0.1;
    /**
     * Day count of the chosen term, sent as the divide field; loadProduct and the term buttons set
     * it from dayArray.
     */
    private int day = 7;
    private int status = 0;//入口状态，1表示提交成功后只提示并关闭
    /**
     * Price choices for the price sheet, appended by loadProduct from min to max in steps of 100.
     */
    private List<String> priceList = new ArrayList<>();
    /**
     * Fixed once per screen instance at onCreate, so every submit from the same screen sends the
     * same value.
     */
    private String nonce;
    private int contun = 0;
    /**
     * Set to the newest instance in onCreate; the success toast uses it as its context.
     */
    public static ZL_DeviceInfoActivity activity;
    /**
     * Created on the first submit and reused by later ones.
     */
    public QMUITipDialog basetipDialog = null;
    /**
     * Pending photo slot: 1 front, 2 back, 3 side, 4 serial. Only one slot is pending at a time,
     * and the last tap decides where the next upload result goes.
     */
    private int imageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler; every later step in onCreate touches
        // these views.
        ButterKnife.bind(this);
        activity = this;
        // Current time in milliseconds as a string, taken once here and reused in each commit.
        nonce = String.valueOf(System.currentTimeMillis());
        //权限获取串码
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_PHONE_STATE).setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"").setDeniedSettingBtn("请打开存储权限!").setDeniedCloseBtn("关闭").setRationalBtn("确定").setRationalMessage("使用此功能存储权限!").build(), new AcpListener() {
            @Override
            public void onGranted() {
                etDeviceinfoDeviceChuanMa.setText(DeviceUtil.getIMEI(ZL_DeviceInfoActivity.this));
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });
        // Name is brand and model joined by a space, e.g. a brand "X" and model "Y1" give "X Y1".
        etDeviceinfoDeviceName.setText(DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getSystemModel());//设置品牌和型号
        //读取入口状态
        if (this.getIntent().hasExtra("status")) {
            status = this.getIntent().getIntExtra("status", 0);
        }
        initTitle();
        // Runs asynchronously; until it succeeds, dayArray is null and the term buttons and rent
        // text stay unset.
        loadProduct();
    }


    /**
     * Titles the toolbar and adds a back view on the left whose click only finishes this screen.
     */
    private void initTitle() {
        toolbar.setTitle("设备信息");
        View leftView = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        leftView.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
            finish();
        });
        toolbar.addLeftView(leftView, R.id.topbar_left_back_button);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_info;
    }

    /**
     * One handler for every clickable view, branching on the view id; each case reads or writes
     * the shared selection fields.
     */
    @OnClick({R.id.tv_devidceinfo_jiage, R.id.tv_devidceinfo_deviceColor, R.id.iv_deviceinfo_font, R.id.iv_deviceinfo_back, R.id.iv_deviceinfo_side, R.id.iv_deviceinfo_chuanma, R.id.iv_leasephoneinfo_gou, R.id.btn_leasephoneinfo_7, R.id.btn_leasephoneinfo_14, R.id.btn_leasephoneinfo_28, R.id.btn_deviceinfo_next, R.id.tv_leasephoneinfo_hetong})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_devidceinfo_deviceColor:
                // Condition labels are shown and stored as they are, without a suffix.
                String[] listItems = new String[]{"全新", "99新", "95新", "9成新", "8成新", "7成新", "6成新"};
                showSheet(listItems, view);
                break;
            case R.id.tv_devidceinfo_jiage:
                // Empty until loadProduct has filled priceList, which gives an empty sheet.
                String[] strings = new String[priceList.size()];
                String[] jiageList = priceList.toArray(strings);
                showSheet(jiageList, view);
                break;
            case R.id.iv_deviceinfo_font:
                // imageType must be set before the dialog opens, because the upload result
                // arriving later is routed by it.
                imageType = 1;
                showDialog();
                break;
            case R.id.iv_deviceinfo_back:
                imageType = 2;
                showDialog();
                break;
            case R.id.iv_deviceinfo_side:
                imageType = 3;
                showDialog();
                break;
            case R.id.iv_deviceinfo_chuanma:
                imageType = 4;
                showDialog();
                break;
            case R.id.btn_leasephoneinfo_7:
                // No product yet means no day list to read, so the tap is ignored.
                if (dayArray == null) {
                    break;
                }
                // Highlights this slot and greys the other two, so only one term looks selected.
                btnLeasephoneinfo7.setBackgroundResource(R.drawable.button_25round);
                btnLeasephoneinfo7.setTextColor(getResources().getColor(R.color.white));
                btnLeasephoneinfo14.setBackgroundResource(R.drawable.button_25round_14day);
                btnLeasephoneinfo14.setTextColor(getResources().getColor(R.color.globle));
                btnLeasephoneinfo14.setBackgroundResource(R.drawable.button_25round_14day);
                btnLeasephoneinfo28.setBackgroundResource(R.drawable.button_25round_14day);
                btnLeasephoneinfo28.setTextColor(getResources().getColor(R.color.globle));
                // Rent is the rate times the price with its 元 suffix stripped, rounded. With a
                // rate of 0.1, a price "1500元" and dayArray[0] "7", it shows "150元/7天".
                tvLeasephoneinfoZujin.setText(Math.round(rzms_fee7 * Integer.parseInt(tvDevidceinfoJiage.getText().toString().replace("元", ""))) + "元/" + dayArray[0] + "天");
                // day and fee are updated together so later price or condition changes reuse this
                // term.
                day = Integer.parseInt(dayArray[0]);
                fee = rzms_fee7;

                break;
            case R.id.btn_leasephoneinfo_14:
                // Same as the first slot but with the second rate and dayArray[1]; loadProduct
                // hides this button when the term list has a single entry.
                if (dayArray == null) {
                    break;
                }
                btnLeasephoneinfo14.setBackgroundResource(R.drawable.button_25round);
                btnLeasephoneinfo14.setTextColor(getResources().getColor(R.color.white));
                btnLeasephoneinfo7.setBackgroundResource(R.drawable.button_25round_14day);
                btnLeasephoneinfo7.setTextColor(getResources().getColor(R.color.globle));
                btnLeasephoneinfo28.setBackgroundResource(R.drawable.button_25round_14day);
                btnLeasephoneinfo28.setTextColor(getResources().getColor(R.color.globle));
                tvLeasephoneinfoZujin.setText(Math.round(rzms_fee14 * Integer.parseInt(tvDevidceinfoJiage.getText().toString().replace("元", ""))) + "元/" + dayArray[1] + "天");
                day = Integer.parseInt(dayArray[1]);
                fee = rzms_fee14;

                break;
            case R.id.btn_leasephoneinfo_28:
                // Third slot, using rzms_fee28 and dayArray[2]; loadProduct shows it only when the
                // term list has neither one nor two entries.
                if (dayArray == null) {
                    break;
                }
                btnLeasephoneinfo7.setBackgroundResource(R.drawable.button_25round_14day);
                btnLeasephoneinfo7.setTextColor(getResources().getColor(R.color.globle));
                btnLeasephoneinfo14.setBackgroundResource(R.drawable.button_25round_14day);
                btnLeasephoneinfo14.setTextColor(getResources().getColor(R.color.globle));
                btnLeasephoneinfo28.setBackgroundResource(R.drawable.button_25round);
                btnLeasephoneinfo28.setTextColor(getResources().getColor(R.color.white));
                tvLeasephoneinfoZujin.setText(Math.round(rzms_fee28 * Integer.parseInt(tvDevidceinfoJiage.getText().toString().replace("元", ""))) + "元/" + dayArray[2] + "天");
                day = Integer.parseInt(dayArray[2]);
                fee = rzms_fee28;
                break;
            case R.id.iv_leasephoneinfo_gou:
                // Flips the agreement flag and swaps the blue and grey check icons to match.
                if (!isGou) {
                    isGou = true;
                    ivLeasephoneinfoGou.setImageResource(R.drawable.goublue);
                } else {
                    isGou = false;
                    ivLeasephoneinfoGou.setImageResource(R.drawable.gougray);
                }
                break;
            case R.id.tv_leasephoneinfo_hetong://跳转合同页面
                // Opens the contract page through RouteBase, passing the contract path and a title
                // built from the app name.
                Intent intent = RouteBase.getInten(ZL_DeviceInfoActivity.this, "网页html");
                intent.putExtra("hetong", "v1/get-qb-contract?type=credit");
                intent.putExtra("title", getResources().getString(R.string.app_name) + "合同");
                startActivity(intent);
                break;
            case R.id.btn_deviceinfo_next:
                // Checks run in a fixed order and the first failing one shows its message and
                // stops, so only one prompt appears per tap.
                if (TextUtils.isEmpty(etDeviceinfoDeviceName.getText().toString())) {
                    dialogShow("请退出重新获取设备名称");
                    return;
                }
                if (TextUtils.isEmpty(tvDevidceinfoDeviceColor.getText().toString())) {
                    dialogShow("请选择设备成色");
                    return;
                }
                if (TextUtils.isEmpty(tvDevidceinfoJiage.getText().toString())) {
                    dialogShow("请选择回收价格");
                    return;
                }
                if (TextUtils.isEmpty(etDeviceinfoDeviceChuanMa.getText().toString())) {
                    dialogShow("请退出重新获取设备串码");
                    return;
                }
                // An unchecked agreement blocks the submit even when all fields are filled.
                if (!isGou) {
                    dialogShow("请勾选" + getResources().getString(R.string.app_name) + "合同");
                    return;
                }
                // Rent text is set only once the product has loaded, so it stays empty if loadProduct
                // never succeeded.
                if (TextUtils.isEmpty(tvLeasephoneinfoZujin.getText().toString())) {
                    dialogShow("请选择租机时间");
                    return;
                }
                // Reached only after every check above has passed.
                commitDeviceInfo();
                break;
        }
    }

    /**
     * 打开相机
     */
    public void openCamer() {
        // Requests camera and storage permissions together. On grant, it opens a capture activity
        // that writes into a FileProvider URI and returns under request code 1001. On denial
        // nothing happens.
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"").setDeniedSettingBtn("使用此功能需要相机权限!").setDeniedCloseBtn("关闭").setRationalBtn("确定").setRationalMessage("使用此功能需要相机权限!").build(), new AcpListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动摄像头。
                // The photo file is created under the same name on every capture.
                file = createImageFile("touxiang.png");
                // The authority must equal the package name plus ".FileProvider", or getUriForFile
                // cannot resolve the file.
                Uri fileUri = FileProvider.getUriForFile(ZL_DeviceInfoActivity.this, getPackageName() + ".FileProvider",
                        file);
                //授予权限
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // Each activity able to handle the capture intent gets read and write access to
                // the URI, so whichever camera app opens can write the photo into it.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // This package is granted the same access so the file can be read back after
                // capture.
                grantUriPermission(getPackageName(), fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, 1001);
            }

            @Override
            public void onDenied(List<String> permissions) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled capture or pick changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The screen size is the target bound for scaling, so an upload is never
                    // decoded larger than the screen needs.
                    int requestWidth = QMUIDisplayHelper.getScreenWidth(this);//请求的宽
                    int requestHeight = QMUIDisplayHelper.getScreenHeight(this);//请求的高
                    Bitmap bitmap1 = BitmapUtils.decodeBitmapFromFile(file, requestWidth, requestHeight);//获取到压缩后的图片
                    String base64 = Bitmap2StrByBase64(bitmap1);//转换成字符串
                    // The bitmap is recycled only after its string exists, since the string is all
                    // that updatePic receives.
                    bitmap1.recycle();
                    //执行本地图片上传
                    updatePic(base64);
                    break;
                case 1002:
                    try {
                        //压缩bitmap
                        Uri selectedImage = data.getData();
                        InputStream fs = getContentResolver().openInputStream(selectedImage);
                        int requestWidth2 = QMUIDisplayHelper.getScreenWidth(this);//请求的宽
                        int requestHeight2 = QMUIDisplayHelper.getScreenHeight(this);//请求的高
                        // Decodes the full image first, then scales it to the screen bounds before
                        // converting it.
                        Bitmap srcBmp = BitmapFactory.decodeStream(fs);
                        Bitmap desBmp = BitmapUtils.createScaleBitmap(srcBmp, requestWidth2, requestHeight2);
                        String base642 = Bitmap2StrByBase64(desBmp);//转换成字符串
                        // Both bitmaps are recycled once the string has been built from desBmp.
                        if (!srcBmp.isRecycled() || !desBmp.isRecycled()) {
                            srcBmp.recycle();
                            desBmp.recycle();
                        }
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor c = getContentResolver().query(selectedImage, filePathColumn, null,
                                null, null);
                        c.moveToFirst();
                        //执行本地图片上传
                        updatePic(base642);
                        c.close();
                        fs.close();
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogShow("图片读取失败");
                    }
                    break;
            }
        }
    }

    /**
     * 图片上传完成后显示到对应位置
     *
     * @param imgUrl 上传后的图片地址
     */
    @Override
    protected void onUploadBmp(String imgUrl) {
        // Stores the URL in the slot chosen by imageType and loads it into that slot's image view
        // with Glide. If imageType is still 0 because no slot was tapped, nothing is stored.
        super.onUploadBmp(imgUrl);
        if (imageType == 1) {
            frontUrl = imgUrl;
            Glide.with(this).load(frontUrl).into(ivDeviceinfoFont);
        } else if (imageType == 2) {
            backUrl = imgUrl;
            Glide.with(this).load(backUrl).into(ivDeviceinfoBack);
        } else if (imageType == 3) {
            sideUrl = imgUrl;
            Glide.with(this).load(sideUrl).into(ivDeviceinfoSide);
        } else if (imageType == 4) {
            chuanmaUrl = imgUrl;
            Glide.with(this).load(chuanmaUrl).into(ivDeviceinfoChuanma);
        }
    }

    /**
     * Posts the order on a background thread behind a loading dialog. On success it either only
     * toasts (status 1) or opens the credit screen, then finishes with RESULT_OK. A server error
     * shows its message, and a network failure or a reply that is not JSON shows a tip.
     */
    private void commitDeviceInfo() {
        // Built on the first commit and kept in basetipDialog for later ones.
        if (basetipDialog == null) {
            basetipDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("订单打印中，请稍后").create();
        }
        // A dialog that is already showing is dismissed before being shown again.
        if (basetipDialog.isShowing()) {

            basetipDialog.dismiss();
        }
        basetipDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Form fields come straight from the screen: the price is sent as shown, e.g.
                // "1500元", and divide is the chosen day count, e.g. "7".
                OkHttpClient okHttpClient = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("facility_name", etDeviceinfoDeviceName.getText().toString())
                        .add("facility_status", tvDevidceinfoDeviceColor.getText().toString())
                        .add("recycle_money", tvDevidceinfoJiage.getText().toString())
                        .add("nonce", nonce)
                        .add("divide", day + "")
                        .add("access_token", GlobalConfig.getUser().getAccess_token())
                        .build();
                // The app-name header and the base URL come from MyHelp; the order path is
                // appended to the base.
                Request request = new Request.Builder()
                        .addHeader("app-name", MyHelp.getAppname())
                        .post(formBody)
                        .url(MyHelp.getBaseUrl(ZL_DeviceInfoActivity.this) + "v1/add_zl_order")
                        .build();
                // OkHttp runs these callbacks off the main thread, so every dialog or navigation
                // step is posted with runOnUiThread.
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //请求失败
                        runOnUiThread(new Runnable() {
                            public void run() {
                                basetipDialog.dismiss();
                                dialogShow("网络连接超时，请稍后重试！");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so it is kept in result for both parsing
                        // and the error path.
                        String result = response.body().string();
                        Baseresponse parsed = null;
                        // A syntax error leaves parsed null, and Gson also returns null for an
                        // empty body.
                        try {
                            parsed = new Gson().fromJson(result, Baseresponse.class);
                        } catch (JsonSyntaxException e) {
                            // handled below as a failed request
                        }
                        Baseresponse baseresponse = parsed;
                        if (baseresponse == null) {
                            // An unparseable reply reuses onFailure, so the user sees the same
                            // timeout prompt as for a network failure.
                            onFailure(call, new IOException(result));
                        } else if (baseresponse.isSuccess()) {
                            //请求成功
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    basetipDialog.dismiss();
                                    // Status 1 only confirms the submit with a toast; any other
                                    // status opens the credit screen with status 2.
                                    if (status == 1) {

                                        Toast.makeText(activity, "提交成功，请在订单中查看", Toast.LENGTH_SHORT).show();
                                    } else {
                                        //进入授信认证界面
                                        startActivity(RouteBase.getInten(ZL_DeviceInfoActivity.this, "授信认证").putExtra("status", 2));
                                    }
                                    // Both branches return RESULT_OK to the caller and close this
                                    // screen.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        } else {
                            //错误提示
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    basetipDialog.dismiss();
                                    // Shows the server's own message for a rejected order.
                                    dialogShow(baseresponse.getMsg());
                                }
                            });
                        }
                        // Closes the response body on the parsed success and server-error paths.
                        response.body().close();
                    }
                });
            }
        }).start();

    }

    /**
     * Loads product 5: price range, terms (divide) and per-term rates (sheet). An error shows a
     * tip and leaves the default rates and a null dayArray.
     */
    private void loadProduct() {
        // Fetches product 5 with a newGsonRequest parsed into product_modle; onErrorResponse is
        // the only failure path that shows a prompt.
        newGsonRequest request = new newGsonRequest<product_modle>(ZL_DeviceInfoActivity.this, "v1/product/5", product_modle.class, null, new com.android.volley.Response.Listener<product_modle>() {
            @Override
            public void onResponse(product_modle response) {
                // A reply that is not a success is ignored silently, which keeps the default rates
                // and a null dayArray.
                if (response.isSuccess()) {
                    // The price starts at the product minimum, e.g. min 1000 shows "1000元".
                    tvDevidceinfoJiage.setText(response.getData().getProduct().getMin() + "元");
                    List<String> divideList = response.getData().getProduct().getDivideA();
                    Map<String, String> sheetMap = response.getData().getProduct().getSheet();
                    String[] emptyArray = new String[0];
                    // Rates are taken by position from the sheet map's values, in the map's
                    // iteration order. The size of the term list decides how many are read: one
                    // entry reads one rate, two read two, and any other size reads three.
                    Collection<String> values = sheetMap.values();
                    if (divideList.size() == 1) {
                        rzms_fee7 = Double.parseDouble(values.toArray(emptyArray)[0]);
                    } else if (divideList.size() == 2) {
                        rzms_fee7 = Double.parseDouble(values.toArray(emptyArray)[0]);
                        rzms_fee14 = Double.parseDouble(values.toArray(emptyArray)[1]);
                    } else {
                        rzms_fee7 = Double.parseDouble(values.toArray(emptyArray)[0]);
                        rzms_fee14 = Double.parseDouble(values.toArray(emptyArray)[1]);
                        rzms_fee28 = Double.parseDouble(values.toArray(emptyArray)[2]);
                    }
                    // Resets the chosen rate to the first term so it matches day, which is set
                    // from dayArray[0] just below.
                    fee = rzms_fee7;
                    // The divide string is split at commas, e.g. "7,14,28" gives ["7","14","28"],
                    // and the first term becomes the default.
                    dayArray = response.getData().getProduct().getDivide().split(",");
                    day = Integer.parseInt(dayArray[0]);
                    int min = response.getData().getProduct().getMin();
                    int max = response.getData().getProduct().getMax();
                    // Inclusive steps of 100 from min, e.g. min 1000 and max 1300 give 1000, 1100,
                    // 1200, 1300; a max that is not on a step is left out.
                    for (int i = min; i <= max; i += 100) {
                        priceList.add(String.valueOf(i));
                    }
                    // Initial rent for the first term at the minimum price, e.g. rate 0.1, "1000元"
                    // and "7" show "100元/7天".
                    tvLeasephoneinfoZujin.setText(Math.round(rzms_fee7 * Integer.parseInt(tvDevidceinfoJiage.getText().toString().replace("元", ""))) + "元/" + dayArray[0] + "天");

                    // Button count follows the term list: one entry shows the first button, two
                    // show two, and any other size shows all three, each labelled with its days.
                    if (divideList != null) {
                        if (divideList.size() == 1) {
                            btnLeasephoneinfo7.setVisibility(View.VISIBLE);
                            btnLeasephoneinfo14.setVisibility(View.GONE);
                            btnLeasephoneinfo28.setVisibility(View.GONE);
                            btnLeasephoneinfo7.setText(dayArray[0] + "天");
                        } else if (divideList.size() == 2) {
                            btnLeasephoneinfo7.setVisibility(View.VISIBLE);
                            btnLeasephoneinfo14.setVisibility(View.VISIBLE);
                            btnLeasephoneinfo7.setText(dayArray[0] + "天");
                            btnLeasephoneinfo14.setText(dayArray[1] + "天");
                            btnLeasephoneinfo28.setVisibility(View.GONE);
                        } else {
                            btnLeasephoneinfo7.setVisibility(View.VISIBLE);
                            btnLeasephoneinfo14.setVisibility(View.VISIBLE);
                            btnLeasephoneinfo28.setVisibility(View.VISIBLE);
                            btnLeasephoneinfo7.setText(dayArray[0] + "天");
                            btnLeasephoneinfo14.setText(dayArray[1] + "天");
                            btnLeasephoneinfo28.setText(dayArray[2] + "天");
                        }
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialogShow("网络连接超时，请稍后重试！");
            }
        });
        MyApp.volleyQueue.add(request);
    }

    /**
     * Builds a bottom list sheet for either the price or the condition view. The picked item's tag
     * is written into that view, and then the rent line is recomputed.
     */
    private void showSheet(String[] items, View view) {
        QMUIBottomSheet.BottomListSheetBuilder sheet = new QMUIBottomSheet.BottomListSheetBuilder(this);
        // Price items get the 元 suffix so the chosen tag matches the label format that the rent
        // calculation strips back off.
        if (view.getId() == R.id.tv_devidceinfo_jiage) {
            for (int i = 0; i < items.length; i++) {
                sheet.addItem(items[i] + "元", items[i] + "元");
            }
        } else if (view.getId() == R.id.tv_devidceinfo_deviceColor) {
            for (int i = 0; i < items.length; i++) {
                sheet.addItem(items[i], items[i]);
            }
        }
        sheet.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            if (view.getId() == R.id.tv_devidceinfo_jiage) {
                tvDevidceinfoJiage.setText(tag);
                // Recomputes the rent with the current fee and day, e.g. fee 0.15, "2000元" and day
                // 14 show "300元/14天".
                tvLeasephoneinfoZujin.setText(Math.round(fee * Integer.parseInt(tvDevidceinfoJiage.getText().toString().replace("元", ""))) + "元/" + day + "天");
            } else if (view.getId() == R.id.tv_devidceinfo_deviceColor) {
                tvDevidceinfoDeviceColor.setText(tag);
                // Rent needs the product; before it loads only the condition is shown.
                if (dayArray != null) {
                    tvLeasephoneinfoZujin.setText(Math.round(fee * Integer.parseInt(tvDevidceinfoJiage.getText().toString().replace("元", ""))) + "元/" + day + "天");
                }
            }
        }).build().show();
    }


    /**
     * Bottom dialog offering camera, gallery or cancel. Each button dismisses the dialog after
     * starting its action, and a touch outside also closes it.
     */
    private void showDialog() {

        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_content_normal, null);
        contentView.findViewById(R.id.takePhoto).setOnClickListener(view -> {
            openCamer();
            bottomDialog.dismiss();
        });

        contentView.findViewById(R.id.choosePhoto).setOnClickListener(view -> {
            selectImg();
            bottomDialog.dismiss();
        });

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(view -> bottomDialog.dismiss());
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretches the content to the full screen width so the sheet spans the bottom edge.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // Anchors the window to the bottom and applies the BottomDialog animation style.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }
}
