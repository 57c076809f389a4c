/*
 * Shows the user's orders with status "1" as a paged list, fetched ten at a time from
 * "v1/order/list" into a RecyclerView inside a SmartRefreshLayout. Pull-to-refresh sets page to 1
 * and load-more increments it; each path then calls initData, whose callback either replaces the
 * shared list (page one, rebuilding the adapter through setData) or appends to it. Once
 * useEmptyView is set, setData wraps the adapter in an EmptyWrapper. That placeholder is either a
 * "no orders" view whose button calls the host activity's on1Click, or a login prompt. Becoming
 * visible in a pager also reloads page one. Requests are tagged with the fragment so onDestroyView
 * can cancel them.
 */
package com.renmeza.newrongzizulin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.OrderModel;
import com.renmeza.newrongzizulin.utils.TimeUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentedFagment extends Fragment {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    Unbinder unbinder;
    /**
     * Created in onCreateView and handed by reference to every adapter setData builds, so
     * appending and calling notifyDataSetChanged shows new rows without a new adapter.
     */
    private List<OrderModel.DataBeanX.DataBean> list;
    /**
     * One-based page sent with each request; load-more bumps it before requesting and both failure
     * paths step it back, so a retry asks for the same page.
     */
    private int page = 1;
    private EmptyWrapper wrapper;
    private CommonAdapter<OrderModel.DataBeanX.DataBean> adapter;
    /**
     * False until a response arrives or a logged-out refresh or visibility check runs; while
     * false, setData attaches the bare adapter and no empty or login placeholder is shown.
     */
    private boolean useEmptyView = false;
    /**
     * Set in onAttach by casting the host activity, so attaching to an activity that does not
     * implement Order1OnButtonClick throws ClassCastException.
     */
    private Order1OnButtonClick orderOnButtonClick;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        orderOnButtonClick = (Order1OnButtonClick) activity;
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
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
            // Every refresh starts over from page one, logged in or not.
            page = 1;
            if (GlobalConfig.isLogin()) {
                initData();
            } else {
                // No request is made; setData with the flag set swaps in the wrapper so the login
                // prompt appears when the list holds no rows.
                useEmptyView = true;
                setData();
                smartRefreshLayout.finishRefresh();// 完成刷新
            }
        });
// 加载更多事件监听
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (GlobalConfig.isLogin()) {
                // Incremented before the request; initData's failure paths undo it, e.g. a failed
                // load of page 3 leaves page at 2.
                page++;
                initData();
            } else {
                // Ends the footer animation, which would otherwise keep spinning with no request
                // to finish it.
                smartRefreshLayout.finishLoadMore();
            }

        });
        MaterialHeader header = new MaterialHeader(getActivity()).setShowBezierWave(false);
        ClassicsFooter footer = new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Translate);
        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setRefreshFooter(footer);

        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initData() {
        Map<String, String> map = new HashMap<>();
        // per_page "10" must match the size < 10 checks below, which treat a short page as the
        // last one.
        map.put("status", "1");
        map.put("per_page", "10");
        map.put("page", page + "");
        newGsonRequest<OrderModel> zuLinGsonRequest = new newGsonRequest<>(getActivity(), "v1/order/list", OrderModel.class, map, response -> {
            if (response.isSuccess()) {
                useEmptyView = true;
                // Page one replaces everything: the list is cleared and refilled, then setData
                // builds a new adapter and, since useEmptyView was just set, the wrapper.
                if (page == 1) {
                    list.clear();
                    list.addAll(response.getData().getData());
                    setData();
                    // A short page means no more data, e.g. 7 rows stops load-more; a final page
                    // of exactly 10 leaves it on, and the next request returns 0 rows, which then
                    // stops it.
                    if (response.getData().getData().size() < 10) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    adapter.notifyDataSetChanged();
                    smartRefreshLayout.finishRefresh();
                } else {
                    // Later pages append; a short page ends load-more for good, a full one just
                    // finishes the footer so the user can pull again.
                    if (response.getData().getData().size() < 10) {
                        list.addAll(response.getData().getData());
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        adapter.notifyDataSetChanged();
                    } else {
                        list.addAll(response.getData().getData());
                        smartRefreshLayout.finishLoadMore();
                        adapter.notifyDataSetChanged();
                    }

                }
            } else {
                // Server-side failure: the page is stepped back (never below 1) and both header
                // and footer are finished, since either gesture may have started the request.
                useEmptyView = true;
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }

        }, error -> {
            // Network or parse error takes the same rollback, but leaves useEmptyView as it was.
            if (page > 1) {
                page--;
            }
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        });
        // The tag lets onDestroyView's cancelAll(this) drop any request still pending for this
        // fragment.
        zuLinGsonRequest.setTag(this);
        MyApp.volleyQueue.add(zuLinGsonRequest);

    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setData() {
        // A fresh adapter is built on each call, always bound to the same list.
        adapter = new CommonAdapter<OrderModel.DataBeanX.DataBean>(getActivity(), R.layout.item_order, list) {
            @Override
            protected void convert(ViewHolder holder, OrderModel.DataBeanX.DataBean orderModel, int position) {
                holder.setText(R.id.tv_orderfragment_jine, "租赁金额：" + orderModel.getPrice());
                holder.setText(R.id.tv_orderfragment_status, orderModel.getStatusLabel());
                // Color.parseColor throws IllegalArgumentException unless the status color is a
                // color string it accepts, such as "#RRGGBB".
                holder.setTextColor(R.id.tv_orderfragment_status, Color.parseColor(orderModel.getStatusColor()));
                holder.setText(R.id.tv_orderfragment_shijian, "下单时间：" + TimeUtils.getDateToString(orderModel.getAddtime()));
                holder.setText(R.id.tv_item_order_title, orderModel.getTitle());
                // Product id 5 shows a one-off fee and opens "订单详情"; any other id shows the
                // per-installment amount with "/期" and opens "线下订单详情".
                if (orderModel.getProductid() == 5) {
                    holder.setText(R.id.tv_item_order_zujin, "租金：￥" + orderModel.getFee());
                } else {
                    holder.setText(R.id.tv_item_order_zujin, "租金：￥" + orderModel.getMonpay() + "/期");
                }
                holder.setOnClickListener(R.id.rl_orderfragment, v -> {
                    if (orderModel.getProductid() == 5) {
                        Intent intent = RouteBase.getInten(getContext(), "订单详情");
                        // The order id is passed to the detail screen as a String extra under
                        // "ids".
                        intent.putExtra("ids", orderModel.getId() + "");
                        startActivity(intent);
                    } else {
                        Intent intent = RouteBase.getInten(getContext(), "线下订单详情");
                        intent.putExtra("ids", orderModel.getId() + "");
                        startActivity(intent);
                    }

                });
            }
        };


        // Login state at the moment setData runs decides which placeholder the wrapper shows when
        // the list is empty.
        if (useEmptyView) {
            wrapper = new EmptyWrapper(adapter);
            if (GlobalConfig.isLogin()) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_null, recycleView, false);
                view.findViewById(R.id.tv_orderpage_status2_pinggu).setOnClickListener(v -> {
                    Log.d("aaa", "1111");
                    // Hands the tap to the host activity through the interface cast in onAttach.
                    orderOnButtonClick.on1Click(true);
                });
                wrapper.setEmptyView(view);
            } else {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_login, recycleView, false);
                view.findViewById(R.id.activity_login).setOnClickListener(v -> {
                    startActivity(RouteBase.getInten(getActivity(), "原生登录"));
                });
                wrapper.setEmptyView(view);
            }
            recycleView.setAdapter(wrapper);
        } else {
            recycleView.setAdapter(adapter);
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("1212", isVisibleToUser + "    paymentedfragment");
        if (isVisibleToUser) {
            if (GlobalConfig.isLogin()) {
                page = 1;
                // Reloads page one each time this page becomes visible while logged in.
                initData();
            } else {
                page = 1;
                useEmptyView = true;
                if (list != null) {
                    list.clear();
                    setData();
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbinding keeps pending responses from calling back into views that
        // are about to be unbound.
        MyApp.volleyQueue.cancelAll(this);
        unbinder.unbind();
    }

    /**
     * Implemented by the host activity; on1Click is fired with true when the "no orders"
     * placeholder's button is tapped.
     */
    public interface Order1OnButtonClick {
        void on1Click(boolean isClick);
    }
}
