/*
 * Shows the logged-in user's orders in a paged, pull-to-refresh list, or a login prompt when
 * logged out. Refresh, load-more, becoming visible and a returning login screen all lead to
 * initData, which posts the current page to the order list endpoint through the shared Volley
 * queue. The response handler fills the shared list, rebuilds the adapter on page 1 through
 * setData and ends the refresh or load-more animation. The page counter, the list and the
 * useEmptyView flag are shared by all these paths, and the host activity must implement
 * OrderOnButtonClick to receive clicks from the empty view.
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

/**
 * 全部订单列表
 */
public class AllFragment extends Fragment {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    Unbinder unbinder;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private CommonAdapter<OrderModel.DataBeanX.DataBean> adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Created in onCreateView and changed in place, so every adapter built by setData reads the
     * same items. It stays null until the view exists.
     */
    private List<OrderModel.DataBeanX.DataBean> list;
    /**
     * The page to request next, starting at 1. Load-more raises it before the request, and a
     * failed or unsuccessful response lowers it again.
     */
    private int page = 1;
    /**
     * Set true by any response and by a logged-out refresh or visibility change. While it is
     * false, setData installs the bare adapter, so no empty view shows.
     */
    private boolean useEmptyView = false;
    private EmptyWrapper wrapper;
    private OrderOnButtonClick orderOnButtonClick;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity implements
        // OrderOnButtonClick, which the no-orders empty view calls.
        orderOnButtonClick = (OrderOnButtonClick) activity;
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.allfragment, container, false);

        unbinder = ButterKnife.bind(this, view);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        smartRefreshLayout.autoRefresh();
        // Refresh always restarts at page 1. When logged out no request is sent: the login empty
        // view is shown and finishRefresh() is called directly.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            if (GlobalConfig.isLogin()) {
                initData();
            } else {
                useEmptyView = true;
                setData();
                smartRefreshLayout.finishRefresh();
            }
        });
        // Load-more sends no request when logged out, so page never advances without one.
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

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initData() {
        Map<String, String> map = new HashMap<>();
        // A page size of 10 matches the size the response handler compares against to detect the
        // last page.
        map.put("per_page", "10");
        map.put("status", "0");
        map.put("page", page + "");
        // The request gets the activity, the endpoint path, the model class and the params map.
        // The first lambda receives the parsed OrderModel, and the second receives a Volley error.
        newGsonRequest<OrderModel> zuLinGsonRequest = new newGsonRequest<>(getActivity(), "v1/order/list", OrderModel.class, map, response -> {
            if (response.isSuccess()) {
                useEmptyView = true;
                // Page 1 replaces the list and rebuilds the adapter. Later pages append to the
                // same list, e.g. page 3 with 10 items calls finishLoadMore(), and with 4 items
                // calls finishLoadMoreWithNoMoreData().
                if (page == 1) {
                    list.clear();
                    list.addAll(response.getData().getData());
                    setData();
                    // A short first page, e.g. 6 items, disables load-more at once, so no second
                    // page is requested.
                    if (response.getData().getData().size() < 10) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    smartRefreshLayout.finishRefresh();
                } else {
                    if (response.getData().getData().size() < 10) {
                        list.addAll(response.getData().getData());
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        list.addAll(response.getData().getData());
                        smartRefreshLayout.finishLoadMore();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // On an unsuccessful response the page goes back one step, but never below 1, so
                // the next load-more asks for the same page again. For example, a failed page 3
                // leaves page at 2, and the next load-more requests 3. The list and adapter stay
                // as they were.
                useEmptyView = true;
                if (page > 1) {
                    page--;
                }
                // Both finish calls are made because the request may have come from either a
                // refresh or a load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }

        }, error -> {
            // A network error rolls the page back in the same way but leaves useEmptyView
            // unchanged.
            if (page > 1) {
                page--;
            }
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        });
        // Tagging the request with the fragment lets onDestroyView cancel it, so its callbacks do
        // not run against unbound views.
        zuLinGsonRequest.setTag(this);
        MyApp.volleyQueue.add(zuLinGsonRequest);
    }

    /**
     * Builds a new adapter over the shared list on every call. Before any response (useEmptyView
     * false) there is no empty view. After that an EmptyWrapper shows the no-orders view when
     * logged in, or the login prompt otherwise.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setData() {
        adapter = new CommonAdapter<OrderModel.DataBeanX.DataBean>(getActivity(), R.layout.item_order, list) {
            @Override
            protected void convert(ViewHolder holder, OrderModel.DataBeanX.DataBean order, int position) {
                holder.setText(R.id.tv_orderfragment_jine, "租赁金额：" + order.getPrice());
                holder.setText(R.id.tv_orderfragment_status, order.getStatusLabel());
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // the status colour from the server must be in a form it accepts, such as #RRGGBB.
                holder.setTextColor(R.id.tv_orderfragment_status, Color.parseColor(order.getStatusColor()));
                holder.setText(R.id.tv_orderfragment_shijian, "下单时间：" + TimeUtils.getDateToString(order.getAddtime()));
                holder.setText(R.id.tv_item_order_title, order.getTitle());
                // Product id 5 shows the flat fee. Every other product shows the monthly payment
                // per period.
                if (order.getProductid() == 5) {
                    holder.setText(R.id.tv_item_order_zujin, "租金：￥" + order.getFee());
                } else {
                    holder.setText(R.id.tv_item_order_zujin, "租金：￥" + order.getMonpay() + "/期");
                }
                holder.setOnClickListener(R.id.rl_orderfragment, view -> {
                    // The same product id check picks the detail route. Both routes get the order
                    // id as the string extra "ids".
                    if (order.getProductid() == 5) {
                        Intent intent = RouteBase.getInten(getContext(), "订单详情");
                        intent.putExtra("ids", order.getId() + "");
                        AllFragment.this.startActivity(intent);
                    } else {
                        Intent intent = RouteBase.getInten(getContext(), "线下订单详情");
                        intent.putExtra("ids", order.getId() + "");
                        AllFragment.this.startActivity(intent);
                    }
                });
            }
        };
        if (useEmptyView) {
            wrapper = new EmptyWrapper<>(adapter);
            if (GlobalConfig.isLogin()) {
                // Logged in with no orders: the button in the empty view reports true to the host
                // activity.
                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_null, recycleView, false);
                emptyView.findViewById(R.id.tv_orderpage_status2_pinggu).setOnClickListener(v -> {
                    orderOnButtonClick.onClick(true);
                });
                wrapper.setEmptyView(emptyView);
            } else {
                View loginView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_login, recycleView, false);
                loginView.findViewById(R.id.activity_login).setOnClickListener(v -> {
                    // Logged out: opens the login route for a result. onActivityResult reloads
                    // when the result code is 3.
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
     * Called on every visibility change, possibly before onCreateView. When logged in it reloads
     * from page 1. When logged out it resets to page 1 and shows the login prompt once the list
     * exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("1212", isVisibleToUser + "    allfragment    " + getUserVisibleHint());
        if (isVisibleToUser) {
            if (GlobalConfig.isLogin()) {
                page = 1;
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
        // Cancels every pending request tagged with this fragment before the ButterKnife bindings
        // are released.
        MyApp.volleyQueue.cancelAll(this);
        unbinder.unbind();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code. On 3 it reloads whatever page the
        // page field currently holds.
        switch (resultCode) {
            case 3:
                initData();
                break;
        }
    }

    /**
     * Implemented by the host activity. It is called with true when the button in the no-orders
     * empty view is pressed.
     */
    public interface OrderOnButtonClick {
        void onClick(boolean isClick);
    }
}
