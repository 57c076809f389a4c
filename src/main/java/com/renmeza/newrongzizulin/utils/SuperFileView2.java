package com.renmeza.newrongzizulin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.File;

/** Stands in for a document-reader view: shows a local (downloaded) file in a WebView child. */
public class SuperFileView2 extends FrameLayout {
    private WebView webView;
    private OnGetFilePathListener listener;

    public SuperFileView2(Context context) {
        this(context, null);
    }

    public SuperFileView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setAllowFileAccess(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.listener = listener;
    }

    /** Asks the listener for the file; it answers with displayFile. */
    public void show() {
        if (listener != null) {
            listener.onGetFilePath(this);
        }
    }

    public void displayFile(File file) {
        // A null or missing file leaves the view showing whatever it had before.
        if (webView != null && file != null && file.exists()) {
            webView.loadUrl("file://" + file.getAbsolutePath());
        }
    }

    public void onStopDisplay() {
        if (webView != null) {
            webView.stopLoading();
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView2 view);
    }
}
