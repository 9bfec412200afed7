/*
 * Connects ChooseAddressFragment's two public view fields to the input layout and list in the
 * inflated layout, and nulls them on unbind.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class ChooseAddressFragment_ViewBinding implements Unbinder {
  private ChooseAddressFragment target;

  /**
   * Each lookup throws if its id is missing or the view has a different type.
   */
  @UiThread
  public ChooseAddressFragment_ViewBinding(ChooseAddressFragment target, View source) {
    this.target = target;

    target.addressInput = Utils.findRequiredViewAsType(source, R.id.address_input, "field 'addressInput'", TextInputLayout.class);
    target.rcvAddress = Utils.findRequiredViewAsType(source, R.id.recycleview_addr, "field 'rcvAddress'", RecyclerView.class);
  }

  /**
   * Clearing target first makes any second call throw instead of nulling the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChooseAddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressInput = null;
    target.rcvAddress = null;
  }
}
