package com.renmeza.newrongzizulin.activity.ident;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.R;

/**
 * Binds the activity's views and sends all four row and button clicks to onViewClicked. unbind
 * undoes both, and each instance can be unbound only once.
 */
public class VIP_BaseInfoActivity_ViewBinding implements Unbinder {
  private VIP_BaseInfoActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the target fields
   * are cleared.
   */
  private View view2131689992;

  private View view2131689983;

  private View view2131689985;

  private View view2131689989;

  @UiThread
  public VIP_BaseInfoActivity_ViewBinding(VIP_BaseInfoActivity target) {
    // Looks views up under the window's decor view, so the activity must already have set its
    // content view or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VIP_BaseInfoActivity_ViewBinding(final VIP_BaseInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.tvBaseinfoXueli = Utils.findRequiredViewAsType(source, R.id.tv_baseinfo_xueli, "field 'tvBaseinfoXueli'", TextView.class);
    target.tvBaseinfoHunyin = Utils.findRequiredViewAsType(source, R.id.tv_baseinfo_hunyin, "field 'tvBaseinfoHunyin'", TextView.class);
    target.etBaseinfoQq = Utils.findRequiredViewAsType(source, R.id.et_baseinfo_qq, "field 'etBaseinfoQq'", EditText.class);
    target.etBaseinfoWeixin = Utils.findRequiredViewAsType(source, R.id.et_baseinfo_weixin, "field 'etBaseinfoWeixin'", EditText.class);
    target.tvBaseinfoAddress = Utils.findRequiredViewAsType(source, R.id.tv_baseinfo_address, "field 'tvBaseinfoAddress'", TextView.class);
    target.etBaseinfoAddress = Utils.findRequiredViewAsType(source, R.id.et_baseinfo_address, "field 'etBaseinfoAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bankcardbind_comit, "field 'btnBankcardbindComit' and method 'onViewClicked'");
    target.btnBankcardbindComit = Utils.castView(view, R.id.btn_bankcardbind_comit, "field 'btnBankcardbindComit'", Button.class);
    view2131689992 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
    view = Utils.findRequiredView(source, R.id.base_xueli_item, "field 'baseXueliItem' and method 'onViewClicked'");
    target.baseXueliItem = Utils.castView(view, R.id.base_xueli_item, "field 'baseXueliItem'", LinearLayout.class);
    view2131689983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.base_hunying_item, "field 'baseHunyingItem' and method 'onViewClicked'");
    target.baseHunyingItem = Utils.castView(view, R.id.base_hunying_item, "field 'baseHunyingItem'", LinearLayout.class);
    view2131689985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.base_juzhudi_item, "field 'baseJuzhudiItem' and method 'onViewClicked'");
    target.baseJuzhudiItem = Utils.castView(view, R.id.base_juzhudi_item, "field 'baseJuzhudiItem'", LinearLayout.class);
    view2131689989 = view;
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
    VIP_BaseInfoActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBaseinfoXueli = null;
    target.tvBaseinfoHunyin = null;
    target.etBaseinfoQq = null;
    target.etBaseinfoWeixin = null;
    target.tvBaseinfoAddress = null;
    target.etBaseinfoAddress = null;
    target.btnBankcardbindComit = null;
    target.toolbar = null;
    target.baseXueliItem = null;
    target.baseHunyingItem = null;
    target.baseJuzhudiItem = null;

    // Detaching the listeners drops the anonymous callbacks, which hold a reference to the
    // activity.
    view2131689992.setOnClickListener(null);
    view2131689992 = null;
    view2131689983.setOnClickListener(null);
    view2131689983 = null;
    view2131689985.setOnClickListener(null);
    view2131689985 = null;
    view2131689989.setOnClickListener(null);
    view2131689989 = null;
  }
}
