/*
 * Shows the questions of one exam in a vertical list through QuestionExamAdapter, with the exam's
 * description as the toolbar title. newInstance keeps the exam in a field and as Gson JSON in the
 * arguments, and onCreate rebuilds it from the JSON only when the field is null after a
 * recreation.
 */
package com.evroro.apollomms.ux.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.TestExamResponse;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.QuestionExamAdapter;

/**
 * The questions of one exam of ChoiceFragment, each with its answers to tick.
 */
public class QuestionExamFragment extends Fragment {

    public RecyclerView rcvQuestion;

    private TestExamResponse.TestExam.Exam exam;
    private QuestionExamAdapter adapter;

    public static QuestionExamFragment newInstance(TestExamResponse.TestExam.Exam exam) {
        Bundle args = new Bundle();
        args.putString("exam", Utils.getGsonParser().toJson(exam));
        QuestionExamFragment fragment = new QuestionExamFragment();
        fragment.setArguments(args);
        fragment.exam = exam;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a system-recreated fragment reaches this, since newInstance has already set the
        // field.
        if (exam == null) {
            exam = Utils.getGsonParser().fromJson(getArguments().getString("exam"), TestExamResponse.TestExam.Exam.class);
        }
        // Needed so onPrepareOptionsMenu runs and hides the activity's toolbar items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_exam, container, false);

        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).txtTitle.setText(exam.getDescr());
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        rcvQuestion = (RecyclerView) view.findViewById(R.id.rcv_question);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the layout manager size the RecyclerView to its rows when the view's
        // size wraps its content.
        layoutManager.setAutoMeasureEnabled(true);
        rcvQuestion.setLayoutManager(layoutManager);
        rcvQuestion.setItemAnimator(new DefaultItemAnimator());
        // The questions come straight from exam.getList(), so after a recreation they are the ones
        // rebuilt from the JSON argument.
        adapter = new QuestionExamAdapter(getActivity(), exam.getList());
        rcvQuestion.setAdapter(adapter);
        return view;
    }

    /**
     * Hides the six toolbar items, which do not apply while answering an exam.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
