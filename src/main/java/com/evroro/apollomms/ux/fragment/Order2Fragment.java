/*
 * Lets a salesman build an order for one customer and save it on the device. It loads product
 * groups and products from the server into a spinner and a list, and turns quantity dialogs into
 * cart lines in the shared shopping list. Before saving, it checks the phone number through a
 * chain of presenter callbacks: consumer lookup, then account lookup, then lead lookup. The flags
 * set by the button that started the chain (Save, Cancel or Check) decide how it ends: the order
 * header and lines are written into the local SQLite tables, a case is posted and the screen goes
 * back, or only a result dialog is shown. The cart lives in GlobaDataHolder1 and is shared with
 * other screens, and the save path reads only its first CartItem. The database handle opened in
 * initView is used by the tax, warehouse and insert helpers, so they depend on onCreateView having
 * run.
 */
package com.evroro.apollomms.ux.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.GlobaDataHolder1;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.GsonRequest;
import com.evroro.apollomms.api.JsonRequest;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.CartItemDetail;
import com.evroro.apollomms.entities.Consumer;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.DiscSeq_DiscCpny;
import com.evroro.apollomms.entities.Product;
import com.evroro.apollomms.entities.ProductGroup;
import com.evroro.apollomms.entities.ProductGroupResponse;
import com.evroro.apollomms.entities.ProductsResponse;
import com.evroro.apollomms.entities.SFToken;
import com.evroro.apollomms.entities.SaveData;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.CheckQtyInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.interfaces.ProductInterface;
import com.evroro.apollomms.presenter.ConsumerPresenter;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.Order2RecycleviewAdapter;
import com.evroro.apollomms.ux.dialog.OrderQtyDialog;
import com.evroro.apollomms.ux.dialog.PromotionForItemDialog;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.evroro.apollomms.ux.dialog.YesNoDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the ConsumerPresenter view callbacks, so the presenter reports each lookup and post
 * result through the on... methods near the end of the class, and those methods either continue
 * the phone-check chain or end it.
 */
public class Order2Fragment extends Fragment implements ConsumerPresenter.ViewConsummer {


    /**
     * Bound by ButterKnife in initView and filled by setBrand once the product groups arrive.
     */
    @BindView(R.id.spinner_brand)
    public AppCompatSpinner spinnerBrand;



    public List<DiscSeq_DiscCpny> listSale;

    private RecyclerView recycleviewProduct;
    private Customer customer;
    private TextInputLayout searchInput, phoneInput;
    private CheckBox cbChecked;
    private Button btnAccept, btnCancle;
    /**
     * Checkbox state is kept as the text "true" or "false" because eventSearch splices it straight
     * into the filter string.
     */
    private String check = "false";
    /**
     * Set to 1 while an OrderQtyDialog is open and back to 0 when it returns or is dismissed, so
     * order() opens only one dialog at a time even if the user taps again.
     */
    private int isFirst = 0;

    private Order2RecycleviewAdapter adapter;
    private ProgressDialog progressDialog;
    public Button btnCheck;
    private SFToken sfToken;
    private User user;
    private String custCode;
    private String phone = "";
    /**
     * Opened in initView and shared by getTaxRate, getWhseloc and the two insert methods; each of
     * them wraps its own work in a non-exclusive transaction.
     */
    private SQLiteDatabase database;

    /**
     * These three flags hold the results of the consumer, account and lead lookups. The callbacks
     * set them as each step answers, newInstance can preset the account and lead flags, and
     * onCheckLeadNotData combines them to choose its next step.
     */
    private boolean isDataCheckExits = false;
    private boolean isDataCheckAcc = false;
    private boolean isDataCheckLead = false;
    private SaveData saveData;
    private ConsumerPresenter consumerPresenter;
    private Consumer consumer;
    /**
     * brandCode is the group code picked in the spinner, or "%" for the first entry; custClassCode
     * is the customer's channel, which is passed to the adapter and the promotion dialog.
     */
    private String brandCode = "", custClassCode;
    private ArrayAdapter<ProductGroup> adapterGroup;
    private String cpnyCode;
    /**
     * Code of the matched account or lead. The Cancel path posts a case only when this is
     * non-empty.
     */
    private String accountID = "";
    /**
     * Records which button started the current phone check: Save sets the first flag, Cancel sets
     * the second, and the Check button clears both. onPause also clears both.
     */
    private boolean isCheckButtonSave = false, isCheckButtonNo = false;

    /**
     * Stores the customer twice: directly in the field, for immediate use, and as JSON in the
     * arguments, so onCreate can rebuild it when the system recreates the fragment without calling
     * this factory.
     */
    public static Order2Fragment newInstance(Customer customer) {
        Order2Fragment fragment = new Order2Fragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("customer", Utils.getGsonParser().toJson(customer));
        fragment.customer = customer;
        return fragment;
    }

    /**
     * Works like the single-argument factory but also passes the phone and the account and lead
     * flags. These seed the phone field in initView and the lookup flags used by the callbacks.
     */
    public static Order2Fragment newInstance(Customer customer, String phone, boolean isDataCheckLead, boolean isDataCheckAcc) {
        Order2Fragment fragment = new Order2Fragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("customer", Utils.getGsonParser().toJson(customer));
        fragment.getArguments().putString("phone", phone);
        fragment.getArguments().putBoolean("isDataCheckLead", isDataCheckLead);
        fragment.getArguments().putBoolean("isDataCheckAcc", isDataCheckAcc);
        fragment.customer = customer;
        fragment.phone = phone;
        fragment.isDataCheckLead = isDataCheckLead;
        fragment.isDataCheckAcc = isDataCheckAcc;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null only when the fragment was recreated from its arguments, so only then
        // are the values read back; phone defaults to "" if its key is absent.
        if (customer == null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
            phone = getArguments().getString("phone", "");
            isDataCheckLead = getArguments().getBoolean("isDataCheckLead");
            isDataCheckAcc = getArguments().getBoolean("isDataCheckAcc");
        }
        // Without this call onPrepareOptionsMenu is not invoked and the toolbar items would stay
        // visible.
        setHasOptionsMenu(true);
        saveData = SettingsMy.getSaveData();
        user = SettingsMy.getActiveUser(getContext());
        sfToken = SettingsMy.getSfToken();
        // The cached codes are read later by getWhseloc, the list adapter, the promotion dialog
        // and the order inserts.
        custCode = customer.getCode();
        cpnyCode = customer.getCpnyCode();
        custClassCode = customer.getChannel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The casts below assume the host activity is MainActivity; they set its title and hide
        // the bottom bar and home icon for this screen.
        View view = inflater.inflate(R.layout.fragment_order2, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Đặt Hàng");
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Leaving by the back arrow forgets the remembered phone and empties the whole
                // shared cart, so nothing from this order carries over to the next screen.
                SettingsMy.setDataSave("phone_last", "");
                GlobaDataHolder1.getGlobaDataHolder().getShoppingList().clear();
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // initView must run first, because it binds the views, creates the progress dialog and
        // opens the database that the event setters and loaders below use.
        initView(view);
        eventSearch();
        // Only the groups are fetched here; the product list is loaded when the spinner reports a
        // selected group.
        loadProductGroup();
        eventCheckbox();
        eventNext();
        eventCancle();
        return view;
    }

    /**
     * Fetches the product groups of the user's company. A non-empty list is passed to setBrand; an
     * empty or missing list leaves the spinner without an adapter, so no product load is ever
     * triggered.
     */
    private void loadProductGroup() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        String api = String.format(EndPoints.GET_TABLE_PRODUCT_GROUP, user.getCpnyCode());
        GsonRequest loadpower = new GsonRequest<>(
                Request.Method.GET,
                api,
                null,
                ProductGroupResponse.class,
                new Response.Listener<ProductGroupResponse>() {
                    @Override
                    public void onResponse(ProductGroupResponse response) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }

                        // Checking null before isEmpty keeps a response without a list from
                        // throwing.
                        if (response.getList() != null && !response.getList().isEmpty()) {
                            setBrand(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        MsgUtils.logAndShowErrorMessage(getActivity(), error);
                    }
                }, getFragmentManager(), user.getAccessToken());
        // The request uses the app's shared retry policy and tag, and caching is off, so every
        // call goes to the server.
        loadpower.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        loadpower.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(loadpower, "main_activity_requests");
    }


    /**
     * Builds the spinner from a wildcard group with code "%" followed by the server groups.
     * Choosing the wildcard entry passes "%" to loadProduct as the brand code.
     */
    private void setBrand(List<ProductGroup> list) {
        adapterGroup = new ArrayAdapter<ProductGroup>(getActivity(), android.R.layout.simple_dropdown_item_1line);
        adapterGroup.add(new ProductGroup("%", "Tất cả"));
        adapterGroup.addAll(list);
        spinnerBrand.setAdapter(adapterGroup);
        spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection replaces brandCode and reloads the product list for the chosen
                // group.
                ProductGroup productGroup = (ProductGroup) parent.getItemAtPosition(position);
                brandCode = productGroup.getCode();
                loadProduct(brandCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Cancel runs the same phone check as the Check button but sets isCheckButtonNo, so the
     * callback chain ends by posting a case and going back instead of saving.
     */
    private void eventCancle() {
        btnCancle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An invalid number gets both the field error set by isRequiredFields and a
                // warning dialog whose callbacks do nothing.
                if (isRequiredFields(phoneInput.getEditText().getText().toString())) {
                    isCheckButtonNo = true;
                    isCheckButtonSave = false;
                    progressDialog.show();
                    consumerPresenter.checkConsumer(user, phoneInput.getEditText().getText().toString().trim());
                } else {
                    WarnDialog.newInstance("Thông báo", "Vui lòng nhập số điện thoại", new PopupInterface() {
                        @Override
                        public void warnDialog() {

                        }

                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }
                    }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                }
            }
        });
    }

    /**
     * The listener does nothing until setProduct has created an adapter. Checking the box filters
     * with "M-1"; unchecking empties the adapter's rows and then filters with an empty string.
     */
    private void eventCheckbox() {
        cbChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (adapter == null) {
                    return;
                }
                if (isChecked) {
                    // The flag is stored before filtering so that later search text includes it.
                    check = "true";
                    adapter.getFilter().filter("M-1");
                } else {
                    check = "false";
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    adapter.getFilter().filter("");
                }
            }
        });
    }

    /**
     * Refilters the list on every keystroke.
     */
    private void eventSearch() {

        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter == null) {
                    return;
                }
                // Non-empty text builds "S-" + flag + "-" + text; with the box checked and "ab"
                // typed, for example, the filter string is "S-true-ab". Cleared text falls back to
                // the same filter the checkbox alone would apply.
                if (!s.equals("") && s.length() > 0) {
                    String strings = "S" + "-" + check + "-" + s;
                    adapter.getFilter().filter(strings);
                } else {
                    if (check.equalsIgnoreCase("true")) {
                        adapter.getFilter().filter("M-1");
                    } else {
                        adapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Requests the orderable products for this salesman, customer, company and current day, with
     * "%" in the fourth slot and the chosen group last. brandCode is URI-encoded, so a "%" group
     * code reaches the server as an encoded literal.
     */
    private void loadProduct(String brandCode) {
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }

            String api = String.format(EndPoints.GET_PRODUCT_ORDER, this.user.getUserCode(), customer.getCode(), customer.getCpnyCode(), "%", Utils.getCurrentDay(), Uri.encode(brandCode));
            final GsonRequest loadProduct = new GsonRequest<>(
                    Request.Method.GET,
                    api,
                    null,
                    ProductsResponse.class,
                    new Response.Listener<ProductsResponse>() {
                        @Override
                        public void onResponse(ProductsResponse response) {
                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }
                            // A new adapter is built on every load and replaces the previous one.
                            setProduct(response.getList());
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }
                            MsgUtils.logAndShowErrorMessage(getActivity(), error);
                        }
                    }, getFragmentManager(), user.getAccessToken());
            loadProduct.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            loadProduct.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(loadProduct, "main_activity_requests");
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
            SettingsMy.insertLog(getContext(), customer.getCode(), "Order2_loadProduct", e.toString(), Utils.getCurrentTime(), "");
        }
    }

    /**
     * Builds the list adapter for the fetched products and routes its callbacks back into this
     * fragment. A quantity choice opens the quantity dialog through order(), delete removes the
     * cart line after a yes/no confirmation, and the promotion link opens PromotionForItemDialog
     * for that product code.
     */
    private void setProduct(List<Product> list) {
        adapter = new Order2RecycleviewAdapter(getActivity(), list, cpnyCode, custClassCode, new ProductInterface() {
            @Override
            public void onProductSelected(Product product, String qtyBox, String qtyOdd, double discinput) {
                // The keyboard is hidden before the quantity dialog opens, so it does not stay
                // over the dialog.
                Utils.hideSoftKeyboard(getActivity(), searchInput, phoneInput);
                order(product, qtyBox, qtyOdd, discinput);
            }

            @Override
            public void onDeleteSelected(final Product product) {
                YesNoDialog.newInstance("Thông báo", "Bạn có chắc muốn xóa sản phẩm ra khỏi giỏ không?", new PopupInterface() {

                    @Override
                    public void warnDialog() {

                    }

                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void yesOption() {
                        // Zero box and odd quantities make updateItem remove this product's cart
                        // line; the remaining arguments are not read on that path.
                        updateItem(product, 0, 0, 0, "false", "", "", 0, 0, 0, 0, "", "", "");
                        adapter.notifyDataSetChanged();
                        MsgUtils.showToast(getActivity(), 1, "Xóa thành công", MsgUtils.ToastLength.SHORT);
                    }

                    @Override
                    public void noOption() {

                    }
                }, "Đồng ý", "Hủy bỏ").show(getFragmentManager(), YesNoDialog.class.getSimpleName());
            }

            @Override
            public void onPromotionSelected(String code, String name) {
                PromotionForItemDialog.newInstance(code, cpnyCode, custCode, custClassCode).show(getFragmentManager(), PromotionForItemDialog.class.getSimpleName());
            }

            @Override
            public void onPromotionItemAndDiscSelected(String promotionCode, String type, String disc_ID, String disc_Seq) {

            }
        });
        recycleviewProduct.setAdapter(adapter);
    }


    /**
     * Opens the quantity dialog with the values from the list row. Its confirmed result is turned
     * into integers and written into the cart by updateItem.
     */
    private void order(Product product, String qtyBox, String qtyOdd, double discinput) {
        if (isFirst == 0) {
            isFirst = 1;
            OrderQtyDialog.newInstance(product, qtyBox, qtyOdd, new CheckQtyInterface() {
                @Override
                public void onQtyChecked(Product product, String qtyBox, String qtyOdd, double discinput, double linediscManual) {
                    isFirst = 0;
                    // The price written to the cart is the product's VAT-inclusive price, not a
                    // value taken from the dialog.
                    double price = product.getPriceVAT();
                    int quantityBox = 0, quantityEA = 0;
                    // Empty text counts as zero; any other text goes through Integer.parseInt,
                    // which throws NumberFormatException on non-numeric input.
                    if (qtyBox.equalsIgnoreCase("")) {
                        quantityBox = 0;
                    } else {
                        quantityBox = Integer.parseInt(qtyBox);
                    }
                    if (qtyOdd.equalsIgnoreCase("")) {
                        quantityEA = 0;
                    } else {
                        quantityEA = Integer.parseInt(qtyOdd);
                    }
                    // The dialog's manual line discount and discount input fill the discountManual
                    // and discountAuto slots, while linedisc is passed as 0.
                    updateItem(product, quantityBox, quantityEA, price, "false", "", "", 0, linediscManual, discinput, 0, "", "", "");
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onBack() {
                    isFirst = 0;
                }
            }).show(getFragmentManager(), OrderQtyDialog.class.getSimpleName());
        }
    }


    /**
     * Looks up the product's tax rate in the local database, binding the product code to the "?"
     * formatted into the GetTaxRate query. If several rows match, the last one wins. No rows or
     * any error give 0, which makes the taxable amount equal the full VAT-inclusive amount.
     */
    private int getTaxRate(String productCode) {
        int taxRate = 0;
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetTaxRate), "?"), new String[]{String.valueOf(productCode)});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                taxRate = cursor.getInt(cursor.getColumnIndex("TaxRate"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // endTransaction in finally always closes the transaction; it commits only when
            // setTransactionSuccessful was reached, so a failed query leaves nothing pending.
            database.endTransaction();
        }
        return taxRate;
    }

    /**
     * Adds, changes or removes one product's line in the shared shopping list. Only the first
     * entry of the map returned by indexItem0 is used: its key is the cart to work in and its
     * value is the existing line, or null. If the map is empty, a new CartItem holding a single
     * line is appended to the shopping list, and zero quantities do nothing.
     */
    public void updateItem(Product product, int qtyBox, int qtyOdd, double price, String isPromotion, String linRef, String descr, double linedisc, double discountManual, double discountAuto, double linediscpercent, String typePromotion, String discID, String discSeq) {
        HashMap<CartItem, CartItemDetail> cartItemDetailCartItemHashMap = GlobaDataHolder1.getGlobaDataHolder().indexItem0(product.getCode());
        if (cartItemDetailCartItemHashMap.size() > 0) {
            Map.Entry<CartItem, CartItemDetail> cartItemCartItemDetailEntry = cartItemDetailCartItemHashMap.entrySet().iterator().next();
            // With an existing cart, zero box and odd quantities delete the line instead of
            // storing an empty one.
            if (qtyBox == 0 && qtyOdd == 0) {
                cartItemCartItemDetailEntry.getKey().getList().remove(cartItemCartItemDetailEntry.getValue());
            } else {
                // A non-null value means the product already has a line, which is rewritten in
                // place rather than duplicated.
                if (cartItemCartItemDetailEntry.getValue() != null) {
                    cartItemCartItemDetailEntry.getValue().setProductType("I");
                    cartItemCartItemDetailEntry.getValue().setQtyBox(String.valueOf(qtyBox));
                    cartItemCartItemDetailEntry.getValue().setQtyOdd(String.valueOf(qtyOdd));
                    // Qty is the total in base units: boxes times the conversion factor plus odd
                    // units. For example, 2 boxes of 12 plus 3 odd units gives 27.
                    cartItemCartItemDetailEntry.getValue().setQty(String.valueOf(product.getCnvtFact() * qtyBox + qtyOdd));
                    // The tax split recomputes that quantity from the stored strings. Worked
                    // example: 27 units at a VAT price of 11000 with tax rate 10 give amount
                    // 27*11000*100/110 = 270000, tax 297000 - 270000 = 27000 and OrigAmt 297000.
                    int quantity = Integer.parseInt(cartItemCartItemDetailEntry.getValue().getQtyBox()) * Integer.parseInt(cartItemCartItemDetailEntry.getValue().getUnitRate()) + Integer.parseInt(cartItemCartItemDetailEntry.getValue().getQtyOdd());
                    int taxRate = getTaxRate(cartItemCartItemDetailEntry.getValue().getProductCode());

                    double amount = (quantity * Double.parseDouble(cartItemCartItemDetailEntry.getValue().getPriceVAT()) * 100) / (taxRate + 100);
                    amount = Utils.roundTo(amount, 2);
                    double taxamt = quantity * Double.parseDouble(cartItemCartItemDetailEntry.getValue().getPriceVAT()) - amount;
                    cartItemCartItemDetailEntry.getValue().setTaxAmt(taxamt);
                    cartItemCartItemDetailEntry.getValue().setTxbAmt(amount);
                    cartItemCartItemDetailEntry.getValue().setOrigAmt(taxamt + amount);

                    cartItemCartItemDetailEntry.getValue().setIsPromotion(isPromotion);
                    // Total multiplies the stored Qty by the price argument; the tax split above
                    // reads the line's stored PriceVAT, which this branch does not change.
                    cartItemCartItemDetailEntry.getValue().setTotal((double) (Integer.parseInt(cartItemCartItemDetailEntry.getValue().getQty()) * price));
                    cartItemCartItemDetailEntry.getValue().setIsPromotion(isPromotion);
                    cartItemCartItemDetailEntry.getValue().setLineFor(product.getCode());
                    cartItemCartItemDetailEntry.getValue().setLineref(linRef);
                    cartItemCartItemDetailEntry.getValue().setQtyAvail("");
                    cartItemCartItemDetailEntry.getValue().setLineDisc(String.valueOf(linedisc));
                    cartItemCartItemDetailEntry.getValue().setGroupDisc("0");
                    cartItemCartItemDetailEntry.getValue().setGroupDiscManual("0");
                    cartItemCartItemDetailEntry.getValue().setDocDisc("0");
                    cartItemCartItemDetailEntry.getValue().setDocDiscManual("0");
                    cartItemCartItemDetailEntry.getValue().setGroupDiscID("");
                    cartItemCartItemDetailEntry.getValue().setGroupDiscSeq("");
                    cartItemCartItemDetailEntry.getValue().setLineDiscManual(String.valueOf(discountManual));
                    cartItemCartItemDetailEntry.getValue().setLineDiscInput(discountAuto);
                    cartItemCartItemDetailEntry.getValue().setDescr(descr);
                    cartItemCartItemDetailEntry.getValue().setLineDiscPercent(String.valueOf(linediscpercent));
                    cartItemCartItemDetailEntry.getValue().setLineDiscPercentManual(String.valueOf(linediscpercent));
                    cartItemCartItemDetailEntry.getValue().setTypePromotion(typePromotion);
                    cartItemCartItemDetailEntry.getValue().setSf_ID(product.getSf_ID());
                    // Amount is the total less the line discount and the manual line discount; for
                    // example, 297000 - 0 - 5000 = 292000.
                    cartItemCartItemDetailEntry.getValue().setAmount(cartItemCartItemDetailEntry.getValue().getTotal() - Double.parseDouble(cartItemCartItemDetailEntry.getValue().getLineDisc()) - Double.parseDouble(cartItemCartItemDetailEntry.getValue().getLineDiscManual()));
                } else {
                    // The matched cart has no line for this product yet, so a new line is built
                    // with every field set and appended to that cart.
                    CartItemDetail item = new CartItemDetail();
                    item.setProductCode(product.getCode());
                    item.setCpnyCode(cpnyCode);
                    item.setParentProductCode("");
                    item.setQtyAvail("");
                    item.setQtyBox(String.valueOf(qtyBox));
                    item.setQtyOdd(String.valueOf(qtyOdd));
                    item.setName(product.getName());
                    item.setQty(String.valueOf(product.getCnvtFact() * qtyBox + qtyOdd));

                    item.setTotal((double) (price * Integer.parseInt(item.getQty())));
                    item.setUnit(product.getUnit());
                    item.setUnitRate(String.valueOf(product.getCnvtFact()));
                    item.setVAT(String.valueOf(product.getVat()));
                    item.setPriceVAT(String.valueOf(price));
                    // The warehouse location is looked up per customer, so lines added for the
                    // same customer get the same value.
                    item.setWhseLoc(getWhseloc());
                    item.setProductType(product.getType());
                    item.setBottleCode(product.getBottleCode());
                    item.setFreeItem("0");
                    item.setIsPromotion(isPromotion);
                    item.setDiscID(discID);
                    item.setDiscSeq(discSeq);
                    item.setLineref(linRef);
                    item.setLineFor("");
                    item.setDescr(descr);

                    item.setGroupDisc("0");
                    item.setGroupDiscManual("0");
                    item.setDocDisc("0");
                    item.setDocDiscManual("0");
                    item.setGroupDiscID("");
                    item.setGroupDiscSeq("");
                    item.setLineDiscManual(String.valueOf(discountManual));
                    item.setLineDiscInput(discountAuto);
                    item.setLineDisc(String.valueOf(linedisc));
                    item.setLineDiscPercent(String.valueOf(linediscpercent));
                    item.setLineDiscPercentManual(String.valueOf(linediscpercent));
                    item.setTypePromotion(typePromotion);
                    item.setSf_ID(product.getSf_ID());
                    item.setCnvtfact(String.valueOf(product.getCnvtFact()));

                    // The same quantity and tax formulas as the update branch are used, so new and
                    // edited lines are priced alike.
                    int quantity = Integer.parseInt(item.getQtyBox()) * Integer.parseInt(item.getUnitRate()) + Integer.parseInt(item.getQtyOdd());
                    int taxRate = getTaxRate(item.getProductCode());

                    double amount = (quantity * Double.parseDouble(item.getPriceVAT()) * 100) / (taxRate + 100);
                    amount = Utils.roundTo(amount, 2);
                    double taxamt = quantity * Double.parseDouble(item.getPriceVAT()) - amount;
                    item.setTaxAmt(taxamt);
                    item.setTxbAmt(amount);
                    item.setOrigAmt(taxamt + amount);
                    item.setAmount(item.getTotal() - Double.parseDouble(item.getLineDisc()) - Double.parseDouble(item.getLineDiscManual()));

                    // The line is added to the cart found by indexItem0, not to a new CartItem.
                    cartItemCartItemDetailEntry.getKey().getList().add(item);
                }
            }


        } else {
            // With no cart for the product, a new CartItem is created only for a non-zero
            // quantity.
            if (qtyBox != 0 || qtyOdd != 0) {
                List<CartItemDetail> listDetails = new ArrayList<CartItemDetail>();
                CartItemDetail item = new CartItemDetail();
                item.setProductCode(product.getCode());
                item.setCpnyCode(cpnyCode);
                item.setParentProductCode("");
                item.setQtyAvail("");

                item.setQtyBox(String.valueOf(qtyBox));
                item.setQtyOdd(String.valueOf(qtyOdd));
                item.setQty(String.valueOf(product.getCnvtFact() * qtyBox + qtyOdd));

                // Total is price times the base-unit Qty; for example, 11000 * 27 = 297000.
                item.setTotal((double) (price * Integer.parseInt(item.getQty())));

                item.setUnit(product.getUnit());
                item.setUnitRate(String.valueOf(product.getCnvtFact()));
                item.setProductType(product.getType());
                item.setWhseLoc(getWhseloc());
                item.setPriceVAT(String.valueOf(price));
                item.setName(product.getName());
                item.setFreeItem("0");
                item.setIsPromotion(isPromotion);
                item.setSf_ID(product.getSf_ID());

                item.setDiscID(discID);
                item.setDiscSeq(discSeq);
                item.setLineref(linRef);
                item.setLineFor("");
                item.setDescr(descr);
                item.setGroupDisc("0");
                item.setGroupDiscManual("0");
                item.setLineDiscInput(discountAuto);

                item.setDocDisc("0");
                item.setDocDiscManual("0");
                item.setGroupDiscID("");
                item.setGroupDiscSeq("");
                item.setLineDiscManual(String.valueOf(discountManual));
                item.setLineDisc(String.valueOf(linedisc));
                item.setLineDiscPercent(String.valueOf(linediscpercent));
                item.setLineDiscPercentManual(String.valueOf(linediscpercent));
                item.setTypePromotion(typePromotion);
                item.setCnvtfact(String.valueOf(product.getCnvtFact()));
                item.setVAT(String.valueOf(product.getVat()));
                item.setBottleCode(product.getBottleCode());

                int quantity = Integer.parseInt(item.getQtyBox()) * Integer.parseInt(item.getUnitRate()) + Integer.parseInt(item.getQtyOdd());
                int taxRate = getTaxRate(item.getProductCode());

                double amount = (quantity * Double.parseDouble(item.getPriceVAT()) * 100) / (taxRate + 100);
                amount = Utils.roundTo(amount, 2);
                double taxamt = quantity * Double.parseDouble(item.getPriceVAT()) - amount;
                item.setTaxAmt(taxamt);
                item.setTxbAmt(amount);
                item.setOrigAmt(taxamt + amount);
                item.setAmount(item.getTotal() - Double.parseDouble(item.getLineDisc()) - Double.parseDouble(item.getLineDiscManual()));


                listDetails.add(item);

                // The new cart header carries company, customer, salesman and this product's
                // quantity as its total quantity.
                CartItem cartItem = new CartItem();
                cartItem.setCpnyCode(cpnyCode);
                cartItem.setCustCode(customer.getCode());
                cartItem.setTotalQty(String.valueOf(product.getCnvtFact() * qtyBox + qtyOdd));
                cartItem.setSalesman(user.getUserCode());
                cartItem.setList(listDetails);

                // Appending to the shared list makes the cart visible to handleSave, sumTotalOrder
                // and other screens that read GlobaDataHolder1.
                GlobaDataHolder1.getGlobaDataHolder().getShoppingList().add(cartItem);
            }
        }
    }

    /**
     * Reads the CodeLoc column for the current customer through the GetWhseloc query. The last
     * matching row wins, and "" is returned when no row matches or the query fails.
     */
    private String getWhseloc() {
        String whseloc = "";
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetWhseloc), "?"), new String[]{String.valueOf(custCode)});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                whseloc = cursor.getString(cursor.getColumnIndex("CodeLoc"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }
        return whseloc;
    }


    /**
     * Asks the server whether the current hour allows saving, and continues to handleSave only
     * when the JSON field "results" is non-zero. A missing field leaves the result at 0, so the
     * save stops there; a network error only hides the progress dialog.
     */
    public void checkWorkHour() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        if (user != null) {
            String api = String.format(EndPoints.CHECK_WORK_OUR, Utils.getCurrentHour());
            JsonRequest loadPower = new JsonRequest(Request.Method.GET, api, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    int result = 0;
                    try {
                        result = response.getInt("results");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (result != 0) {
                        handleSave();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                }
            }, getFragmentManager(), user.getAccessToken());
            loadPower.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            loadPower.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(loadPower, "main_activity_requests");
        }
    }

    /**
     * Checks the save preconditions: the shared cart must hold a first CartItem with at least one
     * line, and the phone field must not be empty. It then starts the phone-check chain with
     * isCheckButtonSave set, and the order is written only when that chain reaches sumTotalOrder.
     * Here only emptiness of the phone is tested, not the isRequiredFields format.
     */
    private void handleSave() {
        try {
            if (GlobaDataHolder1.getGlobaDataHolder().getShoppingList().size() > 0) {
                if (GlobaDataHolder1.getGlobaDataHolder().getShoppingList().get(0).getList().size() > 0) {
                    if (!TextUtils.isEmpty(phoneInput.getEditText().getText().toString())) {
                        isCheckButtonSave = true;
                        progressDialog.show();
                        consumerPresenter.checkConsumer(user, phoneInput.getEditText().getText().toString().trim());
                    } else {
                        WarnDialog.newInstance("Thông báo", "Vui lòng nhập số điện thoại", new PopupInterface() {
                            @Override
                            public void warnDialog() {

                            }

                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void yesOption() {

                            }

                            @Override
                            public void noOption() {

                            }
                        }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                    }
                } else {
                    MsgUtils.showToast(getActivity(), 1, "Đơn hàng trống", MsgUtils.ToastLength.SHORT);
                }
            } else {
                MsgUtils.showToast(getActivity(), 1, "Đơn hàng trống", MsgUtils.ToastLength.SHORT);
            }
        } catch (Exception e) {
            // Any exception on this path is sent to the server log with the customer and user
            // instead of being shown.
            SettingsMy.postLog(user, getActivity(), customer, e.getMessage(), "Order2_handleSave");
        }
    }


    /**
     * Save goes through the server's working-hour check before any of the cart or phone checks.
     */
    private void eventNext() {
        btnAccept.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkWorkHour();

            }
        });
    }

    private void initView(View view) {
        // ButterKnife binds spinnerBrand and the btn_check click handler; the other views are
        // looked up by id below.
        ButterKnife.bind(this, view);
        consumerPresenter = new ConsumerPresenter(this, getActivity());
        listSale = new ArrayList<>();
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        searchInput = (TextInputLayout) view.findViewById(R.id.search_input);
        phoneInput = (TextInputLayout) view.findViewById(R.id.phone_input);
        cbChecked = (CheckBox) view.findViewById(R.id.cb_checked);
        cbChecked.setChecked(false);
        // Opens the local database used by the tax, warehouse and order insert helpers.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        btnAccept = (Button) view.findViewById(R.id.btn_accept);
        btnCancle = (Button) view.findViewById(R.id.btn_cancle);
        recycleviewProduct = (RecyclerView) view.findViewById(R.id.recycleview_product);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recycleviewProduct.setLayoutManager(layoutManager);
        recycleviewProduct.setItemAnimator(new DefaultItemAnimator());
        recycleviewProduct.setHasFixedSize(true);
        // Prefills the phone field: the argument wins, otherwise the value remembered from the
        // last order is used. The remembered value is then overwritten with the argument, so it
        // becomes "" when the field was filled from memory.
        if (!TextUtils.isEmpty(phone) || !SettingsMy.getDataSave("phone_last").equalsIgnoreCase("")) {
            phoneInput.getEditText().setText(phone.equalsIgnoreCase("") ? SettingsMy.getDataSave("phone_last") : phone);
            SettingsMy.setDataSave("phone_last", phone);
        }
    }

    /**
     * Check only validates the number. Clearing both flags makes the success callbacks end by
     * showing a result dialog instead of saving or posting.
     */
    @OnClick({R.id.btn_check})
    void onBtnCheckPhoneOnClick() {
        isCheckButtonSave = false;
        isCheckButtonNo = false;
        if (isRequiredFields(phoneInput.getEditText().getText().toString())) {
            progressDialog.show();
            consumerPresenter.checkConsumer(user, phoneInput.getEditText().getText().toString().trim());
        } else {
            WarnDialog.newInstance("Thông báo", "Vui lòng nhập số điện thoại", new PopupInterface() {
                @Override
                public void warnDialog() {

                }

                @Override
                public void successDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }
    }

    /**
     * Accepts only 9 to 11 digits: "0912345678" passes, while "09123" and "0912-345-678" fail. It
     * also sets or clears the error on the phone field, so calling it changes the UI.
     */
    private boolean isRequiredFields(String phoneNumber) {
        boolean flag = false;
        if (!phoneNumber.equals("")) {
            if (phoneNumber.matches("^[0-9]*$") && phoneNumber.length() <= 11 && phoneNumber.length() >= 9) {
                phoneInput.setErrorEnabled(false);
                flag = true;
            } else {
                phoneInput.setErrorEnabled(true);
                phoneInput.setError(getResources().getString(R.string.Incorrect_phone_number));
            }
        } else {
            phoneInput.setErrorEnabled(true);
            phoneInput.setError("Vui lòng nhập số điện thoại");
        }
        return flag;
    }

    /**
     * Sums Qty and OrigAmt over the first cart's lines; for example, lines with Qty 27 and 10 and
     * OrigAmt 297000 and 50000 give 37 and 347000. It then writes the order. get(0) throws if the
     * shopping list is empty.
     */
    private void sumTotalOrder() {
        List<CartItem> cartItem = GlobaDataHolder1.getGlobaDataHolder().getShoppingList();
        int quantity = 0;
        double price = 0;

        for (CartItemDetail cartItemDetail : cartItem.get(0).getList()) {
            quantity += Integer.parseInt(cartItemDetail.getQty());
            price += cartItemDetail.getOrigAmt();
        }
        InsertToOrderLocal(quantity, price);
    }

    /**
     * Writes the order header into PDA_Upload_Order under the code user code + "_" +
     * Utils.getDayNBR1(). The summed OrigAmt goes into Amount and the other money totals are 0.
     * The lines are written only after this insert completes without an exception, and they get a
     * separate transaction.
     */
    private void InsertToOrderLocal(int quantity, double value) {
        String orderCode = user.getUserCode() + "_" + Utils.getDayNBR1();
        boolean inserted = false;
        try {
            database.beginTransactionNonExclusive();
            ContentValues query = new ContentValues();
            query.put("Code", orderCode);
            query.put("CpnyCode", customer.getCpnyCode());
            query.put("CodeRef", "");
            query.put("BackOrderCode", "");
            query.put("INBatNbr", "");
            query.put("CountPrint", "");
            query.put("TranType", "IN");
            query.put("Type", "B");
            query.put("CustCode", customer.getCode());
            query.put("TotalQty", quantity);
            query.put("TotalQtyBottle", 0);
            query.put("TotalValue", 0);
            query.put("TotalDisc", 0);
            query.put("Amount", value);
            query.put("TaxAmt", 0);
            query.put("TxbAmt", 0);
            query.put("OrigAmt", 0);
            query.put("ShippingFee", 0);
            query.put("DocDiscPercent", 0);
            query.put("DocDiscPercentManual", 0);
            query.put("DocDiscManual", 0);
            query.put("DocDisc", 0);
            query.put("GroupDisc", 0);
            query.put("LineDisc", 0);
            query.put("OrderDate", Utils.getDay1());
            query.put("ShipDate", Utils.getDay1());
            query.put("BillDate", Utils.getDay());
            query.put("ReturnDate", Utils.getDay());
            query.put("Salesman", user.getUserCode());
            query.put("Shipman", "");
            query.put("Cashier", "");
            query.put("Status", "C");
            query.put("UserAddressID", "");
            query.put("Note", "");
            query.put("SiteCode", "");
            query.put("PaymentMethodCode", "");
            query.put("ShippingCpnyCode", "");
            query.put("CycleNbr", Utils.getCycleNbr());
            // The consumer's phone and code link the order to the consumer, so consumer must
            // already have been set by the check chain.
            query.put("ContractCode", consumer.getPhone());
            query.put("ReasonCode", "");
            query.put("Consumer_SF_ID", consumer.getCode());

            database.insert("PDA_Upload_Order", null, query);
            database.setTransactionSuccessful();
            inserted = true;
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
            // Writing the lines from finally, after endTransaction, makes sure the header
            // transaction is closed before the next one begins.
            if (inserted) {
                InsertToOrderDetailLocal(orderCode, value);
            }
        }
    }

    /**
     * Writes one PDA_Upload_OrderDetail row per line of the first cart, all in one transaction.
     * Each row gets a five-digit code from a running counter: 7 becomes "00007", 42 becomes
     * "00042", and 12345 stays as it is.
     */
    private void InsertToOrderDetailLocal(String orderCode, double totalAmount) {
        database.beginTransactionNonExclusive();
        try {
            int number = 1;
            // The lines come from the first CartItem only, matching the totals that sumTotalOrder
            // summed.
            for (CartItemDetail cartItemDetail : GlobaDataHolder1.getGlobaDataHolder().getShoppingList().get(0).getList()) {
                String code = "";
                if (number < 10) {
                    code = "0000" + number;
                } else if (number >= 10 && number < 100) {
                    code = "000" + number;
                } else if (number >= 100 && number < 1000) {
                    code = "00" + number;
                } else if (number >= 1000 && number < 10000) {
                    code = "0" + number;
                } else if (number >= 10000) {
                    code = number + "";
                }
                ContentValues ct = new ContentValues();
                ct.put("Code", code);
                ct.put("OrderCode", orderCode);
                ct.put("CpnyCode", customer.getCpnyCode());
                ct.put("ProductCode", cartItemDetail.getProductCode());
                ct.put("ProductName", cartItemDetail.getName());
                ct.put("SF_ID", cartItemDetail.getSf_ID());
                ct.put("ProductType", cartItemDetail.getProductType());
                ct.put("ParentProductCode", cartItemDetail.getParentProductCode());
                ct.put("Qty", cartItemDetail.getQty());
                ct.put("QtyCS", cartItemDetail.getQtyBox());
                ct.put("QtyEA", cartItemDetail.getQtyOdd());
                ct.put("Unit", cartItemDetail.getUnit());
                ct.put("UnitRate", cartItemDetail.getUnitRate());
                ct.put("UnitMullDiv", "M");
                ct.put("Price", cartItemDetail.getPriceVAT());
                ct.put("PriceManual", cartItemDetail.getPriceVAT());
                ct.put("TaxAmt", cartItemDetail.getTaxAmt());
                ct.put("TxbAmt", cartItemDetail.getTxbAmt());
                ct.put("OrigAmt", cartItemDetail.getOrigAmt());
                ct.put("Amount", cartItemDetail.getAmount());
                ct.put("FreeItem", cartItemDetail.getFreeItem());
                ct.put("TaxID", "");
                ct.put("SiteCode", "");
                ct.put("WhseLoc", cartItemDetail.getWhseLoc());
                ct.put("DiscID", cartItemDetail.getDiscID());
                ct.put("DiscSeq", cartItemDetail.getDiscSeq());
                ct.put("LineDisc", cartItemDetail.getLineDisc());
                ct.put("LineDiscPercent", cartItemDetail.getLineDiscPercent());
                ct.put("LineDiscManual",  cartItemDetail.getLineDiscManual());
                // LineDiscManualAuto is filled from the line's LineDisc value.
                ct.put("LineDiscManualAuto",  cartItemDetail.getLineDisc());
                ct.put("LineDiscPercentManual", cartItemDetail.getLineDiscPercentManual());
                ct.put("GroupDiscID", "");
                ct.put("GroupDisc", "");
                ct.put("GroupDiscSeq", "");
                ct.put("GroupDiscManual", "");
                ct.put("GroupDiscPercent", "");
                ct.put("GroupDiscPercentManual", "");
                ct.put("Note", "");
                ct.put("DocDisc", "");
                ct.put("DocDiscManual", "");
                ct.put("DocDiscPercent", "");
                ct.put("DocDiscID", "");
                ct.put("DocDiscSeq", "");
                ct.put("BottleCode", "");
                ct.put("PalletCode", "");
                ct.put("Status", "C");
                ct.put("IsPromotion", "F");
                ct.put("Consumer_SF_ID", consumer.getCode());
                ct.put("Total", cartItemDetail.getTotal());
                database.insert("PDA_Upload_OrderDetail", null, ct);
                number++;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // The finally block commits or rolls back the lines. Then, whether or not they were
            // written, it saves the settings, remembers the phone for the next order and moves on
            // through onOrder1Selected with the customer and consumer.
            database.endTransaction();
            SettingsMy.setSaveData(saveData);
            SettingsMy.setDataSave("phone_last", phoneInput.getEditText().getText().toString().trim());
            ((MainActivity) getActivity()).onOrder1Selected(customer, consumer);
        }
    }

    /**
     * Hides six toolbar actions while this screen is shown; setHasOptionsMenu in onCreate makes
     * this callback run.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        (menu.findItem(R.id.action_add_customer)).setVisible(false);
        (menu.findItem(R.id.action_refresh)).setVisible(false);
        (menu.findItem(R.id.action_setting)).setVisible(false);
        (menu.findItem(R.id.action_edit)).setVisible(false);
        (menu.findItem(R.id.action_delete)).setVisible(false);
        (menu.findItem(R.id.action_synced)).setVisible(false);
    }

    /**
     * The first lookup found a consumer. It is marked as existing, its type and name parts are
     * filled in, and the chain continues to the account lookup in every case.
     */
    @Override
    public void onCheckConsummerSuccess(Consumer c) {
        isDataCheckExits = true;
        consumer = c;
        consumer = setConsumer(consumer, "con");
        consumerPresenter.checkAccount(sfToken, phoneInput.getEditText().getText().toString().trim());
    }

    @Override
    public void onCheckConsummerError(String message) {
        // A consumer lookup error ends the chain; only the progress dialog is hidden.
        progressDialog.cancel();
    }

    /**
     * No consumer exists yet, but the chain still continues to the account lookup, with the
     * progress dialog kept visible.
     */
    @Override
    public void onCheckConsummerNotData(String message) {
        isDataCheckExits = false;
        consumerPresenter.checkAccount(sfToken, phoneInput.getEditText().getText().toString().trim());
    }

    /**
     * An account was found, so it is recorded and the flow branches on the starting button. Save
     * writes the order at once if a consumer exists; otherwise it first posts a consumer, and that
     * post's success writes the order. Cancel posts a case of type "A". Check shows a confirmation
     * dialog.
     */
    @Override
    public void onCheckAccountSuccess(Consumer c) {
        progressDialog.cancel();
        isDataCheckAcc = true;
        consumer = c;
        consumer = setConsumer(consumer, "acc");
        accountID = c.getCode();
        c.setCustName(c.getCustName().replace("%", "").trim());

        // isCheckButtonSave: nhấn lưu , isCheckButtonNo: nhấn không
        if (isCheckButtonSave) {
            // isDataCheckExits says whether a consumer record already exists; only then can the
            // order be written without posting one first.
            if (isDataCheckExits) {
                sumTotalOrder();
            } else {
                progressDialog.show();
                // The success of receivedConsumer comes back through onPostConsumerSuccess, which
                // writes the order.
                consumerPresenter.receivedConsumer(user, c, customer, false);
            }
        } else if (isCheckButtonNo) {
            if (isDataCheckAcc && !TextUtils.isEmpty(accountID)) {
                consumerPresenter.receivedPostSFCase(sfToken, phoneInput.getEditText().getText().toString(), "A", customer);
            }
        } else { // button check
            WarnDialog.newInstance("Thông báo", "Số điện thoại hợp lệ", new PopupInterface() {
                @Override
                public void warnDialog() {

                }

                @Override
                public void successDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }
    }

    /**
     * Tags the consumer with its source type and company, then splits its name on single spaces.
     * The first word becomes the last name, the final word the first name, and any words between
     * them the middle name: "A B C D" gives last "A", middle "B C", first "D". A single word sets
     * only the last name. A name made only of spaces splits into no words, and null is returned.
     * The object passed in is changed and returned.
     */
    public Consumer setConsumer(Consumer c, String type) {

        c.setType(type);
        c.setCpnyCode(customer.getCpnyCode());

        String[] name = c.getCustName().split(" ");
        if (name.length == 0) {
            return null;
        }
        switch (name.length) {
            case 1:
                c.setLastName(name[0]);
                break;
            case 2:
                c.setFirstName(name[1]);
                c.setLastName(name[0]);
                break;
            default:
                c.setFirstName(name[name.length - 1]);
                c.setLastName(name[0]);
                String tmp = "";

                for (int i = 1; i < name.length - 1; i++) {
                    tmp += name[i] + " ";
                }
                c.setMiddleName(tmp.trim());
        }
        return c;
    }

    @Override
    public void onCheckAccountError(String message) {
        // An account lookup error ends the chain with only the progress dialog hidden.
        progressDialog.cancel();
    }

    /**
     * No account was found, so the chain moves on to the lead lookup.
     */
    @Override
    public void onCheckAccountNotData(String message) {
        isDataCheckAcc = false;
        consumerPresenter.checkLead(sfToken, phoneInput.getEditText().getText().toString().trim());
    }


    /**
     * A lead was found. This mirrors onCheckAccountSuccess: Save writes the order or first posts a
     * consumer, Cancel posts a case of type "L", and Check shows a confirmation dialog.
     */
    @Override
    public void onCheckLeadSuccess(Consumer c) {
        progressDialog.cancel();
        isDataCheckLead = true;
        accountID = c.getCode();
        consumer = c;
        consumer = setConsumer(consumer, "lead");
        if (isCheckButtonSave) {
            if (isDataCheckExits) {
                sumTotalOrder();
            } else {
                // When no consumer exists, one is posted first, and onPostConsumerSuccess then
                // writes the order.
                consumerPresenter.receivedConsumer(user, c, customer, false);
            }
        } else if (isCheckButtonNo) {
            if (isDataCheckLead && !TextUtils.isEmpty(accountID)) {
                consumerPresenter.receivedPostSFCase(sfToken, phoneInput.getEditText().getText().toString(), "L", customer);
            }
        } else {
            WarnDialog.newInstance("Thông báo", "Số điện thoại hợp lệ", new PopupInterface() {
                @Override
                public void warnDialog() {

                }

                @Override
                public void successDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }
    }

    @Override
    public void onCheckLeadError(String message) {
        // A lead lookup error ends the chain with only the progress dialog hidden.
        progressDialog.cancel();
    }

    /**
     * The lead lookup found nothing, which is the last lookup step. Because isDataCheckLead has
     * just been cleared, the choice depends on the other two flags. With no consumer and no
     * account, a warning is shown whose callback opens the add screen with the typed phone. With
     * an existing consumer and no account, that consumer is posted as a lead.
     */
    @Override
    public void onCheckLeadNotData(String message) {
        progressDialog.cancel();
        isDataCheckLead = false;
        if (isDataCheckLead == false && isDataCheckAcc == false && isDataCheckExits == false) {
            WarnDialog.newInstance("Thông báo", "Số điện thoại chưa tồn tại trên hệ thống", new PopupInterface() {
                @Override
                public void warnDialog() {
                    ((MainActivity) getActivity()).onAdd(customer, phoneInput.getEditText().getText().toString().trim());
                }

                @Override
                public void successDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        } else if (isDataCheckLead == false && isDataCheckAcc == false && isDataCheckExits == true) {
            if (consumer != null) {
                progressDialog.show();
                // The result of the lead post arrives in onPostSFLeadSuccess or onPostSFLeadFail.
                consumerPresenter.receivedSFLead(sfToken, consumer, customer);
            }
        }
    }


    /**
     * The newly posted lead now counts as found. Save writes the order and Cancel posts a case of
     * type "L"; if the Check button started the chain, it ends here.
     */
    @Override
    public void onPostSFLeadSuccess() {
        progressDialog.cancel();
        isDataCheckLead = true;
        if (isCheckButtonSave) {
            sumTotalOrder();
        } else if (isCheckButtonNo) {
            progressDialog.show();
            consumerPresenter.receivedPostSFCase(sfToken, phoneInput.getEditText().getText().toString(), "L", customer);

        }
    }

    /**
     * The server message is shown in a warning whose callback opens the add screen with the typed
     * phone, so the user can create the record there.
     */
    @Override
    public void onPostSFLeadFail(String message) {
        progressDialog.cancel();
        WarnDialog.newInstance("Thông báo", message, new PopupInterface() {
            @Override
            public void warnDialog() {
                ((MainActivity) getActivity()).onAdd(customer, phoneInput.getEditText().getText().toString().trim());
            }

            @Override
            public void successDialog() {

            }

            @Override
            public void yesOption() {

            }

            @Override
            public void noOption() {

            }

        }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
    }

    /**
     * The consumer now exists, so the order is written right away; in this class the consumer post
     * is started only from the Save branches.
     */
    @Override
    public void onPostConsumerSuccess() {
        progressDialog.cancel();
        isDataCheckExits = true;
        sumTotalOrder();
    }

    @Override
    public void onPostConsumerFail(String message) {
        // A failed consumer post ends the save path with only the progress dialog hidden.
        progressDialog.cancel();
    }

    /**
     * The posted case ends the Cancel path, which leaves this screen through onBackPressed.
     */
    @Override
    public void onPostSFCaseSuccess() {
        progressDialog.cancel();
        isDataCheckLead = true;
        ((MainActivity) getActivity()).onBackPressed();
    }

    @Override
    public void onPostSFCaseFail(String message) {
        progressDialog.cancel();
    }

    /**
     * Clearing both flags means any callbacks that still arrive later take the Check-button
     * branches and do not save or post.
     */
    @Override
    public void onPause() {
        super.onPause();
        isCheckButtonNo = false;
        isCheckButtonSave = false;
    }
}
