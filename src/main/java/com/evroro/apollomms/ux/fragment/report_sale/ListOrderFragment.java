/*
 * Shows the active salesman's orders for the current cycle in a list that can be filtered, and
 * deletes an order on request through a chain of database steps. loadOrder fills list and rebuilds
 * the adapter, whose delete callback opens a dialog. For an "NV" order, loadOrderDetail merges its
 * lines with those of the OrderFull order. The deletes then run detail-first, the stock quantities
 * are restored, and an Order under the OrderFull code is rewritten. Each step runs its own
 * transaction on the shared database field, calls the next step itself and ends in a success
 * dialog that reloads the list.
 */
package com.evroro.apollomms.ux.fragment.report_sale;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.CartItemDetail;
import com.evroro.apollomms.entities.OrderSalesman;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.interfaces.ReportOrderInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ReportOrderRecycleviewAdapter;
import com.evroro.apollomms.ux.dialog.SuccessDialog;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.evroro.apollomms.ux.dialog.YesNoDialog;

import java.util.ArrayList;
import java.util.List;

public class ListOrderFragment extends Fragment {

    /**
     * Selects the cycle table in loadOrder: "M" in any case uses SI_Cycle, anything else
     * (including this empty default) uses SI_WeekCycle.
     */
    private String type = "";

    private TextInputLayout searchInput;
    private RecyclerView recyclerViewOrder;
    /**
     * Recreated by every loadOrder call; the search listener reads this field on each keystroke,
     * so it filters whichever adapter is currently set on the list.
     */
    private ReportOrderRecycleviewAdapter adapter;

    /**
     * Shared by all steps; each step opens and ends its own non-exclusive transaction on it, so an
     * exception rolls back only that step's work.
     */
    private SQLiteDatabase database;

    /**
     * Orders shown in the list; cleared and refilled by loadOrder and handed to the adapter.
     */
    private List<CartItem> list;
    /**
     * Merged order lines used while deleting an "NV" order: filled by loadOrderDetail and
     * updateOrder, summed by total and written back by insertOrderDetail. It is emptied only on a
     * read failure in loadOrderDetail or by the success dialog callbacks, not at the start of a
     * deletion.
     */
    private List<CartItemDetail> listOrdDetail;
    /**
     * Product code and quantity pairs taken from the deleted order's own lines, consumed by
     * updateOrderSaleman; cleared at the start of loadOrderDetail.
     */
    private List<OrderSalesman> lstOrder1;

    /**
     * Active user read in onCreate; supplies the salesman code for queries and inserts and the
     * customer code excluded from the list.
     */
    private User user;

    /**
     * Stores type both in the arguments bundle and the field; onCreate rereads it from the bundle,
     * so a fragment the system recreates from its saved arguments keeps the same cycle choice.
     */
    public static ListOrderFragment newInstance(String type) {
        ListOrderFragment fragment = new ListOrderFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        fragment.type = type;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called and can hide the add-customer action.
        setHasOptionsMenu(true);
        if (getArguments() != null) type = getArguments().getString("type", "");
        user = SettingsMy.getActiveUser(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.fragment_list_order, container, false);

        // initView must run first because it creates the lists, the database handle and the
        // RecyclerView that loadOrder fills; loadOrder then creates the adapter that the search
        // listener filters.
        initView(rootView);
        loadOrder();
        eventSearch();

        return rootView;
    }

    /**
     * Only onTextChanged acts; the other two callbacks are required by TextWatcher and do nothing.
     */
    private void eventSearch(){
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // No query runs while typing; each change passes the whole current text to the
                // adapter's filter.
                adapter.getFilter().filter(s);
            }
        });

    }


    /**
     * Rows are orders of the active salesman whose customer differs from the user's own customer
     * code and whose order date runs from the FromDate of the cycle containing today up to today,
     * newest first. The delete callback set up below chooses between a warning for synced orders
     * and the delete chain.
     */
    private void loadOrder(){
        // Cleared first so reloading after a delete does not duplicate rows.
        list.clear();

        try {
            database.beginTransactionNonExclusive();
            // "M" lists orders of the current cycle, anything else those of the current week cycle
            String orderByCycle = type.equalsIgnoreCase("M") ?
                    "SELECT od.Code, c.Code as CustCode,od.CpnyCode, c.CustName, od.ShipDate, od.Amount,od.TxbAmt,od.TaxAmt,od.LineDisc,od.GroupDisc,od.DocDisc,od.OrigAmt,od.Note,od.OrderDate,od.IsSync,od.Status,od.OrderFull,od.SiteCode,od.CycleNbr \n" +
                    " FROM [Order] od\n" +
                    " INNER JOIN Customer c ON c.Code = od.CustCode\n" +
                    " WHERE od.CustCode <> ? AND od.Salesman = ?"+
                            " AND strftime('%Y-%m-%d',od.OrderDate) BETWEEN ( SELECT strftime('%Y-%m-%d',FromDate) AS FromDate FROM SI_Cycle WHERE ? BETWEEN strftime('%Y-%m-%d',FromDate) AND strftime('%Y-%m-%d',ToDate))"+
                            " AND ? order by OrderDate DESC" :
                    "SELECT od.Code, c.Code as CustCode,od.CpnyCode, c.CustName, od.ShipDate, od.Amount,od.TxbAmt,od.TaxAmt,od.LineDisc,od.GroupDisc,od.DocDisc,od.OrigAmt,od.Note,od.OrderDate,od.IsSync,od.Status,od.OrderFull,od.SiteCode,od.CycleNbr \n" +
                    " FROM [Order] od\n" +
                    " INNER JOIN Customer c ON c.Code = od.CustCode\n" +
                    " WHERE od.CustCode <> ? AND od.Salesman = ?"+
                            " AND strftime('%Y-%m-%d',od.OrderDate) BETWEEN ( SELECT strftime('%Y-%m-%d',FromDate) AS FromDate FROM SI_WeekCycle WHERE ? BETWEEN strftime('%Y-%m-%d',FromDate) AND strftime('%Y-%m-%d',ToDate))"+
                            " AND ? order by OrderDate DESC";
            // currentDay fills both the cycle lookup and the upper date bound. If no cycle row
            // contains it, the subquery yields NULL, BETWEEN yields NULL and no order matches.
            String currentDay = String.valueOf(Utils.getCurrentDay());
            // Bind order matches the four placeholders: excluded customer code, salesman, day used
            // to find the cycle, then the upper bound.
            Cursor results = database.rawQuery(orderByCycle, new String[]{
                    String.valueOf(user.getCustomerCode()), String.valueOf(user.getUserCode()), currentDay, currentDay});

            // Columns are read by name, so their order in the SELECT list does not matter; every
            // value, amounts included, is kept as a string on CartItem.
            for (int i = 0; i < results.getCount(); i++) {
                results.moveToPosition(i);
                CartItem item = new CartItem();
                item.setCode(results.getString(results.getColumnIndex("Code")));
                item.setCustCode(results.getString(results.getColumnIndex("CustCode")));
                item.setCpnyCode(results.getString(results.getColumnIndex("CpnyCode")));
                item.setCustName(results.getString(results.getColumnIndex("CustName")));
                item.setShipDate(results.getString(results.getColumnIndex("ShipDate")));
                item.setAmount(results.getString(results.getColumnIndex("Amount")));
                item.setTaxAmt(results.getString(results.getColumnIndex("TaxAmt")));
                item.setTxbAmt(results.getString(results.getColumnIndex("TxbAmt")));
                item.setOrigAmt(results.getString(results.getColumnIndex("OrigAmt")));
                item.setOrderDate(results.getString(results.getColumnIndex("OrderDate")));
                item.setLineDisc(results.getString(results.getColumnIndex("LineDisc")));
                item.setGroupDisc(results.getString(results.getColumnIndex("GroupDisc")));
                item.setDocDisc(results.getString(results.getColumnIndex("DocDisc")));
                item.setNote(results.getString(results.getColumnIndex("Note")));
                item.setIsSync(results.getString(results.getColumnIndex("IsSync")));
                item.setStatus(results.getString(results.getColumnIndex("Status")));
                item.setOrderFull(results.getString(results.getColumnIndex("OrderFull")));
                item.setSiteCode(results.getString(results.getColumnIndex("SiteCode")));
                item.setCycleNbr(results.getString(results.getColumnIndex("CycleNbr")));
                list.add(item);
            }

            // Only a read happens in this transaction; marking it successful lets endTransaction
            // commit instead of rolling back. On an exception the rows added before it stay in
            // list and are still shown.
            database.setTransactionSuccessful();
            results.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        }finally {
            database.endTransaction();
        }


        // The adapter is rebuilt and set on every call, even after a failed query; its callbacks
        // use this fragment's fields as they are when fired.
        adapter = new ReportOrderRecycleviewAdapter(getActivity(),list, new ReportOrderInterface() {
            @Override
            public void onOrderSelected(CartItem cartItem ){
                // The cast requires the host activity to be MainActivity, which handles showing
                // the tapped order's details.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.onOrderDetailSelected(cartItem);
            }

            @Override
            public void onDelete(CartItem cartItem , String status) {

                // A status of "true" in any case means the order is synced: only a warning is
                // shown, and its callback reloads the list. Any other value asks for confirmation.
                if(status.equalsIgnoreCase("true")) {
                    WarnDialog.newInstance("Thất bại", "Đơn hàng đã được đồng bộ, Bạn không thể xóa đơn hàng này", new PopupInterface() {
                        @Override
                        public void yesOption() {
                        }

                        @Override
                        public void noOption() {
                        }

                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void warnDialog() {
                            loadOrder();
                        }
                    }).show(getFragmentManager(),WarnDialog.class.getSimpleName());

                }else{
                    YesNoDialog.newInstance("Xóa đơn hàng", "Bạn có chắc chắn muốn xóa đơn hàng này không", new PopupInterface() {
                        @Override
                        public void yesOption() {
                            // "NV" orders go through loadOrderDetail, which merges lines, restores
                            // stock and rewrites the OrderFull order around the deletes. Every
                            // other status starts directly at deleteOrderDetail, which skips the
                            // OrderDetail delete keyed by the order's own code, the stock restore
                            // and the rewrite.
                            if(cartItem.getStatus().equalsIgnoreCase("NV")){
                                loadOrderDetail(cartItem);
                            }else{
                                deleteOrderDetail(cartItem);
                            }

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
                    }, "Đồng ý", "Hủy bỏ").show(getFragmentManager(),YesNoDialog.class.getSimpleName());
                }

            }

        });

        recyclerViewOrder.setAdapter(adapter);
    }

    /**
     * The first query reads this order's lines into listOrdDetail and lstOrder1. The second reads
     * the lines of the order named by OrderFull and merges each through updateOrder. If either
     * block throws, listOrdDetail is cleared and nothing is deleted.
     */
    private void loadOrderDetail(CartItem cartItem){
        lstOrder1.clear();

        try{
            database.beginTransactionNonExclusive();
            // The query text comes from a string resource filled by String.format; sqlEscapeString
            // wraps each value in single quotes and doubles any quote inside it, so the values
            // enter the SQL as literals.
            Cursor resultOrders = database.rawQuery(String.format(getString(R.string.GetOrderDetailReport),
                    DatabaseUtils.sqlEscapeString(String.valueOf(user.getUserCode())),
                    DatabaseUtils.sqlEscapeString(String.valueOf(cartItem.getCode()))),null);

            for (int i = 0; i < resultOrders.getCount(); i++) {
                resultOrders.moveToPosition(i);
                CartItemDetail item = new CartItemDetail();
                item.setProductCode(resultOrders.getString(resultOrders.getColumnIndex("Code")));
                item.setCpnyCode(resultOrders.getString(resultOrders.getColumnIndex("CpnyCode")));
                item.setParentProductCode(resultOrders.getString(resultOrders.getColumnIndex("ParentProductCode")));
                item.setName(resultOrders.getString(resultOrders.getColumnIndex("Name")));
                item.setQty(resultOrders.getString(resultOrders.getColumnIndex("Qty")));
                item.setQtyBox(resultOrders.getString(resultOrders.getColumnIndex("QtyCS")));
                item.setQtyOdd(resultOrders.getString(resultOrders.getColumnIndex("QtyEA")));
                item.setAmount(resultOrders.getDouble(resultOrders.getColumnIndex("Amount")));
                item.setPriceVAT(resultOrders.getString(resultOrders.getColumnIndex("Price")));
                item.setProductType(resultOrders.getString(resultOrders.getColumnIndex("ProductType")));
                item.setFreeItem(resultOrders.getString(resultOrders.getColumnIndex("FreeItem")));
                item.setUnit(resultOrders.getString(resultOrders.getColumnIndex("Unit")));
                item.setUnitRate(resultOrders.getString(resultOrders.getColumnIndex("UnitRate")));
                // Cnvtfact is filled from the same UnitRate column as the line above.
                item.setCnvtfact(resultOrders.getString(resultOrders.getColumnIndex("UnitRate")));
                item.setWhseLoc(resultOrders.getString(resultOrders.getColumnIndex("WhseLoc")));
                item.setBottleCode(resultOrders.getString(resultOrders.getColumnIndex("BottleCode")));
                item.setTaxAmt(resultOrders.getDouble(resultOrders.getColumnIndex("TaxAmt")));
                item.setTxbAmt(resultOrders.getDouble(resultOrders.getColumnIndex("TxbAmt")));
                item.setOrigAmt(resultOrders.getDouble(resultOrders.getColumnIndex("OrigAmt")));
                item.setCustClassCode(resultOrders.getString(resultOrders.getColumnIndex("CustClassCode")));
                item.setChannel(resultOrders.getString(resultOrders.getColumnIndex("Channel")));
                item.setIsPromotion(resultOrders.getString(resultOrders.getColumnIndex("isPromotion")));
                item.setLineDisc(resultOrders.getString(resultOrders.getColumnIndex("LineDisc")));
                item.setLineDiscManual(resultOrders.getString(resultOrders.getColumnIndex("LineDiscManual")));
                item.setLineDiscPercent(resultOrders.getString(resultOrders.getColumnIndex("LineDiscPercent")));
                item.setLineDiscPercentManual(resultOrders.getString(resultOrders.getColumnIndex("LineDiscPercentManual")));
                item.setAddr1(resultOrders.getString(resultOrders.getColumnIndex("Addr1")));
                item.setAddr2(resultOrders.getString(resultOrders.getColumnIndex("Addr2")));
                item.setCustName(resultOrders.getString(resultOrders.getColumnIndex("CustName")));
                item.setTaxID(resultOrders.getString(resultOrders.getColumnIndex("TaxID")));
                // Line total is quantity times price parsed from their strings, e.g. Qty "3" and
                // Price "12000" give 36000.0; null or non-numeric text throws and sends the method
                // to the catch.
                item.setTotal(Double.parseDouble(item.getQty()) * Double.parseDouble(item.getPriceVAT()));
                item.setVAT("0");

                // Appended after whatever listOrdDetail already holds, since it is not cleared at
                // the start.
                listOrdDetail.add(item);
                //Update van sale
                lstOrder1.add(new OrderSalesman(item.getProductCode(),item.getQty()));
            }
            database.setTransactionSuccessful();
            resultOrders.close();
        }catch (Exception e) {
            Log.d("project",e.getMessage());
            // Clearing and returning here stops the chain before any delete; endTransaction in
            // finally still runs and rolls back.
            listOrdDetail.clear();
            return;
        }finally {
            database.endTransaction();
        }

        try {
            database.beginTransactionNonExclusive();
            // Same columns as the first query but keyed by OrderFull; these rows are merged into
            // the first query's rows, and the merged set is later written under the OrderFull
            // code.
            Cursor result = database.rawQuery(String.format(getString(R.string.GetOrderDetailReport1),
                    DatabaseUtils.sqlEscapeString(String.valueOf(user.getUserCode())),
                    DatabaseUtils.sqlEscapeString(String.valueOf(cartItem.getOrderFull()))),null);

            for (int i = 0; i < result.getCount(); i++) {
                result.moveToPosition(i);
                CartItemDetail itemDetail = new CartItemDetail();
                itemDetail.setProductCode(result.getString(result.getColumnIndex("Code")));
                itemDetail.setCpnyCode(result.getString(result.getColumnIndex("CpnyCode")));
                itemDetail.setParentProductCode(result.getString(result.getColumnIndex("ParentProductCode")));
                itemDetail.setName(result.getString(result.getColumnIndex("Name")));
                itemDetail.setQty(result.getString(result.getColumnIndex("Qty")));
                itemDetail.setQtyBox(result.getString(result.getColumnIndex("QtyCS")));
                itemDetail.setQtyOdd(result.getString(result.getColumnIndex("QtyEA")));
                itemDetail.setAmount(result.getDouble(result.getColumnIndex("Amount")));
                itemDetail.setPriceVAT(result.getString(result.getColumnIndex("Price")));
                itemDetail.setProductType(result.getString(result.getColumnIndex("ProductType")));
                itemDetail.setFreeItem(result.getString(result.getColumnIndex("FreeItem")));
                itemDetail.setUnit(result.getString(result.getColumnIndex("Unit")));
                itemDetail.setUnitRate(result.getString(result.getColumnIndex("UnitRate")));
                itemDetail.setCnvtfact(result.getString(result.getColumnIndex("UnitRate")));
                itemDetail.setWhseLoc(result.getString(result.getColumnIndex("WhseLoc")));
                itemDetail.setBottleCode(result.getString(result.getColumnIndex("BottleCode")));
                itemDetail.setTaxAmt(result.getDouble(result.getColumnIndex("TaxAmt")));
                itemDetail.setTxbAmt(result.getDouble(result.getColumnIndex("TxbAmt")));
                itemDetail.setOrigAmt(result.getDouble(result.getColumnIndex("OrigAmt")));
                itemDetail.setCustClassCode(result.getString(result.getColumnIndex("CustClassCode")));
                itemDetail.setChannel(result.getString(result.getColumnIndex("Channel")));
                itemDetail.setIsPromotion(result.getString(result.getColumnIndex("isPromotion")));
                itemDetail.setLineDisc(result.getString(result.getColumnIndex("LineDisc")));
                itemDetail.setLineDiscManual(result.getString(result.getColumnIndex("LineDiscManual")));
                itemDetail.setLineDiscPercent(result.getString(result.getColumnIndex("LineDiscPercent")));
                itemDetail.setLineDiscPercentManual(result.getString(result.getColumnIndex("LineDiscPercentManual")));
                itemDetail.setAddr1(result.getString(result.getColumnIndex("Addr1")));
                itemDetail.setAddr2(result.getString(result.getColumnIndex("Addr2")));
                itemDetail.setCustName(result.getString(result.getColumnIndex("CustName")));
                itemDetail.setTaxID(result.getString(result.getColumnIndex("TaxID")));
                itemDetail.setTotal(Double.parseDouble(itemDetail.getQty()) * Double.parseDouble(itemDetail.getPriceVAT()));
                itemDetail.setVAT("0");

                // Unlike the first loop, these rows are not added to lstOrder1, so only the
                // deleted order's own quantities are given back to stock.
                updateOrder(itemDetail);
            }

            database.setTransactionSuccessful();
            result.close();
        } catch (Exception e) {
            Log.d("project",e.getMessage());
            listOrdDetail.clear();
            return;
        }finally {
            database.endTransaction();
        }

        // Reached only when both reads succeeded; from here each step calls the next one itself.
        deleteOrderDetailVanSale(cartItem);
    }

    /**
     * Merges item1 into listOrdDetail by product code, compared ignoring case. Every existing line
     * with that code gets item1's amounts, quantity and discounts added. If no line matches, item1
     * is appended, and an empty list is handled the same way. Duplicate codes already in the list
     * would each receive the full addition.
     */
    private void updateOrder(CartItemDetail item1){
        int count = 0;
        if(listOrdDetail.size() > 0) {
            for (CartItemDetail item : listOrdDetail) {
                if (item.getProductCode().equalsIgnoreCase(item1.getProductCode())){
                    count = count + 1;
                    item.setOrderCode(item1.getOrderCode());
                    item.setStatus(item1.getStatus());
                    item.setTxbAmt(item.getTxbAmt() + item1.getTxbAmt());
                    item.setTaxAmt(item.getTaxAmt() + item1.getTaxAmt());
                    item.setOrigAmt(item.getOrigAmt() + item1.getOrigAmt());
                    item.setAmount(item.getAmount() + item1.getAmount());

                    // Qty is updated before the next two lines, which split the new total by
                    // item1's UnitRate: 7 plus 5 gives 12, which at rate 6 gives 2 boxes and 0
                    // odd, while 13 gives 2 and 1. Decimal text such as "1.0" makes parseInt
                    // throw, a rate of "0" throws ArithmeticException, and either ends the second
                    // block of loadOrderDetail in its catch.
                    item.setQty(String.valueOf(Integer.parseInt(item.getQty()) + Integer.parseInt(item1.getQty())));
                    item.setQtyBox(String.valueOf(Integer.parseInt(item.getQty()) / Integer.parseInt(item1.getUnitRate())));
                    item.setQtyOdd(String.valueOf(Integer.parseInt(item.getQty()) % Integer.parseInt(item1.getUnitRate())));
                    // Discount amounts and percentages are summed as doubles and stored back as
                    // strings, so "1000" plus "500" becomes "1500.0".
                    item.setLineDisc(String.valueOf(Double.parseDouble(item.getLineDisc()) + Double.parseDouble(item1.getLineDisc())));
                    item.setLineDiscManual(String.valueOf(Double.parseDouble(item.getLineDiscManual()) + Double.parseDouble(item1.getLineDiscManual())));
                    item.setLineDiscPercent(String.valueOf(Double.parseDouble(item.getLineDiscPercent()) + Double.parseDouble(item1.getLineDiscPercent())));
                    item.setLineDiscPercentManual(String.valueOf(Double.parseDouble(item.getLineDiscPercentManual()) + Double.parseDouble(item1.getLineDiscPercentManual())));
                    item.setTotal(item.getTotal() + item1.getTotal());

                }
            }
            // count is the number of matching lines; zero means the product is new to the merged
            // set.
            if(count == 0)
                listOrdDetail.add(item1);
        }else{
            listOrdDetail.add(item1);
        }
    }

    /**
     * Deletes the OrderDetail rows keyed by this order's own code; reached only in the "NV" chain.
     */
    private void deleteOrderDetailVanSale(CartItem cartItem){

        int count = 0;

        try {
            database.beginTransactionNonExclusive();
            String whereClause = "OrderCode = ?";
            long result = database.delete("[OrderDetail]", whereClause, new String[]{String.valueOf(cartItem.getCode())});
            // delete reports the number of rows removed rather than -1, so count is 1 whenever no
            // exception occurs and stays 0 after one.
            count = result != -1 ? 1 : 0;
            database.setTransactionSuccessful();
        }catch (Exception e){
            Toast.makeText(getActivity(),e.getMessage() ,Toast.LENGTH_SHORT).show();
        }finally{
            database.endTransaction();
        }

        // count is 0 or 1, so the next step runs whether or not this delete succeeded; a failure
        // is only reported by the toast.
        if(count >= 0){
            deleteOrderDetail(cartItem);
        }

    }

    /**
     * Deletes the OrderDetail rows keyed by OrderFull; this is the first step for other statuses
     * and the second for "NV" orders.
     */
    private void deleteOrderDetail(CartItem cartItem){

        int count = 0;

        try {
            database.beginTransactionNonExclusive();
            String whereClause = "OrderCode = ?";
            long result = database.delete("[OrderDetail]", whereClause, new String[]{String.valueOf(cartItem.getOrderFull())});
            count = result != -1 ? 1 : 0;
            database.setTransactionSuccessful();
        }catch (Exception e){
            Toast.makeText(getActivity(),e.getMessage() ,Toast.LENGTH_SHORT).show();
        }finally{
            database.endTransaction();
        }

        // As in the previous step, the next delete always runs.
        if(count >= 0){
            deleteOrderVanSale(cartItem);
        }

    }

    /**
     * Deletes the Order row whose Code is this order's own code, after both detail deletes have
     * run.
     */
    private void deleteOrderVanSale(CartItem cartItem){

        int count = 0;

        try {
            database.beginTransactionNonExclusive();
            String whereClause = "Code = ?";
            long result = database.delete("[Order]", whereClause, new String[]{String.valueOf(cartItem.getCode())});
            count = result != -1 ? 1 : 0;
            database.setTransactionSuccessful();
        }catch (Exception e){
            Toast.makeText(getActivity(),e.getMessage() ,Toast.LENGTH_SHORT).show();
        }finally{
            database.endTransaction();
        }

        // As above, deleteOrder always follows.
        if(count >= 0){
            deleteOrder(cartItem);
        }

    }

    /**
     * Deletes the Order row whose Code is OrderFull; for "NV" orders saveOrder later inserts a new
     * row under that same code.
     */
    private void deleteOrder(CartItem cartItem){

        int count = 0;

        try {
            database.beginTransactionNonExclusive();
            String whereClause = "Code = ?";
            long result = database.delete("[Order]", whereClause, new String[]{String.valueOf(cartItem.getOrderFull())});
            count = result != -1 ? 1 : 0;
            database.setTransactionSuccessful();
        }catch (Exception e){
            Toast.makeText(getActivity(),e.getMessage() ,Toast.LENGTH_SHORT).show();
        }finally{
            database.endTransaction();
        }

        if(count >= 0){
            // Only "NV" orders go on to the stock restore and rewrite; for the others the chain
            // ends with the success dialog.
            if(cartItem.getStatus().equalsIgnoreCase("NV")){
                updateOrderSaleman(cartItem);
            }else {
                SuccessDialog.newInstance("Xóa thành công", new PopupInterface() {
                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void successDialog() {
                        // Both working lists and the adapter are emptied before reloading, so the
                        // next deletion starts from empty lists.
                        lstOrder1.clear();
                        listOrdDetail.clear();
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

    }

    /**
     * Adds each product quantity of the deleted order back to OrderSalesman, skipping entries
     * whose Qty is the text "0". All updates share one transaction, so an exception rolls back
     * every update made so far in this call.
     */
    private void updateOrderSaleman(CartItem cartItem){

        int count = 0;

        try {
            database.beginTransactionNonExclusive();

            for (OrderSalesman item : lstOrder1) {
                if(!item.getQty().equalsIgnoreCase("0")) {
                    ContentValues content = new ContentValues();
                    content.put("Qty", "cast(cast(Qty as int) - " + item.getQty() + " as text)");

                    // give the quantity of the deleted order back to the salesman's stock
                    String sql = "update OrderSalesman set Qty = cast(cast(Qty as int) + ? as text) where ProductCode = ?;";
                    // Qty is stored as text, so it is cast to int, increased and cast back, e.g.
                    // stored "10" plus item Qty "3" becomes "13"; the bound quantity string is
                    // turned into a number by SQLite's arithmetic.
                    database.execSQL(sql, new Object[]{item.getQty(), String.valueOf(item.getProductCode())});
                    count = count + 1;
                }

            }

            database.setTransactionSuccessful();
        }catch (Exception e){
            Toast.makeText(getActivity(),e.getMessage() ,Toast.LENGTH_SHORT).show();
        }finally{
            database.endTransaction();
        }

        // count is never negative, so total runs even when the updates failed and were rolled
        // back.
        if(count >= 0){
            total(cartItem);
        }

    }

    /**
     * Sums the merged lines for the new Order header. Lines with ProductType "B" in any case add
     * only their quantity to bo, while all others add their quantity to li and their amounts and
     * both line discounts to the running totals. For example, non-B lines of Qty 4 and 6 plus a B
     * line of Qty 10 give li 10 and bo 10.
     */
    private void total(CartItem cartItem){
        int li = 0, bo = 0;
        double taxAmt = 0,txbAmt = 0, origAmt = 0,lineDisc = 0,lineDiscManual = 0;
        for (CartItemDetail item : listOrdDetail) {
            if(!item.getProductType().equalsIgnoreCase("B")) {
                li += Integer.parseInt(item.getQty());
                taxAmt += item.getTaxAmt();
                txbAmt += item.getTxbAmt();
                origAmt += item.getOrigAmt();
                lineDisc += Double.parseDouble(item.getLineDisc());
                lineDiscManual += Double.parseDouble(item.getLineDiscManual());
            }else{
                bo += Integer.parseInt(item.getQty());
                taxAmt += 0;
                txbAmt += 0;
                origAmt += 0;
                lineDisc += 0;
                lineDiscManual += 0;
            }
        }

        saveOrder(cartItem,li,bo,txbAmt,taxAmt,origAmt,lineDisc,lineDiscManual);
    }

    /**
     * Inserts a new Order header under the OrderFull code with the totals from total, today's
     * order and bill dates from Utils.getDay1, the user's salesman code and status "N". Company,
     * customer, ship date, note, cycle and site are copied from cartItem.
     */
    private void saveOrder(CartItem cartItem,int li,int bo,double txbAmt,double taxAmt,double origAmt,double lineDisc,double lineDiscManual){

        int count = 0;

        try {
            database.beginTransactionNonExclusive();
            ContentValues content = new ContentValues();
            content.put("Code", cartItem.getOrderFull());
            content.put("CpnyCode", cartItem.getCpnyCode());
            content.put("BackOrderCode", "");
            content.put("TranType", "IN");
            content.put("Type", "B");
            content.put("CustCode", cartItem.getCustCode());
            content.put("TotalQty",li);
            content.put("TotalQtyBottle", bo);
            content.put("TxbAmt", txbAmt);
            content.put("TaxAmt", taxAmt);
            content.put("OrigAmt", origAmt);
            // Amount is the original amount minus both line discounts, e.g. 100000 - 5000 - 2000 =
            // 93000; all document discounts are written as zero.
            content.put("Amount", origAmt - lineDisc - lineDiscManual - 0.0);
            content.put("DocDiscID", 0);
            content.put("DocDiscSeq", 0);
            content.put("DocDiscPercent", 0);
            content.put("DocDisc", 0);
            content.put("DocDiscPercentManual", 0);
            content.put("DocDiscManual", 0);
            content.put("GroupDisc", 0);
            // LineDisc and TotalDisc both hold the combined automatic and manual line discount,
            // 7000 in the example above.
            content.put("LineDisc", lineDisc + lineDiscManual);
            content.put("TotalDisc", lineDisc + lineDiscManual);
            content.put("OrderDate", Utils.getDay1());
            content.put("BillDate", Utils.getDay1());
            content.put("ShipDate", cartItem.getShipDate());
            content.put("Salesman", user.getUserCode());
            content.put("ShipmanCode", "");
            content.put("ShippingFee", 0);
            content.put("Cashier", "");
            content.put("Status", "N");
            content.put("Note", cartItem.getNote());
            content.put("CycleNbr", cartItem.getCycleNbr());
            content.put("ContractCode", "");
            content.put("ReasonCode", "");
            content.put("SiteCode", cartItem.getSiteCode());

            long id = database.insert("[Order]", null, content);

            // insert returns -1 on failure instead of throwing, so that case is checked here;
            // count then stays 0 and no detail rows are written.
            if (id == -1) {
                MsgUtils.showToast(getActivity(), 1, "Tạo đơn hàng thất bại", MsgUtils.ToastLength.SHORT);
            } else {
                count += 1;
                Log.i("kqua", "Newly inserted Order row id: " + id);
            }

            database.setTransactionSuccessful();
        }catch (Exception e) {
            Toast.makeText(getActivity(),e.getMessage() ,Toast.LENGTH_SHORT).show();
        }finally {
            database.endTransaction();
        }

        // Unlike the delete steps, this check needs a successful insert, so a failed header stops
        // the chain before any line is written and no success dialog appears.
        if(count > 0){
            insertOrderDetail(cartItem);
        }
    }

    /**
     * Writes every merged line as an OrderDetail row of the OrderFull order inside one
     * transaction, then shows the success dialog only if every insert succeeded.
     */
    private void insertOrderDetail(CartItem cartItem){

        int countSuccess = 0;

        try {
            database.beginTransactionNonExclusive();

            for (CartItemDetail cartItemDetail : listOrdDetail) {
                ContentValues content;

                if(!cartItemDetail.getProductType().equalsIgnoreCase("B")) {
                    // Qty is rebuilt from box and odd counts, e.g. QtyBox 2 with UnitRate 6 and
                    // QtyOdd 1 gives 13. For merged lines this matches the summed Qty; for
                    // unmerged lines it uses the QtyCS and QtyEA values read from the database.
                    int qtyTong = (Integer.parseInt(cartItemDetail.getQtyBox()) * Integer.parseInt(cartItemDetail.getUnitRate())) + Integer.parseInt(cartItemDetail.getQtyOdd());
                    content = new ContentValues();
                    // Line codes are five-digit counters of successful inserts, so the first is
                    // "00001"; a failed insert does not advance the counter, and the next line
                    // reuses the same code.
                    content.put("Code", String.format("%05d", countSuccess + 1));
                    content.put("OrderCode",  cartItem.getOrderFull());
                    content.put("CpnyCode",  cartItemDetail.getCpnyCode());
                    content.put("ProductCode",  cartItemDetail.getProductCode());
                    content.put("ProductType",  cartItemDetail.getProductType());
                    content.put("ParentProductCode",  "");
                    content.put("Qty",qtyTong);
                    content.put("QtyCS", cartItemDetail.getQtyBox());
                    content.put("QtyEA",  cartItemDetail.getQtyOdd());
                    content.put("Unit",  cartItemDetail.getUnit());
                    content.put("UnitRate",  cartItemDetail.getUnitRate());
                    content.put("UnitMullDiv",  "M");
                    content.put("Price", cartItemDetail.getPriceVAT());
                    content.put("PriceManual",  cartItemDetail.getPriceVAT());
                    content.put("TxbAmt",  cartItemDetail.getTxbAmt());
                    content.put("TaxAmt",  cartItemDetail.getTaxAmt());
                    content.put("OrigAmt",  cartItemDetail.getOrigAmt());
                    content.put("FreeItem", cartItemDetail.getFreeItem());
                    content.put("TaxID",  cartItemDetail.getTaxID());
                    content.put("SiteCode",  cartItem.getSiteCode());
                    content.put("WhseLoc",  cartItemDetail.getWhseLoc());
                    content.put("DiscID", cartItemDetail.getDiscID());
                    content.put("DiscSeq", cartItemDetail.getDiscSeq());
                    content.put("LineDisc", cartItemDetail.getLineDisc());
                    content.put("LineDiscPercent", cartItemDetail.getLineDiscPercent());
                    content.put("LineDiscManual", cartItemDetail.getLineDiscManual());
                    content.put("LineDiscPercentManual", cartItemDetail.getLineDiscPercentManual());
                    content.put("GroupDiscID", 0);
                    content.put("GroupDiscSeq", 0);
                    content.put("GroupDisc", 0);
                    content.put("GroupDiscManual", 0);
                    content.put("GroupDiscPercent", 0);
                    content.put("Status", "N");
                    content.put("Note", "");
                    content.put("isPromotion", cartItemDetail.getIsPromotion());
                    content.put("BottleCode", cartItemDetail.getBottleCode());
                    content.put("PalletCode", "");
                    // Line Amount follows the header rule: original amount minus the automatic and
                    // manual line discounts.
                    content.put("Amount", cartItemDetail.getOrigAmt() - Double.parseDouble(cartItemDetail.getLineDisc()) - Double.parseDouble(cartItemDetail.getLineDiscManual()) - 0.0);

                    long id = database.insert("OrderDetail", null, content);

                    if (id == -1) {
                        MsgUtils.showToast(getActivity(), 1, "Tạo đơn hàng thất bại", MsgUtils.ToastLength.SHORT);
                    } else {
                        countSuccess += 1;
                        Log.i("kqua", "Newly inserted OrderDetail row id: " + id);
                    }

                }else{
                    // Lines of type "B" keep their quantities, unit and parent product code, but
                    // every price, amount and discount is written as zero, FreeItem as "0" and
                    // isPromotion as "false".
                    int qtyTong = (Integer.parseInt(cartItemDetail.getQtyBox()) * Integer.parseInt(cartItemDetail.getUnitRate())) + Integer.parseInt(cartItemDetail.getQtyOdd());
                    content = new ContentValues();
                    content.put("Code", String.format("%05d", countSuccess + 1));
                    content.put("OrderCode",  cartItem.getOrderFull());
                    content.put("CpnyCode",  cartItemDetail.getCpnyCode());
                    content.put("ProductCode",  cartItemDetail.getProductCode());
                    content.put("ProductType",  cartItemDetail.getProductType());
                    content.put("ParentProductCode",  cartItemDetail.getParentProductCode());
                    content.put("Qty",qtyTong);
                    content.put("QtyCS", cartItemDetail.getQtyBox());
                    content.put("QtyEA",  cartItemDetail.getQtyOdd());
                    content.put("Unit",  cartItemDetail.getUnit());
                    content.put("UnitRate",  cartItemDetail.getUnitRate());
                    content.put("UnitMullDiv",  "M");
                    content.put("Price",  0);
                    content.put("PriceManual",  0);
                    content.put("TxbAmt", 0);
                    content.put("TaxAmt", 0);
                    content.put("OrigAmt",  0);
                    content.put("Amount",  0);
                    content.put("FreeItem",  "0");
                    content.put("TaxID",  cartItemDetail.getTaxID());
                    content.put("SiteCode",  cartItem.getSiteCode());
                    content.put("WhseLoc",  cartItemDetail.getWhseLoc());
                    content.put("DiscID",  "");
                    content.put("DiscSeq",  "");
                    content.put("LineDisc",  0);
                    content.put("LineDiscPercent",  0);
                    content.put("LineDiscManual",  0);
                    content.put("LineDiscPercentManual",  0);
                    content.put("GroupDiscID",  0);
                    content.put("GroupDiscSeq",  0);
                    content.put("GroupDisc",  0);
                    content.put("GroupDiscManual",  0);
                    content.put("GroupDiscPercent",  0);
                    content.put("Status", "N");
                    content.put("Note", "");
                    content.put("isPromotion",  "false");
                    content.put("BottleCode",  "");
                    content.put("PalletCode",  "");
                    long id = database.insert("[OrderDetail]", null, content);
                    if (id == -1) {
                        MsgUtils.showToast(getActivity(), 1, "Tạo đơn hàng thất bại", MsgUtils.ToastLength.SHORT);
                    } else {
                        countSuccess += 1;
                        Log.i("kqua", "Newly inserted OrderDetail row id: " + id);
                    }
                }
            }

            database.setTransactionSuccessful();
        }catch (Exception e){
            Toast.makeText(getActivity(),e.getMessage() ,Toast.LENGTH_SHORT).show();
        }finally{
            database.endTransaction();
        }

        // A failed insert or an exception leaves countSuccess below the list size, so no dialog
        // appears and the list is not reloaded. An empty listOrdDetail gives 0 == 0, so the dialog
        // still shows.
        if(countSuccess == listOrdDetail.size()){
            SuccessDialog.newInstance("Xóa thành công", new PopupInterface() {
                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {
                    lstOrder1.clear();
                    listOrdDetail.clear();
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

    /**
     * Builds the three working lists, the search field, the database handle and a vertical
     * RecyclerView; it runs once per onCreateView, before loadOrder.
     */
    private void initView(View rootView) {
        list = new ArrayList<>();
        listOrdDetail = new ArrayList<>();
        lstOrder1 = new ArrayList<>();
        searchInput = (TextInputLayout) rootView.findViewById(R.id.search_input);

        database  = Database.initDatabase(getActivity(), "dmsapollo.db");

        recyclerViewOrder = (RecyclerView) rootView.findViewById(R.id.recycleview_order);
        recyclerViewOrder.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewOrder.setLayoutManager(linearLayoutManager);
        recyclerViewOrder.setItemAnimator(new DefaultItemAnimator());
        // This later call replaces the false set above, so the RecyclerView ends up treated as
        // fixed size.
        recyclerViewOrder.setHasFixedSize(true);


    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The add-customer action is hidden while this list is shown.
        MenuItem item = menu.findItem(R.id.action_add_customer);
        item.setVisible(false);
    }

}
