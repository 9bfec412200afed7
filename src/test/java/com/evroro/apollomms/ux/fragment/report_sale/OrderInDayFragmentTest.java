/*
 * Checks the day's order report built from orders the fake server holds. received and add put rows
 * into the server's tables before sign-in and download. The test opens the report from home and
 * expects two orders: yesterday's and another salesman's are left out. It then narrows the list by
 * name, opens an order's lines and gift, and checks that the back word disappears at home. From
 * C001's visit steps the same report lists one order, and an order's detail keeps its lines after
 * a rotation.
 */
package com.evroro.apollomms.ux.fragment.report_sale;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.ux.fragment.ChooseCustomerFragment;
import com.evroro.apollomms.ux.fragment.CustomerStepsFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;

import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.row;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.text;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.waitForFragment;
import static org.junit.Assert.assertEquals;

/** The server's order report of the day: every customer's or one customer's, and an order's lines and gifts. */
public class OrderInDayFragmentTest extends ApolloTestBase {

    @Test
    public void theServersOrdersOfTheDayOpenTheirLinesAndGifts() throws Exception {
        // LocalDate.toString gives the ISO yyyy-MM-dd form, so this makes an ISO date-time for
        // today at 09:30.
        String today = LocalDate.now() + "T09:30:00";
        // orders the server received (Order1Fragment's uploads): two of today, one of yesterday, one of another salesman
        received("sm01_1", "sm01", "C001", today, "6925000");
        // The lines point to their order through OrderCode. Their amounts, 27 × 250000 = 6750000
        // and 5 × 35000 = 175000, add up to the order's 6925000.
        add("OrderDetail", "OrderCode", "sm01_1", "Code", "1", "ProductCode", "P001",
                "Qty", "27", "Price", "250000", "Amount", "6750000");
        add("OrderDetail", "OrderCode", "sm01_1", "Code", "2", "ProductCode", "P003",
                "Qty", "5", "Price", "35000", "Amount", "175000");
        // The gift points follow the same rule: 2 × 200 = 400 total.
        add("OrderGift", "OrderCode", "sm01_1", "LineRef", "1", "GiftCode", "G02", "GiftPoint", "200", "Qty", "2", "TotalPoint", "400");
        received("sm01_2", "sm01", "C002", today, "500000");
        // This order is dated yesterday, so it must not be counted today.
        received("sm01_0", "sm01", "C001", LocalDate.now().minusDays(1) + "T09:30:00", "300000");
        // This order belongs to sm02, so it must not show for sm01.
        received("sm02_1", "sm02", "C101", today, "400000");
        MainActivity main = signIn("sm01", "123456");
        download(main);

        click(main.findViewById(R.id.home_order_in_day));
        OrderInDayFragment report = waitForFragment(main, OrderInDayFragment.class);
        RecyclerView orders = report.getView().findViewById(R.id.recycleview_order);
        waitFor(() -> orders.getAdapter() != null);
        assertEquals("Có 2 đơn hàng", report.tvTotalOrder.getText().toString());
        ((TextInputLayout) report.getView().findViewById(R.id.search_input)).getEditText().setText("Minh Châu");
        // The count is read right after setText with no key press or wait, so typing alone narrows
        // this list.
        assertEquals(1, orders.getAdapter().getItemCount());
        ((TextInputLayout) report.getView().findViewById(R.id.search_input)).getEditText().setText("");
        // The box is cleared first so that row 0 comes from the full list.
        click(row(orders, 0));

        View detail = waitForFragment(main, OrderDetailReportFragment.class).getView();
        RecyclerView lines = detail.findViewById(R.id.recycleview_order);
        waitFor(() -> lines.getAdapter() != null);
        assertEquals("P001\nSữa Apollo Gold 400g|P003\nBánh Apollo Baby",
                text(row(lines, 0), R.id.txt_code_name) + "|" + text(row(lines, 1), R.id.txt_code_name));
        // The gift section shows because the order has a gift row.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_gift).getVisibility());
        assertEquals("G02\nBalo Apollo", text(row((RecyclerView) detail.findViewById(R.id.recycleview_order_gift), 0), R.id.txt_code_name));

        // the back shape's word stands beside it on a report and goes with it at home
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_back).getVisibility());
        // from C001's visit steps: its orders only
        main.onHomeSelected();
        // The back word is hidden some time after going home, hence the wait.
        waitFor(() -> main.findViewById(R.id.txt_back).getVisibility() == View.GONE);
        click(main.findViewById(R.id.home_customer_steps));
        // Row 0 of the customer chooser is C001, and the report opened from its steps covers C001
        // only.
        click(row((RecyclerView) waitForFragment(main, ChooseCustomerFragment.class).getView().findViewById(R.id.rcv_customer), 0));
        click(waitForFragment(main, CustomerStepsFragment.class).getView().findViewById(R.id.step_order_in_day));
        OrderInDayFragment c001 = waitForFragment(main, OrderInDayFragment.class);
        waitFor(() -> ((RecyclerView) c001.getView().findViewById(R.id.recycleview_order)).getAdapter() != null);
        // One order, not two: C002's order of today belongs to another customer, and C001's other
        // order is yesterday's.
        assertEquals("Có 1 đơn hàng", c001.tvTotalOrder.getText().toString());

        // turned, an order's detail keeps its order
        click(row((RecyclerView) c001.getView().findViewById(R.id.recycleview_order), 0));
        // The test waits for the detail before rotating, so the detail screen is on top when the
        // activity is turned.
        waitForFragment(main, OrderDetailReportFragment.class);
        RecyclerView turned = waitForFragment(rotate(), OrderDetailReportFragment.class).getView().findViewById(R.id.recycleview_order);
        waitFor(() -> turned.getAdapter() != null);
        assertEquals("P001\nSữa Apollo Gold 400g", text(row(turned, 0), R.id.txt_code_name));
    }

    /**
     * Every order gets the same company, contract and status. Only the code, salesman, customer,
     * date and amount vary.
     */
    private static void received(String code, String salesman, String customer, String date, String amount) {
        add("Order", "Code", code, "CpnyCode", "APL", "CustCode", customer, "Salesman", salesman, "OrderDate", date,
                "Amount", amount, "Note", "", "ContractCode", "0912345678", "Status", "C");
    }

    /**
     * fields alternates column names and values. An odd count makes fields[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static void add(String table, String... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        // The row is added to the server's table and reaches the device only at the next download.
        server.table(table).add(row);
    }
}
