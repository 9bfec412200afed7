/*
 * Opens an exercise from the home screen as sm01 and checks its summary counts, score and user
 * line. It then opens the first exam and checks two questions: a single-choice one answered with
 * radio buttons and a multiple-choice one answered with check boxes. After two answers are picked
 * in each, only the later radio button may stay checked, while both boxes do.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChoiceFragmentTest extends ApolloTestBase {

    /**
     * A RecyclerView creates its child views only during layout, so measuring and laying out at a
     * fixed 1080 by 1920 size makes getChildAt return rows when there is no real screen.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void anExerciseShowsItsQuestionsToAnswer() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        click(main.findViewById(R.id.home_exercise));
        final RecyclerView exams = (RecyclerView) main.findViewById(R.id.rcv_list_question);
        // The exam list's adapter is set later than the click, and waiting for it keeps the
        // assertions below from reading an empty list.
        waitFor(() -> exams.getAdapter() != null);
        View screen = main.findViewById(android.R.id.content);
        assertEquals("1", text(screen, R.id.tv_test_done));
        assertEquals("1", text(screen, R.id.tv_not_yet));
        assertEquals("8.0", text(screen, R.id.tv_score));
        assertEquals("sm01 - Nguyễn Văn An", text(screen, R.id.tv_code_name));
        layOut(exams);
        assertEquals("Kiến thức sản phẩm", text(exams.getChildAt(0), R.id.tv_descr));

        click(exams.getChildAt(0));
        RecyclerView questions = (RecyclerView) main.findViewById(R.id.rcv_question);
        assertEquals("Kiến thức sản phẩm", main.txtTitle.getText().toString());
        layOut(questions);
        // The layout pass above created both question rows; the first is single-choice and the
        // second multiple-choice, as the widget ids read from them show.
        assertEquals(2, questions.getChildCount());
        assertEquals("Câu 1: Sản phẩm nào dành cho trẻ dưới 1 tuổi?", text(questions.getChildAt(0), R.id.tv_content));
        RecyclerView single = (RecyclerView) questions.getChildAt(0).findViewById(R.id.rcv_answer);
        RecyclerView multiple = (RecyclerView) questions.getChildAt(1).findViewById(R.id.rcv_answer);
        assertEquals("Sữa bột số 3", text(single.getChildAt(1), R.id.rd_ans));
        assertEquals("Siêu thị", text(multiple.getChildAt(1), R.id.cb_ans));

        // one answer of a single-choice question, several of a multiple-choice one
        ((RadioButton) single.getChildAt(0).findViewById(R.id.rd_ans)).setChecked(true);
        layOut(questions);
        ((RadioButton) single.getChildAt(1).findViewById(R.id.rd_ans)).setChecked(true);
        ((CheckBox) multiple.getChildAt(0).findViewById(R.id.cb_ans)).setChecked(true);
        ((CheckBox) multiple.getChildAt(1).findViewById(R.id.cb_ans)).setChecked(true);
        layOut(questions);
        // The answer lists are looked up again after the layout, because the earlier references
        // may point to views that the layout rebound or replaced.
        single = (RecyclerView) questions.getChildAt(0).findViewById(R.id.rcv_answer);
        multiple = (RecyclerView) questions.getChildAt(1).findViewById(R.id.rcv_answer);
        // Picking the second radio button cleared the first, so a single-choice question keeps one
        // answer, while the multiple-choice question keeps both.
        assertFalse(((RadioButton) single.getChildAt(0).findViewById(R.id.rd_ans)).isChecked());
        assertTrue(((RadioButton) single.getChildAt(1).findViewById(R.id.rd_ans)).isChecked());
        assertTrue(((CheckBox) multiple.getChildAt(0).findViewById(R.id.cb_ans)).isChecked());
        assertTrue(((CheckBox) multiple.getChildAt(1).findViewById(R.id.cb_ans)).isChecked());
    }
}
