/*
 * Shows a numbered list of stock lots with their expiry date and quantity, and forwards taps on a
 * row to an EndDateInterface. Lots are added through addList, which appends them and refreshes the
 * list. onBindViewHolder fills each row from its lot and stores that lot in the holder. The click
 * listeners are created once per holder and read the stored lot at click time, so they report
 * whichever lot the row currently shows.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.StockProduct;
import com.evroro.apollomms.interfaces.EndDateInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CheckEndDateRecycleviewAdapter extends RecyclerView.Adapter<CheckEndDateRecycleviewAdapter.ViewHolder> {

    public Context context;
    /**
     * Backing data in display order; the adapter position indexes straight into this list.
     */
    private List<StockProduct.Lot> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    private EndDateInterface endDateInterface;

    public CheckEndDateRecycleviewAdapter(Context context, EndDateInterface endDateInterface) {
        this.context = context;
        this.endDateInterface = endDateInterface;
    }

    @Override
    public CheckEndDateRecycleviewAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // Replaces the constructor's context with the parent view's context; the inflater is built
        // on the first call and reused for every later row.
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_check_end_date, viewGroup, false);
        CheckEndDateRecycleviewAdapter.ViewHolder viewHolder = new CheckEndDateRecycleviewAdapter.ViewHolder(view, endDateInterface);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CheckEndDateRecycleviewAdapter.ViewHolder viewHolder, final int i) {
        // The lot is bound before the texts are filled, so a tap on a recycled row reports this
        // lot rather than the one the row showed before.
        final StockProduct.Lot list = getList(i);
        viewHolder.bindContent(list);
        // Row numbers are one-based: position 0 shows 1.
        viewHolder.tvStt.setText(String.valueOf(i + 1));
        viewHolder.tvDate.setText(list.getExpireDate());
        viewHolder.tvQty.setText(list.getQty());
    }

    private StockProduct.Lot getList(int i) {
        return list.get(i);
    }

    /**
     * Appends rather than replaces, so passing the same lots twice shows them twice; null or empty
     * input leaves the list unchanged and only logs an error.
     */
    public void addList(List<StockProduct.Lot> list) {
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the data without notifying the RecyclerView, so the caller must trigger a refresh,
     * for example through addList, before the screen matches.
     */
    public void clear() {
        list.clear();
    }


    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStt, tvDate, tvQty;
        private ImageView imDelete;
        /**
         * Lot last set by bindContent; both listeners read it when clicked, so it is null until
         * the first bind.
         */
        private StockProduct.Lot item;

        public ViewHolder(View view, EndDateInterface endDateInterface) {
            super(view);
            tvStt = (TextView) view.findViewById(R.id.tv_stt);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvQty = (TextView) view.findViewById(R.id.tv_qty);
            imDelete = (ImageView) view.findViewById(R.id.im_delete);
            // Both listeners are attached once per holder, so recycling the holder needs no new
            // listeners, only a new bindContent call.
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    endDateInterface.onDateSelected(item);
                }
            });
            imDelete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    endDateInterface.onDeleteSelected(item);
                }
            });
        }

        public void bindContent(StockProduct.Lot list) {
            this.item = list;
        }
    }
}
