/*
 * Lists gift products in a RecyclerView using the cart row layout: each row shows a one-based
 * number, code and name on two lines, the quantity, a unit value and a total. The unit value is
 * getPromotion, and the total is quantity times that value, both formatted by
 * Utils.formatCurrency6. Rows only display; no taps are handled.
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
import com.evroro.apollomms.entities.ProductGift;
import com.evroro.apollomms.utils.Utils;

import java.util.List;

public class GiftRecycleviewAdapter extends RecyclerView.Adapter<GiftRecycleviewAdapter.ViewHolder> {

    private List<ProductGift> list;
    private LayoutInflater layoutInflater;
    private Fragment fragment;

    public Context context;

    public GiftRecycleviewAdapter(Context context, List<ProductGift> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public GiftRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced by the parent's context each time a row is created.
        context = parent.getContext();
        // The inflater is built from the first parent seen and reused afterwards.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View v = layoutInflater.inflate(R.layout.item_cart, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(GiftRecycleviewAdapter.ViewHolder holder, int position) {
        ProductGift cartItem = getCart(position);
        holder.bindContent(cartItem);

        // One-based: position 0 shows 1.
        holder.txtStt.setText(String.valueOf(position + 1));

        holder.txtCodeName.setText(cartItem.getProductCode() + "\n" +
                cartItem.getProductName());

        int quantity = cartItem.getQty();
        holder.txtQty.setText(String.valueOf(quantity));

        // The total is quantity times the promotion value, so 3 items at 2500 give 7500 before
        // formatting.
        holder.txtTotal.setText(Utils.formatCurrency6(
                cartItem.getQty() * cartItem.getPromotion()));

        // The price column shows the promotion value, the same figure the total is built from.
        holder.txtStockPrice.setText(Utils.formatCurrency6(cartItem.getPromotion()));
    }

    private ProductGift getCart(int position) {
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
        private TextView txtStt, txtCodeName, txtStockPrice, txtQty, txtTotal;

        private ProductGift cartItem;

        public void bindContent(ProductGift cartItem) {
            this.cartItem = cartItem;
        }

        public ViewHolder(View itemView) {
            super(itemView);

            txtStt = itemView.findViewById(R.id.txt_stt);
            txtCodeName = itemView.findViewById(R.id.txt_code_name);
            txtStockPrice = itemView.findViewById(R.id.txt_stock_price);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtTotal = itemView.findViewById(R.id.txt_total);
        }
    }
}
