/*
 * Runs the "me" tab: a user header, coupon and bank-card status rows, a fixed menu list, and an
 * avatar change flow. onCreateView, setUserVisibleHint and onResume all lead to userlogin, getdata
 * and getyouhuiquan, which fill the views from GlobalConfig and from two Volley requests on
 * MyApp.volleyQueue. Avatar changes go icon click → showDialog → camera (1001) or gallery (1002) →
 * crop (1003) into cropUri → onActivityResult → Base64 → updatePic → upload_user. The fields uri,
 * cropUri and file carry state from an outgoing intent to its later result. The coupon row needs
 * cupon from getdata and cuponUrl from getyouhuiquan before it opens anything.
 */
package com.renmeza.newrongzizulin.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lzy.widget.PullZoomView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.squareup.picasso.Picasso;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.ident.VIP_BankCardActivity;
import com.renmeza.newrongzizulin.activity.main.MeFragment_Item1;
import com.renmeza.newrongzizulin.activity.main.MeFragment_Item2;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.User;
import com.renmeza.newrongzizulin.model.ViewShowModle;
import com.renmeza.newrongzizulin.model.coupon;
import com.renmeza.newrongzizulin.model.image_load;
import com.renmeza.newrongzizulin.model.vip_user_info;
import com.renmeza.newrongzizulin.utils.FileUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MeFragment extends Fragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.me_list)
    RecyclerView recyclerView;
    @BindView(R.id.icon)
    QMUIRadiusImageView touxiang;
    @BindView(R.id.user_text)
    TextView userText;
    @BindView(R.id.user_status)
    TextView userStatus;
    @BindView(R.id.tv_page_mine_cupon)
    TextView tvCupon;
    @BindView(R.id.tv_page_mine_bakncard)
    TextView bankName;
    @BindView(R.id.pzv)
    PullZoomView pzv;
    /**
     * The six menu rows built by setData; onItemClick reads a row's name from it by adapter
     * position.
     */
    List<ViewShowModle.img_text> list;
    Unbinder unbinder;
    /**
     * The camera output target set in openCamer; cropPicture later overwrites it with the crop
     * input URI.
     */
    private Uri uri;
    /**
     * Set just before each crop intent starts and read back on request 1003, so the result handler
     * knows which file the crop app wrote.
     */
    private Uri cropUri;
    /**
     * The camera target file from openCamer, handed to cropPicture when request 1001 returns.
     */
    File file;
    /**
     * cupon comes from getdata and cuponUrl from getyouhuiquan; both stay null until their
     * requests succeed.
     */
    private String cupon, cuponUrl;
    private View rootView;
    /**
     * True only between binding in onCreateView and onDestroyView; isCanLoad checks it because
     * setUserVisibleHint can arrive before the views are bound.
     */
    private boolean isInit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null rootView means inflate and bind afresh. Otherwise the cached view is removed from
        // any old parent, because a view that still has a parent cannot be added to a new
        // container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_me, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            isInit = true;
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            Log.d("1212", "MeFragment为空");
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
                Log.d("1212", "MeFragment不为空");
            }
        }
        // setData rebuilds the list and adapter on every call. When the fragment is visible and
        // logged in, getyouhuiquan runs both here and inside isCanLoad.
        setData();
        isCanLoad();
        getyouhuiquan();
        Log.d("1212", "oncretview执行了");
        // The pull-zoom header zooms without parallax, with sensitivity 3.2 and a zoom time of
        // 500.
        pzv.setIsParallax(false);
        pzv.setIsZoomEnable(true);
        pzv.setSensitive(3.2f);
        pzv.setZoomTime(500);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//可见才加载
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoad();
        Log.d("1212", "ZL_mefragment_setUserVisibleHint" + isVisibleToUser);
    }

    private void isCanLoad() {
        // Loading needs both bound views and visibility. For example, a hidden tab with bound
        // views does nothing.
        if (!isInit || !getUserVisibleHint()) {
            return;
        } else {
            //此处写ui的显示和数据的加载
            userlogin();
            // Logged-out users get fixed placeholder texts instead of network requests.
            if (GlobalConfig.isLogin()) {
                getdata();
                getyouhuiquan();
            } else {
                tvCupon.setText("无可用优惠券");
                bankName.setText("未绑定");
            }

        }
    }

    /**
     * Builds four menu rows, a divider entry (isList false, with no image or name), then a
     * settings row. The two item view delegates registered below decide how each entry is drawn.
     */
    private void setData() {
        list = new ArrayList<>();

        ViewShowModle.img_text progressItem = new ViewShowModle.img_text();
        progressItem.img = R.drawable.ic_progress;
        progressItem.name = "审核进度";
        progressItem.isList = true;
        list.add(progressItem);

        ViewShowModle.img_text feedbackItem = new ViewShowModle.img_text();
        feedbackItem.img = R.drawable.ic_suggestions;
        feedbackItem.name = "意见反馈";
        feedbackItem.isList = true;
        list.add(feedbackItem);

        ViewShowModle.img_text serviceItem = new ViewShowModle.img_text();
        serviceItem.img = R.drawable.ic_dialog_kefu;
        serviceItem.name = "联系客服";
        serviceItem.isList = true;
        list.add(serviceItem);

        ViewShowModle.img_text helpItem = new ViewShowModle.img_text();
        helpItem.img = R.drawable.ic_usehelper;
        helpItem.name = "使用帮助";
        helpItem.isList = true;
        list.add(helpItem);

        ViewShowModle.img_text dividerItem = new ViewShowModle.img_text();//分割线
        dividerItem.isList = false;
        list.add(dividerItem);

        ViewShowModle.img_text settingsItem = new ViewShowModle.img_text();
        settingsItem.img = R.drawable.ic_setting;
        settingsItem.name = "更多设置";
        settingsItem.isList = true;
        list.add(settingsItem);

        MultiItemTypeAdapter adapter = new MultiItemTypeAdapter(getActivity(), list);
        adapter.addItemViewDelegate(new MeFragment_Item1(getActivity()));
        adapter.addItemViewDelegate(new MeFragment_Item2(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header and both requests every time the fragment resumes, for example
        // after returning from login.
        userlogin();
        Log.d("1212", "===     onResume");
        getdata();
        getyouhuiquan();
    }

    /**
     * Posts to v1/getBaseInfo_new with no extra parameters. On success, the coupon text and cupon
     * change only when the server sends a coupon. The bank label reads unbound for a null or empty
     * bank and bound otherwise. Network errors show a system-error dialog.
     */
    private void getdata() {
        if (GlobalConfig.isLogin()) {
            newGsonRequest<vip_user_info> request_data = new newGsonRequest<vip_user_info>(getActivity(), "v1/getBaseInfo_new",
                    vip_user_info.class, null, new Response.Listener<vip_user_info>() {
                @Override
                public void onResponse(vip_user_info response) {
                    if (response.isSuccess()) {
                        // Expects getData() and getBaseInfo() to be present whenever isSuccess is
                        // true.
                        String bank = response.getData().getBaseInfo().getBank();
                        if (response.getData().getCoupon() != null) {
                            tvCupon.setText(response.getData().getCoupon() + "");
                            cupon = response.getData().getCoupon();
                        }
                        if (bank == null || bank.equals("")) {
                            bankName.setText("未绑定");
                        } else
                            bankName.setText("已绑定");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    MyHelp.dialogShow(getActivity(), "系统错误");
                }
            });
            // Tagging with this lets onDestroyView cancel this request. Of the requests here, only
            // this one is tagged.
            request_data.setTag(this);
            MyApp.volleyQueue.add(request_data);
        } else {
            tvCupon.setText("无可用优惠券");
            bankName.setText("未绑定");
        }
    }

    /**
     * With a login, shows the mobile number and the avatar, using user_icon both as placeholder
     * and on load error. The name line is hidden when the name is empty and shown at size 15
     * otherwise. Without a login, shows the default icon and a greeting.
     */
    private void userlogin() {
        Log.d("1212", "mefragment_userlogin");
        if (GlobalConfig.isLogin()) {
            userText.setText(GlobalConfig.getUser().getMobile());
            userStatus.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(GlobalConfig.getUser().getAvatar()).placeholder(R.drawable.user_icon).error(R.drawable.user_icon).into(touxiang);
            // Calls equals on getName(), so a logged-in user is expected to have a non-null name.
            if (GlobalConfig.getUser().getName().equals("")) {
                userStatus.setVisibility(View.GONE);
                userStatus.setTextSize(12);
            } else {
                userStatus.setTextSize(15);
                userStatus.setVisibility(View.VISIBLE);
                userStatus.setText(GlobalConfig.getUser().getName());
            }
        } else {
            Picasso.with(getActivity()).load(R.drawable.user_icon).into(touxiang);
            userText.setText("去登录 ");
            userStatus.setVisibility(View.VISIBLE);
            userStatus.setText("Hi,等你好久了");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only requests tagged with this fragment, which here means getdata's request.
        MyApp.volleyQueue.cancelAll(this);
        unbinder.unbind();
        // Resetting both fields makes the next onCreateView inflate and bind a new view, and stops
        // isCanLoad until then.
        isInit = false;
        rootView = null;
    }

    //获取优惠券
    void getyouhuiquan() {
        // Sends a GET with the access token in the query string. Success only stores coupon_url,
        // the coupon label is left alone, and errors are ignored.
        if (GlobalConfig.isLogin()) {
            newGsonRequest<coupon> youhuiquan = new newGsonRequest<coupon>(getActivity(), MyHelp.get_type, "v1/coupon?access_token=" + GlobalConfig.getUser().getAccess_token(),
                    coupon.class, null,
                    response -> {
                        if (response.isSuccess()) {
                            cuponUrl = response.getData().getCoupon_url();

                        }
                    }, error -> {
            });
            MyApp.volleyQueue.add(youhuiquan);
        }

    }

    @OnClick({R.id.icon, R.id.user_text, R.id.ll_page_mine_bakncard, R.id.ll_page_mine_cupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_page_mine_cupon://优惠券如果有才跳转

                if (!GlobalConfig.isLogin()) {
                    startActivityForResult(RouteBase.getInten(getActivity(), "原生登录"), 4);
                } else {
                    // Opens the coupon web page only when a coupon text exists, differs from the
                    // server's no-coupon text, and the URL is known; the access token is appended
                    // as a query parameter. Otherwise the tap does nothing.
                    if (cupon != null && !cupon.equals("暂无优惠券") && cuponUrl != null) {
                        startActivityForResult(RouteBase.getInten(getActivity(), "网页url").putExtra("url", cuponUrl + "?access_token=" + GlobalConfig.getUser().getAccess_token()), 111);
                    }
                }
                break;
            case R.id.ll_page_mine_bakncard:
                // Uses request code 980 both for the bank card screen and for the login fallback.
                if (GlobalConfig.isLogin()) {
                    Intent intent = new Intent(getActivity(), VIP_BankCardActivity.class);
                    intent.putExtra("title", "银行卡绑定");
                    startActivityForResult(intent, 980);
                } else
                    startActivityForResult(RouteBase.getInten(getActivity(), "原生登录"), 980);
                break;

            case R.id.icon:
                if (!GlobalConfig.isLogin()) {
                    startActivityForResult(RouteBase.getInten(getActivity(), "原生登录"), 4);
                } else {
                    // Only a logged-in user can change the avatar; the dialog offers camera,
                    // gallery or cancel.
                    showDialog();
                }
                break;
            case R.id.user_text:
                if (!GlobalConfig.isLogin())
                    startActivityForResult(RouteBase.getInten(getActivity(), "原生登录"), 4);
                break;
            default:
                break;
        }
    }

    /**
     * Posts to v1/attend and shows the server message whether or not it succeeded; network errors
     * are ignored.
     */
    private void qiandao() {
        newGsonRequest<Baseresponse> request_data = new newGsonRequest<Baseresponse>(getActivity(), "v1/attend",
                Baseresponse.class, null, new Response.Listener<Baseresponse>() {
            @Override
            public void onResponse(Baseresponse data) {
                if (data.isSuccess()) {
                    MyHelp.dialogShow(getActivity(), data.getMsg());
                } else {
                    MyHelp.dialogShow(getActivity(), data.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        MyApp.volleyQueue.add(request_data);
    }

    /**
     * Builds a bottom sheet where each photo option starts its flow and then dismisses the sheet.
     */
    private void showDialog() {
        final Dialog bottomDialog = new Dialog(getActivity(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_normal, null);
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
        // Layout params exist only after setContentView has attached the view. Widening them to
        // the screen width makes the sheet span the full bottom edge.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getdata();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Crops the file that openCamer told the camera to write.
                case 1001://拍摄照片请求码 修剪拍照照片
                    cropPicture(file);
                    break;

                // Asks the crop app for a 1:1, 200×200 crop of the picked image, written to a new
                // cache file. The date plus milliseconds in the name give each crop its own file,
                // so the original image is never overwritten.
                case 1002://获取相册照片 修剪相册照片
                    try {
                        //创建File对象，用于存储裁剪后的图片，避免更改原图
                        String cropImageName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(
                                new Date()) + "-1-" + System.currentTimeMillis() + ".jpg";
                        File cropFile = new File(getActivity().getExternalCacheDir(), cropImageName);
                        cropUri = Uri.fromFile(cropFile);
                        Uri imageUri;
                        //获取照片路径
                        imageUri = data.getData();
                        Intent cropIntent = new Intent("com.android.camera.action.CROP");
                        cropIntent.setDataAndType(imageUri, "image/*");
                        cropIntent.putExtra("crop", "true");
                        cropIntent.putExtra("aspectX", 1);//可以自由设置压缩的比例大小
                        cropIntent.putExtra("aspectY", 1);
                        cropIntent.putExtra("outputX", 200);
                        cropIntent.putExtra("outputY", 200);
                        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
                        startActivityForResult(cropIntent, 1003);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // The crop result is decoded, Base64-encoded and uploaded. Nothing is sent if the
                // file path cannot be resolved or is empty, or the file is no image.
                case 1003://接收裁剪后的图片
                    if (cropUri != null) {
                        String path = FileUtils.parsePicturePath(getActivity(), cropUri);
                        if (path != null && !path.equals("")) {
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            if (bitmap != null) {
                                updatePic(Bitmap2StrByBase64(bitmap));
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * JPEG, as updatePic declares it, at the highest quality. NO_WRAP keeps the encoded string on
     * one line, with no inserted newlines, for the form field.
     */
    public String Bitmap2StrByBase64(Bitmap bitmap) {
        // Example: a 200×200 crop is compressed at quality 100 and the resulting bytes are encoded
        // as Base64.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Requests camera and storage permissions through Acp. When granted, it launches the camera to
     * write images/touxiang.png in the external cache, which is the same name each time, so each
     * photo overwrites the last. When denied, nothing happens.
     */
    private void openCamer() {
        Acp.getInstance(getActivity())
                .request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                        .setDeniedSettingBtn("使用此功能需要相机权限!").setDeniedCloseBtn("关闭")
                        .setRationalBtn("确定").setRationalMessage("使用此功能需要相机权限!").build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定照片存储路径
                        file = createImageFile("touxiang.png");
                        //comuri是android 7.0 以上的
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(getActivity(),
                                    getActivity().getPackageName() + ".FileProvider", file);
                            getActivity().grantUriPermission(getActivity().getPackageName(), uri,
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 1001);//拍照还要进行裁剪
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
    }


    /**
     * Asks for the same permissions as the camera path, then opens a chooser over an ACTION_PICK
     * intent for the internal image store. The result comes back as 1002.
     */
    public void selectImg() {
        Acp.getInstance(getActivity())
                .request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                        .setDeniedSettingBtn("使用此功能需要相机权限!").setDeniedCloseBtn("关闭")
                        .setRationalBtn("确定").setRationalMessage("使用此功能需要相机权限!").build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        Intent gallIntent = new Intent();
                        gallIntent.setData(Uri
                                .parse("content://media/internal/images/media"));
                        gallIntent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(Intent.createChooser(gallIntent, "选取图片"), 1002);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
    }


    /**
     * base64 is the Base64 text produced by Bitmap2StrByBase64.
     */
    void updatePic(String base64) {
        // Sends the Base64 JPEG, its MIME type and the access token as form fields, with a loading
        // text. On success it shows a confirmation, reports the new URL through upload_user, saves
        // it into the cached user, and loads it into the header. Otherwise it shows the server
        // message or a system-error dialog.
        Map<String, String> map = new HashMap<>();
        map.put("base64", base64);
        map.put("type", "image/jpeg");
        map.put("access_token", GlobalConfig.getUser().getAccess_token());
        newGsonRequest<image_load> request = new newGsonRequest<image_load>(getActivity(), "v1/upload", image_load.class, map, "正在上传，请稍后", new Response.Listener<image_load>() {
            @Override
            public void onResponse(image_load response) {
                if (response.isSuccess()) {
                    MyHelp.dialogShow(getContext(), "修改成功");
                    upload_user(response.getData().getUrl());
                    // Writing the URL back into GlobalConfig means later userlogin calls, such as
                    // the one in onResume, show the new avatar instead of the old one.
                    User user = GlobalConfig.getUser();
                    user.setAvatar(response.getData().getUrl());
                    GlobalConfig.setUser(user);
                    Picasso.with(getActivity()).load(response.getData().getUrl()).into(touxiang);
                } else {
                    MyHelp.dialogShow(getActivity(), response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyHelp.dialogShow(getActivity(), "系统错误");
            }
        });
        MyApp.volleyQueue.add(request);
    }

    /**
     * Posts the uploaded image URL as the user's avatar to v2/user/changeAvatar; both the response
     * and any error are ignored.
     */
    void upload_user(String url) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConfig.getUser().getAccess_token());
        map.put("avatar", url);
        newGsonRequest<Baseresponse> request = new newGsonRequest<Baseresponse>(getActivity(), "v2/user/changeAvatar",
                Baseresponse.class, map, new Response.Listener<Baseresponse>() {
            @Override
            public void onResponse(Baseresponse response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApp.volleyQueue.add(request);
    }

    /**
     * Makes sure an images folder exists in the external cache and returns a File inside it. The
     * file itself is not created here; the camera writes it.
     */
    public File createImageFile(String name) {
        File dir = new File(getActivity().getExternalCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (GlobalConfig.isLogin()) {
            startActivityForResult(RouteBase.getInten(getActivity(), list.get(position).name), position + 1);
        } else {
            startActivityForResult(RouteBase.getInten(getActivity(), "登录"), 0);
        }
    }

    /**
     * Starts a 1:1, 200×200 JPEG crop of the camera photo into a new timestamped cache file.
     * return-data false makes the result come back through cropUri rather than in the intent, and
     * the intent starts only if some app can handle the crop action.
     */
    public void cropPicture(File file) {
        //创建File对象，用于存储裁剪后的图片，避免更改原图
        String cropImageName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(
                new Date()) + "-1-" + System.currentTimeMillis() + ".jpg";
        File cropFile = new File(getActivity().getExternalCacheDir(), cropImageName);
        cropUri = Uri.fromFile(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On Android 7.0 and later, the photo is passed as a media-store content URI from
        // getImageContentUri instead of a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //大于7.0使用此方法
            uri = getImageContentUri(getActivity(), file);
        } else {
            //小于7.0就不需要进行转换
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        //只有存在可处理裁剪的应用时才启动
        ComponentName componentName = intent.resolveActivity(getActivity().getPackageManager());
        if (null != componentName) {
            startActivityForResult(intent, 1003);
        }
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

}
