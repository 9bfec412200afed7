/*
 * Shows a filterable product list for building an order, marking each row with the quantity
 * already held in the first cart of GlobaDataHolder1's shopping list and routing row taps to a
 * ProductInterface. Binding reads that cart to fill the quantity, to allow the right swipe only
 * for products already in the cart, and to wire the promotion, quantity and delete clicks to the
 * callbacks. ValueFilter reads a dash-separated constraint. It either searches the full product
 * list by accent-insensitive name or code, optionally limited to products in the cart, or rebuilds
 * Product objects from the cart lines. publishResults then swaps the displayed list and refreshes
 * the view.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evroro.apollomms.GlobaDataHolder1;
import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.CartItemDetail;
import com.evroro.apollomms.entities.Product;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.ProductInterface;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Order2RecycleviewAdapter extends RecyclerView.Adapter<Order2RecycleviewAdapter.ViewHolder> implements Filterable {
    /**
     * Static, so the values passed to the most recent constructor call are seen by every instance.
     */
    public static String cpnyCode,custclassCode,discClass;
    private List<Product> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    public ValueFilter valueFilter;
    private boolean isTrue=false;
    /**
     * Replaced by a new list on each non-empty filter pass and handed out as the result values.
     */
    private List<Product> searchlist = new ArrayList<>();
    /**
     * Unfiltered source for every search; it starts as the same list object as list.
     */
    private List<Product> mStringFilterList = new ArrayList<>();

    public Context context;
    private ProductInterface inteface;

    /**
     * Stores the caller's list as both the displayed list and the filter source, so until a filter
     * publishes, both fields refer to one object.
     */
    public Order2RecycleviewAdapter(Context context,  List<Product> list,  String cpnyid,  String custclass,ProductInterface inteface) {
        this.context = context;
        this.inteface = inteface;
        this.list = list;
        Order2RecycleviewAdapter.custclassCode = custclass;
        Order2RecycleviewAdapter.cpnyCode = cpnyid;
        mStringFilterList=list ;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_order2, parent, false);
        return new ViewHolder(view,inteface);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position indexes list, which after filtering is the published result rather than the
        // constructor's list.
        final Product item = getList(position);
        holder.bindContent(item);

        // Row numbers are one-based.
        holder.txtStt.setText(String.valueOf(position + 1));
        // Cleared first because recycled holders keep the previous row's text.
        holder.txtQty.setText("");
        holder.txtCode.setText(item.getName());
        holder.txtQuycachUnit.setText(item.getUnit());
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        holder.swipeLayout.setSwipeEnabled(true);


        if (GlobaDataHolder1.getGlobaDataHolder().getShoppingList().size() > 0) {

            // Only the first cart in the shopping list is searched, and product codes are compared
            // ignoring case.
            for (CartItemDetail i : GlobaDataHolder1.getGlobaDataHolder().getShoppingList().get(0).getList()) {

                if (item.getCode().equalsIgnoreCase(i.getProductCode())) {
                    // Displayed quantity is boxes times the product's conversion factor plus loose
                    // units, e.g. qtyBox "2", cnvtFact 12 and qtyOdd "3" give 27.
                    int total = (Integer.parseInt(i.getQtyBox()) * item.getCnvtFact()) + Integer.parseInt(i.getQtyOdd());
                    holder.txtQty.setText(String.valueOf(total));
                    isTrue = true;
                    break;
                }
            }
        }

        // The right swipe, which exposes viewDelete, is allowed only for products that have a line
        // in the first cart.
        if(checkIsNotEmmty(item)) {
            holder.swipeLayout.setRightSwipeEnabled(true);
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                }
            });

        }
        else
        {
            holder.swipeLayout.setRightSwipeEnabled(false);
        }

        holder.viewDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // The cart is checked again at click time, so a product no longer in the cart
                // never reaches onDeleteSelected; swipe is disabled either way.
                if(checkIsNotEmmty(item))
                {
                    inteface.onDeleteSelected(item);
                }
                holder.swipeLayout.setSwipeEnabled(false);


            }
        });


        if(!isTrue)
        {
            holder.txtQty.setText("");
        }
        holder.txtPromotion.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The promotion callback receives only the product code and name.
                inteface.onPromotionSelected(item.getCode(), item.getName());
            }
        });
        holder.viewQty.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {



                // Reopens an existing non-free cart line (freeItem "0") with its box, odd and line
                // discount values so they can be edited; otherwise the product is opened with
                // empty quantities and a zero discount.
                if(GlobaDataHolder1.getGlobaDataHolder().getShoppingList().size()>0)
                {
                    boolean isSearching=false;
                    for (CartItemDetail i : GlobaDataHolder1.getGlobaDataHolder().getShoppingList().get(0).getList()) {

                        if (item.getCode().equalsIgnoreCase(i.getProductCode()) && i.getFreeItem().equalsIgnoreCase("0")) {
                            inteface.onProductSelected(item, i.getQtyBox(), i.getQtyOdd(), i.getLineDiscInput());
                            isSearching = true;
                            break;
                        }
                    }
                    if(!isSearching)
                    {
                        inteface.onProductSelected(item, "", "", 0.0);

                    }
                }
                else
                {
                    inteface.onProductSelected(item, "", "", 0.0);
                }
            }
        });





    }



    /**
     * Returns true when any line of the first cart has this product's code, ignoring case; an
     * empty shopping list gives false.
     */
    private boolean checkIsNotEmmty(Product item1) {

        if (GlobaDataHolder1.getGlobaDataHolder().getShoppingList().size() > 0) {

            for (CartItemDetail i : GlobaDataHolder1.getGlobaDataHolder().getShoppingList().get(0).getList()) {

                if (item1.getCode().equalsIgnoreCase(i.getProductCode())) {

                    return true;


                }
            }
        }
        return false;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt;
        private TextView txtCode;
        private TextView txtQty;
        private TextView txtQuycachUnit;
        private TextView txtPromotion;
        private SwipeLayout swipeLayout;
        private View viewDelete,viewQty;


        private Product product;

        public ViewHolder(View itemView, final ProductInterface inteface) {
            super(itemView);
            txtCode = (TextView) itemView.findViewById(R.id.txt_code_name);
            txtQty = (TextView) itemView.findViewById(R.id.txt_qty);
            txtStt = (TextView) itemView.findViewById(R.id.txt_stt);

            viewDelete = (View) itemView.findViewById(R.id.view_delete);
            txtQuycachUnit = (TextView) itemView.findViewById(R.id.txt_quycach_unit);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            viewQty = (View) itemView.findViewById(R.id.view_qty);
            txtPromotion = (TextView) itemView.findViewById(R.id.txt_promotion);



        }

        public void bindContent(Product add) {
            product = add;
        }


    }

    private Product getList(int position) {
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



    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }





    /**
     * Filter over mStringFilterList; results are computed off the UI thread and applied in
     * publishResults.
     */
    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        // Constraint is split on "-": "S-<cartOnly>-<text>" searches by name/code, otherwise products are built from the cart.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint restores the full source list.
            if (TextUtils.isEmpty(constraint)) {

                results.count = mStringFilterList.size();
                results.values = mStringFilterList;

            }
            else {


                String constraint1=String.valueOf(constraint);

                // Example: "S-true-milk" gives mode "S", flag "true" and text "milk"; "C-1" gives
                // mode "C" and flag "1" with no text.
                String[] parts = constraint1.split("-");
                String isTrue = parts.length > 1 ? parts[1] : "";
                String filterString="";
                if (parts[0].equalsIgnoreCase("S")) {
                    filterString = parts.length > 2 ? parts[2] : "";
                }

                if (parts[0].equalsIgnoreCase("S")) {
                    // In search mode, empty text also returns the full list.
                    if (filterString!=null && filterString.length() > 0)
                    {
                        searchlist=new ArrayList<>();

                       if(isTrue.equalsIgnoreCase("true")) {
                           // Cart-only search: the size check in the loop condition makes an empty
                           // shopping list yield no matches. A product is added once for each
                           // first-cart line with its code and a non-empty qty, so it can appear
                           // more than once.
                           for (int i = 0; GlobaDataHolder1.getGlobaDataHolder().getShoppingList().size() > 0 && i < mStringFilterList.size(); i++) {

                               for (CartItemDetail x : GlobaDataHolder1.getGlobaDataHolder().getShoppingList().get(0).getList()) {
                                    if(!x.getQty().equalsIgnoreCase("")&&x.getProductCode().equalsIgnoreCase(mStringFilterList.get(i).getCode())) {
                                        // A match is a substring test on the upper-cased,
                                        // accent-stripped name or code.
                                        if (unAccent(mStringFilterList.get(i).getName().toUpperCase()).contains(unAccent(filterString.toUpperCase()))
                                                || unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(filterString.toUpperCase()))
                                                ) {
                                            Product csc = mStringFilterList.get(i);
                                            searchlist.add(csc);

                                        }
                                    }


                               }

                            }
                       }
                       else
                       {
                           // Without the "true" flag every product in the source is searched.
                           for (int i = 0; i < mStringFilterList.size(); i++) {
                               if (unAccent(mStringFilterList.get(i).getName().toUpperCase()).contains(unAccent(filterString.toUpperCase()))
                                       || unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(filterString.toUpperCase()))
                                       ) {
                                   Product csc = mStringFilterList.get(i);
                                   searchlist.add(csc);

                               }


                           }
                       }

                        results.count = searchlist.size();
                        results.values = searchlist;

                    }
                    else {
                        results.count = mStringFilterList.size();
                        results.values = mStringFilterList;

                    }
                }
                else
                {
                    // Any mode other than "S" with a non-empty flag lists cart contents instead of
                    // catalogue products; an empty flag returns the full list.
                    if(isTrue!=null && isTrue.length()>0)
                    {
                        searchlist=new ArrayList<>();

                        // Unlike binding, this walks every cart in the shopping list, not just the
                        // first.
                        for (CartItem itemCart : GlobaDataHolder1.getGlobaDataHolder().getShoppingList())
                        {
                            for (CartItemDetail x : itemCart.getList()) {


                                    // Skips lines whose box and odd quantities are both empty,
                                    // then keeps only type "I" lines that are not free items.
                                    if((x.getQtyBox().equalsIgnoreCase("")&&x.getQtyOdd().equalsIgnoreCase(""))==false)
                                    {
                                        if(x.getProductType().equalsIgnoreCase("I")&& x.getFreeItem().equalsIgnoreCase("0"))
                                        {
                                            Product product = new Product();
                                            product.setCode(x.getProductCode());
                                            product.setName(x.getName());
                                            // Numeric fields are parsed from the cart line's
                                            // strings, and both price fields take the VAT price.
                                            product.setCnvtFact(Integer.parseInt(x.getCnvtfact()));
                                            product.setPriceVAT(Double.parseDouble(x.getPriceVAT()));
                                            product.setWholePriceVAT(Double.parseDouble(x.getPriceVAT()));
                                            product.setUnit(x.getUnit());
                                            // An empty bottle code is replaced with "1".
                                            if(x.getBottleCode().equalsIgnoreCase(""))
                                            {
                                                product.setBottleCode("1");
                                            }
                                            else
                                            {
                                                product.setBottleCode(x.getBottleCode());
                                            }
                                            product.setType(x.getProductType());

                                            searchlist.add(product);
                                        }

                                    }

                            }
                        }


                        results.count = searchlist.size();
                        results.values = searchlist;
                    }
                    else
                    {
                        results.count = mStringFilterList.size();
                        results.values = mStringFilterList;

                    }
                }

            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces list with the result object itself, so later binds and getItemCount read
            // the filtered list.
            list = (ArrayList<Product>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Decomposes to NFD and strips combining marks so accented and plain letters compare equal,
     * e.g. "Café" becomes "Cafe".
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
}
