/*
 * Binds the order-detail screen's views from a root view into the fields of a
 * ZL_OrderDetailActivity and wires five of them to that activity's onViewClicked. The constructor
 * looks up every view by id, casts it to the field's widget type and assigns it to the target. The
 * five clickable views are also kept in this object. unbind later sets all target fields to null
 * and removes the click listeners from those five views. Each instance binds once and can be
 * unbound once.
 */
package com.renmeza.newrongzizulin.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.R;

public class ZL_OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, so it also records whether the
   * bindings are still live.
   */
  private ZL_OrderDetailActivity target;

  /**
   * The five clickable views (this one and the four below) are kept only so unbind can remove
   * their listeners; views without a listener need no reference here.
   */
  private View tvOrderdetailKefuView;

  private View btnOrderdetailPayback1View;

  private View btnOrderdetailPayback2View;

  private View xianxiaBtnView;

  private View textHetongView;

  @UiThread
  public ZL_OrderDetailActivity_ViewBinding(ZL_OrderDetailActivity target) {
    // Searches from the window's decor view, so the activity must already have called
    // setContentView with a layout containing every id below, or the first missing one fails the
    // bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZL_OrderDetailActivity_ViewBinding(final ZL_OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the given class; the
    // quoted field description only goes into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
    target.tvOrderdetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_title, "field 'tvOrderdetailTitle'", TextView.class);
    // Found and cast in two steps, rather than with one typed lookup, because the raw view is also
    // needed for the listener and for the kept reference below.
    view = Utils.findRequiredView(source, R.id.tv_orderdetail_kefu, "field 'tvOrderdetailKefu' and method 'onViewClicked'");
    target.tvOrderdetailKefu = Utils.castView(view, R.id.tv_orderdetail_kefu, "field 'tvOrderdetailKefu'", TextView.class);
    tvOrderdetailKefuView = view;
    // Each click goes to the same target.onViewClicked with the clicked view, so that method has
    // to tell the sources apart by id; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOrderdetailCode = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_code, "field 'tvOrderdetailCode'", TextView.class);
    target.tvOrderdetailStatus = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_status, "field 'tvOrderdetailStatus'", TextView.class);
    target.tvOrderdetailDate = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_date, "field 'tvOrderdetailDate'", TextView.class);
    target.tvOrderdetailPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_price1, "field 'tvOrderdetailPrice1'", TextView.class);
    target.tvOrderdetailDays = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_days, "field 'tvOrderdetailDays'", TextView.class);
    target.tvOrderdetailPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_price2, "field 'tvOrderdetailPrice2'", TextView.class);
    target.tvOrderdetailBankcard = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_bankcard, "field 'tvOrderdetailBankcard'", TextView.class);
    target.tvOrderdetailDeadline1 = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_deadline1, "field 'tvOrderdetailDeadline1'", TextView.class);
    target.tvOrderdetailDeadline2 = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_deadline2, "field 'tvOrderdetailDeadline2'", TextView.class);
    target.tvOrderdetailTotalprice = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_totalprice, "field 'tvOrderdetailTotalprice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_orderdetail_payback1, "field 'btnOrderdetailPayback1' and method 'onViewClicked'");
    target.btnOrderdetailPayback1 = Utils.castView(view, R.id.btn_orderdetail_payback1, "field 'btnOrderdetailPayback1'", Button.class);
    btnOrderdetailPayback1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_orderdetail_payback2, "field 'btnOrderdetailPayback2' and method 'onViewClicked'");
    target.btnOrderdetailPayback2 = Utils.castView(view, R.id.btn_orderdetail_payback2, "field 'btnOrderdetailPayback2'", Button.class);
    btnOrderdetailPayback2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.xianshangView = Utils.findRequiredViewAsType(source, R.id.xianshang_view, "field 'xianshangView'", LinearLayout.class);
    // The field btnOrderdetailPayback3 is filled from the view with id
    // tv_offlinerease_order_price3 and typed as a TextView, not a Button; changing either the id
    // or the type means changing both this line and the field.
    target.btnOrderdetailPayback3 = Utils.findRequiredViewAsType(source, R.id.tv_offlinerease_order_price3, "field 'btnOrderdetailPayback3'", TextView.class);
    target.xianxiaView = Utils.findRequiredViewAsType(source, R.id.xianxia_view, "field 'xianxiaView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.xianxia_btn, "field 'xianxiaBtn' and method 'onViewClicked'");
    target.xianxiaBtn = Utils.castView(view, R.id.xianxia_btn, "field 'xianxiaBtn'", Button.class);
    xianxiaBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageStatus = Utils.findRequiredViewAsType(source, R.id.image_status, "field 'imageStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_hetong, "field 'textHetong' and method 'onViewClicked'");
    target.textHetong = Utils.castView(view, R.id.text_hetong, "field 'textHetong'", TextView.class);
    textHetongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listXuzu = Utils.findRequiredViewAsType(source, R.id.list_xuzu, "field 'listXuzu'", ListView.class);
    target.mysc = Utils.findRequiredViewAsType(source, R.id.mysc, "field 'mysc'", ScrollView.class);
    target.xuzuView = Utils.findRequiredViewAsType(source, R.id.xuzu_view, "field 'xuzuView'", LinearLayout.class);
    target.tvOrderdetailXuzu = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_xuzu, "field 'tvOrderdetailXuzu'", TextView.class);
    target.xuzuViews = Utils.findRequiredViewAsType(source, R.id.xuzu_views, "field 'xuzuViews'", LinearLayout.class);
    target.tvOrderdetailRepaymentTime = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_repayment_time, "field 'tvOrderdetailRepaymentTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZL_OrderDetailActivity target = this.target;
    // A second call to unbind finds target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the target's views, so the object counts as unbound from here on
    // even though the local copy is still used below.
    this.target = null;

    target.toolbar = null;
    target.tvOrderdetailTitle = null;
    target.tvOrderdetailKefu = null;
    target.tvOrderdetailCode = null;
    target.tvOrderdetailStatus = null;
    target.tvOrderdetailDate = null;
    target.tvOrderdetailPrice1 = null;
    target.tvOrderdetailDays = null;
    target.tvOrderdetailPrice2 = null;
    target.tvOrderdetailBankcard = null;
    target.tvOrderdetailDeadline1 = null;
    target.tvOrderdetailDeadline2 = null;
    target.tvOrderdetailTotalprice = null;
    target.btnOrderdetailPayback1 = null;
    target.btnOrderdetailPayback2 = null;
    target.xianshangView = null;
    target.btnOrderdetailPayback3 = null;
    target.xianxiaView = null;
    target.xianxiaBtn = null;
    target.imageStatus = null;
    target.textHetong = null;
    target.listXuzu = null;
    target.mysc = null;
    target.xuzuView = null;
    target.tvOrderdetailXuzu = null;
    target.xuzuViews = null;
    target.tvOrderdetailRepaymentTime = null;

    // The anonymous listeners capture target; removing them from the views cuts that reference, so
    // a view that outlives the activity no longer holds it.
    tvOrderdetailKefuView.setOnClickListener(null);
    tvOrderdetailKefuView = null;
    btnOrderdetailPayback1View.setOnClickListener(null);
    btnOrderdetailPayback1View = null;
    btnOrderdetailPayback2View.setOnClickListener(null);
    btnOrderdetailPayback2View = null;
    xianxiaBtnView.setOnClickListener(null);
    xianxiaBtnView = null;
    textHetongView.setOnClickListener(null);
    textHetongView = null;
  }
}
