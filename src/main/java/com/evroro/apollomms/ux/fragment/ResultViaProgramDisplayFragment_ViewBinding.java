/*
 * Butter Knife binding for ResultViaProgramDisplayFragment. The constructor looks up the spinner
 * and RecyclerView in the inflated view and writes them into the fragment's fields. unbind() nulls
 * those fields again.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class ResultViaProgramDisplayFragment_ViewBinding implements Unbinder {
  private ResultViaProgramDisplayFragment target;

  public ResultViaProgramDisplayFragment_ViewBinding(ResultViaProgramDisplayFragment target,
      View source) {
    this.target = target;

    target.spinnerDisplay = Utils.findRequiredViewAsType(source, R.id.spinner_display, "field 'spinnerDisplay'", Spinner.class);
    target.rcvDisplay = Utils.findRequiredViewAsType(source, R.id.rcvDisplay, "field 'rcvDisplay'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ResultViaProgramDisplayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind() call hit the IllegalStateException above
    // instead of silently succeeding.
    this.target = null;

    target.spinnerDisplay = null;
    target.rcvDisplay = null;
  }
}
