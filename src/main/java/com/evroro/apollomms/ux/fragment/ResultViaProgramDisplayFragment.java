/*
 * Shows display results by programme. loadDisplay fills a spinner with programmes from
 * GetListDisplayReport, and each selection calls loadResult. loadResult builds one DisplayProgram
 * per customer row of that programme, and for each customer runs loadSummary and loadSummaryOther
 * while the outer cursor is still open, collecting product target rows and other criteria rows.
 * The finished list replaces the adapter of the RecyclerView. Every query is a string resource
 * whose @ placeholders are replaced with values escaped by quoteLiteral.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.DisplayProgram;
import com.evroro.apollomms.entities.OM_Display;
import com.evroro.apollomms.entities.OM_Summary;
import com.evroro.apollomms.entities.OM_SummaryOther;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.ux.adapter.ProgramDisplayParentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a programme (ResultFragment's "by programme"): the programme chosen in the spinner, then one row per
 * registered customer that opens its sales targets (GetSummary) and its criteria (GetSummaryOther).
 */
public class ResultViaProgramDisplayFragment extends Fragment {

    public Spinner spinnerDisplay;
    public RecyclerView rcvDisplay;

    private SQLiteDatabase database;
    /**
     * The selection listener indexes this list by spinner position. It works only because the
     * spinner adapter is filled from the same list in the same order.
     */
    private List<OM_Display> displays;

    public static ResultViaProgramDisplayFragment newInstance() {
        ResultViaProgramDisplayFragment fragment = new ResultViaProgramDisplayFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_via_program_display, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Kết quả - Theo chương trình");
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
        ButterKnife.bind(this, view);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        rcvDisplay.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        loadDisplay();
        return view;
    }

    private void loadDisplay() {
        // A fresh list is built on each call, so the listener never sees stale entries.
        displays = new ArrayList<>();
        try {
            database.beginTransaction();
            Cursor cursor = database.rawQuery(getString(R.string.GetListDisplayReport), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // The query must return DisplayCode, CpnyCode, Descr and SchemaNbr under exactly
                // those names.
                displays.add(new OM_Display(cursor.getString(cursor.getColumnIndex("DisplayCode")),
                        cursor.getString(cursor.getColumnIndex("CpnyCode")),
                        cursor.getString(cursor.getColumnIndex("Descr")),
                        cursor.getString(cursor.getColumnIndex("SchemaNbr"))));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // After an error the spinner still shows any programmes read before it failed.
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        ArrayAdapter<OM_Display> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line);
        adapter.addAll(displays);
        spinnerDisplay.setAdapter(adapter);
        // A spinner reports its first selection once it is laid out, so the first programme's
        // results load without user action. With no programmes, nothing is selected and the list
        // stays empty.
        spinnerDisplay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadResult(displays.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // one DisplayProgram per customer registered in the programme
    private void loadResult(OM_Display display) {
        List<DisplayProgram> list = new ArrayList<>();
        try {
            database.beginTransaction();
            // quoteLiteral only doubles quotes and adds none, so the resource query must already
            // wrap @DisplayCode in quotes. For example, code A'1 is inserted as A''1.
            Cursor cursor = database.rawQuery(getString(R.string.GetListCustomerReportWithDisplayCode)
                    .replace("@DisplayCode", quoteLiteral(display.getDisplayCode())), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String custCode = cursor.getString(cursor.getColumnIndex("CustCode"));
                DisplayProgram displayProgram = new DisplayProgram();
                displayProgram.setDisplayCode(display.getDisplayCode());
                displayProgram.setDisplayBreakCode(cursor.getString(cursor.getColumnIndex("DisplayBreakCode")));
                // The row label is the customer code and name, for example "C001 - Shop A".
                displayProgram.setDescr(custCode + " - " + cursor.getString(cursor.getColumnIndex("CustName")));
                // The sales target query uses each row's own CpnyCode, while the criteria query
                // below is keyed only by programme and customer.
                displayProgram.setOm_summaries(loadSummary(display, custCode, cursor.getString(cursor.getColumnIndex("CpnyCode"))));
                displayProgram.setOm_summaryOthers(loadSummaryOther(display, custCode));
                list.add(displayProgram);
            }
            // The nested queries run inside the outer transaction. If any customer's query throws,
            // the loop stops there, and the rows built so far are still shown.
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        // Each selection replaces the adapter with a new one built from its own list.
        rcvDisplay.setAdapter(new ProgramDisplayParentAdapter(getActivity(), list));
    }

    /**
     * Reads every column as a string, including the amounts and quantities, and builds one
     * OM_Summary per row.
     */
    private List<OM_Summary> loadSummary(OM_Display display, String custCode, String cpnyCode) {
        List<OM_Summary> list = new ArrayList<>();
        Cursor c = database.rawQuery(getString(R.string.GetSummary)
                .replace("@DisplayCode", quoteLiteral(display.getDisplayCode()))
                .replace("@CustCode", quoteLiteral(custCode))
                .replace("@CpnyCode", quoteLiteral(cpnyCode)), null);
        for (int k = 0; k < c.getCount(); k++) {
            c.moveToPosition(k);
            list.add(new OM_Summary(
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
                    c.getString(c.getColumnIndex("Result"))));
        }
        c.close();
        return list;
    }

    /**
     * Reads every column as a string and builds one OM_SummaryOther per row, including the
     * question type and parent question code.
     */
    private List<OM_SummaryOther> loadSummaryOther(OM_Display display, String custCode) {
        List<OM_SummaryOther> list = new ArrayList<>();
        Cursor c = database.rawQuery(getString(R.string.GetSummaryOther)
                .replace("@DisplayCode", quoteLiteral(display.getDisplayCode()))
                .replace("@CustCode", quoteLiteral(custCode)), null);
        for (int k = 0; k < c.getCount(); k++) {
            c.moveToPosition(k);
            list.add(new OM_SummaryOther(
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
                    c.getString(c.getColumnIndex("ParentQuestCode"))));
        }
        c.close();
        return list;
    }

    // Doubles single quotes so a value stays inside its SQL string literal.
    private static String quoteLiteral(String value) {
        // The value must not be null, because replace is called on it directly.
        return value.replace("'", "''");
    }

    /**
     * Hides all six toolbar actions on this screen.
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
