/*
 * Shows discount tiers from a DiscSeq_DiscCpny list as numbered rows with a purchase threshold,
 * its unit and the discount given. The threshold is the break amount when the break quantity text
 * is "0", otherwise the break quantity. The discount is a formatted amount for kind "A" and a
 * formatted value with a trailing "%" for any other kind. All numbers arrive as strings and are
 * parsed with Double.parseDouble before formatting.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.DiscSeq_DiscCpny;
import com.evroro.apollomms.interfaces.ProductInterface;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PromotionForDiscRecycleviewAdapter extends RecyclerView.Adapter<PromotionForDiscRecycleviewAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    public Context context;
    private List<DiscSeq_DiscCpny> list = new ArrayList<>();
    private Fragment fragment;
    private ProductInterface productInterface;
    private String content;

    public PromotionForDiscRecycleviewAdapter(Context context, List<DiscSeq_DiscCpny> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public PromotionForDiscRecycleviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View itemView = layoutInflater.inflate(R.layout.item_promotion_for_item, viewGroup, false);
        return new PromotionForDiscRecycleviewAdapter.ViewHolder(itemView, productInterface);
    }

    @Override
    public void onBindViewHolder(@NonNull PromotionForDiscRecycleviewAdapter.ViewHolder holder, final int position) {
        final DiscSeq_DiscCpny item = getList(position);
        holder.bindContent(item);
        // Numbering is 1-based: position 0 shows "1".
        holder.txtStt.setText(String.valueOf(position + 1));

        // Rows whose discount text is exactly "0.0" get only the row number. Text such as "0" or
        // "0.00" does not match and is displayed. Non-numeric amount or quantity text makes
        // parseDouble throw NumberFormatException.
        if (!item.getDiscAmt().equalsIgnoreCase("0.0")) {
            // For example, break quantity "0" with break amount "500000" shows the formatted
            // amount with unit VND. Break quantity "10" shows 10 with the item's own unit.
            if (item.getBreakQty().equalsIgnoreCase("0")) {
                holder.txtPurchase.setText(Utils.formatCurrency4(Double.parseDouble(item.getBreakAmt())));
            } else {
                holder.txtPurchase.setText(Utils.formatCurrency4(Double.parseDouble(item.getBreakQty())));
            }
            if (item.getBreakQty().equalsIgnoreCase("0")) {
                holder.txtUnit.setText("VND");
            } else {
                holder.txtUnit.setText(item.getUnit());
            }
            // Kind "A" formats discAmt with formatCurrency2. Any other kind formats it with
            // formatCurrency4 and appends "%", so "5" shows the formatted 5 followed by "%".
            if (item.getDiscFor().equalsIgnoreCase("A")) {
                holder.txtGift.setText(Utils.formatCurrency2(Double.parseDouble(item.getDiscAmt())));
            } else {
                holder.txtGift.setText(Utils.formatCurrency4(Double.parseDouble(item.getDiscAmt())) + "%");
            }
        }
    }

    private DiscSeq_DiscCpny getList(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void clear() {
        // Empties the caller's own list, since the reference is stored as given. The view must be
        // refreshed separately.
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtPurchase, txtUnit, txtGift, txtStt;
        private DiscSeq_DiscCpny product;

        public ViewHolder(View itemView, ProductInterface productInterface) {
            super(itemView);
            txtPurchase = itemView.findViewById(R.id.txt_purchase);
            txtUnit = itemView.findViewById(R.id.txt_unit);
            txtGift = itemView.findViewById(R.id.txt_gift);
            txtStt = itemView.findViewById(R.id.txt_stt);
        }

        public void bindContent(DiscSeq_DiscCpny cShip) {
            this.product = cShip;
        }
    }
}
