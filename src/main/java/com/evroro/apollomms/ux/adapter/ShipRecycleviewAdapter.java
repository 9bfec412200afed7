/*
 * Lists cart item details for shipment, one item_ship row each with a row number, code and name,
 * net price, quantity and available quantity. The list starts empty and is filled only by addCart,
 * which flattens the details of each CartItem and keeps those whose product type is not "B". On
 * bind the net price is the total minus two discount strings. Tapping a row sends the detail with
 * its QtyAvailCS and QtyAvailEA values to the CheckQtyAvailInterface, unless the detail is a free
 * item.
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
import com.evroro.apollomms.interfaces.CheckQtyAvailInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class ShipRecycleviewAdapter extends RecyclerView.Adapter<ShipRecycleviewAdapter.ViewHolder> {

    public Context context;
    /**
     * Starts empty and is only appended to by addCart; clear empties it.
     */
    private List<CartItemDetail> list = new ArrayList<>();
    private Fragment fragment;
    private CheckQtyAvailInterface checkQtyAvailInterface;


    private LayoutInflater layoutInflater;


    public ShipRecycleviewAdapter(Context context, CheckQtyAvailInterface checkQtyAvailInterface) {
        this.context = context;
        this.checkQtyAvailInterface = checkQtyAvailInterface;
    }

    @Override
    public ShipRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View v = layoutInflater.inflate(R.layout.item_ship, parent, false);
        ViewHolder viewHolder = new ViewHolder(v, checkQtyAvailInterface);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ShipRecycleviewAdapter.ViewHolder holder, int position) {
        CartItemDetail cart = getCart(position);
        holder.bindContent(cart);
        holder.txtStt.setText(String.valueOf(position + 1));

        // Net price example: total 100000, LineDisc "5000" and LineDiscManual "2000" give 93000.
        // parseDouble throws NumberFormatException on an empty or non-numeric string and
        // NullPointerException on null, which aborts the bind.
        Double netPrice =cart.getTotal()-Double.parseDouble(cart.getLineDisc())-Double.parseDouble(cart.getLineDiscManual());

        holder.txtPrice.setText(Utils.formatCurrency( netPrice ));
        holder.txtCodeName.setText(cart.getProductCode() + "\n" + cart.getName());
        if (cart.getProductType().equalsIgnoreCase("B")) {
            int box = Integer.parseInt(cart.getQtyBox());
            int num = Integer.parseInt(cart.getCnvtfact());
            int odd = Integer.parseInt(cart.getQtyOdd());
            holder.txtQty.setText(String.valueOf(cart.getQty()));

        } else {
            // Total units are boxes times unit rate plus odd units, so 3 boxes at rate 12 plus 5
            // odd units shows 41.
            int qty = Integer.parseInt(cart.getQtyBox()) * Integer.parseInt(cart.getUnitRate()) + Integer.parseInt(cart.getQtyOdd());
            holder.txtQty.setText(String.valueOf(qty));
        }

        // An empty available quantity also blanks QtyAvailCS and QtyAvailEA on the detail object
        // itself, so a later tap passes empty strings for both.
        if (cart.getQtyAvail().equalsIgnoreCase("")) {
            cart.setQtyAvail("");
            cart.setQtyAvailCS("");
            cart.setQtyAvailEA("");
            holder.txtQtyAvailable.setText(cart.getQtyAvail());
        } else {
            holder.txtQtyAvailable.setText(cart.getQtyAvail());
        }


        // A new listener is set on every bind and replaces the previous one, so the tap always
        // refers to the detail captured for this position.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                // Free items cannot be checked
                if (cart.getFreeItem().equalsIgnoreCase("1")){
                    return;
                }

                checkQtyAvailInterface.onQtyChecked(cart, cart.getQtyAvailCS(), cart.getQtyAvailEA());
            }
        });

    }


    private CartItemDetail getCart(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }


    /**
     * Appends to the existing rows rather than replacing them, so calling it twice with the same
     * items shows them twice. Null or empty input only logs an error and leaves the list and the
     * view unchanged.
     */
    public void addCart(List<CartItem> cartItems) {
        if (cartItems == null || cartItems.isEmpty()) {
            Timber.e("Adding empty banner list.");
            return;
        }

        // Only details whose product type is not "B" are shown
        for (CartItem cartItem1: cartItems){
            for (CartItemDetail cartItem: cartItem1.getList()){
                if (!cartItem.getProductType().equalsIgnoreCase("B")){
                    list.add(cartItem);
                }
            }
        }
        // One full refresh after all details are added, instead of a notification per item.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCodeName;
        private TextView txtStt;
        private TextView txtQty;
        private TextView txtQtyAvailable;
        private View imgPro;
        private TextView txtPrice;
        private CartItemDetail cartItem;

        public ViewHolder(View itemView, CheckQtyAvailInterface checkQtyAvailInterface) {
            super(itemView);

            txtQtyAvailable = (TextView) itemView.findViewById(R.id.txt_qty_available);
            txtStt = (TextView) itemView.findViewById(R.id.txt_stt);
            txtCodeName = (TextView) itemView.findViewById(R.id.txt_code_name);
            txtQty = (TextView) itemView.findViewById(R.id.txt_qty);
            txtPrice = (TextView) itemView.findViewById(R.id.txt_price);

        }

        public void bindContent(CartItemDetail cartItem) {
            this.cartItem = cartItem;
        }

    }

}
