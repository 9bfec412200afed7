/*
 * Shows progress-toward-target rows built from OverviewResponse.Overview. Each row has a
 * description, a percent label, a target, a month progress value and a rounded progress bar. The
 * caller's list is held by reference, and every numeric field arrives as a String that is parsed
 * during binding. The bar color depends on the row's position, not on its data.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.OverviewResponse;
import com.evroro.apollomms.utils.Utils;

import java.util.List;

public class ResultOverviewAdapter extends RecyclerView.Adapter<ResultOverviewAdapter.ViewHolder> {

    public Context context;
    private LayoutInflater layoutInflater;
    private List<OverviewResponse.Overview> list;

    public ResultOverviewAdapter(Context context, List<OverviewResponse.Overview> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is refreshed from the parent, because the ContextCompat color lookups in
        // binding use it.
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_overview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        OverviewResponse.Overview item = getItem(position);
        holder.bindContent(item);

        holder.tvDescr.setText(item.getDescr());
        holder.tvPercent.setText(item.getPercent() + "%");
        // Target and Process_Month must parse as doubles, or binding throws. The Process_Month
        // value is shown in the view named tvRemain.
        holder.tvTarget.setText(Utils.formatCurrency1(Double.parseDouble(item.getTarget())));
        holder.tvRemain.setText(Utils.formatCurrency1(Double.parseDouble(item.getProcess_Month())));
        // One percent string drives both the label and the bar: "75" shows as "75%" and sets the
        // progress to 75.
        holder.progress.setProgress(Float.parseFloat(item.getPercent()));
        // Only positions 0, 1 and 2 get a fixed color. A row at position 3 or later gets no
        // setProgressColor call, so it keeps the color from the layout or from its last binding.
        switch (position) {
            case 0:
                holder.progress.setProgressColor(ContextCompat.getColor(context, R.color.color_home));
                break;
            case 1:
                holder.progress.setProgressColor(ContextCompat.getColor(context, R.color.brown500));
                break;
            case 2:
                holder.progress.setProgressColor(ContextCompat.getColor(context, R.color.green500));
                break;
            default:
                break;
        }
        // The track color is the same for every row and is set again on each bind.
        holder.progress.setProgressBackgroundColor(ContextCompat.getColor(context, R.color.semi_light_transparent));
    }

    private OverviewResponse.Overview getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private OverviewResponse.Overview item;
        private TextView tvDescr, tvPercent, tvTarget, tvRemain;
        private TextRoundCornerProgressBar progress;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDescr = itemView.findViewById(R.id.tv_descr);
            tvPercent = itemView.findViewById(R.id.tv_percent);
            tvRemain = itemView.findViewById(R.id.tv_remain);
            tvTarget = itemView.findViewById(R.id.tv_target);
            progress = itemView.findViewById(R.id.progress);
        }

        public void bindContent(OverviewResponse.Overview item) {
            this.item = item;
        }
    }

    /**
     * Empties the caller's list in place and sends no notify call.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return this.list == null || this.list.isEmpty();
    }
}
