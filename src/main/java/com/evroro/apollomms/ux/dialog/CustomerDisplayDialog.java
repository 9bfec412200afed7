package com.evroro.apollomms.ux.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.interfaces.CustomerInterface;

/**
 * The customer chosen in ListCustomerFragment: its code, name, address and phone; check-in goes on to the
 * display scoring of the customer (onCheckinCustomerSelected).
 */
public class CustomerDisplayDialog extends DialogFragment implements View.OnClickListener {

    private CustomerDisplay customer;
    private CustomerInterface customerInterface;

    public CustomerDisplayDialog() {
    }

    public static CustomerDisplayDialog newInstance(CustomerDisplay customer, CustomerInterface customerInterface) {
        Bundle args = new Bundle();
        CustomerDisplayDialog fragment = new CustomerDisplayDialog();
        fragment.setArguments(args);
        fragment.customer = customer;
        fragment.customerInterface = customerInterface;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.mydialog1);
    }

    @Override
    public void onStart() {
        super.onStart();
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
        View view = inflater.inflate(R.layout.dialog_customer_info_checkin, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
        ((TextView) view.findViewById(R.id.txt_cust)).setText("Khách hàng: " + customer.getCode() + "-" + customer.getCustName()
                + "\r\nĐịa chỉ: " + customer.getAddr1() + "\r\nSDT: " + customer.getPhone());
        view.findViewById(R.id.btn_checkin).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_checkin:
                this.dismiss();
                customerInterface.onCheckinCustomerSelected(customer);
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
        }
    }
}
