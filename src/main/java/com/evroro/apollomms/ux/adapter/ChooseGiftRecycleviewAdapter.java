/*
 * Lists gift products with a promotion value and an editable quantity, and feeds typed quantities
 * back through GiftInterface. At bind time, a quantity stored in the global gift list under the
 * same product code is shown and copied into the row's item. The holder's text watcher writes each
 * edit into the bound gift as an int and reports it. During bind the holder is detached from any
 * gift while the adapter sets the text itself.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evroro.apollomms.GlobaDataHolder;
import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.ProductGift;
import com.evroro.apollomms.interfaces.GiftInterface;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChooseGiftRecycleviewAdapter extends RecyclerView.Adapter<ChooseGiftRecycleviewAdapter.ViewHolder> {

    public Context context;
    private List<ProductGift> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    private GiftInterface giftInterface;

    public ChooseGiftRecycleviewAdapter(Context context, GiftInterface giftInterface) {
        this.context = context;
        this.giftInterface = giftInterface;
    }

    @Override
    public ChooseGiftRecycleviewAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_gift, viewGroup, false);
        ChooseGiftRecycleviewAdapter.ViewHolder viewHolder = new ChooseGiftRecycleviewAdapter.ViewHolder(view, giftInterface);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ChooseGiftRecycleviewAdapter.ViewHolder viewHolder, final int i) {
        final ProductGift list = getCart(i);
        // Unbinds first so the watcher returns early on the setText calls below, neither changing
        // a gift nor calling onQty during binding; the row's gift is bound only at the end.
        viewHolder.bindContent(null);
        viewHolder.tvStt.setText(String.valueOf(i + 1));
        viewHolder.tvCode.setText(list.getProductCode() + "\n" + list.getProductName());
        viewHolder.tvPoint.setText(Utils.formatCurrency1(list.getPromotion()));
        // Cleared first so a recycled row does not keep the previous item's quantity when the
        // global list has no match.
        viewHolder.edtQuantity.setText("");

        // The first entry whose code matches, ignoring case, wins; for example, a global entry
        // with quantity 3 shows "3" and sets the item's quantity to 3.
        for (ProductGift g : GlobaDataHolder.getGlobaDataHolder().getProductGiftList()) {
            if (g.getProductCode().equalsIgnoreCase(list.getProductCode())) {
                viewHolder.edtQuantity.setText(g.getQty()+"");
                list.setQty(g.getQty());
                break;
            }
        }
        viewHolder.bindContent(list);
    }

    private ProductGift getCart(int i) {
        return list.get(i);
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
     * Appends and refreshes; null or empty input only logs an error.
     */
    public void addCart(List<ProductGift> list) {
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStt, tvCode;
        public EditText edtQuantity;
        private TextView tvPoint;
        /**
         * Null before the first bind and while binding runs; the text watcher does nothing then.
         */
        private ProductGift gift;

        public ViewHolder(View view, GiftInterface giftInterface) {
            super(view);
            tvStt = (TextView) view.findViewById(R.id.tv_stt);
            tvCode = (TextView) view.findViewById(R.id.tv_code);
            edtQuantity = (EditText) view.findViewById(R.id.edt_quantity);
            tvPoint = (TextView) view.findViewById(R.id.tv_point);
            edtQuantity.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {

                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (gift == null) {
                        return;
                    }
                    // Non-empty text is parsed as a decimal int and empty text stores 0, so
                    // clearing the field sets the quantity to 0 and still reports it.
                    if (!s.toString().isEmpty()) {
                        gift.setQty(Integer.parseInt(s.toString()));
                    } else {
                        gift.setQty(0);
                    }
                    giftInterface.onQty(gift);
                }
            });
        }

        public void bindContent(ProductGift cart) {
            this.gift = cart;
        }
    }
}
