/*
 * Shows a full-screen, semi-transparent dialog that lists one customer's code, name, address and
 * phone, and lets the user confirm a check-in or cancel. newInstance keeps the customer both in
 * memory and as JSON in the arguments, so onCreate can rebuild it when the fragment is recreated
 * without it. onCreateView wires the views before filling in the text. Confirming dismisses the
 * dialog, then passes the same customer to the supplied callback.
 */
package com.evroro.apollomms.ux.dialog;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.interfaces.CustomerInterface;
import com.evroro.apollomms.utils.Utils;

public class CustomerInfoCheckinDialog extends DialogFragment implements View.OnClickListener {

    private View view;
    private Button btnCheckin, btnCancel;
    private CustomerDisplay customer;
    public static String custClassCode, cpnyCode, custCode, code, name, sessionNbr;
    private SQLiteDatabase database;
    private TextView txtCust;
    private CustomerInterface customerInterface;
    private double lat = 0, lng = 0, accuracy = 0;

    public CustomerInfoCheckinDialog() {
    }

    /**
     * The callback is held only in a field, not in the arguments, so a fragment recreated by the
     * system has none and check-in then just closes the dialog.
     */
    public static CustomerInfoCheckinDialog newInstance(CustomerDisplay customer, CustomerInterface customerInterface) {
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        CustomerInfoCheckinDialog fragment = new CustomerInfoCheckinDialog();
        fragment.setArguments(args);
        fragment.customer = customer;
        fragment.customerInterface = customerInterface;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null only when the fragment was not built by newInstance, for example after
        // recreation, so the customer is parsed back from the stored JSON.
        if (customer == null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), CustomerDisplay.class);
        }
        setStyle(STYLE_NO_FRAME, R.style.mydialog1);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
// safety check
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Stretches the window to fill the screen; both the dialog and its window are
                // null-checked before use.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_customer_info_checkin, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
        // initData must run first, because setData writes into txtCust, which initData looks up.
        initData(view);
        setData(customer);
        return view;
    }

    private void setData(CustomerDisplay c) {
        // Builds three lines joined by CRLF, e.g. code C01 and name An give a first line ending
        // "C01-An", followed by the address and phone lines; a null field shows as the text
        // "null".
        String str = "Khách hàng: " + c.getCode() + "-" + c.getCustName();
        String str1 = str + "\r\nĐịa chỉ: " + c.getAddr1();
        String str2 = str1 + "\r\nSDT: " + c.getPhone();
        txtCust.setText(str2);
    }

    private void initData(View view) {
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        btnCheckin = (Button) view.findViewById(R.id.btn_checkin);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        txtCust = view.findViewById(R.id.txt_cust);
        View dialog_layout = view.findViewById(R.id.dialog_layout);

        btnCheckin.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // The root layout gets this listener too, but its id has no case in onClick, so clicks on
        // it change nothing.
        dialog_layout.setOnClickListener(this);
    }

    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_checkin:
                // The dialog is dismissed before the callback runs, and the callback is skipped
                // when none was given.
                this.dismiss();
                if (customerInterface != null) customerInterface.onCheckinCustomerSelected(customer);
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
        }
    }
}
