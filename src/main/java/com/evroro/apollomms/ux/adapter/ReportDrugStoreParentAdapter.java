/*
 * Shows drug stores as numbered, expandable rows and filters them by a typed query. Tapping a row
 * flips the store's own expanded flag and rebinds that position, so the expanded state lives in
 * the model and persists across recycling. Each bind of a store that has children attaches a fresh
 * ReportDrugStoreChildAdapter to the row's nested list. That adapter forwards its detail taps,
 * with the store, to the interface given at construction. Filtering searches the full list kept
 * from construction and replaces the shown list with the result, so positions and numbering refer
 * to the filtered list.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.DrugStore;
import com.evroro.apollomms.entities.DrugStoreChild;
import com.evroro.apollomms.interfaces.DrugStoreChildDetailInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ReportDrugStoreParentAdapter extends RecyclerView.Adapter<ReportDrugStoreParentAdapter.ViewHolder> implements Filterable {


    public Context context;
    /**
     * The list currently shown; it starts as the same object as mStringFilterList and is swapped
     * by publishResults.
     */
    private List<DrugStore> list;
    /**
     * The full list used as the search source; filtering never replaces it, so an empty query
     * brings back every store.
     */
    private List<DrugStore> mStringFilterList;
    private LayoutInflater layoutInflater;
    /**
     * Overwritten on each bind, so it holds only the most recently created child adapter.
     */
    private ReportDrugStoreChildAdapter adapter;
    /**
     * Created lazily by getFilter and reused for every later query.
     */
    public ValueFilter valueFilter;
    private DrugStoreChildDetailInterface drugStoreChildDetailInterface;
    /**
     * A new list is made for each non-empty query, so a list already published is not changed by
     * the next search.
     */
    private List<DrugStore> searchlist = new ArrayList<>();

    /**
     * RecyclerView - Constructor RecyclerView
     *
     * @param context - Context
     * @param list    - List
     */
    public ReportDrugStoreParentAdapter(Context context, List<DrugStore> list, DrugStoreChildDetailInterface drugStoreChildDetailInterface) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
        this.drugStoreChildDetailInterface = drugStoreChildDetailInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This parent context is the one passed to each child adapter and to the holder's layout
        // manager.
        context = parent.getContext();// change context
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_drug_store_report, parent, false);//set view list
        ViewHolder viewHolder = new ViewHolder(view, context);//set bind viewholder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DrugStore item = getItem(position);


        holder.bindContent(item);
        // The number is 1-based within the current, possibly filtered list.
        holder.tvStt.setText(String.valueOf(position + 1));
        // Code, name and phone are stacked on three lines.
        holder.tvCode.setText(item.getCustCode() + "\n" + item.getCustName() + "\n" + item.getPhone());
        holder.tvAddress.setText(item.getAddr1());

        boolean isExpanded = item.isExpanded();
        // GONE removes the nested area from layout entirely, so a collapsed row takes no space for
        // it.
        holder.viewSub.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.viewItem.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The flag is read again at tap time, and notifyItemChanged redraws only this row
                // instead of the whole list.
                boolean isExpanded = item.isExpanded();
                item.setExpanded(!isExpanded);
                notifyItemChanged(position);
            }
        });

        // getList() must not be null; an empty list skips building a child adapter.
        if (!item.getList().isEmpty()) {
            // The store itself is passed along, and the callback relays both arguments unchanged
            // to the outer interface.
            adapter = new ReportDrugStoreChildAdapter(context, item.getList(),item, new DrugStoreChildDetailInterface() {
                @Override
                public void onDetail(DrugStoreChild detailDisplay, DrugStore item) {
                    drugStoreChildDetailInterface.onDetail(detailDisplay, item);
                }
            });
            holder.rcvChild.setAdapter(adapter);
        } else {
            // Clearing the adapter stops a recycled holder from showing the previous store's
            // children.
            holder.rcvChild.setAdapter(null);
        }


    }

    /**
     * get item from List with position
     *
     * @param position - position of item
     * @return corresponding item in List
     */
    private DrugStore getItem(int position) {
        // Reads from the shown list, so after filtering, position indexes the filtered results.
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
        private TextView tvStt;
        private TextView tvCode;
        private TextView tvAddress;
        private View viewSub;
        private RecyclerView rcvChild;

        private DrugStore item;
        private View viewItem;

        public ViewHolder(View itemView, Context context) {//bind item layout
            super(itemView);
            tvStt = itemView.findViewById(R.id.tv_stt);
            tvCode = itemView.findViewById(R.id.tv_code);
            tvAddress = itemView.findViewById(R.id.tv_address);
            viewSub = itemView.findViewById(R.id.sub_view);
            viewItem = itemView.findViewById(R.id.viewItem);
            rcvChild = itemView.findViewById(R.id.rcv_sub);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);//set linearlayout
            layoutManager.setAutoMeasureEnabled(true);
            rcvChild.setLayoutManager(layoutManager);
            rcvChild.setItemAnimator(new DefaultItemAnimator());
            rcvChild.setHasFixedSize(true);


        }


        public void bindContent(DrugStore item) {
            this.item = item;
        }

    }

    /**
     * Matches stores against the query on a worker thread and publishes the result on the UI
     * thread.
     */
    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the
        //constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // For a non-empty query, a store matches if its name, code, phone or address contains
            // the query, with both sides upper-cased and stripped of accents. For example, the
            // name "Café" becomes "CAFE" and matches the query "caf". All four fields must be
            // non-null.
            if (constraint != null && constraint.length() > 0) {
                searchlist = new ArrayList<>();
                DrugStore product = null;
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if (unAccent(mStringFilterList.get(i).getCustName().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())) ||
                            unAccent(mStringFilterList.get(i).getCustCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())) ||
                            unAccent(mStringFilterList.get(i).getPhone().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())) ||
                            unAccent(mStringFilterList.get(i).getAddr1().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {

                        product = mStringFilterList.get(i);
                        searchlist.add(product);
                    }

                }

                results.count = searchlist.size();
                results.values = searchlist;
            } else {
                // A null or empty query returns the full list object itself, not a copy.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the
        //user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Because the unfiltered case returns mStringFilterList, the list given to the
            // constructor must be an ArrayList or this cast throws ClassCastException.
            list = (ArrayList<DrugStore>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * NFD splits each accented letter into its base letter plus combining marks, and the regex
     * removes the marks; for example, "É" becomes "E" followed by a combining acute accent, which
     * leaves "E".
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);

        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");

    }
}
