/*
 * Attaches the display image fragment's next button, question list and event spinner to a given
 * root view, failing if the layout lacks any of them, and nulls those fields on unbind. No click
 * handlers are set here.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class DisplayImageFragment_ViewBinding implements Unbinder {
  private DisplayImageFragment target;

  public DisplayImageFragment_ViewBinding(DisplayImageFragment target, View source) {
    this.target = target;

    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.rcvListQuestion = Utils.findRequiredViewAsType(source, R.id.rcv_display_list_question, "field 'rcvListQuestion'", RecyclerView.class);
    target.spinnerEvent = Utils.findRequiredViewAsType(source, R.id.spinner_event, "field 'spinnerEvent'", AppCompatSpinner.class);
  }

  /**
   * Clearing target first means unbind can run only once; a later call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    DisplayImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.rcvListQuestion = null;
    target.spinnerEvent = null;
  }
}
