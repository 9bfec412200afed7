/*
 * Binds an Order2Fragment's brand spinner and check button from the source view, and undoes this
 * in unbind. The constructor stores both views in the fragment and gives the button a debouncing
 * click listener that calls onBtnCheckPhoneOnClick. unbind can be called once; it clears the
 * fields and the listener.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class Order2Fragment_ViewBinding implements Unbinder {
  private Order2Fragment target;

  private View view2131230789;

  public Order2Fragment_ViewBinding(final Order2Fragment target, View source) {
    this.target = target;

    View view;
    target.spinnerBrand = Utils.findRequiredViewAsType(source, R.id.spinner_brand, "field 'spinnerBrand'", AppCompatSpinner.class);
    view = Utils.findRequiredView(source, R.id.btn_check, "field 'btnCheck' and method 'onBtnCheckPhoneOnClick'");
    target.btnCheck = Utils.castView(view, R.id.btn_check, "field 'btnCheck'", Button.class);
    view2131230789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnCheckPhoneOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    Order2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerBrand = null;
    target.btnCheck = null;

    // The listener is removed through the view saved here because the fragment's btnCheck field
    // was already nulled above.
    view2131230789.setOnClickListener(null);
    view2131230789 = null;
  }
}
