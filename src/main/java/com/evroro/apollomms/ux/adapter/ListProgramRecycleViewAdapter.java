/*
 * Lists OM_Display programs from a caller-supplied list, each row showing a description and a
 * registration date range, and reports a tapped program through ListProgramInterface.onProgram.
 * The list is kept by reference, so clear empties the caller's list without refreshing. Each
 * ViewHolder sets its click listener once at creation and reads the holder's item at click time.
 * The item tapped is therefore whatever the last bindContent stored for that recycled row.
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
import com.evroro.apollomms.entities.OM_Display;
import com.evroro.apollomms.interfaces.ListProgramInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ListProgramRecycleViewAdapter extends RecyclerView.Adapter<ListProgramRecycleViewAdapter.ViewHolder> {



    public Context context;
    private  LayoutInflater layoutInflater;

    private List<OM_Display> list = new ArrayList<>();
    private ListProgramInterface listProgramInterface;
   private Fragment fragment;

    public ListProgramRecycleViewAdapter(Context context, List<OM_Display> list,ListProgramInterface listProgramInterface) {
        this.context= context;
        this.list = list;
        this.listProgramInterface = listProgramInterface;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        context =parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view;

        view = layoutInflater.inflate(R.layout.item_program_list, parent, false);
        // The interface goes to the holder so the click listener is created once per holder
        // instead of on every bind.
        return new ViewHolder(view,listProgramInterface);


    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final OM_Display item = getItem(position);
        // Must run before the row can be tapped; until then the holder's item is null and
        // onProgram would receive null.
        holder.bindContent(item);

      holder.tvProgam.setText(item.getDescr());
        try {
            // Both dates go through Utils.convertDateString4 and are joined as "start - end"; if
            // either conversion throws, nothing is set and the view keeps its earlier text.
            holder.tvDate.setText(Utils.convertDateString4(item.getRegStartDate())+" - "+Utils.convertDateString4(item.getRegEndDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private OM_Display getItem(int position) {
        return list.get(position);
    }











    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was built with a null list; only isEmpty
        // checks for null.
        return list.size();
    }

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

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvProgam;
        private TextView tvDate;

        private OM_Display item;

        public ViewHolder(View view, final ListProgramInterface listProgramInterface) {
            super(view);

            tvProgam = (TextView) view.findViewById(R.id.tv_program);
            tvDate = (TextView) view.findViewById(R.id.tv_time_display);
            // The anonymous listener reads the holder's item field when tapped, not when created,
            // so rebinding changes what it reports.
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    listProgramInterface.onProgram(item);
                }
            });


        }



        public void bindContent(final OM_Display item) {
            this.item = item;
        }


    }
}
