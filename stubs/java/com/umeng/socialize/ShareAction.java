package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

// Stand-in for Umeng share's ShareAction: a panel of the listed platforms; choosing one reports start and result (nothing is sent).
public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        final Dialog dialog = new Dialog(activity);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        for (final SHARE_MEDIA platform : platforms) {
            TextView row = new TextView(activity);
            row.setText(platform.toString());
            row.setPadding(pad, pad, pad, pad);
            // onError and onCancel are never called here, unlike the real ShareAction, which
            // reports them from the platform client.
            row.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onStart(platform);
                    listener.onResult(platform);
                }
            });
            panel.addView(row);
        }
        if (web != null && web.getTitle() != null) {
            dialog.setTitle(web.getTitle());
        }
        dialog.setContentView(panel);
        dialog.show();
    }
}
