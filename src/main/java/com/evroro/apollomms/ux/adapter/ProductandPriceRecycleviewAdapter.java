/*
 * Shows a product catalogue with code and name, type, and conversion factor with unit, and
 * supports filtering by code or name. The constructor's list serves both as the displayed rows and
 * as the unfiltered source. ValueFilter searches that source off the UI thread, and publishResults
 * replaces the displayed list with the matches.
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
import com.evroro.apollomms.entities.Product;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ProductandPriceRecycleviewAdapter extends RecyclerView.Adapter<ProductandPriceRecycleviewAdapter.ViewHolder> implements Filterable {
    private List<Product> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    public ValueFilter valueFilter;

    private List<Product> searchlist = new ArrayList<>();
    /**
     * Source for every search; it starts as the same object as list.
     */
    private List<Product> mStringFilterList = new ArrayList<>();

    private double lat = 0.0;
    private double lng = 0.0;
    public Context context;


    /**
     * list and mStringFilterList refer to the caller's list until a filter publishes.
     */
    public ProductandPriceRecycleviewAdapter(Context context, List<Product> list) {
        this.context = context;
        this.list = list;
        mStringFilterList=list ;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Reads from list, which holds the latest filter result once any filtering has run.
        final Product item = getItem(position);
        holder.bindContent(item);

        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtCodeName.setText(item.getCode() + "\n" + item.getName());
        holder.txtGroup.setText(item.getType());
        // Pack size text, e.g. cnvtFact 24 and unit "can" show "24 can".
        holder.txtType.setText(String.valueOf(item.getCnvtFact()) + " " + item.getUnit());

    }

    private Product getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }


    public boolean isEmpty() {
        return (list == null) || list.isEmpty();
    }




    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }




    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Any non-empty constraint is a plain search term; a null or empty one returns the
            // whole source.
            if (constraint != null && constraint.length() > 0) {

                searchlist=new ArrayList<>();

                for (int i=0;i<mStringFilterList.size();i++)
                {
                    // Substring match on code or name after upper-casing and stripping accents on
                    // both sides. searchlist is a new list on each pass, so earlier results stay
                    // unchanged.
                    if(unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))
                            || unAccent(mStringFilterList.get(i).getName().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())))
                    {
                        Product csc = mStringFilterList.get(i);
                        searchlist.add(csc);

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

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The displayed list becomes the result object; with an empty constraint that is the
            // source list itself.
            list = (ArrayList<Product>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * NFD decomposition followed by removal of combining marks, so "é" compares equal to "e" in
     * searches.
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt;
        private TextView txtCodeName;
        private TextView txtStock;
        private TextView txtGroup;
        private TextView txtType;


        private Product product;

        public ViewHolder(View itemView) {
            super(itemView);

            txtCodeName = (TextView) itemView.findViewById(R.id.txt_code_name);
            txtStt = (TextView) itemView.findViewById(R.id.txt_stt);
            txtGroup = (TextView) itemView.findViewById(R.id.txt_group);
            txtType = (TextView) itemView.findViewById(R.id.txt_type);



        }

        public void bindContent(Product add) {
            product = add;
        }


    }
}
