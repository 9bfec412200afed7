/*
 * Signs in as sm01, downloads the server data and opens the promotion dialog from the first
 * product row of the order screen. It then checks the dialog's two lists: one discount row, whose
 * purchase, unit and gift texts read "24 Hộp: 5%", and two free-item rows, whose gift texts are
 * compared whole.
 */
package com.evroro.apollomms.ux.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.GlobaDataHolder1;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.ux.fragment.ConsumerOrderTest;
import com.evroro.apollomms.ux.fragment.Order2Fragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PromotionForItemDialogTest extends ApolloTestBase {

    @Test
    public void aProductShowsTheDiscountsAndFreeItemsOfItsCompanyCustomerAndClass() throws Exception {
        // The shopping list sits in a holder reached through a static accessor, so lines from an
        // earlier test could still be in it and would change what the order screen shows.
        GlobaDataHolder1.getGlobaDataHolder().getShoppingList().clear();
        MainActivity main = signIn("sm01", "123456");
        // P001 of customer C001 (class NT), company APL: the server's promotions come with the download
        download(main);

        Order2Fragment order2 = ConsumerOrderTest.openOrder2(main, null);
        // Row 0 is the first product of the list; ConsumerOrderTest.row lays the list out first so
        // that the row's view holder exists before its promotion text is tapped.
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
        // Each gift text starts with a line break and gives one item per line, so the expected
        // strings begin with \n.
        assertEquals("\n1 Hộp Sữa Apollo Kid 900g\n2 Gói Bánh Apollo Baby", ConsumerOrderTest.text(ConsumerOrderTest.row(freeItems, 0), R.id.txt_gift));
        assertEquals("\n2 Hộp Sữa Apollo Gold 400g", ConsumerOrderTest.text(ConsumerOrderTest.row(freeItems, 1), R.id.txt_gift));
    }
}
