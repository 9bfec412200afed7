/*
 * Shows one customer's shared shopping cart and lets the user record how much of each line can be
 * delivered now. It then writes the result into the local SQLite database as one or two orders.
 * Quantities confirmed in a row's dialog pass through checkOrder, which also caps linked free
 * items by today's stock in OrderSalesman. The next button runs splitOrder, which puts the
 * available part of each non-bottle line into listFull and the rest into listNoFull, adding bottle
 * lines for products that have a bottle code. When both lists have lines, the remainder order is
 * saved first and, after a delay, the deliverable order that links to it; a check-out location
 * row, a stock deduction and a return to the sales screen follow. Every step reads the cart from
 * GlobaDataHolder and the database handle opened in initView, so onCreate and onCreateView must
 * both have run.
 */
package com.evroro.apollomms.ux.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evroro.apollomms.GlobaDataHolder;
import com.evroro.apollomms.GlobaDataHolder1;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.GoogleService;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.CartItemDetail;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.Product;
import com.evroro.apollomms.entities.SaveData;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.CheckQtyAvailInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ShipRecycleviewAdapter;
import com.evroro.apollomms.ux.dialog.OrderQtyAvailDialog;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.evroro.apollomms.ux.dialog.YesNoDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are made through newInstance, so the customer, note and ship date also live in the
 * arguments bundle and survive recreation.
 */
public class ShipFragment extends Fragment {

    /**
     * Built in onCreate, before any view exists, and attached to the list in initView; its row
     * callback opens the quantity dialog.
     */
    private ShipRecycleviewAdapter adapter;
    private ProgressDialog progressDialog;
    private RecyclerView recycleviewProduct;
    private Button btnNext;
    /**
     * Scratch list that each GetBottleCode call refills with the bottle products for one cart
     * line; it is cleared again after check-out.
     */
    private List<Product> listBotlle;
    private Customer customer;
    private TextView txtCode, txtName, txtAddress;
    /**
     * Opened in initView; each query and insert in this class runs on it inside its own
     * transaction.
     */
    private SQLiteDatabase database;
    private User user;
    private SaveData saveData;
    /**
     * Static, so the values are shared by every instance; custCode and cpnyCode are overwritten in
     * onCreate and then read by the order, site code and check-out writes, and sessionNbr is
     * written into the check-out row as it stands.
     */
    public static String custCode, cpnyCode, custClassCode, name, code, sessionNbr;
    /**
     * Filled by splitOrder: listFull holds what ships now and listNoFull what is left over, and
     * both also receive derived bottle lines. They are created in initView and emptied at the
     * start of each split and after the final navigation.
     */
    public List<CartItemDetail> listNoFull, listFull;
    /**
     * Last known position; it stays 0.0 unless checkOut stored a fix, and it is what
     * insertCheckOut records when location permission is refused.
     */
    private double lat = 0.0, lng = 0.0, accuracy = 0.0;
    /**
     * The note goes into both order headers; date is used only as the ShipDate of the remainder
     * order.
     */
    private String note = "", date = "";

    /**
     * Stores the customer as JSON, plus note and date, in the arguments and also sets the fields
     * directly. A fragment the system recreates comes back with empty fields, and onCreate then
     * restores them from the arguments.
     */
    public static ShipFragment newInstance(Customer cust, String note, String date) {
        ShipFragment fragment = new ShipFragment();
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(cust));
        args.putString("note", note);
        args.putString("date", date);

        fragment.setArguments(args);
        fragment.note = note;
        fragment.date = date;
        fragment.customer = cust;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance keeps the objects handed to newInstance; a recreated one rebuilds them
        // from the arguments bundle, so getArguments must not be null here.
        if (customer == null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
            note = getArguments().getString("note");
            date = getArguments().getString("date");
        }
        // Needed so that onPrepareOptionsMenu is called and can hide the activity's menu items.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        saveData = SettingsMy.getSaveData();
        // Copied into the static fields read later by the header inserts, the site code lookup and
        // the check-out row.
        custCode = customer.getCode();
        cpnyCode = customer.getCpnyCode();

        // Two-step callback: a row reports its box and odd quantities, the OrderQtyAvailDialog
        // lets the user confirm or change them, and only the dialog's answer reaches checkOrder.
        adapter = new ShipRecycleviewAdapter(getActivity(), new CheckQtyAvailInterface() {
            @Override
            public void onQtyChecked(final CartItemDetail item, final String qtyBox, final String qtyOdd) {
                // The dialog is shown with the fragment manager, so its answer arrives later on
                // the main thread, after this callback has returned.
                OrderQtyAvailDialog.newInstance(item, qtyBox, qtyOdd, new CheckQtyAvailInterface() {
                    @Override
                    public void onQtyChecked(final CartItemDetail item, String qtyBox, String qtyOdd) {
                        checkOrder(item, qtyBox, qtyOdd);
                    }
                }).show(getFragmentManager(), OrderQtyAvailDialog.class.getSimpleName());
            }
        });
    }

    /**
     * Records how much of a cart line can be delivered, as QtyAvail in units plus QtyAvailCS boxes
     * and QtyAvailEA odd units. For promotion lines it also sets the linked free lines, those with
     * LineFor equal to this product code. The adapter is refreshed so the rows show the new
     * values. Quantities arrive as decimal strings, and a non-numeric one makes Integer.parseInt
     * throw.
     */
    private void checkOrder(final CartItemDetail item, String qtyBox, String qtyOdd) {
        // The promotion flag is a string compared case-insensitively with "true"; any other value
        // takes the plain path at the end.
        if (item.getIsPromotion().equalsIgnoreCase("true")) {
            // Zero boxes and zero odd units: every line attached to this product through LineFor
            // is set to zero as well.
            if (qtyBox.equalsIgnoreCase("0") && qtyOdd.equalsIgnoreCase("0")) {
                // Only the first CartItem of the shared shopping list is used here and throughout
                // this class, so that list must hold at least one entry.
                final List<CartItemDetail> cartList = GlobaDataHolder.getGlobaDataHolder().getShoppingList().get(0).getList();
                for (final CartItemDetail itemDetail : cartList) {
                    if (itemDetail.getLineFor().equalsIgnoreCase(item.getProductCode())) {
                        itemDetail.setQtyAvail("0");
                        itemDetail.setQtyAvailCS("0");
                        itemDetail.setQtyAvailEA("0");
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // i counts the free lines (FreeItem "1") linked to this product; j counts how many
                // of them today's stock can still cover.
                int i = 0, j = 0;
                final List<CartItemDetail> cartList = GlobaDataHolder.getGlobaDataHolder().getShoppingList().get(0).getList();
                for (final CartItemDetail itemDetail : cartList) {
                    if (itemDetail.getFreeItem().equalsIgnoreCase("1") && itemDetail.getLineFor().equalsIgnoreCase(item.getProductCode())) {
                        i++;
                    }
                }
                if (i > 0) {
                    for (final CartItemDetail itemDetail : cartList) {
                        // Units of the main item being delivered: boxes times UnitRate plus odd
                        // units, e.g. 2 boxes at rate 24 plus 5 odd gives 53.
                        int total = Integer.parseInt(qtyBox) * Integer.parseInt(item.getUnitRate()) + Integer.parseInt(qtyOdd);
                        if (itemDetail.getFreeItem().equalsIgnoreCase("1") && itemDetail.getLineFor().equalsIgnoreCase(item.getProductCode())) {
                            // getQtyFreeItem returns either the free line's whole Qty or 0, so the
                            // test passes when the stock check allowed the full free quantity. A
                            // free line whose Qty is 0 also passes. Each of the four calls below
                            // runs its own query.
                            if (Integer.parseInt(itemDetail.getQty()) <= getQtyFreeItem(item, total, itemDetail)) {
                                j++;
                                itemDetail.setQtyAvail(String.valueOf(getQtyFreeItem(item, total, itemDetail)));
                                // The free units are split into boxes and odd units by the free
                                // line's own UnitRate, e.g. 30 units at rate 12 gives 2 boxes and
                                // 6 odd.
                                int _qtyEA = getQtyFreeItem(item, total, itemDetail) % Integer.parseInt(itemDetail.getUnitRate());
                                itemDetail.setQtyAvailCS(String.valueOf(getQtyFreeItem(item, total, itemDetail) / Integer.parseInt(itemDetail.getUnitRate())));
                                itemDetail.setQtyAvailEA(String.valueOf(_qtyEA));
                            }
                        }
                    }
                    // None of the linked free lines can be covered: a warning is shown, and when
                    // the user acknowledges it through warnDialog the main line and all its free
                    // lines are set to zero.
                    if (j == 0) {

                        // Of the four callbacks only warnDialog acts; the other three are empty.
                        WarnDialog.newInstance("Thông báo", "Không đủ hàng để giao", new PopupInterface() {
                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void warnDialog() {
                                // Runs when the dialog reports back and rereads the shared cart at
                                // that moment, so it sees any later edits.
                                final List<CartItemDetail> cartList = GlobaDataHolder.getGlobaDataHolder().getShoppingList().get(0).getList();
                                for (final CartItemDetail itemDetail : cartList) {
                                    if (itemDetail.getFreeItem().equalsIgnoreCase("1") && itemDetail.getLineFor().equalsIgnoreCase(item.getProductCode())) {
                                        itemDetail.setQtyAvail("0");
                                        itemDetail.setQtyAvailCS("0");
                                        itemDetail.setQtyAvailEA("0");
                                    }
                                }
                                item.setQtyAvail("0");
                                item.setQtyAvailCS("0");
                                item.setQtyAvailEA("0");
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void yesOption() {

                            }

                            @Override
                            public void noOption() {

                            }
                        }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                    } else {
                        // At least one free line fits, so the main line keeps the quantity the
                        // user entered.
                        item.setQtyAvail(String.valueOf(Integer.parseInt(qtyBox) * Integer.parseInt(item.getUnitRate()) + Integer.parseInt(qtyOdd)));
                        item.setQtyAvailCS(qtyBox);
                        item.setQtyAvailEA(qtyOdd);
                        adapter.notifyDataSetChanged();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Non-promotion line: the entered quantity is taken as given, e.g. 1 box at rate 12
            // plus 3 odd gives QtyAvail "15", QtyAvailCS "1" and QtyAvailEA "3".
            item.setQtyAvail(String.valueOf(Integer.parseInt(qtyBox) * Integer.parseInt(item.getUnitRate()) + Integer.parseInt(qtyOdd)));
            item.setQtyAvailCS(qtyBox);
            item.setQtyAvailEA(qtyOdd);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Decides whether a free line can be given in full. It reads Qty from today's OrderSalesman
     * row for the free product (the last row wins if there are several; 0 with none or on error).
     * When the free product is the promoted product itself, it subtracts what the main item takes.
     * It returns the free Qty only if strictly more than that remains. Example: stock 100, 53
     * shipped of the same product, free Qty 10: 47 - 10 = 37 > 0, so 10; with stock 60 the result
     * is 0.
     */
    public int getQtyFreeItem(CartItemDetail item, int _qty, CartItemDetail itemDetail) {
        int qty = 0;
        try {
            database.beginTransaction();
            // OrderDate is reduced to its %Y-%m-%d day before it is compared with
            // Utils.getCurrentDay(), so the time of day does not matter.
            String itemCheck = "SELECT * FROM OrderSalesman WHERE ProductCode = ? AND STRFTIME('%Y-%m-%d',OrderDate) = ?";
            Cursor cursor = database.rawQuery(itemCheck, new String[]{itemDetail.getProductCode(), Utils.getCurrentDay()});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                qty = cursor.getInt(cursor.getColumnIndex("Qty"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            // On an exception a toast shows the message, and qty keeps whatever it held, starting
            // from 0.
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        // For the promoted product itself, the quantity being shipped is taken out of the stock first
        int remain = item.getProductCode().equalsIgnoreCase(itemDetail.getProductCode()) ? qty - _qty : qty;
        // Strict comparison: when exactly the free quantity would remain, 0 is returned.
        if (remain - Integer.parseInt(itemDetail.getQty()) > 0) {
            return Integer.parseInt(itemDetail.getQty());
        } else {
            return 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be MainActivity, because its toolbar, bottom bar, home icon and back
        // control are adjusted through a cast before the content is built.
        View view = inflater.inflate(R.layout.fragment_ship, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Giao Hàng");
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            // The back area in the toolbar behaves like the system back key for this screen.
            @Override
            public void onSingleClick(View view) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // The order matters: initView creates the lists, database handle and button that addCart
        // and event use, and attaches the adapter built in onCreate.
        initView(view);
        addCart();
        event();
        return view;
    }

    /**
     * Hands the shared shopping list to the adapter for display; checkOrder and splitOrder read
     * the same global holder rather than the adapter.
     */
    private void addCart() {
        final List<CartItem> cart_list = GlobaDataHolder.getGlobaDataHolder().getShoppingList();
        adapter.addCart(cart_list);
    }

    /**
     * Wires the next button. A line whose QtyAvail is still empty has never been confirmed; when
     * that holds for every line the user must agree in a dialog before splitOrder runs, and
     * otherwise splitOrder runs at once.
     */
    private void event() {
        btnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // An empty first cart only shows a toast, and nothing is saved.
                if (GlobaDataHolder.getGlobaDataHolder().getShoppingList().get(0).getList().size() > 0) {
                    int j = 0;
                    for (CartItemDetail detail : GlobaDataHolder.getGlobaDataHolder().getShoppingList().get(0).getList()) {
                        if (detail.getQtyAvail().equalsIgnoreCase("")) {
                            j++;
                        }
                    }
                    if (j > 0) {
                        // Every line is unconfirmed: splitOrder will set them all to 0 available
                        // and put the whole cart into the remainder order, so the yes/no dialog is
                        // shown and only yesOption continues.
                        if (j == GlobaDataHolder.getGlobaDataHolder().getShoppingList().get(0).getList().size()) {
                            YesNoDialog.newInstance("Cảnh báo", "NPP sẽ giao toàn bộ đơn hàng này, Bạn có muốn tiếp tục không?", new PopupInterface() {
                                @Override
                                public void successDialog() {

                                }

                                @Override
                                public void warnDialog() {

                                }

                                @Override
                                public void yesOption() {
                                    // Runs on the main thread when the user picks the positive
                                    // button.
                                    splitOrder();
                                }

                                @Override
                                public void noOption() {

                                }
                            }, "Đồng ý", "Hủy bỏ").show(getFragmentManager(), YesNoDialog.class.getSimpleName());
                        } else {
                            splitOrder();
                        }
                    } else {
                        splitOrder();
                    }
                } else {
                    MsgUtils.showToast(getActivity(), 1, "Đơn hàng trống", MsgUtils.ToastLength.SHORT);
                }
            }
        });
    }

    /**
     * Divides the cart into the two lists and starts the save chain. Three passes run in order: an
     * empty QtyAvail becomes "0"; lines with something available are split into a deliverable copy
     * and a remainder copy; lines with nothing available go wholly to the remainder. Cart lines of
     * type "B" are skipped in every pass. Example: Qty 60 with QtyAvail 53 gives a listFull line
     * of 53 and a listNoFull line of 7.
     */
    private void splitOrder() {
        // The progress dialog stays up until the end of the chain or the first failure, each of
        // which dismisses it.
        progressDialog.show();
        // The lists are reused between taps, so they are emptied before each split.
        listNoFull.clear();
        listFull.clear();
        // Normalising first lets the later passes compare QtyAvail with "0" and parse it as a
        // number.
        for (final CartItemDetail detail : GlobaDataHolder.getGlobaDataHolder().getShoppingList().get(0).getList()) {
            if (!detail.getProductType().equalsIgnoreCase("B")) {
                if (detail.getQtyAvail().equalsIgnoreCase("")) {
                    detail.setQtyAvail("0");
                }
            }
        }
        for (final CartItemDetail detail : GlobaDataHolder.getGlobaDataHolder().getShoppingList().get(0).getList()) {
            if (!detail.getProductType().equalsIgnoreCase("B")) {
                if (!detail.getQtyAvail().equalsIgnoreCase("0")) {
                    updateFull(detail);
                    // updateNotFull adds a remainder line only when Qty exceeds QtyAvail, so a
                    // fully available line ends up in listFull alone.
                    updateNotFull(detail);
                }
            }
        }
        for (final CartItemDetail detail : GlobaDataHolder.getGlobaDataHolder().getShoppingList().get(0).getList()) {
            if (!detail.getProductType().equalsIgnoreCase("B")) {
                if (detail.getQtyAvail().equalsIgnoreCase("0")) {
                    // With QtyAvail "0" the remainder copy carries the line's whole Qty.
                    updateNotFull(detail);
                }
            }
        }

        // With a remainder, its order is saved first and its detail step later chains on to the
        // deliverable order; otherwise only the deliverable order is saved, with an empty link
        // code.
        if (listNoFull.size() > 0) {
            totalNoFull();
        } else {
            if (listFull.size() > 0) {
                totalFull("");
            } else {
                // Nothing to save, so the progress dialog is closed here.
                MsgUtils.showToast(getActivity(), 1, "Đơn hàng trống", MsgUtils.ToastLength.SHORT);
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Sums the deliverable lines into header totals: type "I" lines add to quantity, taxable, tax
     * and gross amounts and both discounts; type "B" lines add only to the bottle count; every
     * line adds its Total. The discount strings are parsed as decimals, so they must hold numbers.
     * orderFullCode is the remainder order's code when one was saved, or empty.
     */
    private void totalFull(String orderFullCode) {
        int totalQty = 0;
        int totalQtyFree = 0;
        double total = 0;

        double txbAmt = 0;
        double taxAmt = 0;
        double origAmt = 0;

        double lineDisc = 0;
        double lineDiscManual = 0;

        // Lines of any type other than "I" or "B" add only to total.
        for (CartItemDetail detail : listFull) {
            if (detail.getProductType().equalsIgnoreCase("I")) {
                int qtyBox = Integer.parseInt(detail.getQtyBox());
                int qtyEA = Integer.parseInt(detail.getQtyOdd());

                totalQty += Integer.parseInt(detail.getQty());

                taxAmt += detail.getTaxAmt();

                txbAmt += detail.getTxbAmt();

                origAmt += detail.getOrigAmt();

                lineDisc += Double.parseDouble(detail.getLineDisc());
                lineDiscManual += Double.parseDouble(detail.getLineDiscManual());
            } else if (detail.getProductType().equalsIgnoreCase("B")) {
                int qtyBox = Integer.parseInt(detail.getQtyBox());
                int qtyEA = Integer.parseInt(detail.getQtyOdd());

                totalQtyFree += Integer.parseInt(detail.getQty());

                taxAmt += 0.0;

                txbAmt += 0.0;

                origAmt += 0.0;

                lineDisc += 0.0;
                lineDiscManual += 0.0;
            }

            total += detail.getTotal();

            if (!detail.getVAT().equalsIgnoreCase("")) {

            }
        }

        // The document discount argument is fixed at 0.0.
        saveOrderFull(orderFullCode, totalQty, totalQtyFree, total, 0.0, txbAmt, taxAmt, origAmt, lineDisc, lineDiscManual);

    }

    /**
     * Same sums for the remainder lines, except that every type other than "B" counts as a sold
     * line here, not only "I".
     */
    private void totalNoFull() {
        int totalQty = 0;
        int totalQtyFree = 0;
        double total = 0;

        double txbAmt = 0;
        double taxAmt = 0;
        double origAmt = 0;

        double lineDisc = 0;
        double lineDiscManual = 0;

        for (CartItemDetail detail : listNoFull) {
            if (!detail.getProductType().equalsIgnoreCase("B")) {
                int qtyBox = Integer.parseInt(detail.getQtyBox());
                int qtyEA = Integer.parseInt(detail.getQtyOdd());

                totalQty += Integer.parseInt(detail.getQty());

                taxAmt += detail.getTaxAmt();

                txbAmt += detail.getTxbAmt();

                origAmt += detail.getOrigAmt();

                lineDisc += Double.parseDouble(detail.getLineDisc());
                lineDiscManual += Double.parseDouble(detail.getLineDiscManual());
            } else {
                int qtyBox = Integer.parseInt(detail.getQtyBox());
                int qtyEA = Integer.parseInt(detail.getQtyOdd());

                totalQtyFree += Integer.parseInt(detail.getQty());

                taxAmt += 0.0;

                txbAmt += 0.0;

                origAmt += 0.0;

                lineDisc += 0.0;
                lineDiscManual += 0.0;
            }

            total += detail.getTotal();

            if (!detail.getVAT().equalsIgnoreCase("")) {

            }
        }

        // Continues the chain: the remainder header is saved, then its details, then the
        // deliverable order.
        saveOrderNoFull(totalQty, totalQtyFree, total, 0.0, txbAmt, taxAmt, origAmt, lineDisc, lineDiscManual);
    }

    /**
     * Inserts the header of the deliverable order: Type "V", Status "NV", order, bill and ship
     * dates all from Utils.getDay1(), and OrderFull holding the linked remainder order's code. It
     * goes on to the detail lines only when the insert returns a row id; otherwise it closes the
     * progress dialog and the chain stops.
     */
    private void saveOrderFull(String orderFull, int totalQty, int totalQtyFree, double total, double disc, double txbAmt, double taxAmt, double origAmt, double lineDisc, double lineDiscManual) {
        int order = 0;
        // The order code joins the user code and Utils.getDayNBR() with an underscore;
        // saveOrderNoFull builds its own code the same way at the moment it runs.
        String orderCode = user.getUserCode() + "_" + Utils.getDayNBR();
        try {
            database.beginTransactionNonExclusive();

            ContentValues cost = new ContentValues();
            cost.put("Code", orderCode);
            cost.put("CpnyCode", cpnyCode);
            cost.put("BackOrderCode", "");
            cost.put("TranType", "IN");
            cost.put("Type", "V");
            cost.put("CustCode", custCode);
            cost.put("TotalQty", totalQty);
            cost.put("TotalQtyBottle", totalQtyFree);
            cost.put("TxbAmt", txbAmt);
            cost.put("TaxAmt", taxAmt);
            cost.put("OrigAmt", origAmt);
            // Amount is the gross amount less both discount sums, e.g. 58300 - 1000 - 500 = 56800.
            cost.put("Amount", origAmt - lineDisc - lineDiscManual - 0.0);
            cost.put("DocDiscID", 0);
            cost.put("DocDiscSeq", 0);
            cost.put("DocDiscPercent", 0);
            cost.put("DocDisc", 0);
            cost.put("DocDiscPercentManual", 0);
            cost.put("DocDiscManual", 0);
            cost.put("GroupDisc", 0);
            // Header LineDisc and TotalDisc both hold the automatic and manual line discounts
            // added together.
            cost.put("LineDisc", lineDisc + lineDiscManual);
            cost.put("TotalDisc", lineDisc + lineDiscManual);
            cost.put("OrderDate", Utils.getDay1());
            cost.put("BillDate", Utils.getDay1());
            cost.put("ShipDate", Utils.getDay1());
            cost.put("Salesman", user.getUserCode());
            cost.put("ShipmanCode", "");
            cost.put("ShippingFee", 0);
            cost.put("Cashier", "");
            cost.put("Status", "NV");
            cost.put("Note", note);
            // getOrderNbr and getSiteCode each open their own transaction, nested inside this one.
            cost.put("CycleNbr", getOrderNbr());
            cost.put("ContractCode", "");
            cost.put("ReasonCode", "");
            cost.put("SiteCode", getSiteCode());
            cost.put("OrderFull", orderFull);

            // The table name is bracketed because ORDER is an SQL keyword.
            final long rowID = database.insert("[Order]", null, cost);
            if (rowID == -1) {
                MsgUtils.showToast(getActivity(), 1, "Tạo đơn hàng thất bại", MsgUtils.ToastLength.SHORT);
            } else {
                Log.i("kqua", "Newly inserted Order row id: " + rowID);
                order = 1;
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        if (order > 0) {
            insertOrderDetailFull(orderCode, orderFull);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Writes one OrderDetail row per listFull entry in a single transaction and moves on to
     * checkOut only if every insert returned a row id. Sold lines carry their price, tax and
     * discount values; bottle lines (type "B") carry zero money, FreeItem "0", isPromotion "false"
     * and their ParentProductCode.
     */
    private void insertOrderDetailFull(String orderCode, String orderFull) {
        int count = 0;
        try {
            database.beginTransactionNonExclusive();
            int i = 1;
            for (CartItemDetail detail : listFull) {
                if (!detail.getProductType().equalsIgnoreCase("B")) {
                    ContentValues cost = null;
                    int qtyBox = 0;
                    int qtyEA = 0;
                    int soQty = 0;
                    String numberAsString = "";

                    qtyBox = Integer.parseInt(detail.getQtyBox());
                    qtyEA = Integer.parseInt(detail.getQtyOdd());

                    // Quantity in units from boxes and odd units, e.g. 3 boxes at UnitRate 12 plus
                    // 4 odd gives 40.
                    soQty = qtyBox * Integer.parseInt(detail.getUnitRate()) + qtyEA;

                    cost = new ContentValues();
                    // Line codes are the 1-based position padded to five digits: 7 becomes
                    // "00007", 123 becomes "00123", and 12345 stays "12345".
                    if (i >= 10000) {
                        numberAsString = "" + i;
                    } else if (i >= 1000) {
                        numberAsString = "0" + i;
                    } else if (i >= 100) {
                        numberAsString = "00" + i;
                    } else if (i >= 10) {
                        numberAsString = "000" + i;
                    } else {
                        numberAsString = "0000" + i;

                    }
                    cost.put("Code", numberAsString);
                    cost.put("OrderCode", orderCode);
                    cost.put("CpnyCode", detail.getCpnyCode());
                    cost.put("ProductCode", detail.getProductCode());
                    cost.put("ProductType", detail.getProductType());
                    cost.put("ParentProductCode", "");
                    // Quantities

                    cost.put("Qty", soQty);
                    cost.put("QtyCS", detail.getQtyBox());
                    cost.put("QtyEA", detail.getQtyOdd());
                    cost.put("Unit", detail.getUnit());

                    cost.put("UnitRate", detail.getUnitRate());
                    cost.put("UnitMullDiv", "M");
                    // Prices
                    cost.put("Price", detail.getPriceVAT());
                    // PriceManual repeats the same VAT-inclusive price.
                    cost.put("PriceManual", detail.getPriceVAT());

                    cost.put("TxbAmt", detail.getTxbAmt());
                    cost.put("TaxAmt", detail.getTaxAmt());
                    cost.put("OrigAmt", detail.getOrigAmt());

                    cost.put("FreeItem", detail.getFreeItem());

                    // Settings

                    cost.put("TaxID", getTaxCateCode(detail.getProductCode()));
                    cost.put("SiteCode", getSiteCode());

                    cost.put("WhseLoc", detail.getWhseLoc());

                    // Discounts

                    cost.put("DiscID", detail.getDiscID());
                    cost.put("DiscSeq", detail.getDiscSeq());

                    cost.put("LineDisc", detail.getLineDisc());
                    cost.put("LineDiscPercent", detail.getLineDiscPercent());

                    cost.put("LineDiscManual", detail.getLineDiscManual());
                    cost.put("LineDiscPercentManual", detail.getLineDiscPercentManual());

                    cost.put("GroupDiscID", 0);
                    cost.put("GroupDiscSeq", 0);

                    cost.put("GroupDisc", 0);
                    cost.put("GroupDiscManual", 0);
                    cost.put("GroupDiscPercent", 0);

                    cost.put("Status", "NV");
                    cost.put("Note", "");

                    cost.put("isPromotion", detail.getIsPromotion());

                    cost.put("BottleCode", detail.getBottleCode());
                    cost.put("PalletCode", "");
                    cost.put("OrderFull", orderFull);
                    // Line amount is the gross amount less both line discounts, the same formula
                    // as the header.
                    cost.put("Amount", detail.getOrigAmt() - Double.parseDouble(detail.getLineDisc()) - Double.parseDouble(detail.getLineDiscManual()) - 0.0);

                    final long rowID = database.insert("OrderDetail", null, cost);
                    if (rowID == -1) {
                        MsgUtils.showToast(getActivity(), 1, "Tạo đơn hàng thất bại", MsgUtils.ToastLength.SHORT);
                    } else {
                        Log.i("kqua", "Newly inserted OrderDetail row id: " + rowID);
                        count++;
                    }
                } else {
                    ContentValues cost = null;
                    int qtyBox = 0;
                    int qtyEA = 0;
                    int soQty = 0;
                    String numberAsString = "";

                    qtyBox = Integer.parseInt(detail.getQtyBox());
                    qtyEA = Integer.parseInt(detail.getQtyOdd());

                    // Bottle units use the bottle line's UnitRate, which GetBottleCode copied from
                    // the cart line.
                    soQty = qtyBox * Integer.parseInt(detail.getUnitRate()) + qtyEA;

                    cost = new ContentValues();
                    if (i >= 10000) {
                        numberAsString = "" + i;
                    } else if (i >= 1000) {
                        numberAsString = "0" + i;
                    } else if (i >= 100) {
                        numberAsString = "00" + i;
                    } else if (i >= 10) {
                        numberAsString = "000" + i;
                    } else {
                        numberAsString = "0000" + i;

                    }
                    cost.put("Code", numberAsString);
                    cost.put("OrderCode", orderCode);
                    cost.put("CpnyCode", detail.getCpnyCode());
                    cost.put("ProductCode", detail.getProductCode());
                    cost.put("ProductType", detail.getProductType());
                    cost.put("ParentProductCode", detail.getParentProductCode());
                    // Quantities

                    cost.put("Qty", soQty);
                    cost.put("QtyCS", detail.getQtyBox());
                    cost.put("QtyEA", detail.getQtyOdd());
                    cost.put("Unit", detail.getUnit());

                    cost.put("UnitRate", detail.getUnitRate());
                    cost.put("UnitMullDiv", "M");
                    // Prices
                    cost.put("Price", 0);
                    cost.put("PriceManual", 0);

                    cost.put("TxbAmt", 0);
                    cost.put("TaxAmt", 0);
                    cost.put("OrigAmt", 0);
                    cost.put("Amount", 0);
                    cost.put("FreeItem", "0");

                    // Settings

                    cost.put("TaxID", getTaxCateCode(detail.getProductCode()));
                    cost.put("SiteCode", getSiteCode());

                    cost.put("WhseLoc", detail.getWhseLoc());

                    // Discounts

                    cost.put("DiscID", "");
                    cost.put("DiscSeq", "");

                    cost.put("LineDisc", 0);
                    cost.put("LineDiscPercent", 0);

                    cost.put("LineDiscManual", 0);
                    cost.put("LineDiscPercentManual", 0);

                    cost.put("GroupDiscID", 0);
                    cost.put("GroupDiscSeq", 0);

                    cost.put("GroupDisc", 0);
                    cost.put("GroupDiscManual", 0);
                    cost.put("GroupDiscPercent", 0);

                    cost.put("Status", "NV");
                    cost.put("Note", "");

                    cost.put("isPromotion", "false");

                    cost.put("BottleCode", "");
                    cost.put("PalletCode", "");
                    cost.put("OrderFull", orderFull);

                    // Bracketed and unbracketed table names resolve to the same OrderDetail table.
                    final long rowID = database.insert("[OrderDetail]", null, cost);
                    if (rowID == -1) {
                        MsgUtils.showToast(getActivity(), 1, "Tạo đơn hàng thất bại", MsgUtils.ToastLength.SHORT);
                    } else {
                        Log.i("kqua", "Newly inserted OrderDetail row id: " + rowID);
                        count++;
                    }
                }
                // The counter also advances for bottle lines, so codes follow list order without
                // gaps.
                i++;
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        // If any insert failed or threw, count stays below the list size, so the chain stops and
        // the dialog closes.
        if (count == listFull.size()) {
            checkOut();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Inserts the remainder order header: Type "B", Status "N", ShipDate taken from the date
     * passed to newInstance, and an empty OrderFull. The totals and the Amount formula match
     * saveOrderFull; on success the detail rows follow.
     */
    private void saveOrderNoFull(int totalQty, int totalQtyFree, double total, double disc, double txbAmt, double taxAmt, double origAmt, double lineDisc, double lineDiscManual) {
        int order = 0;
        String orderCode = user.getUserCode() + "_" + Utils.getDayNBR();
        try {
            database.beginTransactionNonExclusive();

            ContentValues cost = new ContentValues();
            cost.put("Code", orderCode);
            cost.put("CpnyCode", cpnyCode);
            cost.put("BackOrderCode", "");
            cost.put("TranType", "IN");
            cost.put("Type", "B");
            cost.put("CustCode", custCode);
            cost.put("TotalQty", totalQty);
            cost.put("TotalQtyBottle", totalQtyFree);
            cost.put("TxbAmt", txbAmt);
            cost.put("TaxAmt", taxAmt);
            cost.put("OrigAmt", origAmt);
            cost.put("Amount", origAmt - lineDisc - lineDiscManual - 0.0);
            cost.put("DocDiscID", 0);
            cost.put("DocDiscSeq", 0);
            cost.put("DocDiscPercent", 0);
            cost.put("DocDisc", 0);
            cost.put("DocDiscPercentManual", 0);
            cost.put("DocDiscManual", 0);
            cost.put("GroupDisc", 0);
            cost.put("LineDisc", lineDisc + lineDiscManual);
            cost.put("TotalDisc", lineDisc + lineDiscManual);
            cost.put("OrderDate", Utils.getDay1());
            cost.put("BillDate", Utils.getDay1());
            // Only this header uses the date chosen for later delivery; the other dates come from
            // Utils.getDay1().
            cost.put("ShipDate", date);
            cost.put("Salesman", user.getUserCode());
            cost.put("ShipmanCode", "");
            cost.put("ShippingFee", 0);
            cost.put("Cashier", "");
            cost.put("Status", "N");
            cost.put("Note", note);
            cost.put("CycleNbr", getOrderNbr());
            cost.put("ContractCode", "");
            cost.put("ReasonCode", "");
            cost.put("SiteCode", getSiteCode());
            cost.put("OrderFull", "");

            final long rowID = database.insert("[Order]", null, cost);
            if (rowID == -1) {
                MsgUtils.showToast(getActivity(), 1, "Tạo đơn hàng thất bại", MsgUtils.ToastLength.SHORT);
            } else {
                Log.i("kqua", "Newly inserted Order row id: " + rowID);
                order = 1;
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        if (order > 0) {
            // The code is passed on so that the deliverable order can later store it in its
            // OrderFull column.
            insertOrderDetailNoFull(orderCode);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Writes the remainder order's detail rows with the same layout as insertOrderDetailFull, but
     * with Status "N" and an empty OrderFull. The code parameter is final because the delayed
     * runnable below captures it.
     */
    private void insertOrderDetailNoFull(final String code) {
        int count = 0;
        try {
            database.beginTransactionNonExclusive();
            int i = 1;
            for (CartItemDetail detail : listNoFull) {
                if (!detail.getProductType().equalsIgnoreCase("B")) {
                    ContentValues cost = null;
                    int qtyBox = 0;
                    int qtyEA = 0;
                    int soQty = 0;
                    String numberAsString = "";

                    qtyBox = Integer.parseInt(detail.getQtyBox());
                    qtyEA = Integer.parseInt(detail.getQtyOdd());

                    soQty = qtyBox * Integer.parseInt(detail.getUnitRate()) + qtyEA;

                    cost = new ContentValues();
                    if (i >= 10000) {
                        numberAsString = "" + i;
                    } else if (i >= 1000) {
                        numberAsString = "0" + i;
                    } else if (i >= 100) {
                        numberAsString = "00" + i;
                    } else if (i >= 10) {
                        numberAsString = "000" + i;
                    } else {
                        numberAsString = "0000" + i;

                    }
                    cost.put("Code", numberAsString);
                    cost.put("OrderCode", code);
                    cost.put("CpnyCode", detail.getCpnyCode());
                    cost.put("ProductCode", detail.getProductCode());
                    cost.put("ProductType", detail.getProductType());
                    cost.put("ParentProductCode", "");
                    // Quantities

                    cost.put("Qty", soQty);
                    cost.put("QtyCS", detail.getQtyBox());
                    cost.put("QtyEA", detail.getQtyOdd());
                    cost.put("Unit", detail.getUnit());

                    cost.put("UnitRate", detail.getUnitRate());
                    cost.put("UnitMullDiv", "M");
                    // Prices
                    cost.put("Price", detail.getPriceVAT());
                    cost.put("PriceManual", detail.getPriceVAT());

                    cost.put("TxbAmt", detail.getTxbAmt());
                    cost.put("TaxAmt", detail.getTaxAmt());
                    cost.put("OrigAmt", detail.getOrigAmt());

                    cost.put("FreeItem", detail.getFreeItem());

                    // Settings

                    cost.put("TaxID", getTaxCateCode(detail.getProductCode()));
                    cost.put("SiteCode", getSiteCode());

                    cost.put("WhseLoc", detail.getWhseLoc());

                    // Discounts

                    cost.put("DiscID", detail.getDiscID());
                    cost.put("DiscSeq", detail.getDiscSeq());

                    cost.put("LineDisc", detail.getLineDisc());
                    cost.put("LineDiscPercent", detail.getLineDiscPercent());

                    cost.put("LineDiscManual", detail.getLineDiscManual());
                    cost.put("LineDiscPercentManual", detail.getLineDiscPercentManual());

                    cost.put("GroupDiscID", 0);
                    cost.put("GroupDiscSeq", 0);

                    cost.put("GroupDisc", 0);
                    cost.put("GroupDiscManual", 0);
                    cost.put("GroupDiscPercent", 0);

                    cost.put("Status", "N");
                    cost.put("Note", "");

                    cost.put("isPromotion", detail.getIsPromotion());

                    cost.put("BottleCode", detail.getBottleCode());
                    cost.put("PalletCode", "");
                    cost.put("OrderFull", "");
                    cost.put("Amount", detail.getOrigAmt() - Double.parseDouble(detail.getLineDisc()) - Double.parseDouble(detail.getLineDiscManual()) - 0.0);

                    final long rowID = database.insert("OrderDetail", null, cost);
                    if (rowID == -1) {
                        MsgUtils.showToast(getActivity(), 1, "Tạo đơn hàng thất bại", MsgUtils.ToastLength.SHORT);
                    } else {
                        Log.i("kqua", "Newly inserted OrderDetail row id: " + rowID);
                        count++;
                    }

                } else {
                    ContentValues cost = null;
                    int qtyBox = 0;
                    int qtyEA = 0;
                    int soQty = 0;
                    String numberAsString = "";

                    qtyBox = Integer.parseInt(detail.getQtyBox());
                    qtyEA = Integer.parseInt(detail.getQtyOdd());

                    soQty = qtyBox * Integer.parseInt(detail.getUnitRate()) + qtyEA;

                    cost = new ContentValues();
                    if (i >= 10000) {
                        numberAsString = "" + i;
                    } else if (i >= 1000) {
                        numberAsString = "0" + i;
                    } else if (i >= 100) {
                        numberAsString = "00" + i;
                    } else if (i >= 10) {
                        numberAsString = "000" + i;
                    } else {
                        numberAsString = "0000" + i;

                    }
                    cost.put("Code", numberAsString);
                    cost.put("OrderCode", code);
                    cost.put("CpnyCode", detail.getCpnyCode());
                    cost.put("ProductCode", detail.getProductCode());
                    cost.put("ProductType", detail.getProductType());
                    cost.put("ParentProductCode", detail.getParentProductCode());
                    // Quantities

                    cost.put("Qty", soQty);
                    cost.put("QtyCS", detail.getQtyBox());
                    cost.put("QtyEA", detail.getQtyOdd());
                    cost.put("Unit", detail.getUnit());

                    cost.put("UnitRate", detail.getUnitRate());
                    cost.put("UnitMullDiv", "M");
                    // Prices
                    cost.put("Price", 0);
                    cost.put("PriceManual", 0);

                    cost.put("TxbAmt", 0);
                    cost.put("TaxAmt", 0);
                    cost.put("OrigAmt", 0);
                    cost.put("Amount", 0);
                    cost.put("FreeItem", "0");

                    // Settings

                    cost.put("TaxID", getTaxCateCode(detail.getProductCode()));
                    cost.put("SiteCode", getSiteCode());

                    cost.put("WhseLoc", detail.getWhseLoc());

                    // Discounts

                    cost.put("DiscID", "");
                    cost.put("DiscSeq", "");

                    cost.put("LineDisc", 0);
                    cost.put("LineDiscPercent", 0);

                    cost.put("LineDiscManual", 0);
                    cost.put("LineDiscPercentManual", 0);

                    cost.put("GroupDiscID", 0);
                    cost.put("GroupDiscSeq", 0);

                    cost.put("GroupDisc", 0);
                    cost.put("GroupDiscManual", 0);
                    cost.put("GroupDiscPercent", 0);

                    cost.put("Status", "N");
                    cost.put("Note", "");

                    cost.put("isPromotion", "false");

                    cost.put("BottleCode", "");
                    cost.put("PalletCode", "");
                    cost.put("OrderFull", "");

                    final long rowID = database.insert("[OrderDetail]", null, cost);
                    if (rowID == -1) {
                        MsgUtils.showToast(getActivity(), 1, "Tạo đơn hàng thất bại", MsgUtils.ToastLength.SHORT);
                    } else {
                        Log.i("kqua", "Newly inserted OrderDetail row id: " + rowID);
                        count++;
                    }
                }
                i++;
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        // Every remainder line must have been written before the chain continues.
        if (count == listNoFull.size()) {
            // After a 2000 ms delay on this thread's looper the chain goes on: the deliverable
            // order is totalled and saved with this order's code as its OrderFull, or, when
            // nothing ships now, straight to checkOut.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listFull.size() > 0) {
                        ShipFragment.this.totalFull(code);
                    } else {
                        ShipFragment.this.checkOut();
                    }
                }
            }, 2000);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * The SQL comes from a string resource whose format slot is filled with "?", so the product
     * code is bound as a parameter. The Code of the last matching row is returned; with no row or
     * on error the result is an empty string.
     */
    private String getTaxCateCode(String productCode) {
        String taxCR = "";
        try {
            database.beginTransactionNonExclusive();
            String queryTax = String.format(getString(R.string.GetTaxCateCode), "?");
            Cursor cursor = database.rawQuery(queryTax, new String[]{productCode});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                taxCR = cursor.getString(cursor.getColumnIndex("Code"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }
        return taxCR;
    }

    /**
     * Same pattern, keyed by the static custCode: returns the last row's SiteCode or an empty
     * string. It runs once per header and once per detail line.
     */
    private String getSiteCode() {
        String siteCode = "";
        try {
            database.beginTransactionNonExclusive();
            String sql = String.format(getString(R.string.GetSiteCode), "?");
            Cursor cursor = database.rawQuery(sql, new String[]{custCode});

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                siteCode = cursor.getString(cursor.getColumnIndex("SiteCode"));
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }
        return siteCode;
    }

    /**
     * Finds the SI_Cycle row whose date range, compared by calendar day, contains today. If ranges
     * overlap, the last row returned wins; with none the cycle is an empty string.
     */
    private String getOrderNbr() {
        String code = "";
        try {
            database.beginTransactionNonExclusive();
            String sql = "SELECT Cycle from SI_Cycle" +
                    " where strftime('%Y-%m-%d',fromDate) <= ?" +
                    " and strftime('%Y-%m-%d',ToDate) >= ?;";

            Cursor cursor = database.rawQuery(sql, new String[]{Utils.getCurrentDay(), Utils.getCurrentDay()});

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                code = cursor.getString(cursor.getColumnIndex("Cycle"));
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }

        return code;
    }

    /**
     * Builds the remainder copy of a cart line: Qty minus QtyAvail, split into boxes and odd units
     * by UnitRate. Example: Qty 60, QtyAvail 53 and rate 24 give 7 units, 0 boxes and 7 odd.
     * Nothing is added when the difference is 0 or less.
     */
    private void updateNotFull(CartItemDetail detail) {
        int rateQtySheet = Integer.parseInt(detail.getQty()) - Integer.parseInt(detail.getQtyAvail());

        int qtyBox = rateQtySheet / Integer.parseInt(detail.getUnitRate());

        int qtyOdd = rateQtySheet % Integer.parseInt(detail.getUnitRate());

        if (rateQtySheet > 0) {
            CartItemDetail itemDetail = new CartItemDetail();
            itemDetail.setProductCode(detail.getProductCode());
            // The company code comes from the customer, not from the cart line.
            itemDetail.setCpnyCode(cpnyCode);
            itemDetail.setParentProductCode(detail.getParentProductCode());
            itemDetail.setQtyBox(String.valueOf(qtyBox));
            itemDetail.setQtyOdd(String.valueOf(qtyOdd));
            itemDetail.setQty(String.valueOf(rateQtySheet));
            itemDetail.setName(detail.getName());
            // Total is units times the VAT-inclusive price, e.g. 7 × 11000 = 77000.
            itemDetail.setTotal(rateQtySheet * Double.parseDouble(detail.getPriceVAT()));
            itemDetail.setUnit(detail.getUnit());
            itemDetail.setUnitRate(detail.getUnitRate());
            itemDetail.setVAT(detail.getVAT());
            itemDetail.setPriceVAT(detail.getPriceVAT());
            itemDetail.setWhseLoc(detail.getWhseLoc());
            itemDetail.setProductType(detail.getProductType());
            itemDetail.setBottleCode(detail.getBottleCode());
            itemDetail.setFreeItem(detail.getFreeItem());
            itemDetail.setIsPromotion(detail.getIsPromotion());
            itemDetail.setDiscID(detail.getDiscID());
            itemDetail.setDiscSeq(detail.getDiscSeq());
            itemDetail.setLineref(detail.getLineref());
            itemDetail.setLineFor(detail.getLineFor());
            itemDetail.setDescr(detail.getDescr());
            itemDetail.setLineDiscManual(detail.getLineDiscManual());
            itemDetail.setLineDisc(detail.getLineDisc());
            itemDetail.setLineDiscPercent(detail.getLineDiscPercent());
            itemDetail.setLineDiscPercentManual(detail.getLineDiscPercentManual());
            itemDetail.setTypePromotion(detail.getTypePromotion());
            itemDetail.setCnvtfact(detail.getCnvtfact());

            // The tax rate is a whole percentage read from the database; it is 0 when the product
            // has none.
            int rateTax = getTaxRate(itemDetail.getProductCode());

            // The net amount takes VAT out of the gross: 77000 × 100 / 110 = 70000.00 at 10
            // percent, and the tax is the rest, 7000.00; both are rounded to two decimals.
            double OrigAmt = Utils.roundTo(Integer.parseInt(itemDetail.getQty()) * Double.parseDouble(itemDetail.getPriceVAT()) * 100 / (100 + rateTax), 2);
            double TaxAmt = Utils.roundTo(Integer.parseInt(itemDetail.getQty()) * Double.parseDouble(itemDetail.getPriceVAT()) - OrigAmt, 2);

            itemDetail.setTaxAmt(TaxAmt);
            // TxbAmt holds the net amount, while OrigAmt holds net plus tax, which is the gross.
            itemDetail.setTxbAmt(OrigAmt);
            itemDetail.setOrigAmt(OrigAmt + TaxAmt);
            listNoFull.add(itemDetail);

            // A product with a bottle code also gets a bottle line. GetBottleCode receives the
            // cart line itself, so the bottle counts come from that line's QtyBox and QtyOdd.
            if (!detail.getBottleCode().equalsIgnoreCase("")) {
                GetBottleCode(detail, "no");
            }
        }
    }

    /**
     * Builds the deliverable copy of a cart line from QtyAvail, QtyAvailCS and QtyAvailEA, as set
     * by checkOrder or by splitOrder. The amounts follow updateNotFull, except that TaxAmt is not
     * rounded here.
     */
    private void updateFull(CartItemDetail detail) {
        CartItemDetail itemDetail = new CartItemDetail();
        itemDetail.setProductCode(detail.getProductCode());
        itemDetail.setCpnyCode(cpnyCode);
        itemDetail.setParentProductCode(detail.getParentProductCode());
        itemDetail.setQtyBox(detail.getQtyAvailCS());
        itemDetail.setQtyOdd(detail.getQtyAvailEA());
        itemDetail.setQty(detail.getQtyAvail());
        itemDetail.setName(detail.getName());
        // QtyAvail must already be a number here; splitOrder turns an empty value into "0" first.
        itemDetail.setTotal(Integer.parseInt(itemDetail.getQty()) * Double.parseDouble(detail.getPriceVAT()));
        itemDetail.setUnit(detail.getUnit());
        itemDetail.setUnitRate(detail.getUnitRate());
        itemDetail.setVAT(detail.getVAT());
        itemDetail.setPriceVAT(detail.getPriceVAT());
        itemDetail.setWhseLoc(detail.getWhseLoc());
        itemDetail.setProductType(detail.getProductType());
        itemDetail.setBottleCode(detail.getBottleCode());
        itemDetail.setFreeItem(detail.getFreeItem());
        itemDetail.setIsPromotion(detail.getIsPromotion());
        itemDetail.setDiscID(detail.getDiscID());
        itemDetail.setDiscSeq(detail.getDiscSeq());
        itemDetail.setLineref(detail.getLineref());
        itemDetail.setLineFor(detail.getLineFor());
        itemDetail.setDescr(detail.getDescr());
        itemDetail.setLineDiscManual(detail.getLineDiscManual());
        itemDetail.setLineDisc(detail.getLineDisc());
        itemDetail.setLineDiscPercent(detail.getLineDiscPercent());
        itemDetail.setLineDiscPercentManual(detail.getLineDiscPercentManual());
        itemDetail.setTypePromotion(detail.getTypePromotion());
        itemDetail.setCnvtfact(detail.getCnvtfact());

        int rateTax = getTaxRate(itemDetail.getProductCode());

        double OrigAmt = Utils.roundTo(Integer.parseInt(itemDetail.getQty()) * Double.parseDouble(itemDetail.getPriceVAT()) * 100 / (100 + rateTax), 2);
        double TaxAmt = Integer.parseInt(itemDetail.getQty()) * Double.parseDouble(itemDetail.getPriceVAT()) - OrigAmt;

        itemDetail.setTaxAmt(TaxAmt);
        itemDetail.setTxbAmt(OrigAmt);
        itemDetail.setOrigAmt(OrigAmt + TaxAmt);
        listFull.add(itemDetail);

        // The bottle line goes into listFull, right after the product line it belongs to.
        if (!detail.getBottleCode().equalsIgnoreCase("")) {
            GetBottleCode(detail, "full");
        }
    }

    /**
     * Returns TaxRate as an int from the last matching row, or 0 with none or on error.
     */
    private int getTaxRate(String productCode) {
        int rate = 0;
        try {
            database.beginTransactionNonExclusive();
            String sql = String.format(getString(R.string.GetTaxRate), "?");
            Cursor cursor = database.rawQuery(sql, new String[]{productCode});

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                rate = cursor.getInt(cursor.getColumnIndex("TaxRate"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }
        return rate;
    }


    /**
     * Looks up the bottle products for a line's bottle code, refilling listBotlle, then adds or
     * merges one bottle line per product into the list named by type: "full" for listFull,
     * anything else for listNoFull. Bottle lines are priced at 0 and take the cart line's UnitRate
     * as their conversion factor.
     */
    private void GetBottleCode(CartItemDetail item, String type) {
        listBotlle.clear();
        try {
            database.beginTransactionNonExclusive();
            String queryCust = String.format(getString(R.string.GetBottle), "?");
            Cursor cursor = database.rawQuery(queryCust, new String[]{item.getBottleCode()});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String _cpnyCode = cursor.getString(cursor.getColumnIndex("CpnyCode"));
                String _code = cursor.getString(cursor.getColumnIndex("Code"));
                String _name = cursor.getString(cursor.getColumnIndex("Name"));
                String _type = cursor.getString(cursor.getColumnIndex("Type"));
                String _bottleCode = cursor.getString(cursor.getColumnIndex("BottleCode"));
                // A NULL BottleCode column becomes an empty string.
                _bottleCode = (_bottleCode == null) ? "" : _bottleCode;
                double _priceVAT = cursor.getDouble(cursor.getColumnIndex("PriceVAT"));
                double _wholePriceVAT = cursor.getDouble(cursor.getColumnIndex("WholePriceVAT"));
                String _dfltSOUnit = cursor.getString(cursor.getColumnIndex("DfltStkUnit"));
                int _cnvtFact = cursor.getInt(cursor.getColumnIndex("CnvtFact"));
                String _vAT = cursor.getString(cursor.getColumnIndex("VAT"));

                listBotlle.add(new Product(_cpnyCode, _code, _name, _type, _bottleCode, _dfltSOUnit, _priceVAT, _wholePriceVAT, _cnvtFact, _vAT));

            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }
        for (final Product product : listBotlle) {
            product.setCpnyCode(product.getCpnyCode());
            product.setCode(product.getCode());
            product.setName(product.getName());
            product.setType(product.getType());
            product.setProductGroup(code);
            product.setBottleCode("");
            product.setDfltSOUnit(product.getDfltSOUnit());
            product.setSoPrice(0.0);
            // The conversion factor is replaced by the cart line's UnitRate, so bottle units line
            // up with the product's boxes.
            product.setCnvtFact(Integer.parseInt(item.getUnitRate()));
            product.setVat(product.getVat());
            // Bottle units: e.g. 2 boxes at rate 24 plus 5 odd gives 53.
            int qty = Integer.parseInt(item.getQtyBox()) * product.getCnvtFact() + Integer.parseInt(item.getQtyOdd());
            if (type.equalsIgnoreCase("full")) {
                updateBotleFull(item, product, Integer.parseInt(item.getQtyBox()), Integer.parseInt(item.getQtyOdd()), qty);
            } else {
                updateBotleNoFull(item, product, Integer.parseInt(item.getQtyBox()), Integer.parseInt(item.getQtyOdd()), qty);
            }
        }
    }

    /**
     * Adds bottles to listFull. A line that already has the same product code gets the quantities
     * added, so several products sharing one bottle end up in one line; otherwise a new
     * zero-priced line is appended with the cart product as its parent. Example: 53 and then 24
     * bottles of the same code give one line of 77.
     */
    private void updateBotleFull(CartItemDetail item, Product product, int qtyBox, int qtyEA, int qty) {
        if (listFull.size() > 0) {
            int j = 0;
            for (CartItemDetail cart : listFull) {
                if (cart.getProductCode().equalsIgnoreCase(product.getCode())) {
                    j++;
                    cart.setQty(String.valueOf(Integer.parseInt(cart.getQty()) + qty));
                    cart.setQtyBox(String.valueOf(Integer.parseInt(cart.getQtyBox()) + qtyBox));
                    cart.setQtyOdd(String.valueOf(Integer.parseInt(cart.getQtyOdd()) + qtyEA));

                }
            }
            // No line matched, so a fresh bottle line is appended.
            if (j == 0) {
                CartItemDetail itemDetail = new CartItemDetail();
                itemDetail.setProductCode(product.getCode());
                itemDetail.setCpnyCode(cpnyCode);
                // The parent is the product that brought the bottle in; the first one seen stays
                // parent when later products merge into this line.
                itemDetail.setParentProductCode(item.getProductCode());
                itemDetail.setQtyBox(String.valueOf(qtyBox));
                itemDetail.setQtyOdd(String.valueOf(qtyEA));
                itemDetail.setQty(String.valueOf(qty));
                itemDetail.setName(product.getName());
                itemDetail.setTotal(0);
                itemDetail.setUnit(item.getUnit());
                itemDetail.setUnitRate(String.valueOf(product.getCnvtFact()));
                itemDetail.setVAT("0");
                itemDetail.setPriceVAT("0");
                itemDetail.setWhseLoc(item.getWhseLoc());
                itemDetail.setProductType(product.getType());
                itemDetail.setBottleCode("");
                itemDetail.setFreeItem("0");
                itemDetail.setIsPromotion("false");
                itemDetail.setDiscID("");
                itemDetail.setDiscSeq("");
                itemDetail.setLineref("");
                itemDetail.setLineFor("");
                itemDetail.setDescr("");
                itemDetail.setLineDiscManual("0");
                itemDetail.setLineDisc("0");
                itemDetail.setLineDiscPercent("0");
                itemDetail.setLineDiscPercentManual("0");
                itemDetail.setTypePromotion(item.getTypePromotion());
                itemDetail.setCnvtfact(String.valueOf(product.getCnvtFact()));
                itemDetail.setTaxAmt(0);
                itemDetail.setTxbAmt(0);
                itemDetail.setOrigAmt(0);
                listFull.add(itemDetail);
            }
        } else {
            // Empty list: the same new line as above is created without a search.
            CartItemDetail itemDetail = new CartItemDetail();
            itemDetail.setProductCode(product.getCode());
            itemDetail.setCpnyCode(cpnyCode);
            itemDetail.setParentProductCode(item.getProductCode());
            itemDetail.setQtyBox(String.valueOf(qtyBox));
            itemDetail.setQtyOdd(String.valueOf(qtyEA));
            itemDetail.setQty(String.valueOf(qty));
            itemDetail.setName(product.getName());
            itemDetail.setTotal(0);
            itemDetail.setUnit(item.getUnit());
            itemDetail.setUnitRate(String.valueOf(product.getCnvtFact()));
            itemDetail.setVAT("0");
            itemDetail.setPriceVAT("0");
            itemDetail.setWhseLoc(item.getWhseLoc());
            itemDetail.setProductType(product.getType());
            itemDetail.setBottleCode("");
            itemDetail.setFreeItem("0");
            itemDetail.setIsPromotion("false");
            itemDetail.setDiscID("");
            itemDetail.setDiscSeq("");
            itemDetail.setLineref("");
            itemDetail.setLineFor("");
            itemDetail.setDescr("");
            itemDetail.setLineDiscManual("0");
            itemDetail.setLineDisc("0");
            itemDetail.setLineDiscPercent("0");
            itemDetail.setLineDiscPercentManual("0");
            itemDetail.setTypePromotion(item.getTypePromotion());
            itemDetail.setCnvtfact(String.valueOf(product.getCnvtFact()));
            itemDetail.setTaxAmt(0);
            itemDetail.setTxbAmt(0);
            itemDetail.setOrigAmt(0);
            listFull.add(itemDetail);
        }
    }

    /**
     * Same merge-or-append logic as updateBotleFull, applied to listNoFull.
     */
    private void updateBotleNoFull(CartItemDetail item, Product product, int qtyBox, int qtyEA, int qty) {
        if (listNoFull.size() > 0) {
            int j = 0;
            for (CartItemDetail cart : listNoFull) {
                if (cart.getProductCode().equalsIgnoreCase(product.getCode())) {
                    j++;
                    cart.setQty(String.valueOf(Integer.parseInt(cart.getQty()) + qty));
                    cart.setQtyBox(String.valueOf(Integer.parseInt(cart.getQtyBox()) + qtyBox));
                    cart.setQtyOdd(String.valueOf(Integer.parseInt(cart.getQtyOdd()) + qtyEA));

                }
            }
            if (j == 0) {
                CartItemDetail itemDetail = new CartItemDetail();
                itemDetail.setProductCode(product.getCode());
                itemDetail.setCpnyCode(cpnyCode);
                itemDetail.setParentProductCode(item.getProductCode());
                itemDetail.setQtyBox(String.valueOf(qtyBox));
                itemDetail.setQtyOdd(String.valueOf(qtyEA));
                itemDetail.setQty(String.valueOf(qty));
                itemDetail.setName(product.getName());
                itemDetail.setTotal(0);
                itemDetail.setUnit(item.getUnit());
                itemDetail.setUnitRate(String.valueOf(product.getCnvtFact()));
                itemDetail.setVAT("0");
                itemDetail.setPriceVAT("0");
                itemDetail.setWhseLoc(item.getWhseLoc());
                itemDetail.setProductType(product.getType());
                itemDetail.setBottleCode("");
                itemDetail.setFreeItem("0");
                itemDetail.setIsPromotion("false");
                itemDetail.setDiscID("");
                itemDetail.setDiscSeq("");
                itemDetail.setLineref("");
                itemDetail.setLineFor("");
                itemDetail.setDescr("");
                itemDetail.setLineDiscManual("0");
                itemDetail.setLineDisc("0");
                itemDetail.setLineDiscPercent("0");
                itemDetail.setLineDiscPercentManual("0");
                itemDetail.setTypePromotion(item.getTypePromotion());
                itemDetail.setCnvtfact(String.valueOf(product.getCnvtFact()));
                itemDetail.setTaxAmt(0);
                itemDetail.setTxbAmt(0);
                itemDetail.setOrigAmt(0);
                listNoFull.add(itemDetail);
            }
        } else {
            CartItemDetail itemDetail = new CartItemDetail();
            itemDetail.setProductCode(product.getCode());
            itemDetail.setCpnyCode(cpnyCode);
            itemDetail.setParentProductCode(item.getProductCode());
            itemDetail.setQtyBox(String.valueOf(qtyBox));
            itemDetail.setQtyOdd(String.valueOf(qtyEA));
            itemDetail.setQty(String.valueOf(qty));
            itemDetail.setName(product.getName());
            itemDetail.setTotal(0);
            itemDetail.setUnit(item.getUnit());
            itemDetail.setUnitRate(String.valueOf(product.getCnvtFact()));
            itemDetail.setVAT("0");
            itemDetail.setPriceVAT("0");
            itemDetail.setWhseLoc(item.getWhseLoc());
            itemDetail.setProductType(product.getType());
            itemDetail.setBottleCode("");
            itemDetail.setFreeItem("0");
            itemDetail.setIsPromotion("false");
            itemDetail.setDiscID("");
            itemDetail.setDiscSeq("");
            itemDetail.setLineref("");
            itemDetail.setLineFor("");
            itemDetail.setDescr("");
            itemDetail.setLineDiscManual("0");
            itemDetail.setLineDisc("0");
            itemDetail.setLineDiscPercent("0");
            itemDetail.setLineDiscPercentManual("0");
            itemDetail.setTypePromotion(item.getTypePromotion());
            itemDetail.setCnvtfact(String.valueOf(product.getCnvtFact()));
            itemDetail.setTaxAmt(0);
            itemDetail.setTxbAmt(0);
            itemDetail.setOrigAmt(0);
            listNoFull.add(itemDetail);
        }
    }

    /**
     * Needs fine or coarse location permission. Without either, it requests permissions with
     * request code 10 on API 23 and later and returns, and onRequestPermissionsResult picks the
     * flow up again. With permission, it takes a GoogleService fix and insertCheckOut writes it.
     */
    private void checkOut() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 10);
            }
            return;
        } else {

            GoogleService gpsTracker = new GoogleService(getActivity());
            gpsTracker.getLocation();
            if (gpsTracker.isLocationAvailable) {
                // A usable fix is kept in the fields, so a later fallback can reuse it.
                lat = gpsTracker.getLatitude();
                lng = gpsTracker.getLongitude();
                accuracy = gpsTracker.getAccuracy();

                insertCheckOut(lat, lng, accuracy);
            } else {

                // Without an available fix, the tracker's current values are recorded all the
                // same.
                insertCheckOut(gpsTracker.getLatitude(), gpsTracker.getLongitude(), gpsTracker.getAccuracy());
            }
        }
    }

    /**
     * For request 10, any single granted permission is enough to retry checkOut. If all are
     * refused, the check-out row is written with the stored lat, lng and accuracy, which are 0.0
     * unless an earlier fix was saved.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            boolean granted = false;
            for (int grant : grantResults) {
                if (grant == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
            }
            if (granted) {
                checkOut();
            } else {
                insertCheckOut(lat, lng, accuracy);
            }
        }
    }

    /**
     * Writes a LocationTracking row of Type "CO" with battery level, network status and position,
     * marked IsSync "false". On success it closes the dialog, clears both global shopping lists
     * and the bottle scratch list, and empties ProductGift. It then either deducts the shipped
     * quantities through updateOrderSalesman or, when nothing shipped, clears the lists and
     * switches to the sales screen.
     */
    private void insertCheckOut(double lat, double lng, double accuracy) {
        boolean result = false;
        try {
            database.beginTransactionNonExclusive();

            ContentValues _cost = new ContentValues();
            _cost.put("CpnyCode", cpnyCode);
            _cost.put("UserCode", user.getUserCode());
            _cost.put("CustCode", custCode);
            _cost.put("Type", "CO");
            _cost.put("SessionNbr", sessionNbr);
            _cost.put("SessionTime", Utils.getDay());
            _cost.put("BatteryPercent", String.valueOf(Utils.getBatteryPercentage(getActivity())));
            _cost.put("NetworkStatus", Utils.checkNetworkStatus(getActivity()));
            _cost.put("Lat", lat);
            _cost.put("Lng", lng);
            _cost.put("Accuracy", accuracy);
            _cost.put("Note", "");
            _cost.put("IsSync", "false");

            final long rowID = database.insert("LocationTracking", null, _cost);
            if (rowID == -1) {
                result = false;
            } else {
                Log.i("kqua", "Newly inserted LocationTracking row id: " + rowID);
                result = true;
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        if (result) {
            progressDialog.dismiss();
            // Both holders are emptied, so the next visit to this screen starts from a fresh cart.
            GlobaDataHolder.getGlobaDataHolder().getShoppingList().clear();
            GlobaDataHolder1.getGlobaDataHolder().getShoppingList().clear();
            listBotlle.clear();
            deleteGift();
            // listFull is cleared only after it has been used for the deduction.
            if (listFull.size() > 0) {
                updateOrderSalesman(listFull);
            } else {
                listNoFull.clear();
                listFull.clear();
                ((MainActivity) getActivity()).onSaleSelected();
            }
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Subtracts each non-zero shipped quantity from every OrderSalesman row of that product. Qty
     * is stored as text, so it is cast to int, reduced and cast back, e.g. "100" minus 53 becomes
     * "47". Bottle lines in the list are deducted the same way. Afterwards the lists are cleared
     * and the sales screen is shown.
     */
    private void updateOrderSalesman(List<CartItemDetail> list) {
        int i = 0;
        try {
            database.beginTransactionNonExclusive();
            for (CartItemDetail detail : list) {
                if (!detail.getQty().equalsIgnoreCase("0")) {
                    ContentValues _cost = new ContentValues();
                    _cost.put("Qty", "cast(cast(Qty as int) - " + detail.getQty() + " as text)");
                    String queryUpdate = "update OrderSalesman set Qty = cast(cast(Qty as int) - ? as text) where ProductCode = ?;";
                    // Both values are bound as parameters, so product codes are never spliced into
                    // the SQL text.
                    database.execSQL(queryUpdate, new Object[]{detail.getQty(), detail.getProductCode()});
                    i++;
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        if (i >= 0) {
            listNoFull.clear();
            listFull.clear();
            ((MainActivity) getActivity()).onSaleSelected();
        }
    }

    /**
     * Removes every row from ProductGift, because a null where clause matches all rows.
     */
    private void deleteGift() {
        int result;
        try {
            database.beginTransactionNonExclusive();

            long rowID = database.delete("ProductGift",
                    null,
                    null);

            if (rowID < -1) {
                result = -1;
            } else if (rowID == -1) {
                result = 0;
            } else {
                result = 1;
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }


    /**
     * Creates the per-view state the save chain uses (progress dialog, lists, database handle) and
     * binds the customer header and the product list. It must run before addCart and event.
     */
    private void initView(View view) {
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        listBotlle = new ArrayList<Product>();
        listFull = new ArrayList<CartItemDetail>();
        listNoFull = new ArrayList<CartItemDetail>();
        txtCode = (TextView) view.findViewById(R.id.txt_code);
        txtName = (TextView) view.findViewById(R.id.txt_name);
        txtAddress = (TextView) view.findViewById(R.id.txt_address);
        // Each query and insert in this class uses this handle.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        btnNext = (Button) view.findViewById(R.id.btn_save_next);
        recycleviewProduct = (RecyclerView) view.findViewById(R.id.recycleview_product);
        recycleviewProduct.setHasFixedSize(false);
        // A vertical, non-reversed list of cart rows.
        LinearLayoutManager cartLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        cartLayoutManager.setAutoMeasureEnabled(true);
        recycleviewProduct.setLayoutManager(cartLayoutManager);
        recycleviewProduct.setItemAnimator(new DefaultItemAnimator());

        recycleviewProduct.setHasFixedSize(true);

        recycleviewProduct.setNestedScrollingEnabled(false);

        // The adapter was built in onCreate, so it already exists here.
        recycleviewProduct.setAdapter(adapter);
        txtCode.setText(customer.getCode());
        txtName.setText(customer.getCustName());
        // The address shows both parts joined with a comma and a space.
        txtAddress.setText(customer.getAddr1() + ", " + customer.getAddr2());
    }

    /**
     * Hides the activity's menu actions on this screen. Each id must be present in the menu,
     * because findItem returns null otherwise.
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
