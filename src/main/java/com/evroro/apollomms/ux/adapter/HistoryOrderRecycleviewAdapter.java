/*
 * Shows past sale lines in a RecyclerView, one row per HistorySale with a one-based number,
 * quantity, product code and name on two lines, and unit. Rows only display; no taps are handled.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.HistorySale;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderRecycleviewAdapter extends RecyclerView.Adapter<HistoryOrderRecycleviewAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private List<HistorySale> list = new ArrayList<>();

    private LayoutInflater layoutInflater;
    private Fragment fragment;

    public Context context;

    public HistoryOrderRecycleviewAdapter(Context context, List<HistorySale> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public HistoryOrderRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced by the parent's context each time a row is created.
        context = parent.getContext();
        // The inflater is built from the first parent seen and reused afterwards.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View v = layoutInflater.inflate(R.layout.item_history_order, parent, false);
        HistoryOrderRecycleviewAdapter.ViewHolder vh = new HistoryOrderRecycleviewAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(HistoryOrderRecycleviewAdapter.ViewHolder holder, int position) {
        HistorySale historySale = getList(position);
        holder.bindContent(historySale);

        // One-based: position 0 shows 1.
        holder.txtStt.setText(String.valueOf(position + 1));

        holder.txtQty.setText(String.valueOf(historySale.getQty()));

        // Code and name share one view, on two lines.
        holder.txtProduct.setText(historySale.getCode() + "\n" +
                historySale.getName());

        holder.txtUnit.setText(historySale.getUnit());
    }

    private HistorySale getList(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's list without notifying the RecyclerView, so this method alone does not
     * redraw.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        // A null list counts as empty.
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtProduct, txtQty, txtUnit, txtStt;

        private HistorySale historySale;

        public void bindContent(HistorySale historySale) {
            this.historySale = historySale;
        }

        public ViewHolder(View itemView) {
            super(itemView);

            txtProduct = itemView.findViewById(R.id.txt_product);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtUnit = itemView.findViewById(R.id.txt_unit);
            txtStt = itemView.findViewById(R.id.txt_stt);
        }
    }
}
