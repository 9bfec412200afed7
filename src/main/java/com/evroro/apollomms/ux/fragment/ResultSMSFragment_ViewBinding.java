/*
 * Connects ResultSMSFragment's annotated fields and click handler to views in an inflated layout,
 * and clears them again. The constructor looks up each view by id, fails if any is absent or of
 * the wrong type, stores it on the fragment, and wires the save button to onBtnSaveClick. unbind
 * drops those references and the click listener, and it may be called only once per binding.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class ResultSMSFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private ResultSMSFragment target;

  /**
   * The save button is kept separately so unbind can remove its click listener after the
   * fragment's fields are nulled.
   */
  private View btnSaveView;

  @UiThread
  public ResultSMSFragment_ViewBinding(final ResultSMSFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source; the description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.btn_resultSMS_save, "field 'btnSave' and method 'onBtnSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btn_resultSMS_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a rapid double tap
    // calls onBtnSaveClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSaveClick();
      }
    });
    // Each remaining view is found and cast in one step; a missing id or a wrong view class throws
    // at bind time.
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_resultSMS_result, "field 'tvResult'", TextView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_SDT, "field 'edtPhone'", EditText.class);
    target.edtStatus = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_status, "field 'edtStatus'", EditText.class);
    target.edtReward = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_reward, "field 'edtReward'", EditText.class);
    target.edtReward1 = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_reward1, "field 'edtReward1'", EditText.class);
    target.edtSms1 = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_resultSMS1, "field 'edtSms1'", EditText.class);
    target.edtTu1 = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_resultTU1, "field 'edtTu1'", EditText.class);
    target.edtReason1 = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_reason1, "field 'edtReason1'", EditText.class);
    target.edtPhone2 = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_phone2, "field 'edtPhone2'", EditText.class);
    target.edtReward2 = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_reward2, "field 'edtReward2'", EditText.class);
    target.edtSms2 = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_resultSMS2, "field 'edtSms2'", EditText.class);
    target.edtTu2 = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_resultTU2, "field 'edtTu2'", EditText.class);
    target.edtReason2 = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_reason2, "field 'edtReason2'", EditText.class);
    target.edtDate = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_date, "field 'edtDate'", EditText.class);
    target.edtGinvNo = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_ginvNo, "field 'edtGinvNo'", EditText.class);
    target.edtInvCode = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_invCode, "field 'edtInvCode'", EditText.class);
    target.edtInvNo = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_result_invNo, "field 'edtInvNo'", EditText.class);
    target.edtSumInv = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_sumInv, "field 'edtSumInv'", EditText.class);
    target.spinnerDisplay = Utils.findRequiredViewAsType(source, R.id.spinner_resultSMS_display, "field 'spinnerDisplay'", AppCompatSpinner.class);
  }

  @Override
  public void unbind() {
    ResultSMSFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment object lives on.
    target.btnSave = null;
    target.tvResult = null;
    target.edtPhone = null;
    target.edtStatus = null;
    target.edtReward = null;
    target.edtReward1 = null;
    target.edtSms1 = null;
    target.edtTu1 = null;
    target.edtReason1 = null;
    target.edtPhone2 = null;
    target.edtReward2 = null;
    target.edtSms2 = null;
    target.edtTu2 = null;
    target.edtReason2 = null;
    target.edtDate = null;
    target.edtGinvNo = null;
    target.edtInvCode = null;
    target.edtInvNo = null;
    target.edtSumInv = null;
    target.spinnerDisplay = null;

    // Removes the listener so the button no longer holds a reference back to the fragment.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
