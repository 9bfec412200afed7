/*
 * Lists OM_DisplayQuest questions, each row showing a numbered question text above a horizontal
 * nested list for its answers. The holder sets up the nested list's layout manager once. Each bind
 * assigns the holder's AnswerDisplayTracking adapter field to that list, after refreshing the
 * adapter when it is non-null.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.OM_DisplayQuest;
import com.evroro.apollomms.ux.AnswerDisplayTracking;

import java.util.List;

public class QuestionDisplayTrackingAdapter extends RecyclerView.Adapter<QuestionDisplayTrackingAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    public Context context;
    private List<OM_DisplayQuest> list;

    public QuestionDisplayTrackingAdapter(Context context, List<OM_DisplayQuest> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public QuestionDisplayTrackingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View itemView = layoutInflater.inflate(R.layout.item_ans_question, viewGroup, false);
        return new QuestionDisplayTrackingAdapter.ViewHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionDisplayTrackingAdapter.ViewHolder holder, final int position) {
        final OM_DisplayQuest item = getItem(position);
        holder.bindContent(item);
        // The label is 1-based: position 0 with content "X" gives "Câu 1: X".
        holder.tvContent.setText("Câu " + (position + 1) + ": " + item.getContent());
        // notifyDataSetChanged runs only on a non-null adapter. setAdapter runs either way, so a
        // null field leaves the nested list with no adapter.
        if (holder.adapter != null) {
            holder.adapter.notifyDataSetChanged();
        }
        holder.rcvAnswer.setAdapter(holder.adapter);
    }

    private OM_DisplayQuest getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        // Empties the caller's own list, since the reference is stored as given. The view must be
        // refreshed separately.
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;
        private RecyclerView rcvAnswer;
        private AnswerDisplayTracking adapter;
        private OM_DisplayQuest item;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            rcvAnswer = itemView.findViewById(R.id.rcv_answer);

            // Answers are laid out side by side. Auto-measure lets the list wrap its content, and
            // fixed size means adapter changes do not resize the list itself.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            rcvAnswer.setLayoutManager(layoutManager);
            rcvAnswer.setItemAnimator(new DefaultItemAnimator());
            rcvAnswer.setHasFixedSize(true);
        }

        public void bindContent(OM_DisplayQuest cShip) {
            this.item = cShip;
        }
    }
}
