/*
 * Shows, for one product, the promotions that apply today for a given company, customer and
 * customer class, in a full-screen dialog fragment. newInstance packs the four codes into
 * arguments and onCreate reads them back. onCreateView inflates the layout, wires views and the
 * database in initData, then runs getPromotion and attaches the close handler. getPromotion runs
 * one union query over the discount tables and splits the rows. Rows with a discount amount go to
 * a list shown by the discount adapter. Other rows trigger a second lookup of gift items and, when
 * gifts are found, go to a list shown by the item adapter.
 */
package com.evroro.apollomms.ux.dialog;

import android.app.Dialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CartItemDetail;
import com.evroro.apollomms.entities.DiscSeq_DiscCpny;
import com.evroro.apollomms.entities.PromotionQty;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.PromotionForDiscRecycleviewAdapter;
import com.evroro.apollomms.ux.adapter.PromotionForItemRecycleviewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the support-library DialogFragment, so the framework can recreate it from the arguments
 * Bundle that newInstance sets.
 */
public class PromotionForItemDialog extends DialogFragment {

    private RecyclerView recyclerViewPromotion;
    private RecyclerView recyclerViewPromotion1;
    private PromotionForItemRecycleviewAdapter adapter;
    private PromotionForDiscRecycleviewAdapter adapter1;
    private List<CartItemDetail> listPromotion;
    /**
     * viewSale wraps the amount-discount list (recyclerViewPromotion1) and viewSales1 wraps the
     * gift list (recyclerViewPromotion); getPromotion toggles their visibility.
     */
    private View viewSale,viewSales1;
    private SQLiteDatabase database;
    /**
     * Product code; it is bound to every ProductCode and Product.Code placeholder in the main
     * query and is escaped into the same-item gift lookup.
     */
    private String code = "";
    private String cpnyCode = "";
    private String custCode = "";
    private String custClassCode = "";
    /**
     * Every row returned by the main query, in query order; getPromotion clears it before each
     * query.
     */
    private List<DiscSeq_DiscCpny> listSale;
    /**
     * The subset of listSale whose DiscAmt text is not "0.0"; it feeds
     * PromotionForDiscRecycleviewAdapter.
     */
    private List<DiscSeq_DiscCpny> listSales1;
    /**
     * Replaced by a new list for each no-amount row, so each model passed to setList keeps its own
     * gift items.
     */
    private List<PromotionQty> freeItemList;
    /**
     * No-amount rows for which at least one gift item was found; it feeds
     * PromotionForItemRecycleviewAdapter.
     */
    private List<DiscSeq_DiscCpny> list;
    private TextView txtDescrQty,txtDescrQty1;
    private ImageView imgClose;




    /**
     * Builds the dialog with the product, company, customer and customer-class codes stored under
     * the keys that onCreate reads.
     */
    public static PromotionForItemDialog newInstance(String code, String cpnyCode, String custCode, String custClassCode) {
        Bundle args = new Bundle();
        PromotionForItemDialog dialogPromotion = new PromotionForItemDialog();
        dialogPromotion.setArguments(args);
        // The keys are put after setArguments, but into the same Bundle object that the fragment
        // holds, so onCreate still sees them.
        args.putString("code", code);
        args.putString("cpnyCode", cpnyCode);
        args.putString("custCode", custCode);
        args.putString("custClassCode", custClassCode);
        return dialogPromotion;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle runs in onCreate, before the dialog is built. STYLE_NO_TITLE drops the title
        // area and R.style.mydialog1 supplies the theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
        Bundle args = getArguments();
        // With no arguments, or with a missing key, the code fields stay "", and those empty
        // strings are what the query binds.
        if (args != null) {
            code = args.getString("code", "");
            cpnyCode = args.getString("cpnyCode", "");
            custCode = args.getString("custCode", "");
            custClassCode = args.getString("custClassCode", "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Sizing is done in onStart because the dialog window exists by then, so
                // MATCH_PARENT on both axes takes effect on the shown window.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_promotion_for_item, container, false);
        // getDialog() is dereferenced directly, so this expects the fragment to be shown as a
        // dialog rather than added as a plain fragment.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
        // The order matters: initData creates the lists, views, recyclers and database handle that
        // getPromotion and eventClose use.
        initData(view);
        setData();
        getPromotion();
        eventClose();
        return view;
    }

    private void eventClose() {
        // Tapping the close image dismisses the fragment, which also removes it from its
        // FragmentManager.
        imgClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Loads all promotion rows for the product, sorts each one into the amount-discount list or
     * the gift list, and attaches adapters to the two recyclers. It must run after initData.
     */
    private void getPromotion() {
        try {
            listSale.clear();
            listSales1.clear();
            // The main query unions nine branches, one per DiscClass value. Every branch requires
            // a DiscCpny match on cpnyCode, ds.Active = 'true', and today's date between the start
            // and end dates. Item branches match DiscItem.ProductCode. Group branches instead
            // match DiscItemClass.ProductGroup against the code of the parent group of the
            // product's own group. Some branches also join DiscCust on custid, and others join
            // DiscCustClass on classID.
            database.beginTransactionNonExclusive();
            // Active discounts valid today for this product, by company, customer and customer class
            String query = "SELECT * FROM (" +
                    "\nSELECT db.DiscID,db.BreakQty,ds.BreakBy,ds.DiscFor,db.DiscSeqID,db.BreakAmt,db.DiscAmt,ds.ProAplForItem,di.Unit,db.LineRef,dct.ID,dct.DiscClass FROM DiscBreak db" +
                    "\nINNER JOIN DiscSeq ds ON ds.DiscID = db.DiscID AND ds.DiscSeqID = db.DiscSeqID " +
                    "\nINNER JOIN DiscItem di ON di.DiscID = db.DiscID AND di.DiscSeqID = db.DiscSeqID " +
                    "\nINNER JOIN Discount dct ON dct.DiscID = db.DiscID "+
                    "\nINNER JOIN DiscCpny dcy ON dcy.DiscID = ds.DiscID AND dcy.DiscSeqID = ds.DiscSeqID and dcy.CpnyCode = ?" +
                    "\nWHERE '" + Utils.getCurrentDay() + "'  BETWEEN STRFTIME('%Y-%m-%d',ds.StartDate) AND STRFTIME('%Y-%m-%d',ds.EndDate) AND di.ProductCode = ? AND ds.Active = 'true'"+
                    "\nand dct.DiscClass = 'II'"+
                    "\nUNION ALL "+
                    "\nSELECT db.DiscID,db.BreakQty,ds.BreakBy,ds.DiscFor,db.DiscSeqID,db.BreakAmt,db.DiscAmt,ds.ProAplForItem,dic.Unit,db.LineRef,dct.ID,dct.DiscClass FROM DiscBreak db " +
                    "\nINNER JOIN DiscSeq ds ON ds.DiscID = db.DiscID AND ds.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN Discount dct ON dct.DiscID = db.DiscID "+
                    "\nINNER JOIN DiscCpny dcy ON dcy.DiscID = ds.DiscID AND dcy.DiscSeqID = ds.DiscSeqID and dcy.CpnyCode = ? INNER JOIN DiscItemClass dic ON dic.DiscID = db.DiscID AND dic.DiscSeqID = db.DiscSeqID " +
                    "\nWHERE '" + Utils.getCurrentDay() + "'  BETWEEN STRFTIME('%Y-%m-%d',ds.StartDate) AND STRFTIME('%Y-%m-%d',ds.EndDate) AND ds.Active = 'true'" +
                    "\nand dct.DiscClass = 'PP'"+
                    "\nAND dic.ProductGroup = " +
                    "\n(SELECT pg1.Code FROM Product p INNER JOIN ProductGroup pg ON p.ProductGroup = pg.ID INNER JOIN ProductGroup pg1 ON pg1.ID = pg.ParentCode WHERE p.Code = ?) " +
                    "\nunion all" +
                    "\nSELECT db.DiscID,db.BreakQty,ds.BreakBy,ds.DiscFor,db.DiscSeqID,db.BreakAmt,db.DiscAmt,ds.ProAplForItem,di.Unit,db.LineRef,dct.ID,dct.DiscClass FROM DiscBreak db" +
                    "\nINNER JOIN DiscSeq ds ON ds.DiscID = db.DiscID AND ds.DiscSeqID = db.DiscSeqID " +
                    "\nINNER JOIN DiscItem di ON di.DiscID = db.DiscID AND di.DiscSeqID = db.DiscSeqID " +
                    "\nINNER JOIN Discount dct ON dct.DiscID = db.DiscID "+
                    "\nINNER JOIN DiscCpny dcy ON dcy.DiscID = ds.DiscID AND dcy.DiscSeqID = ds.DiscSeqID and dcy.CpnyCode = ? INNER JOIN DiscCust dc on dc.DiscID = db.DiscID AND dc.DiscSeqID = db.DiscSeqID " +
                    "\nWHERE '" + Utils.getCurrentDay() + "'  BETWEEN STRFTIME('%Y-%m-%d',ds.StartDate) AND STRFTIME('%Y-%m-%d',ds.EndDate) AND di.ProductCode = ? AND ds.Active = 'true'"+
                    "\nand dct.DiscClass = 'CI'"+
                    "\nand custid = ?"+
                    "\nUNION ALL "+
                    "\nSELECT db.DiscID,db.BreakQty,ds.BreakBy,ds.DiscFor,db.DiscSeqID,db.BreakAmt,db.DiscAmt,ds.ProAplForItem,dic.Unit,db.LineRef,dct.ID,dct.DiscClass FROM DiscBreak db " +
                    "\nINNER JOIN DiscSeq ds ON ds.DiscID = db.DiscID AND ds.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN Discount dct ON dct.DiscID = db.DiscID "+
                    "\nINNER JOIN DiscCpny dcy ON dcy.DiscID = ds.DiscID AND dcy.DiscSeqID = ds.DiscSeqID and dcy.CpnyCode = ? INNER JOIN DiscItemClass dic ON dic.DiscID = db.DiscID AND dic.DiscSeqID = db.DiscSeqID " +
                    "\nINNER JOIN DiscCust dc on dc.DiscID = db.DiscID AND dc.DiscSeqID = db.DiscSeqID "+
                    "\nWHERE '" + Utils.getCurrentDay() + "'  BETWEEN STRFTIME('%Y-%m-%d',ds.StartDate) AND STRFTIME('%Y-%m-%d',ds.EndDate) AND ds.Active = 'true'" +
                    "\nand dct.DiscClass = 'CP'"+
                    "\nAND dic.ProductGroup = " +
                    "\n(SELECT pg1.Code FROM Product p INNER JOIN ProductGroup pg ON p.ProductGroup = pg.ID INNER JOIN ProductGroup pg1 ON pg1.ID = pg.ParentCode WHERE p.Code = ?) and custid = ?"+
                    "\nUNION ALL "+
                    "\nSELECT db.DiscID,di.BundleQty * db.BreakQty as BreakQty,ds.BreakBy,ds.DiscFor,db.DiscSeqID,db.BreakAmt,db.DiscAmt,ds.ProAplForItem,di.Unit,db.LineRef,dct.ID,dct.DiscClass FROM DiscBreak db"+
                    "\nINNER JOIN DiscSeq ds ON ds.DiscID = db.DiscID AND ds.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN DiscItem di ON di.DiscID = db.DiscID AND di.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN Discount dct ON dct.DiscID = db.DiscID "+
                    "\nINNER JOIN DiscCpny dcy ON dcy.DiscID = ds.DiscID AND dcy.DiscSeqID = ds.DiscSeqID and dcy.CpnyCode = ? INNER JOIN DiscCust dc on dc.DiscID = db.DiscID AND dc.DiscSeqID = db.DiscSeqID "+
                    "\nWHERE '" + Utils.getCurrentDay() + "'  BETWEEN STRFTIME('%Y-%m-%d',ds.StartDate) AND STRFTIME('%Y-%m-%d',ds.EndDate) AND di.ProductCode = ? AND ds.Active = 'true'"+
                    "\nand dct.DiscClass = 'CB' and custid = ?"+
                    "\nUNION ALL "+
                    "\nSELECT db.DiscID,db.BreakQty,ds.BreakBy,ds.DiscFor,db.DiscSeqID,db.BreakAmt,db.DiscAmt,ds.ProAplForItem,di.Unit,db.LineRef,dct.ID,dct.DiscClass FROM DiscBreak db" +
                    "\nINNER JOIN DiscSeq ds ON ds.DiscID = db.DiscID AND ds.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN DiscItem di ON di.DiscID = db.DiscID AND di.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN DiscCustClass dcc ON dcc.DiscID = db.DiscID AND dcc.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN Discount dct ON dct.DiscID = db.DiscID "+
                    "\nINNER JOIN DiscCpny dcy ON dcy.DiscID = ds.DiscID AND dcy.DiscSeqID = ds.DiscSeqID and dcy.CpnyCode = ? WHERE '" + Utils.getCurrentDay() + "'  BETWEEN STRFTIME('%Y-%m-%d',ds.StartDate) "+
                    "\nAND STRFTIME('%Y-%m-%d',ds.EndDate) AND di.ProductCode = ? AND ds.Active = 'true'"+
                    "\nand dct.DiscClass = 'TI' and classID = ?"+
                    "\nUNION ALL "+
                    "\nSELECT db.DiscID,db.BreakQty,ds.BreakBy,ds.DiscFor,db.DiscSeqID,db.BreakAmt,db.DiscAmt,ds.ProAplForItem,dic.Unit,db.LineRef,dct.ID,dct.DiscClass FROM DiscBreak db" +
                    "\nINNER JOIN DiscSeq ds ON ds.DiscID = db.DiscID AND ds.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN DiscCustClass dcc ON dcc.DiscID = db.DiscID AND dcc.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN Discount dct ON dct.DiscID = db.DiscID "+
                    "\nINNER JOIN DiscItemClass dic ON dic.DiscID = db.DiscID AND dic.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN DiscCpny dcy ON dcy.DiscID = ds.DiscID AND dcy.DiscSeqID = ds.DiscSeqID and dcy.CpnyCode = ? WHERE '" + Utils.getCurrentDay() + "'  BETWEEN STRFTIME('%Y-%m-%d',ds.StartDate)"+
                    "\nAND STRFTIME('%Y-%m-%d',ds.EndDate) AND ds.Active = 'true'"+
                    "\nand dct.DiscClass = 'TP' and classID = ?"+
                    "\nAND dic.ProductGroup = "+
                    "\n(SELECT pg1.Code FROM Product p INNER JOIN ProductGroup pg ON p.ProductGroup = pg.ID INNER JOIN ProductGroup pg1 ON pg1.ID = pg.ParentCode WHERE p.Code = ?) "+
                    "UNION ALL "+
                    "\nSELECT db.DiscID,di.BundleQty * db.BreakQty as BreakQty,ds.BreakBy,ds.DiscFor,db.DiscSeqID,db.BreakAmt,db.DiscAmt,ds.ProAplForItem,di.Unit,db.LineRef,dct.ID,dct.DiscClass FROM DiscBreak db" +
                    "\nINNER JOIN DiscSeq ds ON ds.DiscID = db.DiscID AND ds.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN DiscCustClass dcc ON dcc.DiscID = db.DiscID AND dcc.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN Discount dct ON dct.DiscID = db.DiscID "+
                    "\nINNER JOIN DiscItem di ON di.DiscID = db.DiscID AND di.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN DiscCpny dcy ON dcy.DiscID = ds.DiscID AND dcy.DiscSeqID = ds.DiscSeqID and dcy.CpnyCode = ? WHERE '" + Utils.getCurrentDay() + "'  BETWEEN STRFTIME('%Y-%m-%d',ds.StartDate)"+
                    "\nAND STRFTIME('%Y-%m-%d',ds.EndDate) AND di.ProductCode = ? AND ds.Active = 'true'"+
                    "\nand dct.DiscClass = 'TB' and classID = ?"+
                    "\nUNION ALL "+
                    "\nSELECT db.DiscID,di.BundleQty * db.BreakQty as BreakQty,ds.BreakBy,ds.DiscFor,db.DiscSeqID,db.BreakAmt,db.DiscAmt,ds.ProAplForItem,di.Unit,db.LineRef,dct.ID,dct.DiscClass FROM DiscBreak db" +
                    "\nINNER JOIN DiscSeq ds ON ds.DiscID = db.DiscID AND ds.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN DiscItem di ON di.DiscID = db.DiscID AND di.DiscSeqID = db.DiscSeqID "+
                    "\nINNER JOIN Discount dct ON dct.DiscID = db.DiscID "+
                    "\nINNER JOIN DiscCpny dcy ON dcy.DiscID = ds.DiscID AND dcy.DiscSeqID = ds.DiscSeqID and dcy.CpnyCode = ? WHERE '" + Utils.getCurrentDay() + "'  BETWEEN STRFTIME('%Y-%m-%d',ds.StartDate) AND STRFTIME('%Y-%m-%d',ds.EndDate) AND di.ProductCode = ? AND ds.Active = 'true'"+
                    "\nand dct.DiscClass = 'BB')a ORDER BY a.ID ASC, LineRef desc";
            // Placeholders are positional, so this array follows the textual order of "?" in the
            // query: two per II/PP/BB branch and three per customer or class branch, 24 in all.
            // The TP row is cpnyCode, custClassCode, code because classID appears before the
            // product subquery there.
            String[] args = new String[]{
                    cpnyCode, code,
                    cpnyCode, code,
                    cpnyCode, code, custCode,
                    cpnyCode, code, custCode,
                    cpnyCode, code, custCode,
                    cpnyCode, code, custClassCode,
                    cpnyCode, custClassCode, code,
                    cpnyCode, code, custClassCode,
                    cpnyCode, code
            };
            // Rows come back ordered by Discount.ID ascending, then LineRef descending. In the CB,
            // TB and BB branches BreakQty is BundleQty times BreakQty, so a bundle of 2 with a
            // break of 5 yields 10.
            Cursor cursor = database.rawQuery(query, args);
            // Columns are read by their result names. In the bundle branches "BreakQty" is the
            // multiplied alias, and "Unit" comes from DiscItem or DiscItemClass depending on the
            // branch.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                DiscSeq_DiscCpny discSeqDiscCpny = new DiscSeq_DiscCpny();
                discSeqDiscCpny.setBreakQty(cursor.getString(cursor.getColumnIndex("BreakQty")));
                discSeqDiscCpny.setBreakBy(cursor.getString(cursor.getColumnIndex("BreakBy")));
                discSeqDiscCpny.setDiscFor(cursor.getString(cursor.getColumnIndex("DiscFor")));
                discSeqDiscCpny.setDiscSeqID(cursor.getString(cursor.getColumnIndex("DiscSeqID")));
                discSeqDiscCpny.setDiscID(cursor.getString(cursor.getColumnIndex("DiscID")));
                discSeqDiscCpny.setBreakAmt(cursor.getString(cursor.getColumnIndex("BreakAmt")));
                discSeqDiscCpny.setDiscAmt(cursor.getString(cursor.getColumnIndex("DiscAmt")));
                discSeqDiscCpny.setProAplForItem(cursor.getString(cursor.getColumnIndex("ProAplForItem")));
                discSeqDiscCpny.setUnit(cursor.getString(cursor.getColumnIndex("Unit")));
                discSeqDiscCpny.setLineRef(cursor.getString(cursor.getColumnIndex("LineRef")));
                discSeqDiscCpny.setDiscClass(cursor.getString(cursor.getColumnIndex("DiscClass")));
                listSale.add(discSeqDiscCpny);
            }
            // Marks the read transaction successful only after every row is copied; endTransaction
            // in finally closes it either way.
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // On a query error the message is shown as a toast, and any rows already added to
            // listSale are still sorted by the loop below.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        // Each row goes to exactly one of two paths: amount discount or gift lookup.
        for (DiscSeq_DiscCpny model : listSale) {
            // Visibility is reset on every row, so after the loop viewSale reflects the last row
            // processed until the listSales1 check below.
            viewSale.setVisibility(View.GONE);

            // Only the exact text "0.0", compared case-insensitively, counts as "no amount". Such
            // rows are treated as gift promotions and every other value as an amount discount.
            if (!model.getDiscAmt().equalsIgnoreCase("0.0")) {
                listSales1.add(model);
                viewSale.setVisibility(View.VISIBLE);
            } else {
                freeItemList = new ArrayList<>();
                // ProAplForItem picks the gift lookup. "S" uses GetFreeItemForSame, which also
                // takes the escaped product code. "A" and every other value use GetFreeItemForAll.
                if (model.getProAplForItem().equalsIgnoreCase("S")) {
                    // The same heading label is set for "S" and "A"; the last gift row processed
                    // decides the text left on txtDescrQty1.
                    txtDescrQty1.setText("Khuyến mãi tặng hàng");
                    try {
                        database.beginTransactionNonExclusive();
                        // The string resource is a format pattern. LineRef, DiscID and DiscSeqID
                        // are wrapped in single quotes here, and the product code is quoted by
                        // DatabaseUtils.sqlEscapeString.
                        Cursor cursor = database.rawQuery(String.format(getString(R.string.GetFreeItemForSame), "'" + model.getLineRef() + "'", "'" + model.getDiscID() + "'"
                                , "'" + model.getDiscSeqID() + "'", DatabaseUtils.sqlEscapeString(code)), null);
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);
                            PromotionQty promotionQty = new PromotionQty();
                            promotionQty.setQty(cursor.getInt(cursor.getColumnIndex("Qty")));
                            promotionQty.setNameProduct(cursor.getString(cursor.getColumnIndex("Name")));
                            promotionQty.setCnvtFact(cursor.getInt(cursor.getColumnIndex("CnvtFact")));
                            promotionQty.setFromUnit(cursor.getString(cursor.getColumnIndex("FromUnit")));
                            promotionQty.setToUnit(cursor.getString(cursor.getColumnIndex("ToUnit")));
                            promotionQty.setGiftUnit(cursor.getString(cursor.getColumnIndex("Unit")));
                            promotionQty.setGiftProduct(cursor.getString(cursor.getColumnIndex("ProductCode")));
                            // DiscID and DiscSeqID come from the promotion row rather than the
                            // cursor, tying each gift back to the promotion that produced it.
                            promotionQty.setDiscID(model.getDiscID());
                            promotionQty.setDiscSeqID(model.getDiscSeqID());
                            promotionQty.setLineref(cursor.getString(cursor.getColumnIndex("LineRef")));
                            freeItemList.add(promotionQty);
                        }
                        database.setTransactionSuccessful();
                        cursor.close();
                    } catch (Exception e) {
                        // A failed gift lookup shows a toast. Gifts read before the failure remain
                        // in freeItemList and can still attach the row below.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    } finally {
                        database.endTransaction();
                    }
                } else if (model.getProAplForItem().equalsIgnoreCase("A")) {
                    txtDescrQty1.setText("Khuyến mãi tặng hàng");
                    try {
                        database.beginTransactionNonExclusive();
                        // Uses the same pattern as the "S" case, minus the product code, so the
                        // gift rows are not narrowed to the viewed product.
                        Cursor cursor = database.rawQuery(String.format(getString(R.string.GetFreeItemForAll), "'" + model.getLineRef() + "'", "'" + model.getDiscID() + "'"
                                , "'" + model.getDiscSeqID() + "'"), null);
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);
                            PromotionQty promotionQty = new PromotionQty();
                            promotionQty.setQty(cursor.getInt(cursor.getColumnIndex("Qty")));
                            promotionQty.setNameProduct(cursor.getString(cursor.getColumnIndex("Name")));
                            promotionQty.setCnvtFact(cursor.getInt(cursor.getColumnIndex("CnvtFact")));
                            promotionQty.setFromUnit(cursor.getString(cursor.getColumnIndex("FromUnit")));
                            promotionQty.setToUnit(cursor.getString(cursor.getColumnIndex("ToUnit")));
                            promotionQty.setGiftUnit(cursor.getString(cursor.getColumnIndex("Unit")));
                            promotionQty.setGiftProduct(cursor.getString(cursor.getColumnIndex("ProductCode")));
                            promotionQty.setDiscID(model.getDiscID());
                            promotionQty.setDiscSeqID(model.getDiscSeqID());
                            promotionQty.setLineref(cursor.getString(cursor.getColumnIndex("LineRef")));
                            freeItemList.add(promotionQty);
                        }
                        database.setTransactionSuccessful();
                        cursor.close();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    } finally {
                        database.endTransaction();
                    }
                } else {
                    // Reached for any ProAplForItem value other than "S" or "A", and it sets a
                    // longer heading label on txtDescrQty1.
                    txtDescrQty1.setText("Khuyến mãi tặng hàng : Chọn 1 trong những sản phẩm dưới đây");
                    try {
                        database.beginTransactionNonExclusive();
                        Cursor cursor = database.rawQuery(String.format(getString(R.string.GetFreeItemForAll), "'" + model.getLineRef() + "'", "'" + model.getDiscID() + "'"
                                , "'" + model.getDiscSeqID() + "'"), null);
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);
                            PromotionQty promotionQty = new PromotionQty();
                            promotionQty.setQty(cursor.getInt(cursor.getColumnIndex("Qty")));
                            promotionQty.setNameProduct(cursor.getString(cursor.getColumnIndex("Name")));
                            promotionQty.setCnvtFact(cursor.getInt(cursor.getColumnIndex("CnvtFact")));
                            promotionQty.setFromUnit(cursor.getString(cursor.getColumnIndex("FromUnit")));
                            promotionQty.setToUnit(cursor.getString(cursor.getColumnIndex("ToUnit")));
                            promotionQty.setGiftUnit(cursor.getString(cursor.getColumnIndex("Unit")));
                            promotionQty.setGiftProduct(cursor.getString(cursor.getColumnIndex("ProductCode")));
                            promotionQty.setDiscID(model.getDiscID());
                            promotionQty.setDiscSeqID(model.getDiscSeqID());
                            promotionQty.setLineref(cursor.getString(cursor.getColumnIndex("LineRef")));
                            freeItemList.add(promotionQty);
                        }
                        database.setTransactionSuccessful();
                        cursor.close();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    } finally {
                        database.endTransaction();
                    }
                }
                // A no-amount row with zero gift rows is dropped entirely and appears in neither
                // recycler.
                if (freeItemList.size() > 0) {
                    model.setList(freeItemList);
                    list.add(model);
                }
            }
        }

        // The gift section is shown only when at least one promotion found gifts; otherwise it is
        // hidden and no adapter is set.
        if (list.size() > 0){
            viewSales1.setVisibility(View.VISIBLE);
            adapter = new PromotionForItemRecycleviewAdapter(getActivity(),
                    list);
            recyclerViewPromotion.setAdapter(adapter);
        }else {
            viewSales1.setVisibility(View.GONE);
        }

        // When listSales1 is empty there is no else branch, so viewSale keeps whatever visibility
        // the loop, or the layout for an empty result, left it with.
        if (listSales1.size() > 0){
            viewSale.setVisibility(View.VISIBLE);
            adapter1 = new PromotionForDiscRecycleviewAdapter(getActivity(),
                    listSales1);
            recyclerViewPromotion1.setAdapter(adapter1);
        }
    }

    /**
     * Binds views, creates the three row lists, opens the database and configures both recyclers
     * as vertical linear lists. Everything here must exist before getPromotion runs.
     */
    private void initData(View view) {
        viewSale = view.findViewById(R.id.view_sale);
        viewSales1 = view.findViewById(R.id.view_sale1);
        list = new ArrayList<>();
        listSale = new ArrayList<>();
        listSales1 = new ArrayList<>();
        txtDescrQty = view.findViewById(R.id.txt_descr_qty);
        txtDescrQty1 = view.findViewById(R.id.txt_descr_qty1);
        // This handle to "dmsapollo.db" from Database.initDatabase is the one that every query in
        // getPromotion runs on.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        recyclerViewPromotion = (RecyclerView) view.findViewById(R.id.recycleview_promotion);
        recyclerViewPromotion.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets each LinearLayoutManager size its RecyclerView to content inside the
        // scrolling layout.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewPromotion.setLayoutManager(layoutManager);
        recyclerViewPromotion.setItemAnimator(new DefaultItemAnimator());
        recyclerViewPromotion.setHasFixedSize(true);

        recyclerViewPromotion1 = (RecyclerView) view.findViewById(R.id.recycleview_promotion1);
        recyclerViewPromotion1.setHasFixedSize(false);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager1.setAutoMeasureEnabled(true);
        recyclerViewPromotion1.setLayoutManager(layoutManager1);
        recyclerViewPromotion1.setItemAnimator(new DefaultItemAnimator());
        recyclerViewPromotion1.setHasFixedSize(true);
        listPromotion = new ArrayList<>();
        // imgClose must be bound here because eventClose attaches its listener to it right after
        // getPromotion.
        imgClose = (ImageView) view.findViewById(R.id.img_close);

    }

    /**
     * Adds nothing beyond the superclass call; no state is saved or released on pause.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called from onCreateView between initData and getPromotion; its body is empty, so the call
     * changes no state.
     */
    private void setData() {

    }
}
