/*
 * Renders a list of survey questions, one card per question, in one of two modes chosen by
 * question type. "NUM" and "NUM2" questions get numeric entry, where a nested
 * AnswerDisplayNumTracking list of sub-answers feeds a running total. Every other type gets a
 * radio-button choice, and "YNN" also adds a free-text note. Edits are written straight back into
 * the bound OM_DisplayQuest and its OM_DisplayAnswer objects through text watchers and check
 * listeners, so the caller's list ends up holding the answers. Each card also shows the question's
 * photos in a horizontal ImageRecycleviewAdapter, and hands photo deletion and capture to the
 * QuestionInterface along with the question the card is bound to.
 */
package com.evroro.apollomms.ux;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.Image;
import com.evroro.apollomms.entities.OM_DisplayAnswer;
import com.evroro.apollomms.entities.OM_DisplayQuest;
import com.evroro.apollomms.interfaces.ImageInterface;
import com.evroro.apollomms.interfaces.NumProductInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.QuestionInterface;
import com.evroro.apollomms.utils.Camera;
import com.evroro.apollomms.ux.adapter.AnswerDisplayNumTracking;
import com.evroro.apollomms.ux.adapter.ImageRecycleviewAdapter;

import java.util.List;

public class AnswerDisplayTracking extends RecyclerView.Adapter<AnswerDisplayTracking.ViewHolder> {
    public Context context;
    private LayoutInflater layoutInflater;
    private QuestionInterface questionInterface;
    private static int TYPE_MC = 1;
    private static int TYPE_YN = 2;
    /**
     * Held by reference, not copied, so edits made during binding change the caller's own question
     * objects.
     */
    private List<OM_DisplayQuest> list;
    private String type;
    /**
     * Replaced on every bind of a numeric question, so it only refers to the nested adapter of the
     * most recently bound numeric card.
     */
    private AnswerDisplayNumTracking adapter;
    private ImageRecycleviewAdapter imageAdapter;

    public AnswerDisplayTracking(Context context,
                           List<OM_DisplayQuest> list,
                           QuestionInterface questionInterface) {
        this.context = context;
        this.list = list;
        this.questionInterface = questionInterface;
    }

    @Override
    public AnswerDisplayTracking.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every question uses the same layout and the view type is ignored; onBindViewHolder shows
        // or hides the card's sections instead.
        context = parent.getContext();
        View view;
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        view = LayoutInflater.from(context).inflate(R.layout.item_question_multiple, parent, false);
        return (new AnswerDisplayTracking.ViewHolder(view, context, questionInterface));
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(final AnswerDisplayTracking.ViewHolder holder, int position) {
        OM_DisplayQuest item = getItem(position);
        holder.bindContent(item);
        // Radio ids start at 0 and rise with the answer index, so a checked id can be used
        // directly as a position in getLstAnswer().
        int id = 0;
        // Converts the text_size_1 dimension from pixels back to density-independent units for
        // RadioButton.setTextSize; for example, 36 px at density 3.0 gives 12.
        float spText = context.getResources().getDimension(R.dimen.text_size_1);
        int px = (int) (spText / context.getResources().getDisplayMetrics().density);

        holder.tvQuestion.setText("Câu " + (position + 1)  +" :" + item.getContent());
        // The result label is filled only by the radio check listener, so a card whose answer was
        // already checked shows no result until the choice changes.
        holder.tvResult.setText("");
        // Watchers left over from the card's previous question are detached before any setText,
        // otherwise restoring this question's text would be written into the old question's
        // fields.
        if (holder.totalWatcher != null) {
            holder.edtTotal.removeTextChangedListener(holder.totalWatcher);
            holder.totalWatcher = null;
        }
        if (holder.noteWatcher != null) {
            holder.edtNote.removeTextChangedListener(holder.noteWatcher);
            holder.noteWatcher = null;
        }
        // The note field stays hidden unless the question type is "YNN".
        holder.edtNote.setVisibility(View.GONE);
        if(item.getQuestionType().equalsIgnoreCase("NUM") || item.getQuestionType().equalsIgnoreCase("NUM2")){
            holder.viewNum.setVisibility(View.VISIBLE);
            holder.edtTotal.setVisibility(View.VISIBLE);
            // "NUM" totals start out editable, while "NUM2" totals are always read-only.
            holder.edtTotal.setFocusable(true);
            holder.edtTotal.setEnabled(true);
            if(item.getQuestionType().equalsIgnoreCase("NUM2")){
                holder.edtTotal.setFocusable(false);
                holder.edtTotal.setEnabled(false);
            }

            holder.rdGroup.setVisibility(View.GONE);

            // The text is restored before a new watcher is attached, so this setText does not echo
            // back into the item.
            holder.edtTotal.setText(item.getTotal());
            holder.viewNum.setVisibility(View.VISIBLE);

            // With no sub-answers, the user types the total directly and it is mirrored into the
            // item. With sub-answers, the total field is locked and computed by onNum below.
            if(item.getLstAnswer().isEmpty()){
                holder.viewNum.setVisibility(View.GONE);

                holder.totalWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(!s.toString().equalsIgnoreCase("")){
                            item.setTotal(s.toString());
                        }else{
                            item.setTotal("");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                holder.edtTotal.addTextChangedListener(holder.totalWatcher);
            }else{
                holder.edtTotal.setFocusable(false);
                holder.edtTotal.setEnabled(false);
            }

            // Each sub-answer edit calls onNum, which re-sums every sub-answer value with empty
            // counted as 0, then writes the sum to both the field and the item. For example,
            // values "3", "" and "4" give 7. In this branch totalWatcher is null, so the setText
            // does not write the total twice.
            adapter = new AnswerDisplayNumTracking(context,
                    item.getLstAnswer(),
                    new NumProductInterface() {
                        @Override
                        public void onNum(OM_DisplayAnswer answer) {
                            int totals = 0;
                            for (OM_DisplayAnswer s: item.getLstAnswer()) {
                                totals += Integer.parseInt(s.getValue().equalsIgnoreCase("") ? "0" : s.getValue());
                            }
                            holder.edtTotal.setText(totals + "");
                            item.setTotal(String.valueOf(totals));
                        }
                    });
            holder.rcvNum.setAdapter(adapter);
        }else{
            // Only "YNN" questions get a note watcher; every other non-numeric type shows just the
            // radio choices.
            if(item.getQuestionType().equalsIgnoreCase("YNN")){
                holder.edtNote.setVisibility(View.VISIBLE);
                holder.noteWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        item.setNote(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                holder.edtNote.addTextChangedListener(holder.noteWatcher);
            }
            holder.viewNum.setVisibility(View.GONE);
            holder.edtTotal.setVisibility(View.GONE);
            holder.rdGroup.setVisibility(View.VISIBLE);
            // The listener is removed before the buttons are rebuilt, because adding an
            // already-checked button makes RadioGroup report a check change, which would run the
            // previous binding's handler.
            holder.rdGroup.setOnCheckedChangeListener(null);
            holder.rdGroup.removeAllViews();
            for (OM_DisplayAnswer value : item.getLstAnswer())
            {
                RadioButton btnTag = new RadioButton(context);
                btnTag.setId(id);
                btnTag.setText(value.getDescr());
                btnTag.setTextSize(px);
                if(value.isCheck()){
                    btnTag.setChecked(true);
                }
                holder.rdGroup.addView(btnTag);
                id++;
            }

            holder.rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Every answer is cleared and only the chosen one is marked, which keeps one
                    // checked answer per question. A chosen result of "1" shows a green label and
                    // anything else shows a red one.
                    for (OM_DisplayAnswer answer : item.getLstAnswer()) {
                        answer.setCheck(false);
                    }

                    item.getLstAnswer().get(checkedId).setCheck(true);
                    if(item.getLstAnswer().get(checkedId).getResult().equalsIgnoreCase("1")){
                        holder.tvResult.setText("Đậu");
                        holder.tvResult.setTextColor(context.getResources().getColor(R.color.green500));
                    }else{
                        holder.tvResult.setText("Rớt");
                        holder.tvResult.setTextColor(context.getResources().getColor(R.color.red500));
                    }
                }
            });
        }


        holder.viewPhoto.setVisibility(View.VISIBLE);
        // The photo section is hidden only when getCaptureReq is "0".
        if(item.getCaptureReq().equalsIgnoreCase("0")){
            holder.viewPhoto.setVisibility(View.GONE);
        }

        // Deleting a photo is forwarded together with its question; selecting a photo does
        // nothing.
        imageAdapter = new ImageRecycleviewAdapter(context, item.getLstImage(), new ImageInterface() {
            @Override
            public void onImageDelete(Image img) {
                questionInterface.deleteImage(item, img);
            }

            @Override
            public void onImageSelected(Image item) {

            }
        });
        holder.rcvPhoto.setAdapter(imageAdapter);
        holder.imgTake.setVisibility(View.VISIBLE);
        // The camera button is hidden only when exactly five photos are attached.
        if(item.getLstImage().size() == 5){
            holder.imgTake.setVisibility(View.GONE);
        }
    }

    private OM_DisplayQuest getItem(int position) {return list.get(position);}

    @Override
    public int getItemCount() {return list.size();}


    /**
     * Finds the card's views and sets up both nested lists once per holder. The two watcher fields
     * remember what was attached so the next bind can detach it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private RadioGroup rdGroup;
        private TextView tvQuestion;
        private TextView tvResult;
        private View viewNum, viewPhoto;
        private RecyclerView rcvNum;
        private EditText edtTotal, edtNote;
        private TextWatcher totalWatcher, noteWatcher;

        private ImageView imgTake;
        private RecyclerView rcvPhoto;

        private final int REQUEST_CAMERA = 123;
        /**
         * Updated by bindContent on each bind, so the camera click reports the question currently
         * shown rather than the one the holder was created for.
         */
        private OM_DisplayQuest item;
        private Camera camera;

        public ViewHolder(View itemView, Context context, QuestionInterface questionInterface) {
            super(itemView);
            mContext = context;
            edtTotal = (EditText) itemView.findViewById(R.id.edt_total);
            edtNote = (EditText) itemView.findViewById(R.id.edt_note);
            tvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
            tvResult = (TextView) itemView.findViewById(R.id.tv_result);
            rdGroup = (RadioGroup) itemView.findViewById(R.id.rd_ans);
            viewNum = (View) itemView.findViewById(R.id.view_num);
            viewPhoto = (View) itemView.findViewById(R.id.view_photo);

            imgTake = (ImageView) itemView.findViewById(R.id.img_view);
            rcvNum = (RecyclerView) itemView.findViewById(R.id.rcv_num);
            // Vertical list for the numeric sub-answers.
            final LinearLayoutManager rcvManagerNum = new LinearLayoutManager(mContext,
                    LinearLayoutManager.VERTICAL,
                    false);
            rcvManagerNum.setAutoMeasureEnabled(true);
            rcvNum.setLayoutManager(rcvManagerNum);
            rcvNum.setItemAnimator(new DefaultItemAnimator());
            rcvNum.setHasFixedSize(true);

            // Horizontal strip for the question's photos.
            rcvPhoto = (RecyclerView) itemView.findViewById(R.id.recycleview_image);
            final LinearLayoutManager rcvManager = new LinearLayoutManager(mContext,
                    LinearLayoutManager.HORIZONTAL,
                    false);
            rcvManager.setAutoMeasureEnabled(true);
            rcvPhoto.setLayoutManager(rcvManager);
            rcvPhoto.setItemAnimator(new DefaultItemAnimator());
            rcvPhoto.setHasFixedSize(true);



            imgTake.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                   questionInterface.onTakePicture(item);
                }
            });

        }

        public void bindContent(OM_DisplayQuest item) {
            this.item = item;
        }
    }
    /**
     * Empties the caller's list itself, because it is held by reference; it does not notify the
     * view.
     */
    public void clear() {list.clear();}

    public boolean isEmpty() {return list == null || list.isEmpty();}

}
