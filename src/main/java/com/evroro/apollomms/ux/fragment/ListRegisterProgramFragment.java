/*
 * Lets the salesman pick the customers to register in one display programme. onCreateView reads
 * the programme's target and its count of registrations so far into regis and target, shows them
 * as "regis / target", loads the candidate customers into list, and hands that list to a
 * ListRegisterProgramAdapter. When a row asks to change its level, a ChooseLevelFragment opens,
 * and the level picked is written into that row's CustomerRegister. The next button reads the
 * checked flags and level codes from those same objects, checks them against the remaining quota,
 * and only then passes the checked customers to MainActivity.onConfirmRegisterSelected.
 */
package com.evroro.apollomms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.entities.CustomerRegister;
import com.evroro.apollomms.entities.DisplayProgram;
import com.evroro.apollomms.entities.OM_Display;
import com.evroro.apollomms.interfaces.CustomerInterface1;
import com.evroro.apollomms.interfaces.LevelInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ListRegisterProgramAdapter;
import com.evroro.apollomms.ux.dialog.WarnDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Registering customers in a programme: the salesman's customers not yet registered, checked and given a level
 * (ChooseLevelFragment), go to ConfirmRegisterProgramFragment within the salesman's target. The old list
 * (isNew false) starts with the customers registered in the programme group's earlier programmes checked.
 */
public class ListRegisterProgramFragment extends Fragment {

    private OM_Display om_display;
    private boolean isNew;
    private SQLiteDatabase database;
    private ListRegisterProgramAdapter adapter;
    /**
     * The adapter is given this same instance, so loadCustomer clears and refills it rather than
     * replacing it.
     */
    private List<CustomerRegister> list = new ArrayList<>();
    /**
     * Both values stay 0 when the count query returns no row or fails. Then any selection exceeds
     * the target, since for example 0 + 1 > 0.
     */
    private int regis = 0, target = 0;

    public static ListRegisterProgramFragment newInstance(OM_Display om_display, boolean isNew) {
        ListRegisterProgramFragment fragment = new ListRegisterProgramFragment();
        Bundle args = new Bundle();
        args.putString("om_display", Utils.getGsonParser().toJson(om_display));
        args.putBoolean("isNew", isNew);
        fragment.setArguments(args);
        fragment.om_display = om_display;
        fragment.isNew = isNew;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both om_display and isNew are restored from the arguments only after a recreation, when
        // the field set by newInstance is null.
        if (om_display == null) {
            om_display = Utils.getGsonParser().fromJson(getArguments().getString("om_display"), OM_Display.class);
            isNew = getArguments().getBoolean("isNew");
        }
        // Without this call onPrepareOptionsMenu would not run, and the activity's toolbar items
        // would stay visible.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_register_program, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chọn khách hàng đăng ký");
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
        // The database must be opened before getNumberRegister and loadCustomer, because both use
        // this field.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        ((TextView) view.findViewById(R.id.tv_program)).setText(om_display.getDescr());
        // Has to run before the counter text is built on the next line, because it is what fills
        // regis and target.
        getNumberRegister();
        ((TextView) view.findViewById(R.id.tv_number)).setText(regis + " / " + target);
        loadCustomer();
        RecyclerView rcvCustomer = (RecyclerView) view.findViewById(R.id.recycleview_customer);
        rcvCustomer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new ListRegisterProgramAdapter(getActivity(), list, true, new CustomerInterface1() {
            @Override
            public void onCustomerSelected(Customer customer) {

            }

            @Override
            public void onCheckinCustomerSelected(CustomerDisplay customer) {

            }

            @Override
            public void onDeleted(CustomerRegister customer) {

            }

            @Override
            public void onChangeLevel(final CustomerRegister customerRegister) {
                // customerRegister is final, so the callback updates the very object shown in the
                // row. setLevel stores the description that is displayed, and setDisplayBreakCode
                // stores the code that onBtnNextClick checks for null.
                ChooseLevelFragment.newInstance(customerRegister, new LevelInterface() {
                    @Override
                    public void onLevel(DisplayProgram displayProgram) {
                        customerRegister.setLevel(displayProgram.getDescr());
                        customerRegister.setDisplayBreakCode(displayProgram.getDisplayBreakCode());
                        adapter.notifyDataSetChanged();
                    }
                }).show(getFragmentManager(), ChooseLevelFragment.class.getSimpleName());
            }
        });
        rcvCustomer.setAdapter(adapter);
        view.findViewById(R.id.btn_next).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBtnNextClick();
            }
        });
        return view;
    }

    /**
     * Each row overwrites target and regis, so if the query returns several rows the last one
     * wins.
     */
    private void getNumberRegister() {
        try {
            database.beginTransaction();
            String sql = getString(R.string.GetNumberRegister)
                    .replace("@DisplayCode", "'" + String.valueOf(om_display.getDisplayCode()).replace("'", "''") + "'");
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                target = cursor.getInt(cursor.getColumnIndex("Target"));
                regis = cursor.getInt(cursor.getColumnIndex("Regis"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Each candidate starts with the placeholder level label. Its boolean argument is true only
     * when the list is not new (isNew false) and the row's IsOld is 1, so a new list starts with
     * every row unchecked. Errors are shown in a toast and leave whatever rows were read.
     */
    private void loadCustomer() {
        list.clear();
        try {
            database.beginTransaction();
            String sql = getString(R.string.GetListCustomerRegister)
                    .replace("@DisplayCode", "'" + String.valueOf(om_display.getDisplayCode()).replace("'", "''") + "'");
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                list.add(new CustomerRegister(
                        om_display.getDisplayCode(),
                        null,
                        cursor.getString(cursor.getColumnIndex("Code")),
                        cursor.getString(cursor.getColumnIndex("CustName")),
                        cursor.getString(cursor.getColumnIndex("Addr")),
                        cursor.getString(cursor.getColumnIndex("Phone")),
                        cursor.getString(cursor.getColumnIndex("CpnyCode")),
                        cursor.getString(cursor.getColumnIndex("Salesman")),
                        "Chọn mức",
                        !isNew && cursor.getInt(cursor.getColumnIndex("IsOld")) == 1,
                        cursor.getString(cursor.getColumnIndex("Alias"))));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Collects the checked customers and keeps one message, in priority order: the first checked
     * customer without a level code, then an empty selection, then the quota. For example, with
     * regis 8, target 10 and three checked customers that all have levels, 8 + 3 > 10, so the
     * warning reports 2 places left. Math.max keeps the count at 0 when regis already exceeds
     * target, as with 12 and 10.
     */
    private void onBtnNextClick() {
        List<CustomerRegister> customerRegisters = new ArrayList<>();
        String message = "";
        for (CustomerRegister customerRegister : list) {
            if (customerRegister.isChecked()) {
                customerRegisters.add(customerRegister);
                // Testing for an empty message first means only the first customer missing a level
                // is named.
                if (message.equals("") && customerRegister.getDisplayBreakCode() == null) {
                    message = "Mời chọn mức cho khách hàng " + customerRegister.getCode();
                }
            }
        }
        if (customerRegisters.isEmpty()) {
            message = "Mời chọn khách hàng đăng ký";
        } else if (message.equals("") && regis + customerRegisters.size() > target) {
            message = "Vượt chỉ tiêu đăng ký: còn " + Math.max(target - regis, 0) + " khách hàng";
        }
        // Any message shows a WarnDialog whose callbacks do nothing, and the screen stays as it
        // is. Navigation happens only when no message was set.
        if (!message.equals("")) {
            WarnDialog.newInstance("Thông báo", message, new PopupInterface() {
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
            ((MainActivity) getActivity()).onConfirmRegisterSelected(om_display, customerRegisters);
        }
    }

    /**
     * Hides the six toolbar items, which do not apply on this screen.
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
