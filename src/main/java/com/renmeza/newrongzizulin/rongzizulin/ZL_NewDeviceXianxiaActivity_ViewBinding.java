/*
 * Binds the views of a ZL_NewDeviceXianxiaActivity layout to that activity's fields and sends
 * clicks on four of them to its single onViewClicked method, then undoes this in unbind. The
 * constructor looks up each view by resource id under the given root and casts it to the field's
 * type. A required view that is missing or has the wrong type makes the constructor throw, with
 * the quoted description naming the field in the message. The four clickable views are also kept
 * in this object's own fields so that unbind can detach their listeners. unbind works once after
 * construction; any later call throws IllegalStateException.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.R;

public class ZL_NewDeviceXianxiaActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, and that null is how a
   * repeated unbind is detected.
   */
  private ZL_NewDeviceXianxiaActivity target;

  /**
   * Each of these four View fields holds a view that got a click listener, so unbind can remove
   * that listener after the activity's field is cleared.
   */
  private View viewDays;

  private View viewDate;

  private View viewCity;

  private View viewXianxia;

  @UiThread
  public ZL_NewDeviceXianxiaActivity_ViewBinding(ZL_NewDeviceXianxiaActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole window. This must
    // run after the activity's layout is in place, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZL_NewDeviceXianxiaActivity_ViewBinding(final ZL_NewDeviceXianxiaActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
    target.tvOfflinereaseOrderdetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_offlinerease_orderdetail_title, "field 'tvOfflinereaseOrderdetailTitle'", TextView.class);
    target.tvOfflinereaseOrderdetailStatus = Utils.findRequiredViewAsType(source, R.id.tv_offlinerease_orderdetail_status, "field 'tvOfflinereaseOrderdetailStatus'", TextView.class);
    target.tvOfflinereaseOrderdetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_offlinerease_orderdetail_price, "field 'tvOfflinereaseOrderdetailPrice'", TextView.class);
    // For clickable views the plain View is fetched first and then cast, so one reference serves
    // both the field and the listener. The description also names onViewClicked for the failure
    // message.
    view = Utils.findRequiredView(source, R.id.tv_offlinerease_orderdetail_days, "field 'tvOfflinereaseOrderdetailDays' and method 'onViewClicked'");
    target.tvOfflinereaseOrderdetailDays = Utils.castView(view, R.id.tv_offlinerease_orderdetail_days, "field 'tvOfflinereaseOrderdetailDays'", TextView.class);
    viewDays = view;
    // The debouncing listener suppresses repeated clicks that come in quick succession. All four
    // views call the same onViewClicked, which has to tell them apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_offlinerease_orderdetail_date, "field 'tvOfflinereaseOrderdetailDate' and method 'onViewClicked'");
    target.tvOfflinereaseOrderdetailDate = Utils.castView(view, R.id.tv_offlinerease_orderdetail_date, "field 'tvOfflinereaseOrderdetailDate'", TextView.class);
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_offlinerease_orderdetail_city, "field 'tvOfflinereaseOrderdetailCity' and method 'onViewClicked'");
    target.tvOfflinereaseOrderdetailCity = Utils.castView(view, R.id.tv_offlinerease_orderdetail_city, "field 'tvOfflinereaseOrderdetailCity'", TextView.class);
    viewCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The location EditText gets no listener, so it needs no View field of its own here.
    target.tvOfflinereaseOrderdetailLocation = Utils.findRequiredViewAsType(source, R.id.tv_offlinerease_orderdetail_location, "field 'tvOfflinereaseOrderdetailLocation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_xianxia, "field 'btnXianxia' and method 'onViewClicked'");
    target.btnXianxia = Utils.castView(view, R.id.btn_xianxia, "field 'btnXianxia'", Button.class);
    viewXianxia = view;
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
    ZL_NewDeviceXianxiaActivity target = this.target;
    // The target is copied to a local so the fields below can still be cleared after this.target
    // is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvOfflinereaseOrderdetailTitle = null;
    target.tvOfflinereaseOrderdetailStatus = null;
    target.tvOfflinereaseOrderdetailPrice = null;
    target.tvOfflinereaseOrderdetailDays = null;
    target.tvOfflinereaseOrderdetailDate = null;
    target.tvOfflinereaseOrderdetailCity = null;
    target.tvOfflinereaseOrderdetailLocation = null;
    target.btnXianxia = null;

    // Each anonymous listener captures target, so removing them stops clicks from reaching an
    // activity that is no longer bound.
    viewDays.setOnClickListener(null);
    viewDays = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewCity.setOnClickListener(null);
    viewCity = null;
    viewXianxia.setOnClickListener(null);
    viewXianxia = null;
  }
}
