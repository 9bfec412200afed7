/*
 * Connects three view fields of OrderInDayFragment to views in its inflated layout when
 * constructed, and clears those fields on unbind, after which the binding cannot be unbound again.
 */
package com.evroro.apollomms.ux.fragment.report_sale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class OrderInDayFragment_ViewBinding implements Unbinder {
  private OrderInDayFragment target;

  @UiThread
  public OrderInDayFragment_ViewBinding(OrderInDayFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes this throw, and the message names the field.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.tvTotalOrder = Utils.findRequiredViewAsType(source, R.id.tv_total_order, "field 'tvTotalOrder'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInDayFragment target = this.target;
    // Unbind works only once; a second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.tvTotalOrder = null;
    target.tvTotalAmount = null;
  }
}
