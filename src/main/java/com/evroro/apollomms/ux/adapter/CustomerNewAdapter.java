/*
 * Shows customers in a RecyclerView, one swipeable row each with name and phone, a position
 * number, address, note and a status code, and passes delete and select taps to a
 * CustomerInterface. The rows come from list, while mStringFilterList keeps the list given to the
 * constructor as the source for filtering. The filter reads a constraint of the form prefix-value:
 * an "S" prefix narrows by status group into searchlist, and any other prefix matches names and
 * codes against searchlist, so a status filter has to run before a text search finds anything.
 * publishResults swaps list for the filter's result and redraws.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.interfaces.CustomerInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class CustomerNewAdapter extends RecyclerView.Adapter<CustomerNewAdapter.ViewHolder> implements Filterable {

    /**
     * Created by getFilter on its first call and returned by every later call.
     */
    public ValueFilter valueFilter;

    private List<Customer> list = new ArrayList<>();
    /**
     * Customers kept by the last status filter; text searches scan this list, not
     * mStringFilterList.
     */
    private List<Customer> searchlist = new ArrayList<>();
    /**
     * Result of the last text search.
     */
    private List<Customer> searchlist1 = new ArrayList<>();
    /**
     * Source for filtering; the constructor points it at the same object as list, so until a
     * filter is published both names refer to the caller's list.
     */
    private List<Customer> mStringFilterList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;

    private CustomerInterface customerInterface;

    /**
     * Replaced by the parent's context in onCreateViewHolder; onBindViewHolder reads its colours
     * from it.
     */
    public Context context;

    public CustomerNewAdapter(Context context, List<Customer> list, CustomerInterface customerInterface) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
        this.customerInterface = customerInterface;
    }

    @Override
    public CustomerNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The inflater is built from the first parent seen and reused for every later row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View v = layoutInflater.inflate(R.layout.item_customer_new, parent, false);
        CustomerNewAdapter.ViewHolder vh = new CustomerNewAdapter.ViewHolder(v, customerInterface);
        return vh;
    }

    @Override
    public void onBindViewHolder(CustomerNewAdapter.ViewHolder holder, int position) {
        Customer customer = getCustomer(position);
        holder.bindContent(customer);

        // Name and phone share one view, on two lines.
        holder.txt_name_cus.setText(customer.getCustName() + "\n" + customer.getPhone());

        // The row number is one-based: position 0 shows 1.
        holder.txtStt.setText(String.valueOf(position + 1));

        holder.txtAddress.setText(customer.getAddr3() + ", " + customer.getAddr4());

        holder.txtNote.setText(customer.getNote());

        // A new customer that is already synced shows as SY in the highlight colour, and any other
        // status shows as stored in the default colour; both tests ignore case, so status "nw"
        // with isSync "TRUE" also gives SY.
        if (customer.getStatus().equalsIgnoreCase("NW") &&
                customer.getIsSync().equalsIgnoreCase("true")) {
            holder.txtStatus.setText("SY");
            holder.txtStatus.setTextColor(context.getResources().
                    getColor(R.color.highlight_report));
        } else {
            holder.txtStatus.setTextColor(context.getResources().
                    getColor(R.color.color_apollo));
            holder.txtStatus.setText(customer.getStatus());
        }

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

        // Handling different events when swiping
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });

        // Handling on Delete click
        holder.viewDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener captures this bind's customer, so the tap reports the customer the
                // row was last bound to.
                customerInterface.onDeleted(customer);
            }
        });

        // Handling on Insert Quantity click
        holder.viewQty.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                customerInterface.onCustomerSelected(customer);
            }
        });
    }

    /**
     * Positions index list, the currently shown and possibly filtered customers, not the source
     * list.
     */
    private Customer getCustomer(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends to the shown list and redraws; a null or empty argument adds nothing and logs an
     * error. While no filter has been published, list is also mStringFilterList, so appended
     * customers join the filter source too.
     */
    public void addCust(List<Customer> banners) {
        if (banners != null &&
                !banners.isEmpty()) {
            list.addAll(banners);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }

    /**
     * Empties the shown list without notifying the RecyclerView, so this method alone does not
     * redraw.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        // A null list counts as empty.
        return list == null || list.isEmpty();
    }

    @Override
    public Filter getFilter() {

        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_name_cus;
        private TextView txtStt, txtAddress, txtNote, txtStatus;
        private SwipeLayout swipeLayout;
        private View viewDelete, viewQty;

        private Customer customer;

        public void bindContent(Customer customer) {
            this.customer = customer;
        }

        public ViewHolder(View itemView, final CustomerInterface customerInterface) {
            super(itemView);

            txt_name_cus = itemView.findViewById(R.id.txt_name);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtAddress = itemView.findViewById(R.id.txt_address);
            txtNote = itemView.findViewById(R.id.txt_note);
            txtStatus = itemView.findViewById(R.id.txt_status);
            viewDelete = itemView.findViewById(R.id.view_delete);
            swipeLayout = itemView.findViewById(R.id.swipe);
            viewQty = itemView.findViewById(R.id.view_qty);
        }
    }

    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The constraint is split on '-': part 0 picks the mode and part 1, when present, is
            // the value. "S-NW" gives mode S and group NW, "K-ann" gives a text search for ann,
            // "S" alone gives no group, and "K-ab-c" searches for ab only. A null constraint
            // becomes the text "null".
            String[] search = String.valueOf(constraint).split("-");
            String searchGroup = search.length > 1 ? search[1] : null;

            // S mode: NW keeps new unsynced customers, SY keeps new synced ones, and any other
            // group keeps the whole source list.
            if (search[0].equalsIgnoreCase("S")) {
                if (searchGroup != null && searchGroup.length() > 0) {

                    // Each pass of this loop starts a fresh searchlist and rebuilds the same
                    // grouping, so the last pass decides the result; with an empty source the loop
                    // does not run and searchlist keeps what the previous filter left.
                    for (int i = 0; i < mStringFilterList.size(); i++) {
                        searchlist = new ArrayList<>();

                        if (searchGroup.equalsIgnoreCase("NW")) {

                            for (Customer customer : mStringFilterList) {
                                if (customer.getStatus().equalsIgnoreCase("NW") &&
                                        customer.getIsSync().equalsIgnoreCase("false")) {
                                    searchlist.add(customer);
                                }
                            }

                        } else if (searchGroup.equalsIgnoreCase("SY")) {

                            for (Customer customer : mStringFilterList) {
                                if (customer.getStatus().equalsIgnoreCase("NW") &&
                                        customer.getIsSync().equalsIgnoreCase("true")) {
                                    searchlist.add(customer);
                                }
                            }

                        } else {
                            searchlist.addAll(mStringFilterList);
                        }

                    }

                    results.count = searchlist.size();
                    results.values = searchlist;
                } else {
                    // S with no group publishes the whole source list.
                    results.count = mStringFilterList.size();
                    results.values = mStringFilterList;
                }
            } else {
                if (searchGroup != null && searchGroup.length() > 0) {
                    searchlist1 = new ArrayList<>();

                    // Scans searchlist, so the search covers only the customers kept by the last S
                    // filter; before any S filter it is empty and nothing matches.
                    for (int i = 0; i < searchlist.size(); i++) {

                        // Both sides are upper-cased and stripped of accents, and a match in
                        // either name or code counts, so searching "cafe" finds a name "Café".
                        if (unAccent(searchlist.get(i).getCustName().toUpperCase())
                                .contains(unAccent(searchGroup.toUpperCase())) ||
                                unAccent(searchlist.get(i).getCode().toUpperCase())
                                        .contains(unAccent(searchGroup.toUpperCase()))) {
                            Customer customer = searchlist.get(i);
                            searchlist1.add(customer);
                        }
                    }
                    results.count = searchlist1.size();
                    results.values = searchlist1;
                } else {
                    // A prefix with no value publishes the whole source list.
                    results.count = mStringFilterList.size();
                    results.values = mStringFilterList;
                }
            }

            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // After this, list is the very object the filter built or mStringFilterList itself, so
            // later addCust or clear calls act on that object.
            list = (ArrayList<Customer>) results.values;
            notifyDataSetChanged();
        }
    }

    // Strips diacritical marks
    public static String unAccent(String s) {
        // NFD splits an accented letter into its base letter plus combining marks, which the
        // pattern then deletes, so "é" becomes "e".
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
}
