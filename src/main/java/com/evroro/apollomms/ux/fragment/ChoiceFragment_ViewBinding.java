/*
 * Connects ChoiceFragment's five public view fields to views in an inflated layout, and clears
 * them again. The constructor looks up each id and casts the view to the field's type. unbind
 * nulls every field and may run only once.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class ChoiceFragment_ViewBinding implements Unbinder {
  private ChoiceFragment target;

  /**
   * findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
   * description string names the field in that error.
   */
  @UiThread
  public ChoiceFragment_ViewBinding(ChoiceFragment target, View source) {
    this.target = target;

    target.tvCodeName = Utils.findRequiredViewAsType(source, R.id.tv_code_name, "field 'tvCodeName'", TextView.class);
    target.tvTestDone = Utils.findRequiredViewAsType(source, R.id.tv_test_done, "field 'tvTestDone'", TextView.class);
    target.tvNotYetTest = Utils.findRequiredViewAsType(source, R.id.tv_not_yet, "field 'tvNotYetTest'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.rcvListQuestion = Utils.findRequiredViewAsType(source, R.id.rcv_list_question, "field 'rcvListQuestion'", RecyclerView.class);
  }

  /**
   * A second call finds target already null and throws. Subclasses that override this must call
   * it.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCodeName = null;
    target.tvTestDone = null;
    target.tvNotYetTest = null;
    target.tvScore = null;
    target.rcvListQuestion = null;
  }
}
