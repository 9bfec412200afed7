/*
 * Shows a full-screen dialog that lists only the promotions whose type matches a given string and
 * lets the user pick a product for each. newInstance keeps the full list, the type and the
 * callback in fields. It also stores the list as JSON and the type as text in the arguments, and
 * onCreate rebuilds both from there on recreation. Picks made in the adapter are passed straight
 * on to the caller's PromotionCInterface. The dialog closes only through the save button, and only
 * once every entry in the shared GlobaDataHolder promotion list has a selected product.
 */
package com.evroro.apollomms.ux.dialog;

import android.app.Dialog;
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
import android.widget.Button;

import com.evroro.apollomms.GlobaDataHolder;
import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.PromotionC;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PromotionCInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.PromotionCRecycleviewAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PromotionCDialog extends DialogFragment {

    //region Variable
    private Button btnSave;
    /**
     * Assigned only in newInstance, so after recreation it is null and the null checks skip the
     * forwarded calls.
     */
    private PromotionCInterface promotionCInterface;
    /**
     * list is every promotion passed in; listWithType is the subset actually shown, filled in
     * onCreateView.
     */
    private List<PromotionC> list, listWithType;
    private RecyclerView recycleviewPromotion;
    private String type = "";
    private PromotionCRecycleviewAdapter adapter;
    //endregion

    //region NewInstance
    public static PromotionCDialog newInstance(List<PromotionC> list, PromotionCInterface promotionCInterface, String type) {
        Bundle args = new Bundle();
        args.putString("list", Utils.getGsonParser().toJson(list));
        args.putString("type", type);
        PromotionCDialog fragment = new PromotionCDialog();
        fragment.setArguments(args);
        fragment.list = list;
        fragment.type = type;
        fragment.promotionCInterface = promotionCInterface;
        return fragment;
    }
    //endregion

    //region DialogFragment Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (list == null) {
            // The TypeToken supplies the generic List<PromotionC> type Gson needs to rebuild the
            // elements as PromotionC objects.
            list = Utils.getGsonParser().fromJson(getArguments().getString("list"), new TypeToken<List<PromotionC>>() {}.getType());
            type = getArguments().getString("type");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Fill the entire screen
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back never closes this dialog; it only shows a toast, leaving the save button as
                // the way out.
                MsgUtils.showToast(getActivity(), 1, "Vui lòng chọn sản phẩm trước khi chọn", MsgUtils.ToastLength.SHORT);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout to use as the dialog's content
        View rootView = inflater.inflate(R.layout.dialog_promotion_c, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);

        initData(rootView);
        // Type comparison ignores case; with no match the adapter gets an empty list. initData
        // must run before this loop because it creates listWithType.
        for (PromotionC promotionC : list) {
            if (promotionC.getType().equalsIgnoreCase(type)) {
                listWithType.add(promotionC);
            }
        }
        // Selections are forwarded unchanged; this inner onSaveProduct does nothing, because
        // saving is driven by btnSave.
        adapter = new PromotionCRecycleviewAdapter(getActivity(), listWithType, new PromotionCInterface() {
            @Override
            public void onProductSelected(int position, String promotionCode, String promotionProduct, String promotionQuantity, String moreInfo) {
                if (promotionCInterface != null) promotionCInterface.onProductSelected(position, promotionCode, promotionProduct, promotionQuantity, moreInfo);
            }

            @Override
            public void onSaveProduct() {

            }
        });

        recycleviewPromotion.setAdapter(adapter);
        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int count = 0;
                // Counts entries with a non-empty selected product in the global list, not in
                // listWithType. For example, 3 entries with 2 selected give count 2 and the toast.
                // An empty global list gives 0 == 0 and closes the dialog.
                for (PromotionC promotionC : GlobaDataHolder.getGlobaDataHolder().getPromotionCList()) {
                    if (!promotionC.getProductSelected().equalsIgnoreCase("")) {
                        count++;
                    }
                }
                if (count == GlobaDataHolder.getGlobaDataHolder().getPromotionCList().size()) {
                    dismiss();
                    if (promotionCInterface != null) promotionCInterface.onSaveProduct();
                } else {
                    MsgUtils.showToast(getActivity(), 1, "Vui lòng chọn một trong số sản phẩm dưới đây để tiếp tục", MsgUtils.ToastLength.SHORT);
                }
            }
        });
        return rootView;
    }

    //endregion

    private void initData(View rootView) {
        // Created fresh here so each pass through onCreateView starts the filtered list empty
        // instead of adding duplicates.
        listWithType = new ArrayList<>();
        btnSave = rootView.findViewById(R.id.btn_save);

        recycleviewPromotion = (RecyclerView) rootView.findViewById(R.id.recycleview_promotion);
        recycleviewPromotion.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the vertical list size itself to its items; of the two setHasFixedSize
        // calls, the later true one is in effect.
        layoutManager.setAutoMeasureEnabled(true);
        recycleviewPromotion.setLayoutManager(layoutManager);
        recycleviewPromotion.setItemAnimator(new DefaultItemAnimator());
        recycleviewPromotion.setHasFixedSize(true);
        // Nested scrolling is turned off, so the list does not share scroll events with a
        // scrolling parent.
        recycleviewPromotion.setNestedScrollingEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
