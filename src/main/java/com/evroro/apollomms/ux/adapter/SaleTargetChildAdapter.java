/*
 * Lists OM_Summary entries in item_display_sum rows, each showing a product name beside its target
 * amount. The list is the caller's object, held by reference, so clear() and isEmpty() act
 * directly on it.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.OM_Summary;

import java.util.List;

public class SaleTargetChildAdapter extends RecyclerView.Adapter<SaleTargetChildAdapter.ViewHolder> {

    public Context context;
    private LayoutInflater layoutInflater;
    private List<OM_Summary> list;

    public SaleTargetChildAdapter(Context context, List<OM_Summary> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the one given to the constructor, and the inflater is
        // created on the first call and then reused.
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_display_sum, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        OM_Summary item = getItem(position);
        holder.bindContent(item);

        holder.tvName.setText(item.getProductName());
        // The amount target is handed to setText exactly as returned, with no formatting in this
        // adapter.
        holder.tvTarget.setText(item.getAmountTarget());
    }

    /**
     * Indexes the caller's list directly, so the position must be below getItemCount.
     */
    private OM_Summary getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private OM_Summary item;
        private TextView tvName, tvTarget;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_product);
            tvTarget = itemView.findViewById(R.id.tv_target);
        }

        public void bindContent(OM_Summary item) {
            this.item = item;
        }
    }

    /**
     * Removes all entries from the shared list; the caller must notify the adapter to redraw.
     */
    public void clear() {
        list.clear();
    }

    /**
     * A null list is reported as empty.
     */
    public boolean isEmpty() {
        return this.list == null || this.list.isEmpty();
    }
}
