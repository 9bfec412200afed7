/*
 * Lists recent orders as numbered rows showing total, SKU, date and code, and reports a tap on a
 * row to the OrderInterface given at construction. Each holder keeps the Order last bound to it.
 * Its click listener is set once when the holder is created and reads that field when tapped, so
 * it sends the order currently shown. New orders are appended through addCust, which notifies the
 * view. clear() leaves notifying to the caller.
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
import com.evroro.apollomms.entities.Order;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.OrderInterface;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RecentOrderRecycleviewAdapter extends RecyclerView.Adapter<RecentOrderRecycleviewAdapter.ViewHolder> {

    public Context context;
    /**
     * The empty ArrayList is replaced by the constructor's list, so addCust and clear work on the
     * list the caller passed in.
     */
    private List<Order> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    private OrderInterface orderInterface;

    /**
     * RecyclerView - Constructor RecyclerView
     *
     * @param context - Context
     * @param list    - List
     */
    public RecentOrderRecycleviewAdapter(Context context, List<Order> list, OrderInterface orderInterface) {
        this.context = context;
        this.list = list;
        this.orderInterface = orderInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's.
        context = parent.getContext();// change context
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_recent_order, parent, false);//set view list
        // The interface goes into the holder so each row's listener can call it directly.
        ViewHolder viewHolder = new ViewHolder(view, orderInterface);//set bind viewholder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Order order = getList(position);
        holder.bindContent(order);
        // The row number is 1-based: position 0 shows 1.
        holder.txtStt.setText(String.valueOf(position + 1));

        // The full price is formatted by Utils.currencyToString and given a currency suffix.
        holder.txtSum.setText((Utils.currencyToString(order.getFullPrice())) + " đ");
        holder.txtSKU.setText(order.getSku());
        // If date conversion throws, the stack trace is printed and the date view keeps the text
        // it already had, which on a recycled row comes from an earlier order.
        try {
            holder.txtDate.setText(Utils.convertDateString(order.getDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.txtCode.setText(order.getCode());

    }

    /**
     * get item from List with position
     *
     * @param position - position of item
     * @return corresponding item in List
     */
    private Order getList(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends non-empty lists and refreshes; a null or empty list only logs an error and changes
     * nothing.
     */
    public void addCust(List<Order> listOrdr) {
        if (listOrdr == null || listOrdr.isEmpty()) {
            Timber.e("Adding empty banner list.");
        } else {
            this.list.addAll(listOrdr);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list without notifying, so the caller must refresh the view.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtStt;
        private TextView txtCode;
        private TextView txtSKU;
        private TextView txtDate;
        private TextView txtSum;
        private Order order;
        private ImageView imgCheckin;


        public ViewHolder(View itemView, OrderInterface orderInterface) {//bind item layout
            super(itemView);
            txtCode = itemView.findViewById(R.id.txt_code);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtSKU = itemView.findViewById(R.id.txt_sku);
            txtStt = itemView.findViewById(R.id.txt_id);
            txtSum = itemView.findViewById(R.id.txt_sum);
            imgCheckin = itemView.findViewById(R.id.img_checkin);


            // The order is read when the tap happens, not when the listener is created.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    orderInterface.onOrderSelected(order);
                }
            });

        }

        /**
         * Must run on each bind so the click listener reports the order now in this row.
         */
        public void bindContent(Order order) {
            this.order = order;
        }

    }

}
