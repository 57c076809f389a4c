/*
 * Lists the user's messages, showing title, date and text for each, in a pull-to-refresh list, and
 * falls back to a login prompt when logged out. initData sends a request whose page and access
 * token sit in the URL. Its response handler fills the shared list, calls setData on page 1 and
 * stops the refresh or load-more animation. The page counter is raised by load-more and rolled
 * back when a request fails, so a retry asks for the same page. Requests are tagged with the
 * fragment and cancelled in onDestroyView.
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
 * Message list with the same paging rules as the order list. Data loads through the refresh and
 * load-more listeners, both of which require login, and after a login started from its prompt.
 */
public class AllMeassageFragment extends Fragment {


    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    Unbinder unbinder;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private CommonAdapter<message_modle.DataBean> adapter;
    /**
     * Created in onCreateView and changed in place. Every adapter that setData builds wraps this
     * same list.
     */
    private List<message_modle.DataBean> list;
    /**
     * The page to put into the next request URL, never below 1.
     */
    private int page = 1;
    /**
     * While false, setData installs the plain adapter with no empty view. A response or a
     * logged-out refresh sets it true.
     */
    private boolean useEmptyView = false;
    private EmptyWrapper wrapper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allfragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // VERTICAL is a static constant reached through the instance, so this is the same as
        // LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(layoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        smartRefreshLayout.autoRefresh();
        // Refresh resets to page 1. When logged out it shows the login prompt without a request
        // and calls finishRefresh().
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            if (GlobalConfig.isLogin()) {
                initData();
            } else {
                useEmptyView = true;
                // Clearing the list first leaves the wrapped adapter with zero items, so
                // EmptyWrapper shows the login prompt instead of stale messages.
                list.clear();
                setData();
                smartRefreshLayout.finishRefresh();
            }
        });
        // Load-more sends no request when logged out, so page stays unchanged.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (GlobalConfig.isLogin()) {
                page++;
                initData();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        MaterialHeader header = new MaterialHeader(getActivity()).setShowBezierWave(false);
        ClassicsFooter footer = new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Translate);
        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setRefreshFooter(footer);
        return view;
    }

    /**
     * Rebuilds the adapter over the shared list on each call. The EmptyWrapper is used only after
     * a response has set useEmptyView. The logged-in empty view here has no click handler.
     */
    private void setData() {
        adapter = new CommonAdapter<message_modle.DataBean>(getActivity(), R.layout.item_messages, list) {

            @Override
            protected void convert(ViewHolder holder, message_modle.DataBean message, int position) {
                holder.setText(R.id.tv_item_message_result, message.getTitle());
                // addtime is in seconds. dateFormat turns it into a yyyy-MM-dd day.
                holder.setText(R.id.tv_item_message_date, dateFormat(message.getAddtime()) + "");
                holder.setText(R.id.tv_item_message_content, message.getMessage());
            }
        };
        if (useEmptyView) {
            wrapper = new EmptyWrapper<>(adapter);

            if (GlobalConfig.isLogin()) {
                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_meassage, recycleView, false);
                wrapper.setEmptyView(emptyView);
            } else {
                View loginView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_login, recycleView, false);
                // Starts the login route for a result. onActivityResult reloads when the result
                // code is 3.
                loginView.findViewById(R.id.activity_login).setOnClickListener(view -> {
                    startActivityForResult(RouteBase.getInten(getActivity(), "原生登录"), 3);
                });
                wrapper.setEmptyView(loginView);
            }
            recycleView.setAdapter(wrapper);
        } else {
            recycleView.setAdapter(adapter);
        }
    }

    /**
     * Treats time as Unix seconds and multiplies it by 1000, e.g. 86400 becomes 86,400,000 ms. It
     * then formats the day in the device's default time zone. A new SimpleDateFormat is made on
     * each call, so no formatter instance is shared between calls.
     */
    public String dateFormat(long time) {
        long millis = time * 1000;//秒转毫秒
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(millis);
        return simpleDateFormat.format(date);
    }

    /**
     * The page and access token go in the query string, so no params map is passed.
     * GlobalConfig.getUser() is only reached through the login-guarded listeners and the login result.
     */
    private void initData() {
        // The URL is rebuilt from page on each call, so page must already hold the page wanted.
        // GlobalConfig.getUser() must return a user here, or the call throws NullPointerException.
        newGsonRequest<message_modle> zuLinGsonRequest =
                new newGsonRequest<>(getActivity(), MyHelp.get_type,
                        "v1/message?page=" + page + "&param=all&access_token=" + GlobalConfig.getUser().getAccess_token(),
                        message_modle.class, null,
                        response -> {
                            if (response.isSuccess()) {
                                useEmptyView = true;
                                // Page 1 replaces the list and rebuilds the adapter. Later pages
                                // append, and fewer than 10 items marks the end by calling
                                // finishLoadMoreWithNoMoreData().
                                if (page == 1) {
                                    list.clear();
                                    list.addAll(response.getData());
                                    setData();
                                    // A first page with fewer than 10 messages disables load-more
                                    // straight away.
                                    if (response.getData().size() < 10) {
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    smartRefreshLayout.finishRefresh();
                                } else {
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
                                // On an unsuccessful response the page steps back, e.g. from 4 to
                                // 3, so the next load-more asks for 4 again. Page 1 stays at 1,
                                // and the list is left unchanged.
                                useEmptyView = true;
                                if (page > 1) {
                                    page--;
                                }
                                // Both animations are finished because either a refresh or a
                                // load-more may have sent this request.
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        },

                        error -> {
                            // A network error rolls the page back the same way but does not touch
                            // useEmptyView.
                            if (page > 1) {
                                page--;
                            }
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();

                        });
        // The fragment itself is the tag, which is what cancelAll in onDestroyView matches.
        zuLinGsonRequest.setTag(this);
        MyApp.volleyQueue.add(zuLinGsonRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled before unbinding, so no callback reaches the released
        // views.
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
