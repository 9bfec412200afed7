/*
 * Connects ResultViaDrugStoreFragment to its layout by assigning eleven view fields and routing
 * clicks on six of them to the fragment's handler methods. Each clickable view is kept in its own
 * field so unbind can remove its listener later. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which ignores rapid repeat clicks. unbind sets the fragment's fields
 * back to null and may be called only once.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class ResultViaDrugStoreFragment_ViewBinding implements Unbinder {
  private ResultViaDrugStoreFragment target;

  /**
   * Views that received click listeners; they are kept only so unbind can detach those listeners.
   */
  private View clearListenerView;

  private View provinceListenerView;

  private View districtListenerView;

  private View wardListenerView;

  private View filterListenerView;

  private View allListenerView;

  /**
   * target is final because each anonymous click listener captures it to call the fragment's
   * handler.
   */
  public ResultViaDrugStoreFragment_ViewBinding(final ResultViaDrugStoreFragment target, View source) {
    this.target = target;

    // view is reused for each clickable lookup: findRequiredView fetches it once, castView checks
    // its type for the field, and the same View then gets the listener.
    View view;
    target.rcvDrugstore = Utils.findRequiredViewAsType(source, R.id.recycleview_list_drugstore, "field 'rcvDrugstore'", RecyclerView.class);
    target.customerInput = Utils.findRequiredViewAsType(source, R.id.customer_input, "field 'customerInput'", TextInputLayout.class);
    // The description string names both the field and the handler method, so an error from a
    // missing id shows which binding failed.
    view = Utils.findRequiredView(source, R.id.ic_clear, "field 'imgClear' and method 'onImageClearOnclick'");
    target.imgClear = Utils.castView(view, R.id.ic_clear, "field 'imgClear'", ImageView.class);
    clearListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClearOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onTvProvinceOnclick'");
    target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
    provinceListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvProvinceOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onTvDistrictOnclick'");
    target.tvDistrict = Utils.castView(view, R.id.tv_district, "field 'tvDistrict'", TextView.class);
    districtListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDistrictOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ward, "field 'tvWard' and method 'onTvWWardOnclick'");
    target.tvWard = Utils.castView(view, R.id.tv_ward, "field 'tvWard'", TextView.class);
    wardListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvWWardOnclick();
      }
    });
    // The three warning labels are bound without click listeners, so unbind only nulls their
    // fields.
    target.txtWarnProvince = Utils.findRequiredViewAsType(source, R.id.txt_warn_province, "field 'txtWarnProvince'", TextView.class);
    target.txtWarnDistrict = Utils.findRequiredViewAsType(source, R.id.txt_warn_district, "field 'txtWarnDistrict'", TextView.class);
    target.txtWarnWard = Utils.findRequiredViewAsType(source, R.id.txt_warn_ward, "field 'txtWarnWard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'onBtnFilter'");
    target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", Button.class);
    filterListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFilter();
      }
    });
    // The last clickable view follows the same pattern: the field is assigned, the view is
    // remembered for unbind, and a click calls onBtnAll.
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onBtnAll'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    allListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAll();
      }
    });
  }

  @Override
  public void unbind() {
    ResultViaDrugStoreFragment target = this.target;
    // A second unbind throws here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first; the remembered views stay reachable through this
    // object's own fields for the next step.
    target.rcvDrugstore = null;
    target.customerInput = null;
    target.imgClear = null;
    target.tvProvince = null;
    target.tvDistrict = null;
    target.tvWard = null;
    target.txtWarnProvince = null;
    target.txtWarnDistrict = null;
    target.txtWarnWard = null;
    target.btnFilter = null;
    target.btnAll = null;

    // Setting each listener to null lets the views drop the anonymous listeners, which hold the
    // fragment through target.
    clearListenerView.setOnClickListener(null);
    clearListenerView = null;
    provinceListenerView.setOnClickListener(null);
    provinceListenerView = null;
    districtListenerView.setOnClickListener(null);
    districtListenerView = null;
    wardListenerView.setOnClickListener(null);
    wardListenerView = null;
    filterListenerView.setOnClickListener(null);
    filterListenerView = null;
    allListenerView.setOnClickListener(null);
    allListenerView = null;
  }
}
