/*
 * Binds the customer-list fragment's views and click handlers from a layout root, and later
 * releases them. The constructor looks up each required view by id and stores it in a field on the
 * fragment. Six of those views also get a debounced click listener that calls a fragment method,
 * and this class keeps its own reference to each of the six. unbind must come after the
 * constructor: it nulls the fragment's fields and removes the listeners, and a second call throws.
 */
package com.evroro.apollomms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class ListCustomerFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled in; unbind sets it to null, and that is how a repeated
     * unbind is detected.
     */
    private ListCustomerFragment target;

    /**
     * Kept only so unbind can remove the click listener from the province view; the next five
     * fields do the same for the district, ward, filter, all and add-new-customer views.
     */
    private View view2131231225;
    private View view2131231208;
    private View view2131231254;
    private View view2131230794;
    private View view2131230786;
    private View view2131230785;




    /**
     * Each findRequiredView call throws if its id is missing from source, and the message uses the
     * description string naming the field and method, so a layout lacking any of these nine ids
     * cannot be bound. The local view is reused for each clickable view: it is cast and stored on
     * the fragment, remembered here for unbind, then given its listener.
     */
    public ListCustomerFragment_ViewBinding(final ListCustomerFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onTvProvinceOnclick'");
        target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
        view2131231225 = view;
        // The debouncing listener ignores a click that follows too closely on an earlier one, so a
        // quick double tap calls onTvProvinceOnclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvProvinceOnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onTvDistrictOnclick'");
        target.tvDistrict = Utils.castView(view, R.id.tv_district, "field 'tvDistrict'", TextView.class);
        view2131231208 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvDistrictOnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ward, "field 'tvWard' and method 'onTvWWardOnclick'");
        target.tvWard = Utils.castView(view, R.id.tv_ward, "field 'tvWard'", TextView.class);
        view2131231254 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvWWardOnclick();
            }
        });
        // The three warning texts are bound without listeners, so they are not remembered for
        // unbind.
        target.txtWarnProvince = Utils.findRequiredViewAsType(source, R.id.txt_warn_province, "field 'txtWarnProvince'", TextView.class);
        target.txtWarnDistrict = Utils.findRequiredViewAsType(source, R.id.txt_warn_district, "field 'txtWarnDistrict'", TextView.class);
        target.txtWarnWard = Utils.findRequiredViewAsType(source, R.id.txt_warn_ward, "field 'txtWarnWard'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'onBtnFilter'");
        target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", Button.class);
        view2131230794 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnFilter();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onBtnAll'");
        target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
        view2131230786 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_new_cust, "field 'btnAddNewCust' and method 'onBtnAddNewCust'");
        target.btnAddNewCust = Utils.castView(view, R.id.btn_add_new_cust, "field 'btnAddNewCust'", Button.class);
        view2131230785 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnAddNewCust();
            }
        });
    }

    @Override
    public void unbind() {
        ListCustomerFragment target = this.target;
        // The target is cleared right after this check, so the check throws on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvProvince = null;
        target.tvDistrict = null;
        target.tvWard = null;
        target.txtWarnProvince = null;
        target.txtWarnDistrict = null;
        target.txtWarnWard = null;
        target.btnFilter = null;
        target.btnAll = null;
        target.btnAddNewCust = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // hold the anonymous listeners that point back to the fragment.
        view2131231225.setOnClickListener(null);
        view2131231225 = null;
        view2131231208.setOnClickListener(null);
        view2131231208 = null;
        view2131231254.setOnClickListener(null);
        view2131231254 = null;
        view2131230794.setOnClickListener(null);
        view2131230794 = null;
        view2131230786.setOnClickListener(null);
        view2131230786 = null;
        view2131230785.setOnClickListener(null);
        view2131230785 = null;
    }
    
}
