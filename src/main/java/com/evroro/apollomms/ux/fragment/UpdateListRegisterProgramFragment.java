/*
 * Lists the customers registered for one display program, lets the user narrow them by province,
 * district, ward and name, and writes cancellations and level changes back to the local SQLite
 * database. onCreateView sets up the views and runs loadCustomer, which fills `list` from a query;
 * setCustomer then keeps the "R" rows in `listDisplay` and pages them into the adapter through
 * `listFilter`, 20 at a time as the scroll view reaches its bottom. Cancelling or changing a level
 * only edits these in-memory lists. The confirm button saves them to three tables in order: sync
 * rows, tracking rows, then display-customer rows. After the success dialog, the list is reloaded
 * from the database.
 */
package com.evroro.apollomms.ux.fragment;

import android.content.ContentValues;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.AddressCode;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.entities.CustomerRegister;
import com.evroro.apollomms.entities.DisplayProgram;
import com.evroro.apollomms.entities.OM_Display;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.AddressInterface;
import com.evroro.apollomms.interfaces.CustomerInterface1;
import com.evroro.apollomms.interfaces.LevelInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.UpdateListRegisterProgramAdapter;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.evroro.apollomms.ux.dialog.YesNoDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that reads and edits registrations for the program in `om_display`; every query and
 * write is scoped to that program's display code.
 */
public class UpdateListRegisterProgramFragment extends Fragment {

    @BindView(R.id.tv_province)
    public TextView tvProvince;
    @BindView(R.id.tv_district)
    public TextView tvDistrict;
    @BindView(R.id.tv_ward)
    public TextView tvWard;

    @BindView(R.id.ti_customer_input)
    public TextInputLayout customerInput;
    @BindView(R.id.recycleview_customer)
    public RecyclerView rcvCustomer;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    @BindView(R.id.btn_all)
    public Button btnAll;
    @BindView(R.id.btn_filter)
    public Button btnFilter;
    @BindView(R.id.ic_clear)
    public ImageView icClear;
    @BindView(R.id.txt_warn_ward)
    public TextView txtWarnWard;
    @BindView(R.id.txt_warn_district)
    public TextView txtWarnDistrict;
    @BindView(R.id.txt_warn_province)
    public TextView txtWarnProvince;

    /**
     * The program being edited. It is set directly by newInstance and also saved as JSON in the
     * arguments, so onCreate can rebuild it when the system recreates the fragment without going
     * through newInstance.
     */
    private OM_Display om_display;
    /**
     * The active user; its company code and user code narrow the updates and deletes done on
     * confirm.
     */
    private User user;
    /**
     * Selected address codes; an empty string means no filter at that level, and loadCustomer then
     * substitutes '%' for it.
     */
    private String provinceCode = "";
    private String districtCode = "";
    private String wardCode = "";
    private String channelCode = "";
    private String code = "";
    /**
     * Display names of the selected address levels, set alongside the codes.
     */
    private String provinceName = "";
    private String districtName = "";
    private String wardName = "";
    private SQLiteDatabase database;
    /**
     * Every row from the most recent loadCustomer, including statuses changed in memory; it is the
     * source for name searches and for the save on confirm.
     */
    private List<CustomerRegister> list;
    /**
     * The subset of the customer list with status "R"; cancelled entries are removed from it.
     */
    private List<CustomerRegister> listDisplay;
    /**
     * The page shown by the adapter: either a new list holding the first 20 entries of
     * listDisplay, or listDisplay itself when it has 20 or fewer.
     */
    private List<CustomerRegister> listFilter;
    private UpdateListRegisterProgramAdapter adapter;
    private NestedScrollView nestScrollview;

    /**
     * Serialises the program to JSON in the arguments and also assigns the field, so a fresh
     * instance skips parsing in onCreate.
     */
    public static UpdateListRegisterProgramFragment newInstance(OM_Display om_display) {
        UpdateListRegisterProgramFragment fragment = new UpdateListRegisterProgramFragment();
        Bundle args = new Bundle();
        args.putString("om_display", Utils.getGsonParser().toJson(om_display));
        fragment.setArguments(args);
        fragment.om_display = om_display;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after recreation, when the static factory's direct assignment is lost; the JSON
        // argument then restores the program.
        if (om_display == null) {
            om_display = Utils.getGsonParser().fromJson(getArguments().getString("om_display"), OM_Display.class);
        }
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Before building the list, it shows the title and back arrow on the host activity and
        // hides its home icon, info view, step view and bottom bar.
        View view = inflater.inflate(R.layout.fragment_update_list_register_program, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Danh sách đã đăng kí");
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
        // initView must run first because it binds the views, creates `list` and opens `database`,
        // and loadCustomer uses all three.
        initView(view);
        loadCustomer(true);
        eventSearch();
        return view;
    }

    /**
     * Wires the search box. The keyboard's search action filters the loaded rows by name, and an
     * empty query shows the whole loaded list again. Each text change also toggles the clear icon.
     */
    private void eventSearch() {
        customerInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!v.getText().toString().equalsIgnoreCase("")) {
                        searchString(v.getText().toString());
                    } else {
                        setCustomer(list);
                    }
                    return true;
                }
                // Other editor actions are not consumed, so the keyboard handles them as usual.
                return false;
            }
        });

        customerInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text hides the clear icon, and any text shows it.
                if (charSequence.toString().equalsIgnoreCase("")) {
                    setVisibleImageClearText(true);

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
     * Passing true hides the clear icon (GONE); passing false leaves it visible.
     */
    private void setVisibleImageClearText(boolean isHide) {
        icClear.setVisibility(View.VISIBLE);
        if (isHide) {
            icClear.setVisibility(View.GONE);
        }
    }

    // Escapes single quotes for use inside a quoted SQL literal
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    @OnClick(R.id.tv_province)
    void onTvProvinceOnclick() {
        // Opens the province picker. Picking a province clears the district and ward, because
        // those choices belong to the old province.
        ChooseAddressFragment.newInstance("CT", "", new AddressInterface() {
            @Override
            public void onAdress(AddressCode address) {
                provinceCode = address.getCode();
                provinceName = address.getDescr();
                tvProvince.setHint("");
                tvProvince.setText(address.getDescr());
                districtCode = "";
                districtName = "";
                tvDistrict.setHint("Quận/Huyện");
                tvDistrict.setText("");


                wardCode = "";
                wardName = "";
                tvWard.setHint("Phường/Xã");
                tvWard.setText("");


                if (address != null) {
                    txtWarnProvince.setVisibility(View.GONE);
                }
                Utils.hideSoftKeyboard1(getActivity(), customerInput);

            }
        }).show(getFragmentManager(), ChooseAddressFragment.class.getSimpleName());
    }


    @OnClick(R.id.tv_district)
    void onTvDistrictOnclick() {
        // A district can be chosen only after a province; the picker is limited to the selected
        // province's code.
        if (!provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("DT", provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode address) {
                    districtCode = address.getCode();
                    districtName = address.getDescr();
                    tvDistrict.setHint("");
                    tvDistrict.setText(address.getDescr());


                    wardCode = "";
                    wardName = "";
                    tvWard.setHint("Phường/Xã");
                    tvWard.setText("");

                    if (address != null) {
                        txtWarnDistrict.setVisibility(View.GONE);
                    }
                    Utils.hideSoftKeyboard1(getActivity(), customerInput);
                }
            }).show(getFragmentManager(), ChooseAddressFragment.class.getSimpleName());
        } else {
            MsgUtils.showToast(getActivity(), 1, "Vui lòng chọn Tỉnh/Thành phố trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    @OnClick(R.id.tv_ward)
    void onTvWWardOnclick() {
        // A ward needs both a district and a province; both codes are passed so the picker can
        // limit its choices.
        if ((!districtCode.equalsIgnoreCase("")) && (!provinceCode.equalsIgnoreCase(""))) {
            ChooseAddressFragment.newInstance("WD", districtCode, provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode address) {
                    wardCode = address.getCode();
                    wardName = address.getDescr();
                    tvWard.setHint("");
                    tvWard.setText(address.getDescr());
                    if (address != null) {
                        txtWarnWard.setVisibility(View.GONE);
                    }
                    Utils.hideSoftKeyboard1(getActivity(), customerInput);
                }
            }).show(getFragmentManager(), ChooseAddressFragment.class.getSimpleName());
        } else {
            MsgUtils.showToast(getActivity(), 1, "Vui lòng chọn Quận/Huyện trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    /**
     * Re-queries with the current address filters and also keeps only rows whose name contains the
     * typed text (isAll is false).
     */
    @OnClick(R.id.btn_filter)
    void onBtnFilter() {
        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
        loadCustomer(false);
    }

    /**
     * Resets all three address filters and the search text, then reloads every registered customer
     * for the program.
     */
    @OnClick(R.id.btn_all)
    void onBtnAll() {
        provinceCode = "";
        provinceName = "";
        tvProvince.setHint("Tỉnh/Thành");
        tvProvince.setText("");

        districtCode = "";
        districtName = "";
        tvDistrict.setHint("Quận/Huyện");
        tvDistrict.setText("");

        wardCode = "";
        wardName = "";
        tvWard.setHint("Phường/Xã");
        tvWard.setText("");
        customerInput.getEditText().setText("");

        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
        loadCustomer(true);
    }

    /**
     * Filters only the rows already in `list` and runs no query. The keyword is stripped of
     * accents, then both sides are upper-cased and compared with contains; for example, "an"
     * becomes "AN" and matches the alias "Tran" as "TRAN".
     */
    private void searchString(String keyword) {
        keyword = Utils.unAccent(keyword);
        List<CustomerRegister> listSearch = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            CustomerRegister customer = list.get(i);
            if (customer.getAlias().toUpperCase().contains(keyword.toUpperCase())) {
                listSearch.add(customer);
            }
        }
        setCustomer(listSearch);
        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
    }

    private void loadCustomer(boolean isAll) {
        // Cleared first so a reload replaces the earlier rows instead of adding to them; any
        // in-memory status changes are lost.
        list.clear();
        try {
            // The query text comes from a string resource whose @DisplayCode, @Province, @District
            // and @Ward placeholders are replaced with quoted values; an empty code becomes '%'.
            database.beginTransaction();
            Cursor cursor = database.rawQuery(getString(R.string.GetListCustomerRDTOld)
                            .replace("@DisplayCode", "'" + escapeSql(om_display.getDisplayCode()) + "'")
                            .replace("@Province", "'" + (provinceCode.equalsIgnoreCase("") ? "%" : escapeSql(provinceCode)) + "'")
                            .replace("@District", "'" + (districtCode.equalsIgnoreCase("") ? "%" : escapeSql(districtCode)) + "'")
                            .replace("@Ward", "'" + ((wardCode.equalsIgnoreCase("") ? "%" : escapeSql(wardCode))) + "'"),
                    null);
            // Read once before the loop; it is used only when isAll is false.
            String searchString = customerInput.getEditText().getText().toString();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                String alias = cursor.getString(cursor.getColumnIndex("Alias"));
                // With isAll, every row is kept. Otherwise a row is kept only if its Alias,
                // upper-cased, contains the accent-stripped, upper-cased search text.
                if (isAll) {
                    // Every row is given the program's display code instead of a column value;
                    // IsChecked is stored as 1 for true.
                    CustomerRegister customerRegister = new CustomerRegister(
                            om_display.getDisplayCode(),
                            cursor.getString(cursor.getColumnIndex("DisplayBreakCode")),
                            cursor.getString(cursor.getColumnIndex("Code")),
                            cursor.getString(cursor.getColumnIndex("CustName")),
                            cursor.getString(cursor.getColumnIndex("Addr")),
                            cursor.getString(cursor.getColumnIndex("Phone")),
                            cursor.getString(cursor.getColumnIndex("CpnyCode")),
                            cursor.getString(cursor.getColumnIndex("Salesman")),
                            cursor.getString(cursor.getColumnIndex("Descr")),
                            cursor.getInt(cursor.getColumnIndex("IsChecked")) == 1,
                            alias

                    );
                    list.add(customerRegister);
                } else if (alias.toUpperCase().contains(Utils.unAccent(searchString).toUpperCase())) {
                    CustomerRegister customerRegister = new CustomerRegister(
                            om_display.getDisplayCode(),
                            cursor.getString(cursor.getColumnIndex("DisplayBreakCode")),
                            cursor.getString(cursor.getColumnIndex("Code")),
                            cursor.getString(cursor.getColumnIndex("CustName")),
                            cursor.getString(cursor.getColumnIndex("Addr")),
                            cursor.getString(cursor.getColumnIndex("Phone")),
                            cursor.getString(cursor.getColumnIndex("CpnyCode")),
                            cursor.getString(cursor.getColumnIndex("Salesman")),
                            cursor.getString(cursor.getColumnIndex("Descr")),
                            cursor.getInt(cursor.getColumnIndex("IsChecked")) == 1,
                            alias
                    );
                    list.add(customerRegister);
                }
            }
            // On failure this is skipped, so endTransaction rolls back; the error is shown as a
            // long toast.
            database.setTransactionSuccessful();
            cursor.close();

        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // Runs on both success and failure, so whatever rows were read before an exception are
            // still displayed, and an empty result raises the "no list" dialog.
            setCustomer(list);
        }

    }

    /**
     * Shows the given rows. An empty list opens a warning whose dismiss callback goes back;
     * otherwise it rebuilds listDisplay and the first page and sets a new adapter.
     */
    private void setCustomer(List<CustomerRegister> customerList) {
        if (customerList.isEmpty()) {
            // Only warnDialog acts: closing the warning leaves this screen, because there is
            // nothing to show.
            WarnDialog.newInstance("Thông báo", "Không có danh sách KH đã đăng kí", new PopupInterface() {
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
                    ((MainActivity) getActivity()).onBackPressed();
                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        } else {
            // Only status "R" rows are shown. If the input is not empty but has no "R" rows, the
            // adapter gets an empty page and no warning appears.
            listDisplay.clear();
            for (CustomerRegister customerRegister :
                    customerList) {
                if (customerRegister.getStatus().equalsIgnoreCase("R")) {
                    listDisplay.add(customerRegister);
                }
            }
            // The first page is a copy of the first 20 entries, for example 20 of 45, so the
            // scroll handler can append to it. With 20 or fewer entries, listFilter is the same
            // list object as listDisplay, and the two lists are always the same size.
            if (listDisplay.size() > 20) {
                listFilter = new ArrayList<CustomerRegister>(listDisplay.subList(0, 20));

            } else {
                listFilter = listDisplay;
            }

            adapter = new UpdateListRegisterProgramAdapter(getActivity(), listFilter, true, new CustomerInterface1() {
                @Override
                public void onCustomerSelected(Customer customer) {

                }

                @Override
                public void onCheckinCustomerSelected(CustomerDisplay customerDisplay) {

                }

                // Asks for confirmation, then removes the entry from the shown lists and marks
                // every entry in `list` with the same code (case-insensitive) as "V". Nothing is
                // written to the database until confirm.
                @Override
                public void onDeleted(final CustomerRegister customerRegister) {
                    YesNoDialog.newInstance("Thông báo", "Bạn chắc chắn muốn hủy đăng kí?", new PopupInterface() {
                        @Override
                        public void yesOption() {
                            // When listFilter and listDisplay are the same list, both removes act
                            // on that one list.
                            listFilter.remove(customerRegister);
                            listDisplay.remove(customerRegister);
                            for (CustomerRegister cus :
                                    list) {
                                if (cus.getCode().equalsIgnoreCase(customerRegister.getCode())) {
                                    cus.setStatus("V");
                                }
                            }
                            adapter.notifyDataSetChanged();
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
                    }, "Đồng ý", "Hủy bỏ").show(getFragmentManager(), YesNoDialog.class.getSimpleName());
                }

                // The chosen level's description and break code replace the entry's values in
                // memory only; updateCustomerSync writes the new break code on confirm.
                @Override
                public void onChangeLevel(final CustomerRegister customerRegister1) {
                    ChooseLevelFragment.newInstance(customerRegister1, new LevelInterface() {
                        @Override
                        public void onLevel(DisplayProgram displayProgram) {
                            customerRegister1.setLevel(displayProgram.getDescr());
                            customerRegister1.setDisplayBreakCode(displayProgram.getDisplayBreakCode());
                            adapter.notifyDataSetChanged();
                        }
                    }).show(getFragmentManager(), ChooseLevelFragment.class.getSimpleName());
                }
            });
            rcvCustomer.setAdapter(adapter);
        }


    }

    @OnClick(R.id.btn_confirm)
    void onBtnConfirmClick() {


        updateCustomerSync();


    }

    /**
     * First of three saves that run in sequence, each in its own transaction. A later save starts
     * only if the earlier one committed, so a failure stops the chain but leaves earlier commits
     * in place.
     */
    private void updateCustomerSync() {
        boolean success = false;
        try {
            database.beginTransactionNonExclusive();
            for (final CustomerRegister customerRegister :
                    list) {
                // Cancelled ("V") entries delete the sync row matching customer, company, program,
                // break code and salesman. All other entries update the break code on rows
                // matching customer, company, program and salesman; the break code is left out of
                // that match so a changed level can replace the old value.
                if (customerRegister.getStatus().equalsIgnoreCase("V")) {
                    database.delete("OM_DisplayCustSync", "CustCode =" + "'" + escapeSql(customerRegister.getCode()) + "'" + " AND CpnyCode = " + "'" + escapeSql(user.getCpnyCode()) + "'" + " AND DisplayCode = " + "'" + escapeSql(customerRegister.getDisplayCode()) + "'" + " AND DisplayBreakCode = " + "'" + escapeSql(customerRegister.getDisplayBreakCode()) + "'" + " AND SalesmanCode = '" + escapeSql(user.getUserCode()) + "'", null);
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("DisplayBreakCode", customerRegister.getDisplayBreakCode());
                    database.update("OM_DisplayCustSync", cv, "CustCode =" + "'" + escapeSql(customerRegister.getCode()) + "'" + " AND CpnyCode = " + "'" + escapeSql(user.getCpnyCode()) + "'" + " AND DisplayCode = " + "'" + escapeSql(customerRegister.getDisplayCode()) + "'" + " AND SalesmanCode = '" + escapeSql(user.getUserCode()) + "'", null);

                }
            }
            // The flag is set only after the whole loop runs, so any exception leaves it false and
            // endTransaction rolls back every change.
            database.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            if (success) {
                updateCustomerDisplayTracking();
            }
        }
    }

    /**
     * Second save: deletes tracking rows for cancelled entries, matched on customer and program
     * only. Other entries are left alone.
     */
    private void updateCustomerDisplayTracking() {
        boolean success = false;
        try {
            database.beginTransactionNonExclusive();
            for (final CustomerRegister customerRegister :
                    list) {
                if (customerRegister.getStatus().equalsIgnoreCase("V")) {
                    database.delete("CustomerDisplayTracking", "CustCode =" + "'" + escapeSql(customerRegister.getCode()) + "'" + " AND DisplayCode = " + "'" + escapeSql(customerRegister.getDisplayCode()) + "'", null);
                }
            }
            database.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            if (success) {
                updateOm_DisplayCust();
            }
        }
    }

    /**
     * Third save: deletes cancelled entries from the display-customer table, matched with the
     * break code. Other entries get the current break code, matched on customer, company and
     * program, with no salesman condition.
     */
    private void updateOm_DisplayCust() {
        boolean success = false;
        try {
            database.beginTransactionNonExclusive();
            for (final CustomerRegister customerRegister :
                    list) {
                if (customerRegister.getStatus().equalsIgnoreCase("V")) {
                    database.delete("OM_DisplayCust", "CustCode =" + "'" + escapeSql(customerRegister.getCode()) + "'" + " AND CpnyCode = " + "'" + escapeSql(user.getCpnyCode()) + "'" + " AND DisplayCode = " + "'" + escapeSql(customerRegister.getDisplayCode()) + "'" + " AND DisplayBreakCode = " + "'" + escapeSql(customerRegister.getDisplayBreakCode()) + "'", null);
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("DisplayBreakCode", customerRegister.getDisplayBreakCode());
                    database.update("OM_DisplayCust", cv, "CustCode =" + "'" + escapeSql(customerRegister.getCode()) + "'" + " AND CpnyCode = " + "'" + escapeSql(user.getCpnyCode()) + "'" + " AND DisplayCode = " + "'" + escapeSql(customerRegister.getDisplayCode()) + "'", null);

                }
            }
            database.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            // Appears only after all three saves commit. Dismissing it reloads every row from the
            // database, which resets statuses and paging.
            if (success) WarnDialog.newInstance("Thông báo", "Cập nhật danh sách thành công", new PopupInterface() {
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
                    loadCustomer(true);
                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }
    }


    private void initView(View view) {
        // The lists are created before the first loadCustomer clears and fills them. listFilter
        // stays null until setCustomer has a non-empty list to page.
        list = new ArrayList<>();
        listDisplay = new ArrayList<>();
        ButterKnife.bind(this, view);
        // The database handle is opened here and kept for every query and save on this screen.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure with nested scrolling off lets the RecyclerView grow to its full height
        // inside the NestedScrollView, so paging follows the outer scroll view's position.
        manager.setAutoMeasureEnabled(true);
        rcvCustomer.setLayoutManager(manager);
        rcvCustomer.setItemAnimator(new DefaultItemAnimator());
        rcvCustomer.setHasFixedSize(true);
        nestScrollview = (NestedScrollView) view.findViewById(R.id.nest_scrollview);
        rcvCustomer.setNestedScrollingEnabled(false);

        nestScrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {

                // The distance between the bottom of the scroll content and the bottom of the
                // visible area; 0 means the view has scrolled to the end.
                View view = (View) nestScrollview.getChildAt(nestScrollview.getChildCount() - 1);
                int diff = (view.getBottom() - (nestScrollview.getHeight() + nestScrollview
                        .getScrollY()));
                if (diff == 0) {
                    // reached the bottom: append the next page of up to 20 items
                    Handler handler = new Handler();
                    // A zero delay posts the append to the main thread's queue, so it runs after
                    // the current scroll callback returns.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Null until the first non-empty setCustomer, so scrolling before then
                            // does nothing.
                            if (listFilter == null) {
                                return;
                            }
                            if (listFilter.size() < listDisplay.size()) {
                                int j, length;
                                // Appends up to 20 of the not-yet-shown entries, taken in order.
                                // For example, with 45 entries and 20 shown, indexes 20 to 39 are
                                // added; the next time, 40 to 44 are added, and then the sizes are
                                // equal and paging stops.
                                if (listDisplay.size() - listFilter.size() >= 20) {
                                    j = listFilter.size();
                                    length = listFilter.size() + 20;
                                } else {
                                    j = listFilter.size();
                                    length = listFilter.size() + (listDisplay.size() - listFilter.size());
                                }

                                for (int i = j; i < length; i++) {
                                    listFilter.add(listDisplay.get(i));
                                }
                                adapter.notifyDataSetChanged();
                            }

                        }

                    }, 0);
                }
            }
        });
    }

    /**
     * Hides six of the activity's menu items while this list is showing.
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
