/*
 * Seeds one survey answer for C001 on the test server, signs in, downloads and opens the
 * result-by-programme screen. With this month's programme selected it expects two customers. It
 * opens C001's row and checks the first product target and two criteria rows, read from nested
 * lists. Choosing the second programme leaves one customer.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.row;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.text;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.waitForFragment;
import static org.junit.Assert.assertEquals;

/** The results by programme: a programme's customers, each with its sales targets and criteria. */
public class ResultViaProgramDisplayFragmentTest extends ApolloTestBase {

    @Test
    public void aProgrammesCustomersShowTheirTargetsAndCriteria() throws Exception {
        // at C001's visit the shelf held 12 faces of Apollo Gold (Q02: at least 10)
        JsonObject answer = new JsonObject();
        // AnswerDescr 12 is the actual count shown against the target 10 in the second criterion.
        for (String[] f : new String[][]{{"CpnyCode", "APL"}, {"SalesmanCode", "sm01"}, {"CustomerCode", "C001"}, {"SessionTime", "@0M01"},
                {"DisplayCode", "TB01"}, {"DisplayBreakCode", "M1"}, {"QuestionCode", "Q02"}, {"AnswerCode", "A01"}, {"AnswerDescr", "12"}}) {
            answer.addProperty(f[0], f[1]);
        }
        server.table("OM_DisplayTrackingSurvey").add(answer);
        MainActivity main = signIn("sm01", "123456");
        download(main);
        click(main.bottomBar.findViewById(R.id.tab_result));
        click(waitForFragment(main, ResultFragment.class).getView().findViewById(R.id.view_result_program));
        ResultViaProgramDisplayFragment screen = waitForFragment(main, ResultViaProgramDisplayFragment.class);

        // this month's programme first, its two customers
        assertEquals("Trưng bày Apollo Gold tại nhà thuốc", screen.spinnerDisplay.getSelectedItem().toString());
        waitFor(() -> screen.rcvDisplay.getAdapter() != null);
        assertEquals(2, screen.rcvDisplay.getAdapter().getItemCount());
        View c001 = row(screen.rcvDisplay, 0);
        assertEquals("C001 - Nhà thuốc An Khang", text(c001, R.id.tv_level));
        click(c001.findViewById(R.id.view_item));
        // The customer row is looked up again after the click and read three lists deep: the
        // customer's rcv_items, then its rcv_profit and rcv_result.
        View opened = row((RecyclerView) row(screen.rcvDisplay, 0).findViewById(R.id.rcv_items), 0);
        assertEquals("Sữa Apollo Gold 900g", text(row((RecyclerView) opened.findViewById(R.id.rcv_profit), 0), R.id.tv_product));
        RecyclerView criteria = opened.findViewById(R.id.rcv_result);
        // Each criterion gives product, target, actual and result. In the first, one of target or
        // actual is empty, so only Có sits between the question and Rớt.
        assertEquals("Sản phẩm được trưng bày trên kệ chính? Có Rớt|Số mặt Apollo Gold trên kệ 10 12 Đạt",
                criterion(criteria, 0) + "|" + criterion(criteria, 1));

        // last year's programme: C001 alone
        CustomerVisitTest.select(screen.spinnerDisplay, 1);
        assertEquals(1, screen.rcvDisplay.getAdapter().getItemCount());
    }

    private static String criterion(RecyclerView criteria, int position) {
        View row = row(criteria, position);
        // Trimming and collapsing runs of spaces stops an empty target or actual from leaving a
        // double space. For example, a question, an empty target and Có first join as question,
        // two spaces, Có, and end up as question, one space, Có.
        return (text(row, R.id.tv_product) + " " + text(row, R.id.tv_target) + " " + text(row, R.id.tv_actual)).trim()
                .replaceAll(" +", " ") + " " + text(row, R.id.tv_result);
    }
}
