/*
 * Shows promotion detail rows in a RecyclerView, with each row's 1-based number, its description
 * and a content text. If a row has a positive discount amount, the content is that amount
 * formatted as money or as a percentage. Otherwise the adapter queries the local SQLite database
 * for the products linked to the row's discount ID, sequence ID and line reference, then joins
 * them into multi-line text. onCreateViewHolder inflates rows with a cached inflater, while
 * onBindViewHolder repeats the database open, the query and the formatting every time a row is
 * bound.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.Product;
import com.evroro.apollomms.entities.PromotionDetail;
import com.evroro.apollomms.interfaces.PromotionInterface;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SalesEventDetailRecycleViewAdapter extends RecyclerView.Adapter<SalesEventDetailRecycleViewAdapter.ViewHolder> {

    public Context context;
    /**
     * Shared by all binds; it is reset to empty before each product list is joined, so text from
     * an earlier row is not carried into the next one.
     */
    public String content = "";
    private LayoutInflater layoutInflater;
    /**
     * The constructor replaces this empty list with the caller's own list, so changes made through
     * clear affect the caller's list too.
     */
    private List<PromotionDetail> list = new ArrayList<PromotionDetail>();
    private Fragment fragment;
    private PromotionInterface promotionInterface;
    private SQLiteDatabase database;
    /**
     * Rebuilt from scratch whenever a row without a positive discount amount is bound.
     */
    private List<Product> listProduct;

    public SalesEventDetailRecycleViewAdapter(Context context, List<PromotionDetail> list, PromotionInterface promotionInterface) {
        this.context = context;
        this.list = list;
        this.promotionInterface = promotionInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's context and is later used to open the
        // database, read the query string and show toasts.
        context = parent.getContext();
        // The inflater is created once, from the first parent, and reused for later rows.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = layoutInflater.inflate(R.layout.item_promotion_event_detail, parent, false);
        return new ViewHolder(view, promotionInterface);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The database is opened again on each bind, before the branch that needs it.
        database = Database.initDatabase(context, "dmsapollo.db");
        PromotionDetail promotionEvent = getItem(position);
        holder.bindContent(promotionEvent);

        // Positions start at zero, so the first row shows 1.
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtDesrc.setText(promotionEvent.getDescr());
        // A positive amount with discFor "A" goes through formatCurrency2; any other discFor value
        // goes through formatCurrency4 with "%" appended. A zero or negative amount falls through
        // to the product lookup.
        if (promotionEvent.getDiscAmt() > 0) {
            if (promotionEvent.getDiscFor().equalsIgnoreCase("A")) {
                holder.txtContent.setText(Utils.formatCurrency2(promotionEvent.getDiscAmt()));
            } else {
                holder.txtContent.setText(Utils.formatCurrency4(promotionEvent.getDiscAmt()) + "%");
            }
        } else {
            try {
                listProduct = new ArrayList<>();
                // setTransactionSuccessful runs only after every row is read without an exception,
                // and endTransaction in the finally block runs in both cases.
                database.beginTransactionNonExclusive();
                // values are bound as query parameters in place of the quoted literals
                Cursor cursor = database.rawQuery(String.format(context.getString(R.string.GetItemEventPromotion), "?", "?", "?"),
                        new String[]{String.valueOf(promotionEvent.getDiscID()), String.valueOf(promotionEvent.getDiscSeqID()), String.valueOf(promotionEvent.getLineRef())});
                // With zero rows, listProduct stays empty and the row's content ends up blank.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    Product promotion = new Product();
                    promotion.setCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
                    promotion.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    // The quantity is kept as a string and parsed with Double.parseDouble only
                    // when the text is built.
                    promotion.setTotalQty(cursor.getString(cursor.getColumnIndex("Qty")));
                    promotion.setDfltStkUnit(cursor.getString(cursor.getColumnIndex("Unit")));
                    listProduct.add(promotion);
                }
                database.setTransactionSuccessful();
                cursor.close();
            } catch (Exception e) {
                // On failure, the message appears as a toast, and any products read before the
                // failure are still joined below.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                database.endTransaction();
            }
            // For example, two products with proAplForItem "A" give "q1 u1 n1\n+ q2 u2 n2". With
            // "C", the second line starts with "hoặc ". Any other value puts each product on its
            // own line with no prefix.
            content = "";
            if (listProduct.size() > 0) {
                for (Product p : listProduct) {
                    if (promotionEvent.getProAplForItem().equalsIgnoreCase("A")) {   // và
                        // The first product never gets a prefix; only later ones are joined with a
                        // newline and the chosen prefix.
                        if (content.equalsIgnoreCase("")) {
                            content = Utils.formatCurrency3(Double.parseDouble(p.getTotalQty())) + " " + p.getDfltStkUnit() + " " + p.getName();
                        } else {
                            content = content + "\n+ " + Utils.formatCurrency3(Double.parseDouble(p.getTotalQty())) + " " + p.getDfltStkUnit() + " " + p.getName();
                        }
                    } else if (promotionEvent.getProAplForItem().equalsIgnoreCase("C")) {  // hoặc
                        if (content.equalsIgnoreCase("")) {
                            content = Utils.formatCurrency3(Double.parseDouble(p.getTotalQty())) + " " + p.getDfltStkUnit() + " " + p.getName();
                        } else {
                            content = content + "\n" + "hoặc " + Utils.formatCurrency3(Double.parseDouble(p.getTotalQty())) + " " + p.getDfltStkUnit() + " " + p.getName();
                        }
                    } else {
                        if (content.equalsIgnoreCase("")) {
                            content = Utils.formatCurrency3(Double.parseDouble(p.getTotalQty())) + " " + p.getDfltStkUnit() + " " + p.getName();
                        } else {
                            content = content + "\n" + Utils.formatCurrency3(Double.parseDouble(p.getTotalQty())) + " " + p.getDfltStkUnit() + " " + p.getName();
                        }
                    }
                }
            }
            holder.txtContent.setText(content);
        }
    }

    private PromotionDetail getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the three text views found once per inflated row, so each bind skips the findViewById
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private PromotionDetail promotionEvent;
        private TextView txtContent;
        private TextView txtDesrc;
        private TextView txtStt;

        public ViewHolder(View itemView, PromotionInterface promotionInterface) {
            super(itemView);
            txtContent = itemView.findViewById(R.id.txt_content);
            txtDesrc = itemView.findViewById(R.id.txt_descr);
            txtStt = itemView.findViewById(R.id.txt_stt);
        }

        public void bindContent(PromotionDetail promotionEvent) {
            this.promotionEvent = promotionEvent;
        }
    }

    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        // A null list also counts as empty.
        return this.list == null || this.list.isEmpty();
    }
}
