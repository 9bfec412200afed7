/*
 * The screen for one customer's visit. Five buttons are each bound through step to a Runnable:
 * three open MainActivity screens directly, while the no-order and delivery steps first read the
 * local database. The customer is kept both as a field and as Gson JSON in the arguments, so when
 * the field is null, onCreateView rebuilds it from the bundle. noOrder fills static fields of the
 * two no-order dialogs before showing one of them. ship stores the order it finds in
 * GlobaDataHolder's shopping list before opening the delivery screen.
 */
package com.evroro.apollomms.ux.fragment;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.GlobaDataHolder;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.CartItemDetail;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.Product;
import com.evroro.apollomms.interfaces.CheckQtyInterface;
import com.evroro.apollomms.interfaces.NoOrderInteface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.dialog.NoOrderDialog;
import com.evroro.apollomms.ux.dialog.NoOrderDialog1;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The visit steps of one customer ({@link MainActivity#on8StepsSelected(Customer)}): one button per step.
 */
public class CustomerStepsFragment extends Fragment {

    /**
     * Null when the fragment was not built through newInstance; onCreateView then restores it from
     * the "customer" argument.
     */
    private Customer customer;

    public static CustomerStepsFragment newInstance(Customer customer) {
        Bundle args = new Bundle();
        // The JSON copy in the arguments is what onCreateView falls back on when the field is
        // null.
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        CustomerStepsFragment fragment = new CustomerStepsFragment();
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (customer == null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
        }
        View view = inflater.inflate(R.layout.fragment_customer_steps, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText(customer.getCustName());
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        ((TextView) view.findViewById(R.id.txt_customer)).setText(customer.getCode() + " - " + customer.getCustName());

        // Each step binds one button id to the action it runs on click.
        step(view, R.id.step_order_in_day, new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getActivity()).onOrderInDaySelected(customer);
            }
        });
        step(view, R.id.step_order2, new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getActivity()).onOrder2Selected(customer);
            }
        });
        step(view, R.id.step_posm, new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getActivity()).onPOSMSelected(customer);
            }
        });
        step(view, R.id.step_no_order, new Runnable() {
            @Override
            public void run() {
                noOrder();
            }
        });
        step(view, R.id.step_ship, new Runnable() {
            @Override
            public void run() {
                ship();
            }
        });
        return view;
    }

    // A visit without an order: its reason (NoOrderDialog), or, once one is recorded today, that reason (NoOrderDialog1).
    private void noOrder() {
        // The dialogs read these static fields, so both dialogs are filled before deciding which
        // one to show.
        NoOrderDialog.custCode = customer.getCode();
        NoOrderDialog.cpnyCode = customer.getCpnyCode();
        NoOrderDialog1.custCode = customer.getCode();
        NoOrderDialog1.cpnyCode = customer.getCpnyCode();
        // the visit's session: the one open at this customer (SaveValue), else a new one, as the visit screens make it
        Cursor visit = Database.initDatabase(getActivity(), "dmsapollo.db").rawQuery("SELECT SessionNbr FROM SaveValue WHERE CustCode = ?",
                new String[]{customer.getCode()});
        // Only the first SaveValue row is used. Without one, the session is the active user's
        // code, an underscore and Utils.getDayNBR().
        NoOrderDialog.sessionNbr = visit.moveToFirst() ? visit.getString(0)
                : SettingsMy.getActiveUser(getContext()).getUserCode() + "_" + Utils.getDayNBR();
        visit.close();
        // VisitDate is cut to year-month-day by strftime and compared with Utils.getCurrentDay().
        // A VisitDate that strftime cannot parse gives NULL and never counts.
        long recorded = DatabaseUtils.queryNumEntries(Database.initDatabase(getActivity(), "dmsapollo.db"), "OMNoOrder",
                "CustomerCode = ? AND strftime('%Y-%m-%d', VisitDate) = ?", new String[]{customer.getCode(), Utils.getCurrentDay()});
        // A record for today opens NoOrderDialog1, whose OnCreateOrder leads to the order screen;
        // otherwise NoOrderDialog opens with empty callbacks, so nothing here reacts to its
        // result.
        if (recorded > 0) {
            NoOrderDialog1.newInstance(new NoOrderInteface() {
                @Override
                public void OnCreateOrder() {
                    ((MainActivity) getActivity()).onOrder2Selected(customer);
                }
            }).show(getFragmentManager(), NoOrderDialog1.class.getSimpleName());
        } else {
            NoOrderDialog.newInstance(new CheckQtyInterface() {
                @Override
                public void onQtyChecked(Product product, String quantity, String note, double inventoryAvailUnitNum, double inventoryBaseUnitNum) {
                }

                @Override
                public void onBack() {
                }
            }).show(getFragmentManager(), NoOrderDialog.class.getSimpleName());
        }
    }

    // The delivery: the customer's latest order of today (Order2Fragment's PDA_Upload_Order) is the cart ShipFragment reads.
    private void ship() {
        // Only the first row of GetOrderToShip, for this customer and today, is used. If there is
        // no row, a fresh CartItem with an empty line list is still stored, and the delivery
        // screen opens with that item's note and ship date.
        SQLiteDatabase database = Database.initDatabase(getActivity(), "dmsapollo.db");
        CartItem order = new CartItem();
        List<CartItemDetail> lines = new ArrayList<>();
        Cursor cursor = database.rawQuery(getString(R.string.GetOrderToShip), new String[]{customer.getCode(), Utils.getCurrentDay()});
        if (cursor.moveToFirst()) {
            order = Utils.getGsonParser().fromJson(row(cursor), CartItem.class);
            Cursor details = database.rawQuery(getString(R.string.GetOrderDetailToShip), new String[]{order.getCode()});
            while (details.moveToNext()) {
                lines.add(Utils.getGsonParser().fromJson(row(details), CartItemDetail.class));
            }
            details.close();
        }
        cursor.close();
        order.setList(lines);
        // Clearing before adding leaves this order as the only cart in the shared shopping list.
        GlobaDataHolder.getGlobaDataHolder().getShoppingList().clear();
        GlobaDataHolder.getGlobaDataHolder().getShoppingList().add(order);
        ((MainActivity) getActivity()).onShipSelected(customer, order.getNote(), order.getShipDate());
    }

    /**
     * Maps column names to string values, or to JSON null, so Gson can fill the entity fields by
     * name.
     */
    private static JsonObject row(Cursor cursor) {
        JsonObject row = new JsonObject();
        for (int j = 0; j < cursor.getColumnCount(); j++) {
            row.addProperty(cursor.getColumnName(j), cursor.getString(j));
        }
        return row;
    }

    /**
     * Runs open whenever OnSingleClickListener passes a click through for the view with that id.
     */
    private void step(View view, int id, final Runnable open) {
        view.findViewById(id).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                open.run();
            }
        });
    }
}
