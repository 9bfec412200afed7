package com.evroro.apollomms.ux.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.interfaces.OnSingleClickListener;

/**
 * The visit steps of one customer ({@link MainActivity#on8StepsSelected(Customer)}): one button per step.
 */
public class CustomerStepsFragment extends Fragment {

    private Customer customer;

    public static CustomerStepsFragment newInstance(Customer customer) {
        Bundle args = new Bundle();
        CustomerStepsFragment fragment = new CustomerStepsFragment();
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        return view;
    }

    private void step(View view, int id, final Runnable open) {
        view.findViewById(id).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                open.run();
            }
        });
    }
}
