/*
 * Lists the salesman's customers from the local database and hands the one tapped to MainActivity,
 * which opens that customer's visit steps. onCreateView sets up MainActivity's shared title bar
 * and back arrow. It then fills the list synchronously by calling loadCustomer on the UI thread.
 * Each query row becomes a JSON object keyed by column name, which the app's Gson parser turns
 * into a Customer. Only the adapter's selection callback acts; the check-in and delete callbacks
 * are left empty.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.interfaces.CustomerInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.CustomerForSeeAdapter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The salesman's customers (the local Customer table) with their distance from him: choosing one opens its
 * visit steps ({@link MainActivity#on8StepsSelected(Customer)}).
 */
public class ChooseCustomerFragment extends Fragment {

    /**
     * Held only for the lifetime of the view built in onCreateView.
     */
    private RecyclerView rcvCustomer;

    /**
     * The arguments bundle is empty, because this screen needs no input.
     */
    public static ChooseCustomerFragment newInstance() {
        Bundle args = new Bundle();
        ChooseCustomerFragment fragment = new ChooseCustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bottom bar is hidden here, and the back arrow routes to the activity's own back
        // handling.
        View view = inflater.inflate(R.layout.fragment_choose_customer, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chọn khách hàng");
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        rcvCustomer = (RecyclerView) view.findViewById(R.id.rcv_customer);
        rcvCustomer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rcvCustomer.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the list loaded at this moment and is not refreshed later, so changes
        // to the customer table appear only when the view is rebuilt.
        rcvCustomer.setAdapter(new CustomerForSeeAdapter(getActivity(), loadCustomer(), "0", new CustomerInterface() {
            @Override
            public void onCustomerSelected(Customer customer) {
                ((MainActivity) getActivity()).on8StepsSelected(customer);
            }

            @Override
            public void onCheckinCustomerSelected(CustomerDisplay customer) {
            }

            @Override
            public void onDeleted(Customer customer) {
            }
        }));
        return view;
    }

    /**
     * Runs the GetCustomerForSee query and maps every row to a Customer. If an exception occurs,
     * its message is shown as a toast and the rows parsed so far are returned, possibly none.
     */
    private List<Customer> loadCustomer() {
        List<Customer> list = new ArrayList<>();
        SQLiteDatabase database = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.GetCustomerForSee), null);
            // Every column is read with getString, so values reach Gson as strings or JSON nulls,
            // and Gson converts numeric text into any numeric fields of Customer.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JsonObject row = new JsonObject();
                for (int j = 0; j < cursor.getColumnCount(); j++) {
                    row.addProperty(cursor.getColumnName(j), cursor.getString(j));
                }
                list.add(Utils.getGsonParser().fromJson(row, Customer.class));
            }
            // The transaction is marked successful before the cursor closes; endTransaction in the
            // finally block then commits, or rolls back if an exception skipped this line.
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }
        return list;
    }
}
