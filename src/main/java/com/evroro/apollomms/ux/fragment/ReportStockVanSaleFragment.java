/*
 * Lists van-sale stock rows from the local SQLite database in a RecyclerView and filters them as
 * the user types in the search box. onCreateView sets up MainActivity's toolbar, then runs
 * initView, loadProduct and eventSearch in that order. initView creates the list, opens the
 * database and configures the RecyclerView. loadProduct fills the list and builds the adapter on
 * it. eventSearch attaches a watcher that calls that adapter's filter.
 */
package com.evroro.apollomms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.StockVansale;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.ux.adapter.StockVansaleRecycleviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportStockVanSaleFragment extends Fragment {

    /**
     * Holds the rows read by loadProduct; it is created empty in initView and cleared on each
     * load.
     */
    private List<StockVansale> list;
    private RecyclerView recyclerViewProduct;
    private StockVansaleRecycleviewAdapter adapter;
    private TextInputLayout searchInput;
    private SQLiteDatabase database;

    public static ReportStockVanSaleFragment newInstance() {
        ReportStockVanSaleFragment fragment = new ReportStockVanSaleFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_stock_vansale, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Tồn kho vansale");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // initView must come first because loadProduct uses the list and database, and eventSearch
        // needs the adapter that loadProduct builds.
        initView(view);
        loadProduct();
        eventSearch();
        return view;
    }

    /**
     * Registers a TextWatcher on the search field's EditText; only onTextChanged acts.
     */
    private void eventSearch() {
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.equals("")) {
                    // Each change hands the current text to the adapter's filter, so the filtering
                    // rules are the adapter's.
                    adapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Reads GetStockVansale in a non-exclusive transaction and maps each row into a StockVansale:
     * Code, Name, Unit as the default stock unit, CnvtFact as an int, and ProductGroup and Qty as
     * text. On an exception the message is logged, and rows added before it stay in the list. The
     * adapter is built in either case, so the screen shows whatever was read.
     */
    private void loadProduct() {
        Cursor cursor = null;
        // Cleared first so that a repeat call does not append to the previous rows.
        list.clear();
        try {
            database.beginTransactionNonExclusive();
            String sql = this.getString(R.string.GetStockVansale);
            cursor = database.rawQuery(sql, null);
            final int rows = cursor.getCount();
            StockVansale orderLine;
            for (int i = 0; i < rows; i++) {
                cursor.moveToPosition(i);
                orderLine = new StockVansale();
                orderLine.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                orderLine.setName(cursor.getString(cursor.getColumnIndex("Name")));
                orderLine.setDfltStkUnit(cursor.getString(cursor.getColumnIndex("Unit")));
                orderLine.setCnvtFact(cursor.getInt(cursor.getColumnIndex("CnvtFact")));
                orderLine.setProductGroup(cursor.getString(cursor.getColumnIndex("ProductGroup")));
                orderLine.setQty(cursor.getString(cursor.getColumnIndex("Qty")));
                list.add(orderLine);

            }
            // Marked successful before the finally block ends the transaction, because
            // endTransaction would otherwise roll it back.
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Log.d("project", ex.getMessage());
        } finally {
            database.endTransaction();
        }

        // A new adapter replaces any earlier one on each load.
        adapter = new StockVansaleRecycleviewAdapter(getActivity(), list);
        recyclerViewProduct.setAdapter(adapter);
    }

    private void initView(View view) {
        list = new ArrayList<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        searchInput = (TextInputLayout) view.findViewById(R.id.search_input);
        recyclerViewProduct = (RecyclerView) view.findViewById(R.id.recycleview_product);
        recyclerViewProduct.setHasFixedSize(false);
        // Builds a vertical, non-reversed list whose auto-measure lets the RecyclerView size
        // itself to its rows.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewProduct.setLayoutManager(mLayoutManager);
        recyclerViewProduct.setItemAnimator(new DefaultItemAnimator());
        recyclerViewProduct.setHasFixedSize(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides all six toolbar actions on this screen; each id must be present in the activity's
        // menu.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
