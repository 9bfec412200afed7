/*
 * Runs the login screen. On creation it builds the views, opens the local SQLite database,
 * prepares a registration broadcast receiver, asks for the storage, camera, location and
 * phone-state permissions, and brings older database schemas up to date. When all permissions are
 * held and a user is already stored, it logs that user in again at once, but only if the device
 * clock is set automatically. A manual login from the fragment first goes through a server version
 * check and then through a form-encoded password grant request. A successful response stores the
 * user and opens MainActivity, while onResume, onPause and onStop attach and detach the receiver
 * and cancel tagged login requests.
 */
package com.evroro.apollomms;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.evroro.apollomms.api.GsonRequest;
import com.evroro.apollomms.api.JsonRequest;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.LoginDialogInterface;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.utils.JsonUtils;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ViewPagerAdapter;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.evroro.apollomms.ux.fragment.login.LoginFragment;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.astuetz.PagerSlidingTabStrip;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import timber.log.Timber;

public class LoginPageActivity extends AppCompatActivity implements LoginDialogInterface {

    /**
     * Format string for Timber, filled with the toString of the user returned by a successful
     * login.
     */
    public static final String MSG_RESPONSE = "response: %s";
    /**
     * Built in initFCM and only attached between onResume and onPause, so broadcasts sent while
     * the activity is paused are not seen.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Delegate that successfulLoginOrRegistration forwards to; it stays null until
     * setLoginDialogInterface is called.
     */
    private LoginDialogInterface loginDialogInterface;
    private LocationCallback mLocationCallback;
    /**
     * Created in initView and shown when a version check starts. The response paths dismiss it, or
     * the login listeners cancel it.
     */
    private ProgressDialog progressDialog;

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    PagerSlidingTabStrip tab;

    /**
     * Opened in initView; checkDB runs statements on it directly, so initView must have run first.
     */
    public SQLiteDatabase database;

    /**
     * User saved by an earlier successful login, read in initView; when it is non-null,
     * requestPermission starts an automatic login with its stored code and password.
     */
    private User user;

    public interface LocationCallback {
        public void handleNewLocation(Location location);
    }

    /**
     * Clears the stored session by passing null for both the user and the password.
     */
    public static void logoutUser(Context context) {
        SettingsMy.setActiveUser(null,null, context);
    }

    public void setLoginDialogInterface(LoginDialogInterface loginDialogInterface) {
        this.loginDialogInterface = loginDialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so these two calls have to
        // stay ahead of the layout being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_page);
        // Order matters here: initView sets user, progressDialog and database, which
        // requestPermission and checkDB read right after.
        initView();
        initFCM();
        // This may queue an automatic login request; the request is asynchronous, so checkDB still
        // finishes before any response is handled.
        requestPermission();
        checkDB();


    }

    // Adds the columns and tables that older local databases are missing.
    private void checkDB() {
        // Each SELECT * cursor is read only for its column names. getColumnIndex returns -1 for an
        // absent column, so each ALTER TABLE runs once and later starts skip it. The queried
        // tables must already exist in the opened file, otherwise rawQuery throws SQLiteException.
        Cursor cst = database.rawQuery("SELECT * FROM OM_DisplayTracking", null);
        // Both checks reuse one cursor taken before any ALTER; this works because each ALTER adds
        // a column different from the ones still to be checked.
        int indexStatus = cst.getColumnIndex("Status");
        if (indexStatus < 0) {
            database.execSQL("ALTER TABLE OM_DisplayTracking ADD COLUMN Status TEXT");
        }
        int indexEmailConfirm2 = cst.getColumnIndex("EmailConfirm");
        if (indexEmailConfirm2 < 0) {
            database.execSQL("ALTER TABLE OM_DisplayTracking ADD COLUMN EmailConfirm TEXT");
        }

        Cursor cstDisPic = database.rawQuery("SELECT * FROM OM_DisplayPicsTracking", null);
        int indexLat = cstDisPic.getColumnIndex("Lat");
        int indexLng = cstDisPic.getColumnIndex("Lng");
        int indexAccuracy = cstDisPic.getColumnIndex("Accuracy");
        if (indexLat < 0) {
            database.execSQL("ALTER TABLE OM_DisplayPicsTracking ADD COLUMN Lat TEXT");
        }
        if (indexLng < 0) {
            database.execSQL("ALTER TABLE OM_DisplayPicsTracking ADD COLUMN Lng TEXT");
        }
        if (indexAccuracy < 0) {
            database.execSQL("ALTER TABLE OM_DisplayPicsTracking ADD COLUMN Accuracy TEXT");
        }

        Cursor cstCus = database.rawQuery("SELECT * FROM Customer", null);
        int indexAlias = cstCus.getColumnIndex("Alias");
        if (indexAlias < 0) {
            database.execSQL("ALTER TABLE Customer ADD COLUMN Alias TEXT");
        }

        Cursor cstSurply = database.rawQuery("SELECT * FROM CustomerDisplayTracking", null);
        int indexUnsuccess = cstSurply.getColumnIndex("Unsuccess");
        if (indexUnsuccess < 0) {
            database.execSQL("ALTER TABLE CustomerDisplayTracking ADD COLUMN Unsuccess TEXT");
        }

        Cursor cstTrackingSurvey = database.rawQuery("SELECT * FROM OM_DisplayTrackingSurvey", null);
        int indexNote = cstTrackingSurvey.getColumnIndex("Note");
        if (indexNote < 0) {
            database.execSQL("ALTER TABLE OM_DisplayTrackingSurvey ADD COLUMN Note TEXT");
        }

        Cursor cstDisQuest = database.rawQuery("SELECT * FROM OM_DisplayQuest", null);
        int indexEmailConfirm = cstDisQuest.getColumnIndex("EmailConfirm");
        if (indexEmailConfirm < 0) {
            database.execSQL("ALTER TABLE OM_DisplayQuest ADD COLUMN EmailConfirm TEXT");
        }

        // CREATE TABLE IF NOT EXISTS leaves an existing table unchanged. A column added to one of
        // these definitions later reaches old installs only through a getColumnIndex check and
        // ALTER like the ones above.
        database.execSQL("CREATE TABLE IF NOT EXISTS `ResultDisplayTracking` " +
                "(`UserCode` TEXT, `CustCode` TEXT, `DisplayCode` TEXT, `ResultType` TEXT, `Result` TEXT, " +
                "`DisplayBreakCode` TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS `Province` " +
                "( `Code` TEXT, `Descr` TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS `Ward` " +
                "( `Code` TEXT, `Descr` TEXT, `DistrictCode` TEXT, " +
                "`ProvinceCode` TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS `District` " +
                "( `Code` TEXT, `Descr` TEXT, `ProvinceCode` TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS `CustomerLevels` " +
                "( `Code` TEXT, `Descr` TEXT, `CpnyCode` TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS `CustomerTypes` " +
                "( `Code` TEXT, `Descr` TEXT, `CpnyCode` TEXT)");


        database.execSQL("CREATE TABLE IF NOT EXISTS `NewCustomer_Pics` "
                + "( `CpnyCode` TEXT, `CustCode` TEXT, `CaptureTime` TEXT, `TypeOfShootID` TEXT,"
                + " `ImageName` TEXT, `Lat` TEXT, `Lng` TEXT, `Accuracy` TEXT, `Status` TEXT, "
                + "`IsSync` TEXT, `IsSyncImage` TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS `NewCustomers` ( `CpnyCode` TEXT, `Code` TEXT, `Name` TEXT, "
                + "`Phone` TEXT, `Email` TEXT, `Addr1` TEXT, `Province` TEXT, `District` TEXT, `Ward` TEXT,"
                + " `HouseNo` TEXT, `Lat` TEXT, `Lng` TEXT, `Accuracy` TEXT, `Salesman` TEXT, `Type` TEXT,"
                + " `Level` TEXT, `IsGPKD` TEXT, `Status` TEXT, `Note` TEXT, `IsSync` TEXT)");

        // One cursor serves four checks on OM_Display, each adding one TEXT column if missing.
        Cursor cstDis = database.rawQuery("SELECT * FROM OM_Display", null);
        int indexImport = cstDis.getColumnIndex("ImportCounter");
        if (indexImport < 0) {
            database.execSQL("ALTER TABLE OM_Display ADD COLUMN ImportCounter TEXT");
        }

        int indexDisplayInfo = cstDis.getColumnIndex("DisplayInfo");
        if (indexDisplayInfo < 0) {
            database.execSQL("ALTER TABLE OM_Display ADD COLUMN DisplayInfo TEXT");
        }
        int indexVideoInfo = cstDis.getColumnIndex("VideoInfo");
        if (indexVideoInfo < 0) {
            database.execSQL("ALTER TABLE OM_Display ADD COLUMN VideoInfo TEXT");
        }
        int indexGroupCode = cstDis.getColumnIndex("GroupCode");
        if (indexGroupCode < 0) {
            database.execSQL("ALTER TABLE OM_Display ADD COLUMN GroupCode TEXT");
        }

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayImage " +
                "(CpnyCode TEXT, DisplayCode TEXT, Status TEXT, ImageName1 TEXT, ImageURL TEXT, " +
                "IsSyncImage TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplaySalesman " +
                "('CpnyCode' TEXT, 'DisplayCode' TEXT, 'SalesmanCode' TEXT, 'Target' TEXT, " +
                "'Status' TEXT)");

        // On a fresh database this creates the table without Status. The SELECT below must come
        // after this statement, or it would fail on a missing table.
        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayCustSync" +
                "(CpnyCode TEXT, DisplayCode TEXT, DisplayBreakCode TEXT, CustCode TEXT, " +
                "Budget TEXT, RegisDate TEXT, IsSync TEXT, " +
                "SalesmanCode TEXT, SalesmanName TEXT)");

        // Adds Status both to tables created by the statement above and to older ones, so every
        // install ends with the same columns.
        Cursor cstr = database.rawQuery("SELECT * FROM OM_DisplayCustSync", null);
        int statusIndex = cstr.getColumnIndex("Status");
        if (statusIndex < 0) {
            database.execSQL("ALTER TABLE OM_DisplayCustSync ADD COLUMN Status TEXT");
        }

        Cursor cstCusSales = database.rawQuery("SELECT * FROM CustomerSales", null);
        int indexDisplayCode = cstCusSales.getColumnIndex("DisplayCode");
        if (indexDisplayCode < 0) {
            database.execSQL("ALTER TABLE CustomerSales ADD COLUMN DisplayCode TEXT");
        }

        // Every column is TEXT, as in all tables created here, so numbers and dates are stored as
        // strings.
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                "OM_RewardTracking ('ID' TEXT, 'Status' TEXT, 'SchemeID' TEXT, " +
                "'RSM' TEXT, 'ASM' TEXT, 'SR' TEXT, 'CustCode' TEXT, 'CustName' TEXT, " +
                "'Addr1' TEXT, 'ProvinceCode' TEXT, 'RegMonth' TEXT, " +
                "'Phone_Reward' TEXT, 'Sell_Final' TEXT, 'Pic_Final' TEXT, 'Result_Final' TEXT, " +
                "'ApprovedReason' TEXT, 'Amt_Reward' TEXT, 'Type_Reward' TEXT, " +
                "'Topup_01' TEXT, 'SMS_01' TEXT, 'Fail_01' TEXT, 'Phone_Changed' TEXT, " +
                "'Topup_02' TEXT, 'Fail_02' TEXT, 'Type_Card' TEXT, 'InvcDate' TEXT, " +
                "'InvcNbr' TEXT, 'InvcCode' TEXT, 'InvcNo' TEXT, 'SumInvc' TEXT, " +
                "'Remark' TEXT, 'SMS_02' TEXT)");

    }

    private void initView() {
        // Returns the stored user, or null when nobody is logged in or after logoutUser cleared
        // it.
        user = SettingsMy.getActiveUser(LoginPageActivity.this);
        progressDialog = Utils.generateprogressDialog(LoginPageActivity.this, false, "Đang tải");
        // Opens the named database file; later calls reuse this handle through the public database
        // field.
        database = Database.initDatabase(LoginPageActivity.this, "dmsapollo.db");
        tab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
    }

    private void initFCM() {
        // Only builds the receiver. Registration happens in onResume, and the receiver only logs
        // whether the token was sent.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase(SettingsMy.REGISTRATION_COMPLETE)) {
                    // A non-empty sent-token string counts as a successful registration; an empty
                    // one is logged as a failure.
                    if (!SettingsMy.getTokenSentToServer().equals("")) {
                        Timber.d("Fcm registration success.");
                    } else {
                        Timber.e("Fcm registration failed. Device isn't registered on server.");
                    }
                }
            }
        };
    }

    private void requestPermission() {
        // If any one of the six permissions is missing, all six are requested together; only when
        // every one is held does the method go on to automatic login.
        if (ActivityCompat.checkSelfPermission(LoginPageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(LoginPageActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(LoginPageActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(LoginPageActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(LoginPageActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(LoginPageActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED


                ) {
            // Activity.requestPermissions exists from API 23 on, so older devices send no request
            // here and simply return.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission
                                        .READ_EXTERNAL_STORAGE,
                                Manifest.permission
                                        .CAMERA,
                                Manifest.permission
                                        .ACCESS_COARSE_LOCATION,
                                Manifest.permission
                                        .ACCESS_FINE_LOCATION,
                                Manifest.permission
                                        .READ_PHONE_STATE},

                        122);
            }
            // Returns without logging in. onRequestPermissionsResult calls this method again once
            // everything is granted, and that second pass reaches the else branch.
            return;
        } else {
            if (user != null) {
                // Automatic login needs automatic network time. Otherwise a warning dialog
                // appears, and its warnDialog callback opens the system date settings screen.
                if (Utils.isTimeAutomatic(LoginPageActivity.this)) {
                    // The third argument becomes the last part of the composite username; here it
                    // is "F", while a manual login through Checkversion passes "T".
                    logInWithEmail(user.getUserCode(), user.getPassword(), "F");
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                            getString(R.string.CheckTimeAuto), new PopupInterface() {
                                @Override
                                public void successDialog() {

                                }

                                @Override
                                public void yesOption() {

                                }

                                @Override
                                public void noOption() {

                                }

                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS), 0);
                                }
                            }).show(getSupportFragmentManager(), WarnDialog.class.getSimpleName());
                }

            }

        }
    }

    /**
     * Runs on every onResume, so a new adapter with a single login tab replaces the old one each
     * time the activity comes back.
     */
    public void setViewPager() {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The fragment gets this activity, which is how its login call reaches login below.
        adapter.addFrag(LoginFragment.newInstance(this), getString(R.string.Log_In));
        if (adapter != null) viewPager.setAdapter(adapter);
        // The tab strip reads its pages from the pager, so the adapter must be set on the pager
        // before this call.
        tab.setViewPager(viewPager);
    }

    @Override
    public void successfulLoginOrRegistration(User user) {
        // Throws NullPointerException unless setLoginDialogInterface was called first.
        loginDialogInterface.successfulLoginOrRegistration(user);
    }

    @Override
    public void login(String UserName, String passWord) {
        // A manual login always passes through the server version check before the credentials are
        // sent.
        Checkversion(UserName, passWord);
    }


    /**
     * Posts the app version, the platform and the user code. A "Success" of true with "results" 0
     * means an update is required; any other results value goes on to login.
     */
    private void Checkversion(final String UserName, final String pass) {
        // The dialog stays up across the whole chain. In the login branch it is cancelled by
        // logInWithEmail's listeners, not here.
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Version", Utils.getVersion(LoginPageActivity.this));
            jsonObject.put("Platform", "Android");
            jsonObject.put("UserCode", UserName);


        } catch (JSONException e) {
            // Shows an error toast and returns before any request is queued.
            MsgUtils.showToast(LoginPageActivity.this, 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String Url = EndPoints.CHECK_VERSION;
        JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, Url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // "Success" is read as a string and compared ignoring case, so "True"
                            // and "true" both pass. A missing key throws JSONException, which is
                            // caught below.
                            if (response.getString("Success").equalsIgnoreCase("true")) {
                                int results = response.getInt("results");
                                if (results == 0) {
                                    progressDialog.dismiss();
                                    WarnDialog.newInstance("Cập nhật phiên bản mới",
                                            getString(R.string.Update_version), new PopupInterface() {
                                                @Override
                                                public void successDialog() {

                                                }

                                                @Override
                                                public void yesOption() {

                                                }

                                                @Override
                                                public void noOption() {

                                                }

                                                @Override
                                                public void warnDialog() {
                                                    // Opens the app's store listing in whatever activity
                                                    // handles ACTION_VIEW for that URI.
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evroro.apollomms")));
                                                }
                                            }).show(getSupportFragmentManager(), WarnDialog.class.getSimpleName());

                                } else {
                                    // An empty user code restarts this activity instead of sending
                                    // credentials. A non-empty code logs in with flag "T" and
                                    // leaves the progress dialog for the login listeners to close.
                                    if (!UserName.equalsIgnoreCase("")) {
                                        logInWithEmail(UserName, pass, "T");
                                    } else {
                                        progressDialog.dismiss();
                                        Intent returnIntent = new Intent(LoginPageActivity.this, LoginPageActivity.class);
                                        startActivity(returnIntent);
                                    }

                                }
                            } else {
                                // A "Success" other than true shows the same no-connection dialog
                                // as a network error.
                                progressDialog.dismiss();
                                WarnDialog.newInstance("Không có kết nối internet",
                                        "Vui lòng bật 4G/3G/Wifi để tiếp tục", new PopupInterface() {
                                            @Override
                                            public void successDialog() {

                                            }

                                            @Override
                                            public void yesOption() {

                                            }

                                            @Override
                                            public void noOption() {

                                            }

                                            @Override
                                            public void warnDialog() {

                                            }
                                        }).show(getSupportFragmentManager(), WarnDialog.class.getSimpleName());
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed; no dialog is shown for it.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, such as a timeout, no network or an HTTP error
                        // status, ends here.
                        progressDialog.dismiss();
                        WarnDialog.newInstance("Không có kết nối internet",
                                "Vui lòng bật 4G/3G/Wifi để tiếp tục", new PopupInterface() {
                                    @Override
                                    public void successDialog() {

                                    }

                                    @Override
                                    public void yesOption() {

                                    }

                                    @Override
                                    public void noOption() {

                                    }

                                    @Override
                                    public void warnDialog() {

                                    }
                                }).show(getSupportFragmentManager(), WarnDialog.class.getSimpleName());
                    }
                }, getSupportFragmentManager(), null);

        jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off, so every check reaches the server rather than reusing an earlier answer.
        jsonRequest.setShouldCache(false);

        // This tag differs from the one onStop cancels, so a version check in flight keeps running
        // after the activity stops.
        MyApplication.getInstance().addToRequestQueue(jsonRequest, "product_requests");
    }

    /**
     * Saves the session and then starts MainActivity; this activity is not finished here.
     */
    private void handleUserLogin(User user, String passWord) {
        SettingsMy.setActiveUser(user, passWord, this);
        // The keyword from the response is stored as the device key, and logInWithEmail reads that
        // key back into the next username.
        SettingsMy.setUserUIID(user.getKeyword());

        Intent returnIntent = new Intent(LoginPageActivity.this, MainActivity.class);
        startActivity(returnIntent);
    }

    /**
     * Sends a form-encoded password grant with a composite username and deserializes the reply
     * into User through Gson.
     */
    public void logInWithEmail(final String UserName, final String passWord, final String Chked) {
        String deviceKey = SettingsMy.getUserUIID();
        // Formatting with an empty string fills the endpoint's placeholder with nothing.
        String urlJsonObj = String.format(EndPoints.USER_LOGIN_EMAIL, "");
        // The three parts are joined with underscores before encoding. With user code sr01, device
        // key abc and flag T, the field becomes username=sr01_abc_T; a password p@ss is sent as
        // p%40ss.
        String postString = "username=" + formEncode(UserName + "_" + deviceKey
                + "_" + Chked) + "&password=" + formEncode(String.valueOf(passWord)) + "&grant_type=password";

        try {
            // The built object is discarded. The call only serves to abort with a toast, before
            // anything is queued, when it throws JSONException.
            JsonUtils.createUserAuthentication(UserName, passWord);
        } catch (JSONException e) {
            Timber.e(e, "Parse logInWithEmail exception");
            MsgUtils.showToast(LoginPageActivity.this, 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        GsonRequest<User> gsonRequest = new GsonRequest<User>(
                Request.Method.POST, urlJsonObj, postString, User.class,
                new Response.Listener<User>() {
                    @Override
                    public void onResponse(User user) {
                        if (progressDialog != null) {
                            // cancel runs any cancel listener on the dialog and then dismisses it;
                            // the null check covers a listener firing before initView.
                            progressDialog.cancel();
                        }
                        Timber.d(MSG_RESPONSE, user.toString());

                        // Stores the password given to this method together with the user from the
                        // response.
                        handleUserLogin(user, passWord);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        String errorString = null;

                        // Only HTTP 400 with a body leads to a message; other statuses and errors
                        // without a response just close the progress dialog.
                        if (error != null && error.networkResponse != null) {
                            NetworkResponse response = error.networkResponse;
                            if (response != null && response.data != null) {
                                switch (response.statusCode) {
                                    case 400:
                                        // Decodes the body with the platform default charset,
                                        // which is UTF-8 on Android.
                                        errorString = new String(response.data);
                                        try {
                                            // The body must be JSON with both "error" and
                                            // "error_description". If either is missing, getString
                                            // throws, the exception is printed and no dialog
                                            // appears.
                                            JSONObject jsonObject = new JSONObject(errorString);
                                            String error_name = jsonObject.getString("error");
                                            String error_descr = jsonObject.getString("error_description");

                                            if (error_name != null && error_descr != null) {
                                                // Only the server's description is shown to the
                                                // user; the error code is read but not displayed.
                                                WarnDialog.newInstance("Đăng nhập thất bại", error_descr,
                                                        new PopupInterface() {
                                                            @Override
                                                            public void successDialog() {
                                                            }

                                                            @Override
                                                            public void yesOption() {

                                                            }

                                                            @Override
                                                            public void noOption() {

                                                            }

                                                            @Override
                                                            public void warnDialog() {

                                                            }
                                                        })
                                                        .show(getSupportFragmentManager(), WarnDialog.class.getSimpleName());
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }, getSupportFragmentManager(), null, true);

        // Shares the app-wide retry policy, and caching is disabled so a stale login reply is
        // never served.
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);

        // onStop cancels requests under this tag, so a login still in flight is dropped when the
        // screen stops.
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "login_dialog_requests");
    }

    /**
     * Encodes for application/x-www-form-urlencoded; a space becomes "+" and "_" stays as it is.
     * Every Java platform must support UTF-8, so the catch only turns the checked exception into
     * an unchecked one.
     */
    private static String formEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 122:
                // An empty results array, which the platform returns when the request is
                // interrupted, starts as false, so no retry follows. Results {0, 0, -1}, where -1
                // means denied, also end false.
                boolean allGranted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) allGranted = false;
                }
                // Calling requestPermission again finds everything granted and moves on to the
                // automatic login check; on any denial nothing further happens.
                if (allGranted) requestPermission();
                break;
            default:
                break;
        }

    }

    /**
     * Swaps the fragment in main_content_frame and records the transaction under tag, so Back
     * restores the previous fragment. Operation reordering is turned off for this transaction.
     */
    private void replaceFragment(Fragment newFragment, String tag) {
        if (newFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setAllowOptimization(false);
            ft.addToBackStack(tag);
            ft.replace(R.id.main_content_frame, newFragment, tag).commit();
        } else {
            // A null fragment is logged with a fresh RuntimeException for its stack trace, and no
            // transaction is started.
            Timber.e(new RuntimeException(), "Replace fragments with null newFragment parameter.");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume, so the receiver is attached only while the
        // activity is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(SettingsMy.REGISTRATION_COMPLETE));

        setViewPager();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only requests under the login tag are cancelled; version checks keep running.
        MyApplication.getInstance().cancelPendingRequests("login_dialog_requests");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
