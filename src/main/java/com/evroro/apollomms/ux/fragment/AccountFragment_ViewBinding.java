/*
 * Connects AccountFragment's public view fields to the views in its inflated layout and routes
 * clicks on the logout, export and change-password views to the fragment's handler methods. The
 * constructor performs every lookup and listener registration, and unbind undoes them; unbind can
 * run only once. ButterKnife.bind in AccountFragment finds and creates this binding by its class
 * name.
 */
package com.evroro.apollomms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewBtnLogOut;

  private View viewTvExport;

  private View viewTvChangePass;

  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if tv_name is missing or is not a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The view is first fetched untyped so the same reference can be cast into the field, stored
    // for unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogOut' and method 'onBtnLogOutOnclick'");
    target.btnLogOut = Utils.castView(view, R.id.btn_logout, "field 'btnLogOut'", Button.class);
    viewBtnLogOut = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLogOutOnclick();
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_export, "field 'tvExport' and method 'onExportOnclick'");
    target.tvExport = Utils.castView(view, R.id.tv_export, "field 'tvExport'", TextView.class);
    viewTvExport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExportOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_pass, "field 'tvChangePass' and method 'onChangePassOnclick'");
    target.tvChangePass = Utils.castView(view, R.id.tv_change_pass, "field 'tvChangePass'", TextView.class);
    viewTvChangePass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePassOnclick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    // A second unbind throws; clearing target first makes any later call fail the same way.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPhone = null;
    target.btnLogOut = null;
    target.tvVersion = null;
    target.tvExport = null;
    target.tvChangePass = null;

    // Removing the listeners drops their references to the fragment along with the stored views.
    viewBtnLogOut.setOnClickListener(null);
    viewBtnLogOut = null;
    viewTvExport.setOnClickListener(null);
    viewTvExport = null;
    viewTvChangePass.setOnClickListener(null);
    viewTvChangePass = null;
  }
}
