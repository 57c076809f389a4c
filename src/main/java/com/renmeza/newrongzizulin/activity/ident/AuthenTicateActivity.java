/*
 * Collects identity data (three ID photos, name, ID number, bank card number and bank) and submits
 * it to the server. On start, getdata fills fields and photo URLs from v1/getBaseInfo_new. Tapping
 * a photo asks for camera and storage permission and launches a camera under one of three request
 * codes. onActivityResult then encodes the image as Base64 and hands it to updatePic, which stores
 * the returned URL in zmurl, fmurl or scurl. submit checks that all three URLs and all text fields
 * are present, posts them to v1/zl_authentication and closes the screen on success.
 */
package com.renmeza.newrongzizulin.activity.ident;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.appconfig;
import com.renmeza.newrongzizulin.model.image_load;
import com.renmeza.newrongzizulin.model.vip_user_info;
import com.renmeza.newrongzizulin.utils.BitmapUtils;
import com.renmeza.newrongzizulin.utils.CameraUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthenTicateActivity extends BaseActivity {
    /**
     * Last encoded photo; each camera result overwrites it and passes it straight to updatePic.
     */
    private String base64;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authenticate_name;
    }

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.txt_back)
    TextView txtBank;
    @BindView(R.id.back_view)
    LinearLayout bankView;
    /**
     * Target file of the hand-held photo capture, set in openCamer and read back when request code
     * sfz_sc returns.
     */
    File file;
    /**
     * Request codes for the front, back and hand-held photos. updatePic reuses them to choose
     * which URL field receives the upload result.
     */
    private final int sfz_zm =901;
    private final int sfz_fm =902;
    private final int sfz_sc =903;
    /**
     * Server URLs of the three photos, where empty means not yet available. getdata or a
     * successful upload fills them, and a failed upload keeps the old value, so the preview can
     * show a newer photo than the URL that submit sends.
     */
    private String zmurl="",fmurl="",scurl="";


    /**
     * Set only by the bank picker sheet. Submit sends the bank shown in txtBank, which the prefill
     * may also have set.
     */
    private boolean bankSelected=false;
    /**
     * Tag of the last picked sheet item, which selectBank sets to the bank name itself.
     */
    private String selectedBankName="";

    @BindView(R.id.iv_idcard_font)
    ImageView ivIdcardFont;

    @BindView(R.id.iv_idcard_back)
    ImageView ivIdcardBack;
    @BindView(R.id.iv_idcard_hold)
    ImageView ivIdcardHold;
    @BindView(R.id.btn_idcard_submit)
    Button btnIdcardSubmit;
    @BindView(R.id.et_baseinfo_name)
    EditText etBaseinfoName;
    @BindView(R.id.et_baseinfo_sfz)
    EditText etBaseinfoSfz;
    @BindView(R.id.et_authenticate_name_card)
     EditText etAuthenticateNameCard;
    private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Title comes from the launching intent's title extra; a custom back view is inflated
        // without being attached, then added as the toolbar's left view and finishes the activity.
        toolbar.setTitle(getIntent().getStringExtra("title"));
        View view=LayoutInflater.from(this).inflate(R.layout.back_layout,toolbar,false);
        view.findViewById(R.id.ll_backlayout).setOnClickListener(view1 -> {
            finish();
        });

        toolbar.addLeftView(view,R.id.topbar_left_back_button);
        // Prefill runs after ButterKnife binding, because its callback writes into the bound
        // views.
        getdata();
    }



    void getdata(){
        // Fetches saved profile data with no parameters. A non-success response is ignored, so the
        // fields stay empty and the user fills them by hand.
        newGsonRequest<vip_user_info> request= new newGsonRequest<vip_user_info>(this, "v1/getBaseInfo_new", vip_user_info.class,
                null,  new Response.Listener<vip_user_info>() {
            @Override
            public void onResponse(vip_user_info response) {

                if (response.isSuccess()) {
                        if (response.getData().getIdImg() != null) {
                            // All prefill below, including the name, ID number and bank fields,
                            // sits inside this check, so a response without a front-photo object
                            // fills nothing.
                            if (response.getData().getIdImg().getSfz_front() != null) {
                                // A photo URL is shown and stored only when non-empty. With only a
                                // front URL, zmurl is set while fmurl and scurl stay empty, so
                                // submit still demands the other two uploads.
                                if (!TextUtils.isEmpty(response.getData().getIdImg().getSfz_front().getUrl())) {
                                    Glide.with(AuthenTicateActivity.this).load(response.getData().getIdImg().getSfz_front().getUrl()).into(ivIdcardFont);
                                    zmurl=response.getData().getIdImg().getSfz_front().getUrl();
                                }
                                if (response.getData().getIdImg().getSfz_back() != null && !TextUtils.isEmpty(response.getData().getIdImg().getSfz_back().getUrl())) {
                                    Glide.with(AuthenTicateActivity.this).load(response.getData().getIdImg().getSfz_back().getUrl()).into(ivIdcardBack);
                                    fmurl=response.getData().getIdImg().getSfz_back().getUrl();
                                }
                                if (response.getData().getIdImg().getFace() != null && !TextUtils.isEmpty(response.getData().getIdImg().getFace().getUrl())) {
                                    Glide.with(AuthenTicateActivity.this).load(response.getData().getIdImg().getFace().getUrl()).into(ivIdcardHold);
                                    scurl=response.getData().getIdImg().getFace().getUrl();
                                }
                                if(response.getData().getBaseInfo() != null && !TextUtils.isEmpty(response.getData().getBaseInfo().getName())){
                                    etBaseinfoName.setText(response.getData().getBaseInfo().getName());
                                }
                                if(response.getData().getBaseInfo() != null && !TextUtils.isEmpty(response.getData().getBaseInfo().getSfz())){
                                    etBaseinfoSfz.setText(response.getData().getBaseInfo().getSfz());
                                }
                                if(response.getData().getBaseInfo() != null && !TextUtils.isEmpty(response.getData().getBaseInfo().getBank())){
                                    etAuthenticateNameCard.setText(response.getData().getBaseInfo().getBank());
                                }
                                if(response.getData().getBaseInfo() != null && !TextUtils.isEmpty(response.getData().getBaseInfo().getBank_name())){
                                    // Puts the saved bank name into txtBank, which submit reads,
                                    // and leaves bankSelected unchanged.
                                    txtBank.setText(response.getData().getBaseInfo().getBank_name());
                                }


                            }
                        }
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure during prefill leaves every field as it was.
                dialogShow("系统错误");
            }
        });

        // Queued on the app-wide Volley queue; the listener runs on the main thread, so it can
        // touch views directly.
        MyApp.volleyQueue.add(request);
    }


    @OnClick({R.id.iv_idcard_font, R.id.iv_idcard_back, R.id.iv_idcard_hold, R.id.btn_idcard_submit,R.id.back_view})
    public void onViewClicked(View view) {
        // Front and back photos go through CameraUtil under their request codes, while the
        // hand-held photo uses the system camera through openCamer, so onActivityResult reads the
        // two kinds of result differently.
        switch (view.getId()) {
            case R.id.iv_idcard_font:
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                                .setDeniedSettingBtn("使用此功能需要相机权限!")
                                .setDeniedCloseBtn("关闭")
                                .setRationalBtn("确定")
                                .setRationalMessage("使用此功能需要相机权限!")
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                // CameraUtil starts the capture; its result comes back to
                                // onActivityResult under sfz_zm.
                                CameraUtil.getInstance().startCamera(AuthenTicateActivity.this,sfz_zm);
                            }

                            // Denying permission leaves the tapped photo unchanged.
                            @Override
                            public void onDenied(List<String> permissions) {
                            }
                        });

                break;
            case R.id.iv_idcard_back:
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                                .setDeniedSettingBtn("使用此功能需要相机权限!")
                                .setDeniedCloseBtn("关闭")
                                .setRationalBtn("确定")
                                .setRationalMessage("使用此功能需要相机权限!")
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                CameraUtil.getInstance().startCamera(AuthenTicateActivity.this,sfz_fm);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                            }
                        });
                break;
            case R.id.iv_idcard_hold:
                openCamer(sfz_sc);
                break;
            case R.id.back_view:
                selectBank();
                break;
            case R.id.btn_idcard_submit:
               submit();
                break;
        }
    }



    //银行卡选择
    void selectBank(){






        QMUIBottomSheet.BottomListSheetBuilder sheet = new QMUIBottomSheet.BottomListSheetBuilder(this);
        // Bank names come from the cached app configuration, and each item uses the name as both
        // label and tag so the click handler can show the tag directly. An empty list gives an
        // empty sheet.
        List<appconfig.DataBean.BankListBean> bankList = GlobalConfig.get_config().getData().getBank_list();
        for (int i = 0; i < bankList.size(); i++) {
            sheet.addItem(bankList.get(i).getBank_name(),bankList.get(i).getBank_name());

        }

        sheet.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                // txtBank is the value submit sends as bank_name.
                txtBank.setText(tag);
                AuthenTicateActivity.this.bankSelected=true;
                AuthenTicateActivity.this.selectedBankName=tag;


            }
        })

                .build().show();

    }




    //############打开摄像头################
    private void openCamer(final int type) {
        // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted before the capture starts.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                        .setDeniedSettingBtn("使用此功能需要相机权限!")
                        .setDeniedCloseBtn("关闭")
                        .setRationalBtn("确定")
                        .setRationalMessage("使用此功能需要相机权限!")
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        // With EXTRA_OUTPUT set below, the camera app writes the full-size image
                        // into file instead of returning a thumbnail in the result data.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // Named after the current epoch milliseconds, so each capture gets its own
                        // file in the cache images folder.
                        file = createImageFile(getTime() + ".png");
                        // Content URI from the FileProvider whose authority is the package name
                        // plus .FileProvider; getUriForFile throws if no provider with that
                        // authority is declared.
                        Uri uri = FileProvider.getUriForFile(AuthenTicateActivity.this, getPackageName() + ".FileProvider", file);

                        // Grants read and write on the URI to every app that can handle the
                        // capture intent, because whichever camera app the user picks must write
                        // into this app's private cache.
                        List<ResolveInfo> resolvedIntentActivities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                            String packageName = resolvedIntentInfo.activityInfo.packageName;

                            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        // The passed type, sfz_sc here, comes back as requestCode in
                        // onActivityResult.
                        startActivityForResult(intent, type);

                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
    }

    /**
     * Current time in epoch milliseconds as a decimal string, used as the capture file name.
     */
    public String getTime() {
        return String.valueOf(new Date().getTime());
    }

    @Override
    public File createImageFile(String name) {
        // Places the file in the cache images folder and creates the folder if it is absent; the
        // camera app creates the file itself.
        File path = new File(getCacheDir(), "images");

        if (!path.exists()) {
            path.mkdirs();
        }
        return new File(path, name);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first, so inherited result handling sees every result, including the three
        // photo codes.
        super.onActivityResult(requestCode, resultCode, data);
        // Front result: the image path comes from the IntentKeyFilePath extra of the returned
        // intent. The file is decoded at full size with no sampling, encoded as PNG Base64 and
        // uploaded as type sfz_zm.
        if (requestCode == sfz_zm  && resultCode == RESULT_OK){
            String img_path = data.getStringExtra(
                    "IntentKeyFilePath");
            Log.d("1212","9999999"+img_path);
            Glide.with(this).load(img_path).into(ivIdcardFont);

            Bitmap bit = BitmapFactory.decodeFile(img_path);
             base64 = Bitmap2StrByBase64(bit);
            updatePic(base64,sfz_zm);

        }

        // Back result: same path extra and steps as the front, uploaded as sfz_fm.
        if (requestCode == sfz_fm  && resultCode == RESULT_OK){
            String img_path = data.getStringExtra(
                    "IntentKeyFilePath");
            Glide.with(this).load(img_path).into(ivIdcardBack);
            Bitmap bit = BitmapFactory.decodeFile(img_path);
            base64 = Bitmap2StrByBase64(bit);
            updatePic(base64,sfz_fm);
        }

        // Hand-held result: the image is in file, not in data, because openCamer passed
        // EXTRA_OUTPUT.
        if (requestCode == sfz_sc && resultCode == RESULT_OK) {
            Glide.with(this).load(file.getPath()).into(ivIdcardHold);
            int requestWidth = QMUIDisplayHelper.getScreenWidth(this);
            int requestHeight = QMUIDisplayHelper.getScreenHeight(this);
            // Decoded through BitmapUtils with the screen width and height as the requested size,
            // so a 1080 by 1920 screen gives those bounds.
            Bitmap bitmap = BitmapUtils.decodeBitmapFromFile(file, requestWidth, requestHeight);
            base64 = Bitmap2StrByBase64(bitmap);
            // Recycled once the Base64 string exists, since the upload only needs the string and
            // not the pixels.
            bitmap.recycle();
            updatePic(base64,sfz_sc);
        }


    }

    /**
     * Builds decode options that shrink each side by inSampleSize, so 4 turns a 4000 by 3000 image
     * into 1000 by 750. It first asks for a garbage collection with System.gc.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }











    /**
     * Uploads one photo. On success the returned URL goes into the field chosen by imgtype. A
     * server failure shows its message, and a network error shows "系统错误".
     */
    void updatePic(String img,final int imgtype){
        // Request body: the Base64 image, a type string and the current user's access token from
        // GlobalConfig.
        Map map=new HashMap();
        map.put("base64",img);
        map.put("type","image/jpeg");
        map.put("access_token", GlobalConfig.getUser().getAccess_token());
        newGsonRequest<image_load> request=new newGsonRequest<image_load>(this, "v1/upload", image_load.class,
                map,"正在上传,请稍后", new Response.Listener<image_load>() {
            @Override
            public void onResponse(image_load response) {
                // Only the three known codes match a branch; any other imgtype stores nothing.
                if(response.isSuccess()){
                    if(imgtype==sfz_zm){
                        zmurl=response.getData().getUrl();
                    }
                    if(imgtype==sfz_fm){
                        fmurl=response.getData().getUrl();
                    }
                    if(imgtype==sfz_sc){
                        scurl=response.getData().getUrl();
                    }

                }else{
                    // On a server failure the matching URL keeps its previous value.
                    dialogShow(response.getMsg());
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogShow("系统错误");
            }
        });
        MyApp.volleyQueue.add(request);
    }

    void submit(){
        // Checks run in a fixed order and stop at the first gap, so a user missing both the back
        // photo and the name sees only the back-photo message.
        if(TextUtils.isEmpty(zmurl)){
            dialogShow("请上传正面身份证照片!");
            return;
        }
        if(TextUtils.isEmpty(fmurl)){
            dialogShow("请上传反面身份证照片!");
            return;
        }
        if(TextUtils.isEmpty(scurl)){
            dialogShow("请上传手持身份证照片!");
            return;
        }
        // Text values are trimmed, so input made only of spaces counts as empty.
        String name=etBaseinfoName.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            dialogShow("请输入姓名!");
            return;
        }

        String sfz=etBaseinfoSfz.getText().toString().trim();
        if(TextUtils.isEmpty(sfz)){
            dialogShow("请输入身份证号！");
            return;
        }
        String bank_no=etAuthenticateNameCard.getText().toString().trim();
        if(TextUtils.isEmpty(bank_no)){
            dialogShow("请输入银行卡号！");
            return;
        }
        String bankName=txtBank.getText().toString().trim();
        // Rejects both an empty label and the 请选择 placeholder, which both mean no bank was chosen.
        if(TextUtils.isEmpty(bankName) || TextUtils.equals(bankName,"请选择")){
            dialogShow("请选择开户行！");
            return;
        }
        // Body for v1/zl_authentication: the three photo URLs plus the trimmed text values.
        Map map=new HashMap();

        map.put("sfz_front",zmurl);
        map.put("sfz_back",fmurl);
        map.put("face",scurl);
        map.put("bank_no",bank_no);
        map.put("name",name);
        map.put("sfz",sfz);
        //传银行名称
        map.put("bank_name",bankName);

        newGsonRequest<Baseresponse> request=new newGsonRequest<Baseresponse>(this, "v1/zl_authentication", Baseresponse.class,
                map, new Response.Listener<Baseresponse>() {
            @Override
            public void onResponse(Baseresponse response) {
                // On success the activity finishes right after dialogShow, so the user returns to
                // the previous screen.
                if(response.isSuccess()){
                    dialogShow("提交成功");
                    finish();
                }else {
                    dialogShow(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogShow("系统错误");
            }
        });
        // Each tap of submit queues another request; the ID photos are not uploaded again, only
        // their stored URLs are sent.
        MyApp.volleyQueue.add(request);
    }





}
