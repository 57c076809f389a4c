/*
 * Gives activities shared helpers for image files, Base64 encoding of bitmaps, social sharing and
 * dialogs built from JSON. share asks for storage permission and, once granted, opens the Umeng
 * share panel with a web link card. onActivityResult forwards every result to UMShareAPI so the
 * share SDK can finish those shares. tanchukuang turns a JSON string into a QMUI message dialog
 * whose buttons all go to this class's onClick, which only dismisses. Both share and tanchukuang
 * build their UI from the context field.
 */
package com.renmeza.newrongzizulin.Base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.renmeza.newrongzizulin.model.Alteraction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class WebViewHelp extends  AppCompatActivity implements QMUIDialogAction.ActionListener{
    /**
     * UI context for share and tanchukuang; share casts it to Activity, so a non-Activity context
     * there throws ClassCastException.
     */
    Context context;
    /**
     * Builder of the most recent alert, replaced on each tanchukuang call.
     */
    QMUIDialog.MessageDialogBuilder dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    /**
     * Returns a file in the app cache's images folder and creates the folder on first use. The
     * file itself is not created, so the caller or a camera app must write it.
     */
    public File createImageFile(String name) {
        File path = new File(getCacheDir(), "images");

        if (!path.exists()) {
            path.mkdirs();
        }
        return new File(path, name);
    }

    /**
     * Encodes the whole bitmap as PNG and returns the bytes as a single Base64 line with no
     * breaks. The output has 4 × ceil(n/3) characters for n bytes, so 3000 PNG bytes become 4000
     * characters.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.PNG, 100, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    //最新通过this.onActivityResult ，转接到 友盟 onActivityResult 页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(WebViewHelp.this).onActivityResult(requestCode, resultCode, data);
    }




    //################分享事件###################
    public void share(String info,String url,String title,String content){
         // Final copies that the anonymous listeners below capture.
         final String imageUrl=info;
        final String weburl=url;
        final String webtitle=title;
        final String webcontent=content;
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .setDeniedMessage("文件权限已关闭,如需开启,请点击\"立即开启\"")
                        .setDeniedSettingBtn("立即开启")
                        .setDeniedCloseBtn("关闭")
                        .setRationalBtn("确定")
                        .setRationalMessage("使用此功能需要文件写入权限")
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {

                        // Platforms offered in the panel: WeChat chat, WeChat Moments, QQ and
                        // QZone.
                        com.umeng.socialize.bean.SHARE_MEDIA[] displaylist = new com.umeng.socialize.bean.SHARE_MEDIA[]{
                                com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN,
                                com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
                                com.umeng.socialize.bean.SHARE_MEDIA.QQ,
                                com.umeng.socialize.bean.SHARE_MEDIA.QZONE
                        };

                        UMImage image = new UMImage(context,imageUrl );
                        UMWeb web = new UMWeb(weburl);
                        web.setTitle(webtitle);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(webcontent);//描述
                        // The callbacks only log under the tag youmeng, so success, failure and
                        // cancel show nothing to the user.
                        new ShareAction((Activity)context)
                                .withMedia(web)
                                .setDisplayList(displaylist)
                                .setCallback(new com.umeng.socialize.UMShareListener() {
                                    @Override
                                    public void onStart(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
                                        Log.d("youmeng","开始了");
                                    }

                                    @Override
                                    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
                                        Log.d("youmeng","成功了");
                                    }

                                    @Override
                                    public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {
                                        Log.d("youmeng","失败");

                                    }

                                    @Override
                                    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
                                        Log.d("youmeng","取消了");
                                    }
                                })
                                .open();
                    }

                    // Denial is silent here: no panel opens, and the user sees only Acp's own
                    // denied dialog.
                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });

    }

//##############生成提示框#####################
    public void tanchukuang(String data){

        // Expects JSON with a title, a message and a list of actions that carry titles. Gson
        // returns null for empty input, and in that case no dialog is shown.
        Gson gson = new Gson();
        Alteraction alert = gson.fromJson(data, Alteraction.class);
        if(alert != null){
            dialog = new QMUIDialog.MessageDialogBuilder(context)
                    .setTitle(alert.getTitle())
                    .setMessage(alert.getMessage());
            // Each action becomes a button in list order, and every button uses this as its
            // listener, so three actions give three buttons that behave alike.
            for (int i = 0; i < alert.getAction().size(); i++) {
                dialog.addAction(alert.getAction().get(i).getTitle(),this);
            }
            dialog.show();
        }
    }
    /**
     * Ignores index, so any button of a tanchukuang dialog just closes it.
     */
    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }






    /**
     * Holds a latitude and a longitude as strings. As a non-static inner class it needs an
     * enclosing WebViewHelp instance to be constructed.
     */
    public class locationclass{
        public String latitude;
        public String longitude;
        public  locationclass(String latitude,String longitude){
            this.latitude=latitude;
            this.longitude=longitude;
        }
    }


    /**
     * Holder of a name and a number string, also tied to an enclosing instance.
     */
    public class lxrnum{  public String name;  public String number;  }
}
