/*
 * Shows orders as numbered swipeable rows and filters them by customer name, order code or
 * customer code, ignoring case and accents. Two list references share the work: list is what the
 * rows display, and mStringFilterList keeps the full set given to the constructor. getFilter
 * returns one cached ValueFilter, whose performFiltering builds a matching sublist and whose
 * publishResults points list at it and refreshes. Taps on a row's quantity area and delete area go
 * to ReportOrderInterface with that row's CartItem.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.ReportOrderInterface;
import com.evroro.apollomms.utils.Utils;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ListOrderSalesmanRecycleviewAdapter extends RecyclerView.Adapter<ListOrderSalesmanRecycleviewAdapter.ViewHolder> implements Filterable
{
    private  LayoutInflater layoutInflater;

    public Context context;
    /**
     * publishResults reassigns this after each filter run, so after a search it refers to the
     * filtered list, and clear then empties that list rather than the full one.
     */
    private List<CartItem> list = new ArrayList<>();
    private List<CartItem> searchlist = new ArrayList<CartItem>();

    private ReportOrderInterface reportOrderInterface;
    private Fragment fragment;


    public ListOrderSalesmanRecycleviewAdapter(Context context, List<CartItem> list, ReportOrderInterface reportOrderInterface) {
        this.context= context;
        this.list = list;
        // The field is declared further down with its own initializer, but Java runs field
        // initializers before the constructor body, so this assignment wins and filtering starts
        // from the caller's list.
        this.mStringFilterList = list;
        this.reportOrderInterface = reportOrderInterface;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        context =parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view;

        view = layoutInflater.inflate(R.layout.item_list_order_salesman, parent, false);
        return new ViewHolder(view, reportOrderInterface);


    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CartItem  cart = getCart(position);
        holder.bindContent(cart);


        //Set STT
        holder.txtStt.setText(String.valueOf(position+1));
        holder.txtOrder.setText(cart.getCode());
        // The total quantity must be a parseable number; otherwise parseDouble throws and the row
        // is not finished.
        holder.txtTotalQty.setText(Utils.formatCurrency1(Double.parseDouble(cart.getTotalQty())));
        // Only the string "true" in any letter case gives "SY"; anything else, such as "1", gives
        // "NW", and a null flag throws NullPointerException.
        if(cart.getIsSync().equalsIgnoreCase("true")){
            holder.txtStatus.setText("SY");

        }else {
            holder.txtStatus.setText("NW");
        }


        // The amount is parsed, formatted by Utils.currencyToString and followed by a space and a
        // fixed suffix character.
        holder.txtAmount.setText(Utils.currencyToString(Double.parseDouble(cart.getAmount()))+" đ");
        // A date the converter rejects only prints the stack trace, and the date view keeps its
        // old text, which on a recycled row is the earlier order's date.
        try {
            holder.txtOrderDate.setText(Utils.convertDateString(cart.getOrderDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listeners are reassigned on every bind so each captures the cart for its current
        // position.
        holder.viewQty.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                reportOrderInterface.onOrderSelected(cart);
            }
        });

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });
        holder.viewDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

               // The order's sync flag is passed along as the raw string, without parsing.
               reportOrderInterface.onDelete(cart,cart.getIsSync());
            }
        });


    }

    private CartItem getCart(int position) {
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
        if(list == null || list.isEmpty()){

            return true;
        }else {

            return false;
        }

    }


    public static class ViewHolder extends RecyclerView.ViewHolder  {

        private TextView txtStt;
        private TextView txtOrder;
        private TextView txtTotalQty;
        private TextView txtOrderDate ;
        private TextView txtAmount;
        private TextView txtStatus;
        private View viewQty;
        private View viewDelete;
        private CartItem cartItem;
        private SwipeLayout swipeLayout;



        public ViewHolder(View view,final ReportOrderInterface reportOrderInterface ) {
            super(view);

            txtStt = view.findViewById(R.id.txt_stt);
            txtOrder=view.findViewById(R.id.txt_order);
            txtTotalQty=view.findViewById(R.id.txt_total_qty);
            txtOrderDate = view.findViewById(R.id.txt_day);
            txtAmount= view.findViewById(R.id.txt_amount);
            txtStatus= view.findViewById(R.id.txt_status);
            viewDelete = view.findViewById(R.id.view_delete);


             viewQty =view.findViewById(R.id.view_qty);
             swipeLayout = view.findViewById(R.id.swipe);


        }

        public void bindContent(final CartItem cartItem) {
            this.cartItem = cartItem;



        }


    }
    //search
    private List<CartItem> mStringFilterList = new ArrayList<>();
    /**
     * Created lazily on the first getFilter call and reused, so repeated searches share one
     * Filter.
     */
    public ValueFilter valueFilter;
    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }
    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full original list, which brings back every row.
            if (constraint != null && constraint.length() > 0) {
                // A fresh list per run, so an earlier result that the adapter may still show is
                // not changed while this one is built.
                searchlist = new ArrayList();


                for (int i= 0 ; i <mStringFilterList.size();i++ ){
                    // Each field and the query are upper-cased and stripped of accents before a
                    // substring test; e.g. query "tran" becomes "TRAN" and matches the name
                    // "Trần", which also becomes "TRAN". A match in any of the three fields adds
                    // the order once, and a null field throws NullPointerException.
                    if(unAccent(mStringFilterList.get(i).getCustName().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())) || unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))||unAccent(mStringFilterList.get(i).getCustCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())) ) {
                        CartItem filterNames = mStringFilterList.get(i);

                        searchlist.add(filterNames);
                    }

                }


                results.count = searchlist.size();
                results.values = searchlist;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;

        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // From here on, row positions and getItemCount refer to the filtered list.
            list = (ArrayList<CartItem>) results.values;

            notifyDataSetChanged();
        }

    }

    //unAccent
    public static String unAccent(String s) {
        // NFD splits an accented letter into a base letter plus combining marks, e.g. "é" into "e"
        // and U+0301, and the pattern then removes the marks. Letters with no decomposition, such
        // as "đ", are left as they are.
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

}
