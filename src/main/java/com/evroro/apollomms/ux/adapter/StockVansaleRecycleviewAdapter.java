/*
 * Shows van-sale stock products, one item_stock_vansale row each with a row number, code and name,
 * group, conversion factor with default stock unit, and the quantity split into boxes and odd
 * units. It implements Filterable: list holds the rows shown, while mStringFilterList keeps the
 * full list from the constructor. The filter builds a new list of matches from the full list, and
 * publishResults swaps it into list and refreshes. Matching is a case-insensitive and
 * accent-insensitive substring test on code or name.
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
import com.evroro.apollomms.entities.StockVansale;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StockVansaleRecycleviewAdapter extends RecyclerView.Adapter<StockVansaleRecycleviewAdapter.ViewHolder> implements Filterable {

    public Context context;
    private List<StockVansale> list = new ArrayList<>();
    /**
     * Replaced with a fresh list on each non-empty filter run, so earlier results are not reused.
     */
    private List<StockVansale> searchlist = new ArrayList<>();
    /**
     * The same object as the constructor's list, so clear() before any filtering also empties this
     * filter source.
     */
    private List<StockVansale> mStringFilterList = new ArrayList<>();
    private Fragment fragment;

    private LayoutInflater layoutInflater;
    private double lat = 0.0;
    private double lng = 0.0;
    public ValueFilter valueFilter;


    public StockVansaleRecycleviewAdapter(Context context, List<StockVansale> list) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
    }

    @Override
    public StockVansaleRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View v = layoutInflater.inflate(R.layout.item_stock_vansale, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StockVansaleRecycleviewAdapter.ViewHolder holder, int position) {
        StockVansale product = getItem(position);
        holder.bindContent(product);

        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtCodeName.setText(product.getCode() + "\n" + product.getName());
        holder.txtGroup.setText(product.getProductGroup());
        holder.txtType.setText(product.getCnvtFact() + "\n" + product.getDfltStkUnit());

        // Split the stock quantity into full boxes and remaining odd units
        int qtybox = Integer.parseInt(product.getQty()) / product.getCnvtFact();
        // For quantity "27" and conversion factor 12: 27 / 12 gives 2 boxes and 27 % 12 gives 3
        // odd units. A factor of 0 throws ArithmeticException, and a non-numeric quantity throws
        // NumberFormatException.
        int qtyodd = Integer.parseInt(product.getQty()) % product.getCnvtFact();

        holder.txtOdd.setText("" + qtyodd);
        holder.txtBox.setText("" + qtybox);

    }


    private StockVansale getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Empties whichever list is currently shown: the latest search result after filtering,
     * otherwise the constructor's list, which is shared with mStringFilterList.
     */
    public void clear() {
        list.clear();
    }


    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }


    @Override
    public Filter getFilter() {
        // Created lazily, and the same filter is returned on every later call.
        if (valueFilter == null) {
            valueFilter = new StockVansaleRecycleviewAdapter.ValueFilter();
        }
        return valueFilter;
    }


    /**
     * NFD splits an accented letter into its base letter plus combining marks, and the marks are
     * then removed, so "Café" becomes "Cafe". Null input throws NullPointerException.
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    private class ValueFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {

            Filter.FilterResults results = new Filter.FilterResults(); //Filter Results
            // Both sides are upper-cased and then unaccented, so the constraint "cafe" matches a
            // code or name "CAFÉ" because both end up as "CAFE".
            if (constraint != null && constraint.length() > 0) {
                searchlist = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if (unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())) || unAccent(mStringFilterList.get(i).getName().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        StockVansale podp = mStringFilterList.get(i);
                        searchlist.add(podp);
                    }
                }
                results.count = searchlist.size();
                results.values = searchlist;
            } else {
                // A null or empty constraint returns the full list, which restores every row.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Android runs performFiltering on a worker thread and publishResults on the UI
            // thread, so the displayed list is only swapped on the UI thread; mStringFilterList
            // stays untouched.
            list = (ArrayList<StockVansale>) results.values;
            notifyDataSetChanged();
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCodeName;
        private TextView txtStt;
        private TextView txtGroup;
        private TextView txtType;
        private TextView txtBox;
        private TextView txtOdd;
        private StockVansale product;

        public ViewHolder(View itemView) {
            super(itemView);

            txtCodeName = (TextView) itemView.findViewById(R.id.txt_code_name);
            txtStt = (TextView) itemView.findViewById(R.id.txt_stt);
            txtGroup = (TextView) itemView.findViewById(R.id.txt_group);
            txtType = (TextView) itemView.findViewById(R.id.txt_type);
            txtBox = (TextView) itemView.findViewById(R.id.txt_box);
            txtOdd = (TextView) itemView.findViewById(R.id.txt_odd);


        }

        public void bindContent(StockVansale product) {
            this.product = product;
        }

    }

}
