package com.evroro.apollomms.ux.dialog;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.GlobaDataHolder1;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.ux.fragment.ConsumerOrderTest;
import com.evroro.apollomms.ux.fragment.Order2Fragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PromotionForItemDialogTest extends ApolloTestBase {

    @Test
    public void aProductShowsTheDiscountsAndFreeItemsOfItsCompanyCustomerAndClass() throws Exception {
        GlobaDataHolder1.getGlobaDataHolder().getA().clear();
        MainActivity main = signIn("sm01", "123456");
        download(main);
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");
        // P001 of customer C001 (class NT), company APL; nothing downloads these tables
        disc(db, "KM1", "II", "APL", "2099-12-31", "true", "A", "5.0");
        disc(db, "KM2", "II", "XYZ", "2099-12-31", "true", "A", "7.0");
        disc(db, "KM3", "II", "APL", "2021-12-31", "true", "A", "9.0");
        disc(db, "KM8", "II", "APL", "2099-12-31", "false", "A", "3.0");
        disc(db, "KM4", "CI", "APL", "2099-12-31", "true", "A", "0.0");
        disc(db, "KM5", "CI", "APL", "2099-12-31", "true", "A", "0.0");
        disc(db, "KM6", "TI", "APL", "2099-12-31", "true", "S", "0.0");
        disc(db, "KM7", "TI", "APL", "2099-12-31", "true", "S", "0.0");
        db.execSQL("INSERT INTO DiscCust (DiscID, DiscSeqID, CustID) VALUES ('KM4', '01', 'C001'), ('KM5', '01', 'C002')");
        db.execSQL("INSERT INTO DiscCustClass (DiscID, DiscSeqID, ClassID) VALUES ('KM6', '01', 'NT'), ('KM7', '01', 'QT')");
        db.execSQL("INSERT INTO DiscFreeItem (DiscID, DiscSeqID, LineRef, ProductCode, Qty, Unit) VALUES"
                + " ('KM4', '01', '00001', 'P002', '1', 'Hộp'), ('KM4', '01', '00001', 'P003', '2', 'Gói'),"
                + " ('KM5', '01', '00001', 'P003', '9', 'Gói'),"
                + " ('KM6', '01', '00001', 'P001', '2', 'Hộp'), ('KM6', '01', '00001', 'P002', '1', 'Hộp')");
        db.execSQL("INSERT INTO Product (Code, Name) VALUES ('P001', 'Sữa Apollo Gold 400g'), ('P002', 'Sữa Apollo Kid 900g')");

        Order2Fragment order2 = ConsumerOrderTest.openOrder2(main, null);
        click(ConsumerOrderTest.row(order2.getView().findViewById(R.id.recycleview_product), 0).findViewById(R.id.txt_promotion));
        View dialog = ConsumerOrderTest.waitForFragment(main, PromotionForItemDialog.class).getView();

        // the discount of the company, open today and active
        RecyclerView discounts = dialog.findViewById(R.id.recycleview_promotion1);
        assertEquals(1, discounts.getAdapter().getItemCount());
        View discount = ConsumerOrderTest.row(discounts, 0);
        assertEquals("24 Hộp: 5%", ConsumerOrderTest.text(discount, R.id.txt_purchase) + " "
                + ConsumerOrderTest.text(discount, R.id.txt_unit) + ": " + ConsumerOrderTest.text(discount, R.id.txt_gift));
        // the free items of the customer (all of them) and of its class (the product itself)
        RecyclerView freeItems = dialog.findViewById(R.id.recycleview_promotion);
        assertEquals(2, freeItems.getAdapter().getItemCount());
        assertEquals("\n1 Hộp Sữa Apollo Kid 900g\n2 Gói P003", ConsumerOrderTest.text(ConsumerOrderTest.row(freeItems, 0), R.id.txt_gift));
        assertEquals("\n2 Hộp Sữa Apollo Gold 400g", ConsumerOrderTest.text(ConsumerOrderTest.row(freeItems, 1), R.id.txt_gift));
    }

    /** A promotion of P001 from 24 units: its sequence, company, item and break. */
    private static void disc(SQLiteDatabase db, String id, String discClass, String cpny, String end, String active,
                             String aplForItem, String discAmt) {
        db.execSQL("INSERT INTO Discount (DiscID, DiscClass, ID) VALUES (?, ?, ?)", new Object[]{id, discClass, id});
        db.execSQL("INSERT INTO DiscSeq (DiscID, DiscSeqID, Active, BreakBy, DiscFor, StartDate, EndDate, ProAplForItem)"
                + " VALUES (?, '01', ?, 'Q', 'P', '2020-01-01', ?, ?)", new Object[]{id, active, end, aplForItem});
        db.execSQL("INSERT INTO DiscCpny (DiscID, DiscSeqID, CpnyCode) VALUES (?, '01', ?)", new Object[]{id, cpny});
        db.execSQL("INSERT INTO DiscItem (DiscID, DiscSeqID, ProductCode, Unit, BundleQty) VALUES (?, '01', 'P001', 'Hộp', '1')",
                new Object[]{id});
        db.execSQL("INSERT INTO DiscBreak (DiscID, DiscSeqID, LineRef, BreakQty, BreakAmt, DiscAmt) VALUES (?, '01', '00001', '24', '0', ?)",
                new Object[]{id, discAmt});
    }
}
