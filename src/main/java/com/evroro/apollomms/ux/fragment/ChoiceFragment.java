/*
 * Shows the active user's test results and a list of tests for the current day. onCreate loads the
 * user and builds the progress dialog, and onCreateView uses both. onCreateView first configures
 * the host MainActivity's toolbar and bars, then binds the views, then starts one Volley request.
 * A successful response fills three counters and a new adapter. Tapping a list row passes that
 * exam to MainActivity.onQuestionSelected.
 */
package com.evroro.apollomms.ux.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.GsonRequest;
import com.evroro.apollomms.entities.TestExamResponse;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.TestExamInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.TestExamAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Every getActivity() call here is cast to MainActivity, so the fragment can only be hosted by
 * that activity.
 */
public class ChoiceFragment extends Fragment{
    /**
     * These fields are public because ChoiceFragment_ViewBinding assigns them directly when
     * initView calls ButterKnife.bind.
     */
    @BindView(R.id.tv_code_name)
    public TextView tvCodeName;
    @BindView(R.id.tv_test_done)
    public TextView tvTestDone;
    @BindView(R.id.tv_not_yet)
    public TextView tvNotYetTest;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.rcv_list_question)
    public RecyclerView rcvListQuestion;

    /**
     * The dialog is shown when the request starts and cancelled in both the success and error
     * callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * A new adapter replaces this one on every successful response.
     */
    private TestExamAdapter adapter;
    /**
     * loadTestExam calls methods on this without a null check, so an active user must exist before
     * the view is created.
     */
    private User user;


    /**
     * No arguments are put in the Bundle, and none are read back.
     */
    public static ChoiceFragment newInstance(){
        Bundle args = new Bundle();
        ChoiceFragment fragment = new ChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu would not run, and the six menu items would stay
        // visible.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choice_exercise, container, false);


        ((MainActivity)getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity)getActivity()).txtTitle.setText("Bài tập trắc nghiệm");
        ((MainActivity)getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });

        // Binding must happen before the request is sent, because setExam writes to the bound
        // views when the response arrives.
        initView(view);
        loadTestExam();
        return view;
    }

    private void loadTestExam(){
        if (progressDialog != null) progressDialog.show();
        // The user code and the current day fill the format placeholders of LIST_TEST_EXAM in that
        // order.
        String url = String.format(EndPoints.LIST_TEST_EXAM, user.getUserCode(), Utils.getCurrentDay());
        // The raw GsonRequest constructor parses the body into TestExamResponse and also receives
        // the fragment manager and the user's access token.
        GsonRequest<TestExamResponse> secReq = new GsonRequest(Request.Method.GET, url, null, TestExamResponse.class, new Response.Listener<TestExamResponse>() {
            @Override
            public void onResponse(TestExamResponse response) {
                // The dialog is closed before the null check, so it also closes when the response
                // holds no exam.
                if (progressDialog != null) progressDialog.cancel();
                // If the exam is null, nothing is updated and the views keep their previous text.
                if (response.getExam() != null){
                    setExam(response.getExam());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) progressDialog.cancel();
                MsgUtils.logAndShowErrorMessage(getActivity(), error);

            }
        }, getFragmentManager(), user.getAccessToken());
        secReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // With caching off, every visit to this screen fetches fresh data.
        secReq.setShouldCache(false);
        // The tag groups this request with others under the same name, so Volley can cancel them
        // together.
        MyApplication.getInstance().addToRequestQueue(secReq, "main_activity_requests");
    }

    private void setExam(TestExamResponse.TestExam exam){
        tvTestDone.setText(exam.getDoneExam());
        tvNotYetTest.setText(exam.getNotYetDoneExam());
        tvScore.setText(exam.getTotalMark());
        // The selection callback forwards the chosen exam to the host activity.
        adapter = new TestExamAdapter(getActivity(), exam.getList(), new TestExamInterface() {
            @Override
            public void onTestSelected(TestExamResponse.TestExam.Exam e) {
                ((MainActivity)getActivity()).onQuestionSelected(e);
            }
        });
        rcvListQuestion.setAdapter(adapter);
    }

    private void initView(View view){
        ButterKnife.bind(this, view);
        // Shows the code and name joined by " - ", for example "U01 - Name".
        if (user != null) tvCodeName.setText(user.getUserCode()+" - "+ user.getName());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        rcvListQuestion.setLayoutManager(layoutManager);
        rcvListQuestion.setItemAnimator(new DefaultItemAnimator());
        // A fixed size tells the RecyclerView that its own size does not change when the adapter's
        // items change.
        rcvListQuestion.setHasFixedSize(true);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null for an id the menu lacks, so the host menu must contain all six
        // ids.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
