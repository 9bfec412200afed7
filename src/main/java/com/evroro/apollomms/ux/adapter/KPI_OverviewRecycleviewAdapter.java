/*
 * Shows one row per KPI_Overview, filling five text views from a list the caller supplies. The
 * constructor keeps the caller's list by reference, so addItem and clear change that same list.
 * onCreateViewHolder inflates item_kpi_overview, and each ViewHolder looks up its text views once.
 * onBindViewHolder parses each numeric string field as a double and formats it with
 * Utils.formatCurrency3, and the type string picks which progress field goes in the "do" column.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.KPI_Overview;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class KPI_OverviewRecycleviewAdapter extends RecyclerView.Adapter<KPI_OverviewRecycleviewAdapter.ViewHolder>
{
    private  LayoutInflater layoutInflater;

    public Context context;
    private List<KPI_Overview> list = new ArrayList<>();


    private Fragment fragment;
    private String type ="";
    /**
     * Every field is overwritten here, so a null type passed in makes equalsIgnoreCase in
     * onBindViewHolder throw NullPointerException.
     */
    public KPI_OverviewRecycleviewAdapter(Context context, List<KPI_Overview> list, String type) {
        this.context= context;
        this.list = list;
        this.type= type;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        context =parent.getContext();
        // The inflater is built once from the first parent's context and reused for every later
        // row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view;

        view = layoutInflater.inflate(R.layout.item_kpi_overview, parent, false);
        return new ViewHolder(view);


    }




    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        KPI_Overview item = getList(position);
        holder.bindContent(item);
        // Double.parseDouble throws NumberFormatException on a non-numeric string and
        // NullPointerException on null, so every numeric field must hold a parseable number such
        // as "1500.5".
        holder.txtTarget.setText(Utils.formatCurrency3(Double.parseDouble(item.getTarget())));
        // The check ignores case, so "ht" or "Ht" also shows the daily figure; any other type,
        // including the empty default, shows the monthly one.
        if(type.equalsIgnoreCase("HT")){
            holder.txtDo.setText(Utils.formatCurrency3(Double.parseDouble(item.getProcessToday())));
        }else {
            holder.txtDo.setText(Utils.formatCurrency3(Double.parseDouble(item.getProcessMonth())));
        }
        holder.txtRemain.setText(Utils.formatCurrency3(Double.parseDouble(item.getRemain())));
        holder.txtProcess.setText(Utils.formatCurrency3(Double.parseDouble(item.getPercent())));

        holder.txtDescr.setText(item.getDescr());




    }

    private KPI_Overview getList(int position) {
        return list.get(position);
    }


    public  void addItem(List<KPI_Overview> listBa) {

        // A null or empty batch only logs an error and leaves the list and the view untouched.
        if (null == listBa || listBa.isEmpty() ) {
            Timber.e("Adding empty banner list.");
        } else {

            this.list.addAll(listBa);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the list without notifying the adapter, so the caller must call notifyDataSetChanged
     * to refresh rows already on screen.
     */
    public void clear() {
        list.clear();
    }
    public boolean isEmpty() {
        if(list == null || list.isEmpty()){

            return true;
        }else {

            return false;
        }

    }
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        private TextView txtDescr;
        private TextView txtTarget;
        private TextView txtDo;
        private TextView txtRemain;
        private TextView txtProcess;
        private KPI_Overview item;



        public ViewHolder(View view ) {
            super(view);

          txtDescr=(TextView)view.findViewById(R.id.txt_descr);
          txtTarget=(TextView)view.findViewById(R.id.txt_target);
          txtDo=(TextView)view.findViewById(R.id.txt_do);
          txtRemain=(TextView)view.findViewById(R.id.txt_remain);
          txtProcess=(TextView)view.findViewById(R.id.txt_percent);
        }

        /**
         * Only stores the item; the text views are filled directly in onBindViewHolder.
         */
        public void bindContent(final KPI_Overview item) {
            this.item = item;



        }
    }



}
