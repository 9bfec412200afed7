/*
 * Lists the detail lines of shopping carts as order rows. Each row shows product code and name,
 * total quantity in units, unit VAT price and the line total after discounts. Rows come from the
 * list passed to the constructor, and addCart appends the lines of further carts to that same
 * list.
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
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrderRecycleviewAdapter extends RecyclerView.Adapter<OrderRecycleviewAdapter.ViewHolder> {
    private List<CartItemDetail> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;

    public Context context;


    /**
     * Keeps the caller's list object, so addCart and clear change it directly.
     */
    public OrderRecycleviewAdapter(Context context, List<CartItemDetail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_cart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CartItemDetail item = getCart(position);
        holder.bindContent(item);

        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtCodeName.setText(item.getProductCode() + "\n" + item.getName());
        // Quantity in units is boxes times unitRate plus loose units; all three are strings parsed
        // as integers, e.g. "1", "24" and "5" give 29.
        int total = (Integer.parseInt(item.getQtyBox()) * Integer.parseInt(item.getUnitRate())) + Integer.parseInt(item.getQtyOdd());
        holder.txtQty.setText(String.valueOf(total));


        // The shown total subtracts both the line discount and the manual line discount from the
        // line total, e.g. 100000 - 5000 - 0 shows 95000 in Utils currency format.
        holder.txtTotal.setText(Utils.formatCurrency(item.getTotal() -Double.parseDouble(item.getLineDisc())-Double.parseDouble(item.getLineDiscManual() ) ));
        holder.txtStockPrice.setText(Utils.formatCurrency(Double.parseDouble(item.getPriceVAT())));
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
        return (list == null) || list.isEmpty();
    }


    /**
     * Null or empty input is logged and ignored; otherwise every detail line of each cart is
     * appended in order and the whole list is redrawn.
     */
    public void addCart(List<CartItem> listCartItem) {
        if (listCartItem == null || listCartItem.isEmpty()) {
            Timber.e("Adding empty banner list.");
            return;
        }
        for (CartItem banner : listCartItem) {
            list.addAll(banner.getList());
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt;
        private TextView txtCodeName;
        private TextView txtStockPrice;
        private TextView txtQty;
        private TextView txtTotal;
        private CartItemDetail cartItem;

        public ViewHolder(View itemView) {
            super(itemView);

            txtStt = (TextView) itemView.findViewById(R.id.txt_stt);
            txtCodeName = (TextView) itemView.findViewById(R.id.txt_code_name);
            txtStockPrice = (TextView) itemView.findViewById(R.id.txt_stock_price);
            txtQty = (TextView) itemView.findViewById(R.id.txt_qty);
            txtTotal = (TextView) itemView.findViewById(R.id.txt_total);
        }

        public void bindContent(CartItemDetail add) {
            cartItem = add;


        }

    }
}
