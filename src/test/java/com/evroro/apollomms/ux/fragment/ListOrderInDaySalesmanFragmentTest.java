/*
 * Seeds three orders straight into the local database after sign-in and download, then opens the
 * dispatch-notes screen and expects to see only the order dated today for the user's customer
 * code. Deleting that order through the confirm dialog and then the success dialog must empty the
 * list. It must also remove both its Order and OrderDetail rows, while the other two orders stay.
 */
package com.evroro.apollomms.ux.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.ux.dialog.SuccessDialog;
import com.evroro.apollomms.ux.dialog.YesNoDialog;

import org.junit.Test;

import java.time.LocalDateTime;

import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.column;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.row;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.text;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.waitForFragment;
import static org.junit.Assert.assertEquals;

/**
 * Today's dispatch notes: the orders delivered today to the salesman's own customer account (the user's
 * CustomerCode), which ShipFragment writes like any delivery; an unsynced one can be deleted.
 */
public class ListOrderInDaySalesmanFragmentTest extends ApolloTestBase {

    @Test
    public void todaysDispatchNotesAreListedAndAnUnsyncedOneDeleted() throws Exception {
        // Set on the test server before sign-in, so the downloaded user carries C003, the customer
        // the screen is expected to match.
        server.find("User", "UserCode", "sm01").addProperty("CustomerCode", "C003");
        MainActivity main = signIn("sm01", "123456");
        download(main);
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");
        // withNano(0) drops fractional seconds, so the stored text is a seconds-precision ISO
        // value ending like T08:30:15.
        String now = LocalDateTime.now().withNano(0).toString();
        // One case per row: N1 is today and for C003, so it is listed. N0 is yesterday and is
        // dropped by date. C1 is today but for C001, so it is dropped by customer.
        for (String[] o : new String[][]{{"sm01_N1", "C003", now}, {"sm01_N0", "C003", LocalDateTime.now().minusDays(1).toString()},
                {"sm01_C1", "C001", now}}) {
            // The timestamp is bound twice, as OrderDate and ShipDate. Status 'N' is what the list
            // is expected to show as NW.
            db.execSQL("INSERT INTO [Order] (Code, CpnyCode, Type, CustCode, TotalQty, Amount, TxbAmt, TaxAmt, OrigAmt, LineDisc,"
                    + " GroupDisc, OrderDate, ShipDate, Salesman, Status, Note, OrderFull) VALUES (?, 'APL', 'B', ?, '24', '6000000',"
                    + " 0, 0, 6000000, 0, 0, ?, ?, 'sm01', 'N', '', '')", new Object[]{o[0], o[1], o[2], o[2]});
            db.execSQL("INSERT INTO OrderDetail (Code, OrderCode, ProductCode, Qty, Status) VALUES ('00001', ?, 'P001', '24', 'N')",
                    new Object[]{o[0]});
        }

        click(main.findViewById(R.id.home_dispatch_notes));
        RecyclerView notes = waitForFragment(main, ListOrderInDaySalesmanFragment.class).getView().findViewById(R.id.recycleview_order);
        waitFor(() -> notes.getAdapter() != null);
        assertEquals(1, notes.getAdapter().getItemCount());
        assertEquals("sm01_N1 NW", text(row(notes, 0), R.id.txt_order) + " " + text(row(notes, 0), R.id.txt_status));

        click(row(notes, 0).findViewById(R.id.view_delete));
        click(waitForFragment(main, YesNoDialog.class).getView().findViewById(R.id.btn_ok));
        click(waitForFragment(main, SuccessDialog.class).getView().findViewById(R.id.btn_ok));
        // The same adapter instance drops to zero rows. column() joins the codes with | in query
        // order, which ORDER BY fixes.
        assertEquals(0, notes.getAdapter().getItemCount());
        assertEquals("sm01_C1|sm01_N0", column(db, "SELECT Code FROM [Order] ORDER BY Code"));
        assertEquals("sm01_C1|sm01_N0", column(db, "SELECT OrderCode FROM OrderDetail ORDER BY OrderCode"));
    }
}
