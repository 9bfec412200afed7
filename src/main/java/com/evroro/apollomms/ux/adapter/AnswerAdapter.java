/*
 * Lists the answer options of one exam question, as checkboxes when the adapter's type is "MC" and
 * as radio buttons for any other type. Rows show each answer's stored check state and report user
 * changes to the AnswerInterface. Checkbox rows report both checking and unchecking, while radio
 * rows report only checking. The adapter itself never changes an answer's check state.
 */
package com.evroro.apollomms.ux.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.TestExamResponse;
import com.evroro.apollomms.interfaces.AnswerInterface;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    private LayoutInflater layoutInflater;
    private AnswerInterface answerInterface;
    private static int TYPE_MC = 1;
    private static int TYPE_YN = 2;
    private List<TestExamResponse.TestExam.Exam.Question.Answer> list;
    private String type;

    /**
     * The type applies to every row; a comparison ignoring case with "MC" picks the checkbox
     * layout.
     */
    public AnswerAdapter(Context context,
                   String type,
                   List<TestExamResponse.TestExam.Exam.Question.Answer> list,
                   AnswerInterface answerInterface) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.answerInterface = answerInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view;
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        // The view type comes from getItemViewType and is the same for every position.
        if (viewType == TYPE_MC) {
            view = LayoutInflater.from(context).inflate(R.layout.item_question_checkbox, parent, false);
            return new AnswerAdapter.MultipleViewHolder(view);
        }
        else {
            view = LayoutInflater.from(context).inflate(R.layout.item_question_radio, parent, false);
            return new AnswerAdapter.YesNoViewHolder(view, answerInterface);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rHolder, int position) {
        final TestExamResponse.TestExam.Exam.Question.Answer item = getItem(position);
        if (getItemViewType(position) == TYPE_MC) {
            final AnswerAdapter.MultipleViewHolder holder = (AnswerAdapter.MultipleViewHolder ) rHolder;
            holder.cbAns.setText(item.getDescr());
            holder.line.setVisibility(View.VISIBLE);
            // The listener is cleared before setChecked so that restoring state in a recycled
            // holder does not fire the previous item's callback.
            holder.cbAns.setOnCheckedChangeListener(null);
            holder.cbAns.setChecked(item.isCheck());
            // The divider is hidden only under the last row.
            if(position == list.size() - 1){
                holder.line.setVisibility(View.GONE);
            }
            holder.cbAns.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    answerInterface.onAnswerChooseClick(item, isChecked);
                }
            });
        }
        else {
            final AnswerAdapter.YesNoViewHolder holder = (AnswerAdapter.YesNoViewHolder) rHolder;
            holder.rdAns.setText(item.getDescr());
            holder.rdAns.setOnCheckedChangeListener(null);
            holder.rdAns.setChecked(item.isCheck());
            holder.line.setVisibility(View.VISIBLE);
            if (position == list.size() - 1) {
                holder.line.setVisibility(View.GONE);
            }
            // Unchecking is ignored here; only a newly checked answer is reported.
            holder.rdAns.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        answerInterface.onAnswerCheckClick(item);
                    }
                }
            });
        }
    }

    private TestExamResponse.TestExam.Exam.Question.Answer getItem(int position) {return list.get(position);}

    /**
     * Depends only on the adapter-wide type, so all rows share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (type.equalsIgnoreCase("MC"))
            return TYPE_MC;
        else return TYPE_YN;
    }

    @Override
    public int getItemCount() {return list.size();}

    /**
     * Row for multiple-choice answers: a checkbox and a divider.
     */
    public static class MultipleViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cbAns;
        private View line;
        private TestExamResponse.TestExam.Exam.Question.Answer item;

        public MultipleViewHolder(View itemView) {
            super(itemView);
            cbAns = (CheckBox) itemView.findViewById(R.id.cb_ans);
            line = itemView.findViewById(R.id.line);
        }

        public void bindContent(TestExamResponse.TestExam.Exam.Question.Answer item) {
            this.item = item;
        }
    }
    /**
     * Row for single-choice answers: a radio button and a divider.
     */
    public static class YesNoViewHolder extends RecyclerView.ViewHolder {
        private RadioButton rdAns;
        private TestExamResponse.TestExam.Exam.Question.Answer item;
        private View line;
        public YesNoViewHolder(View itemView, final AnswerInterface answerInterface) {
            super(itemView);
            rdAns = (RadioButton) itemView.findViewById(R.id.rd_ans);
            line = itemView.findViewById(R.id.line);
        }

        public void bindContent(final TestExamResponse.TestExam.Exam.Question.Answer item) {
            this.item = item;
        }
    }
    /**
     * Empties the list passed to the constructor; it does not notify the view.
     */
    public void clear() {list.clear();}

    public boolean isEmpty() {return list == null || list.isEmpty();}

}
