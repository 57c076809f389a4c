/*
 * Shows a centred dialog with a time text, a phone text and a contact text, plus a close icon and
 * two tappable rows that report taps to a DialogKeFu callback. The constructor stores the three
 * strings and inflates the layout. The views are looked up, filled and wired only on the first
 * show(DialogKeFu) call.
 */
package com.renmeza.newrongzizulin.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmeza.newrongzizulin.R;

public class HomeDialog2 extends Dialog{

    private ImageView iv_dialog2_dismiss;
    private TextView tvDialog2Time;
    private TextView tvDialog2Kefu;
    private TextView tvDialog2Phone;
    private String time;
    private String phone;
    private LinearLayout ll_dialog2_kefu;
    private LinearLayout ll_dialog2_phone;
    private String kefu;

    /**
     * The content view is set here so that findViewById in show can find the views, and the window
     * is centred through its layout attributes.
     */
    public HomeDialog2(Context context, String time , String phone , String kefu) {
        super(context, R.style.dialog);
        this.time = time;
        this.phone = phone;
        this.kefu = kefu;
        View contentView = View.inflate(context, R.layout.home_dialog2, null);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public void show(final DialogKeFu dialogKeFu) {
        // The dismiss icon reference doubles as a first-call flag, so texts and listeners are set
        // once. A later call with a different callback still reports to the first one, and the
        // strings are not refreshed.
        if (iv_dialog2_dismiss == null) {
            // 找控件
            iv_dialog2_dismiss = (ImageView) findViewById(R.id.iv_dialog2_dismiss);
            ll_dialog2_kefu = (LinearLayout) findViewById(R.id.ll_dialog2_kefu);
            ll_dialog2_phone = (LinearLayout) findViewById(R.id.ll_dialog2_phone);
            tvDialog2Time = (TextView) findViewById(R.id.tv_dialog2_time);
            tvDialog2Kefu = (TextView) findViewById(R.id.tv_dialog2_kefu);
            tvDialog2Phone = (TextView) findViewById(R.id.tv_dialog2_phone);


            tvDialog2Time.setText(time);
            tvDialog2Phone.setText(phone);
            tvDialog2Kefu.setText(kefu);
            iv_dialog2_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            ll_dialog2_kefu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogKeFu.kefu();
                }
            });

            ll_dialog2_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogKeFu.phonecall();
                }
            });

        }
        show();
    }

    /**
     * The caller implements this to react to taps on the contact row and the phone row; the dialog
     * does not dismiss itself on those taps.
     */
    public interface DialogKeFu {
        void kefu();
        void phonecall();
    }

}
