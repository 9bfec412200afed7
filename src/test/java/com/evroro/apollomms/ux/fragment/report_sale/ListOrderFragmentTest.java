/*
 * Tests the salesman's order list for the month cycle and the week, and the delete of a van order
 * that has not been synced. Each test signs in against the in-process server and downloads. It
 * then writes orders straight into the local database through delivered, order and line, so the
 * list shows rows no screen created. The first test puts the server's month and week cycles around
 * today before sign-in. The second checks the van stock, the back-order that remains, and what the
 * next sync uploads.
 */
package com.evroro.apollomms.ux.fragment.report_sale;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.ux.dialog.SuccessDialog;
import com.evroro.apollomms.ux.dialog.YesNoDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.row;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.text;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.waitForFragment;
import static org.junit.Assert.assertEquals;

/** The van orders of the cycle or the week, and the delete of an unsynced one. */
public class ListOrderFragmentTest extends ApolloTestBase {

    /**
     * The back-order's code is also the OrderFull value that each van line carries.
     */
    private static final String BACK_ORDER = "sm01_B";
    private static final String VAN_ORDER = "sm01_V";

    @Test
    public void theOrdersOfTheCycleOrTheWeekAreListedAndSearchedByName() throws Exception {
        // today's cycle of the month and of the week, as the server has them
        cycle("SI_Cycle", LocalDate.now().minusDays(20), LocalDate.now().plusDays(10));
        // Both cycles go into the server data before signIn and download, because the app gets
        // them from the download.
        cycle("SI_WeekCycle", LocalDate.now().minusDays(3), LocalDate.now().plusDays(3));
        MainActivity main = signIn("sm01", "123456");
        download(main);
        SQLiteDatabase db = delivered(main);
        // This order is ten days old, so it falls inside the month cycle (today−20 to today+10)
        // but outside the week (today−3 to today+3). That is why the month list counts 3 and the
        // week list counts 2.
        order(db, "sm01_OLD", "B", "N", "", "C002", LocalDateTime.now().minusDays(10), "1000000");

        RecyclerView month = open(main, R.id.home_order_month);
        assertEquals(3, month.getAdapter().getItemCount());
        ((TextInputLayout) main.findViewById(R.id.search_input)).getEditText().setText("Minh Châu");
        // Typing alone filters the list, and only C002's order matches; its cell shows the code
        // and the name on two lines.
        assertEquals(1, month.getAdapter().getItemCount());
        assertEquals("C002\nNhà thuốc Minh Châu", text(row(month, 0), R.id.txt_cust_name));
        // Going back home lets the week entry be clicked.
        main.onBackPressed();
        assertEquals(2, open(main, R.id.home_order_week).getAdapter().getItemCount());
    }

    @Test
    public void deletingAnUnsyncedVanOrderGivesItsStockBackAndLeavesTheWholeOrderToTheDistributor() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);
        SQLiteDatabase db = delivered(main);
        RecyclerView orders = open(main, R.id.home_order_month);
        // the latest order first: the van order
        click(row(orders, 0).findViewById(R.id.view_delete));
        // The delete passes a yes/no confirmation, then a success dialog that must be closed
        // before the asserts.
        click(waitForFragment(main, YesNoDialog.class).getView().findViewById(R.id.btn_ok));
        click(waitForFragment(main, SuccessDialog.class).getView().findViewById(R.id.btn_ok));

        // OrderSalesman holds the van stock, and the deleted van order's 27 P001 and 2 P003 go
        // back into it.
        assertEquals("P001 57|P003 4", column(db, "SELECT ProductCode || ' ' || Qty FROM OrderSalesman ORDER BY ProductCode"));
        // Only the back-order is left, still type B and status N, and it now carries the whole
        // delivery: 27 P001 + 5 P003 = 32.
        assertEquals(BACK_ORDER + " B N 32 C001", column(db, "SELECT Code || ' ' || Type || ' ' || Status || ' ' || TotalQty || ' ' || CustCode FROM [Order]"));
        // The van lines are folded into the back-order: P003 becomes 3 + 2 = 5, and P001 moves
        // over whole at 27.
        assertEquals("P001 27|P003 5", column(db, "SELECT ProductCode || ' ' || Qty FROM OrderDetail WHERE OrderCode = '" + BACK_ORDER + "' ORDER BY ProductCode"));
        // The list drops to the one order that remains.
        assertEquals(1, orders.getAdapter().getItemCount());

        // the sync sends each line of the rebuilt back-order under its own code
        main.onBackPressed();
        // A second download makes the app sync, so the server's OrderDetail table then holds the
        // uploaded lines.
        download(main);
        List<String> sent = new ArrayList<>();
        for (JsonElement e : server.table("OrderDetail")) {
            JsonObject line = e.getAsJsonObject();
            if (BACK_ORDER.equals(line.get("OrderCode").getAsString())) {
                sent.add(line.get("Code").getAsString() + " " + line.get("ProductCode").getAsString());
            }
        }
        // The list is sorted so the assert does not depend on the upload order.
        Collections.sort(sent);
        // Codes 00001 and 00002 show the lines were renumbered, because line() writes every local
        // line with code 00001.
        assertEquals("[00001 P001, 00002 P003]", sent.toString());
    }

    /**
     * A delivery at C001 as ShipFragment saves it: 27 P001 and 2 P003 from the van (V, status NV, completing the
     * back-order), the 3 other P003 left to the distributor (B, status N), next to the downloaded van stock.
     */
    private static SQLiteDatabase delivered(MainActivity main) {
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");
        LocalDateTime now = LocalDateTime.now();
        order(db, BACK_ORDER, "B", "N", "", "C001", now, "105000");
        line(db, BACK_ORDER, "P003", "3", "0", "3", "20", "35000", "N", "");
        // The van order is two seconds later than the back-order, so it sorts first as the latest
        // order, and the delete test relies on that. Its amount is 27 × 250000 + 2 × 35000 =
        // 6820000.
        order(db, VAN_ORDER, "V", "NV", BACK_ORDER, "C001", now.plusSeconds(2), "6820000");
        // 27 units are split as 1 box and 3 odd at a rate of 24: 1 × 24 + 3 = 27.
        line(db, VAN_ORDER, "P001", "27", "1", "3", "24", "250000", "NV", BACK_ORDER);
        line(db, VAN_ORDER, "P003", "2", "0", "2", "20", "35000", "NV", BACK_ORDER);
        return db;
    }

    /** The server's only cycle of the table. */
    private static void cycle(String table, LocalDate from, LocalDate to) {
        JsonArray rows = server.table(table);
        // The table is emptied in place because table() returns the very array held in the server
        // data, so this changes what the server answers from.
        while (rows.size() > 0) {
            rows.remove(0);
        }
        JsonObject cycle = new JsonObject();
        cycle.addProperty("Cycle", "C1");
        // LocalDate.toString writes the dates as yyyy-MM-dd.
        cycle.addProperty("FromDate", from.toString());
        cycle.addProperty("ToDate", to.toString());
        rows.add(cycle);
    }

    private static void order(SQLiteDatabase db, String code, String type, String status, String full, String cust,
                              LocalDateTime date, String amount) {
        // withNano(0) drops the fraction of a second from the stored date text, and the same text
        // serves as order, bill and ship date.
        String day = date.withNano(0).toString();
        // The amount fills both Amount and OrigAmt, with no tax or discount. The last value is
        // OrderFull: the back-order that a van order completes, or empty otherwise.
        db.execSQL("INSERT INTO [Order] (Code, CpnyCode, TranType, Type, CustCode, Amount, TxbAmt, TaxAmt, OrigAmt, LineDisc,"
                + " GroupDisc, DocDisc, OrderDate, BillDate, ShipDate, Salesman, Status, Note, CycleNbr, SiteCode, OrderFull)"
                + " VALUES (?, 'APL', 'IN', ?, ?, ?, 0, 0, ?, 0.0, 0, 0, ?, ?, ?, 'sm01', ?, '', 'C1', 'S01', ?)",
                new Object[]{code, type, cust, amount, amount, day, day, day, status, full});
    }

    private static void line(SQLiteDatabase db, String order, String product, String qty, String box, String odd, String rate,
                             String price, String status, String full) {
        // The line amount is qty × price, for example 27 × 250000 = 6750000, and it is written to
        // TxbAmt, OrigAmt and Amount.
        double amount = Double.parseDouble(qty) * Double.parseDouble(price);
        // Every line gets code 00001, so codes repeat within an order until the sync renumbers
        // them.
        db.execSQL("INSERT INTO OrderDetail (Code, OrderCode, CpnyCode, ProductCode, ProductType, ParentProductCode, Qty, QtyCS,"
                + " QtyEA, Unit, UnitRate, UnitMullDiv, Price, PriceManual, TxbAmt, TaxAmt, OrigAmt, FreeItem, SiteCode, LineDisc,"
                + " LineDiscPercent, LineDiscManual, LineDiscPercentManual, Status, isPromotion, OrderFull, Amount)"
                + " VALUES ('00001', ?, 'APL', ?, 'I', '', ?, ?, ?, 'Hộp', ?, 'M', ?, ?, ?, 0.0, ?, '0', 'S01', '0', '0', '0', '0', ?, 'false', ?, ?)",
                new Object[]{order, product, qty, box, odd, rate, price, price, amount, amount, status, full, amount});
    }

    private static RecyclerView open(MainActivity main, int entry) throws Exception {
        click(main.findViewById(entry));
        RecyclerView orders = waitForFragment(main, ListOrderFragment.class).getView().findViewById(R.id.recycleview_order);
        // The list loads after the fragment shows, so the asserts must wait until the adapter is
        // set.
        waitFor(() -> orders.getAdapter() != null);
        return orders;
    }

    /**
     * Joins the first column of each result row with "|", and gives "" when the query returns no
     * rows.
     */
    static String column(SQLiteDatabase db, String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                out.append(out.length() == 0 ? "" : "|").append(c.getString(0));
            }
        }
        return out.toString();
    }
}
