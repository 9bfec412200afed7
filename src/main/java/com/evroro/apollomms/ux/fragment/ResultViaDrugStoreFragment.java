/*
 * Shows a report of drug-store customers, narrowed by province, district and ward picked from
 * ChooseAddressFragment dialogs and by a keyword matched against each store's alias. MyAsyncTask
 * fills the stores from the local SQLite database: one query lists the stores, and a second query
 * per store loads its child display rows. The loaded list is kept in drugs, so later keyword
 * searches and resets filter it in memory without querying again. setData then passes the chosen
 * list to a RecyclerView 20 items at a time, and adds more items each time the enclosing
 * NestedScrollView reaches its bottom. onCreate must run before onCreateView, because the user and
 * the progress dialog it creates are used by every load.
 */
package com.evroro.apollomms.ux.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.AddressCode;
import com.evroro.apollomms.entities.DrugStore;
import com.evroro.apollomms.entities.DrugStoreChild;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.AddressInterface;
import com.evroro.apollomms.interfaces.DrugStoreChildDetailInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ReportDrugStoreParentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by MainActivity, since actionBar and the detail callback cast getActivity() to
 * it.
 */
public class ResultViaDrugStoreFragment extends Fragment {

    @BindView(R.id.ic_clear)
    public ImageView imgClear;
    @BindView(R.id.customer_input)
    public TextInputLayout customerInput;
    public Button btnFilter ;
    public Button btnAll ;
    @BindView(R.id.recycleview_list_drugstore)
    public RecyclerView rcvDrugstore;
    @BindView(R.id.tv_province)
    public TextView tvProvince;
    @BindView(R.id.txt_warn_province)
    public TextView txtWarnProvince;
    public TextView tvDistrict ;
    @BindView(R.id.txt_warn_district)
    public TextView txtWarnDistrict;
    public TextView tvWard ;
    @BindView(R.id.txt_warn_ward)
    public TextView txtWarnWard;
    private NestedScrollView nestScrollview;

    /**
     * drugs is the last list loaded from the database, drugStoresDisplay is the list being paged,
     * and listFilter is the part of it handed to the adapter.
     */
    private List<DrugStore> drugs;
    private List<DrugStore> listFilter;
    private List<DrugStore> drugStoresDisplay;
    private User user;
    private SQLiteDatabase database;
    private ReportDrugStoreParentAdapter adapter;
    /**
     * An empty code means no selection; the load methods then put % into the query in place of
     * that code.
     */
    private String provinceCode = "";
    private String districtCode = "";
    private String wardCode = "";
    private String channelCode = "";
    private String code = "";
    private String provinceName = "";
    private String districtName = "";
    private String wardName = "";
    private ProgressDialog progressDialog ;
    MyAsyncTask myAsyncTask;

    public ResultViaDrugStoreFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a fragment whose arguments bundle is empty; nothing reads it back.
     */
    public static ResultViaDrugStoreFragment newInstance() {
        ResultViaDrugStoreFragment fragment = new ResultViaDrugStoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu is not called, and the activity's menu items stay
        // visible on this screen.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getActivity());
        // One dialog is created here and shared by every MyAsyncTask, which shows it before a load
        // and cancels it after.
        progressDialog = Utils.generateprogressDialog(getActivity(), false, "Đang tải dữ liệu");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initView must come before eventSearch and the task, because it binds the views and opens
        // the database that the task is given.
        View rootView = inflater.inflate(R.layout.fragment_result_via_drug_store, container, false);
        actionBar(rootView);
        initView(rootView);
        eventSearch();
        myAsyncTask = new MyAsyncTask(getContext(), progressDialog, database);
        // Passing true loads every store for the user without checking the keyword.
        myAsyncTask.execute(true);

        return rootView;
    }

    @OnClick(R.id.tv_province)
    void onTvProvinceOnclick() {
        // Picking a province clears the district and ward, since both were chosen under the old
        // province. It does not reload the list; that happens only from the filter and all
        // buttons.
        ChooseAddressFragment.newInstance("CT", "", new AddressInterface() {
            @Override
            public void onAdress(AddressCode code) {
                ResultViaDrugStoreFragment.this.provinceCode = code.getCode();
                provinceName = code.getDescr();
                tvProvince.setHint("");
                tvProvince.setText(code.getDescr());
                districtCode = "";
                districtName = "";
                tvDistrict.setHint("Quận/Huyện");
                tvDistrict.setText("");
                wardCode = "";
                wardName = "";
                tvWard.setHint("Phường/Xã");
                tvWard.setText("");
                if (code != null) {
                    txtWarnProvince.setVisibility(View.GONE);
                }
                Utils.hideSoftKeyboard1(getActivity(), customerInput);
            }
        }).show(getFragmentManager(), ChooseAddressFragment.class.getSimpleName());
    }

    @OnClick(R.id.tv_district)
    void onTvDistrictOnclick() {
        // A district can only be listed under a chosen province, so without one the user gets a
        // toast instead.
        if (!provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("DT", provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode code) {
                    // A new district makes the old ward choice stale, so the ward code, name and
                    // text are reset.
                    districtCode = code.getCode();
                    districtName = code.getDescr();
                    tvDistrict.setHint("");
                    tvDistrict.setText(code.getDescr());
                    wardCode = "";
                    wardName = "";
                    tvWard.setHint("Phường/Xã");
                    tvWard.setText("");
                    if (code != null) {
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
        // Wards are requested with both the district and the province code, so both must be set.
        if (!districtCode.equalsIgnoreCase("") && !provinceCode.equalsIgnoreCase("")
                ) {
            ChooseAddressFragment.newInstance("WD", districtCode, provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode code) {
                    wardCode = code.getCode();
                    wardName = code.getDescr();
                    tvWard.setHint("");
                    tvWard.setText(code.getDescr());
                    if (code != null) {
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
     * Filters drugs in memory, with no query. The keyword goes through Utils.unAccent and both
     * sides are upper-cased, so case differences never prevent a match.
     */
    private void searchString(String str) {
        List<DrugStore> drugStores = new ArrayList<>();
        str = Utils.unAccent(str);
        for (int i = 0; i < drugs.size(); i++) {
            DrugStore drugStore = drugs.get(i);
            if (drugStore.getAlias().toUpperCase().contains(str.toUpperCase())) {
                drugStores.add(drugStore);
            }
        }
        setData(drugStores);
        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());


    }


    /**
     * Pressing the keyboard's search action runs searchString on the text, or shows all of drugs
     * again when the field is empty. The action is consumed only for IME_ACTION_SEARCH.
     */
    private void eventSearch() {
        final EditText editText = customerInput.getEditText();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!editText.getText().toString().equalsIgnoreCase("")) {
                        searchString(editText.getText().toString());
                    } else {
                        setData(drugs);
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
                // When the field becomes empty, the clear icon is hidden and the full loaded list
                // is restored. Any other text only shows the icon and leaves the list as it is.
                if (charSequence.toString().equalsIgnoreCase("")) {
                    setVisibleImageClearText(true);
                    setData(drugs);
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
     * Does the same load as MyAsyncTask but on the calling thread, writing into drugs directly. It
     * keeps stores that have no display rows and marks them not expanded.
     */
    private void loadListDrugStore(boolean isAll) {
        progressDialog.show();
        drugs.clear();
        if (isAll){
            // In all mode the keyword is cleared first, so the search field matches the unfiltered
            // list.
            customerInput.getEditText().setText("");
        }
        try {
            database.beginTransaction();

            // The query text comes from a string resource, with its placeholders replaced by plain
            // text.
            String queryDrugStore = getString(R.string.GetListCustomerReport)
                    .replace("@UserCode", user.getUserCode())
                    .replace("@Province", provinceCode.equalsIgnoreCase("") ? "%" : provinceCode)
                    .replace("@District", districtCode.equalsIgnoreCase("") ? "%" : districtCode)
                    .replace("@Ward", wardCode.equalsIgnoreCase("") ? "%" : wardCode);
            String keyword = customerInput.getEditText().getText().toString();
            Cursor cur = database.rawQuery(queryDrugStore, null);
            for (int i = 0; i < cur.getCount(); i++) {
                cur.moveToPosition(i);
                String alias = cur.getString(cur.getColumnIndex("Alias"));
                // A row is kept when in all mode, or when its alias contains the keyword after
                // Utils.unAccent and upper-casing.
                if (isAll ||alias.toUpperCase().contains(Utils.unAccent(keyword).toUpperCase())) {
                    DrugStore drugStore = new DrugStore(cur.getString(cur.getColumnIndex("CpnyCode"))
                            , cur.getString(cur.getColumnIndex("CustCode"))
                            , cur.getString(cur.getColumnIndex("CustName"))
                            , cur.getString(cur.getColumnIndex("Phone"))
                            , cur.getString(cur.getColumnIndex("Addr1"))
                            , cur.getString(cur.getColumnIndex("Alias")));

                    List<DrugStoreChild> drugStoreChildren = new ArrayList<>();
                    // Runs one extra query for each kept store to collect its display rows by
                    // customer code.
                    String queryDisPlay = getString(R.string.GetListDisplayReportWithCustCode).replace("@CustCode", drugStore.getCustCode());
                    Cursor curDisplay = database.rawQuery(queryDisPlay, null);
                    for (int j = 0; j < curDisplay.getCount(); j++) {
                        curDisplay.moveToPosition(j);
                        drugStoreChildren.add(new DrugStoreChild(drugStore.getCustCode(), drugStore.getCpnyCode()
                                , curDisplay.getString(curDisplay.getColumnIndex("DisplayCode"))
                                , curDisplay.getString(curDisplay.getColumnIndex("Descr"))
                                , curDisplay.getString(curDisplay.getColumnIndex("Result"))
                                , curDisplay.getString(curDisplay.getColumnIndex("DateCode"))
                                , curDisplay.getString(curDisplay.getColumnIndex("Phone"))
                                , curDisplay.getString(curDisplay.getColumnIndex("Status"))
                                , curDisplay.getString(curDisplay.getColumnIndex("IsAmount"))));
                    }
                    curDisplay.close();
                    drugStore.setList(drugStoreChildren);
                    if (drugStoreChildren.size() > 0){
                        drugStore.setExpanded(true);
                    } else {
                        drugStore.setExpanded(false);
                    }
                    drugs.add(drugStore);
                }
            }
            database.setTransactionSuccessful();
            cur.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            // endTransaction runs on both success and failure, and setData still shows whatever
            // was added to drugs before an exception.
            database.endTransaction();
            if (drugs.isEmpty()) {
                progressDialog.cancel();
            }
            setData(drugs);
        }

    }

    /**
     * Reloads the display rows for each store in the given list, using one transaction per store.
     * A store gets a new child list only when its query returned rows, so a store with none keeps
     * the list it already had.
     */
    private void loadListDrugChildStore(List<DrugStore> list) {
        for (DrugStore drugStore : list){
            List<DrugStoreChild> drugStoreChildren = new ArrayList<>();
            try {
                database.beginTransaction();
                String queryDisPlay = getString(R.string.GetListDisplayReportWithCustCode).replace("@CustCode", drugStore.getCustCode());
                Cursor curDisplay = database.rawQuery(queryDisPlay, null);
                for (int j = 0; j < curDisplay.getCount(); j++) {
                    curDisplay.moveToPosition(j);
                    drugStoreChildren.add(new DrugStoreChild(drugStore.getCustCode(), drugStore.getCpnyCode()
                            , curDisplay.getString(curDisplay.getColumnIndex("DisplayCode"))
                            , curDisplay.getString(curDisplay.getColumnIndex("Descr"))
                            , curDisplay.getString(curDisplay.getColumnIndex("Result"))
                            , curDisplay.getString(curDisplay.getColumnIndex("DateCode"))
                            , curDisplay.getString(curDisplay.getColumnIndex("Phone"))
                            , curDisplay.getString(curDisplay.getColumnIndex("Status"))
                            , curDisplay.getString(curDisplay.getColumnIndex("IsAmount"))));
                }
                database.setTransactionSuccessful();
                curDisplay.close();
            } catch (Exception e){
                MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
            } finally {
                database.endTransaction();
                if (!drugStoreChildren.isEmpty()){
                    drugStore.setList(drugStoreChildren);
                }
            }
        }
        setData(list);
    }


    /**
     * Despite its name, passing true hides the clear icon, and false shows it.
     */
    private void setVisibleImageClearText(boolean isHide) {
        imgClear.setVisibility(View.VISIBLE);
        if (isHide) {
            imgClear.setVisibility(View.GONE);
        }
    }

    /**
     * Lists over 20 items are copied into a new list holding the first 20, so paging can add to
     * listFilter without changing drugStoresDisplay. With 20 or fewer, listFilter is the same
     * list, so the scroll listener finds nothing left to add.
     */
    private void setData(final List<DrugStore> drugStoresDisplay) {
        this.drugStoresDisplay = drugStoresDisplay;
        if (drugStoresDisplay.size() > 20) {
            listFilter = new ArrayList<DrugStore>(this.drugStoresDisplay.subList(0, 20));
        } else {
            listFilter = this.drugStoresDisplay;
        }

        // A new adapter is built on every call, and tapping a child row passes it and its parent
        // store to MainActivity.onResultSMSSelected.
        adapter = new ReportDrugStoreParentAdapter(getActivity(), this.listFilter, new DrugStoreChildDetailInterface() {
            @Override
            public void onDetail(DrugStoreChild drugStoreChild, DrugStore drugStore) {
                ((MainActivity) getActivity()).onResultSMSSelected(drugStoreChild, drugStore);
            }
        });
        rcvDrugstore.setAdapter(adapter);

    }

    /**
     * Clearing the text fires onTextChanged with an empty string, which hides the icon and
     * restores drugs.
     */
    @OnClick(R.id.ic_clear)
    public void onImageClearOnclick() {
        customerInput.getEditText().setText("");
    }

    private void initView(final View rootView) {
        // Must come first, since every @BindView field used below is null until it runs.
        ButterKnife.bind(this, rootView);

        // The database is opened here and reused by every load; MyAsyncTask receives this same
        // instance.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        drugs = new ArrayList<>();
        drugStoresDisplay = new ArrayList<>();
        nestScrollview = (NestedScrollView) rootView.findViewById(R.id.nest_scrollview);
        setVisibleImageClearText(true);
        ((SimpleItemAnimator) rcvDrugstore.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manager.setAutoMeasureEnabled(true);
        rcvDrugstore.setLayoutManager(manager);
        rcvDrugstore.setHasFixedSize(false);
        // Turning off nested scrolling lets the list scroll as part of the NestedScrollView. That
        // is why paging listens to the scroll view's position rather than the RecyclerView.
        rcvDrugstore.setNestedScrollingEnabled(false);



        // When scrolled to the bottom, append the next page of up to 20 items
        nestScrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // diff is the distance from the visible bottom of the scroll view to the bottom of
                // its last child; it is 0 only when scrolled exactly to the end.
                View view = nestScrollview.getChildAt(nestScrollview.getChildCount() - 1);
                int diff = (view.getBottom() - (nestScrollview.getHeight() + nestScrollview
                        .getScrollY()));
                if (diff == 0) {
                    // A zero delay still posts the append to a later pass of the message loop, so
                    // the list is not changed inside the scroll callback itself.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int position = 20;
                            if (listFilter != null) {
                                // Example with 45 stores: listFilter starts at 20. The first time
                                // the bottom is reached, 25 remain, so position is 40 and items 20
                                // to 39 are added. The next time, 5 remain, so position is 45 and
                                // items 40 to 44 are added. After that the sizes are equal and
                                // nothing happens.
                                if (!drugStoresDisplay.isEmpty() && listFilter.size() < drugStoresDisplay.size()) {
                                    if (drugStoresDisplay.size() - listFilter.size() >= 20) {
                                        position = listFilter.size() + 20;
                                    } else {
                                        position = listFilter.size() + (drugStoresDisplay.size() - listFilter.size());
                                    }
                                    for (int i = listFilter.size(); i < position; i++) {
                                        listFilter.add(drugStoresDisplay.get(i));
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }, 0);

                }
            }
        });
    }

    /**
     * Does nothing with an empty keyword. Otherwise it reloads from the database, keeping only
     * aliases that match the keyword under the current address codes.
     */
    @OnClick(R.id.btn_filter)
    void onBtnFilter(){
        if (customerInput.getEditText().getText().toString().equalsIgnoreCase("")){
            return;
        }
        myAsyncTask = new MyAsyncTask(getContext(), progressDialog, database);
        myAsyncTask.execute(false);
    }

    /**
     * Clears every address choice and reloads all stores in all mode. The keyword text is left in
     * place, but all mode does not check it.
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
        myAsyncTask = new MyAsyncTask(getContext(), progressDialog, database);
        myAsyncTask.execute(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets up MainActivity's shared toolbar for this screen and makes the back area call the
     * activity's onBackPressed.
     */
    private void actionBar(final View rootView) {
        ((MainActivity) getActivity()).txtTitle.setText("Kết quả - Theo Nhà thuốc");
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


    /**
     * Hides six activity menu items; the ids must exist in the menu, or findItem returns null.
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

    /**
     * Runs the store and display-row queries off the main thread. The dialog is shown before and
     * cancelled after, and the result is then published through setData.
     */
    private class MyAsyncTask extends AsyncTask<Boolean, Integer, List<DrugStore>> {

        Context contextParent;
        ProgressDialog dialog;
        /**
         * These fields hold the fragment's own dialog and database, passed in by the caller.
         */
        SQLiteDatabase tmpDB;

        public MyAsyncTask(Context contextParent, ProgressDialog dialog, SQLiteDatabase database) {
            this.contextParent = contextParent;
            this.dialog = dialog;
            tmpDB = database;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected List<DrugStore> doInBackground(Boolean... params) {
            // Unlike loadListDrugStore, this keeps only stores that have at least one display row,
            // and each kept store is marked expanded.
            List<DrugStore> tempList = new ArrayList<>();
            try {
                tmpDB.beginTransaction();

                String queryDrugStore = getString(R.string.GetListCustomerReport)
                        .replace("@UserCode", user.getUserCode())
                        .replace("@Province", provinceCode.equalsIgnoreCase("") ? "%" : provinceCode)
                        .replace("@District", districtCode.equalsIgnoreCase("") ? "%" : districtCode)
                        .replace("@Ward", wardCode.equalsIgnoreCase("") ? "%" : wardCode);
                String keyword = customerInput.getEditText().getText().toString();
                Cursor cur = tmpDB.rawQuery(queryDrugStore, null);
                for (int i = 0; i < cur.getCount(); i++) {
                    cur.moveToPosition(i);
                    String alias = cur.getString(cur.getColumnIndex("Alias"));
                    // params[0] is the all flag: true keeps every row, and false keeps only
                    // aliases containing the keyword after Utils.unAccent and upper-casing.
                    if (params[0] || alias.toUpperCase().contains(Utils.unAccent(keyword).toUpperCase())) {
                        DrugStore drugStore = new DrugStore(cur.getString(cur.getColumnIndex("CpnyCode"))
                                , cur.getString(cur.getColumnIndex("CustCode"))
                                , cur.getString(cur.getColumnIndex("CustName"))
                                , cur.getString(cur.getColumnIndex("Phone"))
                                , cur.getString(cur.getColumnIndex("Addr1"))
                                , cur.getString(cur.getColumnIndex("Alias")));

                        List<DrugStoreChild> drugStoreChildren = new ArrayList<>();
                        String queryDisPlay = getString(R.string.GetListDisplayReportWithCustCode).replace("@CustCode", drugStore.getCustCode());
                        Cursor curDisplay = tmpDB.rawQuery(queryDisPlay, null);
                        for (int j = 0; j < curDisplay.getCount(); j++) {
                            curDisplay.moveToPosition(j);
                            drugStoreChildren.add(new DrugStoreChild(drugStore.getCustCode(), drugStore.getCpnyCode()
                                    , curDisplay.getString(curDisplay.getColumnIndex("DisplayCode"))
                                    , curDisplay.getString(curDisplay.getColumnIndex("Descr"))
                                    , curDisplay.getString(curDisplay.getColumnIndex("Result"))
                                    , curDisplay.getString(curDisplay.getColumnIndex("DateCode"))
                                    , curDisplay.getString(curDisplay.getColumnIndex("Phone"))
                                    , curDisplay.getString(curDisplay.getColumnIndex("Status"))
                                    , curDisplay.getString(curDisplay.getColumnIndex("IsAmount"))));
                        }
                        curDisplay.close();
                        drugStore.setList(drugStoreChildren);
                        if (drugStoreChildren.size() > 0){
                            drugStore.setExpanded(true);
                            tempList.add(drugStore);
                        }
                    }
                }
                tmpDB.setTransactionSuccessful();
                cur.close();
            } catch (Exception e) {
            } finally {
                // Runs on every path. After an exception no success was marked, so the transaction
                // is rolled back.
                tmpDB.endTransaction();
            }
            return tempList;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(List<DrugStore> listDrugstore) {
            super.onPostExecute(listDrugstore);
            dialog.cancel();
            // Replacing drugs with the result means later searches and empty-field resets work on
            // this loaded list.
            drugs = listDrugstore;
            setData(listDrugstore);
        }
    }

}
