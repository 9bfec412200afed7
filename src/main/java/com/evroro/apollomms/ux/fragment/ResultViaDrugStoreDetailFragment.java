/*
 * Shows result details for one customer display: a spinner lists the display passed in, followed
 * by the customer's other displays read from a local SQLite database, and each selection fills a
 * pass/fail label and two lists. Android runs onCreate and then onCreateView, which sets up the
 * host toolbar, binds views and opens the database before the spinner is built. Every query is a
 * string-resource template whose placeholders are replaced with quoted codes, and each one runs on
 * the shared database inside its own transaction. A selection reloads the product summary into
 * rcvProfit and the question summary into rcvResult.
 */
package com.evroro.apollomms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.DrugStore;
import com.evroro.apollomms.entities.DrugStoreChild;
import com.evroro.apollomms.entities.OM_Summary;
import com.evroro.apollomms.entities.OM_SummaryOther;
import com.evroro.apollomms.entities.ResultSms;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.SummaryAdapter;
import com.evroro.apollomms.ux.adapter.SummaryOtherAdapter;

import java.util.ArrayList;
import java.util.List;

public class ResultViaDrugStoreDetailFragment extends Fragment {

    private static final String TAG = ResultViaDrugStoreDetailFragment.class.getSimpleName();

    public RecyclerView rcvProfit;
    public RecyclerView rcvResult;
    public AppCompatSpinner spinnerDisplay;
    public TextView tvResult;

    /**
     * The display passed to newInstance; it becomes entry 0 of lstDisplayTracking and supplies
     * CustCode and CpnyCode for every other entry.
     */
    private DrugStoreChild drugStoreChild;
    private List<OM_Summary> lstSummary;
    private List<OM_SummaryOther> lstSummaryOther;
    /**
     * One connection opened in initView and reused by every load method, so initView must run
     * before any query.
     */
    private SQLiteDatabase database;
    private SummaryAdapter summaryAdapter;
    private SummaryOtherAdapter summaryOtherAdapter;
    private User user;
    private DrugStore customer;

    /**
     * Spinner positions index this list directly, so the list and adapterDT must keep the same
     * order and size.
     */
    private List<DrugStoreChild> lstDisplayTracking;
    private ArrayAdapter<DrugStoreChild> adapterDT;

    /**
     * Stores the display both as JSON arguments and in the field; the field is lost when the
     * system recreates the fragment through its no-argument constructor, while the arguments
     * survive.
     */
    public static ResultViaDrugStoreDetailFragment newInstance(DrugStoreChild customer) {
        ResultViaDrugStoreDetailFragment fragment = new ResultViaDrugStoreDetailFragment();
        Bundle args = new Bundle();
        args.putString("drugStoreChild", Utils.getGsonParser().toJson(customer));
        fragment.setArguments(args);

        fragment.drugStoreChild = customer;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null field means newInstance just ran; null means recreation, so the display is
        // parsed back from the JSON argument.
        if (drugStoreChild == null) {
            drugStoreChild = Utils.getGsonParser().fromJson(getArguments().getString("drugStoreChild"), DrugStoreChild.class);
        }
        // Without this, onPrepareOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drug_store_report_detail, container, false);

        // initView comes before GetListDisplayTracking because the spinner setup and every query
        // need the bound views and the opened database.
        actionBar(view);
        initView(view);

        GetListDisplayTracking();

        return view;
    }

    /**
     * Fills rcvProfit from the summary query for the chosen display; the adapter also receives the
     * display's IsAmount value.
     */
    private void loadSummary(DrugStoreChild customerPresentation) {
        lstSummary = new ArrayList<>();
        try {
            // The transaction only wraps reads; endTransaction in finally always pairs with this
            // call, whether the loop succeeds or throws.
            database.beginTransaction();
            String query = getString(R.string.GetSummary)
                    .replace("@DisplayCode", quoteLiteral(customerPresentation.getDisplayCode()))
                    .replace("@CustCode", quoteLiteral(customerPresentation.getCustCode()))
                    .replace("@CpnyCode", quoteLiteral(customerPresentation.getCpnyCode()));

            Log.d(TAG, "sql query : " + query);
            Cursor c = database.rawQuery(query, null);
            // A column name missing from the result makes getColumnIndex return -1 and getString
            // throw, which lands in the catch and shows the message as a toast.
            for (int k = 0; k < c.getCount(); k++) {
                c.moveToPosition(k);

                OM_Summary temp = new OM_Summary(
                        c.getString(c.getColumnIndex("CpnyCode")),
                        c.getString(c.getColumnIndex("DisplayCode")),
                        c.getString(c.getColumnIndex("DisplayBreakCode")),
                        c.getString(c.getColumnIndex("CustCode")),
                        c.getString(c.getColumnIndex("ProductCode")),
                        c.getString(c.getColumnIndex("ProductName")),
                        c.getString(c.getColumnIndex("IsCheckSum")),
                        c.getString(c.getColumnIndex("ActualAmt")),
                        c.getString(c.getColumnIndex("AmountTarget")),
                        c.getString(c.getColumnIndex("ActualQty")),
                        c.getString(c.getColumnIndex("QtyTarget")),
                        c.getString(c.getColumnIndex("Result")));
                lstSummary.add(temp);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
            Log.d(TAG, "sql error : " + e.getMessage());
        } finally {
            database.endTransaction();
            Log.d(TAG, "list : " + lstSummary.size());

            // Runs even after a failure, so rows already read are still shown; an empty list
            // clears the adapter so rows from a previously selected display do not stay on screen.
            if (!lstSummary.isEmpty()) {
                summaryAdapter = new SummaryAdapter(getActivity(), lstSummary, customerPresentation.getIsAmount());
                rcvProfit.setAdapter(summaryAdapter);
            } else {
                rcvProfit.setAdapter(null);
            }
        }
    }

    /**
     * Reads ResultType and Result rows for the chosen display, using the same transaction and
     * error pattern as loadSummary.
     */
    private void loadResultSMS(DrugStoreChild customerPresentation) {
        List<ResultSms> lstResultSms = new ArrayList<>();
        try {
            database.beginTransaction();
            String query = getString(R.string.LoadResultSMS)
                    .replace("@DisplayCode", quoteLiteral(customerPresentation.getDisplayCode()))
                    .replace("@CustCode", quoteLiteral(customerPresentation.getCustCode()));

            Log.d(TAG, "sql query : " + query);
            Cursor c = database.rawQuery(query, null);
            for (int k = 0; k < c.getCount(); k++) {
                c.moveToPosition(k);

                ResultSms temp = new ResultSms(
                        c.getString(c.getColumnIndex("ResultType")),
                        c.getString(c.getColumnIndex("Result")));

                lstResultSms.add(temp);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
            Log.d(TAG, "sql error : " + e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Fills rcvResult with question rows for the chosen display, then passes them through
     * getLstSummaryOther before display.
     */
    private void loadSummaryOther(DrugStoreChild customerPresentation) {
        lstSummaryOther = new ArrayList<>();
        try {
            database.beginTransaction();
            String query = getString(R.string.GetSummaryOther)
                    .replace("@DisplayCode", quoteLiteral(customerPresentation.getDisplayCode()))
                    .replace("@CustCode", quoteLiteral(customerPresentation.getCustCode()));

            Log.d(TAG, "sql query : " + query);
            Cursor c = database.rawQuery(query, null);
            for (int k = 0; k < c.getCount(); k++) {
                c.moveToPosition(k);

                boolean isParentFail = false;
                String result = c.getString(c.getColumnIndex("Result"));
                if (result.equalsIgnoreCase("FAIL")) {
                    String questionType = c.getString(c.getColumnIndex("QuestionType"));
                    if (questionType.equalsIgnoreCase("YN")) {
                        isParentFail = true;
                    }
                }

                OM_SummaryOther temp = new OM_SummaryOther(
                        c.getString(c.getColumnIndex("CpnyCode")),
                        c.getString(c.getColumnIndex("DisplayCode")),
                        c.getString(c.getColumnIndex("DisplayBreakCode")),
                        c.getString(c.getColumnIndex("CustCode")),
                        c.getString(c.getColumnIndex("QuestionCode")),
                        c.getString(c.getColumnIndex("Content")),
                        c.getString(c.getColumnIndex("Actual")),
                        c.getString(c.getColumnIndex("Target")),
                        c.getString(c.getColumnIndex("QCondition")),
                        c.getString(c.getColumnIndex("SortNbr")),
                        c.getString(c.getColumnIndex("Result")),
                        c.getString(c.getColumnIndex("QuestionType")),
                        c.getString(c.getColumnIndex("ParentQuestCode"))
                );
                lstSummaryOther.add(temp);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
            Log.d(TAG, "sql error : " + e.getMessage());
        } finally {
            database.endTransaction();
            Log.d(TAG, "list : " + lstSummaryOther.size());

            // Rolls child failures up to their top-level question; unlike loadSummary, an adapter
            // is set even when the list is empty.
            lstSummaryOther = getLstSummaryOther(lstSummaryOther);
            summaryOtherAdapter = new SummaryOtherAdapter(getActivity(), lstSummaryOther);
            rcvResult.setAdapter(summaryOtherAdapter);
        }
    }

    // Doubles single quotes so a value stays inside its SQL string literal.
    private static String quoteLiteral(String value) {
        // Example: a code A'1 becomes A''1. A null value throws NullPointerException, so every
        // code passed in must be non-null.
        return value.replace("'", "''");
    }

    // A top-level non-YN question fails when any of its child questions failed.
    private List<OM_SummaryOther> getLstSummaryOther(List<OM_SummaryOther> listSummaryOther) {
        // result is the same list, not a copy, so setResult changes the entries the caller passed
        // in.
        List<OM_SummaryOther> result = listSummaryOther;
        for (OM_SummaryOther temp : listSummaryOther) {
            if (!temp.getQuestionType().equalsIgnoreCase("YN")) {
                // An empty parent marks a top-level question; YN questions and child questions
                // keep their stored Result.
                if (temp.getParent().equalsIgnoreCase("")) {
                    // Example: top-level Q1 of type SL has children Q1a PASS and Q1b FAIL; the
                    // scan reaches Q1b, sets Q1 to FAIL and stops. The nested scan costs n squared
                    // comparisons.
                    for (OM_SummaryOther temp2 : listSummaryOther) {
                        if (temp2.getParent().equalsIgnoreCase(temp.getQuestionCode())) {
                            if (temp2.getResult().equalsIgnoreCase("FAIL")) {
                                temp.setResult("FAIL");
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds the spinner list: the passed display first, then each display from the customer query
     * whose DisplayCode differs from it case-insensitively, so it is not listed twice.
     */
    void GetListDisplayTracking() {
        try {
            database.beginTransaction();
            lstDisplayTracking = new ArrayList<>();
            lstDisplayTracking.add(drugStoreChild);
            String query = getString(R.string.GetListDisplayReportWithCustCode)
                    .replace("@CustCode", quoteLiteral(drugStoreChild.getCustCode()));

            Cursor cursor = database.rawQuery(query, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                if (!cursor.getString(cursor.getColumnIndex("DisplayCode")).equalsIgnoreCase(drugStoreChild.getDisplayCode())) {
                    // New entries copy CustCode and CpnyCode from the passed display; the
                    // remaining fields come from the cursor row.
                    DrugStoreChild temp = new DrugStoreChild(
                            drugStoreChild.getCustCode(),
                            drugStoreChild.getCpnyCode(),
                            cursor.getString(cursor.getColumnIndex("DisplayCode")),
                            cursor.getString(cursor.getColumnIndex("Descr")),
                            cursor.getString(cursor.getColumnIndex("Result")),
                            cursor.getString(cursor.getColumnIndex("DateCode")),
                            cursor.getString(cursor.getColumnIndex("Phone")),
                            cursor.getString(cursor.getColumnIndex("Status")),
                            cursor.getString(cursor.getColumnIndex("IsAmount")));
                    lstDisplayTracking.add(temp);

                }
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is swallowed; the finally block still builds the spinner, which holds
            // at least the passed display.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();

            // ArrayAdapter shows each DrugStoreChild through its toString.
            adapterDT = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line);
            adapterDT.addAll(lstDisplayTracking);
            spinnerDisplay.setAdapter(adapterDT);

            // A Spinner reports its initial selection too, so entry 0 loads without user action;
            // each later pick reruns all four loads on the main thread against the shared
            // database.
            spinnerDisplay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    setData(lstDisplayTracking.get(position));
                    loadSummary(lstDisplayTracking.get(position));
                    loadSummaryOther(lstDisplayTracking.get(position));
                    loadResultSMS(lstDisplayTracking.get(position));

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * getStatus must be non-null, since a switch on a null String throws NullPointerException.
     */
    private void setData(DrugStoreChild drugStoreChild) {
        switch (drugStoreChild.getStatus()) {
            case "C":
                break;
            case "A":
                break;
        }

        // Only a case-insensitive PASS shows the first label in green; any other value, including
        // an empty string, shows the second label in red.
        if (drugStoreChild.getResult().equalsIgnoreCase("PASS")) {
            tvResult.setText("Đạt");
            tvResult.setTextColor(getActivity().getResources().getColor(R.color.green500));
        } else {
            tvResult.setText("Rớt");
            tvResult.setTextColor(getActivity().getResources().getColor(R.color.red500));
        }
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        ((SimpleItemAnimator) rcvProfit.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure with nested scrolling off lets each list take its content height and leaves
        // scrolling to the parent layout.
        mLayoutManager.setAutoMeasureEnabled(true);
        rcvProfit.setLayoutManager(mLayoutManager);
        rcvProfit.setHasFixedSize(false);
        rcvProfit.setNestedScrollingEnabled(false);

        ((SimpleItemAnimator) rcvResult.getItemAnimator()).setSupportsChangeAnimations(false);
        // A second manager is needed because one LayoutManager cannot be attached to two
        // RecyclerViews.
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager2.setAutoMeasureEnabled(true);
        rcvResult.setLayoutManager(mLayoutManager2);
        rcvResult.setHasFixedSize(false);
        rcvResult.setNestedScrollingEnabled(false);
    }

    /**
     * The host must be MainActivity or each cast throws ClassCastException; viewStep uses
     * INVISIBLE, so it keeps its space, while home and info use GONE and collapse.
     */
    private void actionBar(View view) {
        ((MainActivity) getActivity()).txtTitle.setText("Kết quả - Theo Nhà thuốc");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // findItem returns null for an id the menu lacks, so the menu inflated by the host must
        // contain all six items or this throws.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
