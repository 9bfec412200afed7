/*
 * Loads the customer's gifts through ConsumerPresenter, which reports back through onListGift or
 * onListGiftError. The adapter reports each quantity change through GiftInterface, and that choice
 * replaces any earlier entry for the same product in GlobaDataHolder's shared gift list. Confirm
 * writes the list into the customer's newest order not yet uploaded, inside one transaction, and
 * then goes back. The customer and consumer travel both as fields and as Gson JSON in the
 * arguments, so a recreated fragment can rebuild them.
 */
package com.evroro.apollomms.ux.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evroro.apollomms.GlobaDataHolder;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.Consumer;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.ProductGift;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.GiftInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.presenter.ConsumerPresenter;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ChooseGiftRecycleviewAdapter;

import java.util.List;

/**
 * The gifts of the customer (ConsumerPresenter.getListGiftByCust): the quantities chosen are kept in
 * GlobaDataHolder's gift list and written as the promotion lines (IsPromotion 'T') of the customer's order,
 * which Order1Fragment shows and uploads.
 */
public class ChooseGiftFragment extends Fragment implements ConsumerPresenter.ViewConsummerGift {

    private Customer customer;
    private Consumer consumer;
    private User user;
    private ProgressDialog progressDialog;
    private ConsumerPresenter consumerPresenter;
    private ChooseGiftRecycleviewAdapter adapter;

    public static ChooseGiftFragment newInstance(Customer customer, Consumer consumer) {
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        args.putString("consumer", Utils.getGsonParser().toJson(consumer));
        ChooseGiftFragment fragment = new ChooseGiftFragment();
        fragment.setArguments(args);
        fragment.customer = customer;
        fragment.consumer = consumer;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (customer == null) {
            // The fields are set only by newInstance, so after recreation they are null and both
            // are read back from their JSON.
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
            consumer = Utils.getGsonParser().fromJson(getArguments().getString("consumer"), Consumer.class);
        }
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        consumerPresenter = new ConsumerPresenter(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_gift, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chọn quà tặng");
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        RecyclerView rcvGift = (RecyclerView) view.findViewById(R.id.rcv_gift);
        rcvGift.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rcvGift.setItemAnimator(new DefaultItemAnimator());
        adapter = new ChooseGiftRecycleviewAdapter(getActivity(), new GiftInterface() {
            @Override
            public void onQty(ProductGift product) {
                // Removes the first entry with the same product code, ignoring case, then adds the
                // new one, so each product appears once with its latest quantity. For example,
                // choosing A as 2 and then A as 3 leaves a single A with 3, now at the end of the
                // list. The break is needed because removing from the list and then continuing the
                // for-each loop would throw.
                List<ProductGift> chosen = GlobaDataHolder.getGlobaDataHolder().getProductGiftList();
                for (ProductGift gift : chosen) {
                    if (gift.getProductCode().equalsIgnoreCase(product.getProductCode())) {
                        chosen.remove(gift);
                        break;
                    }
                }
                chosen.add(product);
            }
        });
        rcvGift.setAdapter(adapter);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The order lines are written before going back, so the previous screen finds them
                // when it reappears.
                saveGift();
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // Shown before the request. Both presenter callbacks cancel it.
        progressDialog.show();
        consumerPresenter.getListGiftByCust(user, customer.getCode());
        return view;
    }

    /** Replaces the promotion lines of the customer's order not yet uploaded by the gifts chosen. */
    private void saveGift() {
        SQLiteDatabase database = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            database.beginTransactionNonExclusive();
            // Picks the highest Code among this customer's orders whose IsSyncPGMS is not 'T',
            // that is, the newest order still waiting to upload.
            String orderCode = DatabaseUtils.stringForQuery(database, "SELECT MAX(Code) FROM PDA_Upload_Order WHERE CustCode = ? AND IsSyncPGMS <> 'T'", new String[]{customer.getCode()});
            // Earlier gift lines are removed first, so confirming twice does not add the gifts
            // twice.
            database.delete("PDA_Upload_OrderDetail", "OrderCode = ? AND IsPromotion = 'T'", new String[]{orderCode});
            // New line codes continue from the count of the remaining lines, padded to five
            // digits. For example, with 3 regular lines left, two gifts get "00004" and "00005".
            long number = DatabaseUtils.queryNumEntries(database, "PDA_Upload_OrderDetail", "OrderCode = ?", new String[]{orderCode});
            for (ProductGift gift : GlobaDataHolder.getGlobaDataHolder().getProductGiftList()) {
                // A quantity of zero or less is skipped, so clearing a gift's quantity takes it
                // out of the order.
                if (gift.getQty() <= 0) {
                    continue;
                }
                number++;
                ContentValues ct = new ContentValues();
                ct.put("Code", String.format("%05d", number));
                ct.put("OrderCode", orderCode);
                ct.put("CpnyCode", customer.getCpnyCode());
                ct.put("ProductCode", gift.getProductCode());
                ct.put("ProductName", gift.getProductName());
                ct.put("ProductType", gift.getProducyType());
                ct.put("Qty", gift.getQty());
                ct.put("Unit", gift.getUnit());
                // Both the price and the manual price take the gift's promotion value.
                ct.put("Price", gift.getPromotion());
                ct.put("PriceManual", gift.getPromotion());
                ct.put("Status", "C");
                ct.put("IsPromotion", "T");
                ct.put("Consumer_SF_ID", consumer.getCode());
                database.insert("PDA_Upload_OrderDetail", null, ct);
            }
            // Reached only when every insert ran. Any exception jumps to the catch, and
            // endTransaction then rolls back the delete as well, so the order keeps its earlier
            // gift lines and the error message is shown.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void onListGift(List<ProductGift> productGifts) {
        progressDialog.cancel();
        // A null list shows "no gifts". An empty but non-null list goes to the adapter and simply
        // shows no rows.
        if (productGifts != null) {
            adapter.addCart(productGifts);
        } else {
            MsgUtils.showToast(getActivity(), 1, "Không có quà tặng", MsgUtils.ToastLength.SHORT);
        }
    }

    @Override
    public void onListGiftError(String message) {
        progressDialog.cancel();
        MsgUtils.showToast(getActivity(), 1, message, MsgUtils.ToastLength.SHORT);
    }
}
