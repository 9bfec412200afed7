/*
 * Shows one display program's details (its description, its registration period and a
 * registered-versus-target count read from the local SQLite database) and lets the user pick an
 * old or new registration mode before moving on. The program object travels as JSON in the
 * fragment arguments so that it survives recreation. onCreateView adjusts MainActivity's toolbar
 * and bars, then initView binds the views and opens the database, which setData and
 * getNumerRegister need in that order. The count query runs again when the old mode is picked and
 * on save, where a nonzero count blocks the old mode. Navigation is handed to MainActivity.
 */
package com.evroro.apollomms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.OM_Display;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.dialog.WarnDialog;

public class ProgramInfoFragment extends Fragment {

    /**
     * Set directly by newInstance. When the system recreates the fragment this field is null, and
     * onCreate rebuilds it from the JSON argument.
     */
    private OM_Display om_display;
    public Button btnSave;
    public TextView tvProgram;
    public TextView tvNumber;
    public TextView tvTineRegister;
    public TextView tvStructure;
    public TextView tvListOld;
    public RadioButton rbtOld;
    public RadioButton rbtNew;

    private User user;
    /**
     * Opened in initView. getNumerRegister uses it, so initView must run before any count query.
     */
    private SQLiteDatabase database;

    public static ProgramInfoFragment newInstance(OM_Display om_display) {
        ProgramInfoFragment fragment = new ProgramInfoFragment();
        Bundle args = new Bundle();
        // The serialized copy goes in the arguments Bundle because the Bundle, not the field, is
        // what outlasts fragment recreation.
        args.putString("om_display", Utils.getGsonParser().toJson(om_display));
        fragment.setArguments(args);
        fragment.om_display = om_display;
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh instance from newInstance has the field set; after recreation it is null
        // and the argument is parsed instead.
        if (om_display == null) {
            om_display = Utils.getGsonParser().fromJson(getArguments().getString("om_display"), OM_Display.class);
        }
        // Required for onPrepareOptionsMenu to be called, so the shared menu items can be hidden.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_program_info, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Thông tin chương trình");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // initView must come first, because it binds the views and opens the database that setData
        // and getNumerRegister use.
        initView(view);
        setData();
        getNumerRegister();
        return view;
    }

    private void setData() {
        if (om_display != null) {
            tvProgram.setText(om_display.getDescr());
            try {
                // A failure in date conversion is only printed, leaving the period text unchanged
                // while the description is still shown.
                tvTineRegister.setText(Utils.convertDateString4(om_display.getRegStartDate())
                        + " - " + Utils.convertDateString4(om_display.getRegEndDate()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the registered count and, as a side effect, writes "registered / target" into
     * tvNumber. The display code is substituted into the SQL template as a quoted literal. If the
     * query fails, both counts stay 0, a toast shows the error message, the label reads "0 / 0"
     * and 0 is returned. Callers then treat the program as having no registrations.
     */
    private int getNumerRegister() {
        Cursor cursor;
        int regis = 0, target = 0;
        try {
            this.database.beginTransaction();
            // Quotes in the code are doubled so it stays a single SQL string literal
            String sql = getString(R.string.GetNumberRegister)
                    .replace("@DisplayCode", "'" + String.valueOf(this.om_display.getDisplayCode()).replace("'", "''") + "'");
            cursor = this.database.rawQuery(sql, null);
            // Each row overwrites both values, so only the last row counts; with no rows both stay
            // 0.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                target = cursor.getInt(cursor.getColumnIndex("Target"));
                regis = cursor.getInt(cursor.getColumnIndex("Regis"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1,
                    ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            this.database.endTransaction();
            // This runs even after an exception, so the label is always refreshed. For Regis 3 and
            // Target 10 it shows "3 / 10" and the method returns 3.
            this.tvNumber.setText(regis +" / "+target);
        }
        return regis;
    }

    /**
     * Passes the current program to MainActivity, which handles the navigation.
     */
    void onTVStrutureClick() {
        ((MainActivity) getActivity()).onProgramDisplaySelected(om_display);
    }

    /**
     * Hands the same program to MainActivity to show its already registered customers.
     */
    void onTVListOldClick() {
        ((MainActivity) getActivity()).onCustomerRegisteredSelected(om_display);
    }

    /**
     * There are three outcomes. If no mode is chosen, a warning is shown. If the old mode is
     * chosen and at least one registration exists, a warning is shown. Otherwise MainActivity
     * opens registration, with the flag true for the new mode and false for the old one.
     */
    void onBtnSaveClick() {
        if (!rbtNew.isChecked() && !rbtOld.isChecked()) {
            WarnDialog.newInstance("Thông báo",
                    "Mời chọn phương thức đăng kí", new PopupInterface() {
                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void warnDialog() {

                        }
                    }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        } else {
            // Re-runs the count query rather than reusing the label, so the decision uses the
            // database's current count; this also refreshes tvNumber.
            if (rbtOld.isChecked() && getNumerRegister() > 0) {
                WarnDialog.newInstance("Thông báo",
                        "Chỉ áp dụng khi chưa có KH nào đăng ký", new PopupInterface() {
                            @Override
                            public void yesOption() {

                            }

                            @Override
                            public void noOption() {

                            }

                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void warnDialog() {

                            }
                        }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
            } else {
                ((MainActivity) getActivity()).onProgramRegisterSelected(om_display,
                        rbtOld.isChecked() ? false : true);

            }
        }
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        // The database handle is kept in the field for every later count query in this fragment.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        // Warns as soon as the old mode is picked while registrations exist, but leaves the button
        // checked; onBtnSaveClick repeats the check before going on.
        rbtOld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (getNumerRegister() > 0) {
                        WarnDialog.newInstance("Thông báo",
                                "Chỉ áp dụng khi chưa có KH nào đăng ký", new PopupInterface() {
                                    @Override
                                    public void yesOption() {

                                    }

                                    @Override
                                    public void noOption() {

                                    }

                                    @Override
                                    public void successDialog() {

                                    }

                                    @Override
                                    public void warnDialog() {

                                    }
                                }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                    }
                }

            }
        });
    }

    /**
     * Hides the activity's shared menu items that this screen does not use.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
