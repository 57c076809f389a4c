/*
 * Shows a settings screen with three fixed entries (change password, clear cache and version) and
 * a logout button that appears only for a logged-in user. Clearing the cache runs on a worker
 * thread. That thread posts a result code to a Handler, which shows a dialog on the main thread.
 * The other entries open a screen looked up by the entry's display name, or the login screen when
 * no user is logged in.
 */
package com.renmeza.newrongzizulin.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.ViewShowModle;
import com.renmeza.newrongzizulin.utils.CatchUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.setting_list)
    ListView settingList;
    @BindView(R.id.tuichu_btn)
    Button tuichuBtn;

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;

    List<ViewShowModle.img_text> list;

    //清除缓存接收
    private final int CLEAN_SUCCESS = 1001;
    private final int CLEAN_FAIL = 1002;
    /**
     * Created with no explicit Looper while the activity is built, so handleMessage runs on the
     * main thread and can show dialogs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAN_SUCCESS:
                    dialogShow("清除成功");
                    break;
                case CLEAN_FAIL:
                    dialogShow("清除失败");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ButterKnife.bind(this);
        toolbar.setTitle("更多设置");
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(view -> {
            finish();
        });
        toolbar.addLeftView(backView, R.id.topbar_left_back_button);

        // Click handling matches these display names exactly, so renaming an entry here changes
        // which branch in onItemClick it takes.
        list = new ArrayList<>();
        ViewShowModle.img_text changePassItem = new ViewShowModle.img_text();
        changePassItem.img = R.drawable.ic_changepass;
        changePassItem.name = "修改密码";
        list.add(changePassItem);

        ViewShowModle.img_text clearCacheItem = new ViewShowModle.img_text();
        clearCacheItem.img = R.drawable.ic_clearcache;
        clearCacheItem.name = "清理缓存";
        list.add(clearCacheItem);


        ViewShowModle.img_text versionItem = new ViewShowModle.img_text();
        versionItem.img = R.drawable.ic_version;
        versionItem.name = "版本号";
        list.add(versionItem);

        View view = new View(this);
        settingList.addFooterView(view);

        settingList.setOnItemClickListener(this);
        CommonAdapter adapter = new CommonAdapter<ViewShowModle.img_text>(this, R.layout.lefttext_item, list) {
            @Override
            protected void convert(ViewHolder viewHolder, ViewShowModle.img_text item, int position) {
                viewHolder.setVisible(R.id.title_img, true);
                viewHolder.setText(R.id.text_title, item.name);
                viewHolder.setImageResource(R.id.title_img, item.img);
                viewHolder.setVisible(R.id.xian, false);

                // Only the version row shows the app version and hides its arrow. The else branch
                // resets both, because rows are reused and would otherwise keep the version text.
                if (item.name.equals("版本号")) {
                    viewHolder.setText(R.id.banben, MyHelp.getAppVersion(SettingActivity.this));
                    viewHolder.setTextColor(R.id.banben, getResources().getColor(R.color.globle));
                    viewHolder.setVisible(R.id.iv_lefttext, false);
                } else {
                    viewHolder.setText(R.id.banben, "");
                    viewHolder.setVisible(R.id.iv_lefttext, true);
                }

            }
        };


        settingList.setAdapter(adapter);

        // Visibility is decided once at creation and reflects the login state at that moment only.
        if (GlobalConfig.isLogin()) {
            tuichuBtn.setVisibility(View.VISIBLE);
        } else {
            tuichuBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing runs off the main thread. Any exception from clearAllCache becomes CLEAN_FAIL
        // instead of ending the thread.
        if (list.get(position).name.equals("清理缓存")) {//如果是清理缓存的就直接 清理
            new Thread(() -> {
                Message msg = new Message();
                try {
                    CatchUtils.clearAllCache(SettingActivity.this);
                    msg.what = CLEAN_SUCCESS;
                } catch (Exception e) {
                    msg.what = CLEAN_FAIL;
                }
                handler.sendMessage(msg);
            }).start();
        } else if (list.get(position).name.equals("版本号")) {
            // The version row only displays information and has no action.
            return;
        } else {
            if (GlobalConfig.isLogin()) {
                // The entry's display name is the route key, for example "修改密码" for the change
                // password entry.
                Intent inten = RouteBase.getInten(this, list.get(position).name);
                startActivity(inten);
            } else {
                // When not logged in, every routed entry opens the login route instead of its own
                // screen.
                Intent inten = RouteBase.getInten(this, "原生登录");
                startActivity(inten);
            }
        }

    }

    @OnClick(R.id.tuichu_btn)
    public void onViewClicked() {
        // Only the local login flag is cleared here before the screen closes.
        GlobalConfig.setLogin(false);
        finish();
    }
}
