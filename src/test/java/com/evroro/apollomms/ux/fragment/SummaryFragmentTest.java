package com.evroro.apollomms.ux.fragment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CustomerDisplay;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Pass or fail of a display visit: the answers against their conditions, the sales against the targets. */
public class SummaryFragmentTest extends ApolloTestBase {

    private MainActivity main;
    private SQLiteDatabase db;

    @Test
    public void theResultFollowsTheAnswersAndTheSalesTargets() throws Exception {
        // The database is opened only after the download, so the rows edited below are the
        // downloaded ones.
        main = signIn("sm01", "123456");
        download(main);
        db = Database.initDatabase(main, "dmsapollo.db");
        // C001 is in TB01 at level M1: Q01 (yes/no, "Có" passes), Q02 (number, >= 10), AG900 10 boxes sold 12
        answer("Q01", "A01", "Có");
        answer("Q02", "A01", "12");
        assertEquals("Đạt", result());

        // Q02's condition is >= 10, so 9 fails and 10, the bound itself, passes.
        answer("Q02", "A01", "9");
        assertEquals("Rớt", result());
        answer("Q02", "A01", "10");
        assertEquals("Đạt", result());

        // Only "Có" passes Q01. answer() first deletes Q01's earlier row, so this answer is the
        // only one counted.
        answer("Q01", "A02", "Không");
        assertEquals("Rớt", result());
        // a failed question whose condition is OR does not fail the visit
        db.execSQL("UPDATE OM_DisplayQuest SET Condition = 'OR' WHERE QuestionCode = 'Q01'");
        assertEquals("Đạt", result());

        // sales below the product's target fail it, the sum of the products counts when the programme says so
        db.execSQL("UPDATE CustomerSales SET TotalQty = '8' WHERE CustCode = 'C001' AND DisplayCode = 'TB01'");
        // 8 sold is below AG900's target of 10 boxes.
        assertEquals("Rớt", result());
        // AG400 has a target of 0 and 2 sold. It passes alone, but AG900 still fails on its own 8
        // < 10.
        db.execSQL("INSERT INTO OM_DisplayItem (CpnyCode, DisplayCode, DisplayBreakCode, ProductCode, ProductName, Qty, Amount)"
                + " VALUES ('APL', 'TB01', 'M1', 'AG400', 'Sữa Apollo Gold 400g', '0', '0')");
        db.execSQL("INSERT INTO CustomerSales (CpnyCode, CustCode, DisplayCode, ProductCode, TotalQty, Amount)"
                + " VALUES ('APL', 'C001', 'TB01', 'AG400', '2', '0')");
        assertEquals("Rớt", result());
        // Summed, the sales are 8 + 2 = 10 against targets of 10 + 0 = 10, so the visit passes.
        db.execSQL("UPDATE OM_Display SET IsCheckSum = '1' WHERE DisplayCode = 'TB01'");
        assertEquals("Đạt", result());
    }

    /** The answer of C001 to a TB01 question, as DisplayImageFragment saves it. */
    private void answer(String question, String answer, String descr) {
        // The delete comes first so each question keeps at most one answer row.
        db.delete("OM_DisplayTrackingSurvey", "QuestionCode = ?", new String[]{question});
        ContentValues row = new ContentValues();
        row.put("CpnyCode", "APL");
        row.put("SalesmanCode", "sm01");
        row.put("CustomerCode", "C001");
        row.put("DisplayCode", "TB01");
        row.put("DisplayBreakCode", "M1");
        row.put("QuestionCode", question);
        row.put("AnswerCode", answer);
        row.put("AnswerDescr", descr);
        db.insert("OM_DisplayTrackingSurvey", null, row);
    }

    private String result() {
        // The summary is opened again on every call, so the result is worked out from the rows as
        // they are now.
        main.onSummarySelected(new CustomerDisplay("C001", "Nhà thuốc An Khang", "APL", "02838220011", "12 Lê Lợi",
                "0", "0", "10", "0", "M1", "TB01", "", "", "", "0", "0", "False", "", "C001"));
        return CustomerVisitTest.screen(main, SummaryFragment.class).tvResult.getText().toString();
    }
}
