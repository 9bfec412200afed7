/*
 * Connects the two result views of a ResultFragment layout to its onResultProgramSelected and
 * onResultDrugStoreSelected methods through debounced click listeners. No fields are assigned, so
 * unbind only detaches both listeners.
 */
package com.evroro.apollomms.ux.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class ResultFragment_ViewBinding implements Unbinder {
  private ResultFragment target;

  private View view2131231380;

  private View view2131231379;

  public ResultFragment_ViewBinding(final ResultFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing, and the view is stored only for unbind.
    view = Utils.findRequiredView(source, R.id.view_result_program, "method 'onResultProgramSelected'");
    view2131231380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResultProgramSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_result_drugstore, "method 'onResultDrugStoreSelected'");
    view2131231379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResultDrugStoreSelected();
      }
    });
  }

  @Override
  public void unbind() {
    ResultFragment target = this.target;
    // A second unbind fails here because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131231380.setOnClickListener(null);
    view2131231380 = null;
    view2131231379.setOnClickListener(null);
    view2131231379 = null;
  }
}
