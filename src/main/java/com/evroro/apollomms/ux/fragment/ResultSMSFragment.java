/*
 * Shows the result details of one display-tracking entry for a customer drug store. newInstance
 * stores the customer and the entry as JSON arguments and also sets them on the fields directly.
 * onCreate restores them from the arguments only when the fields are null. onCreateView binds the
 * views, opens the database, adjusts MainActivity's toolbar and then fills a spinner with the
 * customer's tracking entries. Choosing an entry calls SetInfo, which shows pass or fail and fills
 * the edit fields from a reward query; the save button hands the original entry back to
 * MainActivity.
 */
package com.evroro.apollomms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.DrugStore;
import com.evroro.apollomms.entities.DrugStoreChild;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ResultSMSFragment extends Fragment {

    /**
     * Opened in initView and shared by GetListDisplayTracking and SetInfo, so initView must run
     * before either of them; each query runs inside its own transaction.
     */
    SQLiteDatabase tmpDB;
    private User user;
    private DrugStore customer;
    private DrugStoreChild displayTracking;
    /**
     * Position 0 is always the entry passed to newInstance and later positions are the customer's
     * other entries, so spinner positions index straight into this list.
     */
    private List<DrugStoreChild> lstDisplayTracking;
    private ArrayAdapter<DrugStoreChild> adapterDT;

    @BindView(R.id.btn_resultSMS_save)
    public Button btnSave;

    @BindView(R.id.tv_resultSMS_result)
    public TextView tvResult;

    @BindView(R.id.edt_resultSMS_SDT)
    public EditText edtPhone;
    @BindView(R.id.edt_resultSMS_status)
    public EditText edtStatus;
    @BindView(R.id.edt_resultSMS_reward)
    public EditText edtReward;
    @BindView(R.id.edt_resultSMS_reward1)
    public EditText edtReward1;
    @BindView(R.id.edt_resultSMS_resultSMS1)
    public EditText edtSms1;
    @BindView(R.id.edt_resultSMS_resultTU1)
    public EditText edtTu1;
    @BindView(R.id.edt_resultSMS_reason1)
    public EditText edtReason1;

    @BindView(R.id.edt_resultSMS_phone2)
    public EditText edtPhone2;
    @BindView(R.id.edt_resultSMS_reward2)
    public EditText edtReward2;
    @BindView(R.id.edt_resultSMS_resultSMS2)
    public EditText edtSms2;
    @BindView(R.id.edt_resultSMS_resultTU2)
    public EditText edtTu2;
    @BindView(R.id.edt_resultSMS_reason2)
    public EditText edtReason2;
    @BindView(R.id.edt_resultSMS_date)
    public EditText edtDate;
    @BindView(R.id.edt_resultSMS_ginvNo)
    public EditText edtGinvNo;
    @BindView(R.id.edt_resultSMS_invCode)
    public EditText edtInvCode;
    @BindView(R.id.edt_resultSMS_result_invNo)
    public EditText edtInvNo;
    @BindView(R.id.edt_resultSMS_sumInv)
    public EditText edtSumInv;

    @BindView(R.id.spinner_resultSMS_display)
    public AppCompatSpinner spinnerDisplay;

    public static ResultSMSFragment newInstance(DrugStore customer, DrugStoreChild displayTracking) {
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        args.putString("displayTracking", Utils.getGsonParser().toJson(displayTracking));
        ResultSMSFragment fragment = new ResultSMSFragment();
        fragment.setArguments(args);
        // Setting the fields directly lets onCreate skip JSON parsing on first creation; after the
        // system recreates the fragment these fields are null and the arguments are used instead.
        fragment.customer = customer;
        fragment.displayTracking = displayTracking;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (customer == null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), DrugStore.class);
            displayTracking = Utils.getGsonParser().fromJson(getArguments().getString("displayTracking"), DrugStoreChild.class);
        }
        // Required for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_result_s_m_s, container, false);
        // initView must come before GetListDisplayTracking because it binds spinnerDisplay and
        // opens tmpDB, which the loader uses.
        initView(view);
        actionBar(view);
        GetListDisplayTracking();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Passes the entry given to newInstance, not the entry currently selected in the spinner.
     */
    @OnClick(R.id.btn_resultSMS_save)
    void onBtnSaveClick() {
        ((MainActivity) getActivity()).onReportDrugStoreDetail(displayTracking);
    }

    /**
     * Reconfigures the shared MainActivity chrome for a detail screen: it shows the toolbar and
     * back navigation, and hides the home icon, info view, bottom bar and step view.
     */
    private void actionBar(View view) {
        ((MainActivity) getActivity()).txtTitle.setText("Chi tiết");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null for an id the menu lacks, so the activity's menu must define each
        // of these items or this method throws.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        user = SettingsMy.getActiveUser(getActivity());
        tmpDB = Database.initDatabase(getActivity(), "dmsapollo.db");
    }

    /**
     * Doubles every single quote so the value can sit inside a quoted SQL string literal, for
     * example A'B becomes A''B; a null input returns null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    //region Danh sach tracking
    void GetListDisplayTracking() {
        try {
            tmpDB.beginTransaction();
            lstDisplayTracking = new ArrayList<>();
            lstDisplayTracking.add(displayTracking);
            Cursor mCursor;
            // The query text comes from a string resource, and its @CustCode placeholder is
            // replaced by plain text substitution rather than a bound parameter.
            String sql = getString(R.string.GetListDisplayReportWithCustCode)
                    .replace("@CustCode", escapeSqlLiteral(customer.getCustCode()));
            mCursor = tmpDB.rawQuery(sql, null);

            for (int i = 0; i < mCursor.getCount(); i++) {
                mCursor.moveToPosition(i);

                // Rows whose DisplayCode matches the passed entry, ignoring case, add nothing,
                // because that entry already sits at position 0.
                if (mCursor.getString(mCursor.getColumnIndex("DisplayCode")).equalsIgnoreCase(displayTracking.getDisplayCode())){
                }else{
                    // A new child takes CustCode and CpnyCode from the passed entry and every
                    // other value from the current row.
                    DrugStoreChild child = new DrugStoreChild(
                            displayTracking.getCustCode(), displayTracking.getCpnyCode(),
                            mCursor.getString(mCursor.getColumnIndex("DisplayCode")),
                            mCursor.getString(mCursor.getColumnIndex("Descr")),
                            mCursor.getString(mCursor.getColumnIndex("Result")),
                            mCursor.getString(mCursor.getColumnIndex("DateCode")),
                            mCursor.getString(mCursor.getColumnIndex("Phone")),
                            mCursor.getString(mCursor.getColumnIndex("Status")),
                            mCursor.getString(mCursor.getColumnIndex("IsAmount")));

                    lstDisplayTracking.add(child);
                }
            }
            mCursor.close();

            tmpDB.setTransactionSuccessful();
        } catch (Exception e) {
            tmpDB.setTransactionSuccessful();
        } finally {
            // The spinner is set up in finally, so it shows at least the passed entry even when
            // the query fails.
            tmpDB.endTransaction();

            adapterDT = new ArrayAdapter<DrugStoreChild>(getActivity(), android.R.layout.simple_dropdown_item_1line);
            // ArrayAdapter labels each row with DrugStoreChild.toString().
            adapterDT.addAll(lstDisplayTracking);
            spinnerDisplay.setAdapter(adapterDT);
            // The spinner reports its initial selection once the adapter is set, so SetInfo first
            // runs for position 0, the passed entry.
            spinnerDisplay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    SetInfo(lstDisplayTracking.get(pos));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }
    //endregion

    //region set Info Display
    void SetInfo(DrugStoreChild child) {
        try {
            // Only a result equal to PASS, ignoring case, counts as a pass; any other value,
            // including null, shows the fail text in red.
            if ("PASS".equalsIgnoreCase(child.getResult())){
                tvResult.setText("Đạt");
                tvResult.setTextColor(getActivity().getResources().getColor(R.color.green500));
            }else {
                tvResult.setText("Rớt");
                tvResult.setTextColor(getActivity().getResources().getColor(R.color.red500));
            }

            tmpDB.beginTransaction();
            Cursor mCursor;
            // Two placeholders are substituted: @CustCode with the customer code and @SchemeID
            // with the selected entry's display code.
            String sql = getString(R.string.GetRewardTrackingInfoWithDisplayCode)
                    .replace("@CustCode", escapeSqlLiteral(customer.getCustCode()))
                    .replace("@SchemeID", escapeSqlLiteral(child.getDisplayCode()));
            mCursor = tmpDB.rawQuery(sql, null);

            // Each row overwrites the same fields, so the last row's values remain; if no rows
            // come back, the fields keep the values from the previous selection.
            for (int i = 0; i < mCursor.getCount(); i++) {
                mCursor.moveToPosition(i);

                // Status and Amt_Reward fill the summary fields; the two groups that follow hold
                // the first and second reward attempts.
                edtStatus.setText(mCursor.getString(mCursor.getColumnIndex("Status")));
                edtReward.setText(mCursor.getString(mCursor.getColumnIndex("Amt_Reward")));

                edtPhone.setText(mCursor.getString(mCursor.getColumnIndex("Phone_Reward")));
                edtReward1.setText(mCursor.getString(mCursor.getColumnIndex("Type_Reward")));
                edtSms1.setText(mCursor.getString(mCursor.getColumnIndex("SMS_01")));
                edtTu1.setText(mCursor.getString(mCursor.getColumnIndex("Topup_01")));
                edtReason1.setText(mCursor.getString(mCursor.getColumnIndex("Fail_01")));

                edtPhone2.setText(mCursor.getString(mCursor.getColumnIndex("Phone_Changed")));
                edtReward2.setText(mCursor.getString(mCursor.getColumnIndex("Type_Reward")));
                edtSms2.setText(mCursor.getString(mCursor.getColumnIndex("SMS_02")));
                edtTu2.setText(mCursor.getString(mCursor.getColumnIndex("Topup_02")));
                edtReason2.setText(mCursor.getString(mCursor.getColumnIndex("Fail_02")));

                // The invoice fields are also taken from the same reward row.
                edtDate.setText(mCursor.getString(mCursor.getColumnIndex("InvcDate")));
                edtGinvNo.setText(mCursor.getString(mCursor.getColumnIndex("InvcNbr")));
                edtInvCode.setText(mCursor.getString(mCursor.getColumnIndex("InvcCode")));
                edtInvNo.setText(mCursor.getString(mCursor.getColumnIndex("InvcNo")));
                edtSumInv.setText(mCursor.getString(mCursor.getColumnIndex("SumInvc")));
            }
            mCursor.close();

            tmpDB.setTransactionSuccessful();
        } catch (Exception e) {
            tmpDB.setTransactionSuccessful();
        } finally {
            tmpDB.endTransaction();
        }
    }
    //endregion
}
