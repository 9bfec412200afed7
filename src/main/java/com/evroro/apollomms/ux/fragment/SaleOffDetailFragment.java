/*
 * Shows one promotion event: its description, the break tiers read from the local SQLite database
 * into a RecyclerView, and a numbered list of the products it applies to. The event travels two
 * ways: newInstance sets the field directly and also stores it as Gson JSON in the arguments, and
 * onCreate parses that JSON only when the field is null. onCreateView sets up the host
 * MainActivity's toolbar, then calls initView before the loaders, because initView creates the
 * lists, opens the database and finds the views they use. Each loader runs its query inside a
 * non-exclusive transaction and shows any exception message in a Toast.
 */
package com.evroro.apollomms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.Product;
import com.evroro.apollomms.entities.PromotionDetail;
import com.evroro.apollomms.entities.PromotionEvent;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PromotionInterface;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.SalesEventDetailRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SaleOffDetailFragment extends Fragment {
    private SQLiteDatabase database;
    private TextView txtDescr, txtProductApply;
    private RecyclerView recycleviewSale;
    private SalesEventDetailRecycleViewAdapter adapter;
    private List<PromotionDetail> list;
    private List<Product> listProduct;
    private PromotionEvent promotionEvent;
    /**
     * Text built by loadProduct from the product list. It is reset to empty on each call and shown
     * in txtProductApply.
     */
    public String content = "";

    /**
     * The JSON argument lets the event be restored when the framework recreates the fragment. The
     * direct field assignment lets onCreate skip parsing on the first creation.
     */
    public static SaleOffDetailFragment newInstance(PromotionEvent promotionEvent) {
        SaleOffDetailFragment fragment = new SaleOffDetailFragment();
        Bundle args = new Bundle();
        args.putString("promotionEvent", Utils.getGsonParser().toJson(promotionEvent));
        fragment.setArguments(args);
        fragment.promotionEvent = promotionEvent;
        return fragment;
    }

    /**
     * When the framework recreates the fragment through this constructor, promotionEvent starts as
     * null, so onCreate rebuilds it from the arguments.
     */
    public SaleOffDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (promotionEvent == null) {
            promotionEvent = Utils.getGsonParser().fromJson(getArguments().getString("promotionEvent"), PromotionEvent.class);
        }
        // Without this call, onPrepareOptionsMenu below would never be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sale_off_detail, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Thông Tin Khuyến Mãi");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // initView must run first. setData, loadPromotion and loadProduct all dereference the
        // views, lists and database that it assigns.
        initView(view);
        setData();
        loadPromotion(promotionEvent);
        loadProduct(promotionEvent);
        return view;
    }

    /**
     * Replaces listProduct with the rows from the GetItem query, then joins them into the numbered
     * text shown under the description.
     */
    private void loadProduct(PromotionEvent promotionEvent) {
        try {
            listProduct.clear();
            database.beginTransactionNonExclusive();

            // The format fills all four placeholders of the query string with "?" so the values go
            // in as bind arguments. The array binds DiscID and DiscSeqID twice, in that order, and
            // must match the placeholder order in the query.
            String query = String.format(getString(R.string.GetItem), "?", "?", "?", "?");
            Cursor cursor = database.rawQuery(query, new String[]{
                    String.valueOf(promotionEvent.getDiscID()),
                    String.valueOf(promotionEvent.getDiscSeqID()),
                    String.valueOf(promotionEvent.getDiscID()),
                    String.valueOf(promotionEvent.getDiscSeqID())});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                Product product = new Product();
                product.setName(cursor.getString(cursor.getColumnIndex("Name")));
                product.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                listProduct.add(product);
            }
            // This line is reached only when no exception was thrown. The finally block ends the
            // transaction either way.
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        // With two products coded A1 and B2 and named X and Y, content becomes "1 : A1 - X\n2 : B2
        // - Y". An empty list leaves the text empty.
        content = "";
        if (listProduct.size() > 0) {
            for (int i = 0; i < listProduct.size(); i++) {
                if (content.equalsIgnoreCase("")) {
                    content = (i + 1) + " : " + listProduct.get(i).getCode() + " - " + listProduct.get(i).getName();
                } else {
                    content = content + "\n" + (i + 1) + " : " + listProduct.get(i).getCode() + " - " + listProduct.get(i).getName();
                }
            }
        }
        txtProductApply.setText(content);
    }

    private void setData() {
        txtDescr.setText(promotionEvent.getDescr());
    }

    /**
     * Replaces list with the break rows from the GetBreakEvent query for this DiscID and
     * DiscSeqID, then binds a new adapter to show them.
     */
    private void loadPromotion(PromotionEvent promotionEvent) {
        try {
            list.clear();
            database.beginTransactionNonExclusive();

            String query= String.format(getString(R.string.GetBreakEvent), "?", "?");

            Cursor cursor = database.rawQuery(query, new String[]{
                    String.valueOf(promotionEvent.getDiscID()),
                    String.valueOf(promotionEvent.getDiscSeqID())});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                PromotionDetail promotionDetail = new PromotionDetail();
                promotionDetail.setDiscSeqID(cursor.getString(cursor.getColumnIndex("DiscSeqID")));
                promotionDetail.setDiscID(cursor.getString(cursor.getColumnIndex("DiscID")));
                promotionDetail.setLineRef(cursor.getString(cursor.getColumnIndex("LineRef")));
                promotionDetail.setDescr(cursor.getString(cursor.getColumnIndex("Descr")));
                // BreakAmt, BreakQty and DiscAmt are read as numbers. The other columns are kept
                // as strings.
                promotionDetail.setBreakAmt(cursor.getDouble(cursor.getColumnIndex("BreakAmt")));
                promotionDetail.setBreakQty(cursor.getInt(cursor.getColumnIndex("BreakQty")));
                promotionDetail.setDiscAmt(cursor.getDouble(cursor.getColumnIndex("DiscAmt")));
                // These two values are not in the cursor. They are copied from the event onto
                // every detail row, so the adapter has them for each tier.
                promotionDetail.setProAplForItem(promotionEvent.getProAplForItem());
                promotionDetail.setDiscFor(promotionEvent.getDiscFor());
                list.add(promotionDetail);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        // A new adapter is created on each call. It is given an empty selection callback, so
        // selecting a row here triggers nothing.
        adapter = new SalesEventDetailRecycleViewAdapter(getActivity(), list, new PromotionInterface() {
            @Override
            public void onPromotionSeleted(PromotionEvent promotion) {
            }
        });
        recycleviewSale.setAdapter(adapter);
    }

    /**
     * Hides six of the activity's menu actions while this screen is shown. Each id must exist in
     * the inflated menu, or findItem returns null and setVisible throws.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_add_customer);
        item.setVisible(false);
        MenuItem itemRedfresh = menu.findItem(R.id.action_refresh);
        itemRedfresh.setVisible(false);
        MenuItem itemSetting = menu.findItem(R.id.action_setting);
        itemSetting.setVisible(false);
        MenuItem edit = menu.findItem(R.id.action_edit);
        edit.setVisible(false);
        MenuItem delete = menu.findItem(R.id.action_delete);
        delete.setVisible(false);
        MenuItem synced = menu.findItem(R.id.action_synced);
        synced.setVisible(false);
    }

    /**
     * Must run before any loader. It creates both lists empty, opens the database by file name,
     * and sets up the RecyclerView with a vertical list layout.
     */
    private void initView(View view) {
        txtDescr = (TextView) view.findViewById(R.id.txt_descr);
        txtProductApply = (TextView) view.findViewById(R.id.txt_product_apply);
        list = new ArrayList<>();
        listProduct = new ArrayList<>();
        String DATABASE_NAME = "dmsapollo.db";
        database = Database.initDatabase(getActivity(), DATABASE_NAME);
        recycleviewSale = (RecyclerView) view.findViewById(R.id.recycleview_sale);
        recycleviewSale.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the RecyclerView take the height of its content.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recycleviewSale.setLayoutManager(linearLayoutManager);
        recycleviewSale.setItemAnimator(new DefaultItemAnimator());
        recycleviewSale.setHasFixedSize(true);
        // With nested scrolling disabled, the list does not take scroll gestures itself, and the
        // screen scrolls as a whole.
        recycleviewSale.setNestedScrollingEnabled(false);

    }
}
