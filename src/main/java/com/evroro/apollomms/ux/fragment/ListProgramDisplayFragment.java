/*
 * Lists the display programs that can be registered for today, read from the local SQLite store,
 * and passes a tapped program to the activity. onCreateView sets up the shared toolbar, initView
 * opens the database and prepares the recycler view, and loadData fills the list and attaches an
 * adapter. The adapter is attached only when at least one program is found.
 */
package com.evroro.apollomms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.OM_Display;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.ListProgramInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ListProgramRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListProgramDisplayFragment extends Fragment {
    private RecyclerView recycleview_customer;
    private ListProgramRecycleViewAdapter adapter;
    /**
     * Rows shown by the adapter; loadData clears and refills this list.
     */
    private List<OM_Display> lstDisplay;
    private User user;
    private SQLiteDatabase database;

    public ListProgramDisplayFragment() {
    }

    public static ListProgramDisplayFragment newInstance() {
        ListProgramDisplayFragment fragment = new ListProgramDisplayFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity's title, toolbar, back control and info/step/bottom areas are set for this
        // screen.
        View view = inflater.inflate(R.layout.fragment_list_program, container, false);
        ((MainActivity)getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).txtTitle.setText("Chọn CT để đăng kí");
        ((MainActivity)getActivity()).icon_home.setVisibility(View.GONE);

        ((MainActivity)getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity)getActivity()).viewStep.setVisibility(View.INVISIBLE);

        ((MainActivity)getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            // Back is handed to the activity's own back handling rather than to a fixed screen.
            @Override
            public void onSingleClick(View v) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });
        // initView must come first, because loadData needs the list, database and recycler view it
        // sets.
        initView(view);
        loadData();
        return view;
    }

    private void loadData() {
        lstDisplay.clear();
        try {
            // The read runs in an exclusive transaction.
            database.beginTransaction();
            String strSql = getString(R.string.GetTableOM_Display3).replace("@Date", "'"+ Utils.getCurrentDay()+"'");

            Cursor cs = database.rawQuery(strSql, null);
            // Columns are read by name, so the resource query must return all ten of these names.
            // If one is missing, getColumnIndex returns -1, the read throws, and the catch below
            // handles it.
            for (int i = 0; i < cs.getCount(); i++) {
                cs.moveToPosition(i);
                OM_Display om_display = new OM_Display();
                om_display.setDescr(cs.getString(cs.getColumnIndex("Descr")));
                om_display.setDisplayCode(cs.getString(cs.getColumnIndex("DisplayCode")));
                om_display.setCpnyCode(cs.getString(cs.getColumnIndex("CpnyCode")));
                om_display.setRegStartDate(cs.getString(cs.getColumnIndex("RegStartDate")));
                om_display.setRegEndDate(cs.getString(cs.getColumnIndex("RegEndDate")));
                om_display.setDisplayStartDate(cs.getString(cs.getColumnIndex("DisplayStartDate")));
                om_display.setDisplayEndDate(cs.getString(cs.getColumnIndex("DisplayEndDate")));
                om_display.setVideoInfo(cs.getString(cs.getColumnIndex("VideoInfo")));
                om_display.setDisplayInfo(cs.getString(cs.getColumnIndex("DisplayInfo")));
                om_display.setGroupCode(cs.getString(cs.getColumnIndex("GroupCode")));
                lstDisplay.add(om_display);
            }
            database.setTransactionSuccessful();
            cs.close();
        } catch (Exception e) {
            // On error the message shows as a long toast, and any rows read before the failure
            // stay in the list.
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        // When no rows are found, no adapter is set, so on first load the recycler view stays
        // empty.
        if (lstDisplay.size() > 0) {
            adapter = new ListProgramRecycleViewAdapter(getActivity(), lstDisplay, new ListProgramInterface() {
                @Override
                public void onProgram(OM_Display display) {
                    ((MainActivity)getActivity()).onProgramInfoSelected(display);
                }
            });
            recycleview_customer.setAdapter(adapter);
        }
    }

    private void initView(View view) {
        lstDisplay = new ArrayList<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        recycleview_customer = (RecyclerView) view.findViewById(R.id.recycleview_customer);
        recycleview_customer.setHasFixedSize(false);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        recycleview_customer.setLayoutManager(mLayoutManager);
        recycleview_customer.setItemAnimator(new DefaultItemAnimator());
        recycleview_customer.setHasFixedSize(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the same six toolbar actions; each id must exist in the menu in use, or findItem
        // returns null and setVisible fails.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
