/*
 * Connects the four view fields of ResultViaDrugStoreDetailFragment to views in the inflated
 * layout, and clears them again on unbind.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class ResultViaDrugStoreDetailFragment_ViewBinding implements Unbinder {
  private ResultViaDrugStoreDetailFragment target;

  public ResultViaDrugStoreDetailFragment_ViewBinding(ResultViaDrugStoreDetailFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type; the quoted field name is used in that error message.
    target.rcvProfit = Utils.findRequiredViewAsType(source, R.id.rcv_profit, "field 'rcvProfit'", RecyclerView.class);
    target.rcvResult = Utils.findRequiredViewAsType(source, R.id.rcv_result, "field 'rcvResult'", RecyclerView.class);
    target.spinnerDisplay = Utils.findRequiredViewAsType(source, R.id.spinner_resultStoreDetail_display, "field 'spinnerDisplay'", AppCompatSpinner.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultViaDrugStoreDetailFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvProfit = null;
    target.rcvResult = null;
    target.spinnerDisplay = null;
    target.tvResult = null;
  }
}
