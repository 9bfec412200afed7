/*
 * Lists the promotion events for the active user's company that are active, have status A, and
 * whose date range contains today's date. onCreate loads the user before onCreateView runs
 * initView and then loadPromotion, which queries SQLite and hands the rows to
 * SalesEventRecycleViewAdapter. Tapping an event passes it to
 * MainActivity.onSaleOffDetailSelected. The screen reuses MainActivity's toolbar, hiding its home
 * icon, step view and bottom bar and showing a back control.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.PromotionEvent;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PromotionInterface;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.SalesEventRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SaleOffFragment extends Fragment {
    private SQLiteDatabase database;
    private List<PromotionEvent> list;
    private RecyclerView recycleviewSale;
    private SalesEventRecycleViewAdapter adapter;
    /**
     * Read once in onCreate; loadPromotion needs its company code, so onCreate must run before
     * onCreateView.
     */
    private User user;

    public static SaleOffFragment newInstance() {
        SaleOffFragment fragment = new SaleOffFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SaleOffFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_program_display, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Thông Tin Khuyến Mãi");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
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

        initView(view);
        loadPromotion();
        return view;
    }

    /**
     * Rebuilds the list from scratch on each call and replaces the adapter rather than notifying
     * the old one.
     */
    private void loadPromotion() {
        try {

            list.clear();

            database.beginTransactionNonExclusive();
            // The WHERE conditions on dc and ds drop rows with no matching DiscSeq or DiscCpny, so
            // the LEFT JOINs behave like inner joins. The second parameter is compared as text
            // with dates formatted as year-month-day. The comparison only holds when the bound day
            // uses that same form. BETWEEN is inclusive, so events starting or ending today are
            // listed. Active is matched against the text 'true', not a number.
            String query = "SELECT dc.CpnyCode as CpnyCode, d.DiscID as DiscID,dc.DiscSeqID as DiscSeqID," +
                    "d.DiscClass as DiscClass,d.DiscType as DiscType," +
                    "ds.BreakBy as BreakBy,ds.DiscFor as DiscFor,ds.ProAplForItem as ProAplForItem," +
                    "ds.Descr as Descr,ds.StartDate as StartDate,ds.EndDate as EndDate " +
                    "FROM Discount d " +
                    " LEFT JOIN DiscSeq ds ON ds.DiscID = d.DiscID " +
                    " LEFT JOIN DiscCpny dc ON dc.DiscID = ds.DiscID AND dc.DiscSeqID = ds.DiscSeqID " +
                    " WHERE dc.CpnyCode = ? AND ds.Active = 'true' " +
                    " AND ds.Status = 'A' " +
                    " AND ? " +
                    " BETWEEN STRFTIME('%Y-%m-%d',ds.StartDate) AND STRFTIME('%Y-%m-%d',ds.EndDate) " +
                    "ORDER BY d.ID ASC";

            Cursor cursor = database.rawQuery(query, new String[]{
                    String.valueOf(user.getCpnyCode()), String.valueOf(Utils.getCurrentDay())});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                PromotionEvent promotionEvent = new PromotionEvent();
                promotionEvent.setCpnyCode(cursor.getString(cursor.getColumnIndex("CpnyCode")));
                promotionEvent.setBreakBy(cursor.getString(cursor.getColumnIndex("BreakBy")));
                promotionEvent.setDiscFor(cursor.getString(cursor.getColumnIndex("DiscFor")));
                promotionEvent.setDiscSeqID(cursor.getString(cursor.getColumnIndex("DiscSeqID")));
                promotionEvent.setDiscID(cursor.getString(cursor.getColumnIndex("DiscID")));
                promotionEvent.setDiscClass(cursor.getString(cursor.getColumnIndex("DiscClass")));
                promotionEvent.setDiscType(cursor.getString(cursor.getColumnIndex("DiscType")));
                promotionEvent.setProAplForItem(cursor.getString(cursor.getColumnIndex("ProAplForItem")));
                promotionEvent.setDescr(cursor.getString(cursor.getColumnIndex("Descr")));
                promotionEvent.setStartDate(cursor.getString(cursor.getColumnIndex("StartDate")));
                promotionEvent.setEndDate(cursor.getString(cursor.getColumnIndex("EndDate")));
                list.add(promotionEvent);
            }
            // Closing the cursor after committing is skipped when a getter throws; the finally
            // block still ends the transaction.
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        // The adapter is created even when the query failed; the list is then empty or partly
        // filled.
        adapter = new SalesEventRecycleViewAdapter(getActivity(), list, new PromotionInterface() {
            @Override
            public void onPromotionSeleted(PromotionEvent promotion) {
                ((MainActivity) getActivity()).onSaleOffDetailSelected(promotion);

            }
        });
        recycleviewSale.setAdapter(adapter);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_add_customer);
        item.setVisible(false);
        MenuItem itemRedfresh = menu.findItem(R.id.action_refresh);
        itemRedfresh.setVisible(false);
        MenuItem itemSetting = menu.findItem(R.id.action_setting);
        itemSetting.setVisible(false);
        MenuItem edit = menu.findItem(R.id.action_edit);
        edit.setVisible(false);
        MenuItem delete = menu.findItem(R.id.action_delete);
        delete.setVisible(false);
        MenuItem synced = menu.findItem(R.id.action_synced);
        synced.setVisible(false);
    }

    private void initView(View view) {
        list = new ArrayList<>();
        String DATABASE_NAME = "dmsapollo.db";
        database = Database.initDatabase(getActivity(), DATABASE_NAME);
        recycleviewSale = (RecyclerView) view.findViewById(R.id.recycleview_sale);
        recycleviewSale.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recycleviewSale.setLayoutManager(linearLayoutManager);
        recycleviewSale.setItemAnimator(new DefaultItemAnimator());
        // This later call overrides the setHasFixedSize(false) above. Unlike the detail screen,
        // nested scrolling is left on here.
        recycleviewSale.setHasFixedSize(true);
    }
}
