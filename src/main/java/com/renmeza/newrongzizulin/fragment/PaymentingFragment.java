/*
 * Shows the user's orders with status "99" as a paged list, ten rows per request to
 * "v1/order/list", inside a SmartRefreshLayout. Refresh resets page to 1 and load-more advances
 * it; both go through initData, whose callback replaces the shared list on page one or appends to
 * it on later pages. setData builds a new CommonAdapter over that list each time. After the first
 * load it wraps the adapter in an EmptyWrapper whose placeholder is either a "no orders" view
 * calling the host's on2Click or a login prompt. Becoming visible reloads page one, and requests
 * are tagged so onDestroyView cancels them.
 */
package com.renmeza.newrongzizulin.fragment;

import android.app.Activity;
import android.content.Context;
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

public class PaymentingFragment extends Fragment {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    Unbinder unbinder;
    /**
     * Shared by every adapter setData creates; it is only cleared and refilled, never replaced,
     * after onCreateView creates it.
     */
    private List<OrderModel.DataBeanX.DataBean> list;
    /**
     * One-based page number; stepped back on any failure so load-more retries the same page.
     */
    private int page = 1;
    private EmptyWrapper wrapper;
    private CommonAdapter<OrderModel.DataBeanX.DataBean> adapter;
    /**
     * Controls whether setData attaches the EmptyWrapper or the bare adapter; it is set to true
     * once a response comes back or the user is seen to be logged out.
     */
    private boolean useEmptyView = false;
    /**
     * Assigned in onAttach(Activity); a host activity that does not implement Order2OnButtonClick
     * makes the cast throw ClassCastException.
     */
    private Order2OnButtonClick order2OnButtonClick;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        order2OnButtonClick = (Order2OnButtonClick) activity;
    }

    @Override
    public void onAttach(Context context) {
        // The support Fragment's onAttach(Context) calls onAttach(Activity) when the host is an
        // activity, so the callback cast above still runs.
        super.onAttach(context);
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
            // Any refresh restarts at page one.
            page = 1;
            if (GlobalConfig.isLogin()) {
                initData();
            } else {
                // Logged out: no request is sent, and setData shows the login placeholder when the
                // list is empty.
                useEmptyView = true;
                setData();
                smartRefreshLayout.finishRefresh();// 完成刷新
            }
        });
// 加载更多事件监听
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (GlobalConfig.isLogin()) {
                // Advanced before the request; initData's failure branches roll it back.
                page++;
                initData();
            } else {
                // Finishes the footer so it does not stay in the loading state.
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
        // per_page "10" ties to the size < 10 tests in the callback that detect the final page.
        map.put("status", "99");
        map.put("per_page", "10");
        map.put("page", page + "");
        newGsonRequest<OrderModel> zuLinGsonRequest = new newGsonRequest<>(getActivity(), "v1/order/list", OrderModel.class, map, response -> {
            if (response.isSuccess()) {
                useEmptyView = true;
                // On page one the list is cleared and refilled, and setData builds a new adapter
                // that now uses the empty wrapper because useEmptyView was set just above.
                if (page == 1) {
                    list.clear();
                    list.addAll(response.getData().getData());
                    setData();
                    // Fewer than 10 rows marks the end: e.g. 4 rows switches the footer to
                    // no-more-data and stops further load-more calls.
                    if (response.getData().getData().size() < 10) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    adapter.notifyDataSetChanged();
                    smartRefreshLayout.finishRefresh();

                } else {
                    // Later pages append; only a short page ends loading, a full page just
                    // finishes the footer.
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
                // Server-reported failure: page steps back if above 1, and both header and footer
                // are finished because either one may be running.
                useEmptyView = true;
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }

        }, error -> {
            // Transport or parse errors roll the page back and stop both indicators, without
            // touching useEmptyView.
            if (page > 1) {
                page--;
            }
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        });

        // Tagging with the fragment lets onDestroyView cancel this request with cancelAll(this).
        zuLinGsonRequest.setTag(this);
        MyApp.volleyQueue.add(zuLinGsonRequest);

    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setData() {
        // A fresh adapter per call, bound to the shared list; convert fills each row from one
        // order.
        adapter = new CommonAdapter<OrderModel.DataBeanX.DataBean>(getActivity(), R.layout.item_order, list) {
            @Override
            protected void convert(ViewHolder holder, OrderModel.DataBeanX.DataBean orderModel, int position) {
                holder.setText(R.id.tv_orderfragment_jine, "租赁金额：" + orderModel.getPrice());
                holder.setText(R.id.tv_orderfragment_status, orderModel.getStatusLabel());
                // Throws IllegalArgumentException if the server's status color is not a string
                // Color.parseColor accepts.
                holder.setTextColor(R.id.tv_orderfragment_status, Color.parseColor(orderModel.getStatusColor()));
                holder.setText(R.id.tv_orderfragment_shijian, "下单时间：" + TimeUtils.getDateToString(orderModel.getAddtime()));
                holder.setText(R.id.tv_item_order_title, orderModel.getTitle());
                // Product id 5 shows the fee and opens "订单详情"; other ids show the per-installment
                // amount with "/期" and open "线下订单详情".
                if (orderModel.getProductid() == 5) {
                    holder.setText(R.id.tv_item_order_zujin, "租金：￥" + orderModel.getFee());
                } else {
                    holder.setText(R.id.tv_item_order_zujin, "租金：￥" + orderModel.getMonpay() + "/期");
                }
                holder.setOnClickListener(R.id.rl_orderfragment, v -> {
                    if (orderModel.getProductid() == 5) {
                        Intent intent = RouteBase.getInten(getContext(), "订单详情");
                        // The detail screen receives the order id as a String extra named "ids".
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
        // The wrapper is used only after useEmptyView is set; the current login state picks the
        // "no orders" view or the login prompt.
        if (useEmptyView) {
            wrapper = new EmptyWrapper(adapter);
            if (GlobalConfig.isLogin()) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_null, recycleView, false);
                view.findViewById(R.id.tv_orderpage_status2_pinggu).setOnClickListener(v -> {
                    // Always reports true to the host through the interface obtained in onAttach.
                    order2OnButtonClick.on2Click(true);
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
        Log.d("1212", isVisibleToUser + "     paymentingfragment");
        if (isVisibleToUser) {
            if (GlobalConfig.isLogin()) {
                // Reloads page one each time the page becomes visible while logged in.
                page = 1;
                initData();
            } else {
                useEmptyView = true;
                page = 1;
                // Clearing the list before setData makes the login prompt appear instead of rows
                // loaded earlier.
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
        // Cancels outstanding tagged requests before the bound views are released.
        MyApp.volleyQueue.cancelAll(this);
        unbinder.unbind();
    }

    /**
     * Implemented by the host activity; on2Click(true) fires from the "no orders" placeholder's
     * button.
     */
    public interface Order2OnButtonClick {
        void on2Click(boolean isClick);
    }
}
