/*
 * Finds the required view_file view, stores it in the fragment's viewFile field and gives it a
 * debouncing click listener that calls onViewFileOnclick. unbind clears the field, removes the
 * listener and drops the target, so a second call throws IllegalStateException.
 */
package com.evroro.apollomms.ux.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class NotifyInfoFragment_ViewBinding implements Unbinder {
    private NotifyInfoFragment target;

    /**
     * Kept separately so unbind can still remove the listener after the target's field is cleared.
     */
    private View viewFileClick;

    public NotifyInfoFragment_ViewBinding(final NotifyInfoFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.view_file, "field 'viewFile' and method 'onViewFileOnclick'");
        target.viewFile = view;
        viewFileClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewFileOnclick();
            }
        });
    }

    @Override
    public void unbind() {
        NotifyInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewFile = null;

        viewFileClick.setOnClickListener(null);
        viewFileClick = null;
    }
}
