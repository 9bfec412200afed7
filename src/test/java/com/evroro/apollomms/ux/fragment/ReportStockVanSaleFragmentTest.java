/*
 * Signs in, downloads, opens the van-stock screen and checks, field by field, the two rows it
 * lists.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;

import org.junit.Test;

import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.row;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.text;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.waitForFragment;
import static org.junit.Assert.assertEquals;

/** The salesman's van stock of today, in boxes and units. */
public class ReportStockVanSaleFragmentTest extends ApolloTestBase {

    @Test
    public void theVanStockOfTodayIsListedInBoxesAndUnits() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        // the server's van stock of sm01 (not sm02's) and its products come with the download
        download(main);

        click(main.findViewById(R.id.home_stock_vansale));
        RecyclerView stock = waitForFragment(main, ReportStockVanSaleFragment.class).getView().findViewById(R.id.recycleview_product);
        // Two rows, checked in adapter order: P001 at position 0 and P003 at position 1.
        assertEquals(2, stock.getAdapter().getItemCount());
        // line joins code-and-name, group, type, box and odd with spaces. txt_code_name itself
        // holds code and name on two lines, and for P001 txt_box shows 1 and txt_odd shows 6.
        assertEquals("P001\nSữa Apollo Gold 400g B01 24\nHộp 1 6", line(row(stock, 0)));
        assertEquals("P003\nBánh Apollo Baby B02 20\nGói 0 2", line(row(stock, 1)));
    }

    private static String line(View row) {
        return text(row, R.id.txt_code_name) + " " + text(row, R.id.txt_group) + " " + text(row, R.id.txt_type) + " "
                + text(row, R.id.txt_box) + " " + text(row, R.id.txt_odd);
    }
}
