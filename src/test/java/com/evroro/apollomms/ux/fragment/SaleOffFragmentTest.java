package com.evroro.apollomms.ux.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;

import org.junit.Test;

import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.row;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.text;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.waitForFragment;
import static org.junit.Assert.assertEquals;

/** The promotions open today for the salesman's company, and the products and breaks of each (issue 9). */
public class SaleOffFragmentTest extends ApolloTestBase {

    @Test
    public void theOpenPromotionsOfTheCompanyListTheirProductsAndBreaks() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);
        // nothing downloads the promotion tables: the promotions are what the program holds
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");
        promotion(db, "KM1", "APL", "true", "2099-12-31", "P", "A", "Giảm 5% Apollo Gold");
        promotion(db, "KM2", "APL", "true", "2099-12-31", "A", "C", "Tặng quà Apollo Kid");
        promotion(db, "KM3", "APL", "false", "2099-12-31", "P", "A", "Đã tắt");
        promotion(db, "KM4", "APL", "true", "2021-12-31", "P", "A", "Đã hết hạn");
        promotion(db, "KM5", "XYZ", "true", "2099-12-31", "P", "A", "Công ty khác");
        db.execSQL("INSERT INTO Product (Code, Name, ProductGroup) VALUES ('P001', 'Sữa Apollo Gold 400g', 'B01'),"
                + " ('P002', 'Sữa Apollo Kid 900g', 'B01')");
        db.execSQL("INSERT INTO DiscItem (DiscID, DiscSeqID, ProductCode) VALUES ('KM1', '01', 'P001')");
        db.execSQL("INSERT INTO DiscItemClass (DiscID, DiscSeqID, ProductGroup) VALUES ('KM2', '01', 'B01')");
        db.execSQL("INSERT INTO DiscBreak (DiscID, DiscSeqID, LineRef, Descr, BreakQty, DiscAmt) VALUES"
                + " ('KM1', '01', '00001', 'Từ 24 hộp', '24', '5'), ('KM2', '01', '00001', 'Từ 12 hộp', '12', '0')");
        db.execSQL("INSERT INTO DiscFreeItem (DiscID, DiscSeqID, LineRef, ProductCode, Qty, Unit) VALUES"
                + " ('KM2', '01', '00001', 'P002', '1', 'Hộp'), ('KM2', '01', '00001', 'P003', '2', 'Gói')");

        click(main.findViewById(R.id.home_sale_off));
        RecyclerView promotions = waitForFragment(main, SaleOffFragment.class).getView().findViewById(R.id.recycleview_sale);
        assertEquals(2, promotions.getAdapter().getItemCount());
        assertEquals("Tặng quà Apollo Kid 01/01/2020 31/12/2099", text(row(promotions, 1), R.id.txt_descr) + " "
                + text(row(promotions, 1), R.id.txt_start_date) + " " + text(row(promotions, 1), R.id.txt_end_date));

        // a discount in percent for one product, free items (one or the other) for a product group
        assertEquals("Giảm 5% Apollo Gold|1 : P001 - Sữa Apollo Gold 400g|Từ 24 hộp: 5%", detail(main, promotions, 0));
        main.onBackPressed();
        assertEquals("Tặng quà Apollo Kid|1 : P001 - Sữa Apollo Gold 400g\n2 : P002 - Sữa Apollo Kid 900g"
                + "|Từ 12 hộp: 1 Hộp Sữa Apollo Kid 900g\nhoặc 2 Gói P003", detail(main, promotions, 1));
    }

    /** Opens the promotion's detail: its description, its products, its first break and what that gives. */
    private static String detail(MainActivity main, RecyclerView promotions, int position) throws Exception {
        click(row(promotions, position));
        View detail = waitForFragment(main, SaleOffDetailFragment.class).getView();
        View firstBreak = row((RecyclerView) detail.findViewById(R.id.recycleview_sale), 0);
        return text(detail, R.id.txt_descr) + "|" + text(detail, R.id.txt_product_apply) + "|"
                + text(firstBreak, R.id.txt_descr) + ": " + text(firstBreak, R.id.txt_content);
    }

    private static void promotion(SQLiteDatabase db, String id, String cpny, String active, String end, String discFor,
                                  String aplForItem, String descr) {
        db.execSQL("INSERT INTO Discount (DiscID, ID) VALUES (?, ?)", new Object[]{id, id});
        db.execSQL("INSERT INTO DiscSeq (DiscID, DiscSeqID, Active, Status, BreakBy, DiscFor, ProAplForItem, Descr, StartDate, EndDate)"
                + " VALUES (?, '01', ?, 'A', 'Q', ?, ?, ?, '2020-01-01', ?)", new Object[]{id, active, discFor, aplForItem, descr, end});
        db.execSQL("INSERT INTO DiscCpny (DiscID, DiscSeqID, CpnyCode) VALUES (?, '01', ?)", new Object[]{id, cpny});
    }
}
