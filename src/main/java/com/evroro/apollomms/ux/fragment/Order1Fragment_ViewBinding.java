/*
 * Connects an Order1Fragment's fields to the views inside source and later disconnects them. The
 * constructor looks up each view by id through the ButterKnife Utils helpers and stores it in the
 * fragment. It also gives the gift and confirm buttons debouncing click listeners that call back
 * into the fragment, and keeps both button views in fields here. unbind may run only once after
 * construction: it nulls the fragment's fields and detaches both listeners.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class Order1Fragment_ViewBinding implements Unbinder {
  private Order1Fragment target;

  private View view2131230795;

  private View view2131230793;

  public Order1Fragment_ViewBinding(final Order1Fragment target, View source) {
    this.target = target;

    View view;
    // The lookups are for required views, so a layout without any of these ids fails during
    // binding rather than later.
    target.viewGift = Utils.findRequiredView(source, R.id.view_gift, "field 'viewGift'");
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.rcvProduct = Utils.findRequiredViewAsType(source, R.id.rcv_product, "field 'rcvProduct'", RecyclerView.class);
    target.rcvGift = Utils.findRequiredViewAsType(source, R.id.rcv_gift, "field 'rcvGift'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_gift, "field 'btnGift' and method 'onBtnChooseGiftClick'");
    target.btnGift = Utils.castView(view, R.id.btn_gift, "field 'btnGift'", Button.class);
    // This is kept so unbind can still reach the button after the fragment's btnGift field has
    // been nulled.
    view2131230795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnChooseGiftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onBtnConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    Order1Fragment target = this.target;
    // Clearing target marks the binding as finished, so a second unbind call throws here instead
    // of touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewGift = null;
    target.tvTotal = null;
    target.tvPhone = null;
    target.tvName = null;
    target.tvProvince = null;
    target.rcvProduct = null;
    target.rcvGift = null;
    target.btnGift = null;
    target.btnConfirm = null;

    // This removes the listener so the view no longer holds a callback into the fragment.
    view2131230795.setOnClickListener(null);
    view2131230795 = null;
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
  }
}
