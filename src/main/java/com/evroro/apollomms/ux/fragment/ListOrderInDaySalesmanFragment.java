/*
 * Shows today's orders for the active salesman and their current customer from the local SQLite
 * store, filters them by typed text, and lets the user delete an order that is not yet synced.
 * onCreateView calls initView to wire the views and open the database, then loadOrder to fill the
 * shared list and build a fresh adapter, then eventSearch to route search text to whichever
 * adapter is current. A delete goes from the adapter callback through a confirmation dialog to
 * deleteOrderDetail and then deleteOrder. The success dialog's callback then reloads the list. The
 * user is read in onCreate, so loadOrder depends on onCreate having run first.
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
import android.widget.Button;
import android.widget.Toast;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.interfaces.ReportOrderInterface;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ListOrderSalesmanRecycleviewAdapter;
import com.evroro.apollomms.ux.dialog.SuccessDialog;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.evroro.apollomms.ux.dialog.YesNoDialog;

import java.util.ArrayList;
import java.util.List;

public class ListOrderInDaySalesmanFragment extends Fragment implements View.OnClickListener{
    private RecyclerView recyclerViewOrder;
    private ListOrderSalesmanRecycleviewAdapter adapter;
    /**
     * Backing rows for the adapter; loadOrder clears and refills this same list on every reload.
     */
    private List<CartItem> list;
    private TextInputLayout searchInput;
    private Button btnAdd;

    private User user;
    /**
     * Opened in initView; every query and delete here runs inside its own transaction on this
     * handle.
     */
    private SQLiteDatabase database;


    public ListOrderInDaySalesmanFragment() {
    }

    /**
     * The arguments are an empty bundle; nothing here reads them.
     */
    public static ListOrderInDaySalesmanFragment newInstance() {
        ListOrderInDaySalesmanFragment fragment = new ListOrderInDaySalesmanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onPrepareOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity's shared chrome is set for this screen: title shown, home icon and bottom
        // bar hidden, back navigation shown. The back control goes to the home screen through
        // onHomeSelected.
        View view = inflater.inflate(R.layout.fragment_list_order_in_day_saleman, container, false);
        ((MainActivity)getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).txtTitle.setText("Danh sách phiếu xuất kho");
        ((MainActivity)getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity)getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity)getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity)getActivity()).onHomeSelected();
            }
        });
        // initView must run first, because loadOrder uses the list, database and recycler view it
        // sets, and eventSearch uses the search field.
        initView(view);
        loadOrder();
        eventSearch();
        return view;
    }

    private void eventSearch() {
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter field is read on each keystroke, so after loadOrder swaps in a new
                // adapter the filter goes to the new one.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds the list from the database and installs a new adapter on the recycler view. The
     * query binds three parameters in order: the user's code as salesman, the user's customer
     * code, and the current day. An order matches only when its OrderDate, formatted as
     * year-month-day, equals the string from Utils.getCurrentDay exactly, and the newest orders
     * come first.
     */
    private void loadOrder() {
        list.clear();
        try {
            database.beginTransactionNonExclusive();
            // The customer's Code is aliased to CustCode because both joined tables have a Code
            // column and the cursor reads columns by name. The inner join drops any order whose
            // customer code has no Customer row.
            String query = "select od.Code, c.Code as CustCode,od.CpnyCode, c.CustName,od.TotalQty, od.ShipDate, od.Amount,od.TxbAmt," +
                    "od.TaxAmt,od.LineDisc,od.GroupDisc,od.OrigAmt,od.Note,od.OrderDate,od.IsSync from [Order] od\n" +
                    "        inner join Customer c on c.Code = od.CustCode\n" +
                    "        where od.Salesman = ?" +
                    " and od.CustCode = ? and strftime('%Y-%m-%d',OrderDate) = ? order by OrderDate desc";

            Cursor cs = database.rawQuery(query, new String[]{String.valueOf(user.getUserCode()),
                    String.valueOf(user.getCustomerCode()), String.valueOf(Utils.getCurrentDay())});
            // Each row becomes one CartItem with every field kept as text, including the amounts,
            // quantity and sync flag.
            for (int i = 0; i < cs.getCount(); i++) {
                cs.moveToPosition(i);

                CartItem item = new CartItem();
                item.setCode(cs.getString(cs.getColumnIndex("Code")));
                item.setCustCode(cs.getString(cs.getColumnIndex("CustCode")));
                item.setCpnyCode(cs.getString(cs.getColumnIndex("CpnyCode")));
                item.setCustName(cs.getString(cs.getColumnIndex("CustName")));
                item.setShipDate(cs.getString(cs.getColumnIndex("ShipDate")));
                item.setAmount(cs.getString(cs.getColumnIndex("Amount")));
                item.setTaxAmt(cs.getString(cs.getColumnIndex("TaxAmt")));
                item.setTxbAmt(cs.getString(cs.getColumnIndex("TxbAmt")));
                item.setOrigAmt(cs.getString(cs.getColumnIndex("OrigAmt")));
                item.setOrderDate(cs.getString(cs.getColumnIndex("OrderDate")));
                item.setLineDisc(cs.getString(cs.getColumnIndex("LineDisc")));
                item.setGroupDisc(cs.getString(cs.getColumnIndex("GroupDisc")));
                item.setNote(cs.getString(cs.getColumnIndex("Note")));
                item.setIsSync(cs.getString(cs.getColumnIndex("IsSync")));
                item.setTotalQty(cs.getString(cs.getColumnIndex("TotalQty")));
                list.add(item);
            }
            database.setTransactionSuccessful();
            cs.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }

        adapter = new ListOrderSalesmanRecycleviewAdapter(getActivity(), list, new ReportOrderInterface() {
            @Override
            public void onOrderSelected(CartItem item) {

            }

            @Override
            public void onDelete(final CartItem cartItem, String isSync) {
                // The match ignores case, so "TRUE" also blocks deletion. Any other value opens
                // the confirmation dialog instead.
                if(isSync.equalsIgnoreCase("true")){
                    WarnDialog.newInstance("Thất bại","Đơn hàng đã được đồng bộ, Bạn không thể xóa đơn hàng này", new PopupInterface() {
                        @Override
                        public void warnDialog() {
                            // Closing the warning reloads the list from the database.
                            loadOrder();
                        }

                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }
                    }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                }else {
                    // Only the yes option acts: it starts the two-step delete with this order's
                    // code.
                    YesNoDialog.newInstance("Xóa đơn hàng", "Bạn có chắc chắn muốn xóa đơn hàng này không", new PopupInterface() {
                        @Override
                        public void yesOption() {
                            //DELETE TABLE order detail
                            deleteOrderDetail(cartItem.getCode());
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
            }
        });

        recyclerViewOrder.setAdapter(adapter);
    }

    /**
     * Removes the order's detail lines, matched on OrderCode, in one transaction, then passes the
     * same code to deleteOrder. So detail rows go before the order header row, and the header
     * delete runs in a separate transaction after this one has ended. Errors appear as a short
     * toast.
     */
    private void deleteOrderDetail(final String code) {
        int isSuccess = 0;
        try {
            database.beginTransactionNonExclusive();
            long k = database.delete("[OrderDetail]", "OrderCode = ?", new String[]{String.valueOf(code)});
            isSuccess = k != -1 ? 1 : 0;
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        if (isSuccess >= 0) {
            deleteOrder(code);
        }
    }

    /**
     * Deletes the order header row whose Code matches, in its own transaction, then shows the
     * success dialog.
     */
    private void deleteOrder(final String code) {
        int checkAdd = 0;
        try {
            database.beginTransactionNonExclusive();
            long k = database.delete("[Order]", "Code = ?", new String[]{String.valueOf(code)});
            checkAdd = (k != -1) ? 1 : 0;
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        if (checkAdd >= 0) {
            SuccessDialog.newInstance("Xóa thành công", new PopupInterface() {
                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {
                    // Empties and refreshes the current adapter before loadOrder refills the list
                    // and installs a new adapter.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    loadOrder();
                }

                @Override
                public void warnDialog() {

                }
            }).show(getFragmentManager(), SuccessDialog.class.getSimpleName());
        }
    }

    private void initView(View view) {
        list = new ArrayList<>();
        btnAdd = (Button) view.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        searchInput = (TextInputLayout) view.findViewById(R.id.search_input);
        // Opens the local database by file name; loadOrder and both delete methods use this
        // handle.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        recyclerViewOrder = (RecyclerView) view.findViewById(R.id.recycleview_order);
        recyclerViewOrder.setHasFixedSize(false);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewOrder.setLayoutManager(mLayoutManager);
        recyclerViewOrder.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOrder.setHasFixedSize(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // These six ids must exist in the menu in use, or findItem returns null and setVisible
        // fails.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add:
                break;
        }
    }
}
