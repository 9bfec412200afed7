/*
 * Wires an AddNewCustomerDialogFragment to its layout. The constructor finds the check button and
 * the province, district and ward text views in the source view, stores them in the fragment's
 * fields and routes their clicks to the fragment's handler methods. The views are also kept here,
 * so unbind can detach the listeners and clear every reference; unbind may run only once.
 */
package com.evroro.apollomms.ux.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class AddNewCustomerDialogFragment_ViewBinding implements Unbinder {
  private AddNewCustomerDialogFragment target;

  /**
   * Kept so unbind can remove the listener after the target's fields are cleared.
   */
  private View viewBtnCheck;

  private View viewTvProvince;

  private View viewTvDistrict;

  private View viewTvWard;

  public AddNewCustomerDialogFragment_ViewBinding(final AddNewCustomerDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent, naming the field and
    // method that needed the view.
    view = Utils.findRequiredView(source, R.id.btn_check, "field 'btnCheck' and method 'onBtnCheckSelected'");
    // castView checks that the found view is a Button before it is assigned.
    target.btnCheck = Utils.castView(view, R.id.btn_check, "field 'btnCheck'", Button.class);
    viewBtnCheck = view;
    // ButterKnife's debouncing listener suppresses repeated clicks in quick succession and passes
    // the rest to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCheckSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onTvProvinceOnclick'");
    target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
    viewTvProvince = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvProvinceOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onTvDistrictOnclick'");
    target.tvDistrict = Utils.castView(view, R.id.tv_district, "field 'tvDistrict'", TextView.class);
    viewTvDistrict = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvDistrictOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ward, "field 'tvWard' and method 'onTvWWardOnclick'");
    target.tvWard = Utils.castView(view, R.id.tv_ward, "field 'tvWard'", TextView.class);
    viewTvWard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvWWardOnclick();
      }
    });
  }

  @Override
  public void unbind() {
    AddNewCustomerDialogFragment target = this.target;
    // A second unbind finds the target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding already reads as unbound while the fields are
    // reset.
    this.target = null;

    target.btnCheck = null;
    target.tvProvince = null;
    target.tvDistrict = null;
    target.tvWard = null;

    // Listeners are removed before the views are dropped, so the views no longer hold the fragment
    // through their anonymous listeners.
    viewBtnCheck.setOnClickListener(null);
    viewBtnCheck = null;
    viewTvProvince.setOnClickListener(null);
    viewTvProvince = null;
    viewTvDistrict.setOnClickListener(null);
    viewTvDistrict = null;
    viewTvWard.setOnClickListener(null);
    viewTvWard = null;
  }
}
