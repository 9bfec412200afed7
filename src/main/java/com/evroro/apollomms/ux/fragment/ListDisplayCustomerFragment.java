/*
 * Shows a paged, searchable list of customers for one display program and lets the user start or
 * resume display work for one of them. onCreateView sets up the shared MainActivity toolbar, then
 * reads the saved session from the local SQLite database, loads today's display programs into one
 * spinner and three status filters into the other, and wires up the search box. Each display
 * selection, and each real change of filter, calls loadCustomer. It re-queries the customers,
 * updates the visited/total counter and hands the rows to setCustomer. setCustomer shows 20 rows
 * at a time, opens dialogs on check-in, and may route MainActivity to the next step of a saved
 * session.
 */
package com.evroro.apollomms.ux.fragment;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.entities.OM_Display;
import com.evroro.apollomms.entities.SalesRoute;
import com.evroro.apollomms.entities.SaveData;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.CustomerInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.CustomerAdapter;
import com.evroro.apollomms.ux.dialog.CustomerInfoCheckinDialog;
import com.evroro.apollomms.ux.dialog.WarnDialog;

import java.util.ArrayList;
import java.util.List;

public class ListDisplayCustomerFragment extends Fragment implements View.OnClickListener {

    private AppCompatSpinner spinnerTuyen;
    private RecyclerView recyclerViewCustomer;
    private AppCompatSpinner spinnerDisplayTracking;
    private TextView tvTotalMark;
    private TextInputLayout customerInput;
    private ImageView icClear;
    private SQLiteDatabase database;
    /**
     * Rows for the current display and status filter. loadCustomer rebuilds this list in place;
     * search results are derived from it but never stored back into it.
     */
    private List<CustomerDisplay> list;
    private User user;
    private ArrayAdapter<SalesRoute> adapterTuyen;
    private ArrayAdapter<OM_Display> adapterDT;
    /**
     * The rows the adapter currently holds. It is either a copy of the first 20 entries of
     * listDisplay or, when listDisplay has 20 or fewer, that same list object.
     */
    private List<CustomerDisplay> listFilter;
    private CustomerAdapter adapter;
    /**
     * The list setCustomer was last given (the full list or a search result). The scroll pager
     * appends from it into listFilter.
     */
    private List<CustomerDisplay> listDisplay;
    private NestedScrollView nestScrollview;
    private ProgressDialog progressDialog;
    /**
     * Customer the fragment was opened for, or null. When set, every reload narrows to its code
     * through searchString1, and its display code is preselected when there is no saved session.
     */
    private CustomerDisplay customerDisplay;
    /**
     * Last row of the SaveValue table, or null when that table is empty. It drives display
     * preselection and the session resume in setCustomer.
     */
    private SaveData saveData;
    /**
     * Current status filter. loadCustomer compares its route ID: "0" means all, "1" means Status
     * True, "2" means Status False.
     */
    private SalesRoute selectedStatus;
    private OM_Display selectedDisplay;

    /**
     * Stores the customer both as JSON in the arguments and directly in the field. The field
     * serves this instance, and the JSON lets onCreate rebuild the field when the fragment is
     * recreated with it unset.
     */
    public static ListDisplayCustomerFragment newInstance(CustomerDisplay customerDisplay) {
        ListDisplayCustomerFragment fragment = new ListDisplayCustomerFragment();
        Bundle args = new Bundle();
        args.putString("customerDisplay", Utils.getGsonParser().toJson(customerDisplay));
        fragment.setArguments(args);
        fragment.customerDisplay = customerDisplay;
        return fragment;
    }

    /**
     * Leaves the "customerDisplay" argument absent; this is the case where the fragment opens
     * without a preselected customer.
     */
    public static ListDisplayCustomerFragment newInstance() {
        ListDisplayCustomerFragment fragment = new ListDisplayCustomerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parses the argument only when newInstance did not already set the field, as after
        // recreation.
        if (customerDisplay == null) {
            customerDisplay = Utils.getGsonParser().fromJson(getArguments().getString("customerDisplay"), CustomerDisplay.class);
        }
        // Needed so that onPrepareOptionsMenu is called and can hide the inherited toolbar items.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        // One progress dialog, created without cancel, reused by both search methods.
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reconfigures the shared MainActivity chrome for this screen: it shows the title and
        // toolbar, hides the home icon, step, info and bottom bar, and sends the back button to
        // the activity's back handling.
        View view = inflater.inflate(R.layout.fragment_list_display_customer, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chấm trưng bày");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View clickedView) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // Order matters. initView opens the database and creates list, which every later step
        // uses. createSessionNbr must fill saveData before loadOM_Display preselects a display
        // from it. eventSearch runs last, so the text set inside initView never reaches the
        // watcher.
        initView(view);
        createSessionNbr();
        loadOM_Display();
        loadRoute();
        eventSearch();
        return view;
    }

    private void eventSearch() {
        EditText editText = customerInput.getEditText();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query restores the full list instead of filtering it.
                    if (!editText.getText().toString().equalsIgnoreCase("")) {
                        searchString(editText.getText().toString());
                    } else {
                        setCustomer(list);
                    }
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the text, by typing or through the clear icon, hides the icon and
                // restores the full list at once. Non-empty text only shows the icon; filtering
                // waits for the search action.
                if (charSequence.toString().equalsIgnoreCase("")) {
                    setVisibleImageClearText(true);
                    setCustomer(list);
                } else {
                    setVisibleImageClearText(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Substring search. It strips accents from the query with Utils.unAccent, then keeps every
     * customer whose alias contains the query, ignoring case. For example, "an" matches aliases
     * "ANNA" and "HAN". The result passes through setCustomer, so paging restarts at 20 rows, and
     * the keyboard is hidden afterwards.
     */
    private void searchString(String code) {
        Log.d("odayne", "searchString :" + code);
        progressDialog.show();
        code = Utils.unAccent(code);
        List<CustomerDisplay> listTemp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CustomerDisplay ptr = list.get(i);
            String alias = ptr.getAlias();
            // Only the query is unaccented; the alias is compared exactly as stored, apart from
            // case.
            if (alias.toUpperCase().contains(code.toUpperCase())) {
                listTemp.add(ptr);
            }
        }
        Log.d("odayne", "searchString :" + listTemp.size() + " list :" + list.size());
        progressDialog.cancel();
        setCustomer(listTemp);
        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
    }

    /**
     * Exact code lookup, ignoring case. It stops at the first match, so the result holds at most
     * one customer, and an unknown code yields an empty list.
     */
    private void searchString1(String code) {
        progressDialog.show();
        Log.d("odayne", "searchString1: " + code);
        code = Utils.unAccent(code);
        List<CustomerDisplay> listTemp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CustomerDisplay ptr = list.get(i);
            String mCode = ptr.getCode();
            if (mCode.equalsIgnoreCase(code)) {
                listTemp.add(ptr);
                break;
            }
        }
        Log.d("odayne", "searchString1: " + listTemp.size() + " list:" + list.size());
        progressDialog.cancel();
        setCustomer(listTemp);
        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
    }


    /**
     * Builds the three status filter options for spinnerTuyen. loadCustomer compares the IDs "0",
     * "1" and "2", so changing them needs matching changes there.
     */
    private void loadRoute() {
        List<SalesRoute> salesRoutes = new ArrayList<>();
        SalesRoute SalesRouteAll = new SalesRoute();
        SalesRouteAll.setRouteID("0");
        SalesRouteAll.setRouteName("Tất cả");

        SalesRoute SalesRouteOne = new SalesRoute();
        SalesRouteOne.setRouteID("1");
        SalesRouteOne.setRouteName("Đã chấm TB");

        SalesRoute SalesRouteTwo = new SalesRoute();
        SalesRouteTwo.setRouteID("2");
        SalesRouteTwo.setRouteName("Chưa chấm TB");

        salesRoutes.add(SalesRouteAll);
        salesRoutes.add(SalesRouteOne);
        salesRoutes.add(SalesRouteTwo);
        setRoute(salesRoutes);
    }

    /**
     * Reads the SaveValue table into saveData. Each row overwrites the previous one, so the last
     * row wins and no rows leave saveData null. A failure shows a toast, and finally always ends
     * the transaction.
     */
    private void createSessionNbr() {
        try {
            database.beginTransaction();
            String sql = "SELECT * FROM SaveValue";
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                saveData = new SaveData(cursor.getString(cursor.getColumnIndex("SessionNbr")),
                        cursor.getString(cursor.getColumnIndex("CustCode")), cursor.getString(cursor.getColumnIndex("CpnyCode")),
                        cursor.getString(cursor.getColumnIndex("UserCode")), cursor.getString(cursor.getColumnIndex("SessionTime")),
                        cursor.getString(cursor.getColumnIndex("DisplayCode")), cursor.getString(cursor.getColumnIndex("DisplayBreakCode")));
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Attaches the options and records the first one as selectedStatus before the listener is
     * attached.
     */
    private void setRoute(List<SalesRoute> list) {
        try {
            adapterTuyen = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, list);
            spinnerTuyen.setAdapter(adapterTuyen);
            spinnerTuyen.setSelection(0);
            selectedStatus = list.get(0);
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        }
        spinnerTuyen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SalesRoute selectedItem = (SalesRoute) adapterView.getItemAtPosition(i);
                // This compares object references. The selection the spinner reports for the
                // preset first item is the same object as selectedStatus, so it causes no reload;
                // only a real change of filter reloads.
                if (selectedItem != selectedStatus) {
                    selectedStatus = selectedItem;
                    loadCustomer();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void loadOM_Display() {
        List<OM_Display> om_displayList = new ArrayList<OM_Display>();
        try {
            database.beginTransaction();
            // "@Date" in the query resource is replaced by the current day wrapped in single
            // quotes.
            String sql1 = getString(R.string.GetTableOM_Display1).replace("@Date", "'" + Utils.getCurrentDay() + "'");
            Cursor cursor = database.rawQuery(sql1, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                OM_Display om_display = new OM_Display(cursor.getString(cursor.getColumnIndex("DisplayCode")),
                        cursor.getString(cursor.getColumnIndex("CpnyCode")), cursor.getString(cursor.getColumnIndex("Descr")),
                        cursor.getString(cursor.getColumnIndex("SchemaNbr")));
                om_displayList.add(om_display);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // Fills the spinner only when at least one row was read. On an empty result or a
            // failure, no adapter or listener is attached and selectedDisplay stays null, so
            // loadCustomer returns before querying.
            if (om_displayList.size() > 0) {
                setOM_Display(om_displayList);
            }
        }
    }

    /**
     * Preselection order: first the saved session's display code, otherwise the passed customer's
     * display code, otherwise the first item.
     */
    private void setOM_Display(List<OM_Display> list) {
        try {
            adapterDT = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, list);
            spinnerDisplayTracking.setAdapter(adapterDT);
            // If no code matches, the loop ends without selecting anything, and selectedDisplay
            // stays null until the spinner reports a selection.
            if (saveData != null) {
                for (int i = 0; i < list.size(); i++) {
                    OM_Display displayPtr = list.get(i);
                    if (displayPtr.getDisplayCode().equalsIgnoreCase(saveData.getDisplayCode())) {
                        spinnerDisplayTracking.setSelection(i);
                        selectedDisplay = list.get(i);
                        break;
                    }
                }
            } else {
                if (customerDisplay != null) {
                    for (int i = 0; i < list.size(); i++) {
                        OM_Display displayPtr = list.get(i);
                        if (displayPtr.getDisplayCode().equalsIgnoreCase(customerDisplay.getDisplayCode())) {
                            spinnerDisplayTracking.setSelection(i);
                            selectedDisplay = list.get(i);
                            break;
                        }
                    }
                } else {
                    spinnerDisplayTracking.setSelection(0);
                    selectedDisplay = list.get(0);
                }
            }

        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        }
        // Unlike the status spinner, this listener reloads on every selection the spinner reports,
        // including its initial one, and that reload produces the first customer list.
        spinnerDisplayTracking.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDisplay = (OM_Display) parent.getItemAtPosition(position);
                loadCustomer();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * Paging starts with at most 20 rows. Longer lists are copied, so the scroll pager can append
     * to listFilter without touching listDisplay; for example, 45 rows show 20 and leave 25 for
     * the pager. With 20 or fewer rows both fields name the same list, and the pager never appends
     * because their sizes are equal.
     */
    private void setCustomer(List<CustomerDisplay> list) {
        listDisplay = list;
        if (list.size() > 20) {
            listFilter = new ArrayList<>(listDisplay.subList(0, 20));
        } else {
            listFilter = listDisplay;
        }
        // A new adapter is built on each call; the pager's notifyDataSetChanged goes to whichever
        // adapter this field holds at that time.
        adapter = new CustomerAdapter(getActivity(), listFilter, new CustomerInterface() {
            @Override
            public void onCustomerSelected(Customer customer) {

            }

            @Override
            public void onCheckinCustomerSelected(CustomerDisplay customerDisplay) {
                /**
                 * Nếu shop đã thực hiện chấm trưng bày rồi => không cho thay đổi.
                 */
                if (customerDisplay.getStatus().equalsIgnoreCase("True") && customerDisplay.getIsSync().equalsIgnoreCase("T")) {
                    WarnDialog.newInstance("Thông báo", "Khách hàng đã chấm trưng bày", new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void warnDialog() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }
                    }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                    return;
                }
                CustomerInfoCheckinDialog.newInstance(customerDisplay, new CustomerInterface() {
                    @Override
                    public void onCustomerSelected(Customer customer) {

                    }

                    @Override
                    public void onCheckinCustomerSelected(CustomerDisplay customerDisplay) {
                        ((MainActivity) getActivity()).onImageShopSelected(customerDisplay);
                    }

                    @Override
                    public void onDeleted(Customer customer) {
                    }
                }).show(getFragmentManager(), CustomerInfoCheckinDialog.class.getSimpleName());
            }

            @Override
            public void onDeleted(Customer customer) {

            }
        });
        recyclerViewCustomer.setAdapter(adapter);
        // Resumes a saved session. It finds the customer with saveData's CustCode in the full list
        // passed in, not just the shown page, and routes by CI, CO and IsDisplay. All three empty
        // goes to the shop image. Only CI set goes to the display image. CI and IsDisplay set with
        // CO empty goes to checkout. Any other combination, such as CO set, does nothing.
        if (saveData != null) {
            for (int i = 0; i < list.size(); i++) {
                CustomerDisplay customerTemp = list.get(i);
                if (customerTemp.getCode().equalsIgnoreCase(saveData.getCustCode())) {
                    if (customerTemp.getCI().equalsIgnoreCase("") && customerTemp.getCO().equalsIgnoreCase("") && customerTemp.getIsDisplay().equalsIgnoreCase("")) {
                        /* Lấy ảnh cửa hàng */
                        ((MainActivity) getActivity()).onImageShopSelected(customerTemp);
                    } else if (!customerTemp.getCI().equalsIgnoreCase("") && customerTemp.getCO().equalsIgnoreCase("") && customerTemp.getIsDisplay().equalsIgnoreCase("")) {
                        /* lấy ảnh trưng bày */
                        ((MainActivity) getActivity()).onDisplayImageSelected(customerTemp);
                    } else if (!customerTemp.getCI().equalsIgnoreCase("") && customerTemp.getCO().equalsIgnoreCase("") && !customerTemp.getIsDisplay().equalsIgnoreCase("")) {
                        /* checkout */
                        ((MainActivity) getActivity()).onCheckoutSelected(customerTemp);
                    }
                    break;
                }
            }
        }
    }

    private void loadCustomer() {
        Log.d("odayne", "loadCustomer: ");
        // The list is cleared before the null check and in place. Any adapter list that is this
        // same object is emptied too.
        list.clear();
        if (selectedDisplay == null || selectedStatus == null) {
            return;
        }
        int total = 0;
        int totalVisit = 0;
        try {
            database.beginTransaction();
            // "@VisitDate" becomes Utils.getMonth1() and "@DisplayCode" becomes the selected
            // display code.
            String sql = getString(R.string.GetListCustomer).replace("@VisitDate", Utils.getMonth1()).
                    replace("@DisplayCode", selectedDisplay.getDisplayCode());
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // total and totalVisit count every row, whatever the filter. For example, 10 rows
                // with 4 of Status True show "4/10" under any filter.
                total++;
                boolean status = false;

                // Filter rule: "0" keeps all rows, "1" keeps only Status True, and "2" keeps only
                // Status False. Status values other than True or False appear only under "0".
                if (selectedStatus.getRouteID().equalsIgnoreCase("0")) {
                    status = true;
                }
                if (cursor.getString(cursor.getColumnIndex("Status")).equalsIgnoreCase("True")) {
                    totalVisit++;
                }
                if (cursor.getString(cursor.getColumnIndex("Status")).equalsIgnoreCase("True") && selectedStatus.getRouteID().equalsIgnoreCase("1")) {
                    status = true;
                }
                if (cursor.getString(cursor.getColumnIndex("Status")).equalsIgnoreCase("False") && selectedStatus.getRouteID().equalsIgnoreCase("2")) {
                    status = true;
                }
                if (status) {
                    // CI and CO are passed as empty strings, not read from the query.
                    CustomerDisplay customerDisplay = new CustomerDisplay(cursor.getString(cursor.getColumnIndex("Code")),
                            cursor.getString(cursor.getColumnIndex("CustName")), cursor.getString(cursor.getColumnIndex("CpnyCode")),
                            cursor.getString(cursor.getColumnIndex("Phone")), cursor.getString(cursor.getColumnIndex("Addr1")), cursor.getString(cursor.getColumnIndex("Amount")),
                            cursor.getString(cursor.getColumnIndex("TotalQty")), cursor.getString(cursor.getColumnIndex("Qty")),
                            cursor.getString(cursor.getColumnIndex("Amt")), cursor.getString(cursor.getColumnIndex("DisplayBreakCode")),
                            cursor.getString(cursor.getColumnIndex("DisplayCode")), "", "", cursor.getString(cursor.getColumnIndex("IsDisplay")),
                            cursor.getString(cursor.getColumnIndex("IsClose")), cursor.getString(cursor.getColumnIndex("IsAmount")),
                            cursor.getString(cursor.getColumnIndex("Status")), cursor.getString(cursor.getColumnIndex("IsSync")), cursor.getString(cursor.getColumnIndex("Alias")));
                    list.add(customerDisplay);
                }
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // This runs in finally, so the counter and the list update even after a failed query,
            // showing whatever was read before the failure.
            tvTotalMark.setText(totalVisit + "/" + total);

            // When the fragment was opened for one customer, each reload narrows to that code
            // instead of showing the full list.
            if (customerDisplay != null) {
                searchString1(customerDisplay.getCode());
            } else {
                setCustomer(list);
            }
        }
    }

    /**
     * true hides the clear icon and false shows it.
     */
    private void setVisibleImageClearText(boolean isHide) {
        icClear.setVisibility(View.VISIBLE);
        if (isHide) {
            icClear.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        // Creates the lists and opens "dmsapollo.db" before anything else in onCreateView reads
        // them.
        ButterKnife.bind(this, view);
        list = new ArrayList<>();
        listDisplay = new ArrayList<>();
        //database
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        icClear = (ImageView) view.findViewById(R.id.ic_clear);
        setVisibleImageClearText(true);
        icClear.setOnClickListener(this);
        tvTotalMark = (TextView) view.findViewById(R.id.tv_totalMark);
        spinnerTuyen = (AppCompatSpinner) view.findViewById(R.id.spinner_tuyen);
        spinnerDisplayTracking = (AppCompatSpinner) view.findViewById(R.id.spinner_displayTracking);
        customerInput = (TextInputLayout) view.findViewById(R.id.customer_input);
        nestScrollview = (NestedScrollView) view.findViewById(R.id.nest_scrollview);
        recyclerViewCustomer = (RecyclerView) view.findViewById(R.id.recycleview_customer);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The RecyclerView sits inside a NestedScrollView. Auto-measure gives it its full content
        // height, and with nested scrolling off the outer view does the scrolling, which drives
        // the paging below.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewCustomer.setLayoutManager(linearLayoutManager);
        recyclerViewCustomer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCustomer.setHasFixedSize(true);
        recyclerViewCustomer.setNestedScrollingEnabled(false);
        nestScrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // diff is zero when the last child's bottom edge meets the visible bottom, that
                // is, when the view is scrolled to the end.
                View view = (View) nestScrollview.getChildAt(nestScrollview.getChildCount() - 1);
                int diff = (view.getBottom() - (nestScrollview.getHeight() + nestScrollview
                        .getScrollY()));
                if (diff == 0) {
                    // A zero delay still defers the append to a later pass of the main thread's
                    // message loop, outside the scroll callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listFilter != null && listDisplay != null) {
                                if (listFilter.size() < listDisplay.size()) {
                                    int i;
                                    int j;
                                    // Appends the next chunk of at most 20 rows. With 45 rows and
                                    // 20 shown it adds indices 20 to 39, and the next time 40 to
                                    // 44.
                                    if (listDisplay.size() - listFilter.size() >= 20) {
                                        j = listFilter.size();
                                        i = j + 20;
                                    } else {
                                        j = listFilter.size();
                                        i = j + (listDisplay.size() - listFilter.size());
                                    }
                                    for (int k = j; k < i; k++) {
                                        listFilter.add(listDisplay.get(k));
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }, 0);
                }
            }
        });
        // Prefills the search box with the customer's code. The watcher is not attached yet, so
        // the clear icon stays hidden.
        if (customerDisplay != null) {
            customerInput.getEditText().setText(customerDisplay.getCode());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the six toolbar items this screen does not use.
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_clear:
                // Emptying the text triggers the watcher, which hides the icon and restores the
                // full list.
                customerInput.getEditText().setText("");
        }
    }
}
