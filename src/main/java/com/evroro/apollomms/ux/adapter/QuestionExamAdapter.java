/*
 * Shows a list of exam questions, each row holding its own nested vertical list of answers. Every
 * bind builds a fresh AnswerAdapter over that question's answers. Its callbacks change the check
 * flags on the answer objects and then redraw the whole outer list, which rebuilds every nested
 * list from those flags. Because the choice lives on the answer objects, it survives when rows are
 * recycled. The constructor keeps the caller's list by reference, so clear() empties that same
 * list.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.OM_DisplayAnswer;
import com.evroro.apollomms.entities.TestExamResponse;
import com.evroro.apollomms.interfaces.AnswerInterface;

import java.util.List;

public class QuestionExamAdapter extends RecyclerView.Adapter<QuestionExamAdapter.ViewHolder> {

    /**
     * Replaced by the parent's context in onCreateViewHolder; the replaced value is what each bind
     * hands to AnswerAdapter.
     */
    public Context context;
    private List<TestExamResponse.TestExam.Exam.Question> list;
    private LayoutInflater layoutInflater;

    /**
     * RecyclerView - Constructor RecyclerView
     *
     * @param context - Context
     * @param list    - List
     */
    public QuestionExamAdapter(Context context, List<TestExamResponse.TestExam.Exam.Question> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();// change context
        // The inflater is created lazily on the first holder creation and reused for every later
        // row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_ans_question, parent, false);//set view list
        // The context lets the holder build the layout manager for its nested answer list.
        ViewHolder viewHolder = new ViewHolder(view, context);//set bind viewholder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TestExamResponse.TestExam.Exam.Question item = getItem(position);
        holder.bindContent(item);
        // The number is 1-based, so position 0 is shown as 1, followed by the question
        // description.
        holder.tvContent.setText("Câu " + (position + 1) + ": " + item.getQuestDescr());
        // A new answer adapter is built on every bind, and the question's type is passed through
        // unchanged; the two Question.Answer callbacks below are the ones that change state.
        holder.adapter = new AnswerAdapter(context, item.getType(), item.getList(), new AnswerInterface() {
            @Override
            public void onAnswerChooseClick(TestExamResponse.TestExam.Exam.Question.Answer item, boolean isChoose) {
                item.setCheck(isChoose);
                notifyDataSetChanged();
            }

            @Override
            public void onAnswerCheckClick(TestExamResponse.TestExam.Exam.Question.Answer answer) {
                // single choice: uncheck every answer of the question, then check the chosen one
                for (TestExamResponse.TestExam.Exam.Question.Answer otherAnswer :
                        item.getList()) {
                    otherAnswer.setCheck(false);
                }
                answer.setCheck(true);
                // A full refresh rebinds every question, so each nested list is rebuilt from the
                // updated flags.
                notifyDataSetChanged();
            }

            // The OM_DisplayAnswer callbacks have no effect in this adapter.
            @Override
            public void onAnswerChooseClick(OM_DisplayAnswer item, boolean isChoose) {

            }

            @Override
            public void onAnswerCheckClick(OM_DisplayAnswer item) {

            }
        });
        holder.adapter.notifyDataSetChanged();
        holder.rcvAnswer.setAdapter(holder.adapter);
    }

    /**
     * get item from List with position
     *
     * @param position - position of item
     * @return corresponding item in List
     */
    private TestExamResponse.TestExam.Exam.Question getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's list in place without notifying; the caller must call
     * notifyDataSetChanged for the screen to update.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        // A null list counts as empty here.
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;
        private RecyclerView rcvAnswer;
        private TestExamResponse.TestExam.Exam.Question item;
        private AnswerAdapter adapter;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            rcvAnswer = itemView.findViewById(R.id.rcv_answer);
            // The nested answers are laid out vertically; auto-measure lets the inner list size
            // itself to its rows inside the question row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);//set linearlayout
            layoutManager.setAutoMeasureEnabled(true);
            rcvAnswer.setLayoutManager(layoutManager);
            rcvAnswer.setItemAnimator(new DefaultItemAnimator());
            // Tells RecyclerView that changes to the adapter's contents do not change the nested
            // list's own size.
            rcvAnswer.setHasFixedSize(true);
        }

        public void bindContent(TestExamResponse.TestExam.Exam.Question item) {
            this.item = item;
        }
    }
}
