/*
 * Renders a single row holding two nested vertical lists for one DisplayProgram. Its om_summaries
 * feed a SaleTargetChildAdapter in the upper list, and its om_summaryOthers feed a
 * TargetOtherChildAdapter in the lower list. The expandable program adapter builds it with a
 * one-element list. Because the count is fixed at 1, only index 0 is ever bound. The holder
 * configures both nested lists once, and binding only attaches adapters.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.DisplayProgram;

import java.util.List;

public class ProgramDisplayChildAdapter extends RecyclerView.Adapter<ProgramDisplayChildAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    public Context context;
    private List<DisplayProgram> displayProgram;
    private SaleTargetChildAdapter saleTargetChildAdapter;
    private TargetOtherChildAdapter targetOtherChildAdapter;


    public ProgramDisplayChildAdapter(Context context, List<DisplayProgram> displayProgram) {
        this.context = context;
        this.displayProgram = displayProgram;
    }

    @NonNull
    @Override
    public ProgramDisplayChildAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Replaces the constructor's context with the parent RecyclerView's context, so the nested
        // adapters created in onBindViewHolder receive that one. The inflater is built on the
        // first call and reused for later holders.
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View itemView = layoutInflater.inflate(R.layout.item_program_display_child, viewGroup, false);
        return new ProgramDisplayChildAdapter.ViewHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramDisplayChildAdapter.ViewHolder holder, final int position) {
        final DisplayProgram item = getItem(position);
        // getOm_summaries() and getOm_summaryOthers() must be non-null because isEmpty() is called
        // on them. An empty list skips building a nested adapter for that section.
        if (!item.getOm_summaries().isEmpty()) {
            // A fresh nested adapter is created on every bind; the field only keeps the latest
            // one.
            saleTargetChildAdapter = new SaleTargetChildAdapter(context, item.getOm_summaries());
            holder.rcvProfit.setAdapter(saleTargetChildAdapter);

        }
        if (!item.getOm_summaryOthers().isEmpty()) {
            targetOtherChildAdapter = new TargetOtherChildAdapter(context, item.getOm_summaryOthers());
            holder.rcvResult.setAdapter(targetOtherChildAdapter);

        }
    }

    private DisplayProgram getItem(int position) {
        return displayProgram.get(position);
    }


    @Override
    public int getItemCount() {
        // Fixed at one row, so the list passed in must hold at least one element. Elements after
        // index 0 are never shown: a three-element list still displays only element 0.
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rcvProfit, rcvResult;
        private DisplayProgram item;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            rcvProfit = itemView.findViewById(R.id.rcv_profit);

            // Both nested lists use vertical linear layouts with auto-measure on, so each can size
            // itself to its content inside the row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            rcvProfit.setLayoutManager(layoutManager);
            rcvProfit.setItemAnimator(new DefaultItemAnimator());
            rcvProfit.setHasFixedSize(true);

            rcvResult = itemView.findViewById(R.id.rcv_result);

            LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            layoutManager1.setAutoMeasureEnabled(true);
            rcvResult.setLayoutManager(layoutManager1);
            rcvResult.setItemAnimator(new DefaultItemAnimator());
            rcvResult.setHasFixedSize(true);
        }

        public void bindContent(DisplayProgram item) {
            this.item = item;

        }

    }
}
