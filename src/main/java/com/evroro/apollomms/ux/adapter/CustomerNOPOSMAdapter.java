package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.Customer;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class CustomerNOPOSMAdapter extends RecyclerView.Adapter<CustomerNOPOSMAdapter.ViewHolder> implements Filterable{
    private Fragment fragment;
    private List<Customer> list = new ArrayList<>();
    private List<Customer> searchlist = new ArrayList<>();
    private List<Customer> mStringFilterList = new ArrayList<>();
    public Context context;
    private LayoutInflater layoutInflater;
    public ValueFilter valueFilter;
    public CustomerNOPOSMAdapter(final Context context, final List<Customer> list) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // Unlike the other adapters, this one inflates its own row layout.
        View view = layoutInflater.inflate(R.layout.item_customer_no_psds, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Customer customer = getCustomer(position);
        holder.bindContent(customer);
        holder.txt_name_cus.setText(customer.getCode() + "\n" + customer.getCustName());
        holder.txtStt.setText(String.valueOf(position + 1));
        // The two address lines are joined with no separator between them.
        holder.txtAddress.setText(customer.getAddr1() + customer.getAddr2());
    }

    private Customer getCustomer(final int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * While a filter is active this appends to the result list, so the items are not in the master
     * and disappear after an empty query.
     */
    public void addCust(final List<Customer> adds) {
        if (adds != null && !adds.isEmpty()) {
            list.addAll(adds);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }

    /**
     * Clears without notifying; when unfiltered this also empties the master, since both fields
     * point to the same list.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    @Override
    public Filter getFilter() {
        if(valueFilter==null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }
    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query publishes the master list itself.
            if(constraint != null && constraint.length()>0) {
                searchlist = new ArrayList<Customer>();
                for (int i=0; i<mStringFilterList.size(); i++) {
                    // Only name and code are compared, so a query matching an address finds
                    // nothing; both fields must be non-null.
                    if(unAccent(mStringFilterList.get(i).getCustName().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))
                            || unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        Customer customer = mStringFilterList.get(i);
                        searchlist.add(customer);
                    }
                }
                results.count = searchlist.size();
                results.values = searchlist;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and replaces the shown list, which getItemCount and
            // getCustomer then read.
            list = (ArrayList<Customer>) results.values;
            notifyDataSetChanged();
        }
    }
    public static String unAccent(String s) {
        // Decomposes accented letters and strips the combining marks, so "Ô" becomes "O".
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
    /**
     * A ViewHolder describes an item view and metadata about its place within the RecyclerView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View viewCheckin;
        private TextView txt_name_cus, txtRoute, txtStt, txtAddress, txtDistance;
        private Customer customer;
        private ImageView imgColor;

        /**
         * Only three views are looked up; the other view fields stay null, so onBindViewHolder
         * must touch only name, row number and address.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            txt_name_cus = itemView.findViewById(R.id.txt_code_name);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtAddress = itemView.findViewById(R.id.txt_address);

        }

        public void bindContent(final Customer customer) {
            this.customer = customer;
        }
    }
}
