/*
 * Collects identity-verification data: it prefills photos and text fields from a profile request,
 * lets the user shoot each ID photo through a camera screen, rotates and scales each result,
 * uploads it, and finally posts everything in one request. Control runs from a click in
 * onViewClicked to startActivityForResult, back through onActivityResult into read(), then to
 * updatePic(), whose callback stores the returned URL in zmurl, fmurl or scurl. Those three fields
 * are the shared state that submit() checks, so a photo counts only once its upload has succeeded
 * or the prefill has supplied its URL. The cameraId field is shared between read() and
 * getCameraAngle().
 */
package com.renmeza.newrongzizulin.activity.ident;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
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
import com.renmeza.newrongzizulin.utils.BaseCameraActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Identity verification screen. It uploads front, back and hand-held ID photos, prefills name, ID
 * number and bank card from the server, and submits them together with the chosen bank. The
 * constants sfz_zm, sfz_fm and sfz_sc stand for front, back and hand-held throughout. They are the
 * request code, the "img_type" extra, the read() type and the upload type, so all four uses must
 * stay in step.
 */
public class AuthenTicate_new_Activity extends BaseActivity {


    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.iv_idcard_font)
    ImageView ivIdcardFont;
    @BindView(R.id.iv_idcard_back)
    ImageView ivIdcardBack;
    @BindView(R.id.iv_idcard_hold)
    ImageView ivIdcardHold;
    @BindView(R.id.et_baseinfo_name)
    EditText etBaseinfoName;
    @BindView(R.id.et_baseinfo_sfz)
    EditText etBaseinfoSfz;
    @BindView(R.id.et_authenticate_name_card)
    EditText etAuthenticateNameCard;
    @BindView(R.id.txt_back)
    TextView txtBank;
    @BindView(R.id.back_view)
    LinearLayout bankView;
    @BindView(R.id.btn_idcard_submit)
    Button btnIdcardSubmit;
    private String base64;
    private final int sfz_zm = 99;
    private final int sfz_fm = 98;
    private final int sfz_sc = 97;
    /**
     * An empty string means there is no URL yet for that side, and submit() refuses while any of
     * the three is empty. The prefill or a successful upload fills them.
     */
    private String zmurl = "";
    private String fmurl = "";
    private String scurl = "";
    /**
     * Set only when a bank is picked in the bottom sheet. submit() sends the bank shown in txtBank,
     * which the prefill may also have set.
     */
    private boolean bankSelected = false;
    /**
     * Holds the tag of the last picked sheet item, which is the bank name itself.
     */
    private String selectedBankName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authenticate_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields and wires the @OnClick handler, so it must
        // run before the toolbar is used below.
        ButterKnife.bind(this);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        // The back button is inflated with the toolbar as parent for its layout params but is not
        // attached (false). addLeftView attaches it.
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AuthenTicate_new_Activity.this.finish();
            }
        });
        toolbar.addLeftView(backView, R.id.topbar_left_back_button);
        // The profile request runs on the shared Volley queue, so the fields are filled only when
        // its response comes back.
        getdata();
    }

    void getdata() {
        // Fetches the saved profile with a null params map. On success it loads each present image
        // URL into its view with Glide and copies the URL into its slot, so submit() accepts
        // earlier uploaded photos without a new upload. A response that is not successful is
        // ignored without any message.
        newGsonRequest<vip_user_info> request = new newGsonRequest<>(this, "v1/getBaseInfo_new", vip_user_info.class, null,
                new Response.Listener<vip_user_info>() {
                    @Override
                    public void onResponse(vip_user_info response) {
                        if (response.isSuccess()) {
                            if (response.getData().getIdImg() != null) {
                                // Everything below, including the name, ID number, card and bank
                                // fields, runs only when idImg and its front image are both
                                // non-null. Without a stored front image, no field is prefilled.
                                if (response.getData().getIdImg().getSfz_front() != null) {
                                    if (!TextUtils.isEmpty(response.getData().getIdImg().getSfz_front().getUrl())) {
                                        Glide.with(AuthenTicate_new_Activity.this).load(response.getData().getIdImg().getSfz_front().getUrl()).into(ivIdcardFont);
                                        zmurl = response.getData().getIdImg().getSfz_front().getUrl();
                                    }
                                    // The back and hand-held images are each optional. A missing
                                    // or empty URL leaves that view and its slot unchanged.
                                    if (response.getData().getIdImg().getSfz_back() != null && !TextUtils.isEmpty(response.getData().getIdImg().getSfz_back().getUrl())) {
                                        Glide.with(AuthenTicate_new_Activity.this).load(response.getData().getIdImg().getSfz_back().getUrl()).into(ivIdcardBack);
                                        fmurl = response.getData().getIdImg().getSfz_back().getUrl();
                                    }
                                    if (response.getData().getIdImg().getFace() != null && !TextUtils.isEmpty(response.getData().getIdImg().getFace().getUrl())) {
                                        Glide.with(AuthenTicate_new_Activity.this).load(response.getData().getIdImg().getFace().getUrl()).into(ivIdcardHold);
                                        scurl = response.getData().getIdImg().getFace().getUrl();
                                    }
                                    if (response.getData().getBaseInfo() != null && !TextUtils.isEmpty(response.getData().getBaseInfo().getName())) {
                                        etBaseinfoName.setText(response.getData().getBaseInfo().getName());
                                    }
                                    if (response.getData().getBaseInfo() != null && !TextUtils.isEmpty(response.getData().getBaseInfo().getSfz())) {
                                        etBaseinfoSfz.setText(response.getData().getBaseInfo().getSfz());
                                    }
                                    if (response.getData().getBaseInfo() != null && !TextUtils.isEmpty(response.getData().getBaseInfo().getBank())) {
                                        etAuthenticateNameCard.setText(response.getData().getBaseInfo().getBank());
                                    }
                                    if (response.getData().getBaseInfo() != null && !TextUtils.isEmpty(response.getData().getBaseInfo().getBank_name())) {
                                        txtBank.setText(response.getData().getBaseInfo().getBank_name());
                                    }
                                }
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error shows a dialog and leaves every field as it was.
                dialogShow("系统错误");
            }
        });
        MyApp.volleyQueue.add(request);
    }

    /**
     * One click handler serves all five bound views and dispatches on the view id.
     */
    @OnClick({R.id.iv_idcard_font, R.id.iv_idcard_back, R.id.iv_idcard_hold, R.id.btn_idcard_submit, R.id.back_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_idcard_font:
                // Front and back photos first request camera and external-storage permissions
                // through Acp. The camera screen opens only after both are granted, and a denial
                // does nothing here.
                Acp.getInstance(this)
                        .request(new AcpOptions.Builder()
                                        .setPermissions(Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                                        .setDeniedSettingBtn("使用此功能需要相机权限!")
                                        .setDeniedCloseBtn("关闭")
                                        .setRationalBtn("确定")
                                        .setRationalMessage("使用此功能需要相机权限!")
                                        .build()
                        ,
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(AuthenTicate_new_Activity.this, BaseCameraActivity.class);
                                // sfz_zm marks the front side for the camera screen. The same code
                                // comes back in onActivityResult.
                                intent.putExtra("img_type", sfz_zm);
                                startActivityForResult(intent, sfz_zm);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                            }
                        });

                break;
            case R.id.iv_idcard_back:
                Acp.getInstance(this)
                        .request(new AcpOptions.Builder()
                                        .setPermissions(Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                                        .setDeniedSettingBtn("使用此功能需要相机权限!")
                                        .setDeniedCloseBtn("关闭")
                                        .setRationalBtn("确定")
                                        .setRationalMessage("使用此功能需要相机权限!")
                                        .build()
                        ,
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(AuthenTicate_new_Activity.this, BaseCameraActivity.class);
                                intent.putExtra("img_type", sfz_fm);
                                startActivityForResult(intent, sfz_fm);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                            }
                        });
                break;
            case R.id.iv_idcard_hold:
                // The hand-held photo opens the camera screen directly, without the Acp permission
                // request used for the other two sides.
                Intent intent = new Intent(this, BaseCameraActivity.class);
                intent.putExtra("img_type", sfz_sc);
                startActivityForResult(intent, sfz_sc);
                break;
            case R.id.back_view:
                selectBank();
                break;
            case R.id.btn_idcard_submit:
                submit();
                break;
        }
    }

    void selectBank() {
        QMUIBottomSheet.BottomListSheetBuilder sheet = new QMUIBottomSheet.BottomListSheetBuilder(this);
        // Items come from the globally cached app config. Each item's text and tag are both the
        // bank name, so the tag passed to the click listener is the name itself. An empty list
        // shows an empty sheet.
        List<appconfig.DataBean.BankListBean> list = GlobalConfig.get_config().getData().getBank_list();
        for (int i = 0; i < list.size(); i++) {
            sheet.addItem(list.get(i).getBank_name(), list.get(i).getBank_name());
        }
        sheet.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                // Showing the name in txtBank is what submit() validates and sends.
                txtBank.setText(tag);
                bankSelected = true;
                selectedBankName = tag;
            }
        }).build().show();
    }

    /**
     * Target file for a system camera capture, assigned in openCamer before the capture starts.
     */
    File file;

    //打开照相机方法
    private void openCamer(final int type) {
        // Capture path through the system camera app. It creates a cache file named by the current
        // time and wraps it in a FileProvider content URI. It then grants read and write on that
        // URI to every activity that can handle the capture intent and to this package, and starts
        // the capture with type as the request code. The authority string must match the provider
        // declared in the manifest, or getUriForFile throws.
        Acp.getInstance(this)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                                .setDeniedSettingBtn("使用此功能需要相机权限!")
                                .setDeniedCloseBtn("关闭")
                                .setRationalBtn("确定")
                                .setRationalMessage("使用此功能需要相机权限!")
                                .build()
                ,
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        file = createImageFile(getTime() + ".png");
                        Uri uri = FileProvider.getUriForFile(AuthenTicate_new_Activity.this, getPackageName() + ".FileProvider", file);
                        List<ResolveInfo> resInfoList =
                                getPackageManager()
                                        .queryIntentActivities(
                                                intent,
                                                PackageManager.MATCH_DEFAULT_ONLY);
                        // The grants are needed because the camera app writes through the content
                        // URI. Without them it has no access to this app's cache file.
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(
                                    packageName,
                                    uri,
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        grantUriPermission(
                                getPackageName(),
                                uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, type);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });

    }

    /**
     * Returns the current time in milliseconds since the epoch as decimal digits. Two calls in the
     * same millisecond yield the same name.
     */
    public String getTime() {
        Date date = new Date();
        long time = date.getTime();
        return String.valueOf(time);
    }

    //返回缓存目录 images 下的照片文件
    @Override
    public File createImageFile(String name) {
        // Photos go under cacheDir/images. Only the path is built here; the file itself is written
        // later by whoever receives it. FileProvider's paths configuration must cover this
        // directory for getUriForFile to accept it.
        File dir = new File(getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * Read by getCameraAngle(). It starts as the back camera, and read() sets it for each photo
     * type before use.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or without RESULT_OK, fall through every branch and
        // are ignored. A cancelled camera screen therefore leaves the old photo and URL in place.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == sfz_zm && resultCode == RESULT_OK) {
            Log.d("aaa", "zdl");
            // The camera screen returns a path string in the "data" extra. read() resolves it
            // under the picture folder on external storage.
            String path = data.getStringExtra("data");
            read(path, sfz_zm);
        }
        if (requestCode == sfz_fm && resultCode == RESULT_OK) {
            String path = data.getStringExtra("data");
            read(path, sfz_fm);
        }
        if (requestCode == sfz_sc && resultCode == RESULT_OK) {
            String path = data.getStringExtra("data");
            read(path, sfz_sc);
        }
    }

    //本地读取
    public void read(String path, int type) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        Bitmap scaledBitmap = null;
        try {
            //获取SD 卡的目录
            File file = new File(Environment.getExternalStorageDirectory(), "picture/" + path);
            fis = new FileInputStream(file);
            // The whole file is read into one buffer sized by available() and decoded from memory.
            // If decoding returns null, the getWidth() call below throws and the catch shows
            // "拍照失败".
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            Matrix matrix = new Matrix();
            // cameraId must be set before getCameraAngle() runs, because that method reads the
            // field. Type sfz_sc uses the front-facing constant. The others use CAMERA_FACING_BACK.
            cameraId = type == sfz_sc ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            // Both axes are scaled by 1000 divided by the width, so the output is 1000 pixels wide
            // with its aspect ratio kept. A 4000 x 3000 photo gets factor 0.25 and becomes 1000 x
            // 750 before rotation.
            matrix.setScale(1000f / bitmap.getWidth(), 1000f / bitmap.getWidth());
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // The rotation pivots around the original bitmap center. createBitmap recomputes
                // the output bounds from the transformed rectangle, so the pivot does not shift
                // the result. Front photos rotate the opposite way: a returned angle of 90 becomes
                // -90.
                matrix.postRotate(-getCameraAngle(this), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            } else if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                matrix.postRotate(getCameraAngle(this), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            }
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Each type shows the processed bitmap in its own view at once and uploads it. The
            // slot URL changes only when the upload callback succeeds.
            if (type == sfz_zm) {
                ivIdcardFont.setImageBitmap(scaledBitmap);
                String base64 = Bitmap2StrByBase64(scaledBitmap);
                updatePic(base64, sfz_zm);
            }
            if (type == sfz_fm) {
                ivIdcardBack.setImageBitmap(scaledBitmap);
                String base64 = Bitmap2StrByBase64(scaledBitmap);
                updatePic(base64, sfz_fm);
            }
            if (type == sfz_sc) {
                ivIdcardHold.setImageBitmap(scaledBitmap);
                String base64 = Bitmap2StrByBase64(scaledBitmap);
                updatePic(base64, sfz_sc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialogShow("拍照失败");
            // On success fis was already closed above, so this close runs only when an exception
            // interrupted the read.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 生成指定采样率的图片解码选项
     *
     * @param inSampleSize 缩放大小
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        // Asks the VM for a garbage collection before the decode options are built. The VM may
        // ignore the request.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // A value of 4 makes BitmapFactory decode at a quarter of the width and height, a
        // sixteenth of the pixels.
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Computes the clockwise rotation that makes a photo from the camera in cameraId upright for
     * the current display rotation. It combines the camera's mounted orientation with the display
     * rotation in degrees. The starting value 90 is always replaced by one of the two branches
     * below.
     */
    public int getCameraAngle(Activity activity) {
        int rotateAngle = 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Log.d("aasss", cameraId + "");
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        // A rotation value outside these four cases leaves degrees at 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera, for example orientation 270 at ROTATION_0: (270 + 0) % 360 = 270, then
            // (360 - 270) % 360 = 90.
            rotateAngle = (info.orientation + degrees) % 360;
            rotateAngle = (360 - rotateAngle) % 360;    // compensate the mirror
        } else {    // back-facing
            // Back camera, for example orientation 90 at ROTATION_90: (90 - 90 + 360) % 360 = 0.
            // Adding 360 keeps the value non-negative before the modulo.
            rotateAngle = (info.orientation - degrees + 360) % 360;
        }
        return rotateAngle;
    }

    /**
     * Uploads one Base64 image, and on success stores the returned URL in the slot chosen by
     * imgtype. On a server-side failure the message is shown and the old URL is kept. A network
     * error shows "系统错误" and also keeps the old URL.
     */
    void updatePic(String img, final int imgtype) {
        // The request carries the image as Base64 with a fixed MIME type and the stored user's
        // access token. The token is read when the upload starts.
        Map<String, String> params = new HashMap<>();
        params.put("base64", img);
        params.put("type", "image/jpeg");
        params.put("access_token", GlobalConfig.getUser().getAccess_token());
        // This constructor takes an extra message argument that the other requests here do not
        // pass. Because imgtype is captured for each call, uploads of different sides can run at
        // once, and each callback writes only its own slot.
        newGsonRequest request = new newGsonRequest<>(this, "v1/upload", image_load.class, params,
                "正在上传,请稍后", new Response.Listener<image_load>() {
            @Override
            public void onResponse(image_load response) {
                if (response.isSuccess()) {
                    if (imgtype == sfz_zm) {
                        zmurl = response.getData().getUrl();
                    }
                    if (imgtype == sfz_fm) {
                        fmurl = response.getData().getUrl();
                    }
                    if (imgtype == sfz_sc) {
                        scurl = response.getData().getUrl();
                    }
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

    void submit() {
        // Checks run in a fixed order, and the first failure shows its message and returns, so the
        // user sees one problem at a time. Photos come first, then name, ID number, card number
        // and bank.
        if (TextUtils.isEmpty(zmurl)) {
            dialogShow("请上传正面身份证照片!");
            return;
        }
        if (TextUtils.isEmpty(fmurl)) {
            dialogShow("请上传反面身份证照片!");
            return;
        }
        if (TextUtils.isEmpty(scurl)) {
            dialogShow("请上传手持身份证照片!");
            return;
        }
        // Text inputs are trimmed, so input made only of spaces counts as empty.
        String name = etBaseinfoName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            dialogShow("请输入姓名!");
            return;
        }
        String sfz = etBaseinfoSfz.getText().toString().trim();
        if (TextUtils.isEmpty(sfz)) {
            dialogShow("请输入身份证号！");
            return;
        }
        String bank_no = etAuthenticateNameCard.getText().toString().trim();
        if (TextUtils.isEmpty(bank_no)) {
            dialogShow("请输入银行卡号！");
            return;
        }
        String bank_name = txtBank.getText().toString().trim();
        // "请选择" is the placeholder text in txtBank, and it counts as no bank chosen.
        if (TextUtils.isEmpty(bank_name) || TextUtils.equals(bank_name, "请选择")) {
            dialogShow("请选择开户行！");
            return;
        }
        // The request sends the three stored URLs, not images, so the photos must already be on
        // the server through updatePic or the prefill.
        Map<String, String> params = new HashMap<>();
        params.put("sfz_front", zmurl);
        params.put("sfz_back", fmurl);
        params.put("face", scurl);
        params.put("bank_no", bank_no);
        params.put("name", name);
        params.put("sfz", sfz);
        params.put("bank_name", bank_name);
        newGsonRequest request = new newGsonRequest<>(this, "v1/zl_authentication", Baseresponse.class, params,
                new Response.Listener<Baseresponse>() {
                    @Override
                    public void onResponse(Baseresponse response) {
                        // On success the activity closes right after the success dialog is
                        // requested. A failure shows the server message and keeps the form for
                        // another try.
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
        MyApp.volleyQueue.add(request);
    }


}
