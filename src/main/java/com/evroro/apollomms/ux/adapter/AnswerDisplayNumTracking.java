/*
 * Lists the numeric sub-answers of one question, each with a label and a number field. Every text
 * change is written into the OM_DisplayAnswer and then reported through NumProductInterface.onNum,
 * which lets the parent recompute its total. Rows whose description is empty stay in the list but
 * are hidden.
 */
package com.evroro.apollomms.ux.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.OM_DisplayAnswer;
import com.evroro.apollomms.interfaces.NumProductInterface;

import java.util.List;

public class AnswerDisplayNumTracking extends RecyclerView.Adapter<AnswerDisplayNumTracking.ViewHolder> {
    public Context context;
    private LayoutInflater layoutInflater;
    private NumProductInterface productInterface;
    /**
     * Held by reference, so number edits change the caller's answer objects in place.
     */
    private List<OM_DisplayAnswer> list;

    public AnswerDisplayNumTracking(Context context,
                             List<OM_DisplayAnswer> list,
                             NumProductInterface productInterface) {
        this.context = context;
        this.list = list;
        this.productInterface = productInterface;
    }

    @Override
    public AnswerDisplayNumTracking.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view;
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        view = LayoutInflater.from(context).inflate(R.layout.item_num, parent, false);
        return (new AnswerDisplayNumTracking.ViewHolder(view, context));
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(final AnswerDisplayNumTracking.ViewHolder holder, int position) {
        final OM_DisplayAnswer item = getItem(position);
        // Visibility is reset first because holders are recycled, and a hidden row could otherwise
        // stay hidden for a later answer.
        holder.itemView.setVisibility(View.VISIBLE);
        if(item.getDescr().equalsIgnoreCase("")){
            holder.itemView.setVisibility(View.GONE);
        }
        // The fallback label only appears on rows that have just been hidden.
        holder.tvAnswer.setText(item.getDescr().equalsIgnoreCase("") ? "No data" : item.getDescr());
        // The previous watcher is detached before setText, so restoring this value neither
        // overwrites the earlier answer nor triggers onNum.
        if (holder.watcher != null) {
            holder.edtNum.removeTextChangedListener(holder.watcher);
        }
        holder.edtNum.setText(item.getValue());
        // The new watcher captures this row's answer, so edits always land on the answer currently
        // shown.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.toString().equalsIgnoreCase("")){
                    item.setValue(s.toString());
                }else {
                    item.setValue("");
                }
                // Reported on every change, including when the field is cleared to empty.
                productInterface.onNum(item);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.edtNum.addTextChangedListener(holder.watcher);
    }

    private OM_DisplayAnswer getItem(int position) {return list.get(position);}

    @Override
    public int getItemCount() {return list.size();}


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private EditText edtNum;
        private TextView tvAnswer;
        private OM_DisplayAnswer item;
        private TextWatcher watcher;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            edtNum = (EditText) itemView.findViewById(R.id.edt_num);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
        }

        public void bindContent(OM_DisplayAnswer item) {
            this.item = item;
        }
    }
    /**
     * Empties the list passed to the constructor; it does not notify the view.
     */
    public void clear() {list.clear();}

    public boolean isEmpty() {return list == null || list.isEmpty();}
}
