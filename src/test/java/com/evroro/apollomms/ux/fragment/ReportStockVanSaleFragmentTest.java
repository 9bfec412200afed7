package com.evroro.apollomms.ux.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;

import org.junit.Test;

import java.time.LocalDate;

import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.row;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.text;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.waitForFragment;
import static org.junit.Assert.assertEquals;

/** The salesman's van stock of today, in boxes and units (issue 9). */
public class ReportStockVanSaleFragmentTest extends ApolloTestBase {

    @Test
    public void theVanStockOfTodayIsListedInBoxesAndUnits() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");
        db.execSQL("INSERT INTO Product (Code, Name, Unit, CnvtFact, ProductGroup) VALUES"
                + " ('P001', 'Sữa Apollo Gold 400g', 'Hộp', '24', 'B01'), ('P002', 'Sữa Apollo Kid 900g', 'Hộp', '12', 'B01'),"
                + " ('P003', 'Bánh Apollo Baby', 'Gói', '20', 'B02')");
        CustomerStepsFragmentTest.stock(db, "P001", "30");
        CustomerStepsFragmentTest.stock(db, "P003", "7");
        db.execSQL("INSERT INTO OrderSalesman (ProductCode, OrderDate, Qty) VALUES ('P002', ?, '50')",
                new Object[]{LocalDate.now().minusDays(1) + "T08:00:00"});

        click(main.findViewById(R.id.home_stock_vansale));
        RecyclerView stock = waitForFragment(main, ReportStockVanSaleFragment.class).getView().findViewById(R.id.recycleview_product);
        assertEquals(2, stock.getAdapter().getItemCount());
        assertEquals("P001\nSữa Apollo Gold 400g B01 24\nHộp 1 6", line(row(stock, 0)));
        assertEquals("P003\nBánh Apollo Baby B02 20\nGói 0 7", line(row(stock, 1)));
    }

    private static String line(View row) {
        return text(row, R.id.txt_code_name) + " " + text(row, R.id.txt_group) + " " + text(row, R.id.txt_type) + " "
                + text(row, R.id.txt_box) + " " + text(row, R.id.txt_odd);
    }
}
