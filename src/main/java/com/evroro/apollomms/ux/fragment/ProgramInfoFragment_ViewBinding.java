/*
 * Finds the save button, info text views and the two method radio buttons of the program info
 * layout in a source view and assigns them to ProgramInfoFragment's public fields. It also routes
 * clicks on the save, structure and old-list views to onBtnSaveClick, onTVStrutureClick and
 * onTVListOldClick. unbind may be called once; it nulls all eight fields and detaches the three
 * listeners.
 */
package com.evroro.apollomms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class ProgramInfoFragment_ViewBinding implements Unbinder {
  private ProgramInfoFragment target;

  /**
   * Like view2131231236 and view2131231212, this keeps a clicked view so that unbind can remove
   * its listener.
   */
  private View view2131230802;

  private View view2131231236;

  private View view2131231212;

  public ProgramInfoFragment_ViewBinding(final ProgramInfoFragment target, View source) {
    this.target = target;

    View view;
    // This is a required lookup: a missing id throws, and the quoted text names the field and
    // method in the error.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onBtnSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131230802 = view;
    // Debounced, so a quick double tap on save runs the save checks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSaveClick();
      }
    });
    target.tvProgram = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'tvProgram'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvTineRegister = Utils.findRequiredViewAsType(source, R.id.tv_time_register, "field 'tvTineRegister'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_structure, "field 'tvStructure' and method 'onTVStrutureClick'");
    target.tvStructure = Utils.castView(view, R.id.tv_structure, "field 'tvStructure'", TextView.class);
    view2131231236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTVStrutureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_list_old, "field 'tvListOld' and method 'onTVListOldClick'");
    target.tvListOld = Utils.castView(view, R.id.tv_list_old, "field 'tvListOld'", TextView.class);
    view2131231212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTVListOldClick();
      }
    });
    // The radio buttons get no click binding; ProgramInfoFragment.initView attaches the check
    // listener itself.
    target.rbtOld = Utils.findRequiredViewAsType(source, R.id.rbt_old, "field 'rbtOld'", RadioButton.class);
    target.rbtNew = Utils.findRequiredViewAsType(source, R.id.rbt_new, "field 'rbtNew'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ProgramInfoFragment target = this.target;
    // Guards against a second unbind, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.tvProgram = null;
    target.tvNumber = null;
    target.tvTineRegister = null;
    target.tvStructure = null;
    target.tvListOld = null;
    target.rbtOld = null;
    target.rbtNew = null;

    view2131230802.setOnClickListener(null);
    view2131230802 = null;
    view2131231236.setOnClickListener(null);
    view2131231236 = null;
    view2131231212.setOnClickListener(null);
    view2131231212 = null;
  }
}
