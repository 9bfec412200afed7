/*
 * Shows a list of exams, one description per row, and reports a tapped row's exam to the
 * TestExamInterface given to the constructor. Each ViewHolder keeps the exam last bound to it. Its
 * click listener is attached once, at creation, so a click always sends the row's current exam,
 * not the one the holder first showed.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.TestExamResponse;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.TestExamInterface;

import java.util.List;

public class TestExamAdapter extends RecyclerView.Adapter<TestExamAdapter.ViewHolder> {

    private List<TestExamResponse.TestExam.Exam> list;

    /**
     * Created from the parent's context on the first onCreateViewHolder and reused for every later
     * row.
     */
    private LayoutInflater layoutInflater;

    public Context context;

    private TestExamInterface testExamInterface;

    public TestExamAdapter(Context context,
                           List<TestExamResponse.TestExam.Exam> list,
                           TestExamInterface testExamInterface) {
        this.context = context;
        this.list = list;
        this.testExamInterface = testExamInterface;
    }

    @Override
    public TestExamAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the one passed to the constructor.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View v = layoutInflater.inflate(R.layout.item_test_exam, parent, false);
        return new TestExamAdapter.ViewHolder(v, testExamInterface);
    }

    @Override
    public void onBindViewHolder(TestExamAdapter.ViewHolder holder, int position) {
        // bindContent must run on every bind; otherwise a recycled holder would report the exam of
        // the row it showed before.
        TestExamResponse.TestExam.Exam item = list.get(position);
        holder.bindContent(item);
        holder.tvDescr.setText(item.getDescr());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDescr;

        /**
         * Set by bindContent and null until the holder is first bound.
         */
        private TestExamResponse.TestExam.Exam item;

        public ViewHolder(View itemView, final TestExamInterface testExamInterface) {
            super(itemView);
            tvDescr = (TextView) itemView.findViewById(R.id.tv_descr);
            // The listener is an OnSingleClickListener, so taps reach the callback through
            // onSingleClick instead of a plain onClick.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    testExamInterface.onTestSelected(item);
                }
            });
        }

        public void bindContent(TestExamResponse.TestExam.Exam item) {
            this.item = item;
        }
    }
}
