/*
 * Shows a confirmation screen for the customers chosen for one display program, then saves those
 * registrations to the local SQLite database and starts a sync. The factory stores the program and
 * customer list as JSON arguments, so onCreate can rebuild them when the fields are empty.
 * onCreateView sets up the host activity's toolbar, binds views, fills the header and shows the
 * list 20 rows at a time, adding more each time the scroll view reaches its bottom. After the user
 * confirms, saveData writes sync rows. A setting read by isApproveRegCust then picks one of two
 * insert chains, and both chains end in createSyncData.
 */
package com.evroro.apollomms.ux.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.entities.CustomerRegister;
import com.evroro.apollomms.entities.OM_Display;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.CustomerInterface1;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.interfaces.SyncInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ListRegisterProgramAdapter;
import com.evroro.apollomms.ux.dialog.ProgressSyncDialog;
import com.evroro.apollomms.ux.dialog.YesNoDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ConfirmRegisterProgramFragment extends Fragment {
    public RecyclerView rcvCustomer;
    public Button btnRegister;
    public TextView tvProgram;
    public TextView tvNumber;
    /**
     * Opened in initView and shared by every query and insert method below, so initView must run
     * before any of them.
     */
    private SQLiteDatabase database;

    private User user;
    private OM_Display om_display;
    private List<CustomerRegister> customerRegisters;
    /**
     * listDisplay holds the full list to page through. listFilter holds the rows the adapter shows
     * so far, and the scroll handler grows it by up to 20 at a time.
     */
    private List<CustomerRegister> listDisplay;
    private List<CustomerRegister> listFilter;
    private ListRegisterProgramAdapter adapter;
    private NestedScrollView nestScrollview;

    /**
     * Sets the fields directly and also writes them to the arguments. The direct fields skip JSON
     * parsing for this instance. The arguments are what a recreated instance reads, because the
     * framework rebuilds fragments with the no-arg constructor and does not call this method.
     */
    public static ConfirmRegisterProgramFragment newInstance(OM_Display om_display, List<CustomerRegister> customerRegisters) {

        Bundle args = new Bundle();
        args.putString("om_display", Utils.getGsonParser().toJson(om_display));
        args.putString("customerRegisters", Utils.getGsonParser().toJson(customerRegisters));
        ConfirmRegisterProgramFragment fragment = new ConfirmRegisterProgramFragment();
        fragment.setArguments(args);
        fragment.om_display = om_display;
        fragment.customerRegisters = customerRegisters;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null program means the fields were not set by newInstance, so both objects are parsed
        // back from the JSON arguments.
        if (om_display == null) {
            om_display = Utils.getGsonParser().fromJson(getArguments().getString("om_display"), OM_Display.class);
            // The TypeToken keeps the generic element type, so Gson builds a List of
            // CustomerRegister rather than a list of generic maps.
            customerRegisters = Utils.getGsonParser().fromJson(getArguments().getString("customerRegisters"), new TypeToken<List<CustomerRegister>>() {}.getType());
        }
        // Needed so onPrepareOptionsMenu is called and can hide the activity's action items.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_register_program, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("X\u00e1c nh\u1eadn danh s\u00e1ch \u0111\u0103ng k\u00fd");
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

        // Order matters. initView binds the text views and opens the database, and setData's
        // getCount needs both. setCustomer also needs the recycler view to be bound and
        // configured.
        initView(view);
        setData();
        setCustomer(customerRegisters);
        return view;
    }

    private void setData() {
        // Shows the selected count against the target. For example, 5 customers and a target of 30
        // display as "5 / 30". The target is 0 when the query fails or returns no rows.
        tvNumber.setText(customerRegisters.size() + " / " + getCount());
        tvProgram.setText(om_display.getDescr());
    }

    /**
     * Fills the placeholders of a stored SQL string with quoted literals and doubles any single
     * quote, so O'Neil becomes 'O''Neil'. It reads every row, so the last row's Target column is
     * the value returned.
     */
    private int getCount() {
        int count = 0;
        try {
            database.beginTransaction();
            String sql = getString(R.string.GetCountTargetSalesman);
            sql = sql.replace("@DisplayCode", "'" + String.valueOf(om_display.getDisplayCode()).replace("'", "''") + "'");
            sql = sql.replace("@CpnyCode", "'" + String.valueOf(user.getCpnyCode()).replace("'", "''") + "'");
            sql = sql.replace("@SalesmanCode", "'" + String.valueOf(user.getUserCode()).replace("'", "''") + "'");
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                count = cursor.getInt(cursor.getColumnIndex("Target"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        return count;
    }

    private void setCustomer(List<CustomerRegister> listDisplay) {
        this.listDisplay = listDisplay;
        // A list longer than 20 has its first 20 rows copied into a new ArrayList, so the scroll
        // handler can append to it without changing the source. A list of 20 or fewer is shared
        // as-is, so listFilter.size() equals listDisplay.size() and the handler never appends.
        if (this.listDisplay.size() > 20)
            listFilter = new ArrayList<>(this.listDisplay.subList(0, 20));
        else
            listFilter = this.listDisplay;
        // All four callbacks are empty, so tapping rows on this screen triggers none of them.
        adapter = new ListRegisterProgramAdapter(getActivity(), listFilter, false, new CustomerInterface1() {
            @Override
            public void onCustomerSelected(Customer customer) {

            }

            @Override
            public void onCheckinCustomerSelected(CustomerDisplay customer) {

            }

            @Override
            public void onChangeLevel(CustomerRegister item) {

            }

            @Override
            public void onDeleted(CustomerRegister item) {

            }
        });
        rcvCustomer.setAdapter(adapter);
    }

    private void initView(View view) {
        listDisplay = new ArrayList<>();
        ButterKnife.bind(this, view);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        rcvCustomer.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        rcvCustomer.setLayoutManager(layoutManager);
        rcvCustomer.setItemAnimator(new DefaultItemAnimator());
        rcvCustomer.setHasFixedSize(true);

        //Scroll Listener
        nestScrollview = (NestedScrollView) view.findViewById(R.id.nest_scrollview);
        // Nested scrolling is turned off so the outer NestedScrollView does all the scrolling.
        // That makes its scroll events the only trigger for loading more rows.
        rcvCustomer.setNestedScrollingEnabled(false);
        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View view = nestScrollview.getChildAt(nestScrollview.getChildCount() - 1);
                // The distance between the bottom of the scroll view's last child and the bottom
                // of the visible area. A value of 0 means the user has scrolled to the very end.
                int diff = (view.getBottom() - (nestScrollview.getHeight() + nestScrollview.getScrollY()));
                if (diff == 0) {
                    Handler handler = new Handler();
                    // A zero delay still queues the list change for after the current scroll
                    // callback, instead of changing the adapter during it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listFilter.size() < listDisplay.size()) {
                                int start;
                                int finish;
                                // A page is up to 20 rows starting at the current size. For
                                // example, with 45 rows in all and 20 shown, 25 remain, so indices
                                // 20–39 are added. The next time 5 remain, finish = 5 + 40 = 45,
                                // and indices 40–44 are added.
                                if (listDisplay.size() - listFilter.size() >= 20) {
                                    start = listFilter.size();
                                    finish = start + 20;
                                } else {
                                    start = listFilter.size();
                                    finish = listDisplay.size() - listFilter.size() + start;
                                }
                                for (int i = start; i < finish; i++) {
                                    listFilter.add(listDisplay.get(i));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, 0);
                }
            }
        };
        nestScrollview.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
    }

    /**
     * Does nothing when no customers were passed in, so no confirmation dialog and no insert
     * happens for an empty list.
     */
    void onBtnRegisterClick() {
        if (!customerRegisters.isEmpty()) {
            showDialogConfirm();
        }
    }

    /**
     * Inserts one OM_DisplayCustSync row per customer, with IsSync "F" and Status "R". Company and
     * salesman come from the active user. The finally block runs even when an insert throws, so
     * the follow-up chain always runs after the toast.
     */
    private void saveData() {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < customerRegisters.size(); i++) {
                CustomerRegister customerRegister = customerRegisters.get(i);
                ContentValues values = new ContentValues();
                values.put("CpnyCode", user.getCpnyCode());
                values.put("CustCode", customerRegister.getCode());
                values.put("DisplayCode", customerRegister.getDisplayCode());
                values.put("DisplayBreakCode", customerRegister.getDisplayBreakCode());
                values.put("Budget", customerRegister.getBudget());
                values.put("RegisDate", Utils.getDay());
                values.put("SalesmanCode", user.getUserCode());
                values.put("SalesmanName", user.getName());
                values.put("IsSync", "F");
                values.put("Status", "R");
                database.insert("OM_DisplayCustSync", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // When the approval setting is false or can't be read, the chain is insertCust, then
            // insertListCustomerDisplayTracking, then createSyncData. Otherwise createSyncData
            // runs directly. Either way the screen ends at createSyncData.
            if (!isApproveRegCust()) {
                insertCust();
            } else {
                createSyncData();
            }
        }
    }

    /**
     * Adds one CustomerDisplayTracking row per customer, with Status "False", Unsuccess "0" and
     * the program's start and end dates. Exceptions are caught with no message, and createSyncData
     * still runs from finally.
     */
    private void insertListCustomerDisplayTracking() {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < customerRegisters.size(); i++) {
                CustomerRegister customerRegister = customerRegisters.get(i);
                ContentValues values = new ContentValues();
                values.put("CustCode", customerRegister.getCode());
                values.put("DisplayCode", customerRegister.getDisplayCode());
                values.put("Status", "False");
                values.put("FromDate", om_display.getDisplayStartDate());
                values.put("ToDate", om_display.getDisplayEndDate());
                values.put("Unsuccess", "0");
                database.insert("CustomerDisplayTracking", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            database.endTransaction();
            createSyncData();
        }
    }

    /**
     * Reads the stored setting query. The last row's VarBoolean decides the result, where 1 means
     * true. It returns false when there are no rows or the query throws.
     */
    private boolean isApproveRegCust() {
        boolean isApprove = false;
        try {
            database.beginTransaction();
            String sql = getString(R.string.GetApproveRegCust);
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                if (cursor.getInt(cursor.getColumnIndex("VarBoolean")) == 1)
                    isApprove = true;
                else isApprove = false;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        return isApprove;
    }

    /**
     * Unlike saveData, this takes CpnyCode from each customer entry rather than from the active
     * user. Its finally block always moves on to the tracking inserts, even after a failure.
     */
    private void insertCust() {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < customerRegisters.size(); i++) {
                CustomerRegister customerRegister = customerRegisters.get(i);
                ContentValues values = new ContentValues();
                values.put("CpnyCode", customerRegister.getCpnyCode());
                values.put("CustCode", customerRegister.getCode());
                values.put("DisplayCode", customerRegister.getDisplayCode());
                values.put("DisplayBreakCode", customerRegister.getDisplayBreakCode());
                values.put("Budget", customerRegister.getBudget());
                values.put("RegisDate", Utils.getDay());
                database.insert("OM_DisplayCust", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            insertListCustomerDisplayTracking();
        }

    }

    /**
     * Only the yes option acts, and it starts saveData. Dismissing the dialog or choosing no
     * leaves the database unchanged.
     */
    private void showDialogConfirm() {
        YesNoDialog.newInstance("Th\u00f4ng b\u00e1o"
                , "B\u1ea1n \u0111\u00e3 ch\u1eafc ch\u1eafn s\u1ebd v\u1ec1 danh s\u00e1ch n\u00e0y ch\u01b0a?",
                new PopupInterface() {

                    @Override
                    public void successDialog() {
                    }

                    @Override
                    public void warnDialog() {

                    }

                    @Override
                    public void yesOption() {
                        saveData();
                    }

                    @Override
                    public void noOption() {
                    }
                }, "Ch\u1eafc ch\u1eafn", "Ch\u01b0a").show(getFragmentManager(), YesNoDialog.class.getSimpleName());
    }

    /**
     * With a network connection, shows the sync progress dialog, and both success and failure
     * return to the home screen. Without one, it goes home at once, and the rows written with
     * IsSync "F" stay in the local database.
     */
    private void createSyncData() {
        if (Utils.checkNetwork(getActivity())) {
            ProgressSyncDialog.newInstance(false, "4", new SyncInterface() {
                @Override
                public void onSyncSuccess() {
                    ((MainActivity) getActivity()).onHomeSelected();
                }

                @Override
                public void onSyncFail() {
                    ((MainActivity) getActivity()).onHomeSelected();
                }
            }).show(getFragmentManager(), ProgressSyncDialog.class.getSimpleName());
        } else {
            ((MainActivity) getActivity()).onHomeSelected();
        }
    }

    /**
     * Hides these six activity action items while this screen is showing. This only happens
     * because onCreate called setHasOptionsMenu.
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
