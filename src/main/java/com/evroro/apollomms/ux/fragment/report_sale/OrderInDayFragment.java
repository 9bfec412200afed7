/*
 * Lists the active user's orders for the current day, filtered by a type and optionally by one
 * customer, and shows how many orders there are and the sum of their amounts. initView binds the
 * views, loadOrder fetches the list, and eventSearch hooks the search field to the adapter's
 * filter. A swipe refresh, or closing the warning shown for a synced order, runs loadOrder again.
 * Tapping an order passes it to MainActivity.onOrderDetailSelected, and a delete request shows
 * either a warning or a yes/no dialog, depending on the order's sync flag.
 */
package com.evroro.apollomms.ux.fragment.report_sale;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.GsonRequest;
import com.evroro.apollomms.entities.Cart;
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.interfaces.ReportOrderInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ReportOrderRecycleviewAdapter;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.evroro.apollomms.ux.dialog.YesNoDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

/**
 * Implements the refresh listener so a swipe gesture calls onRefresh.
 */
public class OrderInDayFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private ReportOrderRecycleviewAdapter adapter;
    private RecyclerView recyclerViewOrder;
    private ProgressDialog progressDialog;
    private User user;
    /**
     * The type is also stored in the arguments bundle, so onCreate can recover it when the field
     * is empty.
     */
    private String type;
    /**
     * A null customer means no customer filter; loadOrder then sends the code "0".
     */
    private Customer customer;
    /**
     * These three views are filled by ButterKnife.bind in initView and stay null until then.
     */
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    @BindView(R.id.tv_total_order)
    public TextView tvTotalOrder;
    @BindView(R.id.tv_total_amount)
    public TextView tvTotalAmount;
    private TextInputLayout searchInput;

    public OrderInDayFragment() {

    }

    public static OrderInDayFragment newInstance(String type, Customer customer) {
        OrderInDayFragment fragment = new OrderInDayFragment();
        fragment.setArguments(new Bundle());
        fragment.type = type;
        // Only the type goes into the bundle; the customer lives only in the field.
        fragment.getArguments().putString("type", type);
        fragment.customer = customer;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        // The arguments bundle survives when the system recreates the fragment, so the type is
        // read back from it whenever the field is null.
        if (type == null && getArguments() != null) {
            type = getArguments().getString("type");
        }
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_in_day, container, false);
        // initView must come before loadOrder and eventSearch, since both use views it binds or
        // looks up.
        initView(view);
        loadOrder();
        eventSearch();
        return view;
    }

    private void eventSearch() {
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after the first non-empty response, so text typed before
                // that is ignored.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadOrder() {
        String customerCode = "0";
        if(customer != null){
            customerCode = customer.getCode();
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        // The template gets the user code, the current day, the type and the customer code, in
        // that order.
        String data = String.format(EndPoints.LIST_REPORT_ORDER,user.getUserCode(), Utils.getCurrentDay(), type, customerCode);
        GsonRequest<Cart> request = new GsonRequest<Cart>(Request.Method.GET, data, null, Cart.class,
                new Response.Listener<Cart>() {
                    @Override
                    public void onResponse(Cart response) {
                        // Clears the pull-to-refresh spinner if this load was started by a swipe;
                        // the error path below does the same.
                        if (swipe.isRefreshing()) {
                            swipe.setRefreshing(false);
                        }
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        // An empty result updates only the count text; the total and the list keep
                        // whatever the previous load set.
                        if (response.getCartItems().isEmpty()) {
                            tvTotalOrder.setText("Có 0 đơn hàng");
                        } else {
                            setOrder(response.getCartItems());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                MsgUtils.logAndShowErrorMessage(getActivity(), error);
            }
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void setOrder(List<CartItem> items) {
        // Example: two items with amounts "100000" and "25000.5" give the text "Có 2 đơn hàng" and
        // a total of 125000.5, which is passed to formatCurrency2.
        tvTotalOrder.setText("Có " + items.size() + " đơn hàng");
        double total = 0;
        for (CartItem item : items) {
            // Each amount is parsed from a string; a non-numeric value throws
            // NumberFormatException and stops the update partway.
            total += Double.parseDouble(item.getAmount());
        }
        tvTotalAmount.setText(Utils.formatCurrency2(total));
        // A new adapter is built on every load, so the search filter starts over on the fresh
        // list.
        adapter = new ReportOrderRecycleviewAdapter(getActivity(), items, new ReportOrderInterface() {
            @Override
            public void onOrderSelected(CartItem item) {
                ((MainActivity)getActivity()).onOrderDetailSelected(item);
            }

            @Override
            public void onDelete(CartItem cartItem, String isSync) {
                // The sync flag is compared with "true" ignoring case; any other non-null value
                // takes the confirmation branch.
                if(isSync.equalsIgnoreCase("true")){
                    WarnDialog dialog = WarnDialog.newInstance("Thất bại", "Đơn hàng đã được đồng bộ, Bạn không thể xóa đơn hàng này", new PopupInterface() {
                        @Override
                        public void yesOption() {
                        }

                        @Override
                        public void noOption() {
                        }

                        @Override
                        public void warnDialog() {
                            // Closing the warning reloads the list from the server.
                            loadOrder();
                        }

                        @Override
                        public void successDialog() {
                        }
                    });
                    dialog.show(getFragmentManager(), WarnDialog.class.getSimpleName());
                }else {
                    // Orders that are not synced get a yes/no dialog with its own title, message
                    // and button labels.
                    YesNoDialog successDialog = YesNoDialog.newInstance("Xóa đơn hàng", "Bạn có chắc chắn muốn xóa đơn hàng này không", new PopupInterface() {
                        @Override
                        public void yesOption() {
                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void warnDialog() {
                        }

                        @Override
                        public void successDialog() {
                        }
                    }, "Đồng ý", "Hủy bỏ");
                    successDialog.show(getFragmentManager(), YesNoDialog.class.getSimpleName());
                }
            }
        });
        recyclerViewOrder.setAdapter(adapter);
    }

    private void initView(View view) {
        // Binding fills the @BindView fields, and it must come before swipe is used below.
        ButterKnife.bind(this,view);
        searchInput = view.findViewById(R.id.search_input);
        recyclerViewOrder = view.findViewById(R.id.recycleview_order);
        recyclerViewOrder.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewOrder.setLayoutManager(layoutManager);
        recyclerViewOrder.setItemAnimator(new DefaultItemAnimator());
        // This later call overrides the false set above, so the list is treated as fixed-size.
        recyclerViewOrder.setHasFixedSize(true);
        swipe.setOnRefreshListener(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Only the add-customer item is hidden; the other menu items keep their current state.
        menu.findItem(R.id.action_add_customer).setVisible(false);
    }

    @Override
    public void onRefresh() {
        // The spinner is set explicitly before loading, and the success and error callbacks clear
        // it.
        swipe.setRefreshing(true);
        loadOrder();
    }
}
