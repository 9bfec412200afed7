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

/** The promotions open today for the salesman's company, and the products and breaks of each. */
public class SaleOffFragmentTest extends ApolloTestBase {

    @Test
    public void theOpenPromotionsOfTheCompanyListTheirProductsAndBreaks() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        // the promotions of the company as the server has them: the active ones open today are listed
        download(main);

        click(main.findViewById(R.id.home_sale_off));
        RecyclerView promotions = waitForFragment(main, SaleOffFragment.class).getView().findViewById(R.id.recycleview_sale);
        assertEquals(6, promotions.getAdapter().getItemCount());
        assertEquals("Tặng quà Apollo Kid 01/01/2020 31/12/2099", text(row(promotions, 1), R.id.txt_descr) + " "
                + text(row(promotions, 1), R.id.txt_start_date) + " " + text(row(promotions, 1), R.id.txt_end_date));

        // a discount in percent for one product, free items (one or the other) for a product group
        assertEquals("Giảm 5% Apollo Gold|1 : P001 - Sữa Apollo Gold 400g|Từ 24 hộp: 5%", detail(main, promotions, 0));
        main.onBackPressed();
        assertEquals("Tặng quà Apollo Kid|1 : P001 - Sữa Apollo Gold 400g\n2 : P002 - Sữa Apollo Kid 900g"
                + "|Từ 12 hộp: 1 Hộp Sữa Apollo Kid 900g\nhoặc 2 Gói Bánh Apollo Baby", detail(main, promotions, 1));

        // a break whose gifts are not set shows none, not the gifts of the break before it
        main.onBackPressed();
        assertEquals("Quà cho quầy thuốc|1 : P001 - Sữa Apollo Gold 400g|Từ 24 hộp: 1 Hộp Sữa Apollo Kid 900g", detail(main, promotions, 5));
        assertEquals("Từ 48 hộp: ", breaks(main, 1));
        // turned, the detail keeps its promotion
        main = rotate();
        assertEquals("Từ 48 hộp: ", breaks(main, 1));
    }

    private static String breaks(MainActivity main, int position) throws Exception {
        View row = row((RecyclerView) waitForFragment(main, SaleOffDetailFragment.class).getView().findViewById(R.id.recycleview_sale), position);
        return text(row, R.id.txt_descr) + ": " + text(row, R.id.txt_content);
    }

    /** Opens the promotion's detail: its description, its products, its first break and what that gives. */
    private static String detail(MainActivity main, RecyclerView promotions, int position) throws Exception {
        click(row(promotions, position));
        View detail = waitForFragment(main, SaleOffDetailFragment.class).getView();
        View firstBreak = row((RecyclerView) detail.findViewById(R.id.recycleview_sale), 0);
        return text(detail, R.id.txt_descr) + "|" + text(detail, R.id.txt_product_apply) + "|"
                + text(firstBreak, R.id.txt_descr) + ": " + text(firstBreak, R.id.txt_content);
    }
}
