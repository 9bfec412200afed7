/*
 * Lists the detail lines of a cart in a RecyclerView, each row showing a serial number, product
 * code and name, unit and a quantity. addCart flattens each CartItem's own list of CartItemDetail
 * into one flat list, which the rows index into by position. How the quantity is shown depends on
 * the product type: type B shows the stored total, while other types compute it from boxes and odd
 * units.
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
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.CartItemDetail;
import com.evroro.apollomms.interfaces.CartProductInterface;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Order1RecycleviewAdapter extends RecyclerView.Adapter<Order1RecycleviewAdapter.ViewHolder> {

    public Context context;
    private LayoutInflater layoutInflater;
    private CartProductInterface cartProductInterface;
    private List<CartItemDetail> list = new ArrayList<>();
    private Fragment fragment;


    /**
     * The given list replaces the default empty one, so addCart and clear change the caller's list
     * directly.
     */
    public Order1RecycleviewAdapter(Context context, List<CartItemDetail> list, CartProductInterface cartProductInterface) {
        this.context = context;
        this.list = list;
        this.cartProductInterface = cartProductInterface;


    }

    @Override
    public Order1RecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        if (layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_cart1, parent, false);
        return new Order1RecycleviewAdapter.ViewHolder(view, cartProductInterface);
    }

    @Override
    public void onBindViewHolder(Order1RecycleviewAdapter.ViewHolder holder, int position) {
        CartItemDetail cart = getCart(position);
        holder.bindContent(cart);
        holder.txtStt.setText((position + 1) + "");
        holder.txtUnit.setText(cart.getUnit());
        holder.txtCodeName.setText(cart.getProductCode() + "\n" + cart.getName());

        // Type B, matched ignoring case, shows getQty as it is, but its three strings are still
        // parsed, so a non-numeric box, factor or odd quantity throws NumberFormatException here
        // too.
        if (cart.getProductType().equalsIgnoreCase("B")) {
            int box = Integer.parseInt(cart.getQtyBox());
            int convert = Integer.parseInt(cart.getCnvtfact());
            int qtyReal = Integer.parseInt(cart.getQtyOdd());
            holder.txtQty.setText(cart.getQty() + "");

        } else {
            // Other types convert boxes to units: 3 boxes at a unit rate of 12 plus 5 odd units
            // shows 3 * 12 + 5 = 41.
            int box = Integer.parseInt(cart.getQtyBox());
            int convert = Integer.parseInt(cart.getUnitRate());
            int qtyReal = Integer.parseInt(cart.getQtyOdd());
            holder.txtQty.setText((box * convert + qtyReal) + "");
        }


    }


    private CartItemDetail getCart(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Does not notify the RecyclerView; the caller must refresh it afterwards.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    /**
     * Each cart contributes all its detail lines in order, appended after the existing rows; null
     * or empty input only logs an error and changes nothing.
     */
    public void addCart(final List<CartItem> listCartItem) {
        if (listCartItem != null && !listCartItem.isEmpty()) {
            for (CartItem cartItem : listCartItem) {
                list.addAll(cartItem.getList());
            }
            notifyDataSetChanged();
        } else Timber.e("Adding empty banner list.");
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View viewDelete;
        private TextView txtStt, txtCodeName, txtQty, txtUnit;
        private CartItemDetail cartItem;

        public ViewHolder(View itemView, CartProductInterface cartProductInterface) {
            super(itemView);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtCodeName = itemView.findViewById(R.id.txt_code_name);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtUnit = itemView.findViewById(R.id.txt_unit);

            viewDelete = itemView.findViewById(R.id.view_delete);
        }

        /**
         * Stores the row's detail on the holder; onBindViewHolder calls it before filling the text
         * views.
         */
        public void bindContent(CartItemDetail cartItem) {
            this.cartItem = cartItem;
        }
    }
}
