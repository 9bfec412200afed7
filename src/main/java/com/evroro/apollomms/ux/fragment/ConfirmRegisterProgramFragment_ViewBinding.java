/*
 * Attaches the register fragment's four views and the register button's click handler to a given
 * root view, and clears them again on unbind. Each required view missing from the layout makes the
 * constructor throw.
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

public class ConfirmRegisterProgramFragment_ViewBinding implements Unbinder {
  private ConfirmRegisterProgramFragment target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View viewBtnRegister;

  public ConfirmRegisterProgramFragment_ViewBinding(final ConfirmRegisterProgramFragment target,
      View source) {
    this.target = target;

    View view;
    target.rcvCustomer = Utils.findRequiredViewAsType(source, R.id.recycleview_customer, "field 'rcvCustomer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onBtnRegisterClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    viewBtnRegister = view;
    // The debouncing listener drops a click that arrives too soon after another, so
    // onBtnRegisterClick cannot open two dialogs from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnRegisterClick();
      }
    });
    target.tvProgram = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'tvProgram'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  /**
   * target is cleared first, so a second call throws IllegalStateException instead of nulling
   * fields twice.
   */
  @Override
  public void unbind() {
    ConfirmRegisterProgramFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvCustomer = null;
    target.btnRegister = null;
    target.tvProgram = null;
    target.tvNumber = null;

    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
  }
}
