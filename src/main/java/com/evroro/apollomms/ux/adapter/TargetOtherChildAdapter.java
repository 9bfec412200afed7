package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.OM_SummaryOther;

import java.util.List;

/**
 * The criteria of a programme (OM_SummaryOther) inside ProgramDisplayChildAdapter: content, target, actual, result.
 */
public class TargetOtherChildAdapter extends RecyclerView.Adapter<TargetOtherChildAdapter.ViewHolder> {

    public Context context;
    private LayoutInflater layoutInflater;
    private List<OM_SummaryOther> list;

    public TargetOtherChildAdapter(Context context, List<OM_SummaryOther> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_sum_other, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        OM_SummaryOther item = getItem(position);
        holder.bindContent(item);

        holder.tvName.setText(item.getContent());
        holder.tvTarget.setText(item.getTarget());
        holder.tvActual.setText(item.getActual());
        if (item.getResult().equalsIgnoreCase("PASS")) {
            holder.tvResult.setText("Đạt");
            holder.tvResult.setTextColor(context.getResources().getColor(R.color.green500));
        } else {
            holder.tvResult.setText("Rớt");
            holder.tvResult.setTextColor(context.getResources().getColor(R.color.red500));
        }
    }

    private OM_SummaryOther getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private OM_SummaryOther item;
        private TextView tvName, tvTarget, tvActual, tvResult;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_product);
            tvTarget = itemView.findViewById(R.id.tv_target);
            tvActual = itemView.findViewById(R.id.tv_actual);
            tvResult = itemView.findViewById(R.id.tv_result);
        }

        public void bindContent(OM_SummaryOther item) {
            this.item = item;
        }
    }
}
