/*
 * Shows gift-type promotion tiers. Each DiscSeq_DiscCpny row lists its PromotionQty gifts in the
 * gift column, plus its purchase threshold and unit. Rows are numbered from 1 and are only filled
 * when the item has at least one gift. The threshold uses the break amount with unit VND when the
 * break quantity text is "0", otherwise the break quantity with the item's own unit.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.DiscSeq_DiscCpny;
import com.evroro.apollomms.entities.PromotionQty;
import com.evroro.apollomms.interfaces.ProductInterface;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PromotionForItemRecycleviewAdapter extends RecyclerView.Adapter<PromotionForItemRecycleviewAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    public Context context;
    private List<DiscSeq_DiscCpny> list = new ArrayList<>();
    private Fragment fragment;
    private ProductInterface productInterface;
    private String content;

    public PromotionForItemRecycleviewAdapter(Context context, List<DiscSeq_DiscCpny> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public PromotionForItemRecycleviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View itemView = layoutInflater.inflate(R.layout.item_promotion_for_item, viewGroup, false);
        return new PromotionForItemRecycleviewAdapter.ViewHolder(itemView, productInterface);
    }

    @Override
    public void onBindViewHolder(@NonNull PromotionForItemRecycleviewAdapter.ViewHolder holder, final int position) {
        final DiscSeq_DiscCpny item = getList(position);
        holder.bindContent(item);
        holder.txtStt.setText(String.valueOf(position + 1));

        // Rows with no gift entries set only the row number.
        if (item.getList().size() > 0) {
            // The content field is reset on each bind. Each gift is appended after a newline, so
            // the text begins with a line break: two gifts give "\n2 box A\n1 can B".
            content = "";
            for (PromotionQty productShells : item.getList()) {
                if (item.getProAplForItem().equalsIgnoreCase("C")) {
                    content = content + "\n" + productShells.getQty() + " "+ productShells.getGiftUnit() + " " + productShells.getNameProduct();

                } else {
                    content = content + "\n" + productShells.getQty() + " "+ productShells.getGiftUnit() + " " + productShells.getNameProduct();
                }
            }
            // Left gravity aligns the multi-line gift text to the start of the cell.
            holder.txtGift.setGravity(Gravity.LEFT);
            holder.txtGift.setText(content);
            // The amount path formats with formatCurrency4 and the quantity path with
            // formatCurrency3; non-numeric text makes parseDouble throw NumberFormatException. For
            // example, break quantity "0" with amount "1000000" shows the formatted amount and
            // VND.
            if (item.getBreakQty().equalsIgnoreCase("0")) {
                holder.txtPurchase.setText(Utils.formatCurrency4(Double.parseDouble(item.getBreakAmt())));
                holder.txtUnit.setText("VND");
            } else {
                holder.txtPurchase.setText(Utils.formatCurrency3(Double.parseDouble(item.getBreakQty())));
                holder.txtUnit.setText(item.getUnit());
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
