/*
 * Shows one order's details: the header (order date, note, total) comes from the CartItem handed
 * in, while the product lines and gift lines are fetched from the server with a Volley GET
 * request. newInstance keeps the item both as a field and as JSON in the arguments, so onCreate
 * can rebuild it when the fragment is recreated. onCreateView sets up the host MainActivity's
 * toolbar, binds views in initView, fills the header in setData, then starts loadOrderDetail,
 * whose success callback passes the result to setOrderDetail to fill two lists. A progress dialog
 * made in onCreate is shown before the request and cancelled on both success and error.
 */
package com.evroro.apollomms.ux.fragment.report_sale;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.GsonRequest;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.CartItemDetailRes;
import com.evroro.apollomms.entities.OrderDetailResponse;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ReportOrderDetailRecycleviewAdapter;
import com.evroro.apollomms.ux.adapter.ReportOrderDetailRecycleviewAdapter1;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class OrderDetailReportFragment extends Fragment {
    private ReportOrderDetailRecycleviewAdapter adapter;
    private ReportOrderDetailRecycleviewAdapter1 adapter1;
    private ReportOrderDetailRecycleviewAdapter1 adapter2;
    private RecyclerView recyclerViewOrderDetail, recyclerViewOrderDetail2;
    private ProgressDialog progressDialog;
    private SQLiteDatabase database;
    private User user;
    private TextView txtTotal, txtNote, txtShipDate;
    private CartItem cartItem;
    private View viewGift;

    /**
     * The framework calls this public no-argument constructor when it recreates the fragment,
     * which leaves the cartItem field null until onCreate restores it.
     */
    public OrderDetailReportFragment() {

    }

    /**
     * The direct field assignment only serves this instance; the JSON copy in the arguments is
     * what survives recreation.
     */
    public static OrderDetailReportFragment newInstance(CartItem cartItem) {
        OrderDetailReportFragment fragment = new OrderDetailReportFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("cartItem", Utils.getGsonParser().toJson(cartItem));
        fragment.cartItem = cartItem;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null only when the system built the fragment without newInstance, so the order is parsed
        // back from the JSON argument.
        if (cartItem == null) {
            cartItem = Utils.getGsonParser().fromJson(getArguments().getString("cartItem"), CartItem.class);
        }
        // Needed so onPrepareOptionsMenu runs and can hide the activity's actions.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_detail_report, container, false);
        ((MainActivity) getActivity()).txtTitle.setText("Chi tiết đơn hàng");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // initView must come first, because setData and setOrderDetail write into the views it
        // looks up and would hit null fields otherwise.
        initView(view);
        setData();
        loadOrderDetail();
        return view;
    }

    private void setData() {
        // A date that fails to convert is only logged; the date text keeps its layout value while
        // the note and total are still filled.
        try {
            txtShipDate.setText(Utils.convertDateString3(cartItem.getOrderDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtNote.setText(cartItem.getNote());
        // The amount is stored as text and must parse as a number here, since this parse is not
        // wrapped in the try above; the formatted value gets the đ currency sign appended.
        txtTotal.setText(Utils.formatCurrency1(Double.parseDouble(cartItem.getAmount())) + " đ");
    }

    private void loadOrderDetail() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // The endpoint template takes the user code first and the order code second, so the
        // argument order must match its placeholders.
        String data = String.format(EndPoints.LIST_REPORT_ORDER_DETAIL, user.getUserCode(), cartItem.getCode());
        GsonRequest<OrderDetailResponse> request = new GsonRequest<OrderDetailResponse>(Request.Method.GET, data, null, OrderDetailResponse.class,
                new Response.Listener<OrderDetailResponse>() {
                    @Override
                    public void onResponse(OrderDetailResponse response) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        // A null or empty product list skips setOrderDetail, so neither list gets
                        // an adapter and the gift section keeps its layout visibility.
                        if (response.getItem().getList() != null && response.getItem().getList().size() > 0) {
                            setOrderDetail(response.getItem());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // The dialog is cancelled before the error is shown so it does not stay over the
                // message.
                MsgUtils.logAndShowErrorMessage(getActivity(), error);
            }
        }, getFragmentManager(), user.getAccessToken());
        // Caching is off so every opening of the screen fetches current lines, and the tag lets
        // the shared queue cancel this request together with others under the same tag.
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Builds fresh adapters on each call; the gift list is attached only when it has entries,
     * otherwise the whole gift section is hidden.
     */
    private void setOrderDetail(CartItemDetailRes item) {
        adapter = new ReportOrderDetailRecycleviewAdapter(getActivity(), item.getList());
        recyclerViewOrderDetail.setAdapter(adapter);
        if (item.getGiftList().size() > 0) {
            viewGift.setVisibility(View.VISIBLE);
            adapter2 = new ReportOrderDetailRecycleviewAdapter1(getActivity(), item.getGiftList());
            recyclerViewOrderDetail2.setAdapter(adapter2);
        } else {
            viewGift.setVisibility(View.GONE);
        }
    }

    /**
     * Both lists use the same setup: a vertical LinearLayoutManager with auto-measure and nested
     * scrolling off, so each list is sized to its content instead of scrolling on its own inside
     * the page.
     */
    private void initView(View view) {
        viewGift = view.findViewById(R.id.view_gift);
        txtNote = view.findViewById(R.id.txt_note);
        txtShipDate = view.findViewById(R.id.txt_ship_date);
        txtTotal = view.findViewById(R.id.txt_total);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        recyclerViewOrderDetail = view.findViewById(R.id.recycleview_order);
        recyclerViewOrderDetail.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewOrderDetail.setLayoutManager(layoutManager);
        recyclerViewOrderDetail.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOrderDetail.setNestedScrollingEnabled(false);
        recyclerViewOrderDetail.setHasFixedSize(true);

        recyclerViewOrderDetail2 = view.findViewById(R.id.recycleview_order_gift);
        recyclerViewOrderDetail2.setHasFixedSize(false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager2.setAutoMeasureEnabled(true);
        recyclerViewOrderDetail2.setLayoutManager(layoutManager2);
        recyclerViewOrderDetail2.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOrderDetail2.setNestedScrollingEnabled(false);
        recyclerViewOrderDetail2.setHasFixedSize(true);
    }

    /**
     * Hides six of the activity's toolbar actions, none of which apply to a read-only order view;
     * this runs each time the menu is prepared while the fragment is shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
    }
}
