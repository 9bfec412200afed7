/*
 * Shows a list of GiftReport rows in a RecyclerView, one item_order_detail1 row per entry. The
 * adapter keeps the caller's list by reference, so counting, binding and clear() all act on that
 * same object, and a notify call on the adapter is needed before a change to it is redrawn. Each
 * bind fills in a 1-based row number, the code and name on two lines, the quantity, the per-unit
 * points and the total points.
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
import com.evroro.apollomms.entities.GiftReport;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReportOrderDetailRecycleviewAdapter1 extends RecyclerView.Adapter<ReportOrderDetailRecycleviewAdapter1.ViewHolder> {

    public Context context;
    private LayoutInflater layoutInflater;
    private List<GiftReport> list = new ArrayList<GiftReport>();
    private Fragment fragment;

    public ReportOrderDetailRecycleviewAdapter1(Context context, List<GiftReport> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ReportOrderDetailRecycleviewAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is replaced with the parent's, and the inflater is built on the first call
        // and reused for every later row.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are applied.
        View view = layoutInflater.inflate(R.layout.item_order_detail1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReportOrderDetailRecycleviewAdapter1.ViewHolder holder, int position) {
        GiftReport cart = getCart(position);
        holder.bindContent(cart);

        // The row number comes from the adapter position and is not stored in GiftReport, so
        // position 0 shows "1".
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtCodeName.setText(cart.getGiftCode() + "\n" + cart.getGiftName());
        // Quantity is formatted with formatCurrency3, while both point values use formatCurrency6.
        holder.txtQty.setText(Utils.formatCurrency3(cart.getQty()));
        holder.txtPrice.setText(Utils.formatCurrency6(cart.getGiftPoint()));
        holder.txtTotal.setText(Utils.formatCurrency6(cart.getTotalPoint()));
    }

    private GiftReport getCart(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private GiftReport cartItem;
        private TextView txtStt;
        private TextView txtCodeName;
        private TextView txtPrice;
        private TextView txtQty;
        private TextView txtTotal;

        public ViewHolder(View itemView) {
            super(itemView);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtCodeName = itemView.findViewById(R.id.txt_code_name);
            txtPrice = itemView.findViewById(R.id.txt_stock_price);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtTotal = itemView.findViewById(R.id.txt_total);
        }

        public void bindContent(GiftReport cartItem) {
            this.cartItem = cartItem;
        }
    }

    /**
     * Empties the caller's list in place, because it is the same object, and sends no notify call.
     */
    public void clear() {
        list.clear();
    }

    /**
     * A null list counts as empty here.
     */
    public boolean isEmpty() {
        return this.list == null || this.list.isEmpty();
    }
}
