/*
 * Renders one drug store's child records as rows, inside an expanded row of the store report. Each
 * row shows code and description, a date, and a pass/fail result coloured green or red. The store
 * is fixed per adapter and handed to every holder. A tap on a row's detail view therefore reports
 * both the child bound to that holder and its store through DrugStoreChildDetailInterface.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.DrugStore;
import com.evroro.apollomms.entities.DrugStoreChild;
import com.evroro.apollomms.interfaces.DrugStoreChildDetailInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;

import java.util.List;

public class ReportDrugStoreChildAdapter extends RecyclerView.Adapter<ReportDrugStoreChildAdapter.ViewHolder> {
    public Context context;
    private List<DrugStoreChild> list;
    private LayoutInflater layoutInflater;
    /**
     * The store these children belong to, passed unchanged to every detail callback.
     */
    private DrugStore cust;
    private DrugStoreChildDetailInterface drugStoreChildDetailInterface;
    /**
     * RecyclerView - Constructor RecyclerView
     *
     * @param context - Context
     * @param list    - List
     */
    public ReportDrugStoreChildAdapter(Context context, List<DrugStoreChild> list, DrugStore cust, DrugStoreChildDetailInterface drugStoreChildDetailInterface) {
        this.context = context;
        this.list = list;
        this.cust = cust;
        this.drugStoreChildDetailInterface = drugStoreChildDetailInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This parent context is the one used for colour lookups during binding.
        context = parent.getContext();// change context
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_drug_store_report_child, parent, false);//set view list
        ViewHolder viewHolder = new ViewHolder(view, cust,drugStoreChildDetailInterface);//set bind viewholder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int  position) {
        final DrugStoreChild item = getItem(position);
        holder.bindContent(item);
        // Display code and description are stacked on two lines.
        holder.tvName.setText(item.getDisplayCode() + "\n" + item.getDescr());
        holder.tvDate.setText(item.getDateCode());
        // The comparison with "PASS" ignores case, so "pass" also counts; any other value,
        // including an empty one, shows the failure label in red. A null result throws a
        // NullPointerException.
        if(item.getResult().equalsIgnoreCase("PASS")){
            holder.tvResult.setText("Đạt");
            holder.tvResult.setTextColor(context.getResources().getColor(R.color.green500));
        }else {
            holder.tvResult.setText("Rớt");
            holder.tvResult.setTextColor(context.getResources().getColor(R.color.red500));
        }

    }

    /**
     * get item from List with position
     *
     * @param position - position of item
     * @return corresponding item in List
     */
    private DrugStoreChild getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's list without notifying the view.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvDate;
        private DrugStoreChild item;
        private TextView tvResult;
        /**
         * Only this view is clickable; the rest of the row has no listener.
         */
        private TextView tvDetail;


        public ViewHolder(View itemView,DrugStore cust, DrugStoreChildDetailInterface detailInterface) {//bind item layout
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvResult = itemView.findViewById(R.id.tv_result);
            tvDetail = itemView.findViewById(R.id.tv_detail);

            // The listener reads item when tapped, so it reports whichever child was bound last,
            // together with the store fixed at creation.
            tvDetail.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    detailInterface.onDetail(item, cust);
                }
            });
        }

        /**
         * Must run on every bind so the detail tap matches the visible row.
         */
        public void bindContent(DrugStoreChild item) {
            this.item =item;
        }

    }
}
