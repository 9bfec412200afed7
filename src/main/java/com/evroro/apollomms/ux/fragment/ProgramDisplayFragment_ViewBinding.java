/*
 * Looks up the views of a program display layout inside a source view, stores them in the target
 * ProgramDisplayFragment's fields, and routes clicks on the file and video views to its
 * onTvFileClick and onTvYoutubeClick. The constructor does all of the wiring at once. unbind later
 * nulls those fields and removes both click listeners, and it can run only once per binding.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class ProgramDisplayFragment_ViewBinding implements Unbinder {
  private ProgramDisplayFragment target;

  /**
   * Kept only so unbind can detach the listener set on the file view; view2131231253 plays the
   * same part for the video view.
   */
  private View view2131231198;

  private View view2131231253;

  public ProgramDisplayFragment_ViewBinding(final ProgramDisplayFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source, and the quoted text names the
    // field in the error.
    target.tvTimeDisplay = Utils.findRequiredViewAsType(source, R.id.tv_time_display, "field 'tvTimeDisplay'", TextView.class);
    target.tvTimeRegister = Utils.findRequiredViewAsType(source, R.id.tv_time_register, "field 'tvTimeRegister'", TextView.class);
    target.tvProgram = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'tvProgram'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_content_file, "field 'tvFile' and method 'onTvFileClick'");
    target.tvFile = Utils.castView(view, R.id.tv_content_file, "field 'tvFile'", TextView.class);
    view2131231198 = view;
    // The debouncing listener ignores a second click that arrives while the first is still being
    // handled, so a quick double tap calls onTvFileClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvFileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_intro, "field 'tvYoutube' and method 'onTvYoutubeClick'");
    target.tvYoutube = Utils.castView(view, R.id.tv_video_intro, "field 'tvYoutube'", TextView.class);
    view2131231253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvYoutubeClick();
      }
    });
    target.recycleview_image = Utils.findRequiredViewAsType(source, R.id.recycleview_image, "field 'recycleview_image'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProgramDisplayFragment target = this.target;
    // A second unbind call fails here because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeDisplay = null;
    target.tvTimeRegister = null;
    target.tvProgram = null;
    target.tvFile = null;
    target.tvYoutube = null;
    target.recycleview_image = null;

    // Clearing the listeners drops the anonymous callbacks that hold the fragment, so the views no
    // longer reference it.
    view2131231198.setOnClickListener(null);
    view2131231198 = null;
    view2131231253.setOnClickListener(null);
    view2131231253 = null;
  }
}
