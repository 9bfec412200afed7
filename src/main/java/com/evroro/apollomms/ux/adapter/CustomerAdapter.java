/*
 * Shows a list of customer display records in a RecyclerView, one item_customer row each, with a
 * 1-based row number, a quantity or amount figure, the address and a coloured status dot. The
 * adapter reads straight from the list reference passed to its constructor, so clear() and edits
 * made through getList() change the caller's list as well. Neither of them calls a notify method,
 * so the caller must refresh the adapter afterwards. Tapping a row hands its CustomerDisplay to
 * the interface's check-in callback.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.interfaces.CustomerInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder>{
    private Fragment fragment;
    private List<CustomerDisplay> list;
    public Context context;
    private LayoutInflater layoutInflater;
    private List<CustomerDisplay> searchlist = new ArrayList<CustomerDisplay>();
    private List<CustomerDisplay> mStringFilterList;
    public double lat = 0.0, lng = 0.0;
    private CustomerInterface customerInterface;

    public CustomerAdapter(final Context context, final List<CustomerDisplay> list, CustomerInterface customerInterface) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
        this.customerInterface = customerInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Replaces the constructor's context with the parent's, which onBindViewHolder then uses
        // to load drawables.
        context = parent.getContext();
        // The inflater is created on the first call and reused for every later row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_customer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CustomerDisplay customer = getCustomer(position);
        holder.bindContent(customer);
        // Code, name and phone go into one TextView on three lines.
        holder.txt_name_cus.setText(customer.getCode() + "\n" + customer.getCustName() + "\n" + customer.getPhone());
        holder.txtStt.setText(String.valueOf(position + 1));
        // isAmount must parse as an int, and the chosen field must parse as a double, or a
        // NumberFormatException is thrown; for example, isAmount "0" with qty "12" shows 12.0
        // formatted, while any other number shows the amount instead.
        holder.txtRoute.setText(Utils.formatCurrency1(Double.parseDouble(Integer.parseInt(customer.getIsAmount()) == 0 ? customer.getQty() : customer.getAmount())));
        holder.txtAddress.setText(customer.getAddr1());
        // The checks run in order, so the first match wins: a closed customer shows the fail dot
        // even if it is also unsynced ("F"), and the success dot needs both an isSync other than
        // "F" and a status of "True".
        if (customer.getIsClose().equalsIgnoreCase("1")) {
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_fail));
        } else if (customer.getIsSync().equalsIgnoreCase("F")) {
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_warning));
        } else if (customer.getStatus().equalsIgnoreCase("True")) {
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_success));
        } else {
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_none));
        }
        // The listener is rebuilt on every bind and captures this position's customer, so a
        // recycled view always reports the record it currently shows.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                customerInterface.onCheckinCustomerSelected(customer);
            }
        });
    }

    private CustomerDisplay getCustomer(final int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    public List<CustomerDisplay> getList() {
       return list;
    }

    public boolean isEmpty() {
        // Guards against a null list here, but getItemCount and getCustomer would throw on one.
        return list == null || list.isEmpty();
    }

    /**
     * A ViewHolder describes an item view and metadata about its place within the RecyclerView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View viewItem;
        private TextView txt_name_cus, txtRoute, txtStt, txtAddress;
        private CustomerDisplay customer;
        private ImageView imgColor;

        public ViewHolder(final View itemView) {
            super(itemView);
            txt_name_cus = itemView.findViewById(R.id.txt_code_name);
            txtRoute = itemView.findViewById(R.id.txt_route);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtAddress = itemView.findViewById(R.id.txt_address);
            imgColor = itemView.findViewById(R.id.img_color);
            viewItem = itemView.findViewById(R.id.viewItem);

        }

        /**
         * Stores the record on the holder; onBindViewHolder calls it before filling the views.
         */
        public void bindContent(final CustomerDisplay customer) {
            this.customer = customer;
        }
    }
}
