/*
 * Shows a full-screen dialog where the user enters a delivery quantity for one cart item as boxes
 * plus odd units. It compares that quantity with the item's ordered quantity and with a stock
 * figure read from today's OrderSalesman rows. When the rules pass, it hands the box and odd
 * counts to the CheckQtyAvailInterface callback. newInstance stores the inputs both in fields and
 * in the arguments Bundle, and onCreate restores them from the Bundle when the fields are empty.
 * onCreateView binds the views, fills the stock fields, wires the save button, fills the entry
 * fields and only then attaches the text watchers.
 */
package com.evroro.apollomms.ux.dialog;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CartItemDetail;
import com.evroro.apollomms.entities.OrderSalesman;
import com.evroro.apollomms.interfaces.CheckQtyAvailInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.utils.Utils;

public class OrderQtyAvailDialog extends DialogFragment {

    /**
     * The cart line being checked; its UnitRate is the number of odd units per box, and all
     * conversions below rely on it.
     */
    private CartItemDetail item;
    /**
     * Receives the accepted counts; it can be null, so every call site checks it first.
     */
    private CheckQtyAvailInterface checkQtyAvailInterface;

    private Button btnSave;
    private SQLiteDatabase database;
    private EditText edtBox, edtodd, edtBoxStock, edtOddStock;
    private TextView txtTotal;

    /**
     * Scratch box and odd counts, reused by setData and by the carry step of the save handler.
     */
    private int box;
    private int odd;
    /**
     * Running total in units, kept in step with txtTotal by setData and the text watchers.
     */
    private double total = 0;
    /**
     * totalQty is the entered quantity and totalStock the stock quantity, both in units (boxes
     * times UnitRate plus odd).
     */
    private int totalQty = 0;
    private int totalStock = 0;
    /**
     * Initial texts for the box and odd entry fields; a blank string counts as zero.
     */
    private String stock, suggest;

    private View viewStock;

    /**
     * The item is serialized to JSON in the arguments and also kept directly in a field, so the
     * live object is used unless the fragment is rebuilt from its arguments. The callback is held
     * only in a field and is not restored by onCreate.
     */
    public static OrderQtyAvailDialog newInstance(CartItemDetail item, String stock, String suggest,
                                                  CheckQtyAvailInterface checkQtyAvailInterface) {
        Bundle args = new Bundle();
        args.putString("item", Utils.getGsonParser().toJson(item));
        args.putString("stock", stock);
        args.putString("suggest", suggest);
        OrderQtyAvailDialog fragment = new OrderQtyAvailDialog();
        fragment.setArguments(args);
        fragment.item = item;
        fragment.checkQtyAvailInterface = checkQtyAvailInterface;
        fragment.stock = stock;
        fragment.suggest = suggest;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null item means the fragment was recreated without going through newInstance, so all
        // three values are read back from the arguments.
        if (item == null) {
            item = Utils.getGsonParser().fromJson(getArguments().getString("item"), CartItemDetail.class);
            stock = getArguments().getString("stock");
            suggest = getArguments().getString("suggest");
        }
        // setStyle has to run here, before the dialog is built, for the no-title style to take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only from this point, so the full-screen layout and the
        // animation are applied here rather than in onCreate.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_order_qty_avail, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
        // initData must run first because getItemSite and the button handler use the database and
        // the view fields that it assigns.
        initData(root);

        getItemSite(item.getProductCode());
        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Blank entry fields are rewritten as "0" so that the Integer.parseInt calls below
                // do not throw.
                Utils.hideSoftKeyboard(getActivity(),edtBox,edtodd);
                if(edtBox.getText().toString().equalsIgnoreCase("")){
                    edtBox.setText("0");
                }

                if(edtodd.getText().toString().equalsIgnoreCase("")){
                    edtodd.setText("0");
                }

                // Carries surplus odd units into boxes. With UnitRate 12, box 2 and odd 30, box
                // becomes 2 + 30/12 = 4 and odd becomes 30 % 12 = 6, and both fields are
                // rewritten.
                if(Integer.parseInt(edtodd.getText().toString().trim()) >=
                Integer.parseInt(item.getUnitRate())){

                        box = Integer.parseInt(edtBox.getText().toString())
                                +Integer.parseInt(edtodd.getText().toString().trim())/Integer.parseInt(item.getUnitRate());
                        odd = Integer.parseInt(edtodd.getText().toString().trim())%Integer.parseInt(item.getUnitRate());

                        edtBox.setText(String.valueOf(box));
                        edtodd.setText(String.valueOf(odd));
                    }

                // Quantities are compared in units. With the example above, totalQty = 4*12 + 6 =
                // 54. The stock fields always hold numbers, because getItemSite fills them or sets
                // them to "0".
                totalQty = Integer.parseInt(edtBox.getText().toString().trim())*Integer.parseInt(item.getUnitRate())+Integer.parseInt(edtodd.getText().toString().trim());
                totalStock = Integer.parseInt(edtBoxStock.getText().toString().trim())*Integer.parseInt(item.getUnitRate())+Integer.parseInt(edtOddStock.getText().toString().trim());

                // Four cases follow. When stock covers the ordered quantity, a promotion line must
                // match it exactly and a normal line must not exceed it. When stock falls short, a
                // promotion line is accepted only at zero and a normal line must not exceed stock.
                if(totalStock>=Integer.parseInt(item.getQty())){
                    // Nếu số lượng hàng tồn đủ để giao
                    if(item.getIsPromotion().equalsIgnoreCase("true")){
                        // A promotion item is accepted only when the entered units equal the
                        // ordered quantity, for example 54 ordered and 54 entered; 50 triggers the
                        // warning.
                        if(Integer.parseInt(item.getQty()) == totalQty){
                            // The dialog is dismissed before the callback, so the callback sees it
                            // already closed. The odd text is passed untrimmed, unlike the box
                            // text.
                            dismiss();
                            if (checkQtyAvailInterface != null) checkQtyAvailInterface.onQtyChecked(item,
                                    edtBox.getText().toString().trim(),
                                    edtodd.getText().toString());
                        }else{
                            WarnDialog.newInstance("Cảnh báo", "Số lượng giao phải bằng số lượng đặt",new PopupInterface() {
                                @Override
                                public void warnDialog() {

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
                        }
                    }else{
                        // For a normal item any quantity up to the ordered amount passes,
                        // including zero.
                        if(Integer.parseInt(item.getQty())<totalQty){
                            // Nếu số lượng giao lớn hơn số lượng đặt
                            WarnDialog.newInstance("Cảnh báo", "Số lượng giao phải bé hơn hoặc bằng số lượng đặt",new PopupInterface() {
                                @Override
                                public void warnDialog() {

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
                        }else{
                            // Đồng ý
                            dismiss();
                            if (checkQtyAvailInterface != null) checkQtyAvailInterface.onQtyChecked(item,
                                    edtBox.getText().toString().trim(),
                                    edtodd.getText().toString());
                        }
                    }
                }else{

                    // Nếu số lượng hàng tồn ít hơn số lượng đặt hàng
                    if(item.getIsPromotion().equalsIgnoreCase("true")){
                        // With too little stock, a promotion item can only be delivered as nothing
                        // at all.
                        if(totalQty == 0){
                            dismiss();
                            if (checkQtyAvailInterface != null) checkQtyAvailInterface.onQtyChecked(item,
                                    edtBox.getText().toString().trim(),
                                    edtodd.getText().toString());
                        }else{
                            // Only this warning has a non-empty handler: when WarnDialog calls
                            // warnDialog, this dialog closes and reports "0" boxes and "0" odd,
                            // whatever was typed.
                            WarnDialog.newInstance("Cảnh báo", "Số lượng hàng tồn không đủ để giao", new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    dismiss();
                                    if (checkQtyAvailInterface != null) checkQtyAvailInterface.onQtyChecked(item,
                                            "0",
                                            "0");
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
                        }
                    }else{

                        // This test runs only when stock is below the ordered quantity. Stock 30
                        // with 36 ordered rejects 31 units but accepts 30.
                        if(totalStock<totalQty ){
                            // Nếu số lượng giao lớn hơn số lượng tồn
                            WarnDialog.newInstance("Cảnh báo", "Số lượng giao phải bé hơn hoặc bằng số lượng tồn",new PopupInterface() {
                                @Override
                                public void warnDialog() {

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

                        }else{
                            // Đồng ý
                            dismiss();
                            if (checkQtyAvailInterface != null) checkQtyAvailInterface.onQtyChecked(item,
                                    edtBox.getText().toString().trim(),
                                    edtodd.getText().toString());
                        }
                    }
                }
            }
        });

        // setData runs before eventEditText, so its setText calls do not fire the watchers;
        // setData computes total itself.
        setData();
        eventEditText();


        return root;
    }

    /**
     * Loads the stock figure for the product from OrderSalesman rows whose OrderDate, formatted as
     * year-month-day, equals Utils.getCurrentDay(). Values are bound through placeholders.
     */
    private void getItemSite(String productCode) {
        int count = 0;
        Cursor cursor = null;
        try {
            // The read runs inside a non-exclusive transaction that is ended in the finally block
            // whether or not the query throws.
            database.beginTransactionNonExclusive();
            String selectTable = "SELECT * FROM OrderSalesman"
                    + " WHERE ProductCode = ?"
                    + " AND STRFTIME('%Y-%m-%d',OrderDate)"
                    + " = ?";
            cursor = database.rawQuery(selectTable, new String[]{String.valueOf(productCode), Utils.getCurrentDay()});
            // Every matching row calls setItemSite, which overwrites the stock fields, so when
            // there are several rows the last one read is what is shown.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                count++;
                OrderSalesman orderSalesman = new OrderSalesman();
                orderSalesman.setQty(cursor.getString(cursor.getColumnIndex("Qty")));
                orderSalesman.setQtyCS(cursor.getString(cursor.getColumnIndex("QtyCS")));
                orderSalesman.setQtyEA(cursor.getString(cursor.getColumnIndex("QtyEA")));
                orderSalesman.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));

                setItemSite(orderSalesman);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // Any failure is only logged, and count keeps the number of rows handled before the
            // error.
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }

        // With no rows the stock fields are set to "0", which the save handler needs in order to
        // parse them. The stock view is made visible in both branches.
        if(count == 0){
            viewStock.setVisibility(View.VISIBLE);
            edtBoxStock.setText("0");
            edtOddStock.setText("0");
        }else{
            viewStock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the row's Qty into whole boxes and a remainder using the item's UnitRate. Qty 27 with
     * UnitRate 12 gives box "2" and odd "3".
     */
    private void setItemSite(OrderSalesman orderSalesman){
        viewStock.setVisibility(View.VISIBLE);

        String box = String.valueOf(Integer.parseInt(orderSalesman.getQty()) / Integer.parseInt(item.getUnitRate()));
        String odd = String.valueOf(Integer.parseInt(orderSalesman.getQty()) % Integer.parseInt(item.getUnitRate()));

        edtBoxStock.setText(box);
        edtOddStock.setText(odd);
    }


    /**
     * Both watchers recompute the unit total on every keystroke as boxes times UnitRate plus odd,
     * treating the other field as 0 when it is blank.
     */
    private void eventEditText() {
        edtBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged passes the box field's new text, so an empty s means the box field
                // was cleared and only the odd field counts.
                if (s.toString().isEmpty()) {
                    if (!edtodd.getText().toString().trim().equalsIgnoreCase("")) {
                        total = Double.parseDouble(edtodd.getText().toString().trim());
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtodd.getText().toString().trim())));
                    } else {
                        total = 0;
                        txtTotal.setText("0");
                    }
                } else {
                    if (!edtodd.getText().toString().trim().equalsIgnoreCase("")) {
                        // With box "3", odd "5" and UnitRate 12, total becomes 3*12 + 5 = 41 and
                        // the label shows "41". The label uses Integer.parseInt, so it shows a
                        // whole number while total is a double.
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * Integer.parseInt(item.getUnitRate())
                                + Double.parseDouble(edtodd.getText().toString().trim());
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * Integer.parseInt(item.getUnitRate())
                                + Integer.parseInt(edtodd.getText().toString().trim())));
                    } else {
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * Integer.parseInt(item.getUnitRate());
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * Integer.parseInt(item.getUnitRate())));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtodd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the box watcher: an empty s here means the odd field was cleared,
                // leaving boxes times UnitRate.
                if (s.toString().isEmpty()) {
                    if (!edtBox.getText().toString().trim().equalsIgnoreCase("")) {
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * Integer.parseInt(item.getUnitRate());
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * Integer.parseInt(item.getUnitRate())));
                    } else {
                        total = 0;
                        txtTotal.setText("0");
                    }
                } else {
                    if (!edtBox.getText().toString().trim().equalsIgnoreCase("")) {
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * Integer.parseInt(item.getUnitRate())
                                + Double.parseDouble(edtodd.getText().toString().trim());
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * Integer.parseInt(item.getUnitRate())
                                + Integer.parseInt(edtodd.getText().toString().trim())));
                    } else {
                        // In this branch only the label is updated, and the field total keeps its
                        // previous value.
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtodd.getText().toString().trim())));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Fills the entry fields from the constructor strings and computes the starting total,
     * treating a blank string as zero. With stock "2", suggest "" and UnitRate 12, the label shows
     * 24.
     */
    private void setData() {
        edtBox.setText(stock);
        edtodd.setText(suggest);

        if(stock.equalsIgnoreCase("")){
            box = 0;
        }else{
            box = Integer.parseInt(stock);
        }

        if(suggest.equalsIgnoreCase("")){
            odd = 0;
        }else{
            odd = Integer.parseInt(suggest);
        }

        total = box * Integer.parseInt(item.getUnitRate()) + odd;
        txtTotal.setText(String.valueOf(box * Integer.parseInt(item.getUnitRate()) + odd));

    }

    /**
     * Binds every view that the other methods use and opens the database. It must run before
     * getItemSite, setData and the save handler.
     */
    private void initData(View v) {
        viewStock = v.findViewById(R.id.view_stock);

        // The database is opened through the project's Database helper by file name, and
        // getItemSite uses this handle for its query.
        database = Database.initDatabase(getActivity(),"dmsapollo.db");

        edtBoxStock = (EditText) v.findViewById(R.id.edt_box_stock);
        edtOddStock = (EditText) v.findViewById(R.id.edt_odd_stock);

        edtBox = (EditText) v.findViewById(R.id.edt_box);
        edtodd = (EditText) v.findViewById(R.id.edt_odd);

        txtTotal = (TextView) v.findViewById(R.id.txt_total);

        btnSave = (Button) v.findViewById(R.id.btn_save1);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
