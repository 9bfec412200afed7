/*
 * Shows the newest unsynced local order for one store and one consumer, then uploads it when the
 * user confirms. onCreate finds the order code, and onCreateView reads that order's product lines
 * and gift lines from the local SQLite database into lstProduct and lstProductGift and shows them
 * with their total. Confirming starts a chain of Volley requests, each started from the previous
 * one's success callback: the work-hour check, the order header, the order details, the gifts when
 * there are any, then either lead conversion or a purchase post through ConsumerPresenter. The
 * presenter reports back through the three onPostSFPurchase callbacks. Those callbacks either show
 * the success dialog and retry queued purchases, or store the purchase in the local Purchase and
 * PurchaseDetail tables for a later retry. flagTapConfirm, orderCode, both line lists and
 * progressDialog are shared across the whole chain.
 */
package com.evroro.apollomms.ux.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.GlobaDataHolder;
import com.evroro.apollomms.GlobaDataHolder1;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.JsonRequest;
import com.evroro.apollomms.api.JsonRequest1;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.CartItemDetail;
import com.evroro.apollomms.entities.Consumer;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.ProductGift;
import com.evroro.apollomms.entities.SFToken;
import com.evroro.apollomms.entities.SaveData;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.presenter.ConsumerPresenter;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.GiftRecycleviewAdapter;
import com.evroro.apollomms.ux.adapter.OrderRecycleviewAdapter;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for ConsumerPresenter. The presenter calls back into onPostSFPurchaseFail,
 * onPostSFPurchaseDetailSuccess and onPostSFPurchaseDetailFail once it has tried to post the
 * purchase for orderCode.
 */
public class Order1Fragment extends Fragment implements ConsumerPresenter.ViewConsummerOrder {

    /**
     * initView and setData dereference these widgets without null checks, so they must be assigned
     * before onCreateView calls initView.
     */
    public TextView tvName, tvProvince, tvPhone, tvTotal;
    public Button btnGift, btnConfirm;
    public RecyclerView rcvProduct, rcvGift;
    /**
     * Container for the gift list. initView hides it and shows it again only when the order has at
     * least one promotion line.
     */
    public View viewGift;


    /**
     * Set directly by newInstance. When the system recreates the fragment, these instance fields
     * are lost, and onCreate rebuilds them from the JSON stored in the arguments.
     */
    private Customer customer;
    private Consumer consumer;
    private OrderRecycleviewAdapter adapter;
    private GiftRecycleviewAdapter adapterGift;
    private ProgressDialog progressDialog;
    /**
     * Re-entry lock for the confirm chain. onBtnConfirmClick sets it to false. Every failure path
     * sets it back to true. The upload callbacks also read it to choose the sync mark: true means
     * the step failed and rows get 'F', false means the step succeeded and rows get 'T'.
     */
    private boolean flagTapConfirm = true;
    private User user;
    private SFToken sfToken;
    private SaveData saveData;
    /**
     * Newest order code for this store whose IsSyncPGMS is not 'T'. It is concatenated into every
     * local query and sent in every upload, so the whole screen works on this one order.
     */
    private String orderCode;
    /**
     * Non-promotion lines (IsPromotion = 'F') of orderCode. setData fills this list, and total(),
     * InsertToPurchaseLocal and the presenter calls read it.
     */
    List<CartItemDetail> lstProduct;
    /**
     * Promotion lines (IsPromotion = 'T') of orderCode, filled in initView. uploadOrderDetail
     * checks whether this list is empty to decide if uploadGift must run before the purchase step.
     */
    List<ProductGift> lstProductGift;

    /**
     * Built in onCreate with this fragment as its view, so its results come back through the
     * override methods at the end of the class.
     */
    private ConsumerPresenter consumerPresenter;

    private double lat = 0;
    private double lng = 0;
    private double accuracy = 0;

    public Order1Fragment() {
        // Required empty public constructor
    }

    /**
     * Stores both entities twice: as Gson JSON in the argument bundle, so they survive recreation,
     * and directly in the fields. With the fields already set, the fresh instance skips the
     * parsing in onCreate.
     */
    public static Order1Fragment newInstance(Customer customer, Consumer consumer) {
        Order1Fragment myFragment = new Order1Fragment();
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        args.putString("consumer", Utils.getGsonParser().toJson(consumer));
        myFragment.setArguments(args);
        myFragment.customer = customer;
        myFragment.consumer = consumer;
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null customer means newInstance has just set the fields. Only a fragment recreated
        // by the system reaches the branch that parses the saved JSON back into both entities.
        if (customer == null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
            consumer = Utils.getGsonParser().fromJson(getArguments().getString("consumer"), Consumer.class);
        }
        // Without this call the host would not call onPrepareOptionsMenu, and the toolbar actions
        // hidden there would stay visible on this screen.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        sfToken = SettingsMy.getSfToken();
        saveData = SettingsMy.getSaveData();
        // Created once here and reused by every request in the chain. Each failure path and each
        // final success step cancels it.
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        consumerPresenter = new ConsumerPresenter(this, getActivity());
        // MAX(Code) picks the newest matching order for the store. Rows with IsSyncPGMS 'T' are
        // skipped, and so are rows where it is NULL, because NULL <> 'T' is not true in SQL. If
        // nothing matches, MAX yields NULL and the stored code is null.
        orderCode = DatabaseUtils.stringForQuery(Database.initDatabase(getActivity(), "dmsapollo.db"), "SELECT MAX(Code) FROM PDA_Upload_Order WHERE CustCode = ? AND IsSyncPGMS <> 'T'", new String[]{customer.getCode()});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Before building the lists, the host activity's toolbar is switched to a titled screen
        // with a back control: the bottom bar and home icon are hidden, and the back layout calls
        // the activity's onBackPressed.
        View rootView = inflater.inflate(R.layout.fragment_order1, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Đặt Hàng");
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // initView runs before setData for two reasons. It gives both lists their layout managers
        // before setData attaches the product adapter. It also strips '%' from the consumer name,
        // so setData already displays the cleaned name.
        initView(rootView);
        setData(consumer);
        return rootView;
    }

    /**
     * Fills the consumer header, loads the non-promotion lines of orderCode into lstProduct, and
     * shows their summed total. If consumer is null, it returns before touching any view.
     */
    private void setData(Consumer consumer) {
        if (consumer == null) return;
        tvName.setText(consumer.getCustName());
        // A province stored as the literal text "null" (compared without regard to case) is shown
        // as an empty field.
        tvProvince.setText((consumer.getProvince().equalsIgnoreCase("null")) ? "" : consumer.getProvince());
        tvPhone.setText(consumer.getPhone());

        // IsPromotion = 'F' keeps gift lines out of the product list. initView loads those gift
        // lines into their own list with the 'T' variant of this query.
        String sSQL = "SELECT * FROM PDA_Upload_OrderDetail WHERE OrderCode ='" + orderCode + "' AND IsPromotion = 'F'";
        lstProduct = getOrderDetailLocal(sSQL);
        adapter = new OrderRecycleviewAdapter(getActivity(), lstProduct);
        rcvProduct.setAdapter(adapter);
        // The displayed total is the sum of the Total column over the loaded lines; see total().
        tvTotal.setText(Utils.formatCurrency2(total()));
    }

    /**
     * Maps every row of the given query to a CartItemDetail, matching columns by name. The read
     * runs inside a non-exclusive transaction that the finally block always ends. If anything
     * throws, the message is shown as a toast and the rows mapped so far are still returned.
     */
    private List<CartItemDetail> getOrderDetailLocal(String sSQL) {
        SQLiteDatabase db = null;
        db = Database.initDatabase(getActivity(), "dmsapollo.db");
        List<CartItemDetail> list = new ArrayList<>();
        try {
            db.beginTransactionNonExclusive();
            Cursor cursor = db.rawQuery(sSQL, null);
            // Walks the cursor by position from 0 to getCount() - 1, so each row is visited once
            // in query order.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                CartItemDetail orderDetail = new CartItemDetail();
                orderDetail.setCpnyCode(cursor.getString(cursor.getColumnIndex("CpnyCode")));
                orderDetail.setOrderCode(cursor.getString(cursor.getColumnIndex("OrderCode")));
                orderDetail.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                orderDetail.setSf_ID(cursor.getString(cursor.getColumnIndex("SF_ID")));
                orderDetail.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
                orderDetail.setProductType(cursor.getString(cursor.getColumnIndex("ProductType")));
                orderDetail.setName(cursor.getString(cursor.getColumnIndex("ProductName")));
                orderDetail.setParentProductCode(cursor.getString(cursor.getColumnIndex("ParentProductCode")));
                orderDetail.setQty(cursor.getString(cursor.getColumnIndex("Qty")));
                orderDetail.setQtyBox(cursor.getString(cursor.getColumnIndex("QtyCS")));
                orderDetail.setQtyOdd(cursor.getString(cursor.getColumnIndex("QtyEA")));
                orderDetail.setUnit(cursor.getString(cursor.getColumnIndex("Unit")));
                orderDetail.setUnitRate(cursor.getString(cursor.getColumnIndex("UnitRate")));
                orderDetail.setUnitMuldiv(cursor.getString(cursor.getColumnIndex("UnitMullDiv")));
                orderDetail.setPrice(cursor.getString(cursor.getColumnIndex("Price")));
                orderDetail.setPriceManual(cursor.getString(cursor.getColumnIndex("PriceManual")));
                // priceVAT is filled from the PriceManual column, the same value as priceManual.
                // InsertToPurchaseDetailLocal later writes getPriceVAT() as Sales_Price__c.
                orderDetail.setPriceVAT(cursor.getString(cursor.getColumnIndex("PriceManual")));
                // getDouble returns 0.0 for a NULL column, so missing amounts add nothing to
                // total() or to the purchase amount.
                orderDetail.setTxbAmt(cursor.getDouble(cursor.getColumnIndex("TxbAmt")));
                orderDetail.setTaxAmt(cursor.getDouble(cursor.getColumnIndex("TaxAmt")));
                orderDetail.setOrigAmt(cursor.getDouble(cursor.getColumnIndex("OrigAmt")));
                orderDetail.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
                orderDetail.setFreeItem(cursor.getString(cursor.getColumnIndex("FreeItem")));
                orderDetail.setTaxID(cursor.getString(cursor.getColumnIndex("TaxID")));
                orderDetail.setSiteCode(cursor.getString(cursor.getColumnIndex("SiteCode")));
                orderDetail.setWhseLoc(cursor.getString(cursor.getColumnIndex("WhseLoc")));
                orderDetail.setNote(cursor.getString(cursor.getColumnIndex("Note")));
                orderDetail.setGroupDiscPercent(cursor.getString(cursor.getColumnIndex("GroupDiscPercent")));
                orderDetail.setDocDiscPercent(cursor.getString(cursor.getColumnIndex("DocDiscPercent")));
                orderDetail.setGroupDiscManual(cursor.getString(cursor.getColumnIndex("GroupDiscManual")));
                orderDetail.setGroupDisc(cursor.getString(cursor.getColumnIndex("GroupDisc")));
                orderDetail.setDocDisc(cursor.getString(cursor.getColumnIndex("DocDisc")));
                orderDetail.setDocDiscSeqID(cursor.getString(cursor.getColumnIndex("DocDiscSeq")));
                orderDetail.setGroupDiscSeq(cursor.getString(cursor.getColumnIndex("GroupDiscSeq")));
                orderDetail.setDocDiscID(cursor.getString(cursor.getColumnIndex("DocDiscID")));
                orderDetail.setGroupDiscID(cursor.getString(cursor.getColumnIndex("GroupDiscID")));
                orderDetail.setLineDiscPercentManual(cursor.getString(cursor.getColumnIndex("LineDiscPercentManual")));
                orderDetail.setLineDiscManual(cursor.getString(cursor.getColumnIndex("LineDiscManual")));
                orderDetail.setLineDiscPercent(cursor.getString(cursor.getColumnIndex("LineDiscPercent")));
                orderDetail.setLineDisc(cursor.getString(cursor.getColumnIndex("LineDisc")));
                orderDetail.setDiscSeq(cursor.getString(cursor.getColumnIndex("DiscSeq")));
                orderDetail.setDiscID(cursor.getString(cursor.getColumnIndex("DiscID")));
                orderDetail.setBottleCode(cursor.getString(cursor.getColumnIndex("BottleCode")));
                orderDetail.setPalletCode(cursor.getString(cursor.getColumnIndex("PalletCode")));
                orderDetail.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                orderDetail.setIsPromotion(cursor.getString(cursor.getColumnIndex("IsPromotion")));
                orderDetail.setTotal(cursor.getDouble(cursor.getColumnIndex("Total")));
                list.add(orderDetail);
            }
            // setTransactionSuccessful is reached only if every row mapped without an exception.
            // Otherwise endTransaction rolls back, which changes nothing for a read-only query.
            db.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            db.endTransaction();
        }
        return list;
    }

    /**
     * Maps gift rows to ProductGift. The line's Code becomes LineRef, Qty is read as an int, and
     * the PriceManual column becomes the per-unit point value that uploadGift multiplies by Qty.
     * Errors are shown as a toast, and the rows gathered so far are returned.
     */
    private List<ProductGift> getOrderGiftLocal(String sSQL) {
        SQLiteDatabase db = null;
        db = Database.initDatabase(getActivity(), "dmsapollo.db");
        List<ProductGift> list = new ArrayList<>();
        try {
            db.beginTransactionNonExclusive();
            Cursor cursor = db.rawQuery(sSQL, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                ProductGift productGift = new ProductGift();
                productGift.setOrderCode(cursor.getString(cursor.getColumnIndex("OrderCode")));
                productGift.setLineRef(cursor.getString(cursor.getColumnIndex("Code")));
                productGift.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
                productGift.setProducyType(cursor.getString(cursor.getColumnIndex("ProductType")));
                productGift.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
                productGift.setQty(cursor.getInt(cursor.getColumnIndex("Qty")));
                productGift.setUnit(cursor.getString(cursor.getColumnIndex("Unit")));
                productGift.setPromotion(cursor.getDouble(cursor.getColumnIndex("PriceManual")));
                list.add(productGift);
            }
            db.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            db.endTransaction();
        }
        return list;
    }

    /**
     * Turns every selected Purchase row into a JSON object whose keys equal the column names, and
     * these objects are posted unchanged by uploadPurchaseSF. Every value is read as a string.
     * With org.json, putting a null value removes the key, so NULL columns are left out of the
     * object.
     */
    private JSONArray getPurchaseLocal(String sSQL) {
        SQLiteDatabase db = null;
        db = Database.initDatabase(getActivity(), "dmsapollo.db");
        JSONArray array = new JSONArray();
        try {
            db.beginTransactionNonExclusive();
            Cursor cursor = db.rawQuery(sSQL, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject object = new JSONObject();
                object.put("Name", cursor.getString(cursor.getColumnIndex("Name")));
                object.put("Ecom_ID__c", cursor.getString(cursor.getColumnIndex("Ecom_ID__c")));
                object.put("Customer_Name__c", cursor.getString(cursor.getColumnIndex("Customer_Name__c")));
                object.put("Offline_Shop__c", cursor.getString(cursor.getColumnIndex("Offline_Shop__c")));
                object.put("Delivery_Date__c", cursor.getString(cursor.getColumnIndex("Delivery_Date__c")));
                object.put("Close_Date__c", cursor.getString(cursor.getColumnIndex("Close_Date__c")));
                object.put("Type_of_purchase_date__c", cursor.getString(cursor.getColumnIndex("Type_of_purchase_date__c")));
                object.put("Amount__c", cursor.getString(cursor.getColumnIndex("Amount__c")));
                object.put("Total_Price__c", cursor.getString(cursor.getColumnIndex("Total_Price__c")));
                object.put("CurrencyIsoCode", cursor.getString(cursor.getColumnIndex("CurrencyIsoCode")));
                object.put("Status__c", cursor.getString(cursor.getColumnIndex("Status__c")));
                object.put("Billing_Address__c", cursor.getString(cursor.getColumnIndex("Billing_Address__c")));
                object.put("Billing_Country__c", cursor.getString(cursor.getColumnIndex("Billing_Country__c")));
                object.put("Billing_Province__c", cursor.getString(cursor.getColumnIndex("Billing_Province__c")));
                object.put("Billing_District__c", cursor.getString(cursor.getColumnIndex("Billing_District__c")));
                object.put("Billing_Ward__c", cursor.getString(cursor.getColumnIndex("Billing_Ward__c")));
                object.put("Billing_Street__c", cursor.getString(cursor.getColumnIndex("Billing_Street__c")));
                object.put("Shipping_Address__c", cursor.getString(cursor.getColumnIndex("Shipping_Address__c")));
                object.put("Shipping_Country__c", cursor.getString(cursor.getColumnIndex("Shipping_Country__c")));
                object.put("Shipping_Province__c", cursor.getString(cursor.getColumnIndex("Shipping_Province__c")));
                object.put("Shipping_District__c", cursor.getString(cursor.getColumnIndex("Shipping_District__c")));
                object.put("Shipping_Ward__c", cursor.getString(cursor.getColumnIndex("Shipping_Ward__c")));
                object.put("Shipping_Street__c", cursor.getString(cursor.getColumnIndex("Shipping_Street__c")));
                object.put("Store_ID__c", cursor.getString(cursor.getColumnIndex("Store_ID__c")));
                object.put("Store_Name__c", cursor.getString(cursor.getColumnIndex("Store_Name__c")));
                object.put("Employee_Id__c", cursor.getString(cursor.getColumnIndex("Employee_Id__c")));
                object.put("Employee_Name__c", cursor.getString(cursor.getColumnIndex("Employee_Name__c")));
                object.put("Employee_Province__c", cursor.getString(cursor.getColumnIndex("Employee_Province__c")));
                object.put("Employee_Type__c", cursor.getString(cursor.getColumnIndex("Employee_Type__c")));
                object.put("Working_Type__c", cursor.getString(cursor.getColumnIndex("Working_Type__c")));


                array.put(object);
            }
            db.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            db.endTransaction();
        }
        return array;
    }

    /**
     * Writes one Purchase row for orderCode with IsSyncSF 'F'. onPostSFPurchaseDetailSuccess
     * selects rows on that flag, so this row is posted again later.
     */
    private void InsertToPurchaseLocal(){
        SQLiteDatabase db = null;
        double AmountTmp = 0;
        // The amount sums OrigAmt over lines whose isMatch() is false. Example: lines with OrigAmt
        // 100000 and 50000, where the second matches, give 100000 for both Amount__c and
        // Total_Price__c.
        for (CartItemDetail ord : lstProduct) {
            if (!ord.isMatch()) {
                AmountTmp += ord.getOrigAmt();
            }
        }

        db = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            db.beginTransactionNonExclusive();
            ContentValues initialValues = new ContentValues();
            initialValues.put("Name", orderCode);
            initialValues.put("Ecom_ID__c", orderCode);
            initialValues.put("Customer_Name__c", consumer.getCode());
            initialValues.put("Offline_Shop__c", customer.getSf_ID());
            initialValues.put("Delivery_Date__c", Utils.getCurrentDay());
            initialValues.put("Close_Date__c", Utils.getCurrentDay());
            initialValues.put("Type_of_purchase_date__c", "");
            initialValues.put("Amount__c", AmountTmp);
            initialValues.put("Total_Price__c", AmountTmp);
            initialValues.put("CurrencyIsoCode", "VND");
            initialValues.put("Status__c", "Đã hoàn thành");
            // The full address joins street, village, ward, district and province with commas.
            // String concatenation writes a null part as the text null here, whereas the separate
            // Province, District and Ward columns below use an empty string instead.
            initialValues.put("Billing_Address__c", consumer.getStreet() + ", "+ consumer.getVillage() + ", "+ consumer.getWard()+ ", "+ consumer.getDistrict()+ ", "+ consumer.getProvince());

            initialValues.put("Billing_Country__c", "VIETNAM");
            initialValues.put("Billing_Province__c", (consumer.getProvince() == null) ? "" : consumer.getProvince());
            initialValues.put("Billing_District__c", (consumer.getDistrict() == null) ? "" : consumer.getDistrict());
            initialValues.put("Billing_Ward__c", (consumer.getWard() == null) ? "" : consumer.getWard());
            initialValues.put("Billing_Street__c", consumer.getStreet() + ", " + consumer.getVillage());


            initialValues.put("Shipping_Address__c", consumer.getStreet() + ", "+ consumer.getVillage() + ", "+ consumer.getWard()+ ", "+ consumer.getDistrict()+ ", "+ consumer.getProvince());

            initialValues.put("Shipping_Country__c", "VIETNAM");
            initialValues.put("Shipping_Province__c", (consumer.getProvince() == null) ? "" : consumer.getProvince());
            initialValues.put("Shipping_District__c", (consumer.getDistrict() == null) ? "" : consumer.getDistrict());
            initialValues.put("Shipping_Ward__c", (consumer.getWard() == null) ? "" : consumer.getWard());
            initialValues.put("Shipping_Street__c", consumer.getStreet() + ", " + consumer.getVillage());


            initialValues.put("Store_ID__c", customer.getCode());
            initialValues.put("Store_Name__c", customer.getCustName());
            initialValues.put("Employee_Id__c", user.getUserCode());
            initialValues.put("Employee_Name__c", user.getName());
            initialValues.put("Employee_Province__c", (user.getCityCode() == null) ? "" : user.getCityCode());
            initialValues.put("Employee_Type__c", user.getType_account());
            initialValues.put("Working_Type__c", user.getUserType());
            // 'F' marks the row as not yet posted; uploadPurchaseSF's success path sets it to 'T'.
            initialValues.put("IsSyncSF", "F");
            db.insert("Purchase", null, initialValues);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            db.endTransaction();
            // Runs from the finally block, so detail rows are stored even if the Purchase insert
            // failed. The empty OfflineOrder_Id means no remote purchase id exists yet.
            InsertToPurchaseDetailLocal(orderCode, "");

        }
    }

    /**
     * Writes one PurchaseDetail row for each line of the first shopping list held in
     * GlobaDataHolder1, not for lstProduct. All rows are inserted in one transaction and are
     * rolled back together if any insert throws. An empty shopping list makes get(0) throw, which
     * ends in the toast below.
     */
    private void InsertToPurchaseDetailLocal(String OrderCode, String OfflineOrder_Id) {
        SQLiteDatabase db = null;
        db = Database.initDatabase(getActivity(), "dmsapollo.db");

        try {
            db.beginTransactionNonExclusive();
            List<CartItemDetail> lstTmp = GlobaDataHolder1.getGlobaDataHolder().getShoppingList().get(0).getList();
            for (int i = 0; i < lstTmp.size(); i++) {
                CartItemDetail ord = lstTmp.get(i);
                ContentValues initialValues = new ContentValues();
                initialValues.put("OrderCode", OrderCode);
                // Holds the remote purchase id when onPostSFPurchaseDetailFail passes one, and an
                // empty value when InsertToPurchaseLocal calls this method.
                initialValues.put("Purchase__c", OfflineOrder_Id);
                initialValues.put("Date__c", Utils.getCurrentDay());
                initialValues.put("CurrencyIsoCode", "VND");
                initialValues.put("Product__c", ord.getSf_ID());
                initialValues.put("Sales_Price__c", ord.getPriceVAT());
                initialValues.put("Quantity__c", ord.getQty());
                initialValues.put("Subtotal__c", ord.getAmount());
                initialValues.put("Total_Price__c", ord.getAmount());

                initialValues.put("type", "Purchase_Detail__c");
                initialValues.put("IsSyncSF", "F");
                // Joins user code, day, time and the loop index i. The index keeps each reference
                // distinct within one call, even when all rows share the same time text.
                initialValues.put("referenceId", user.getUserCode() + "_" + Utils.getDay3() + "_" + Utils.getCurrentTime1() + "_" + i);
                db.insert("PurchaseDetail", null, initialValues);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sums the Total column of the product lines; for example, lines with Total 120000 and 30000
     * return 150000. Callers must ensure lstProduct has been loaded by setData first.
     */
    private double total() {
        double total = 0;
        for (CartItemDetail o : lstProduct) {
            total += o.getTotal();
        }
        return total;
    }

    private void initView(View view) {
        try {
            ButterKnife.bind(this, view);
            // Both lists get their own vertical LinearLayoutManager. A layout manager instance can
            // be attached to only one RecyclerView, so they cannot share one.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            rcvProduct.setLayoutManager(layoutManager);
            rcvProduct.setItemAnimator(new DefaultItemAnimator());
            rcvProduct.setHasFixedSize(true);
            // With nested scrolling off, the list does not scroll by itself, and the enclosing
            // scroll container moves it together with the rest of the screen.
            rcvProduct.setNestedScrollingEnabled(false);

            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            layoutManager1.setAutoMeasureEnabled(true);
            rcvGift.setLayoutManager(layoutManager1);
            rcvGift.setItemAnimator(new DefaultItemAnimator());
            rcvGift.setHasFixedSize(true);
            rcvGift.setNestedScrollingEnabled(false);


            // Removes every '%' from the consumer name and trims it; for example "Lan %" becomes
            // "Lan". setData runs after this, so the header shows the cleaned name.
            if (consumer.getCustName().contains("%")) {
                consumer.setCustName(consumer.getCustName().replace("%", "").trim());
            }

            btnGift.setVisibility(View.VISIBLE);
            // The gift button is shown by default and hidden only for accounts whose type equals
            // "PGCD", compared without regard to case.
            if (user.getType_account().equalsIgnoreCase("PGCD")) {
                btnGift.setVisibility(View.GONE);
            }
            viewGift.setVisibility(View.GONE);
            // Gift lines are the same order's rows with IsPromotion = 'T'. The section stays
            // hidden and no gift adapter is set when none exist.
            String sSQL = "SELECT * FROM PDA_Upload_OrderDetail WHERE OrderCode ='" + orderCode + "' AND IsPromotion = 'T'";
            lstProductGift = getOrderGiftLocal(sSQL);
            if (!lstProductGift.isEmpty()) {
                viewGift.setVisibility(View.VISIBLE);
                adapterGift = new GiftRecycleviewAdapter(getActivity(), lstProductGift);
                rcvGift.setAdapter(adapterGift);
            }
        } catch (Exception ex) {
            // Any failure during setup is shown as a toast and logged with the store code, the tag
            // Order1_initView and the consumer's phone.
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
            SettingsMy.insertLog(getContext(), customer.getCode(), "Order1_initView", ex.toString(), Utils.getCurrentTime(), consumer.getPhone());
        }
    }

    /**
     * Hides the host toolbar actions that do not apply while an order is being confirmed. The host
     * only calls this because onCreate called setHasOptionsMenu(true).
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    /**
     * Passes the current store and consumer to the host activity, which handles choosing gifts for
     * this order.
     */
    void onBtnChooseGiftClick() {
        ((MainActivity) getActivity()).onChooseGiftSelected(customer, consumer);
    }

    /**
     * First step of the confirm chain. It sends a GET to CHECK_WORK_OUR with the current hour. A
     * non-zero "results" continues to uploadOrder. A zero, a missing key (the JSONException leaves
     * results at 0) or a network error cancels the dialog and unlocks confirm, with no message
     * shown.
     */
    public void checkWorkHour() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // With no active user no request is sent, so neither callback runs.
        if (user != null) {
            String currentHour = Utils.getCurrentHour();
            String url = String.format(EndPoints.CHECK_WORK_OUR, currentHour);
            JsonRequest jsonRequest = new JsonRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            int results = 0;
                            try {
                                results = response.getInt("results");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (results != 0) {
                                uploadOrder();
                            } else {
                                progressDialog.cancel();
                                flagTapConfirm = true;
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }
                            flagTapConfirm = true;
                        }
                    }, getFragmentManager(), user.getAccessToken());
            jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            jsonRequest.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(jsonRequest, "main_activity_requests");
        }
    }

    /**
     * Only one chain can be in flight: a second tap finds the flag false and does nothing until
     * some failure path sets it back to true.
     */
    void onBtnConfirmClick() {
        if (flagTapConfirm) {
            flagTapConfirm = false;
            checkWorkHour();
        }
    }

    /**
     * Second step of the chain: posts the order header. A "Success" of "False" (any case) shows
     * the server's MessageCode and unlocks confirm. Any other value continues to
     * uploadOrderDetail.
     */
    private void uploadOrder() {
        JSONObject params = new JSONObject();
        try {
            params.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            params.put("UserCode", user.getUserCode());

            // Sends this order while its IsSyncPGMS is 'N', together with every row still marked
            // 'F', so headers from earlier failed uploads go out again with this one.
            params.put("ListOrder", SettingsMy.getOrderJSONObjectLocal(getContext(), "SELECT * FROM PDA_Upload_Order WHERE (Code = '" + orderCode + "' AND IsSyncPGMS = 'N') OR IsSyncPGMS = 'F'"));
        } catch (JSONException e) {
            // If the body cannot be built, a toast is shown and confirm is unlocked before any
            // request is sent.
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            flagTapConfirm = true;
            return;
        }
        String url = String.format(EndPoints.UPLOAD_ORDER);
        JsonRequest jsonObjectRequest = new JsonRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("Success");
                            if (success.equalsIgnoreCase("False")) {
                                if (progressDialog != null) {
                                    progressDialog.cancel();
                                }
                                String messageCode = response.getString("MessageCode");
                                MsgUtils.showToast(getActivity(), 1, messageCode, MsgUtils.ToastLength.LONG);
                                flagTapConfirm = true;
                            } else {
                                uploadOrderDetail();
                            }
                        } catch (JSONException e) {
                            flagTapConfirm = true;
                            e.printStackTrace();
                        }
                        // Runs after either branch. flagTapConfirm still false means the header
                        // succeeded and the next step has started, so the header rows are marked
                        // 'T'. Otherwise they are marked 'F' and will be included in the next
                        // upload.
                        SettingsMy.updateSyncStatusTable(getContext(), "PDA_Upload_Order", "IsSyncPGMS", "", flagTapConfirm ? "F" : "T");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError errorx) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        flagTapConfirm = true;
                        MsgUtils.logAndShowErrorMessage(getActivity(), errorx);
                        // A network failure marks the header rows 'F', so the query in this method
                        // picks them up on the next confirm.
                        SettingsMy.updateSyncStatusTable(getContext(), "PDA_Upload_Order", "IsSyncPGMS", "", "F");
                    }
                }, getFragmentManager(), user.getAccessToken());

        jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonObjectRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
    }

    /**
     * Upload Order Detail
     */
    private void uploadOrderDetail() {
        // Third step: posts the non-promotion detail lines. The body follows the same pattern as
        // the header upload, with ListOrderDetail in place of ListOrder.
        JSONObject params = new JSONObject();
        try {
            params.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            params.put("UserCode", user.getUserCode());

            // Selects non-promotion lines of this order still marked 'N', plus every non-promotion
            // line left at 'F' by an earlier failure.
            params.put("ListOrderDetail", SettingsMy.getOrderDetailJSONObjectLocal(getContext(), "SELECT * FROM PDA_Upload_OrderDetail WHERE IsPromotion = 'F' AND ((OrderCode = '" + orderCode + "' AND IsSyncPGMS = 'N') OR IsSyncPGMS = 'F')"));
        } catch (JSONException e) {
            flagTapConfirm = true;
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String url = String.format(EndPoints.UPLOAD_ORDER_DETAIL);
        JsonRequest jsonObjectRequest = new JsonRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("Success");
                            if (success.equalsIgnoreCase("False")) {
                                if (progressDialog != null) {
                                    progressDialog.cancel();
                                }
                                String messageCode = response.getString("MessageCode");
                                MsgUtils.showToast(getActivity(), 1, messageCode, MsgUtils.ToastLength.LONG);
                                flagTapConfirm = true;
                            } else {
                                // With no gift lines, the chain branches on the consumer type,
                                // compared without regard to case. "lead" converts the lead first,
                                // "acc" posts the purchase through the presenter, and any other
                                // type finishes here with the success dialog.
                                if (lstProductGift.size() == 0) {
                                    if (consumer.getType().equalsIgnoreCase("lead")) {
                                        postConvertLead(orderCode);
                                    } else if (consumer.getType().equalsIgnoreCase("acc")) {
                                        consumerPresenter.receivedPostSfPurchase(sfToken, consumer, customer, orderCode, lstProduct);
                                    } else {
                                        progressDialog.cancel();
                                        // Only the warnDialog callback does anything. When the
                                        // user dismisses the success message, it clears the saved
                                        // "phone_last" value and both global gift and shopping
                                        // lists, then sends the activity to on8StepsSelected for
                                        // this store.
                                        WarnDialog.newInstance("Thông báo", "Đặt hàng thành công", new PopupInterface() {
                                            @Override
                                            public void successDialog() {

                                            }

                                            @Override
                                            public void yesOption() {

                                            }

                                            @Override
                                            public void noOption() {

                                            }

                                            @Override
                                            public void warnDialog() {
                                                SettingsMy.setDataSave("phone_last", "");
                                                GlobaDataHolder.getGlobaDataHolder().getProductGiftList().clear();
                                                GlobaDataHolder1.getGlobaDataHolder().getShoppingList().clear();
                                                ((MainActivity) getActivity()).on8StepsSelected(customer);
                                            }
                                        }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                                    }
                                } else {
                                    // Gift lines exist, so they are uploaded first. uploadGift's
                                    // success handler then performs the same consumer-type
                                    // branching as above.
                                    uploadGift(orderCode);
                                }
                            }
                        } catch (JSONException e) {
                            flagTapConfirm = true;
                            e.printStackTrace();
                        }
                        // Marks only non-promotion detail rows ('T' on success, 'F' on failure),
                        // so gift rows keep their own status until uploadGift sets it.
                        SettingsMy.updateSyncStatusTable(getContext(), "PDA_Upload_OrderDetail", "IsSyncPGMS", "IsPromotion = 'F'", flagTapConfirm ? "F" : "T");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError errorx) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        MsgUtils.logAndShowErrorMessage(getActivity(), errorx);
                        flagTapConfirm = true;
                        SettingsMy.updateSyncStatusTable(getContext(), "PDA_Upload_OrderDetail", "IsSyncPGMS", "IsPromotion = 'F'", "F");
                    }
                }, getFragmentManager(), user.getAccessToken());

        jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonObjectRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
    }


    /**
     * Fourth step, reached only when the order has gift lines. It posts the gifts with the store
     * and company codes, then continues with the same consumer-type branching that
     * uploadOrderDetail uses.
     */
    private void uploadGift(String orderCode) {
        JSONObject params = new JSONObject();
        try {
            params.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            params.put("UserCode", user.getUserCode());

            params.put("OrderCode", orderCode);
            params.put("CustCode", customer.getCode());
            params.put("CpnyCode", customer.getCpnyCode());

            JSONArray array = new JSONArray();
            // Each item's TotalPoint is Qty times the per-unit points taken from PriceManual; for
            // example Qty 3 at 50.0 points gives 150.0.
            for (int i = 0; i < lstProductGift.size(); i++) {
                ProductGift productGift = lstProductGift.get(i);
                JSONObject item = new JSONObject();
                item.put("LineRef", productGift.getLineRef());
                item.put("GiftCode", productGift.getProductCode());
                item.put("GiftPoint", productGift.getPromotion());
                item.put("Qty", productGift.getQty());
                item.put("TotalPoint", productGift.getQty() * productGift.getPromotion());
                array.put(item);
            }
            params.put("ListGift", array);


        } catch (JSONException e) {
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            flagTapConfirm = true;
            return;
        }
        // String.format with no arguments returns the endpoint text unchanged unless it contains
        // format specifiers.
        String url = String.format(EndPoints.POST_OM_ORDER_GIFT);
        JsonRequest jsonObjectRequest = new JsonRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("Success");
                            if (success.equalsIgnoreCase("False")) {
                                if (progressDialog != null) {
                                    progressDialog.cancel();
                                }
                                String messageCode = response.getString("MessageCode");
                                MsgUtils.showToast(getActivity(), 1, messageCode, MsgUtils.ToastLength.LONG);
                                flagTapConfirm = true;
                            } else {
                                if (consumer.getType().equalsIgnoreCase("lead")) {
                                    postConvertLead(orderCode);
                                } else if (consumer.getType().equalsIgnoreCase("acc")) {
                                    consumerPresenter.receivedPostSfPurchase(sfToken, consumer, customer, orderCode, lstProduct);
                                } else {
                                    progressDialog.cancel();
                                    WarnDialog.newInstance("Thông báo", "Đặt hàng thành công", new PopupInterface() {
                                        @Override
                                        public void successDialog() {

                                        }

                                        @Override
                                        public void yesOption() {

                                        }

                                        @Override
                                        public void noOption() {

                                        }

                                        @Override
                                        public void warnDialog() {
                                            SettingsMy.setDataSave("phone_last", "");
                                            GlobaDataHolder.getGlobaDataHolder().getProductGiftList().clear();
                                            GlobaDataHolder1.getGlobaDataHolder().getShoppingList().clear();
                                            ((MainActivity) getActivity()).on8StepsSelected(customer);
                                        }
                                    }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            flagTapConfirm = true;
                        }
                        // Marks the promotion rows ('T' on success, 'F' on failure), mirroring the
                        // IsPromotion = 'F' update in uploadOrderDetail.
                        SettingsMy.updateSyncStatusTable(getContext(), "PDA_Upload_OrderDetail", "IsSyncPGMS", "IsPromotion = 'T'", flagTapConfirm ? "F" : "T");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError errorx) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        MsgUtils.logAndShowErrorMessage(getActivity(), errorx);
                        flagTapConfirm = true;
                        SettingsMy.updateSyncStatusTable(getContext(), "PDA_Upload_OrderDetail", "IsSyncPGMS", "IsPromotion = 'T'", "F");
                    }
                }, getFragmentManager(), user.getAccessToken());

        jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonObjectRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
    }

    /**
     * Retries queued Purchase objects: each array element is posted as its own request, using
     * sfToken's access token. Each success posts that purchase's detail rows. Failures are
     * ignored, so their rows keep IsSyncSF 'F' and are selected again the next time
     * onPostSFPurchaseDetailSuccess runs.
     */
    private void uploadPurchaseSF(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                String url = EndPoints.API_URL + "services/data/v46.0/sobjects/Purchase__c";
                // jo is a new local in each iteration, so each listener keeps the object it was
                // created for and passes that object's Name on.
                JsonRequest1 jsonObjectRequest = new JsonRequest1(Request.Method.POST, url, jo,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Continues only when the response has a non-empty "success"
                                    // value. A missing key makes getString throw, and the
                                    // exception is only printed.
                                    if (!TextUtils.isEmpty((response.getString("success")))) {
                                        String OfflineOrderId = response.getString("id");
                                        // The returned "id" becomes the parent link for the detail
                                        // rows, which are looked up by this object's Name, the
                                        // local order code stored by InsertToPurchaseLocal.
                                        uploadPurchaseDetailSF(OfflineOrderId, jo.getString("Name"));
                                        SettingsMy.updateSyncStatusTable(getContext(), "Purchase", "IsSyncSF", "Name = '" + orderCode + "'", "T");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError errorx) {
                            }
                        }, getFragmentManager(), sfToken.getAccessToken());
                jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjectRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends every stored PurchaseDetail row for the given order code in one composite tree
     * request. Each record's Purchase__c is set to the id just returned, whatever the row stored.
     */
    private void uploadPurchaseDetailSF(String OfflineOrderId, String Name) {
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        JSONObject object = new JSONObject();

        try {
            String sSQL = "SELECT * FROM PurchaseDetail WHERE OrderCode = '" + Name + "'";
            db.beginTransactionNonExclusive();
            Cursor cursor = db.rawQuery(sSQL, null);
            JSONArray array = new JSONArray();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject object1 = new JSONObject();
                // Each record carries an attributes object with its type and its referenceId.
                // Those two values come from the columns that InsertToPurchaseDetailLocal filled.
                JSONObject object2 = new JSONObject();
                object1.put("Purchase__c", OfflineOrderId);
                object1.put("Date__c", cursor.getString(cursor.getColumnIndex("Date__c")));
                object1.put("CurrencyIsoCode", cursor.getString(cursor.getColumnIndex("CurrencyIsoCode")));
                object1.put("Product__c", cursor.getString(cursor.getColumnIndex("Product__c")));
                object1.put("Sales_Price__c", cursor.getString(cursor.getColumnIndex("Sales_Price__c")));
                object1.put("Quantity__c", cursor.getString(cursor.getColumnIndex("Quantity__c")));
                object1.put("Subtotal__c", cursor.getString(cursor.getColumnIndex("Subtotal__c")));
                object1.put("Total_Price__c", cursor.getString(cursor.getColumnIndex("Total_Price__c")));
                object2.put("type", cursor.getString(cursor.getColumnIndex("type")));
                object2.put("referenceId", cursor.getString(cursor.getColumnIndex("referenceId")));
                object1.put("attributes", object2);

                array.put(object1);
            }
            object.put("records", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = EndPoints.API_URL + "services/data/v46.0/composite/tree/Purchase_Detail__c";
        JsonRequest1 jsonObjectRequest = new JsonRequest1(Request.Method.POST, url, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Detail rows are marked as sent only when the response reports no
                            // errors. On any other outcome they stay 'F'.
                            if (!response.getBoolean("hasErrors")) {
                                SettingsMy.updateSyncStatusTable(getContext(), "PurchaseDetail", "IsSyncSF", "OrderCode = '" + orderCode + "'", "T");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError errorx) {

                    }
                }, getFragmentManager(), sfToken.getAccessToken());
        jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonObjectRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
    }

    ////////// API Convert Lead //////////////
    public void postConvertLead(String orderCode) {
        // The request body holds only the lead's id, taken from the consumer's code.
        JSONObject parram = new JSONObject();
        try {
            parram.put("LeadId", consumer.getCode());
            Log.d("kquaaa", parram.toString());
        } catch (JSONException e) {
            flagTapConfirm = true;
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String url = EndPoints.API_URL + "services/apexrest/ConvertLead";
        JsonRequest1 jsonObjectRequest = new JsonRequest1(Request.Method.POST, url, parram,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A non-empty ContactId means the lead was converted. The consumer now
                            // takes the returned AccountId as its code and the type "acc", so the
                            // purchase is posted for the account, and a later confirm for this
                            // consumer takes the "acc" branch directly.
                            if (!TextUtils.isEmpty(response.getString("ContactId"))) {
                                    consumer.setCode(response.getString("AccountId"));
                                    consumer.setType("acc");
                                    consumerPresenter.receivedPostSfPurchase(sfToken, consumer, customer, orderCode, lstProduct);
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.cancel();
                                }
                                // Conversion refused: the server's Message is shown in a dialog
                                // whose callbacks do nothing. Confirm is unlocked, and the request
                                // and response are sent to the remote log under the tag
                                // postConvertLead.
                                WarnDialog.newInstance("Thông báo", response.getString("Message"), new PopupInterface() {
                                    @Override
                                    public void successDialog() {

                                    }

                                    @Override
                                    public void yesOption() {

                                    }

                                    @Override
                                    public void noOption() {

                                    }

                                    @Override
                                    public void warnDialog() {

                                    }
                                }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                                flagTapConfirm = true;
                                SettingsMy.postLog(user, getActivity(), customer, "Request:" + parram.toString() + "\r\nResponse:" + response.toString(), "postConvertLead");
                            }

                        } catch (JSONException e) {
                            // A missing field in the response is handled like a refusal. The
                            // exception message is shown, confirm is unlocked, and the exception
                            // text is logged in place of a response.
                            WarnDialog.newInstance("Thông báo", e.getMessage(), new PopupInterface() {
                                @Override
                                public void successDialog() {

                                }

                                @Override
                                public void yesOption() {

                                }

                                @Override
                                public void noOption() {

                                }

                                @Override
                                public void warnDialog() {

                                }
                            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                            flagTapConfirm = true;
                            SettingsMy.postLog(user, getActivity(), customer, "Request:" + parram.toString() + "\r\nResponse:" + e.toString(), "postConvertLead");


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError errorx) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        WarnDialog.newInstance("Thông báo", errorx.getMessage(), new PopupInterface() {
                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void yesOption() {

                            }

                            @Override
                            public void noOption() {

                            }

                            @Override
                            public void warnDialog() {

                            }
                        }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                        flagTapConfirm = true;
                        // The Volley error is wrapped in a JSON object so it can be appended to
                        // the log text after the request body. If wrapping fails, the object stays
                        // empty.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("Error", errorx);
                        } catch (JSONException e) {
                        }
                        SettingsMy.postLog(user, getActivity(), customer, "Request:" + parram.toString() + "\r\nResponse:" + object.toString(), "postConvertLead");

                    }
                }, getFragmentManager(), sfToken.getAccessToken());

        jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonObjectRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
    }

    /**
     * The presenter could not post the purchase. After the error toast and the unlock, the
     * purchase and its detail lines are stored locally with IsSyncSF 'F', so
     * onPostSFPurchaseDetailSuccess retries them after a later successful order.
     */
    @Override
    public void onPostSFPurchaseFail(String err) {
        progressDialog.cancel();
        MsgUtils.showToast(getActivity(), 1, err, MsgUtils.ToastLength.SHORT);
        flagTapConfirm = true;
        InsertToPurchaseLocal();
    }

    @Override
    public void onPostSFPurchaseDetailSuccess() {
        // After a successful post, any purchases queued by earlier failures are sent in the
        // background. The success dialog below does not wait for those requests.
        String sSQL = "SELECT * FROM Purchase WHERE IsSyncSF = 'F'";
        JSONArray array = getPurchaseLocal(sSQL);
        if(array.length()!=0){
            uploadPurchaseSF(array);
        }

        progressDialog.cancel();
        // Dismissing this dialog resets the order state held in GlobaDataHolder and
        // GlobaDataHolder1 and moves the activity to on8StepsSelected for the store, just like the
        // success dialogs in the upload methods.
        WarnDialog warnDialog = WarnDialog.newInstance("Thông báo", "Đặt hàng thành công", new PopupInterface() {
            @Override
            public void successDialog() {

            }

            @Override
            public void yesOption() {

            }

            @Override
            public void noOption() {

            }

            @Override
            public void warnDialog() {
                SettingsMy.setDataSave("phone_last", "");
                GlobaDataHolder.getGlobaDataHolder().getProductGiftList().clear();
                GlobaDataHolder1.getGlobaDataHolder().getShoppingList().clear();
                ((MainActivity) getActivity()).on8StepsSelected(customer);
            }
        });
        // If showing the dialog throws, the message is shown as a toast and logged under the tag
        // Order1_onPostSFPurchaseDetailSuccess, and the order state is not reset.
        try {
            warnDialog.show(getFragmentManager(), WarnDialog.class.getSimpleName());
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
            SettingsMy.insertLog(getContext(), customer.getCode(), "Order1_onPostSFPurchaseDetailSuccess", ex.toString(), Utils.getCurrentTime(), "");

        }
    }

    /**
     * The error text is split at its first underscore. Text before it, without the character just
     * before the underscore, is shown as a toast, and text after it becomes the purchase id. For
     * example, "Timeout _X1" shows "Timeout" and passes "X1".
     */
    @Override
    public void onPostSFPurchaseDetailFail(String err) {
        progressDialog.cancel();
        int separatorIndex = err.indexOf("_");
        MsgUtils.showToast(getActivity(), 1, err.substring(0, separatorIndex - 1), MsgUtils.ToastLength.SHORT);
        flagTapConfirm = true;
        // Only detail rows are stored here, unlike onPostSFPurchaseFail, which stores the header
        // as well. Each detail row is linked to the id taken from the error text.
        InsertToPurchaseDetailLocal(orderCode, err.substring(separatorIndex + 1));
    }
}
