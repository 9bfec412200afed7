/*
 * Tests the flow for registering a customer in a display programme. The flow runs from download,
 * through the home entry, ProgramInfoFragment, ListRegisterProgramFragment, ChooseLevelFragment
 * and ConfirmRegisterProgramFragment, to the yes/no question, the upload and the SuccessDialog.
 * Static helpers find fragments by their simple class name and read the first column of local
 * queries. Row and text lookups are imported from ListProgramFragmentTest. The tests compare the
 * local tables (OM_DisplayCust, CustomerDisplayTracking, OM_DisplayCustSync) with the fake
 * server's OM_DisplayCust table. Some tests change the server data before sign-in to switch to the
 * approval path or to a tighter target.
 */
package com.evroro.apollomms.ux.fragment;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import static com.evroro.apollomms.ux.fragment.ListProgramFragmentTest.row;
import static com.evroro.apollomms.ux.fragment.ListProgramFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ConfirmRegisterProgramFragmentTest extends ApolloTestBase {

    /**
     * Finds a fragment by its simple class name used as the tag, and fails with a message naming
     * the screen if it is absent.
     */
    static Fragment shown(MainActivity main, Class<?> screen) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(screen.getSimpleName());
        assertNotNull(screen.getSimpleName() + " not shown", fragment);
        return fragment;
    }

    /** After a download, opens the programme open for registration (TB01) from home: ProgramInfoFragment. */
    static View openProgramInfo(MainActivity main) throws Exception {
        // The programme list is checked to hold exactly one entry before its first row is opened.
        download(main);
        click(main.findViewById(R.id.home_program_register));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview_customer);
        assertEquals(1, list.getAdapter().getItemCount());
        click(row(list, 0));
        return shown(main, ProgramInfoFragment.class).getView();
    }

    /** Chooses the level of the row's customer in ChooseLevelFragment. */
    static void chooseLevel(MainActivity main, View row, int level) {
        // Tapping the row's level field opens ChooseLevelFragment. `level` is an adapter position,
        // so 0 picks the first level listed.
        click(row.findViewById(R.id.tv_level));
        click(row((RecyclerView) shown(main, ChooseLevelFragment.class).getView().findViewById(R.id.recycleview_level), level));
    }

    /**
     * Runs the query on the local database and joins the first column of every row with single
     * spaces. For example, rows "M1" and "M2" give "M1 M2". No rows give "", which tests use to
     * assert that a row is absent. The cursor is closed by try-with-resources.
     */
    static String column(MainActivity main, String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = Database.initDatabase(main, "dmsapollo.db").rawQuery(sql, null)) {
            while (c.moveToNext()) {
                out.append(out.length() == 0 ? "" : " ").append(c.getString(0));
            }
        }
        return out.toString();
    }

    /** Registers C003 (the one customer not yet in TB01) at level 1, up to the "sure?" question answered yes. */
    private static void registerC003(MainActivity main) throws Exception {
        View info = openProgramInfo(main);
        // The counter is checked before registering and again on the confirm screen, where it
        // shows "1 / 5".
        assertEquals("2 / 5", text(info, R.id.tv_number));
        click(info.findViewById(R.id.btn_save));
        View register = shown(main, ListRegisterProgramFragment.class).getView();
        RecyclerView customers = (RecyclerView) register.findViewById(R.id.recycleview_customer);
        assertEquals(1, customers.getAdapter().getItemCount());
        View c003 = row(customers, 0);
        // Ticks the customer and gives it the first level. The level text is then read from a
        // freshly looked-up row.
        click(c003.findViewById(R.id.checkbox));
        chooseLevel(main, c003, 0);
        assertEquals("Mức 1: 10 mặt", text(row(customers, 0), R.id.tv_level));
        click(register.findViewById(R.id.btn_next));

        View confirm = shown(main, ConfirmRegisterProgramFragment.class).getView();
        assertEquals("1 / 5", text(confirm, R.id.tv_number));
        click(confirm.findViewById(R.id.btn_register));
        // Confirming asks a yes/no question, and only OK there starts the registration.
        click(shown(main, com.evroro.apollomms.ux.dialog.YesNoDialog.class).getView().findViewById(R.id.btn_ok));
        // the registration goes up at once (ProgressSyncDialog "4"), then the home
        FragmentManager fm = main.getSupportFragmentManager();
        // The literal tag "SuccessDialog" equals the simple class name that the other lookups use.
        waitFor(() -> fm.findFragmentByTag("SuccessDialog") != null);
        click(fm.findFragmentByTag("SuccessDialog").getView().findViewById(R.id.btn_ok));
        // Closing the success dialog returns to the home layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_home).getVisibility());
    }

    /**
     * Scans the server's OM_DisplayCust rows and returns the first one with the given customer
     * code, or null if there is none.
     */
    private static JsonObject uploaded(String custCode) {
        for (JsonElement e : server.table("OM_DisplayCust")) {
            if (custCode.equals(e.getAsJsonObject().get("CustCode").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void customerRegisteredWithALevelIsRegisteredAndUploaded() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        registerC003(main);

        // After a direct registration, the local break code is M1, the tracking Status is "False"
        // and the sync flag is "T".
        assertEquals("M1", column(main, "SELECT DisplayBreakCode FROM OM_DisplayCust WHERE CustCode = 'C003' AND DisplayCode = 'TB01'"));
        assertEquals("False", column(main, "SELECT Status FROM CustomerDisplayTracking WHERE CustCode = 'C003' AND DisplayCode = 'TB01'"));
        assertEquals("T", column(main, "SELECT IsSync FROM OM_DisplayCustSync WHERE CustCode = 'C003'"));
        JsonObject sent = uploaded("C003");
        // Three fields of the uploaded row are joined into one string, so a single assertion
        // checks them all.
        assertEquals("TB01 M1 sm01", sent.get("DisplayCode").getAsString() + " " + sent.get("DisplayBreakCode").getAsString()
                + " " + sent.get("SalesmanCode").getAsString());
    }

    @Test
    public void registrationWaitingForApprovalIsUploadedButNotTracked() throws Exception {
        // VarBoolean is set on the first ConfigurationStore row before sign-in, so the downloaded
        // configuration carries it into this registration.
        server.table("ConfigurationStore").get(0).getAsJsonObject().addProperty("VarBoolean", true);
        MainActivity main = signIn("sm01", "123456");
        registerC003(main);

        assertNotNull(uploaded("C003"));
        assertEquals("T", column(main, "SELECT IsSync FROM OM_DisplayCustSync WHERE CustCode = 'C003'"));
        // An empty result means no tracking row exists at all, because a null column would have
        // appended "null".
        assertEquals("", column(main, "SELECT Status FROM CustomerDisplayTracking WHERE CustCode = 'C003'"));
    }

    @Test
    public void registerStepKeepsToTheTargetAndAsksALevel() throws Exception {
        // TB01's target is 2 and C001, C002 are registered already
        server.table("OM_DisplaySalesman").get(0).getAsJsonObject().addProperty("Target", "2");
        MainActivity main = signIn("sm01", "123456");
        click(openProgramInfo(main).findViewById(R.id.btn_save));
        View register = shown(main, ListRegisterProgramFragment.class).getView();
        assertEquals("2 / 2", text(register, R.id.tv_number));
        View c003 = row((RecyclerView) register.findViewById(R.id.recycleview_customer), 0);

        click(c003.findViewById(R.id.checkbox));
        // Pressing Next with a ticked customer but no level raises a warning naming that customer.
        click(register.findViewById(R.id.btn_next));
        assertEquals("Mời chọn mức cho khách hàng C003", warning(main));
        chooseLevel(main, c003, 1);
        // With a level chosen, Next is refused because the target is already full, and the confirm
        // screen never opens.
        click(register.findViewById(R.id.btn_next));
        assertEquals("Vượt chỉ tiêu đăng ký: còn 0 khách hàng", warning(main));
        assertNull(main.getSupportFragmentManager().findFragmentByTag(ConfirmRegisterProgramFragment.class.getSimpleName()));

        // turned with the level dialog open, it comes back with its customer and its levels; the register step and
        // the programme behind it keep their programme
        click(c003.findViewById(R.id.tv_level));
        main = rotate();
        View level = shown(main, ChooseLevelFragment.class).getView();
        assertEquals("Quầy thuốc Phúc Thành", text(level, R.id.tv_customer));
        // Picking a level closes the dialog. The register step then still shows its counter, and
        // so does the programme info screen reached with Back.
        click(row((RecyclerView) level.findViewById(R.id.recycleview_level), 0));
        assertNull(main.getSupportFragmentManager().findFragmentByTag(ChooseLevelFragment.class.getSimpleName()));
        assertEquals("2 / 2", text(shown(main, ListRegisterProgramFragment.class).getView(), R.id.tv_number));
        main.onBackPressed();
        assertEquals("2 / 2", text(shown(main, ProgramInfoFragment.class).getView(), R.id.tv_number));
    }

    /**
     * Reads the detail text of the open WarnDialog and closes it before returning, so each call
     * consumes one warning.
     */
    private static String warning(MainActivity main) {
        com.evroro.apollomms.ux.dialog.WarnDialog warn = (com.evroro.apollomms.ux.dialog.WarnDialog)
                shown(main, com.evroro.apollomms.ux.dialog.WarnDialog.class);
        String message = ((TextView) warn.getView().findViewById(R.id.txt_detail)).getText().toString();
        click(warn.getView().findViewById(R.id.btn_close));
        return message;
    }
}
