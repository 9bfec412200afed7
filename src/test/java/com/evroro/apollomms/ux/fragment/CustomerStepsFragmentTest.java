/*
 * Drives a salesman's visit steps at customer C001 under Robolectric, and checks both the app's
 * local SQLite rows and the rows and files the test server holds after a sync. Each test signs in
 * as sm01 and downloads first, then moves through screens by clicking views and waiting for
 * fragments. The helpers at the end are shared: steps() opens C001's steps, orderThenShip() places
 * an order of 27 P001 and 5 P003 and opens the delivery step, and deliver() fills one line's
 * quantity dialog. The delivery tests trace how ordered quantity, van stock and delivered quantity
 * split into a delivered order V and a back-order B; the last test turns the device midway and
 * expects the same split.
 */
package com.evroro.apollomms.ux.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.GlobaDataHolder1;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.ux.dialog.NoOrderDialog;
import com.evroro.apollomms.ux.dialog.NoOrderDialog1;
import com.evroro.apollomms.ux.dialog.OrderQtyAvailDialog;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.evroro.apollomms.ux.fragment.report_sale.ListOrderFragment;
import com.evroro.apollomms.ux.fragment.report_sale.OrderDetailReportFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.column;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.row;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.text;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer's visit steps: POSM photos, a visit without an order, the delivery of the order. */
public class CustomerStepsFragmentTest extends ApolloTestBase {

    @Test
    public void posmPhotosOfEachTypeAreTakenThenUploaded() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        // Pulls the server's data into the app before any step is opened; every test here starts
        // with sign-in then download.
        download(main);
        // Gives the device a GPS fix and mounted storage, which the camera steps below use.
        CustomerVisitTest.locate(main);
        click(steps(main).findViewById(R.id.step_posm));
        POSMFragment posm = waitForFragment(main, POSMFragment.class);
        AppCompatSpinner types = posm.getView().findViewById(R.id.spinner_posm);
        // The adapter is set only once the POSM list has loaded, so the items are read after that.
        waitFor(() -> types.getAdapter() != null);
        // the POSM of C001 today (not the one whose period has ended)
        assertEquals("Kệ trưng bày Apollo|Poster Apollo Gold", types.getItemAtPosition(0) + "|" + types.getItemAtPosition(1));
        assertEquals(2, types.getCount());

        EditText status = posm.getView().findViewById(R.id.edt_status);
        CustomerVisitTest.select(types, 0);
        click(posm.getView().findViewById(R.id.img_take_photo));
        assertEquals("Vui lòng nhập thông tin", String.valueOf(status.getError()));
        // With the note empty, the camera button sets an error on the field and starts no capture
        // activity, so nothing is queued to be started.
        assertNull(shadowOf(main).getNextStartedActivity());
        status.setText("Kệ đặt đầu quầy");
        click(posm.getView().findViewById(R.id.img_take_photo));
        // Consumes the capture intent started by the click above and answers it with a JPEG file.
        CustomerVisitTest.takePhoto(main);
        click(posm.getView().findViewById(R.id.btn_next));
        // One of the two types photographed is not enough: next warns and stays on the POSM
        // screen.
        assertEquals("Vui lòng chụp hình và ghi đầy đủ các thông tin POSM", warning(main));

        CustomerVisitTest.select(types, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        status.setText("Poster dán cửa kính");
        click(posm.getView().findViewById(R.id.img_take_photo));
        CustomerVisitTest.takePhoto(main);
        click(posm.getView().findViewById(R.id.btn_next));
        // Once the second type has its photo, next returns to the steps screen, and the uploads
        // are checked only after that return.
        waitForFragment(main, CustomerStepsFragment.class);

        // Builds "customer product image-prefix description;" for each of the two POSMTracking
        // rows, in the order the server table holds them.
        String uploaded = "";
        for (int i = 0; i < 2; i++) {
            JsonObject row = server.table("POSMTracking").get(i).getAsJsonObject();
            String image = row.get("Image").getAsString();
            // Each row's Image name must also be an uploaded file under Images/, and the assertion
            // message names it.
            assertTrue(image, server.files.containsKey("Images/" + image));
            // Only the part before the last underscore is compared, e.g. C001_POSM01 out of a name
            // of the form C001_POSM01_<suffix>.
            uploaded += row.get("CustomerCode").getAsString() + " " + row.get("ProductCode").getAsString() + " "
                    + image.substring(0, image.lastIndexOf('_')) + " " + row.get("Description").getAsString() + ";";
        }
        assertEquals("C001 POSM01 C001_POSM01 Kệ đặt đầu quầy;C001 POSM02 C001_POSM02 Poster dán cửa kính;", uploaded);
    }

    @Test
    public void aVisitWithoutOrderKeepsItsReasonAndTheSyncUploadsItsCheckOut() throws Exception {
        // Both reasons are added to the server's Reason table before the download, so the dialog's
        // spinner lists them among its five entries.
        server.table("Reason").add(reason("NO01", "Cửa hàng còn hàng"));
        server.table("Reason").add(reason("NO00", "Lý do khác"));
        MainActivity main = signIn("sm01", "123456");
        download(main);
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");

        // "other" asks for a note, the other reasons don't
        NoOrderDialog dialog = noOrderDialog(main);
        // Saving with position 4 and no note sets the error on note_input and writes no OMNoOrder
        // row, so the query returns an empty string.
        CustomerVisitTest.select(dialog.getView().findViewById(R.id.spinner_reason), 4);
        click(dialog.getView().findViewById(R.id.btn_save));
        assertEquals("Vui lòng nhập thông tin", String.valueOf(((TextInputLayout) dialog.getView().findViewById(R.id.note_input)).getError()));
        assertEquals("", column(db, "SELECT * FROM OMNoOrder"));
        // Position 3 saves without a note and returns to the display customer list.
        CustomerVisitTest.select(dialog.getView().findViewById(R.id.spinner_reason), 3);
        click(dialog.getView().findViewById(R.id.btn_save));
        waitForFragment(main, ListDisplayCustomerFragment.class);
        // The double space in "C001 APL NO01  CO" is the empty Note, between the reason code and
        // the check-out type that LocationTracking holds for the same customer.
        assertEquals("C001 APL NO01  CO", column(db, "SELECT o.CustomerCode || ' ' || o.CpnyCode || ' ' || o.ReasonCode || ' ' || o.Note"
                + " || ' ' || t.Type FROM OMNoOrder o JOIN LocationTracking t ON t.CustCode = o.CustomerCode"));
        // Going home and downloading again sends the local rows; the server then holds both the
        // check-out and the no-order record.
        main.onHomeSelected();
        download(main);
        JsonObject checkOut = server.find("LocationTracking", "CustCode", "C001");
        assertEquals("CO sm01 APL", checkOut.get("Type").getAsString() + " " + checkOut.get("UserCode").getAsString()
                + " " + checkOut.get("CpnyCode").getAsString());
        // Only the prefix of SessionNbr is compared: the user code and an underscore.
        assertTrue(checkOut.get("SessionNbr").getAsString().startsWith("sm01_"));
        JsonObject noOrder = server.find("OMNoOrder", "CustomerCode", "C001");
        assertEquals("sm01 APL NO01", noOrder.get("SalesmanCode").getAsString() + " " + noOrder.get("CpnyCode").getAsString()
                + " " + noOrder.get("ReasonCode").getAsString());
        // Once the server has the row, the local row is marked IsSync 'true'.
        assertEquals("true", column(db, "SELECT IsSync FROM OMNoOrder"));

        // once recorded, the step shows the reason of today, from which an order can still be taken
        main.onHomeSelected();
        // With a no-order already recorded, the same step opens NoOrderDialog1 and not the reason
        // picker.
        click(steps(main).findViewById(R.id.step_no_order));
        View recorded = waitForFragment(main, NoOrderDialog1.class).getView();
        assertEquals("Cửa hàng còn hàng", text(recorded, R.id.txt_reason));
        click(recorded.findViewById(R.id.btn_add));
        waitForFragment(main, Order2Fragment.class);
    }

    @Test
    public void theDeliverySplitsTheOrderByTheVanStockAndTheSyncUploadsIt() throws Exception {
        // the server's van stock of sm01: 30 P001, 2 P003
        MainActivity main = signIn("sm01", "123456");
        download(main);
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");
        ShipFragment ship = orderThenShip(main);

        // P001: 27 ordered, all delivered; P003: 5 ordered, the 2 of the van delivered
        deliver(main, ship, 0, "1 6", "1", "3");
        deliver(main, ship, 1, "0 2", "0", "2");
        // After saving, each line's available column shows the quantity just delivered.
        assertEquals("27|2", text(row(rows(ship), 0), R.id.txt_qty_available) + "|" + text(row(rows(ship), 1), R.id.txt_qty_available));
        click(ship.getView().findViewById(R.id.btn_save_next));
        // the delivered order is saved 2 s after its back-order, each coded by the second of the real clock
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForFragment(main, ListDisplayCustomerFragment.class);

        // delivered now (V, pointing at its back-order) and the back-order (B), the van stock decreased
        String backOrder = column(db, "SELECT Code FROM [Order] WHERE Type = 'B'");
        // B holds 5 − 2 = 3 of P003 and carries customer and company; V holds 27 + 2 = 29 and
        // carries the back-order's code; both rows share cycle KYNAY.
        assertEquals("B 3 C001 APL KYNAY|V 29 " + backOrder + " KYNAY", column(db, "SELECT Type || ' ' || TotalQty || ' ' || (CASE Type"
                + " WHEN 'B' THEN CustCode || ' ' || CpnyCode ELSE OrderFull END) || ' ' || CycleNbr FROM [Order] ORDER BY Type"));
        assertEquals("B P003 3|V P001 27|V P003 2", column(db, "SELECT o.Type || ' ' || d.ProductCode || ' ' || d.Qty"
                + " FROM OrderDetail d JOIN [Order] o ON o.Code = d.OrderCode ORDER BY o.Type, d.ProductCode"));
        // Local van stock after the delivery: P001 30 − 27 = 3, P003 2 − 2 = 0.
        assertEquals("P001 3|P003 0", column(db, "SELECT ProductCode || ' ' || Qty FROM OrderSalesman ORDER BY ProductCode"));
        // The delivery closes the visit with a single check-out row.
        assertEquals("CO", column(db, "SELECT Type FROM LocationTracking"));

        // the sync sends both orders and their lines; the van order's detail then comes from the server
        main.onHomeSelected();
        download(main);
        // the server took the delivered lines out of its van stock: the download keeps what is left
        assertEquals("P001 3|P003 0", column(db, "SELECT ProductCode || ' ' || Qty FROM OrderSalesman ORDER BY ProductCode"));
        String vanOrder = column(db, "SELECT Code FROM [Order] WHERE Type = 'V'");
        // The van order is found on the server under the code it was given locally, so that code
        // survives the upload.
        JsonObject sent = server.find("Order", "Code", vanOrder);
        assertEquals("V sm01 C001", sent.get("Type").getAsString() + " " + sent.get("Salesman").getAsString() + " "
                + sent.get("CustCode").getAsString());
        // The back-order's single line, 3 of P003, reached the server as well.
        JsonObject line = server.find("OrderDetail", "OrderCode", backOrder);
        assertEquals("P003 3", line.get("ProductCode").getAsString() + " " + line.get("Qty").getAsString());
        // Opens the month's order report; the detail of row 0 must list P001 and P003, each as its
        // code, a newline, then its name.
        click(main.findViewById(R.id.home_order_month));
        RecyclerView orders = waitForFragment(main, ListOrderFragment.class).getView().findViewById(R.id.recycleview_order);
        waitFor(() -> orders.getAdapter() != null);
        click(row(orders, 0));
        RecyclerView lines = waitForFragment(main, OrderDetailReportFragment.class).getView().findViewById(R.id.recycleview_order);
        waitFor(() -> lines.getAdapter() != null);
        assertEquals("P001\nSữa Apollo Gold 400g|P003\nBánh Apollo Baby",
                text(row(lines, 0), R.id.txt_code_name) + "|" + text(row(lines, 1), R.id.txt_code_name));
        // synced: it can no longer be deleted
        main.onBackPressed();
        // Back on the order list, deleting row 0 is refused with a warning, and both local orders
        // stay marked IsSync 'true'.
        click(row(orders, 0).findViewById(R.id.view_delete));
        assertEquals("Đơn hàng đã được đồng bộ, Bạn không thể xóa đơn hàng này", warning(main));
        assertEquals("true|true", column(db, "SELECT IsSync FROM [Order]"));
    }

    @Test
    public void aDeliveryStaysWithinTheOrderAndTheStockAndOtherwiseGoesToTheDistributor() throws Exception {
        // These quantities are set on the server before the download, so the app's local van stock
        // starts at 10 P001 and 100 P003.
        stock("P001", "10");
        stock("P003", "100");
        MainActivity main = signIn("sm01", "123456");
        download(main);
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");
        ShipFragment ship = orderThenShip(main);

        // P001's 10 units are less than one box, hence "0 10"; delivering 11 exceeds them and
        // brings the stock warning.
        deliver(main, ship, 0, "0 10", "0", "11");
        // The quantity dialog stays open behind the warning and is then dismissed with back, so
        // nothing is saved for the line.
        assertEquals("Số lượng giao phải bé hơn hoặc bằng số lượng tồn", warning(main));
        ((DialogFragment) waitForFragment(main, OrderQtyAvailDialog.class)).getDialog().onBackPressed();
        // P003's 100 units show as "5 0", which makes 20 a box; delivering 6 exceeds the 5 ordered
        // and brings the order warning.
        deliver(main, ship, 1, "5 0", "0", "6");
        assertEquals("Số lượng giao phải bé hơn hoặc bằng số lượng đặt", warning(main));
        ((DialogFragment) waitForFragment(main, OrderQtyAvailDialog.class)).getDialog().onBackPressed();

        // nothing delivered now: the distributor delivers the whole order
        click(ship.getView().findViewById(R.id.btn_save_next));
        // Saving with nothing delivered first asks a YesNoDialog, and OK goes on.
        click(CustomerVisitTest.dialog(main, "YesNoDialog").findViewById(R.id.btn_ok));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForFragment(main, ListDisplayCustomerFragment.class);
        // Only a back-order exists, holding all 27 + 5 = 32, and the van stock is left as
        // downloaded.
        assertEquals("B 32", column(db, "SELECT Type || ' ' || TotalQty FROM [Order]"));
        assertEquals("P001 10|P003 100", column(db, "SELECT ProductCode || ' ' || Qty FROM OrderSalesman ORDER BY ProductCode"));
    }

    @Test
    public void thePosmAndDeliveryScreensGoOnWhenTheDeviceTurns() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);
        click(steps(main).findViewById(R.id.step_posm));
        waitForFragment(main, POSMFragment.class);
        // rotate() returns the recreated activity, so every fragment and view is looked up again
        // in the new one.
        main = rotate();
        AppCompatSpinner types = waitForFragment(main, POSMFragment.class).getView().findViewById(R.id.spinner_posm);
        waitFor(() -> types.getAdapter() != null);
        // The POSM types load again after the rotation, still two of them.
        assertEquals(2, types.getCount());

        main.onHomeSelected();
        ShipFragment ship = orderThenShip(main);
        click(row(rows(ship), 0));
        waitForFragment(main, OrderQtyAvailDialog.class);
        main = rotate();
        // the quantity dialog keeps its line and the van stock; the delivery behind it delivers
        View dialog = waitForFragment(main, OrderQtyAvailDialog.class).getView();
        // After the rotation it still shows P001's van stock of 30 as 1 box 6 units.
        assertEquals("1 6", text(dialog, R.id.edt_box_stock) + " " + text(dialog, R.id.edt_odd_stock));
        ((DialogFragment) waitForFragment(main, OrderQtyAvailDialog.class)).getDialog().onBackPressed();
        // The delivery fragment is fetched anew from the rotated activity before its lines are
        // filled.
        ship = waitForFragment(main, ShipFragment.class);
        deliver(main, ship, 0, "1 6", "1", "3");
        deliver(main, ship, 1, "0 2", "0", "2");
        click(ship.getView().findViewById(R.id.btn_save_next));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForFragment(main, ListDisplayCustomerFragment.class);
        // The same split as in the delivery test: B with 3 of P003, V with 27 of P001 and 2 of
        // P003.
        assertEquals("B P003 3|V P001 27|V P003 2", column(Database.initDatabase(main, "dmsapollo.db"), "SELECT o.Type || ' ' || d.ProductCode || ' ' || d.Qty"
                + " FROM OrderDetail d JOIN [Order] o ON o.Code = d.OrderCode ORDER BY o.Type, d.ProductCode"));
    }

    // ---- helpers ----

    /** From the home: the customer choice, then the steps of the first customer (C001). */
    private static View steps(MainActivity main) throws Exception {
        // Opens the customer chooser from the home and picks its first row; callers then click a
        // step inside the returned view.
        click(main.findViewById(R.id.home_customer_steps));
        click(row(waitForFragment(main, ChooseCustomerFragment.class).getView().findViewById(R.id.rcv_customer), 0));
        return waitForFragment(main, CustomerStepsFragment.class).getView();
    }

    private static NoOrderDialog noOrderDialog(MainActivity main) throws Exception {
        click(steps(main).findViewById(R.id.step_no_order));
        NoOrderDialog dialog = waitForFragment(main, NoOrderDialog.class);
        // Waits for 5 entries, the two reasons the test added plus those already in the server
        // data, so that positions 3 and 4 exist when they are selected.
        waitFor(() -> ((AppCompatSpinner) dialog.getView().findViewById(R.id.spinner_reason)).getCount() == 5);
        return dialog;
    }

    private static JsonObject reason(String code, String descr) {
        // Builds a server Reason row of type NO and status AC, the kind the no-order dialog lists.
        JsonObject reason = new JsonObject();
        reason.addProperty("Code", code);
        reason.addProperty("Descr", descr);
        reason.addProperty("Type", "NO");
        reason.addProperty("Status", "AC");
        return reason;
    }

    /** The salesman's van stock of the product on the server. */
    private static void stock(String product, String qty) {
        // Overwrites Qty on the server's OrderSalesman row for the product; it takes effect in the
        // app only through a later download.
        server.find("OrderSalesman", "ProductCode", product).addProperty("Qty", qty);
    }

    /** A consumer order at C001 (27 P001, 5 P003), then the delivery step of the steps it ends on. */
    private static ShipFragment orderThenShip(MainActivity main) throws Exception {
        // The shopping list sits in a holder reached statically, so it is cleared to keep lines
        // from an earlier order out of this one.
        GlobaDataHolder1.getGlobaDataHolder().getShoppingList().clear();
        Order2Fragment order2 = ConsumerOrderTest.openOrder2(main, "0912345678");
        // Position 0 gets 1 box and 3 units of P001 (27), and position 2 gets 5 units of P003;
        // position 1 is left empty.
        ConsumerOrderTest.qty(main, order2, 0, "1", "3");
        ConsumerOrderTest.qty(main, order2, 2, "", "5");
        click(order2.getView().findViewById(R.id.btn_accept));
        // Confirming shows a WarnDialog, whose close returns to C001's steps, where the delivery
        // step is opened.
        click(waitForFragment(main, Order1Fragment.class).btnConfirm);
        click(waitForFragment(main, WarnDialog.class).getView().findViewById(R.id.btn_close));
        click(waitForFragment(main, CustomerStepsFragment.class).getView().findViewById(R.id.step_ship));
        ShipFragment ship = waitForFragment(main, ShipFragment.class);
        // Only the two ordered products appear on the delivery list.
        assertEquals(2, rows(ship).getAdapter().getItemCount());
        return ship;
    }

    private static RecyclerView rows(ShipFragment ship) {
        return ship.getView().findViewById(R.id.recycleview_product);
    }

    /** Opens the line's OrderQtyAvailDialog, checks the van stock it shows (boxes, units) and saves what is delivered. */
    private static void deliver(MainActivity main, ShipFragment ship, int position, String stock, String box, String odd) throws Exception {
        // stock is the "boxes units" text the dialog shows for the van stock, e.g. "1 6"; box and
        // odd are the delivered boxes and units typed in before saving.
        click(row(rows(ship), position));
        View dialog = waitForFragment(main, OrderQtyAvailDialog.class).getView();
        assertEquals(stock, text(dialog, R.id.edt_box_stock) + " " + text(dialog, R.id.edt_odd_stock));
        ((EditText) dialog.findViewById(R.id.edt_box)).setText(box);
        ((EditText) dialog.findViewById(R.id.edt_odd)).setText(odd);
        // When the quantity does not fit, a WarnDialog appears and the quantity dialog stays open,
        // as the test before the rotation test shows.
        click(dialog.findViewById(R.id.btn_save1));
    }

    /** The message of the warning shown, which the user then closes. */
    private static String warning(MainActivity main) throws Exception {
        // Finds the warning through waitForFragment by class, where CustomerVisitTest.warning
        // looks it up by its tag.
        View warn = waitForFragment(main, WarnDialog.class).getView();
        String message = text(warn, R.id.txt_detail);
        click(warn.findViewById(R.id.btn_close));
        return message;
    }
}
