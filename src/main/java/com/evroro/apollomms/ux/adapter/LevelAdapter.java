/*
 * Lists DisplayProgram entries as one-line rows from the item_address layout and reports a tapped
 * entry through LevelInterface.onLevel. The list starts empty and grows only through addList,
 * which appends and refreshes. Each ViewHolder installs its click listener once at creation, and
 * that listener reads the holder's item field at click time. A recycled row therefore reports
 * whatever bindContent stored last for it.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.entities.DisplayProgram;
import com.evroro.apollomms.interfaces.LevelInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    public Context context;
    private  LayoutInflater layoutInflater;
    /**
     * Owned by the adapter and never reassigned, so clear, addList and getItemCount always act on
     * this instance.
     */
    private List<DisplayProgram> list = new ArrayList<>();

    private LevelInterface levelInterface;

    public LevelAdapter(Context context, LevelInterface levelInterface) {
        this.context= context;
        this.levelInterface = levelInterface;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        context =parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view;

        view = layoutInflater.inflate(R.layout.item_address, parent, false);
        // The interface goes to the holder so its click listener is set up once per holder rather
        // than on every bind.
        return new ViewHolder(view,levelInterface);


    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final DisplayProgram item = getItem(position);
        // Must run before the row can be tapped; until then the holder's item is null and onLevel
        // would receive null.
        holder.bindContent(item);

        holder.tvAddress.setText(item.getDescr());


    }

    private DisplayProgram getItem(int position) {
        return list.get(position);
    }



    public  void addList(List<DisplayProgram> listBa) {

        // A null or empty batch only logs an error and leaves the list unchanged.
        if (null == listBa || listBa.isEmpty() ) {
            Timber.e("Adding empty banner list.");
        } else {

            this.list.addAll(listBa);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        // On an exception the message is passed to SettingsMy.insertLog under the tag
        // "AddressAdapter_getItemCount", and the count falls back to 0, so no rows are shown.
        try{
            return list.size();
        }catch (Exception e){
            SettingsMy.insertLog(context,"","AddressAdapter_getItemCount",e.toString(), Utils.getCurrentTime(),"");
        }
        return 0;
    }

    /**
     * Does not notify the adapter; the caller must refresh the view after clearing.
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

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View line;
        private TextView tvAddress;

        private DisplayProgram item;

        public ViewHolder(View view, final LevelInterface levelInterface) {
            super(view);

            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    levelInterface.onLevel(item);
                }
            });


        }



        public void bindContent(final DisplayProgram item) {
            this.item = item;
        }


    }
}
