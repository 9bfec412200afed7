/*
 * Drives the account tab of a signed-in MainActivity through Robolectric and checks the results
 * both on screen and on the fake `server` inherited from ApolloTestBase. Each test signs in first.
 * The two helpers open the tab and fill the change-password dialog, and the tests then poll with
 * waitFor until asynchronous work reaches the server's tables. The tests cover exporting the local
 * database, changing the password with validation and across a rotation, and signing out after
 * unsent rows are planted in the local database.
 */
package com.evroro.apollomms.ux.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.LoginPageActivity;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.ux.dialog.SuccessDialog;
import com.evroro.apollomms.ux.dialog.YesNoDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountFragmentTest extends ApolloTestBase {

    /**
     * Clicks the bottom bar's account tab, then finds the fragment by its simple class name used
     * as the tag. The assertion makes a test fail here rather than with a NullPointerException
     * further on.
     */
    private static AccountFragment openAccount(MainActivity main) {
        click(main.bottomBar.findViewById(R.id.tab_account));
        AccountFragment account = (AccountFragment) main.getSupportFragmentManager()
                .findFragmentByTag(AccountFragment.class.getSimpleName());
        assertNotNull(account);
        return account;
    }

    /**
     * Opens the change-password dialog from the account tab, types both passwords and presses OK.
     * The dialog is returned because a refused entry leaves it open, so callers can read its field
     * errors or press OK again.
     */
    private static ChangePasswordFragment changePassword(MainActivity main, String oldPassword, String newPassword) {
        click(openAccount(main).tvChangePass);
        ChangePasswordFragment dialog = (ChangePasswordFragment) main.getSupportFragmentManager()
                .findFragmentByTag(ChangePasswordFragment.class.getSimpleName());
        ((EditText) dialog.getView().findViewById(R.id.edt_old_password)).setText(oldPassword);
        ((EditText) dialog.getView().findViewById(R.id.edt_new_password)).setText(newPassword);
        click(dialog.getView().findViewById(R.id.btn_ok));
        return dialog;
    }

    @Test
    public void accountTabShowsTheUserAndExportsTheDatabaseToTheServer() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        AccountFragment account = openAccount(main);
        assertEquals("Tài khoản", main.txtTitle.getText().toString());
        assertTrue(main.bottomBar.getMenu().findItem(R.id.tab_account).isChecked());
        assertEquals("Nguyễn Văn An", account.tvName.getText().toString());
        assertEquals("Phiên bản: 1.0", account.tvVersion.getText().toString());

        click(account.tvExport);
        // The export runs asynchronously, so the test polls until the fake server's Upload table
        // holds exactly one row.
        waitFor(() -> server.table("Upload").size() == 1);
        JsonObject upload = server.table("Upload").get(0).getAsJsonObject();
        String name = upload.get("FileName").getAsString();
        // The name must be the user code, an underscore, fourteen digits and ".db". It is also
        // passed as the assertion message, so a mismatch prints it.
        assertTrue(name, name.matches("sm01_\\d{14}\\.db"));
        assertEquals("sm01", upload.get("UserCode").getAsString());
        // The uploaded bytes are stored under "DB/" plus the file name. Their first 15 bytes must
        // spell the SQLite header text, which shows that a real database file was sent.
        byte[] file = server.files.get("DB/" + name);
        assertEquals("SQLite format 3", new String(Arrays.copyOf(file, 15), StandardCharsets.US_ASCII));
    }

    @Test
    public void aChangedPasswordReachesTheServerAndSignsInFromThenOn() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        // an empty new password is refused on its field, and nothing is sent
        ChangePasswordFragment dialog = changePassword(main, "123456", "");
        EditText newPassword = (EditText) dialog.getView().findViewById(R.id.edt_new_password);
        // getError returns a CharSequence that may be null. String.valueOf turns a null into
        // "null" instead of throwing.
        assertEquals("Vui lòng nhập thông tin", String.valueOf(newPassword.getError()));
        // The server still holds the old password, so nothing was sent for the empty entry.
        assertEquals("123456", server.find("User", "UserCode", "sm01").get("Password").getAsString());
        newPassword.setText("abc789");
        click(dialog.getView().findViewById(R.id.btn_ok));
        // The locally stored active user must carry the new password before the server copy is
        // checked.
        waitFor(() -> "abc789".equals(SettingsMy.getActiveUser(main).getPassword()));
        assertEquals("abc789", server.find("User", "UserCode", "sm01").get("Password").getAsString());

        // the next start signs in again by itself, with the stored password
        final LoginPageActivity login = openLogin().get();
        // A lambda cannot assign a local variable, so this one-element array carries the started
        // intent out of the polled condition.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void aWrongCurrentPasswordChangesNothing() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        final ChangePasswordFragment dialog = changePassword(main, "000000", "abc789");
        // The refusal is reported only as a toast, so the test waits for the latest toast to hold
        // the expected text.
        waitFor(() -> "Mật khẩu hiện tại không đúng".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", server.find("User", "UserCode", "sm01").get("Password").getAsString());
        assertEquals("123456", SettingsMy.getActiveUser(main).getPassword());
        // After the refusal the dialog stays open, and neither the server copy nor the local copy
        // of the password has changed.
        assertTrue(dialog.isVisible());

        // turned, the dialog changes the password of the salesman signed in
        View turned = rotate().getSupportFragmentManager().findFragmentByTag(ChangePasswordFragment.class.getSimpleName()).getView();
        ((EditText) turned.findViewById(R.id.edt_old_password)).setText("123456");
        click(turned.findViewById(R.id.btn_ok));
        waitFor(() -> "abc789".equals(server.find("User", "UserCode", "sm01").get("Password").getAsString()));
    }

    @Test
    public void signOutUploadsPendingRowsLogsOutOnTheServerAndReturnsToSignIn() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        // A LocationTracking row with IsSync "F" is written straight into the local database to
        // stand for unsent data that signing out must upload.
        ContentValues pending = new ContentValues();
        pending.put("CpnyCode", "APL");
        pending.put("UserCode", "sm01");
        pending.put("CustCode", "C001");
        pending.put("Type", "CI");
        pending.put("SessionNbr", "20250101090000");
        pending.put("IsSync", "F");
        Database.initDatabase(main, "dmsapollo.db").insert("LocationTracking", null, pending);

        click(openAccount(main).btnLogOut);
        // Signing out asks for confirmation first. Pressing OK on the YesNoDialog starts the
        // upload and the logout.
        click(main.getSupportFragmentManager().findFragmentByTag(YesNoDialog.class.getSimpleName()).getView()
                .findViewById(R.id.btn_ok));
        final FragmentManager fm = main.getSupportFragmentManager();
        // The SuccessDialog appears only after the asynchronous work ends, so the test waits for
        // it and then dismisses it.
        waitFor(() -> fm.findFragmentByTag(SuccessDialog.class.getSimpleName()) != null);
        click(fm.findFragmentByTag(SuccessDialog.class.getSimpleName()).getView().findViewById(R.id.btn_ok));

        // The planted row reached the server with its session value unchanged, and a Logout row
        // exists for the user.
        assertEquals("20250101090000", server.find("LocationTracking", "CustCode", "C001").get("SessionNbr").getAsString());
        assertNotNull(server.find("Logout", "UserCode", "sm01"));
        // The active user is cleared and the next started activity is the login page.
        assertNull(SettingsMy.getActiveUser(main));
        assertEquals(LoginPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
