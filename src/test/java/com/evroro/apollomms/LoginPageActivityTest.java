/*
 * Signs in through LoginPageActivity against the stub server and checks four outcomes. A correct
 * password saves the user and opens MainActivity. A wrong one shows the server's text in a
 * WarnDialog. Empty fields get the required-field error with no dialog. A MinVersion above the
 * app's asks for an update. Each test depends on the base class resetting the server and the
 * SettingsMy fields before it runs.
 */
package com.evroro.apollomms;

import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginPageActivityTest extends ApolloTestBase {

    @Test
    public void signInSavesTheUserAndOpensMainActivity() throws Exception {
        MainActivity main = signIn("sm01", "123456");

        // The user is read back through SettingsMy, whose fields the base class nulls before each
        // test, so a non-null result comes from this sign-in.
        User user = SettingsMy.getActiveUser(RuntimeEnvironment.getApplication());
        assertNotNull(user);
        assertEquals("sm01", user.getUserCode());
        assertEquals("APL", user.getCpnyCode());
        assertEquals("123456", user.getPassword());
        assertNotNull(user.getAccessToken());
        assertEquals("Trang chủ", main.txtTitle.getText().toString());
    }

    /**
     * Returns null until a WarnDialog has been added under its simple class name, so waitFor can
     * poll it as a condition.
     */
    private static WarnDialog warnDialog(LoginPageActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(WarnDialog.class.getSimpleName());
        return (WarnDialog) f;
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysSignedOut() throws Exception {
        final LoginPageActivity login = openLogin().get();
        typeAndSignIn(login, "sm01", "wrong");
        waitFor(() -> warnDialog(login) != null);

        TextView detail = warnDialog(login).getView().findViewById(R.id.txt_detail);
        assertEquals("Tên đăng nhập hoặc mật khẩu không đúng", detail.getText().toString());
        // No started activity and no saved user show that the refused sign-in left nothing behind.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SettingsMy.getActiveUser(login));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        LoginPageActivity login = openLogin().get();
        typeAndSignIn(login, "", "");

        // The errors are read straight after the click, with no waitFor, because they are expected
        // to be set without any server reply.
        TextInputLayout userField = (TextInputLayout) login.findViewById(R.id.login_email_phone_wrapper);
        TextInputLayout passwordField = (TextInputLayout) login.findViewById(R.id.login_email_password_wrapper);
        assertEquals(login.getString(R.string.Required_field), String.valueOf(userField.getError()));
        assertEquals(login.getString(R.string.Required_field), String.valueOf(passwordField.getError()));
        // No WarnDialog and no started activity: the empty fields ended the flow before any dialog
        // or screen change.
        assertNull(warnDialog(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void olderVersionThanTheServerRequiresAsksForAnUpdate() throws Exception {
        // The settings object is edited in place before the screen opens, so the sign-in that
        // follows sees MinVersion 2.0.
        JsonObject settings = server.settings();
        settings.addProperty("MinVersion", "2.0");
        final LoginPageActivity login = openLogin().get();
        typeAndSignIn(login, "sm01", "123456");
        waitFor(() -> warnDialog(login) != null);

        TextView message = warnDialog(login).getView().findViewById(R.id.txt_message);
        assertEquals("Cập nhật phiên bản mới", message.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
