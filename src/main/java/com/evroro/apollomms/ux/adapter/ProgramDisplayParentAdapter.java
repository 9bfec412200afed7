/*
 * Shows DisplayProgram entries as expandable rows, each with a description, an add/remove icon and
 * a nested list. The nested list is visible only while the item's expanded flag is set. Tapping a
 * row flips that flag on the data item and asks for the row to be rebound, so the state lives in
 * the data rather than in the recycled holder. When the item has summary content, the nested list
 * gets a ProgramDisplayChildAdapter wrapping just that item.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.DisplayProgram;
import com.evroro.apollomms.interfaces.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ProgramDisplayParentAdapter extends RecyclerView.Adapter<ProgramDisplayParentAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    public Context context;
    private List<DisplayProgram> list;
    private ProgramDisplayChildAdapter adapter;

    public ProgramDisplayParentAdapter(Context context, List<DisplayProgram> list) {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public ProgramDisplayParentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent's context replaces the constructor's and is then used for the icon drawables
        // and the nested adapter.
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View itemView = layoutInflater.inflate(R.layout.item_program_display_parent, viewGroup, false);
        return new ProgramDisplayParentAdapter.ViewHolder(itemView, context);
    }


    @Override
    public void onBindViewHolder(@NonNull final ProgramDisplayParentAdapter.ViewHolder holder, final int position) {
        final DisplayProgram item = getItem(position);
        holder.bindContent(item);
        holder.tvLevel.setText(item.getDescr());
        // The add icon is set on every bind before the expanded check, because a recycled holder
        // may still show the remove icon from an earlier item.
        holder.imgIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add_circle_black_24dp));
        boolean isExpanded = item.isExpanded();
        holder.rcvItem.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        if (isExpanded) {
            holder.imgIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_remove_circle_black_24dp));
        }
        holder.viewItem.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Reads the flag at click time, so the toggle always starts from the item's
                // current state. notifyItemChanged then reruns onBindViewHolder, which applies the
                // new visibility and icon.
                boolean isExpanded = item.isExpanded();
                item.setExpanded(!isExpanded);
                notifyItemChanged(position);
            }
        });

        // A nested adapter is attached when either summary list has entries. The item is wrapped
        // in a one-element list because the child adapter always shows exactly one row. With both
        // lists empty, the adapter is set to null so the holder stops showing a previous item's
        // children.
        if (!item.getOm_summaries().isEmpty() || !item.getOm_summaryOthers().isEmpty()) {
            List<DisplayProgram> displayProgramList = new ArrayList<>();
            displayProgramList.add(item);
            adapter = new ProgramDisplayChildAdapter(context, displayProgramList);
            holder.rcvItem.setAdapter(adapter);
        } else {
            holder.rcvItem.setAdapter(null);
        }
    }

    private DisplayProgram getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        // Empties the very list given to the constructor, so the caller's list is emptied as well.
        // No notify call is made here, so the caller must refresh the view afterwards.
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLevel;
        private ImageView imgIcon;
        private RecyclerView rcvItem;
        private View viewItem;
        private DisplayProgram item;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            tvLevel = itemView.findViewById(R.id.tv_level);
            imgIcon = itemView.findViewById(R.id.img_expand);
            viewItem = itemView.findViewById(R.id.view_item);
            rcvItem = itemView.findViewById(R.id.rcv_items);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            rcvItem.setLayoutManager(layoutManager);
            rcvItem.setItemAnimator(new DefaultItemAnimator());
            // Unlike the child adapter's fixed-size lists, this nested list is left free to resize
            // when its content changes.
            rcvItem.setHasFixedSize(false);
        }

        public void bindContent(DisplayProgram item) {
            this.item = item;

        }
    }
}
