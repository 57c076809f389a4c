/*
 * Shows the logged-in user's system messages in a paged list with pull-to-refresh and load-more.
 * Both gestures adjust the shared page counter and call initData, whose Volley callback either
 * replaces the shared list (page 1, rebuilding the adapter through setData) or appends to it and
 * notifies the adapter. The useEmptyView flag, once set, makes setData wrap the adapter so an
 * empty list shows a placeholder or a login prompt. Requests are tagged with the fragment and
 * cancelled in onDestroyView, after which the bound views are released.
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
import java.util.List;

public class SystemMeassageFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private List<message_modle.DataBean> list;
    private CommonAdapter<message_modle.DataBean> adapter;
    private EmptyWrapper wrapper;
    /**
     * One-based page sent to the server; refresh resets it to 1, load-more raises it before the
     * request, and failures lower it again when above 1, so it ends up at the last page that
     * loaded.
     */
    private int page=1;
    /**
     * Starts false and is only ever set to true, by the first response or by a logged-out refresh.
     */
    private boolean useEmptyView=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.allfragment,container,false);
        // Binding must come before any use of recycleView or smartRefreshLayout; the unbinder is
        // released in onDestroyView.
        unbinder= ButterKnife.bind(this,view);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        // The adapter keeps a reference to this same list, so later addAll calls followed by
        // notifyDataSetChanged update the rows without a new adapter.
        list=new ArrayList<message_modle.DataBean>();
        // The refresh this starts runs through the refresh listener set below, which loads page 1.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page=1;
            if (GlobalConfig.isLogin()){
                initData();
            }else {
                // Setting useEmptyView before setData makes a logged-out user see the login prompt
                // instead of a blank list.
                useEmptyView=true;
                list.clear();
                setData();
                smartRefreshLayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (GlobalConfig.isLogin()){
                // Raised before the request; initData's failure paths step it back.
                page++;
                initData();
            }else {
                // When logged out, load-more only stops the footer animation and leaves page
                // unchanged.
                smartRefreshLayout.finishLoadMore();
            }
        });
        MaterialHeader header = new MaterialHeader(getActivity()).setShowBezierWave(false);
        ClassicsFooter footer = new ClassicsFooter(getActivity());
        footer.setSpinnerStyle(SpinnerStyle.Translate);//设置 Footer 为 平移
        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setRefreshFooter(footer);
        return view;
    }

    /**
     * Builds a new adapter over the shared list on every call. The EmptyWrapper, and so an
     * empty-state view, is used only once useEmptyView is true.
     */
    private void setData() {
        // Each row shows the title, the formatted addtime and the message body of one list entry.
        adapter=new CommonAdapter<message_modle.DataBean>(getActivity(),R.layout.item_messages,list) {
            @Override
            protected void convert(ViewHolder holder, message_modle.DataBean meassage, int position) {
                holder.setText(R.id.tv_item_message_result,meassage.getTitle());
                holder.setText(R.id.tv_item_message_date,dateFormat(meassage.getAddtime()));
                holder.setText(R.id.tv_item_message_content,meassage.getMessage());
            }
        };
        if (useEmptyView){
            wrapper = new EmptyWrapper(adapter);
            if (GlobalConfig.isLogin()){
                wrapper.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_meassage,recycleView,false));
            }else {
                View view=LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_login,recycleView,false);
                view.findViewById(R.id.activity_login).setOnClickListener(view1 -> {
                    // Opens the login route with request code 3.
                    startActivityForResult(RouteBase.getInten(getActivity(), "原生登录"), 3);
                });
                wrapper.setEmptyView(view);
            }
            // The wrapper shows the chosen empty view only while the wrapped adapter has no items.
            recycleView.setAdapter(wrapper);
        }else {
            recycleView.setAdapter(adapter);
        }
    }

    /**
     * Treats time as seconds since the epoch: 86400 becomes 86,400,000 ms, one day after the
     * epoch, printed as yyyy-MM-dd in the device's default time zone.
     */
    public String dateFormat(long time) {
        time=time*1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date = new java.util.Date(time);//初始化Date对象
        return simpleDateFormat.format(date);//格式化日期，
    }
    private void initData() {
        // Reads the access token from the current user, so it needs a logged-in user; the query
        // carries the page and param=system.
        newGsonRequest zuLinGsonRequest=new newGsonRequest<message_modle>(getActivity(), MyHelp.get_type, "v1/message?page="+page+"&param=system&access_token="+GlobalConfig.getUser().getAccess_token(),
                message_modle.class, null, response ->{
            if (response.isSuccess()){
                useEmptyView=true;
                // fewer than 10 items means this was the last page
                if (page==1){
                    // Page 1 replaces the list and rebuilds the adapter, so the empty wrapper
                    // takes effect now that useEmptyView is true.
                    list.clear();
                    list.addAll(response.getData());
                    setData();
                    // For example, 7 items on page 1 mark the footer as having no more data.
                    if (response.getData().size()<10){
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    smartRefreshLayout.finishRefresh();
                }else {
                    // For example, page 3 returning 4 items appends them and ends loading; 10
                    // items fall through to finishLoadMore, which allows another page.
                    if (response.getData().size() < 10) {
                        list.addAll(response.getData());
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Returning here skips the plain finishLoadMore below, which would
                        // otherwise follow the no-more-data state.
                        return;
                    }
                    list.addAll(response.getData());
                    smartRefreshLayout.finishLoadMore();
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }
            }else {
                // On a failed response the list and adapter stay as they were; the page steps back
                // and the animations are stopped.
                useEmptyView=true;
                if (page>1){
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        }, error ->{
            // A network error keeps the list as it is, and stepping back means the next load-more
            // asks for the same page again.
            if (page>1){
                page--;
            }
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        });
        // The tag lets onDestroyView cancel this request along with any other pending request from
        // this fragment.
        zuLinGsonRequest.setTag(this);
        MyApp.volleyQueue.add(zuLinGsonRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling first stops queued callbacks from touching views that are about to be
        // unbound.
        MyApp.volleyQueue.cancelAll(this);
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen answers result code 3: the list loads afresh for the logged-in user.
        if (resultCode == 3) {
            // Reloads with whatever value page currently holds.
            initData();
        }
    }
}
