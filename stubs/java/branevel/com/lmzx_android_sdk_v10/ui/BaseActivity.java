package branevel.com.lmzx_android_sdk_v10.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import branevel.com.lmzx_android_sdk_v10.R;

// Stand-in for the lmzx credit SDK's base screen: a main-looper handler, the back view and a loading dialog.
public class BaseActivity extends Activity {
    protected Handler uiHandler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        return true;
    });
    private Dialog loadingDialog;

    public void handleMessage(Message msg) {
    }

    public void showBackView() {
        View left = findViewById(R.id.left);
        if (left != null) {
            left.setVisibility(View.VISIBLE);
            findViewById(R.id.title_back_icon2).setVisibility(View.VISIBLE);
            left.setOnClickListener(v -> finish());
        }
    }

    public void showLoadingDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            LinearLayout box = new LinearLayout(this);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            box.addView(new ProgressBar(this));
            TextView word = new TextView(this);
            word.setId(android.R.id.message);
            word.setPadding(pad, 0, 0, 0);
            box.addView(word);
            loadingDialog.setContentView(box);
            loadingDialog.setCancelable(false);
        }
        ((TextView) loadingDialog.findViewById(android.R.id.message)).setText(text);
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    protected void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        hideLoadingDialog();
        super.onDestroy();
    }
}
