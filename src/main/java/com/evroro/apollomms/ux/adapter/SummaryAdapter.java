/*
 * Shows target-versus-actual summary rows in item_sum rows: product name, target, actual and a
 * result label. The IsAmount flag given at construction decides whether target and actual come
 * from the quantity fields or the amount fields. A PASS result gets a green label and any other
 * result a red one. The row whose product name matches the total label is drawn bold in
 * color_home; because rows are recycled, every bind first resets typefaces and colors to normal
 * and black.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.entities.OM_Summary;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ViewHolder> {

    public Context context;
    private List<OM_Summary> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * "1", compared ignoring case, selects the amount fields; any other value keeps quantities. A
     * null value throws NullPointerException at bind.
     */
    private String IsAmount;

    public SummaryAdapter(Context context, List<OM_Summary> list, String IsAmount) {
        this.context = context;
        this.list = list;
        this.IsAmount = IsAmount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View v = layoutInflater.inflate(R.layout.item_sum, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OM_Summary banner = getItem(position);
        holder.bindContent(banner);

        holder.tvProduct.setText(banner.getProductName());
        // The quantity values are always parsed and set first, even when IsAmount then overrides
        // them, so a non-numeric quantity string throws NumberFormatException in either mode.
        holder.tvTarget.setText(Utils.formatCurrency1(Double.parseDouble(banner.getQtyTarget())));
        holder.tvActual.setText(Utils.formatCurrency1(Double.parseDouble(banner.getActualQty())));
        if(IsAmount.equalsIgnoreCase("1")) {
            holder.tvTarget.setText(Utils.formatCurrency1(Double.parseDouble(banner.getAmountTarget())));
            holder.tvActual.setText(Utils.formatCurrency1(Double.parseDouble(banner.getActualAmt())));
        }
        // Compared ignoring case, so "pass" also counts as passing; any other value, including
        // empty, shows the red label.
        if(banner.getResult().equalsIgnoreCase("PASS")) {
            holder.tvResult.setText("Đạt");
            holder.tvResult.setTextColor(context.getResources().getColor(R.color.green500));
        } else {
            holder.tvResult.setText("Rớt");
            holder.tvResult.setTextColor(context.getResources().getColor(R.color.red500));
        }

        // Views are reused, so without this reset a row that earlier showed the total would stay
        // bold and colored. The result color is not reset here because both branches above always
        // set it.
        holder.tvProduct.setTypeface(null,Typeface.NORMAL);
        holder.tvResult.setTypeface(null,Typeface.NORMAL);
        holder.tvActual.setTypeface(null,Typeface.NORMAL);
        holder.tvTarget.setTypeface(null,Typeface.NORMAL);

        holder.tvProduct.setTextColor(context.getResources().getColor(R.color.black));
        holder.tvActual.setTextColor(context.getResources().getColor(R.color.black));
        holder.tvTarget.setTextColor(context.getResources().getColor(R.color.black));

        // The total row is highlighted
        if(banner.getProductName().equalsIgnoreCase("Tổng Cộng")) {
            holder.tvProduct.setTextColor(context.getResources().getColor(R.color.color_home));
            holder.tvActual.setTextColor(context.getResources().getColor(R.color.color_home));
            holder.tvTarget.setTextColor(context.getResources().getColor(R.color.color_home));

            holder.tvProduct.setTypeface(null,Typeface.BOLD);
            holder.tvResult.setTypeface(null,Typeface.BOLD);
            holder.tvActual.setTypeface(null,Typeface.BOLD);
            holder.tvTarget.setTypeface(null,Typeface.BOLD);
        }
    }

    private OM_Summary getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list makes size() throw; the exception is logged through SettingsMy.insertLog
        // with the current time and 0 is returned, so the RecyclerView shows no rows.
        try {
            return list.size();
        } catch (Exception e) {
            SettingsMy.insertLog(context, "", "AddressAdapter_getItemCount",
                    e.toString(), Utils.getCurrentTime(),
                    "");
            return 0;
        }
    }

    public void clear() {
        // Empties the caller's list in place without notifying, so the caller must refresh the
        // adapter afterwards.
        list.clear();
    }

    public boolean isEmpty() {
        // A null list counts as empty.
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private OM_Summary item;
        private View line;
        private TextView tvProduct;
        private TextView tvTarget;
        private TextView tvActual;
        private TextView tvResult;


        public ViewHolder(View itemView) {
            super(itemView);
            tvProduct = (TextView) itemView.findViewById(R.id.tv_product);
            tvTarget = (TextView) itemView.findViewById(R.id.tv_target);
            tvActual = (TextView) itemView.findViewById(R.id.tv_actual);
            tvResult = (TextView) itemView.findViewById(R.id.tv_result);
        }

        public void bindContent(OM_Summary item) {
            this.item = item;
        }
    }
}
