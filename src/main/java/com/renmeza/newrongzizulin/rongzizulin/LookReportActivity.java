/*
 * Displays a contract document in SuperFileView2, given a path or URL passed in the launching
 * Intent. show builds that Intent; onCreate binds views, registers the path callback and stores
 * the path before calling superfileview.show(). When the view asks for the path, a value starting
 * with "http" is downloaded on a new thread and written to a file, then displayed on the UI
 * thread; anything else is opened directly as a local file.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.utils.FileUtils;
import com.renmeza.newrongzizulin.utils.SuperFileView2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LookReportActivity extends BaseActivity {

    @BindView(R.id.superfileview)
    SuperFileView2 superfileview;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;

    private String TAG = LookReportActivity.class.getSimpleName();

    /**
     * Set from the Intent extra in init; getFilePathAndShowFile reads it and expects it to be
     * non-null.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitle();
        init();

    }

    private void initTitle() {
        toolbar.setBackgroundDividerEnabled(false);
        toolbar.setTitle("电子合同");
        View backLayout = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        View layout = backLayout.findViewById(R.id.ll_backlayout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.addLeftView(backLayout, R.id.topbar_left_back_button);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_report;
    }

    private void init() {

        // The listener is registered before show so any request for the path that show makes
        // reaches it.
        superfileview.setOnGetFilePathListener(new SuperFileView2.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(SuperFileView2 fileView) {
                getFilePathAndShowFile(fileView);
            }
        });

        String path = (String) getIntent().getSerializableExtra("path");
        // An empty or missing extra leaves filePath unset.
        if (!TextUtils.isEmpty(path)) {
            Log.d(TAG, "文件path:" + path);
            setFilePath(path);
        }
        superfileview.show();
    }

    private void getFilePathAndShowFile(final SuperFileView2 fileView) {
        // Any path starting with "http" is treated as remote and downloaded. Everything else is
        // opened as a local file.
        if (getFilePath().startsWith("http")) {
            // Android does not allow network I/O on the main thread, so the download runs on its
            // own thread.
            new Thread(() -> downloadFiles(getFilePath(), fileView)).start();
        } else {
            fileView.displayFile(new File(getFilePath()));
        }
    }

    public static void show(Context context, String url) {
        Intent intent = new Intent(context, LookReportActivity.class);
        Bundle bundle = new Bundle();
        // Stored as a Serializable so init reads it back with getSerializableExtra and casts it to
        // String.
        bundle.putSerializable("path", url);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    public void setFilePath(String fileUrl) {
        this.filePath = fileUrl;
    }

    private String getFilePath() {
        return filePath;
    }


    /**
     * 从网络获取文件后对文件进行读写
     *
     * @param strUrl
     */
    public void downloadFiles(String strUrl, SuperFileView2 fileView) {
        try {
            FileUtils fileUtils = new FileUtils();
            InputStream inputStream = getInputStreamFromUrl(strUrl);
            // A null result from the writer skips display and shows no error.
            final File resultFile = fileUtils.write2SDFromInput(strUrl, inputStream);
            if (resultFile != null) {
                // Views must be touched on the UI thread, so display is posted there from the
                // download thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fileView.displayFile(resultFile);
                    }
                });
            }
        } catch (Exception e) {
            System.out.println("读写数据异常:" + e);
            // Any failure in connecting, reading or writing lands here, and the dialog is posted
            // to the UI thread for the same reason.
            runOnUiThread(() -> dialogShow("网络连接超时，请稍后重试！"));
        }
    }

    public InputStream getInputStreamFromUrl(String urlStr)
            throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        // getInputStream connects and throws IOException when the request fails, which
        // downloadFiles catches.
        return urlConn.getInputStream();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (superfileview != null) {
            superfileview.onStopDisplay();
        }
    }
}
