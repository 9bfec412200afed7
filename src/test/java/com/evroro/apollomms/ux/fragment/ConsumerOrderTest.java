/*
 * Tests ordering for a consumer, from the customer's steps through Order2Fragment, OrderQtyDialog,
 * Order1Fragment and ChooseGiftFragment, then the upload. The results are checked in the local
 * order tables and in the fake server's order and CRM tables. The cart and gift list live in
 * process-wide singletons, and @Before empties them. Further tests cover a phone unknown to the
 * server, which goes through the new-consumer form and a CRM lead, malformed phones, working hours
 * set on the server, and rotation in the middle of an order. Shared helpers at the end navigate,
 * lay out RecyclerViews, wait for resumed fragments, and join JSON fields or query columns into
 * single strings.
 */
package com.evroro.apollomms.ux.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.GlobaDataHolder;
import com.evroro.apollomms.GlobaDataHolder1;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.dialog.AddNewCustomerDialogFragment;
import com.evroro.apollomms.ux.dialog.OrderQtyDialog;
import com.evroro.apollomms.ux.dialog.SuccessDialog;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ConsumerOrderTest extends ApolloTestBase {

    /**
     * The singletons outlive any activity. Without clearing them, items from an earlier test would
     * end up in the next order.
     */
    @Before
    public void emptyCart() {
        GlobaDataHolder1.getGlobaDataHolder().getShoppingList().clear();
        GlobaDataHolder.getGlobaDataHolder().getProductGiftList().clear();
    }

    @Test
    public void knownConsumerOrderIsStoredUploadedAndRecordedInTheCrm() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");
        // P001 is taxed VAT10 (downloaded), 10% in the local tax rates
        db.execSQL("INSERT INTO Tax (Code, TaxRate) VALUES ('VAT10', '10')");
        // the salesman stands at C001
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.7731);
        here.setLongitude(106.6983);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        click(main.findViewById(R.id.home_customer_steps));
        RecyclerView customers = find(main, ChooseCustomerFragment.class).getView().findViewById(R.id.rcv_customer);
        View c001 = row(customers, 0);
        assertEquals("C001\nNhà thuốc An Khang", text(c001, R.id.txt_code_name));
        assertEquals("0.0 m", text(c001, R.id.txt_distance));
        click(c001);
        click(find(main, CustomerStepsFragment.class).getView().findViewById(R.id.step_order2));

        // The first row is given quantities twice. The expected total of 27 for P001 comes from
        // the second entry, and row 2 (P003) gets 5 units with no boxes.
        Order2Fragment order2 = order2(main, "0912345678");
        qty(main, order2, 0, "1", "2");
        qty(main, order2, 2, "", "5");
        qty(main, order2, 0, "1", "3");
        click(order2.getView().findViewById(R.id.btn_accept));
        Order1Fragment order1 = waitForFragment(main, Order1Fragment.class);

        // 27 x 250,000 (tax 10% inside) + 5 x 35,000
        assertEquals("Trần Thị Mai", order1.tvName.getText().toString());
        // Worked example: 27 × 250,000 + 5 × 35,000 = 6,750,000 + 175,000 = 6,925,000. TotalQty is
        // 27 + 5 = 32.
        assertEquals(Utils.formatCurrency2(6925000), order1.tvTotal.getText().toString());
        assertEquals("6925000.0 32", column(db, "SELECT Amount || ' ' || TotalQty FROM PDA_Upload_Order"));
        // Tax is included in the price. For P001, 6,750,000 / 1.1 = 6,136,363.64 taxable and
        // 613,636.36 tax. P003 carries no tax, so its taxable amount equals its total.
        assertEquals("P001 27 6750000.0 613636.36 6136363.64|P003 5 175000.0 0.0 175000.0", column(db,
                "SELECT ProductCode || ' ' || Qty || ' ' || Total || ' ' || TaxAmt || ' ' || TxbAmt FROM PDA_Upload_OrderDetail ORDER BY Code"));

        // a gift, then the upload
        click(order1.btnGift);
        ChooseGiftFragment gifts = waitForFragment(main, ChooseGiftFragment.class);
        RecyclerView giftList = gifts.getView().findViewById(R.id.rcv_gift);
        // The gifts load asynchronously, so the test waits for both rows before typing.
        waitFor(() -> giftList.getAdapter().getItemCount() == 2);
        // a quantity typed and then cleared takes that gift off
        ((EditText) row(giftList, 0).findViewById(R.id.edt_quantity)).setText("3");
        ((EditText) row(giftList, 0).findViewById(R.id.edt_quantity)).setText("");
        ((EditText) row(giftList, 1).findViewById(R.id.edt_quantity)).setText("2");
        click(gifts.getView().findViewById(R.id.btn_confirm));
        waitFor(order1::isVisible);
        assertEquals(1, order1.rcvGift.getAdapter().getItemCount());
        click(order1.btnConfirm);
        Fragment done = waitForFragment(main, WarnDialog.class);
        assertEquals("Đặt hàng thành công", text(done.getView(), R.id.txt_detail));

        String orderCode = column(db, "SELECT Code FROM PDA_Upload_Order");
        assertEquals("C001 6925000.0 0912345678", fields(server.find("Order", "Code", orderCode), "CustCode", "Amount", "ContractCode"));
        assertEquals(2, server.table("OrderDetail").size());
        assertEquals("G02 2 200", fields(server.find("OrderGift", "OrderCode", orderCode), "GiftCode", "Qty", "GiftPoint"));
        // MIN and MAX both being "T" means every detail row is flagged as synced.
        assertEquals("T T", column(db, "SELECT MIN(IsSyncPGMS) || ' ' || MAX(IsSyncPGMS) FROM PDA_Upload_OrderDetail"));
        // the CRM purchase of the account, without P003 (unknown to the CRM)
        JsonObject purchase = server.find("CRM_Purchase__c", "Name", orderCode);
        assertEquals("0015g00000MaiTrAAA 6750000 Over 6 months", fields(purchase, "Customer_Name__c", "Amount__c", "Type_of_purchase_date__c"));
        JsonObject line = server.table("CRM_Purchase_Detail__c").get(0).getAsJsonObject();
        assertEquals(1, server.table("CRM_Purchase_Detail__c").size());
        assertEquals(purchase.get("Id").getAsString() + " 01t5g000001GoLdAAA 27", fields(line, "Purchase__c", "Product__c", "Quantity__c"));

        // Closing the success warning returns to the same customer's steps screen.
        click(done.getView().findViewById(R.id.btn_close));
        assertEquals("C001 - Nhà thuốc An Khang", text(find(main, CustomerStepsFragment.class).getView(), R.id.txt_customer));
    }

    @Test
    public void unknownPhoneLeadsToTheConsumerFormALeadThenTheOrder() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);
        // The address sync is run from home and its SuccessDialog is dismissed before the order
        // starts.
        click(main.findViewById(R.id.home_sync_address));
        waitForFragment(main, SuccessDialog.class);
        click(find(main, SuccessDialog.class).getView().findViewById(R.id.btn_ok));

        Order2Fragment order2 = openOrder2(main, "0987654321");
        // The server does not know this phone. Closing the warning opens
        // AddNewCustomerDialogFragment.
        click(order2.btnCheck);
        Fragment unknown = waitForFragment(main, WarnDialog.class);
        assertEquals("Số điện thoại chưa tồn tại trên hệ thống", text(unknown.getView(), R.id.txt_detail));
        click(unknown.getView().findViewById(R.id.btn_close));

        AddNewCustomerDialogFragment form = waitForFragment(main, AddNewCustomerDialogFragment.class);
        ((TextInputLayout) form.getView().findViewById(R.id.name_cust_input)).getEditText().setText("Lê Văn Bình");
        click(form.tvProvince);
        ChooseAddressFragment provinces = waitForFragment(main, ChooseAddressFragment.class);
        // The second province row is chosen, and the form shows its name.
        click(row(provinces.getView().findViewById(R.id.recycleview_addr), 1));
        assertEquals("Thành phố Hồ Chí Minh", form.tvProvince.getText().toString());
        click(form.getView().findViewById(R.id.btn_add));
        Fragment saved = waitForFragment(main, WarnDialog.class);
        assertEquals("Lưu thông tin thành công", text(saved.getView(), R.id.txt_detail));
        // Saving creates a Consumer row with the province code and IsNew 1, and a CRM lead for the
        // store that is not yet converted.
        assertEquals("Lê Văn Bình 79 Thành phố Hồ Chí Minh 1",
                fields(server.find("Consumer", "Phone", "0987654321"), "CustName", "ProvinceCode", "Province", "IsNew"));
        JsonObject lead = server.find("CRM_Lead", "Phone", "0987654321");
        assertEquals("Lê Văn Bình C001 false", fields(lead, "LastName", "Store_Id__c", "IsConverted"));
        click(saved.getView().findViewById(R.id.btn_close));

        // After the form closes, a new Order2Fragment replaces the old one. The test waits until
        // the tag points to a different instance, then passes a null phone because the field
        // already holds the number.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Order2Fragment") != order2);
        Order2Fragment withPhone = order2(main, null);
        qty(main, withPhone, 1, "1", "");
        click(withPhone.getView().findViewById(R.id.btn_accept));
        Order1Fragment order1 = waitForFragment(main, Order1Fragment.class);
        assertEquals("Lê Văn Bình 0987654321", order1.tvName.getText() + " " + order1.tvPhone.getText());
        click(order1.btnConfirm);
        waitForFragment(main, WarnDialog.class);

        // the lead became an account, whose purchase is the order
        assertEquals("true", fields(lead, "IsConverted"));
        JsonObject account = server.find("CRM_Account", "Id", lead.get("ConvertedAccountId").getAsString());
        assertEquals("Lê Văn Bình 0987654321", fields(account, "Name", "Phone"));
        String orderCode = column(Database.initDatabase(main, "dmsapollo.db"), "SELECT Code FROM PDA_Upload_Order");
        assertEquals("0987654321", fields(server.find("Order", "Code", orderCode), "ContractCode"));
        assertEquals(account.get("Id").getAsString() + " 5040000",
                fields(server.find("CRM_Purchase__c", "Name", orderCode), "Customer_Name__c", "Amount__c"));
    }

    @Test
    public void aWrongPhoneIsRefusedByItsCheck() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);
        Order2Fragment order2 = openOrder2(main, "0912a45678");
        TextInputLayout phone = order2.getView().findViewById(R.id.phone_input);
        // The cases are a letter among the digits, too few digits and too many. Each sets the
        // field error and opens a warning, which must be closed before the next case.
        for (String wrong : new String[]{"0912a45678", "09123456", "091234567890"}) {
            phone.getEditText().setText(wrong);
            click(order2.btnCheck);
            assertEquals(wrong, "Số điện thoại không đúng", String.valueOf(phone.getError()));
            Fragment warn = find(main, WarnDialog.class);
            assertEquals("Vui lòng nhập số điện thoại", text(warn.getView(), R.id.txt_detail));
            click(warn.getView().findViewById(R.id.btn_close));
        }
    }

    @Test
    public void outsideWorkingHoursTheUploadIsRefused() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);
        Order2Fragment order2 = openOrder2(main, "0912345678");
        qty(main, order2, 0, "", "1");
        click(order2.getView().findViewById(R.id.btn_accept));
        Order1Fragment order1 = waitForFragment(main, Order1Fragment.class);

        LocalTime now = LocalTime.now();
        // The window starts one hour ahead and ends two hours ahead, formatted as HH:mm by cutting
        // LocalTime's text to five characters, so the current time falls outside it. For example,
        // at 14:20 the window is 15:20–16:20.
        server.settings().addProperty("WorkStart", now.plusHours(1).toString().substring(0, 5));
        server.settings().addProperty("WorkEnd", now.plusHours(2).toString().substring(0, 5));
        click(order1.btnConfirm);
        // The test waits for the latest dialog to close. The order stays local with flag "N", and
        // the server has no Order row.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.table("Order").size());
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");
        assertEquals("N", column(db, "SELECT IsSyncPGMS FROM PDA_Upload_Order"));

        // inside the working hours again, the same order goes up
        server.settings().addProperty("WorkStart", "00:00");
        server.settings().addProperty("WorkEnd", "23:59");
        click(order1.btnConfirm);
        waitForFragment(main, WarnDialog.class);
        assertEquals(1, server.table("Order").size());
        assertEquals("T", column(db, "SELECT IsSyncPGMS FROM PDA_Upload_Order"));
    }

    @Test
    public void anOrderGoesOnWhenTheDeviceTurns() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);
        Order2Fragment order2 = openOrder2(main, "0912345678");
        // The quantity dialog is opened and the device rotated while it is showing.
        click(row(order2.getView().findViewById(R.id.recycleview_product), 0).findViewById(R.id.view_qty));
        main = rotate();
        // the quantity dialog keeps its product; the order behind it takes the phone and the quantity typed again
        assertEquals("P001", text(find(main, OrderQtyDialog.class).getView(), R.id.tv_code));
        // The dialog is dismissed with Back, then Order2Fragment is fetched again and the phone
        // retyped before the quantity is entered.
        find(main, OrderQtyDialog.class).getDialog().onBackPressed();
        order2 = order2(main, "0912345678");
        qty(main, order2, 0, "", "1");
        click(order2.getView().findViewById(R.id.btn_accept));
        waitForFragment(main, Order1Fragment.class);
        // A second rotation on Order1Fragment keeps the consumer, and the uploaded order carries
        // the customer and the phone.
        main = rotate();
        Order1Fragment order1 = waitForFragment(main, Order1Fragment.class);
        assertEquals("Trần Thị Mai", order1.tvName.getText().toString());
        click(order1.btnConfirm);
        waitForFragment(main, WarnDialog.class);
        assertEquals("C001 0912345678", fields(server.table("Order").get(0).getAsJsonObject(), "CustCode", "ContractCode"));
    }

    // ---- helpers ----

    /** From the home: the customer choice, the first customer's steps, then Order2Fragment. */
    public static Order2Fragment openOrder2(MainActivity main, String phone) throws Exception {
        click(main.findViewById(R.id.home_customer_steps));
        click(row(find(main, ChooseCustomerFragment.class).getView().findViewById(R.id.rcv_customer), 0));
        click(find(main, CustomerStepsFragment.class).getView().findViewById(R.id.step_order2));
        return order2(main, phone);
    }

    /** Order2Fragment on screen with its products loaded and the consumer's phone typed. */
    static Order2Fragment order2(MainActivity main, String phone) throws Exception {
        Order2Fragment order2 = waitForFragment(main, Order2Fragment.class);
        RecyclerView products = order2.getView().findViewById(R.id.recycleview_product);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);
        if (phone != null) {
            ((TextInputLayout) order2.getView().findViewById(R.id.phone_input)).getEditText().setText(phone);
        }
        return order2;
    }

    /** Opens OrderQtyDialog from the product's row and saves the boxes and units typed. */
    static void qty(MainActivity main, Order2Fragment order2, int position, String box, String odd) throws Exception {
        click(row(order2.getView().findViewById(R.id.recycleview_product), position).findViewById(R.id.view_qty));
        View dialog = find(main, OrderQtyDialog.class).getView();
        ((EditText) dialog.findViewById(R.id.edt_box)).setText(box);
        ((EditText) dialog.findViewById(R.id.edt_odd)).setText(odd);
        click(dialog.findViewById(R.id.btn_save1));
    }

    /**
     * Under Robolectric a RecyclerView has no children until it is measured and laid out. An exact
     * 1080×1920 pass creates the holders for the positions that fit. A position outside that area
     * returns no holder, and `.itemView` then throws.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        // type.cast throws ClassCastException if the tag belongs to a fragment of another class.
        T fragment = type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
        assertNotNull(type.getSimpleName(), fragment);
        return fragment;
    }

    /**
     * Waits until the fragment exists and is resumed, so its view exists before callers use
     * getView.
     */
    public static <T extends Fragment> T waitForFragment(MainActivity main, Class<T> type) throws Exception {
        waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
            return f != null && f.isResumed();
        });
        return find(main, type);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Joins the named fields with spaces. For example, CustCode and Amount give "C001 6925000.0".
     * A missing field makes row.get return null and throws.
     */
    static String fields(JsonObject row, String... names) {
        StringBuilder out = new StringBuilder();
        for (String name : names) {
            out.append(out.length() == 0 ? "" : " ").append(row.get(name).getAsString());
        }
        return out.toString();
    }

    /**
     * Joins the first column of every row with "|". For example, two detail rows give "P001 …|P003
     * …". No rows give "".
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
