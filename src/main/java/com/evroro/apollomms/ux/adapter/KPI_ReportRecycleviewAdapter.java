/*
 * Shows one row per KPI_Report with a description, a formatted target and a rounded process value.
 * The flow matches the overview adapter: the caller's list is kept by reference, rows are inflated
 * from item_kpi_report, and onBindViewHolder parses the numeric string fields before display.
 * addItem appends to that shared list and refreshes, while clear empties it without refreshing.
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
import com.evroro.apollomms.entities.KPI_Report;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class KPI_ReportRecycleviewAdapter extends RecyclerView.Adapter<KPI_ReportRecycleviewAdapter.ViewHolder>
{
    private  LayoutInflater layoutInflater;
    public Context context;
    private List<KPI_Report> list = new ArrayList<>();


    private Fragment fragment;
    private String type ="";
    public KPI_ReportRecycleviewAdapter(Context context, List<KPI_Report> list, String type) {
        this.context= context;
        this.list = list;
        this.type= type;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        context =parent.getContext();
        // The inflater is created lazily from the first parent and reused afterwards.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view;

        view = layoutInflater.inflate(R.layout.item_kpi_report, parent, false);
        return new ViewHolder(view);


    }




    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        KPI_Report item = getList(position);
        holder.bindContent(item);
        // The target must be a parseable number; a null or non-numeric string throws before any
        // other view of this row is set.
        holder.txtTarget.setText(Utils.formatCurrency3(Double.parseDouble(item.getTarget())));
        if(type.equalsIgnoreCase("HT")){
            // The process string is parsed, passed to Utils.roundTo with 2 as the second argument,
            // and shown through String.valueOf, so a bad value throws after the target is already
            // set.
            holder.txtDo.setText(String.valueOf(Utils.roundTo(Double.parseDouble(item.getProcess()),2)));
        }else {
            holder.txtDo.setText(String.valueOf(Utils.roundTo(Double.parseDouble(item.getProcess()),2)));
        }

        holder.txtDescr.setText(item.getDescr());




    }

    private KPI_Report getList(int position) {
        return list.get(position);
    }


    public  void addItem(List<KPI_Report> listBa) {

        // A null or empty batch only logs an error; nothing is added and no refresh happens.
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
     * Does not notify the adapter, so visible rows stay until the caller refreshes.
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
    /**
     * Looks up its three text views once at creation; onBindViewHolder writes to them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        private TextView txtDescr;
        private TextView txtTarget;
        private TextView txtDo;

        private KPI_Report item;



        public ViewHolder(View view ) {
            super(view);

          txtDescr=(TextView)view.findViewById(R.id.txt_descr);
          txtTarget=(TextView)view.findViewById(R.id.txt_target);
          txtDo=(TextView)view.findViewById(R.id.txt_do);

        }

        public void bindContent(final KPI_Report item) {
            this.item = item;



        }
    }



}
