/*
 * Shows a list of display programs for a month picked from a spinner, inside the MainActivity
 * shell. onCreateView sets up the activity's header and calls initView, which opens the SQLite
 * database and the RecyclerView, and then loadGroup. loadGroup builds three Month entries (current
 * month and the two before it) with getFromStartToEndMonth and binds them to the spinner. Each
 * selection queries the database through loadData for that month's date range, then fills
 * lstDisplay and rebinds the adapter. A tapped program is passed to
 * MainActivity.onProgramDisplaySelected.
 */
package com.evroro.apollomms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.Month;
import com.evroro.apollomms.entities.OM_Display;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.ListProgramInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.ux.adapter.ListProgramRecycleViewAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ListProgramFragment extends Fragment {

    private AppCompatSpinner spinnerGroup;
    private RecyclerView recycleview_customer;
    private List<OM_Display> lstDisplay;
    private SQLiteDatabase database;
    private ListProgramRecycleViewAdapter adapter;
    private User user;
    /**
     * Bounds of the selected month in yyyy-MM-dd form, overwritten on every spinner selection
     * before loadData runs.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Spinner entries, rebuilt by loadGroup in order: current month, one month back, two months
     * back.
     */
    private List<Month> months = new ArrayList<>();

    /**
     * Attaches an empty argument bundle, so the fragment reads no arguments.
     */
    public static ListProgramFragment newInstance() {
        ListProgramFragment fragment = new ListProgramFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ListProgramFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in onPrepareOptionsMenu, where it hides the activity's menu
        // actions.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The casts below assume the host activity is MainActivity and change its shared header,
        // toolbar and bottom bar for this screen.
        View view = inflater.inflate(R.layout.fragment_list_program1, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Danh sách chương trình");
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
        // initView must run before loadGroup, because the spinner listener calls loadData, which
        // needs spinnerGroup, lstDisplay and database.
        initView(view);
        loadGroup();
        return view;
    }

    private void loadGroup() {
        months.clear();
        // Offset 0 comes first, so position 0, the spinner's default selection, is the current
        // month.
        months.add(getFromStartToEndMonth(0));
        months.add(getFromStartToEndMonth(-1));
        months.add(getFromStartToEndMonth(-2));
        ArrayAdapter<Month> monthArrayAdapter = new ArrayAdapter<Month>(getActivity(), android.R.layout.simple_dropdown_item_1line, months);
        // onItemSelected reads the chosen Month's start and end dates and reloads the list for
        // that range.
        spinnerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                startDate = ((Month) adapterView.getItemAtPosition(i)).getStartDate();
                endDate = ((Month) adapterView.getItemAtPosition(i)).getEndDate();

                loadData(startDate, endDate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The adapter is set after the listener, so the spinner's first selection, position 0,
        // also triggers the first load.
        spinnerGroup.setAdapter(monthArrayAdapter);
    }

    /**
     * Builds a Month for the calendar month i months from now, where a negative i goes back in
     * time.
     */
    private Month getFromStartToEndMonth(int i) {
        Month month = new Month();
        Date firstDate = null;
        Date lastDate = null;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, i);
        // Moves to day 1 of the shifted month; for February the later getActualMaximum gives 28 or
        // 29, so end is always the true last day.
        calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
        firstDate = calendar.getTime();
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        lastDate = calendar.getTime();

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Pattern "M" gives the month without padding, for example "3" for March, and monthName
        // starts as that text.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("M"); // month number without padding
        String start = df.format(firstDate);
        String end = df.format(lastDate);

        String itemMonth = simpleDateformat.format(firstDate);
        String monthName = itemMonth;
        switch (itemMonth) {
            case "01":
                monthName = "1";
                break;
            case "02":
                monthName = "2";
                break;
            case "03":
                monthName = "3";
                break;
            case "04":
                monthName = "4";
                break;
            case "05":
                monthName = "5";
                break;
            case "06":
                monthName = "6";
                break;
            case "07":
                monthName = "7";
                break;
            case "08":
                monthName = "8";
                break;
            case "09":
                monthName = "9";
                break;
        }
        month.setMonth(monthName);
        month.setStartDate(start);
        month.setEndDate(end);
        // The spinner entry label combines the month number with the start and end dates of its
        // range.
        month.setName("Tháng " + monthName + ": " + start + " - " + end);
        return month;
    }

    /**
     * Replaces lstDisplay with the programs the query returns for the given date range, then
     * refreshes the RecyclerView.
     */
    private void loadData(String startDate, String endDate) {
        // The list is cleared first, so an empty or failed query leaves no rows from the previous
        // month.
        lstDisplay.clear();
        try {
            database.beginTransaction();
            // The query text comes from a string resource, and its @StartDate and @EndDate
            // placeholders are replaced with the quoted date strings.
            String sql = getString(R.string.GetTableOM_Display2).replace("@StartDate", "'" + startDate + "'").replace("@EndDate", "'" + endDate + "'");
            Cursor cursor = database.rawQuery(sql, null);
            // Each row is mapped by column name into an OM_Display, in the order the query
            // returns.
            for (int j = 0; j < cursor.getCount(); j++) {
                cursor.moveToPosition(j);
                OM_Display display = new OM_Display();
                display.setDescr(cursor.getString(cursor.getColumnIndex("Descr")));
                display.setDisplayCode(cursor.getString(cursor.getColumnIndex("DisplayCode")));
                display.setCpnyCode(cursor.getString(cursor.getColumnIndex("CpnyCode")));
                display.setRegStartDate(cursor.getString(cursor.getColumnIndex("RegStartDate")));
                display.setRegEndDate(cursor.getString(cursor.getColumnIndex("RegEndDate")));
                display.setDisplayStartDate(cursor.getString(cursor.getColumnIndex("DisplayStartDate")));
                display.setDisplayEndDate(cursor.getString(cursor.getColumnIndex("DisplayEndDate")));
                display.setVideoInfo(cursor.getString(cursor.getColumnIndex("VideoInfo")));
                display.setDisplayInfo(cursor.getString(cursor.getColumnIndex("DisplayInfo")));
                display.setGroupCode(cursor.getString(cursor.getColumnIndex("GroupCode")));
                lstDisplay.add(display);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // Any error while querying or reading is shown as a long toast with the exception
            // message, and the list keeps the rows read so far.
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            // The transaction ends here on both paths, and the list is then shown whatever the
            // outcome.
            database.endTransaction();
            // A non-empty result gets a fresh adapter, whose callback sends the chosen program to
            // MainActivity.
            if (lstDisplay.size() > 0) {
                adapter = new ListProgramRecycleViewAdapter(getActivity(), lstDisplay, new ListProgramInterface() {
                    @Override
                    public void onProgram(OM_Display program) {
                        ((MainActivity) getActivity()).onProgramDisplaySelected(program);
                    }
                });
                recycleview_customer.setAdapter(adapter);
            } else if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initView(View view) {
        lstDisplay = new ArrayList<>();
        // Opens the app database file used by loadData's query.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        spinnerGroup = (AppCompatSpinner) view.findViewById(R.id.spinner_group);
        recycleview_customer = (RecyclerView) view.findViewById(R.id.recycleview_customer);
        recycleview_customer.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        llm.setAutoMeasureEnabled(true);
        recycleview_customer.setLayoutManager(llm);
        recycleview_customer.setItemAnimator(new DefaultItemAnimator());
        // This later call sets fixed size to true, so it overrides the false set above.
        recycleview_customer.setHasFixedSize(true);
    }

    //region Override function
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the six activity menu actions this screen does not use, each looked up by its id.
        MenuItem itemCustomer = menu.findItem(R.id.action_add_customer);
        itemCustomer.setVisible(false);

        MenuItem itemRefresh = menu.findItem(R.id.action_refresh);
        itemRefresh.setVisible(false);

        MenuItem itemSetting = menu.findItem(R.id.action_setting);
        itemSetting.setVisible(false);

        MenuItem itemEdit = menu.findItem(R.id.action_edit);
        itemEdit.setVisible(false);

        MenuItem itemDelete = menu.findItem(R.id.action_delete);
        itemDelete.setVisible(false);

        MenuItem itemSynced = menu.findItem(R.id.action_synced);
        itemSynced.setVisible(false);

    }
    //endregion
}
