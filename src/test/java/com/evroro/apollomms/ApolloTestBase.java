package com.evroro.apollomms;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.evroro.apollomms.stub.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub company server (started once, on a free loopback port).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApolloTestBase {

    protected static CompanyServer server;
    private static ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new CompanyServer(0, Paths.get("stubs/server/data.json")).start();
            System.setProperty("apollomms.server", server.url());
        }
        server.reset();
        for (String name : new String[]{"sharedPref", "activeUser", "sfToken", "saveData", "customer"}) {
            Field field = SettingsMy.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // the salesman has granted what the app asks for at its start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // the device's media provider, which Android asks to scan the file a camera intent writes to
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // the device keeps its clock on network time (LoginFragment refuses to sign in otherwise)
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    /** The device's media provider: answers the scan of a file with the file's Uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void uprootTrees() {
        Timber.uprootAll();
    }

    /** Idles the main looper until the condition holds (Volley answers arrive on their own threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        while (!condition.call()) {
            assertTrue("condition not reached in time", System.nanoTime() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click the way a user makes it (OnSingleClickListener ignores clicks closer than 0.8 s). */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static ActivityController<LoginPageActivity> openLogin() {
        ActivityController<LoginPageActivity> controller = Robolectric.buildActivity(LoginPageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Types the user and password into LoginFragment and presses the sign-in button. */
    protected static void typeAndSignIn(LoginPageActivity activity, String user, String password) {
        TextInputLayout userField = (TextInputLayout) activity.findViewById(R.id.login_email_phone_wrapper);
        TextInputLayout passwordField = (TextInputLayout) activity.findViewById(R.id.login_email_password_wrapper);
        userField.getEditText().setText(user);
        passwordField.getEditText().setText(password);
        click(activity.findViewById(R.id.login_email_confirm));
    }

    /** Signs in from LoginPageActivity and opens the MainActivity it starts. */
    protected static MainActivity signIn(String user, String password) throws Exception {
        final LoginPageActivity login = openLogin().get();
        typeAndSignIn(login, user, password);
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        mainController = Robolectric.buildActivity(MainActivity.class, started[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return mainController.get();
    }

    /** Turns the device: Android makes MainActivity and the screens it holds again from their saved state. */
    protected static MainActivity rotate() {
        mainController.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        return mainController.get();
    }

    /** Runs the data download from its home entry (ProgressSyncDialog mode "0") and waits until it has finished. */
    protected static void download(MainActivity main) throws Exception {
        final android.support.v4.app.FragmentManager fm = main.getSupportFragmentManager();
        click(main.findViewById(R.id.home_sync));
        waitFor(() -> fm.findFragmentByTag("SuccessDialog") != null || fm.findFragmentByTag("WarnDialog") != null);
        android.support.v4.app.Fragment done = fm.findFragmentByTag("SuccessDialog");
        assertNotNull("the download failed", done);
        click(done.getView().findViewById(R.id.btn_ok));
    }
}
