/*
 * Shows the credit verification items the user can complete and sends each tap to the matching
 * screen. Every time the screen resumes it requests v1/itemsnew, keeps only entries whose
 * auth_option is 1 in the shared items list, and binds them through a freshly built adapter. Each
 * row shows an icon with a per-id fallback drawable, the title and a verified or unverified label.
 * A tap opens a native route through RouteBase, opens a web page carrying the user's access token,
 * or shows a notice when that verification is already done.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.ZL_Credit_Modle;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ZL_NewCreditChoseActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.lv_newcredit)
    RecyclerView lvNewcredit;
    /**
     * Taken from the launching intent's status extra; it stays 0 when the extra is missing.
     */
    private int status = 0;
    /**
     * Rows shown by the list. The list is created once in onCreate and refilled in place on each
     * successful load, so it exists before onResume sends the first request.
     */
    private List<ZL_Credit_Modle.DataBean> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The RecyclerView needs a layout manager before an adapter can lay out rows; a vertical
        // LinearLayoutManager gives one full-width row per item.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置为垂直布局，这也是默认的
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        lvNewcredit.setLayoutManager(manager);
        if (getIntent().hasExtra("status")) status = getIntent().getIntExtra("status", 0);
        items = new ArrayList<>();
        initTitle();
    }

    /**
     * Sets the toolbar title and adds a custom back view. Tapping that view finishes with result
     * code 1 rather than the default canceled result.
     */
    private void initTitle() {
        toolbar.setTitle("授信认证");
        View back = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        back.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
            setResult(1);
            finish();
        });
        toolbar.addLeftView(back, R.id.topbar_left_back_button);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_ischose_credit;
    }

    /**
     * Requests the item list. On success the list is cleared first, so repeated loads from
     * onResume replace rows instead of appending duplicates. Items whose auth_option is anything
     * other than 1 are dropped: a reply with ids 4, 5 and 13 and auth_option 1, 0 and 1 shows only
     * 4 and 13. An unsuccessful reply shows its message, and a network error shows a timeout
     * notice; both leave the current rows as they are.
     */
    private void initnewData() {
        newGsonRequest request = new newGsonRequest<>(this, "v1/itemsnew", ZL_Credit_Modle.class, null, new Response.Listener<ZL_Credit_Modle>() {
            @Override
            public void onResponse(ZL_Credit_Modle response) {
                if (response.isSuccess()) {
                    items.clear();
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (response.getData().get(i).getAuth_option() == 1) {
                            items.add(response.getData().get(i));
                        }
                    }
                    setData(items);
                } else {
                    dialogShow(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogShow("网络连接超时，请稍后重试！");
            }
        });
        MyApp.volleyQueue.add(request);
    }

    /**
     * Builds a new adapter over the given list on each call and installs it, so the whole list is
     * rebound after every load. Row content and click routing depend on the item's numeric id.
     */
    private void setData(List<ZL_Credit_Modle.DataBean> dataBean) {
        CommonAdapter<ZL_Credit_Modle.DataBean> dataBeanCommonAdapter = new CommonAdapter<ZL_Credit_Modle.DataBean>(this, R.layout.newcridit_item, dataBean) {
            @Override
            protected void convert(ViewHolder holder, ZL_Credit_Modle.DataBean item, int position) {
                // Icons load from the item's icon address, and the id only chooses the fallback
                // drawable used when that load fails. Ids 13, 18 and 31 each have their own
                // fallback, and every other id, listed or not, falls back to the same drawable as
                // id 5.
                ImageView img = holder.getView(R.id.iv_newcredit_icon);
                if (item.getId() == 5) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(img);
                } else if (item.getId() == 13) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.yunyingshang).into(img);
                } else if (item.getId() == 18) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.zhima).into(img);
                } else if (item.getId() == 31) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.yhk).into(img);
                } else if (item.getId() == 4) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(img);
                } else if (item.getId() == 6) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(img);
                } else if (item.getId() == 12) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(img);
                } else if (item.getId() == 19) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(img);
                } else if (item.getId() == 20) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(img);
                } else if (item.getId() == 15) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(img);
                } else if (item.getId() == 17) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(img);
                } else if (item.getId() == 28) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(img);
                } else if (item.getId() == 30) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(img);
                } else {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(img);
                }
                if (position==(dataBean.size()-1)){
                    Log.d("1212","=================");
                }
                holder.setText(R.id.tv_newcredit_name, item.getTitle());
                // Verified items get their text set to yellow; unverified ones take the name's
                // color.
                if (item.isStatus()) {
                    holder.setText(R.id.tv_newcredit_status, "已认证");
                    holder.setTextColor(R.id.tv_newcredit_status, getResources().getColor(R.color.yellow));
                } else {
                    // Resetting the color here matters because row views are recycled: a row that
                    // last showed a verified item would otherwise keep the yellow.
                    holder.setText(R.id.tv_newcredit_status, "未认证");
                    holder.setTextColor(R.id.tv_newcredit_status, ((TextView) holder.getView(R.id.tv_newcredit_name)).getCurrentTextColor());
                }
                // Routing by id: 0 does nothing; 4 always opens its native route; 5, 6, 13, 18 and
                // 31 open their native route only while unverified and otherwise show an
                // already-done notice. Every other id, including ids not listed such as 16, opens
                // the item's url in the web screen through staturl.
                holder.setOnClickListener(R.id.ll_newcredit, v -> {
                    if (item.getId() == 0) {
                        // id 0 has no action

                    } else if (item.getId() == 1) {
                        staturl(item.getUrl(), item.getTitle());
                    } else if (item.getId() == 2) {
                        staturl(item.getUrl(), item.getTitle());
                    } else if (item.getId() == 3) {
                        staturl(item.getUrl(), item.getTitle());
                    } else if (item.getId() == 4) {
                        //身份证认证
                        startActivity(RouteBase.getInten(mContext, "身份证认证"));

                    } else if (item.getId() == 5) {
                        //基本信息认证
                        if (!item.isStatus()) startActivity(RouteBase.getInten(mContext, "基本信息"));
                        else dialogShow("你已经完成这项认证");

                    } else if (item.getId() == 6) {
                        //紧急联系人认证
                        if (!item.isStatus()) startActivity(RouteBase.getInten(mContext, "联系人信息"));
                        else dialogShow("你已经完成这项认证");
                    } else if (item.getId() == 7) {
                        staturl(item.getUrl(), item.getTitle());

                    } else if (item.getId() == 8) {
                        staturl(item.getUrl(), item.getTitle());

                    } else if (item.getId() == 9) {
                        staturl(item.getUrl(), item.getTitle());

                    } else if (item.getId() == 10) {
                        staturl(item.getUrl(), item.getTitle());

                    } else if (item.getId() == 11) {
                        staturl(item.getUrl(), item.getTitle());

                    } else if (item.getId() == 12) {
                        staturl(item.getUrl(), item.getTitle());

                    } else if (item.getId() == 13) {
                        //运营商
                        if (!item.isStatus())
                            startActivity(RouteBase.getInten(mContext, "运营商"));
                        else
                            dialogShow("你已经完成这项认证");

                    } else if (item.getId() == 14) {
                        staturl(item.getUrl(), item.getTitle());
                    } else if (item.getId() == 15) {
                        staturl(item.getUrl(), item.getTitle());
                    } else if (item.getId() == 17) {
                        staturl(item.getUrl(), item.getTitle());

                    } else if (item.getId() == 18) {
                        //芝麻信用认证
                        if (!item.isStatus())
                            startActivity(RouteBase.getInten(mContext, "芝麻信用"));
                        else
                            dialogShow("你已经完成这项认证");

                    } else if (item.getId() == 19) {
                        staturl(item.getUrl(), item.getTitle());

                    } else if (item.getId() == 20) {
                        staturl(item.getUrl(), item.getTitle());

                    } else if (item.getId() == 28) {
                        staturl(item.getUrl(), item.getTitle());

                    } else if (item.getId() == 30) {
                        staturl(item.getUrl(), item.getTitle());

                    } else if (item.getId() == 31) {
                        //银行卡认证
                        if (!item.isStatus())
                            startActivity(RouteBase.getInten(mContext, "绑定银行卡"));
                        else
                            dialogShow("你已经完成这项认证");

                    } else {
                        staturl(item.getUrl(), item.getTitle());

                    }
                });
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };

        lvNewcredit.setAdapter(dataBeanCommonAdapter);
    }

    /**
     * Opens the web screen for an item and appends the access token as a query parameter, so url
     * v1/page with token T becomes v1/page?access_token=T. This needs a current user from
     * GlobalConfig. The web screen starts for a result with request code 99, and onResume reloads
     * the list when the user comes back.
     */
    void staturl(String url, String title) {
        Intent intent = new Intent(this, BaseWebActivity.class);
        intent.putExtra("url", url + "?access_token=" + GlobalConfig.getUser().getAccess_token());
        intent.putExtra("title", title);
        startActivityForResult(intent, 99);
    }

    /**
     * Loading here instead of in onCreate refreshes the verification states each time the user
     * returns from a screen started by a row tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initnewData();
    }
}
