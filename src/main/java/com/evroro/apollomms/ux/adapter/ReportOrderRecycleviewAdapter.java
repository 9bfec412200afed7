/*
 * Lists CartItem orders with customer, amount and date, and passes a picked or deleted order to
 * ReportOrderInterface. The displayed rows come from list, while mStringFilterList holds the full
 * set that the search scans; both start as the caller's list. getFilter hands out one ValueFilter.
 * Its performFiltering builds a new list of matches, and its publishResults swaps that list into
 * list and redraws. Matching ignores case and diacritics by running text through unAccent.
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
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.ReportOrderInterface;
import com.evroro.apollomms.utils.Utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ReportOrderRecycleviewAdapter extends RecyclerView.Adapter<ReportOrderRecycleviewAdapter.ViewHolder> implements Filterable {

    public Context context;
    private LayoutInflater layoutInflater;
    private List<CartItem> list = new ArrayList<CartItem>();
    private List<CartItem> searchlist = new ArrayList<CartItem>();
    private List<CartItem> mStringFilterList = new ArrayList<CartItem>();
    public ValueFilter valueFilter;
    private Fragment fragment;
    private ReportOrderInterface reportOrderInterface;

    public ReportOrderRecycleviewAdapter(Context context, List<CartItem> list, ReportOrderInterface reportOrderInterface) {
        this.context = context;
        this.list = list;
        // Both fields point at the caller's list, so until a non-empty search result is published,
        // clear() also empties the filter's source.
        mStringFilterList = list;
        this.reportOrderInterface = reportOrderInterface;
    }

    @Override
    public ReportOrderRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_report_order, parent, false);
        return new ViewHolder(view, reportOrderInterface);
    }

    @Override
    public void onBindViewHolder(final ReportOrderRecycleviewAdapter.ViewHolder holder, int position) {
        final CartItem cart = getCart(position);
        holder.bindContent(cart);

        // Contract code and note share one TextView, split by a line break; customer code and name
        // follow the same pattern.
        holder.txtOrder.setText(cart.getContractCode() + "\n" + cart.getNote());
        holder.txtCodeName.setText(cart.getCustCode() + "\n" + cart.getCustName());
        // The amount is held as a String and must parse as a double, or binding throws
        // NumberFormatException; the formatted value gets the currency sign appended.
        holder.txtAmount.setText(Utils.currencyToString(Double.parseDouble(cart.getAmount())) + " đ");
        // A date that fails to convert is only logged, and the date view keeps whatever text it
        // had before.
        try {
            holder.txtOrderDate.setText(Utils.convertDateString5(cart.getOrderDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners are set again on every bind, so a recycled row reports the cart it currently
        // shows; cart is final so the anonymous listeners can capture it.
        holder.viewQty.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                reportOrderInterface.onOrderSelected(cart);
            }
        });
        holder.viewDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The item's sync flag is passed to onDelete together with the item.
                reportOrderInterface.onDelete(cart, cart.getIsSync());
            }
        });
    }

    private CartItem getCart(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private CartItem cartItem;
        private TextView txtStt;
        private TextView txtOrder;
        private TextView txtCodeName;
        private TextView txtOrderDate;
        private TextView txtAmount;
        private View viewQty;
        private View viewDelete;

        public ViewHolder(View itemView, ReportOrderInterface reportOrderInterface) {
            super(itemView);
            txtOrder = itemView.findViewById(R.id.txt_order);
            txtCodeName = itemView.findViewById(R.id.txt_cust_name);
            txtOrderDate = itemView.findViewById(R.id.txt_order_date);
            txtAmount = itemView.findViewById(R.id.txt_amount);
            viewQty = itemView.findViewById(R.id.view_qty);
            viewDelete = itemView.findViewById(R.id.view_delete);
        }

        public void bindContent(CartItem cartItem) {
            this.cartItem = cartItem;
        }
    }

    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return this.list == null || this.list.isEmpty();
    }

    /**
     * Creates the filter on the first call and returns the same instance on later calls.
     */
    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    /**
     * NFD splits each accented letter into a base letter plus combining marks, and the pattern
     * then strips those marks; for example "HÀ NỘI" becomes "HA NOI".
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A non-empty constraint keeps each item whose customer name, code or customer code
            // contains the constraint after both sides are upper-cased and unaccented. So "ha noi"
            // matches a customer name "Hà Nội".
            if (constraint != null && constraint.length() > 0) {
                searchlist = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {

                    if (unAccent(mStringFilterList.get(i).getCustName().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))
                            || unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))
                            || unAccent(mStringFilterList.get(i).getCustCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        CartItem contacts = mStringFilterList.get(i);
                        searchlist.add(contacts);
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
            // Android calls this on the UI thread. list becomes the result object, so positions in
            // later binds and clicks index the filtered rows.
            list = (ArrayList<CartItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
