package com.renmeza.newrongzizulin.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.R;

/**
 * Binding for VIP_OrderDetailActivity. It assigns the activity's view fields, wires the three
 * click targets to onViewClicked, and undoes both on unbind.
 */
public class VIP_OrderDetailActivity_ViewBinding implements Unbinder {
  private VIP_OrderDetailActivity target;

  /**
   * These views are held here so unbind can detach their listeners. The contract view has no field
   * on the activity, so this is the only reference to it.
   */
  private View repaymentView;
  private View xuzuView;
  private View contractView;

  @UiThread
  public VIP_OrderDetailActivity_ViewBinding(VIP_OrderDetailActivity target) {
    // The window's decor view is used as the root, so lookups span the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VIP_OrderDetailActivity_ViewBinding(final VIP_OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view is of another type, so a layout
    // missing any of these ids fails at bind time rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
    target.tvMyorderMoney = Utils.findRequiredViewAsType(source, R.id.tv_myorder_money, "field 'tvMyorderMoney'", TextView.class);
    target.tvMyorderStatus = Utils.findRequiredViewAsType(source, R.id.tv_myorder_status, "field 'tvMyorderStatus'", TextView.class);
    target.llMyorder = Utils.findRequiredViewAsType(source, R.id.ll_myorder, "field 'llMyorder'", LinearLayout.class);
    target.rlMyorder = Utils.findRequiredViewAsType(source, R.id.rl_myorder, "field 'rlMyorder'", RelativeLayout.class);
    target.tvMyorderOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_myorder_orderNumber, "field 'tvMyorderOrderNumber'", TextView.class);
    target.tvMyorderLoanUse = Utils.findRequiredViewAsType(source, R.id.tv_myorder_loanUse, "field 'tvMyorderLoanUse'", TextView.class);
    target.tvMyorderLoanTime = Utils.findRequiredViewAsType(source, R.id.tv_myorder_loanTime, "field 'tvMyorderLoanTime'", TextView.class);
    target.tvMyorderRepaymentTime = Utils.findRequiredViewAsType(source, R.id.tv_myorder_repaymentTime, "field 'tvMyorderRepaymentTime'", TextView.class);
    target.tvMyorderBreachMoney = Utils.findRequiredViewAsType(source, R.id.tv_myorder_breachMoney, "field 'tvMyorderBreachMoney'", TextView.class);
    target.tvMyorderName = Utils.findRequiredViewAsType(source, R.id.tv_myorder_name, "field 'tvMyorderName'", TextView.class);
    target.tvMyorderQiShu = Utils.findRequiredViewAsType(source, R.id.tv_myorder_qishu, "field 'tvMyorderQiShu'", TextView.class);
    // The view is looked up once and used both as the typed field and as the click source.
    view = Utils.findRequiredView(source, R.id.btn_myorder_repayment, "field 'btnMyorderRepayment' and method 'onViewClicked'");
    target.btnMyorderRepayment = Utils.castView(view, R.id.btn_myorder_repayment, "field 'btnMyorderRepayment'", Button.class);
    repaymentView = view;
    // The debouncing listener drops rapid repeated taps, so one tap starts at most one pay page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_myorder_xuzu, "field 'btnMyorderXuZu' and method 'onViewClicked'");
    target.btnMyorderXuZu = Utils.castView(view, R.id.btn_myorder_xuzu, "field 'btnMyorderXuZu'", Button.class);
    xuzuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOrderfragmnetShijian = Utils.findRequiredViewAsType(source, R.id.tv_orderfragmnet_shijian, "field 'tvOrderfragmnetShijian'", TextView.class);
    target.tvOrderfragmnetName = Utils.findRequiredViewAsType(source, R.id.tv_orderfragmnet_name, "field 'tvOrderfragmnetName'", TextView.class);
    target.tvOrderfragmnetQishu = Utils.findRequiredViewAsType(source, R.id.tv_orderfragmnet_qishu, "field 'tvOrderfragmnetQishu'", TextView.class);
    target.tvOrderfragmnetHuankuanri = Utils.findRequiredViewAsType(source, R.id.tv_orderfragmnet_huankuanri, "field 'tvOrderfragmnetHuankuanri'", TextView.class);
    target.tvOrderfragmnetdinghaohao = Utils.findRequiredViewAsType(source, R.id.tv_orderfragmnet_dinghaohao, "field 'tvOrderfragmnetdinghaohao'", TextView.class);
    // This view is bound only for clicks; it gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_myorder_dianzihetong, "method 'onViewClicked'");
    contractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VIP_OrderDetailActivity target = this.target;
    // A second unbind throws instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.toolbar = null;
    target.tvMyorderMoney = null;
    target.tvMyorderStatus = null;
    target.llMyorder = null;
    target.rlMyorder = null;
    target.tvMyorderOrderNumber = null;
    target.tvMyorderLoanUse = null;
    target.tvMyorderLoanTime = null;
    target.tvMyorderRepaymentTime = null;
    target.tvMyorderBreachMoney = null;
    target.tvMyorderName = null;
    target.tvMyorderQiShu = null;
    target.btnMyorderRepayment = null;
    target.btnMyorderXuZu = null;
    target.tvOrderfragmnetShijian = null;
    target.tvOrderfragmnetName = null;
    target.tvOrderfragmnetQishu = null;
    target.tvOrderfragmnetHuankuanri = null;
    target.tvOrderfragmnetdinghaohao = null;

    // The listeners reference the activity, so removing them keeps the views from holding it after
    // unbind.
    repaymentView.setOnClickListener(null);
    repaymentView = null;
    xuzuView.setOnClickListener(null);
    xuzuView = null;
    contractView.setOnClickListener(null);
    contractView = null;
  }
}
