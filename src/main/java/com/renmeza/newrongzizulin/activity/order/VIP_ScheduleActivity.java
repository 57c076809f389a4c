/*
 * Loads a list of progress entries from "v1/progress_sh" and shows each entry's text and formatted
 * time in a vertical RecyclerView. onCreate sets up the top bar and layout manager, then initdata
 * queues the request. On a successful response the callback stores the list, sets useEmptyView and
 * calls setData, which builds a new adapter and, with the flag set, wraps it so an empty list
 * shows a placeholder layout. A failed request shows a generic error dialog, and a response that
 * is not successful leaves the list with no adapter.
 */
package com.renmeza.newrongzizulin.activity.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.schedule_nodle;
import com.renmeza.newrongzizulin.utils.TimeUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.List;

public class VIP_ScheduleActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.jindu_list)
    RecyclerView jinduList;
    /**
     * Holds the entries from the last successful response; the adapter is built around this list.
     */
    List<schedule_nodle.DataBeanX.DataBean> list;
    /**
     * Decides in setData whether the adapter is wrapped with an empty-state view.
     */
    private boolean useEmptyView = false;
    private EmptyWrapper wrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_schedule);
        ButterKnife.bind(this);
        toolbar.setTitle("进度查询");
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(v -> finish());
        toolbar.addLeftView(backView, R.id.topbar_left_back_button);
        // The layout manager is set before any data arrives, so the list can show rows as soon as
        // an adapter is attached.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        jinduList.setLayoutManager(manager);
        initdata();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_schedule;
    }

    /**
     * @function 初始化数据
     */
    void initdata() {
        newGsonRequest scheduleRequest = new newGsonRequest<schedule_nodle>(VIP_ScheduleActivity.this, "v1/progress_sh", schedule_nodle.class, null, new Response.Listener<schedule_nodle>() {
            @Override
            public void onResponse(schedule_nodle response) {
                if (response.isSuccess()) {
                    // The flag is set before setData runs, so the adapter built from this response
                    // gets the empty-view wrapper.
                    useEmptyView = true;
                    list = response.getData().getData();
                    setData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors and failed parsing show the same message, and the list stays without an
                // adapter.
                dialogShow("未知错误！");
            }
        });
        MyApp.volleyQueue.add(scheduleRequest);
    }

    /**
     * @function 给控件设置数据
     */
    void setData() {
        // Each call builds a new adapter around the current list, replacing any adapter already
        // attached.
        CommonAdapter<schedule_nodle.DataBeanX.DataBean> adapter = new CommonAdapter<schedule_nodle.DataBeanX.DataBean>(VIP_ScheduleActivity.this, R.layout.vip_jindu_item, list) {
            @Override
            protected void convert(ViewHolder viewHolder, schedule_nodle.DataBeanX.DataBean item, int position) {
                viewHolder.setText(R.id.schedule_text, item.getBz());
                // The stored addtime value is converted to readable text by TimeUtils before
                // display.
                viewHolder.setText(R.id.schedule_time, TimeUtils.getDateToString(item.getAddtime()));
            }
        };
        //刷新数据
        if (useEmptyView) {
            wrapper = new EmptyWrapper<>(adapter);
            // Inflating against jinduList with attach set to false gives the placeholder layout
            // parameters without adding it to the list.
            wrapper.setEmptyView(LayoutInflater.from(this).inflate(R.layout.activity_order_data, jinduList, false));//空ui
            jinduList.setAdapter(wrapper);
        } else {
            jinduList.setAdapter(adapter);
        }
    }
}
