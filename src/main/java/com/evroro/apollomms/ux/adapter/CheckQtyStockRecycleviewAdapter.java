/*
 * Lists stock products with an editable quantity on each row and supports filtering them by text.
 * When the global data holder's product list has a matching product code, the row takes its
 * quantity from there. Every non-empty edit is written into the product and reported through
 * StockProductInterface. addQty appends products and records the full set in mStringFilterList.
 * ValueFilter builds result lists from that set or from the global product list, and
 * publishResults swaps the result in as the displayed list, so the full set is still there for an
 * empty query.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evroro.apollomms.GlobaDataHolder;
import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.StockProduct;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.StockProductInterface;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class CheckQtyStockRecycleviewAdapter extends RecyclerView.Adapter<CheckQtyStockRecycleviewAdapter.ViewHolder> implements Filterable {

    public Context context;
    /**
     * Created by getFilter on its first call and reused for every later filter request.
     */
    public ValueFilter valueFilter;
    /**
     * Currently displayed products; publishResults replaces this reference with the filter's
     * result list.
     */
    private List<StockProduct> list = new ArrayList<>();
    private List<StockProduct> searchlist = new ArrayList<>();
    /**
     * Unfiltered source for text searches; addQty points it at the same list object as list.
     */
    private List<StockProduct> mStringFilterList = new ArrayList<>();
    /**
     * Copy of the global product list, rebuilt on each filter request whose first key is not S.
     */
    private List<StockProduct> listChecked = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    private StockProductInterface productInterface;

    public CheckQtyStockRecycleviewAdapter(Context context, StockProductInterface productInterface) {
        this.context = context;
        this.productInterface = productInterface;
    }

    @Override
    public CheckQtyStockRecycleviewAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_check_qty, viewGroup, false);
        CheckQtyStockRecycleviewAdapter.ViewHolder viewHolder = new CheckQtyStockRecycleviewAdapter.ViewHolder(view, productInterface);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CheckQtyStockRecycleviewAdapter.ViewHolder viewHolder, final int i) {
        final StockProduct list = getList(i);
        // bindContent runs before any setText, so when setText triggers the holder's text watcher
        // it writes to this row's product and, for non-empty text, reports it through
        // onQtySelected.
        viewHolder.bindContent(list);
        viewHolder.txtStt.setText(String.valueOf(i + 1));
        viewHolder.edtQty.setTag(i);
        viewHolder.edtQty.setText(list.getQty());
        viewHolder.txtCode.setText(list.getProductCode() + "\n" + list.getProductName());
        // The first product in the global list with the same code, ignoring case, overrides the
        // item's quantity, and the value is copied back into the item; for example, a global
        // "sp01" with quantity "5" makes the item "SP01" show and hold "5".
        for (StockProduct g : GlobaDataHolder.getGlobaDataHolder().getProductList()) {
            if (g.getProductCode().equalsIgnoreCase(list.getProductCode())) {
                viewHolder.edtQty.setText(String.valueOf(g.getQty()));
                list.setQty(g.getQty());
                break;
            }
        }
    }

    /**
     * Appends and refreshes; null or empty input only logs an error and leaves both lists as they
     * were.
     */
    public void addQty(List<StockProduct> list) {
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
            mStringFilterList = this.list;
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }

    private StockProduct getList(int i) {
        return list.get(i);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears the displayed list without notifying; until a filter has run, this is also the search
     * source, since both fields reference one object.
     */
    public void clear() {
        list.clear();
    }


    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }


    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        // The constraint has the form "S-<flag>-<text>" for a text search, otherwise the checked products are listed
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint returns the whole source list, undoing any earlier
            // search.
            if (TextUtils.isEmpty(constraint)) {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            } else {
                String key = String.valueOf(constraint);
                // The limit of 3 keeps further dashes inside the search text: "S-false-a-b" gives
                // S, false and "a-b". The constraint needs at least one dash for keys[1], and with
                // S two dashes for keys[2]; otherwise indexing throws
                // ArrayIndexOutOfBoundsException.
                String[] keys = key.split("-", 3);
                String value = keys[1];
                String name = "";
                if (keys[0].equalsIgnoreCase("S")) {
                    name = keys[2];
                }

                if (keys[0].equalsIgnoreCase("S")) {
                    if (name != null && name.length() > 0) {
                        searchlist = new ArrayList<>();
                        // With the flag "true", a source product is kept only when the global list
                        // has an entry with the same code and a quantity other than "" or "0", and
                        // its name or code contains the search text once both are uppercased and
                        // stripped of accents.
                        if (value.equalsIgnoreCase("true")) {
                            for (int k = 0; k < mStringFilterList.size(); k++) {
                                for (StockProduct g : GlobaDataHolder.getGlobaDataHolder().getProductList()) {
                                    if (!g.getQty().equalsIgnoreCase("") && !g.getQty().equalsIgnoreCase("0")) {
                                        if (g.getProductCode().equalsIgnoreCase(mStringFilterList.get(k).getProductCode())) {
                                            if (unAccent(mStringFilterList.get(k).getProductName().toUpperCase()).contains(unAccent(name.toUpperCase())) ||
                                                    unAccent(mStringFilterList.get(k).getProductCode().toUpperCase()).contains(unAccent(name.toUpperCase()))) {
                                                StockProduct space = mStringFilterList.get(k);
                                                searchlist.add(space);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any other flag searches all source products by name or code in the
                            // same way; for example "S-false-ca phe" matches a product named "Cà
                            // Phê", since both sides become "CA PHE".
                            for (int k = 0; k < mStringFilterList.size(); k++) {
                                if (unAccent(mStringFilterList.get(k).getProductName().toUpperCase()).contains(unAccent(name.toUpperCase())) ||
                                        unAccent(mStringFilterList.get(k).getProductCode().toUpperCase()).contains(unAccent(name.toUpperCase()))
                                ) {
                                    StockProduct space = mStringFilterList.get(k);
                                    searchlist.add(space);
                                }
                            }
                        }
                        results.count = searchlist.size();
                        results.values = searchlist;
                    } else {
                        results.count = mStringFilterList.size();
                        results.values = mStringFilterList;
                    }

                } else {
                    // Any first key other than S lists the global product list instead; name stays
                    // empty on this path, so the copy itself becomes the result.
                    listChecked = new ArrayList<>(GlobaDataHolder.getGlobaDataHolder().getProductList());
                    if (keys[1] != null && name.length() > 0) {
                        searchlist = new ArrayList<>();
                        for (int k = 0; k < listChecked.size(); k++) {
                            if (listChecked.get(k).getQty() != null) {
                                StockProduct space = listChecked.get(k);
                                searchlist.add(space);
                            }
                        }
                        results.count = searchlist.size();
                        results.values = searchlist;
                    } else {
                        results.count = listChecked.size();
                        results.values = listChecked;
                    }

                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Every branch above produces an ArrayList, so the cast holds; mStringFilterList is
            // left as it was.
            list = (ArrayList<StockProduct>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Decomposes to NFD, so an accented letter splits into a base letter plus combining marks,
     * then removes the marks: "Ê" becomes "E". Callers uppercase first, so the comparisons ignore
     * both case and accents.
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCode, txtStt;
        private EditText edtQty;
        private View viewEdit;
        /**
         * Product last bound; both listeners read it when they fire.
         */
        private StockProduct product;

        public ViewHolder(View view, StockProductInterface productInterface) {
            super(view);
            txtCode = (TextView) view.findViewById(R.id.txt_code_name);
            edtQty = (EditText) view.findViewById(R.id.edt_qty);
            viewEdit = view.findViewById(R.id.view_edit);
            txtStt = (TextView) view.findViewById(R.id.txt_stt);

            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // A tap on a row whose quantity string is empty is not reported.
                    if (!product.getQty().equalsIgnoreCase("")) {
                        productInterface.onProductSelected(product);
                    }
                }
            });
            edtQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text is ignored, so clearing the field leaves the product's last
                    // non-empty quantity in place.
                    if (!s.toString().equalsIgnoreCase("")) {
                        product.setQty(s.toString());
                        productInterface.onQtySelected(product,s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        public void bindContent(StockProduct list) {
            this.product = list;
        }
    }
}
