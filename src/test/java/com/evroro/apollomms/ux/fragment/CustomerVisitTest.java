/*
 * Walks a display-scoring visit under Robolectric, from finding the customer through check-in,
 * shop photos, the programme's questions and the summary to check-out, then checks what the test
 * server received. Other tests cover a closed shop, steps that refuse to go on without their
 * photos, and a visit that survives a rotation on each of its screens. The static helpers at the
 * bottom stand in for the user and the camera. screen() and dialog() idle the main looper and find
 * fragments by tag, row() lays out a RecyclerView so its rows can be clicked, and takePhoto()
 * answers the capture intent with a small JPEG. CustomerStepsFragmentTest reuses several of them.
 */
package com.evroro.apollomms.ux.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A display-scoring visit from the customer list, a closed shop and the photos each step wants. */
public class CustomerVisitTest extends ApolloTestBase {

    @Test
    public void aVisitFromTheCustomerListIsScoredAndUploadedAtCheckout() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);
        // Addresses are synced separately, before the province, district and ward pickers below
        // are used.
        downloadAddresses(main);
        locate(main);

        // the customer found by province, district, ward and name
        click(main.findViewById(R.id.home_customers));
        ListCustomerFragment list = screen(main, ListCustomerFragment.class);
        // choose() opens the picker for the field and clicks the entry with that exact name; a
        // missing name fails the test.
        choose(main, list.tvProvince, "Thành phố Hồ Chí Minh");
        choose(main, list.tvDistrict, "Quận 1");
        click(list.btnFilter);
        RecyclerView customers = (RecyclerView) list.getView().findViewById(R.id.recycleview_customer);
        // Province and district alone give two customers.
        assertEquals(2, customers.getAdapter().getItemCount());
        // a name typed with its accents, by the keyboard's search key and by Lọc; Làm mới loads the filter again
        EditText search = ((TextInputLayout) list.getView().findViewById(R.id.ti_customer_input)).getEditText();
        search.setText("Minh Châu");
        // Firing the search editor action filters the list at once to the one matching name;
        // clicking the filter afterwards keeps the same result.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, customers.getAdapter().getItemCount());
        click(list.btnFilter);
        assertEquals(1, customers.getAdapter().getItemCount());
        search.setText("");
        // Clearing the text and running the refresh action brings both customers back.
        main.toolbar.getMenu().performIdentifierAction(R.id.action_refresh, 0);
        assertEquals(2, customers.getAdapter().getItemCount());
        // Adding the ward and a different name narrows the list to one customer, whose row opens
        // the check-in dialog.
        choose(main, list.tvWard, "Phường Bến Thành");
        ((TextInputLayout) list.getView().findViewById(R.id.ti_customer_input)).getEditText().setText("An Khang");
        click(list.btnFilter);
        assertEquals(1, customers.getAdapter().getItemCount());
        click(row(customers, 0));
        click(dialog(main, "CustomerInfoCheckinDialog").findViewById(R.id.btn_checkin));

        // check-in from the display scoring list
        ListDisplayCustomerFragment displays = screen(main, ListDisplayCustomerFragment.class);
        RecyclerView shops = (RecyclerView) displays.getView().findViewById(R.id.recycleview_customer);
        // The checked-in customer is the only row of the display scoring list, and checking in
        // there starts the photo steps.
        assertEquals(1, shops.getAdapter().getItemCount());
        click(row(shops, 0));
        click(dialog(main, "CustomerInfoCheckinDialog").findViewById(R.id.btn_checkin));

        // shop photos, one of each check-in shoot type
        ImageShopFragment shop = screen(main, ImageShopFragment.class);
        shopPhotos(main, shop);
        click(shop.getView().findViewById(R.id.btn_save));

        // the programme's questions and photos
        DisplayImageFragment questions = screen(main, DisplayImageFragment.class);
        // Question 0 takes a photo and a radio answer, and its first choice is picked; question 1
        // takes a count, here 12.
        View q1 = row(questions.rcvListQuestion, 0);
        click(q1.findViewById(R.id.img_view));
        takePhoto(main);
        ((RadioButton) ((RadioGroup) row(questions.rcvListQuestion, 0).findViewById(R.id.rd_ans)).getChildAt(0)).setChecked(true);
        ((EditText) row(questions.rcvListQuestion, 1).findViewById(R.id.edt_total)).setText("12");
        click(questions.btnNext);

        // the summary passes
        SummaryFragment summary = screen(main, SummaryFragment.class);
        // With those answers the summary reads Đạt, and it reaches the server as PASS together
        // with the phone typed below.
        assertEquals("Đạt", summary.tvResult.getText().toString());
        summary.edtPhone.setText("0903123456");
        click(summary.btnNext);
        // Going on needs the YesNoDialog confirmed.
        click(dialog(main, "YesNoDialog").findViewById(R.id.btn_ok));

        // check-out: its photo, then the upload
        CheckoutFragment checkout = screen(main, CheckoutFragment.class);
        click(checkout.getView().findViewById(R.id.img_view));
        takePhoto(main);
        click(checkout.getView().findViewById(R.id.btn_save));
        // The server's rows are checked only after the SuccessDialog has appeared.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SuccessDialog") != null);

        // One check-in and one check-out row, and three OutletPicsTracking rows; the survey rows
        // read question:answer:description, Q01 with its radio answer and Q02 with its count.
        assertEquals("CI CO", values("LocationTracking", "Type"));
        assertEquals("1 2 3", values("OutletPicsTracking", "TypeOfShootID"));
        assertEquals("Q01:A01:Có Q02:A01:12", values("OM_DisplayTrackingSurvey", "QuestionCode", "AnswerCode", "AnswerDescr"));
        assertEquals("Q01", values("OM_DisplayPicsTracking", "QuestionCode"));
        JsonObject tracking = server.find("OM_DisplayTracking", "DisplayCode", "TB01");
        assertEquals("PASS 0903123456", tracking.get("Result").getAsString() + " " + tracking.get("Phone").getAsString());
        // Four files, one for each photo taken: two shop photos, Q01's photo and the check-out
        // photo.
        assertEquals(4, server.files.size());
        click(dialog(main, "SuccessDialog").findViewById(R.id.btn_ok));
        // Closing the success dialog returns to the home layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_home).getVisibility());
    }

    @Test
    public void aClosedShopNeedsAReasonAndTheNoteItAsks() throws Exception {
        // the reason that asks for a note
        JsonObject other = new JsonObject();
        // Added before the download, so the shop screen's reason spinner offers this CI reason.
        other.addProperty("Code", "0000");
        other.addProperty("Descr", "Lý do khác");
        other.addProperty("Type", "CI");
        other.addProperty("Status", "A");
        server.table("Reason").add(other);
        MainActivity main = signIn("sm01", "123456");
        download(main);
        locate(main);
        click(main.findViewById(R.id.home_display_scoring));
        ListDisplayCustomerFragment displays = screen(main, ListDisplayCustomerFragment.class);
        // the status filter reloads the list: no shop is scored yet
        RecyclerView shops = (RecyclerView) displays.getView().findViewById(R.id.recycleview_customer);
        // Position 1 of the status filter lists no shop; back at 0, row 1 is C002, as the
        // OutletUnsuccess row below confirms.
        select((AdapterView<?>) displays.getView().findViewById(R.id.spinner_tuyen), 1);
        assertEquals(0, shops.getAdapter().getItemCount());
        select((AdapterView<?>) displays.getView().findViewById(R.id.spinner_tuyen), 0);
        click(row(shops, 1));
        click(dialog(main, "CustomerInfoCheckinDialog").findViewById(R.id.btn_checkin));

        ImageShopFragment shop = screen(main, ImageShopFragment.class);
        shopPhotos(main, shop);
        ((CheckBox) shop.getView().findViewById(R.id.checkbox_close)).setChecked(true);
        // With the shop marked closed, reason position 3 (code 0000) saved without a note is
        // refused.
        select((AdapterView<?>) shop.getView().findViewById(R.id.spinner_reason), 3);
        click(shop.getView().findViewById(R.id.btn_save));
        assertEquals("Vui lòng ghi chú lại lý do đóng cửa", warning(main));

        ((EditText) shop.getView().findViewById(R.id.edt_note)).setText("Chủ nhà thuốc đi vắng");
        click(shop.getView().findViewById(R.id.btn_save));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SuccessDialog") != null);
        // The note is stored with the customer and the reason; both shop photos are flagged
        // Unsuccess, and the visit still records a check-in and a check-out.
        assertEquals("C002:0000:Chủ nhà thuốc đi vắng", values("OutletUnsuccess", "CustCode", "ReasonCode", "Note"));
        assertEquals("CI CO", values("LocationTracking", "Type"));
        assertEquals("True True", values("OutletPicsTracking", "Unsuccess"));
        click(dialog(main, "SuccessDialog").findViewById(R.id.btn_ok));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_home).getVisibility());
    }

    @Test
    public void eachPhotoStepWantsItsPhotosBeforeGoingOn() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);
        locate(main);
        // The customer is built directly, so each screen is opened through MainActivity's handlers
        // without a check-in, and the final count relies on no row being written.
        CustomerDisplay c001 = new CustomerDisplay("C001", "Nhà thuốc An Khang", "APL", "02838220011", "12 Lê Lợi",
                "0", "0", "10", "0", "M1", "TB01", "", "", "", "0", "0", "False", "", "C001");
        // The same message guards both the shop screen and the check-out screen.
        String eachType = "Vui lòng chụp hình mỗi loại tối thiểu 1 hình trước khi thao tác";

        // shop photos: one of each check-in shoot type
        main.onImageShopSelected(c001);
        ImageShopFragment shop = screen(main, ImageShopFragment.class);
        click(shop.getView().findViewById(R.id.btn_save));
        assertEquals(eachType, warning(main));
        click(shop.getView().findViewById(R.id.img_view));
        // One photo of the spinner's first type still leaves the second type missing, so the
        // warning repeats.
        takePhoto(main);
        click(shop.getView().findViewById(R.id.btn_save));
        assertEquals(eachType, warning(main));

        // display photos: for each question that asks one
        main.onDisplayImageSelected(c001);
        DisplayImageFragment questions = screen(main, DisplayImageFragment.class);
        ((RadioButton) ((RadioGroup) row(questions.rcvListQuestion, 0).findViewById(R.id.rd_ans)).getChildAt(0)).setChecked(true);
        ((EditText) row(questions.rcvListQuestion, 1).findViewById(R.id.edt_total)).setText("12");
        // Answers alone do not pass: question 0 still has no photo.
        click(questions.btnNext);
        assertEquals("Vui lòng chụp hình trước khi thao tác", warning(main));

        // check-out photos: one of each check-out shoot type
        main.onCheckoutSelected(c001);
        click(screen(main, CheckoutFragment.class).getView().findViewById(R.id.btn_save));
        assertEquals(eachType, warning(main));
        // None of the refused saves wrote a tracking row or a survey row.
        assertEquals(0, count(main, "SELECT * FROM LocationTracking") + count(main, "SELECT * FROM OM_DisplayTrackingSurvey"));
    }

    @Test
    public void aVisitGoesOnWhenTheDeviceTurnsOnEachOfItsScreens() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);
        locate(main);
        click(main.findViewById(R.id.home_display_scoring));
        click(row((RecyclerView) screen(main, ListDisplayCustomerFragment.class).getView().findViewById(R.id.recycleview_customer), 0));
        // rotate() returns the recreated activity, and every later lookup uses it; the customer
        // text spans lines split by CRLF, and only the first line, with code and name, is
        // compared.
        main = rotate();
        // the check-in question keeps its shop; the list behind it checks in again
        assertEquals("Khách hàng: C001-Nhà thuốc An Khang", ((TextView) dialog(main, "CustomerInfoCheckinDialog")
                .findViewById(R.id.txt_cust)).getText().toString().split("\r\n")[0]);
        // Cancelling, then picking row 0 again, shows that the list behind the dialog still works
        // after the turn.
        click(dialog(main, "CustomerInfoCheckinDialog").findViewById(R.id.btn_cancel));
        click(row((RecyclerView) screen(main, ListDisplayCustomerFragment.class).getView().findViewById(R.id.recycleview_customer), 0));
        click(dialog(main, "CustomerInfoCheckinDialog").findViewById(R.id.btn_checkin));

        screen(main, ImageShopFragment.class);
        main = rotate();
        ImageShopFragment shop = screen(main, ImageShopFragment.class);
        // The home layout stays hidden behind the restored screen.
        assertEquals(View.GONE, main.findViewById(R.id.layout_home).getVisibility());
        shopPhotos(main, shop);
        click(shop.getView().findViewById(R.id.btn_save));

        screen(main, DisplayImageFragment.class);
        main = rotate();
        DisplayImageFragment questions = screen(main, DisplayImageFragment.class);
        click(row(questions.rcvListQuestion, 0).findViewById(R.id.img_view));
        takePhoto(main);
        ((RadioButton) ((RadioGroup) row(questions.rcvListQuestion, 0).findViewById(R.id.rd_ans)).getChildAt(0)).setChecked(true);
        ((EditText) row(questions.rcvListQuestion, 1).findViewById(R.id.edt_total)).setText("12");
        click(questions.btnNext);

        screen(main, SummaryFragment.class);
        main = rotate();
        SummaryFragment summary = screen(main, SummaryFragment.class);
        assertEquals("Đạt", summary.tvResult.getText().toString());
        summary.edtPhone.setText("0903123456");
        click(summary.btnNext);
        click(dialog(main, "YesNoDialog").findViewById(R.id.btn_ok));

        screen(main, CheckoutFragment.class);
        main = rotate();
        CheckoutFragment checkout = screen(main, CheckoutFragment.class);
        click(checkout.getView().findViewById(R.id.img_view));
        takePhoto(main);
        // the photo's full view comes back too; the screen behind it holds its photos in memory, so they are taken again
        click(row((RecyclerView) checkout.getView().findViewById(R.id.recycleview_image), 0).findViewById(R.id.view_choose_image));
        // The full view of the first photo is open when the device turns.
        main = rotate();
        click(dialog(main, "FullImageDialog").findViewById(R.id.view_close));
        checkout = screen(main, CheckoutFragment.class);
        click(checkout.getView().findViewById(R.id.img_view));
        takePhoto(main);
        click(checkout.getView().findViewById(R.id.btn_save));
        // Waits until the server holds the display tracking row before reading it.
        waitFor(() -> server.find("OM_DisplayTracking", "DisplayCode", "TB01") != null);
        JsonObject tracking = server.find("OM_DisplayTracking", "DisplayCode", "TB01");
        assertEquals("PASS 0903123456", tracking.get("Result").getAsString() + " " + tracking.get("Phone").getAsString());
        assertEquals("CI CO", values("LocationTracking", "Type"));
    }

    // ---------------------------------------------------------------- the user's and the camera's parts

    static void downloadAddresses(MainActivity main) throws Exception {
        // Starts the address sync from the home, waits for its SuccessDialog and dismisses it.
        click(main.findViewById(R.id.home_sync_address));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SuccessDialog") != null);
        click(dialog(main, "SuccessDialog").findViewById(R.id.btn_ok));
    }

    /** The message of the warning shown, which the user then closes. */
    private static String warning(MainActivity main) {
        // Looks the WarnDialog up by tag, reads txt_detail and closes it, so that later clicks
        // reach the screen behind it.
        View warn = dialog(main, "WarnDialog");
        String message = ((TextView) warn.findViewById(R.id.txt_detail)).getText().toString();
        click(warn.findViewById(R.id.btn_close));
        return message;
    }

    private static int count(MainActivity main, String sql) {
        // Counts the rows the query returns on the app's database; try-with-resources closes the
        // cursor.
        try (Cursor cursor = Database.initDatabase(main, "dmsapollo.db").rawQuery(sql, null)) {
            return cursor.getCount();
        }
    }

    static <T extends Fragment> T screen(MainActivity main, Class<T> type) {
        // Runs 100 ms of main-looper work so that pending fragment changes are applied, then finds
        // the fragment by its simple class name as tag; a fragment added under another tag fails
        // with that name as the message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        T fragment = type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
        assertNotNull(type.getSimpleName(), fragment);
        return fragment;
    }

    static View dialog(MainActivity main, String tag) {
        // Idles the same way, finds a dialog fragment by its tag and returns its content view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog.getView();
    }

    static View row(RecyclerView list, int position) {
        // Measures 1080 px wide and at most 1920 px tall, then lays out so the RecyclerView binds
        // the rows that fit; a position outside them has no view holder, and reading itemView then
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void select(AdapterView<?> spinner, int position) {
        spinner.setSelection(position);
        // The listener is called directly, so the selection's effect is in place before the next
        // line; the position also serves as the id, and the spinner must have a listener set.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    /** Picks an address in ChooseAddressFragment, opened from the given field. */
    static void choose(MainActivity main, View field, String name) {
        click(field);
        RecyclerView addresses = (RecyclerView) dialog(main, "ChooseAddressFragment").findViewById(R.id.recycleview_addr);
        // Lays out each row in turn and clicks the first whose tv_address equals the name exactly.
        for (int i = 0; i < addresses.getAdapter().getItemCount(); i++) {
            View item = row(addresses, i);
            if (((TextView) item.findViewById(R.id.tv_address)).getText().toString().equals(name)) {
                click(item);
                return;
            }
        }
        throw new AssertionError("no address " + name);
    }

    /** The device is at the shop, its storage ready for photos. */
    static void locate(MainActivity main) {
        // Sets up mounted external storage and an enabled GPS provider with a last known fix,
        // accurate to 5 m and timed now, for the screens that read them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.7731);
        here.setLongitude(106.6983);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** One shop photo of each check-in shoot type. */
    private static void shopPhotos(MainActivity main, ImageShopFragment shop) throws Exception {
        // The first photo goes to the spinner's initial type; moving the spinner to position 1
        // before the second photo covers the other type.
        click(shop.getView().findViewById(R.id.img_view));
        takePhoto(main);
        select(shop.spinnerImage, 1);
        click(shop.getView().findViewById(R.id.img_view));
        takePhoto(main);
    }

    /** Plays the camera app: writes a photo where the capture intent asks and answers it. */
    static void takePhoto(MainActivity main) throws Exception {
        // Idles first, so the capture intent started by the preceding click is there to be taken.
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The app chooses the file: the photo is written to the path in EXTRA_OUTPUT, which is why
        // the result below carries no data.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // A 40×30 bitmap, compressed as JPEG at quality 80.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        // Idles again, so the app has handled the result before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The uploaded rows of a table on the server, their columns joined by ':'. */
    private static String values(String table, String... columns) {
        StringBuilder out = new StringBuilder();
        // Rows follow the server table's order; columns within a row are joined by ':' and rows by
        // a space, e.g. "Q01:A01:Có Q02:A01:12".
        server.table(table).forEach(e -> {
            StringBuilder row = new StringBuilder();
            for (String column : columns) {
                row.append(row.length() == 0 ? "" : ":").append(e.getAsJsonObject().get(column).getAsString());
            }
            out.append(out.length() == 0 ? "" : " ").append(row);
        });
        return out.toString();
    }
}
