/*
 * Drives ProgressSyncDialog against the stub server. Downloads from the home screen must fill the
 * local SQLite tables. Mode "1" uploads the rows written for one visit and their photo files, and
 * the tests check what the server stored and what the local IsSync and IsSyncImage flags became.
 * The failure cases remove the salesman from the server, drop the network or refuse the storage
 * permission, and expect a WarnDialog and an onSyncFail callback. Each test signs in first and
 * opens the database by the app's file name, so it reads what the dialog wrote.
 */
package com.evroro.apollomms.ux.dialog;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.interfaces.SyncInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProgressSyncDialogTest extends ApolloTestBase {

    /**
     * Session number shared by every visit row; the upload test finds the server's rows by it.
     */
    private static final String SESSION = "sm01_20250101090000";
    /**
     * Filled by the SyncInterface passed in sync, in the order the callbacks fire; tests read it
     * after pressing the final dialog's button.
     */
    private final List<String> outcome = new ArrayList<>();

    @Test
    public void downloadsFromHomeFillTheDatabase() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);

        // Opened with the same file name the app uses, so the queries see what the download wrote.
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");
        assertEquals("C001 C002 C003", column(db, "SELECT Code FROM Customer ORDER BY Code"));
        assertEquals("TB00 TB01", column(db, "SELECT DisplayCode FROM OM_Display ORDER BY DisplayCode"));
        // LocalDate prints as year-month-day, so the expected text is the current month's first
        // day followed by T00:00:00.
        assertEquals(LocalDate.now().withDayOfMonth(1) + "T00:00:00",
                column(db, "SELECT RegStartDate FROM OM_Display WHERE DisplayCode = 'TB01'"));
        // Q01 is expected twice, so the download stores duplicate question codes rather than
        // merging them.
        assertEquals("Q01 Q01 Q02", column(db, "SELECT QuestionCode FROM OM_DisplayQuest ORDER BY QuestionCode"));
        // The || joins Oper, Condition and Result with colons into one text, so a single compare
        // checks all three columns.
        assertEquals(">=:10:PASS", column(db, "SELECT Oper || ':' || Condition || ':' || Result FROM OM_DisplayAnswer WHERE QuestionCode = 'Q02'"));
        assertEquals("R01 R02 R03", column(db, "SELECT Code FROM Reason ORDER BY Code"));
        assertEquals("1 2 3", column(db, "SELECT ID FROM TypeOfShoot ORDER BY ID"));
        assertEquals("0", column(db, "SELECT VarBoolean FROM ConfigurationStore WHERE Code = 'ApproveRegCust'"));
        assertEquals("C001 C001 C002", column(db, "SELECT CustCode FROM CustomerDisplayTracking ORDER BY CustCode"));
        assertEquals("APL", column(db, "SELECT CpnyCode FROM CustomerTypes WHERE Code = 'NT'"));
        assertEquals("5", column(db, "SELECT Target FROM OM_DisplaySalesman WHERE DisplayCode = 'TB01'"));

        // Address data comes from a separate download started from its own home entry; only after
        // it do Province and Ward hold rows.
        click(main.findViewById(R.id.home_sync_address));
        end(main, "SuccessDialog");
        assertEquals("01 79", column(db, "SELECT Code FROM Province ORDER BY Code"));
        assertEquals("26740 26743", column(db, "SELECT Code FROM Ward WHERE DistrictCode = '760' ORDER BY Code"));
    }

    @Test
    public void uploadAfterAVisitSendsRowsAndPhotosAndMarksThemSynced() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");
        // IsSync "F" marks every visit row as not yet sent, so mode "1" uploads them.
        visitRows(db, "F");
        // Only the first photo's bytes are kept, for a byte-for-byte compare with what the server
        // stored; the second file is only checked to exist.
        byte[] photo = photo("C001_co.jpg");
        photo("C001_q01.jpg");

        sync(main, "1");
        Fragment done = end(main, "SuccessDialog");

        assertEquals("CO", server.find("LocationTracking", "SessionNbr", SESSION).get("Type").getAsString());
        assertEquals("C001", server.find("OutletPicsTracking", "ImageName", "C001_co.jpg").get("CustCode").getAsString());
        assertEquals("12", server.find("OM_DisplayTrackingSurvey", "SessionNbr", SESSION).get("AnswerDescr").getAsString());
        assertEquals("Q01", server.find("OM_DisplayPicsTracking", "Image", "C001_q01.jpg").get("QuestionCode").getAsString());
        assertEquals("PASS", server.find("OM_DisplayTracking", "SessionNbr", SESSION).get("Result").getAsString());
        assertArrayEquals(photo, server.files.get("Images/C001_co.jpg"));
        assertNotNull(server.files.get("Images/C001_q01.jpg"));
        assertEquals("sm01", server.find("Upload", "FileName", "C001_co.jpg").get("UserCode").getAsString());
        // Adds up the unsent rows of the five tables; "0" means every row, and in the two photo
        // tables every image too, was flagged T after the upload.
        assertEquals("0", column(db, "SELECT (SELECT COUNT(*) FROM LocationTracking WHERE IsSync <> 'T')"
                + " + (SELECT COUNT(*) FROM OutletPicsTracking WHERE IsSync <> 'T' OR IsSyncImage <> 'T')"
                + " + (SELECT COUNT(*) FROM OM_DisplayPicsTracking WHERE IsSync <> 'T' OR IsSyncImage <> 'T')"
                + " + (SELECT COUNT(*) FROM OM_DisplayTrackingSurvey WHERE IsSync <> 'T')"
                + " + (SELECT COUNT(*) FROM OM_DisplayTracking WHERE IsSync <> 'T')"));

        // The outcome is checked only after OK is pressed on the success dialog.
        click(done.getView().findViewById(R.id.btn_ok));
        assertEquals("[success]", outcome.toString());
    }

    @Test
    public void refusedUploadLeavesRowsUnsyncedAndShowsTheFailure() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");
        visitRows(db, "F");
        // the server no longer knows the salesman
        server.table("User").remove(0);

        sync(main, "1");
        Fragment failed = end(main, "WarnDialog");

        assertEquals("Đồng bộ thất bại", ((TextView) failed.getView().findViewById(R.id.txt_message)).getText().toString());
        // Nothing reached the server's LocationTracking, and the local row still reads F, so it
        // stays marked as unsent.
        assertEquals(0, server.table("LocationTracking").size());
        assertEquals("F", column(db, "SELECT IsSync FROM LocationTracking"));
        click(failed.getView().findViewById(R.id.btn_close));
        assertEquals("[fail]", outcome.toString());
    }

    @Test
    public void withoutNetworkThePhotosWaitForTheNextSync() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");
        // With IsSync already T, the rows need no upload; the test looks only at the photo file
        // and IsSyncImage.
        visitRows(db, "T");
        photo("C001_co.jpg");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports no connection; the dialog is
        // expected to end in a WarnDialog without sending files.
        shadowOf(cm).setActiveNetworkInfo(null);

        sync(main, "1");
        end(main, "WarnDialog");

        assertTrue(server.files.isEmpty());
        assertEquals("F", column(db, "SELECT IsSyncImage FROM OutletPicsTracking"));
    }

    @Test
    public void withoutTheStoragePermissionTheSyncAsksAndFailsWhenRefused() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        // Only READ_EXTERNAL_STORAGE is denied, yet the request checked below names
        // WRITE_EXTERNAL_STORAGE first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        sync(main, "1");
        // Idling lets the dialog reach its permission request before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Each requested permission is answered as denied, in an array the same length as the
        // request.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);

        click(end(main, "WarnDialog").getView().findViewById(R.id.btn_close));
        assertEquals("[fail]", outcome.toString());
    }

    /** Opens the dialog the way the visit screens do (CheckoutFragment: mode "1"). */
    private void sync(MainActivity main, String mode) {
        // The tag is the dialog's simple class name, and the callback only records which way the
        // sync ended.
        ProgressSyncDialog.newInstance(false, mode, new SyncInterface() {
            @Override
            public void onSyncSuccess() {
                outcome.add("success");
            }

            @Override
            public void onSyncFail() {
                outcome.add("fail");
            }
        }).show(main.getSupportFragmentManager(), ProgressSyncDialog.class.getSimpleName());
    }

    /**
     * Waits until a fragment exists under the tag and returns it, so the caller can press its
     * buttons.
     */
    private static Fragment end(MainActivity main, String tag) throws Exception {
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The rows the visit screens write for one visit of C001 (check-out, display photos and answers, summary). */
    private static void visitRows(SQLiteDatabase db, String isSync) {
        // Columns are written as comma-separated key=value pairs for insert, so no value may
        // contain a comma; an empty one such as Note= is stored as an empty string.
        String visit = "CpnyCode=APL,DisplayCode=TB01,DisplayBreakCode=M1,SessionNbr=" + SESSION + ",IsSync=" + isSync;
        String salesman = visit + ",SalesmanCode=sm01,CustomerCode=C001";
        insert(db, "LocationTracking", visit + ",UserCode=sm01,CustCode=C001,Type=CO,SessionTime=2025-01-01 09:30:00,"
                + "BatteryPercent=80,NetworkStatus=WIFI,Lat=10.7731,Lng=106.6983,Accuracy=5,Note=,ID=,Status=I");
        insert(db, "OutletPicsTracking", visit + ",UserCode=sm01,CustCode=C001,TypeOfShootID=3,ImageName=C001_co.jpg,"
                + "SessionTime=2025-01-01 09:30:00,Note=,ID=,IsClose=False,ReasonCode=");
        insert(db, "OM_DisplayTrackingSurvey", salesman + ",SessionTime=2025-01-01 09:10:00,QuestionCode=Q02,AnswerCode=A01,AnswerDescr=12,Note=");
        insert(db, "OM_DisplayPicsTracking", salesman + ",VisitDate=2025-01-01 09:10:00,QuestionCode=Q01,"
                + "CaptureTime=2025-01-01 09:12:00,Image=C001_q01.jpg,Note=,Lat=10.7731,Lng=106.6983,Accuracy=5");
        insert(db, "OM_DisplayTracking", salesman + ",VisitDate=2025-01-01 09:10:00,Phone=02838220011,FacingTarget=0,"
                + "FacingActual=0,Note=,EmailConfirm=false,Status=N,Result=PASS");
    }

    /**
     * Splits on commas, then on the first '=' only, so a value holding its own '=' stays whole; a
     * pair with no '=' makes kv[1] throw.
     */
    private static void insert(SQLiteDatabase db, String table, String columns) {
        ContentValues values = new ContentValues();
        for (String pair : columns.split(",")) {
            String[] kv = pair.split("=", 2);
            values.put(kv[0], kv[1]);
        }
        // db.insert returns the new row id, or -1 if the row could not be written.
        db.insert(table, null, values);
    }

    /** A photo the camera left in the app's image folder. */
    private static byte[] photo(String name) throws Exception {
        // Uses the ApolloMMS/Images folder under external storage, the same directory given to
        // Camera.Builder in the camera test.
        File dir = new File(Environment.getExternalStorageDirectory(), "ApolloMMS/Images");
        dir.mkdirs();
        // The content is the text "jpeg " plus the name in UTF-8, which is enough for a byte
        // compare; photo("C001_co.jpg") writes 5 + 11 = 16 bytes.
        byte[] bytes = ("jpeg " + name).getBytes("UTF-8");
        Files.write(new File(dir, name).toPath(), bytes);
        return bytes;
    }

    /**
     * Joins the first column of every result row with single spaces: rows "01" and "79" give "01
     * 79". No rows gives an empty string, and a SQL NULL shows as "null". An empty first value
     * leaves the builder empty, so the next value gets no separator.
     */
    private static String column(SQLiteDatabase db, String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                out.append(out.length() == 0 ? "" : " ").append(c.getString(0));
            }
        }
        return out.toString();
    }
}
