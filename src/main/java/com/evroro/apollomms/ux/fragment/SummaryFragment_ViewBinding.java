/*
 * Looks up eight views in a SummaryFragment's layout and stores them in the fragment's fields,
 * then sets those fields back to null on unbind. The constructor must run once the fragment's view
 * exists, because each lookup is required and throws if an id is missing or the view has a
 * different type. Unbind can run only once: it clears the stored target, and a second call throws.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class SummaryFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind knows which fragment to clear; a null value here means the bindings are
   * already cleared.
   */
  private SummaryFragment target;

  @UiThread
  public SummaryFragment_ViewBinding(SummaryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws instead of returning null when the id is absent from source or
    // the view is of another class, and puts the field name into the message.
    target.rcvProfit = Utils.findRequiredViewAsType(source, R.id.rcv_profit, "field 'rcvProfit'", RecyclerView.class);
    target.rcvResult = Utils.findRequiredViewAsType(source, R.id.rcv_result, "field 'rcvResult'", RecyclerView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.tvCustName = Utils.findRequiredViewAsType(source, R.id.tv_cust_name, "field 'tvCustName'", TextView.class);
    target.tvCustPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_cust_phone_number, "field 'tvCustPhoneNumber'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvScheme = Utils.findRequiredViewAsType(source, R.id.tv_scheme, "field 'tvScheme'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryFragment target = this.target;
    // The target is copied to a local before the field is nulled, so its view fields can still be
    // cleared below while any later unbind call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvProfit = null;
    target.rcvResult = null;
    target.edtPhone = null;
    target.btnNext = null;
    target.tvCustName = null;
    target.tvCustPhoneNumber = null;
    target.tvResult = null;
    target.tvScheme = null;
  }
}
