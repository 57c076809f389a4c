/*
 * Shows the user's personal messages as a paged list from a GET on "v1/message". The page number,
 * param=personal and the access token all go in the query string. Refresh sets page to 1 and
 * load-more advances it; initData's callback replaces the shared list on page one or appends to
 * it, using 10 rows as the full-page size. setData rebuilds the adapter each time and, once
 * useEmptyView is set, wraps it with a message placeholder or a login prompt. The login prompt
 * starts login for a result, and a result code of 3 triggers a reload.
 */
package com.renmeza.newrongzizulin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.message_modle;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 站内信
 */
public class PersonalMeassageFragment extends Fragment {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    Unbinder unbinder;
    /**
     * Created once in onCreateView and shared by each adapter setData builds, so appends only need
     * notifyDataSetChanged.
     */
    private List<message_modle.DataBean> list;
    /**
     * One-based page in the query string; stepped back on failure so a retry repeats the same
     * page.
     */
    private int page = 1;
    private EmptyWrapper wrapper;
    private CommonAdapter<message_modle.DataBean> adapter;
    /**
     * Until set, setData attaches the bare adapter and no placeholder is shown.
     */
    private boolean useEmptyView = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allfragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        smartRefreshLayout.autoRefresh();// 刷新
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh always returns to page one.
            page = 1;
            if (GlobalConfig.isLogin()) {
                initData();
            } else {
                useEmptyView = true;
                // Logged out, the list is cleared before setData so the login prompt replaces any
                // messages loaded earlier.
                list.clear();
                setData();
                smartRefreshLayout.finishRefresh();// 完成刷新
            }
        });
// 加载更多事件监听
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (GlobalConfig.isLogin()) {
                // Advanced before the request; initData undoes it if the request fails.
                page++;
                initData();
            } else {
                // Finishes the footer so it does not keep loading.
                smartRefreshLayout.finishLoadMore();
            }

        });
        MaterialHeader header = new MaterialHeader(getActivity()).setShowBezierWave(false);
        ClassicsFooter footer = new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Translate);
        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setRefreshFooter(footer);
        return view;
    }

    private void setData() {
        adapter = new CommonAdapter<message_modle.DataBean>(getActivity(), R.layout.item_messages, list) {
            @Override
            protected void convert(ViewHolder holder, message_modle.DataBean meassage, int position) {
                holder.setText(R.id.tv_item_message_result, meassage.getTitle());
                holder.setText(R.id.tv_item_message_date, dateFormat(meassage.getAddtime()) + "");
                holder.setText(R.id.tv_item_message_content, meassage.getMessage());

            }
        };

        // Logged in shows a plain message placeholder; logged out shows the login prompt.
        if (useEmptyView) {
            wrapper = new EmptyWrapper(adapter);
            if (GlobalConfig.isLogin()) {
                View nullview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_meassage, recycleView, false);
                wrapper.setEmptyView(nullview);
            } else {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_login, recycleView, false);
                view.findViewById(R.id.activity_login).setOnClickListener(v -> {
                    // Request code 3; onActivityResult reacts to result code 3, not the request
                    // code.
                    startActivityForResult(RouteBase.getInten(getActivity(), "原生登录"), 3);

                });
                wrapper.setEmptyView(view);
            }
            recycleView.setAdapter(wrapper);
        } else {
            recycleView.setAdapter(adapter);
        }
    }

    /**
     * addtime is in seconds and is multiplied by 1000 for Date; formatting uses the default time
     * zone, so 86400 shows 1970-01-02 in UTC but 1970-01-01 west of it.
     */
    public String dateFormat(long time) {
        long millis = time * 1000;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(millis);
        return dateFormat.format(date);
    }

    private void initData() {
        // The query string carries page, param and token, so the params map is null; the call
        // reads getUser()'s token and so relies on a logged-in user.
        newGsonRequest<message_modle> zuLinGsonRequest = new newGsonRequest<>(getActivity(), MyHelp.get_type, "v1/message?" + "page=" + page + "&" + "param=" + "personal" + "&" + "access_token=" + GlobalConfig.getUser().getAccess_token(), message_modle.class, null, response -> {
            if (response.isSuccess()) {
                useEmptyView = true;
                // Page one clears and refills the list, then setData builds a new adapter using
                // the wrapper because useEmptyView was just set.
                if (page == 1) {
                    list.clear();
                    list.addAll(response.getData());
                    setData();
                    // A page shorter than 10 ends load-more, e.g. 3 messages sets the no-more-data
                    // footer.
                    if (response.getData().size() < 10) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    smartRefreshLayout.finishRefresh();
                } else {
                    // Later pages append; a full page of 10 only finishes the footer, leaving
                    // load-more available.
                    if (response.getData().size() < 10) {
                        list.addAll(response.getData());
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        list.addAll(response.getData());
                        smartRefreshLayout.finishLoadMore();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // Failure reported by the server: page steps back (not below 1) and both
                // indicators stop, since either gesture may have started the request.
                useEmptyView = true;
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        }, error -> {
            // Network or parse errors roll back the page the same way and stop both indicators.
            if (page > 1) {
                page--;
            }
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        });
        // Tagged so onDestroyView's cancelAll(this) drops it if still pending.
        zuLinGsonRequest.setTag(this);
        MyApp.volleyQueue.add(zuLinGsonRequest);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled before the views they update are unbound.
        MyApp.volleyQueue.cancelAll(this);
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen answers result code 3: the list loads afresh for the logged-in user.
        if (resultCode == 3) {
            initData();
        }
    }
}
