/*
 * Lists the lines of an order as numbered rows showing product code and name, quantity, unit price
 * and line total, formatted through Utils. The adapter only displays data: rows have no click
 * handling, and the list passed to the constructor is the one shown and cleared.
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
import com.evroro.apollomms.entities.CartItemDetail;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReportOrderDetailRecycleviewAdapter extends RecyclerView.Adapter<ReportOrderDetailRecycleviewAdapter.ViewHolder> {

    public Context context;
    /**
     * The empty ArrayList is replaced by the constructor's list, so the caller's list is the one
     * displayed.
     */
    private List<CartItemDetail> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;

    /**
     * RecyclerView - Constructor RecyclerView
     *
     * @param context - Context
     * @param list    - List
     */
    public ReportOrderDetailRecycleviewAdapter(Context context,List<CartItemDetail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's.
        context = parent.getContext();// change context
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_order_detail, parent, false);//set view list
        // The holder needs no context or callback because rows only display data.
        ViewHolder viewHolder = new ViewHolder(view);//set bind viewholder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CartItemDetail cartDetail = getCart(position);
        holder.bindContent(cartDetail);
        // The row number is 1-based: position 0 shows 1.
        holder.txtStt.setText(String.valueOf(position + 1));
        // Product code and name are stacked on two lines.
        holder.txtCodeName.setText(cartDetail.getProductCode() + "\n" + cartDetail.getName());
        // Quantity and price arrive as text and go through Double.parseDouble. Text that is not
        // numeric throws NumberFormatException, and null throws NullPointerException, so both
        // fields must hold numbers. For example, "2" is parsed to 2.0 before formatting.
        holder.txtQty.setText(Utils.formatCurrency3(Double.parseDouble(cartDetail.getQty())));
        holder.txtStockPrice.setText(Utils.currencyToString(Double.parseDouble(cartDetail.getPrice())));
        // The amount is already numeric and goes straight to the formatter.
        holder.txtTotal.setText(Utils.currencyToString(cartDetail.getAmount()));

    }

    /**
     * get item from List with position
     *
     * @param position - position of item
     * @return corresponding item in List
     */
    private CartItemDetail getCart(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's list without notifying; the caller must refresh the view.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtStt;
        private TextView txtCodeName;
        private TextView txtStockPrice;
        private TextView txtTotal;
        private TextView txtQty;

        private CartItemDetail cartItem;

        public ViewHolder(View itemView) {//bind item layout
            super(itemView);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtCodeName = itemView.findViewById(R.id.txt_code_name);
            txtStockPrice = itemView.findViewById(R.id.txt_stock_price);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtTotal = itemView.findViewById(R.id.txt_total);
        }

        /**
         * Keeps the line bound to this holder; it is replaced on every bind.
         */
        public void bindContent(CartItemDetail cartItem) {
            this.cartItem = cartItem;
        }

    }
}
