/*
 * Lists PromotionC promotions, each shown with its name and a radio group holding one button per
 * product in its promotion list, so one product is picked per promotion. The group is rebuilt on
 * every bind because holders are recycled across promotions. A checked button's id is the
 * product's index. The change listener uses that index to fetch the product's discount id,
 * sequence id and line reference, then passes them with the promotion code to the
 * PromotionCInterface given at construction.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.Product;
import com.evroro.apollomms.entities.PromotionC;
import com.evroro.apollomms.interfaces.PromotionCInterface;

import java.util.List;

public class PromotionCRecycleviewAdapter extends RecyclerView.Adapter<PromotionCRecycleviewAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private RadioGroup.LayoutParams rprms;
    public Context context;
    private List<PromotionC> list;
    private Fragment fragment;
    private PromotionCInterface promotionCInterface;

    public PromotionCRecycleviewAdapter(Context context, List<PromotionC> list, PromotionCInterface promotionCInterface) {
        this.context = context;
        this.list = list;
        this.promotionCInterface = promotionCInterface;
    }

    @NonNull
    @Override
    public PromotionCRecycleviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View itemView = layoutInflater.inflate(R.layout.item_promotion, viewGroup, false);
        return new PromotionCRecycleviewAdapter.ViewHolder(itemView, promotionCInterface);
    }

    @Override
    public void onBindViewHolder(@NonNull PromotionCRecycleviewAdapter.ViewHolder holder, final int position) {
        final PromotionC item = getList(position);
        holder.bindContent(item);
        holder.txtCode.setText(item.getName());
        // The listener is detached first. Otherwise clearCheck() on a recycled group would report
        // a change for the previous promotion, and its id of -1 would make get(i1) throw.
        holder.rdrPromotionC.setOnCheckedChangeListener(null);
        holder.rdrPromotionC.clearCheck();
        holder.rdrPromotionC.removeAllViews();
        for (int i = 0; i < item.getListProductPromotion().size(); i++) {
            RadioButton radioButton = new RadioButton(context);
            // The label is quantity, default stock unit and product name joined by spaces:
            // quantity 2 with unit box gives text starting "2 box ".
            radioButton.setText(item.getListProductPromotion().get(i).getTotalQty() + " " + item.getListProductPromotion().get(i).getDfltStkUnit() + " " + item.getListProductPromotion().get(i).getName());
            radioButton.setTextColor(Color.BLACK);
            // The id equals the product's index in getListProductPromotion(), so ids run from 0 to
            // size-1 in each group. The listener can therefore index the list directly: checking
            // the third button yields i1 = 2.
            radioButton.setId(i);
            rprms = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            holder.rdrPromotionC.addView(radioButton, rprms);
        }

        // Set after the group is rebuilt, so it reports only selections among this promotion's
        // buttons.
        holder.rdrPromotionC.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i1) {
                promotionCInterface.onProductSelected(i1, item.getCode(), item.getListProductPromotion().get(i1).getDiscID(),
                        item.getListProductPromotion().get(i1).getDiscSeqId(), item.getListProductPromotion().get(i1).getLineRef());

            }
        });


    }
    private PromotionC getList(int position) {

        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        // Empties the caller's own list, since the reference is stored as given. No notify call
        // follows, so the view must be refreshed by the caller.
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCode;
        private RadioGroup rdrPromotionC;
        private PromotionC product;

        public ViewHolder(View itemView, PromotionCInterface promotionCInterface) {
            super(itemView);
            txtCode = itemView.findViewById(R.id.txt_product);
            rdrPromotionC = itemView.findViewById(R.id.rdr_promotion_product);
        }

        public void bindContent(PromotionC cShip) {
            this.product = cShip;
        }
    }
}
