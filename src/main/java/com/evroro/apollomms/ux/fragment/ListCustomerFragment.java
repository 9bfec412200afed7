/*
 * Shows the customers stored in the local SQLite database as a list that can be narrowed by
 * province, district and ward and searched by alias, and sends the host MainActivity to a visit
 * step for the customer held in the saved session. onCreateView runs initView, then
 * createSessionNbr, then loadCustomer, then eventSearch. initView opens the database and lists,
 * createSessionNbr fills saveData, and loadCustomer hands its rows to setCustomer, which both
 * pages the list and does the session routing. Three lists are shared: list holds every loaded
 * row, listDisplay the current result set, and listFilter the page the adapter shows, which the
 * scroll listener grows 20 rows at a time.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.AddressCode;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.entities.SaveData;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.AddressInterface;
import com.evroro.apollomms.interfaces.CustomerInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ListCustomerAdapter;
import com.evroro.apollomms.ux.dialog.CustomerInfoCheckinDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * A simple {@link Fragment} subclass. Use the {@link ListCustomerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ListCustomerFragment extends Fragment implements View.OnClickListener {

    /**
     * Sits inside the NestedScrollView with its own nested scrolling turned off, so paging is
     * driven by the scroll view, not by the RecyclerView.
     */
    private RecyclerView recyclerViewCustomer;
    /**
     * list is refilled only by loadCustomer, and search always runs over it; listDisplay is the
     * result set last passed to setCustomer; listFilter is the adapter's backing list and is
     * either a growing copy of the head of listDisplay or the very same object when 20 rows or
     * fewer.
     */
    private List<CustomerDisplay> list, listFilter, listDisplay;
    private SQLiteDatabase database;
    private TextInputLayout customerInput;
    private ImageView icClear;

    /**
     * An empty code means that address level is unset, and the district and ward pickers refuse to
     * open until the levels above them are set.
     */
    private String provinceCode = "", districtCode = "", wardCode = "", channelCode = "", code = "",
            provinceName = "", districtName = "", wardName = "";
    private ProgressDialog progressDialog;
    private ListCustomerAdapter adapter;

    // SAVE VALUE
    private SaveData saveData;

    // BUTTER KNIFE
    public TextView tvProvince, tvDistrict, tvWard, txtWarnProvince, txtWarnDistrict, txtWarnWard;
    /**
     * These public widgets are not assigned by findViewById in initView, so they must be filled in
     * by the ButterKnife.bind call there.
     */
    public Button btnAddNewCust, btnFilter, btnAll;

    // NEST SCROLLVIEW
    private NestedScrollView nestScrollview;

    // USER
    private User user;

    /**
     * The framework recreates fragments through this no-argument constructor, so all setup happens
     * in the lifecycle methods instead.
     */
    public ListCustomerFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ListCustomerFragment.
     */
    public static ListCustomerFragment newInstance() {
        // The arguments bundle is empty because the fragment reads its state from the database and
        // settings rather than from arguments.
        ListCustomerFragment fragment = new ListCustomerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onPrepareOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());

        progressDialog = Utils.generateProgressDialog(getActivity(), false);

    }

    /**
     * The host must be a MainActivity, since the toolbar, bars and back handler are set up through
     * casts of getActivity to that class.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_customer, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Danh Sách Khách Hàng");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onHomeSelected();
            }
        });
        // The order matters: initView creates the database handle and lists used by the next
        // calls, and createSessionNbr must fill saveData before loadCustomer reaches setCustomer,
        // or the session routing is skipped.
        initView(view);
        createSessionNbr();
        loadCustomer(true);
        eventSearch();
        return view;
    }

    /**
     * Searching runs against the already loaded list only, with no new query; the filter path in
     * loadCustomer is what applies the search text to a fresh query.
     */
    private void eventSearch() {
        EditText editText = customerInput.getEditText();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning true consumes it, while
                // other actions return false and fall back to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box, by typing or by the clear icon, hides the icon and restores
                // the full list; any other text shows the icon but does not search until the
                // search key is pressed.
                if (s.toString().equalsIgnoreCase("")) {
                    setVisibleImageClearText(true);
                    setCustomer(list);
                } else {
                    setVisibleImageClearText(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Adding a customer is delegated entirely to the host activity.
     */
    void onBtnAddNewCust() {
        ((MainActivity) getActivity()).onAddNewCust();
    }

    /**
     * Re-queries with the chosen province, district and ward and also keeps only rows whose alias
     * matches the current search text.
     */
    void onBtnFilter() {
        loadCustomer(false);
    }

    /**
     * Clears all three address levels and their labels, then reloads every customer; loading all
     * also empties the search box.
     */
    void onBtnAll() {
        // PROVINCE
        provinceCode = "";
        provinceName = "";
        tvProvince.setHint("Tỉnh/Thành");
        tvProvince.setText("");

        // DISTRICT
        districtCode = "";
        districtName = "";
        tvDistrict.setHint("Quận/Huyện");
        tvDistrict.setText("");

        // WARD
        wardCode = "";
        wardName = "";
        tvWard.setHint("Phường/Xã");
        tvWard.setText("");
        loadCustomer(true);
    }

    void onTvProvinceOnclick() {
        // Picks a province; choosing one resets district and ward, since a district or ward from
        // another province would no longer fit.
        ChooseAddressFragment.newInstance("CT", "", new AddressInterface() {
            @Override
            public void onAdress(AddressCode adressCode) {

                // PROVINCE
                provinceCode = adressCode.getCode();
                provinceName = adressCode.getDescr();
                tvProvince.setHint("");
                tvProvince.setText(adressCode.getDescr());

                // DISTRICT
                districtCode = "";
                districtName = "";
                tvDistrict.setHint("Quận/Huyện");
                tvDistrict.setText("");

                // WARD
                wardCode = "";
                wardName = "";
                tvWard.setHint("Phường/Xã");
                tvWard.setText("");

                if (adressCode != null) {
                    txtWarnProvince.setVisibility(View.GONE);
                }
                Utils.hideSoftKeyboard1(getActivity(), customerInput);
            }
        }).show(getFragmentManager(), ChooseAddressFragment.class.getSimpleName());
    }

    void onTvDistrictOnclick() {
        // A district can only be picked inside a chosen province, whose code is passed to the
        // picker; otherwise a toast asks for the province first.
        if (!provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("DT", provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode adressCode) {
                    // DISTRICT
                    districtCode = adressCode.getCode();
                    districtName = adressCode.getDescr();
                    tvDistrict.setHint("");
                    tvDistrict.setText(adressCode.getDescr());

                    // WARD
                    wardCode = "";
                    wardName = "";
                    tvWard.setHint("Phường/Xã");
                    tvWard.setText("");
                    if (adressCode != null) {
                        txtWarnDistrict.setVisibility(View.GONE);
                    }
                    Utils.hideSoftKeyboard1(getActivity(), customerInput);
                }
            }).show(getFragmentManager(), ChooseAddressFragment.class.getSimpleName());
        } else {
            MsgUtils.showToast(getActivity(), 1, "Vui lòng chọn Tỉnh/Thành phố trước.",
                    MsgUtils.ToastLength.SHORT);
        }
    }

    void onTvWWardOnclick() {
        // A ward needs both a district and a province, and both codes are passed to the picker.
        if (!districtCode.equalsIgnoreCase("") && !provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("WD", districtCode, provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode adressCode) {
                    // WARD
                    wardCode = adressCode.getCode();
                    wardName = adressCode.getDescr();
                    tvWard.setHint("");
                    tvWard.setText(adressCode.getDescr());
                    if (adressCode != null) {
                        txtWarnWard.setVisibility(View.GONE);
                    }
                    Utils.hideSoftKeyboard1(getActivity(), customerInput);
                }
            }).show(getFragmentManager(), ChooseAddressFragment.class.getSimpleName());
        } else {
            MsgUtils.showToast(getActivity(), 1, "Vui lòng chọn Quận/Huyện trước.",
                    MsgUtils.ToastLength.SHORT);
        }
    }

    /**
     * Builds a new result list without changing list, and setCustomer restarts paging from its
     * first 20 rows.
     */
    private void searchString(String search) {
        List<CustomerDisplay> listSearch = new ArrayList<>();
        // The search text is unaccented and both sides are upper-cased, so for example "hoa"
        // matches an alias containing "HOA"; the alias itself is compared as stored.
        String convert = Utils.unAccent(search);
        for (int i = 0; i < list.size(); i++) {
            CustomerDisplay customerDisplay = list.get(i);
            if (customerDisplay.getAlias().toUpperCase().contains(convert.toUpperCase())) {
                listSearch.add(customerDisplay);
            }
        }
        setCustomer(listSearch);
        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
    }

    /**
     * Reads every row of the SaveValue table; each row overwrites saveData, so the last row wins,
     * and with no rows saveData stays null and setCustomer skips routing.
     */
    private void createSessionNbr() {
        try {
            database.beginTransaction();
            Cursor cursor = database.rawQuery("SELECT * FROM SaveValue", null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                saveData = new SaveData(
                        cursor.getString(cursor.getColumnIndex("SessionNbr")),
                        cursor.getString(cursor.getColumnIndex("CustCode")),
                        cursor.getString(cursor.getColumnIndex("CpnyCode")),
                        cursor.getString(cursor.getColumnIndex("UserCode")),
                        cursor.getString(cursor.getColumnIndex("SessionTime")),
                        cursor.getString(cursor.getColumnIndex("DisplayCode")),
                        cursor.getString(cursor.getColumnIndex("DisplayBreakCode"))
                );
            }
            cursor.close();
            // Any exception, including a missing column, is shown as a long toast, and the finally
            // block still ends the transaction.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Makes l the current result set and builds a fresh adapter over its first page, so paging
     * restarts each time a list is shown.
     */
    private void setCustomer(List<CustomerDisplay> l) {
        listDisplay = l;
        // With more than 20 rows the page is a separate copy of the first 20, so the scroll
        // listener can append to it without changing listDisplay; with 20 or fewer the page is
        // listDisplay itself and the listener finds nothing more to add.
        if (listDisplay.size() > 20) {
            listFilter = new ArrayList<>(listDisplay.subList(0, 20));
        } else {
            listFilter = listDisplay;
        }

        // SET ADAPTER
        adapter = new ListCustomerAdapter(getActivity(), listFilter, new CustomerInterface() {
            @Override
            public void onCustomerSelected(Customer customer) {

            }

            @Override
            public void onCheckinCustomerSelected(CustomerDisplay customerDisplay) {
                CustomerInfoCheckinDialog.newInstance(customerDisplay, new CustomerInterface() {

                    @Override
                    public void onCustomerSelected(Customer customer) {

                    }

                    @Override
                    public void onCheckinCustomerSelected(CustomerDisplay customerDisplay) {
                        ((MainActivity) getActivity()).onSaleSelected(customerDisplay);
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

        // ONSHOW STEP HOME BY SESSIONNBR
        // Hinh Cong Ty
        if (saveData != null) {
            // This routing runs on every call, including after a search or clear, and scans the
            // whole list l, not just the visible page, for the customer code saved in the session.
            for (int i = 0; i < l.size(); i++) {
                CustomerDisplay customerDisplay = l.get(i);
                // The CI, CO and IsDisplay values choose the step: all empty opens the shop photo,
                // CI set with the other two empty opens the display photos, and CI and IsDisplay
                // set with CO empty opens checkout.
                if (customerDisplay.getCode().equalsIgnoreCase(saveData.getCustCode())) {
                    // CI = "" CO =""
                    if (customerDisplay.getCI().equalsIgnoreCase("") && customerDisplay.getCO().equalsIgnoreCase("") &&
                            customerDisplay.getIsDisplay().equalsIgnoreCase("")) {
                        // ShowCamera Shop
                        ((MainActivity) getActivity()).onImageShopSelected(customerDisplay);
                        break;
                    } else if (!customerDisplay.getCI().equalsIgnoreCase("") && customerDisplay.getCO().equalsIgnoreCase("") &&
                            customerDisplay.getIsDisplay().equalsIgnoreCase("")) {
                        // DL
                        ((MainActivity) getActivity()).onDisplayImageSelected(customerDisplay);
                        break;
                    } else if (!customerDisplay.getCI().equalsIgnoreCase("") && customerDisplay.getCO().equalsIgnoreCase("") &&
                            !customerDisplay.getIsDisplay().equalsIgnoreCase("")) {
                        // CO
                        ((MainActivity) getActivity()).onCheckoutSelected(customerDisplay);
                        break;
                    }
                    // Any other combination, such as CO already set, leaves the screen as is, and
                    // the scan stops at the first matching code either way.
                    break;
                }
            }
        }
    }

    /**
     * isAll true runs the all-customers query and clears the search box; false runs the filter
     * query, where each empty address code is sent as '%', and drops rows whose Alias does not
     * contain the unaccented search text.
     */
    private void loadCustomer(boolean isAll) {
        // Clearing list in place also empties any adapter page that is this same object, until
        // setCustomer rebuilds it at the end.
        list.clear();

        String sql = "";
        try {
            database.beginTransaction();
            Cursor cursor;
            if (isAll) {
                sql = getString(R.string.GetCustAll);
                customerInput.getEditText().setText("");
            } else {
                // quotes in codes are doubled so they stay inside the SQL literal
                sql = getString(R.string.GetCustFilter)
                        .replace("@Province", "'" + (provinceCode.equalsIgnoreCase("") ? "%" : provinceCode.replace("'", "''")) + "'")
                        .replace("@District", "'" + (districtCode.equalsIgnoreCase("") ? "%" : districtCode.replace("'", "''")) + "'")
                        .replace("@Ward", "'" + (wardCode.equalsIgnoreCase("") ? "%" : wardCode.replace("'", "''")) + "'");
            }
            cursor = database.rawQuery(sql, null);
            // An empty search text matches every row, because contains("") is always true.
            String search = customerInput.getEditText().getText().toString();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String alias = cursor.getString(cursor.getColumnIndex("Alias"));
                if (isAll) {
                    CustomerDisplay customerDisplay = new CustomerDisplay(
                            cursor.getString(cursor.getColumnIndex("Code")),
                            cursor.getString(cursor.getColumnIndex("CustName")),
                            cursor.getString(cursor.getColumnIndex("CpnyCode")),
                            cursor.getString(cursor.getColumnIndex("Phone")),
                            cursor.getString(cursor.getColumnIndex("Addr")),
                            cursor.getString(cursor.getColumnIndex("DisplayCode")),
                            cursor.getString(cursor.getColumnIndex("Alias"))
                    );
                    list.add(customerDisplay);
                } else {
                    if (alias.toUpperCase().contains(Utils.unAccent(search).toUpperCase())) {
                        CustomerDisplay customerDisplay = new CustomerDisplay(
                                cursor.getString(cursor.getColumnIndex("Code")),
                                cursor.getString(cursor.getColumnIndex("CustName")),
                                cursor.getString(cursor.getColumnIndex("CpnyCode")),
                                cursor.getString(cursor.getColumnIndex("Phone")),
                                cursor.getString(cursor.getColumnIndex("Addr")),
                                cursor.getString(cursor.getColumnIndex("DisplayCode")),
                                cursor.getString(cursor.getColumnIndex("Alias"))
                        );
                        list.add(customerDisplay);
                    }
                }
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // Runs in finally, so even after a failed query the list shows whatever rows were read
            // before the error, or none.
            setCustomer(list);
        }
    }

    /**
     * Despite the parameter name, true hides the clear icon and false shows it.
     */
    private void setVisibleImageClearText(boolean b) {
        icClear.setVisibility(View.VISIBLE);
        if (b)
            icClear.setVisibility(View.GONE);
    }

    /**
     * Creates the lists before any load and opens the local database file once for all later
     * queries in this fragment.
     */
    private void initView(View view) {

        // BUTTER KNIFE
        ButterKnife.bind(this, view);

        // LIST
        list = new ArrayList<>();
        listDisplay = new ArrayList<>();

        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        icClear = (ImageView) view.findViewById(R.id.ic_clear);
        // The icon starts hidden because the search box starts empty.
        setVisibleImageClearText(true);
        icClear.setOnClickListener(this);

        customerInput = (TextInputLayout) view.findViewById(R.id.ti_customer_input);

        nestScrollview = (NestedScrollView) view.findViewById(R.id.nest_scrollview);

        recyclerViewCustomer = (RecyclerView) view.findViewById(R.id.recycleview_customer);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure with nested scrolling off lets the RecyclerView lay out at full height
        // inside the NestedScrollView.
        llm.setAutoMeasureEnabled(true);
        recyclerViewCustomer.setLayoutManager(llm);
        recyclerViewCustomer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCustomer.setHasFixedSize(true);
        recyclerViewCustomer.setNestedScrollingEnabled(false);

        nestScrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View view = nestScrollview.getChildAt(nestScrollview.getChildCount() - 1);

                // diff is the distance from the bottom of the scroll view's last child to the
                // bottom of the visible area; for example a child bottom of 3000 with a height of
                // 1200 and a scrollY of 1800 gives 0.
                int diff = (view.getBottom() - (nestScrollview.getHeight() + nestScrollview
                        .getScrollY()));

                // Only an exact 0, meaning the view is scrolled fully to the bottom, loads the
                // next page.
                if (diff == 0) {
                    // your pagination code
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Posted with no delay, the page is grown after the current scroll
                            // callback returns; nothing happens once the page already holds every
                            // row.
                            if (listFilter.size() < listDisplay.size()) {
                                int j = 0;
                                j = listFilter.size();
                                // Adds up to 20 more rows: with 45 rows in listDisplay, a page of
                                // 20 grows to 40 and then by the remaining 5 to 45.
                                if ((listDisplay.size() - listFilter.size()) >= 20) {
                                    j += 20;
                                } else {
                                    j += (listDisplay.size() - listFilter.size());
                                }

                                for (int i = listFilter.size(); i < j; i++) {
                                    listFilter.add(listDisplay.get(i));
                                }

                                // The adapter holds listFilter itself, so appending to it and
                                // notifying shows the new rows without building a new adapter.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, 0);
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * For this screen only the refresh action is visible; the add, setting, edit, delete and
     * synced actions are hidden.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuRefresh = menu.findItem(R.id.action_refresh);
        menuRefresh.setVisible(true);
        MenuItem menuItem = menu.findItem(R.id.action_add_customer);
        menuItem.setVisible(false);
        MenuItem menuItemSetting = menu.findItem(R.id.action_setting);
        menuItemSetting.setVisible(false);

        MenuItem menuItemEdit = menu.findItem(R.id.action_edit);
        menuItemEdit.setVisible(false);
        MenuItem menuItemDelete = menu.findItem(R.id.action_delete);
        menuItemDelete.setVisible(false);

        MenuItem menuSynced = menu.findItem(R.id.action_synced);
        menuSynced.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh re-runs the filter query, keeping the chosen address levels and the current
        // search text.
        if (item.getItemId() == R.id.action_refresh) {
            loadCustomer(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires the text watcher, which hides the icon and shows the full list
        // again.
        switch (v.getId()) {
            case R.id.ic_clear: {
                customerInput.getEditText().setText("");
            }
            break;
        }
    }
}
