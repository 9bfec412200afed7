/*
 * Shows route entries as checkboxes and limits how many can be checked at once. Each RouteCheckbox
 * in the backing list carries its own checked flag, and the bind step copies that flag into the
 * checkbox. The listener installed on bind writes user changes back to the flag. It also undoes a
 * check that would push the number of checked entries above the entry's getFre() value. Entries
 * are added through addItem.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.RouteCheckbox;
import com.evroro.apollomms.interfaces.CheckboxFrequencyRouteInterface;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CheckFrequencyRouteRecycleviewAdapter extends RecyclerView.Adapter<CheckFrequencyRouteRecycleviewAdapter.ViewHolder> {

    public Context context;
    /**
     * Shared by every row's listener: the count of checked entries is taken over this whole list,
     * not only the visible rows.
     */
    private List<RouteCheckbox> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    private CheckboxFrequencyRouteInterface checkboxFrequencyRouteInterface;

    public CheckFrequencyRouteRecycleviewAdapter(Context context, CheckboxFrequencyRouteInterface checkboxFrequencyRouteInterface) {
        this.context = context;
        this.checkboxFrequencyRouteInterface = checkboxFrequencyRouteInterface;
    }

    @Override
    public CheckFrequencyRouteRecycleviewAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_add_route_new_customer, viewGroup, false);
        CheckFrequencyRouteRecycleviewAdapter.ViewHolder viewHolder = new CheckFrequencyRouteRecycleviewAdapter.ViewHolder(view, checkboxFrequencyRouteInterface);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CheckFrequencyRouteRecycleviewAdapter.ViewHolder viewHolder, final int i) {
        final RouteCheckbox item = getList(i);
        viewHolder.bindContent(item);
        // Detaches the listener left over from the row's previous entry first; otherwise
        // setChecked below would fire it and change that other entry's flag.
        viewHolder.cbFre.setOnCheckedChangeListener(null);
        viewHolder.cbFre.setChecked(item.isCheck());
        // A one-element array lets the anonymous listener change the counter; every branch resets
        // it to 0 so the next event counts from zero.
        final int[] size = {0};

        // A box may only be checked while the number of checked items stays within the item's frequency
        viewHolder.cbFre.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: with getFre() of 2 and two entries already checked, checking a third
                // sets its flag, counts 3, finds 3 > 2 and clears both the flag and the box; with
                // only one already checked the count is 2 and the check stays.
                if(isChecked){
                    item.setCheck(true);
                    for(RouteCheckbox i : list){
                        if(i.isCheck()){
                            size[0]++;
                        }
                    }
                    if(size[0] > item.getFre()){
                        size[0] = 0;
                        item.setCheck(false);
                        // This programmatic uncheck fires the listener again with isChecked false,
                        // and that call only clears the flag and the counter.
                        viewHolder.cbFre.setChecked(false);
                    }else{
                        size[0] = 0;
                        // The box is already checked here, so CompoundButton fires no new change
                        // event.
                        viewHolder.cbFre.setChecked(true);
                        item.setCheck(true);
                    }

                }
                else {
                    size[0] = 0;
                    item.setCheck(false);
                }
            }
        });
    }

    private RouteCheckbox getList(int i) {
        return list.get(i);
    }

    /**
     * Appends and refreshes; null or empty input only logs an error.
     */
    public void addItem(List<RouteCheckbox> list) {
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }


    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cbFre;
        private RouteCheckbox routeCheckbox;

        public ViewHolder(View view, CheckboxFrequencyRouteInterface checkboxFrequencyRouteInterface) {
            super(view);
            cbFre = (CheckBox) view.findViewById(R.id.cb_fre);
        }

        public void bindContent(RouteCheckbox routeCheckbox) {
            this.routeCheckbox = routeCheckbox;
        }
    }
}
