/*
 * Holds the app's shared settings and session state as static members and wraps several
 * local-database operations. Small values and JSON-serialized objects go to one SharedPreferences
 * file, which getSettings opens lazily, while the user account row, log rows and order exports use
 * the SQLite database dmsapollo.db opened through Database.initDatabase. The object getters check
 * a static in-memory field first and otherwise parse the stored JSON with the Gson parser from
 * Utils, then cache the result. Because setSaveData and setSfToken update that field too, later
 * reads stay consistent without another parse. Every database method runs its work inside a
 * non-exclusive transaction and catches exceptions raised there instead of passing them to the
 * caller. postLog is the one network path: it queues a POST on the application's Volley queue and
 * ignores the reply.
 */
package com.evroro.apollomms;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.evroro.apollomms.api.JsonRequest;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.SFToken;
import com.evroro.apollomms.entities.SaveData;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Get, set settings for the app
 */
@SuppressWarnings("ALL")
public class SettingsMy {

    /**
     * Prefixes the Timber debug messages through their "%s - " format.
     */
    private static final String TAG = SettingsMy.class.getSimpleName();

    public static final String PHONE_LAST = "phone_last";
    /**
     * Current customer, held only in memory: setCustomer and getCustomer just swap this reference,
     * so the value is lost when the process ends. The customer argument of postLog shadows this
     * field and is used instead of it.
     */
    public static Customer customer;
    /**
     * In-memory int flag that starts at 0 and is never written to preferences.
     */
    public static int isFirst = 0;

    /**
     * In-memory position value with default 0; it is not persisted.
     */
    public static int position = 0;

    /**
     * Cached preferences handle; it stays null until the first getSettings call fills it.
     */
    private static SharedPreferences sharedPref;
    /**
     * Preference key whose value is the Gson JSON of a User, read by getActiveUser().
     */
    public static final String PREF_ACTIVE_USER = "pref_active_user";
    public static final String PREF_SF_TOKEN = "pref_sf_user";

    public static final String SEND_NOTI = "send_noti";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String SENT_USER_CODE_TO_SERVER = "sentUserCodeToServer";

    /**
     * Preference key for the email hint read and written by getUserEmailHint and setUserEmailHint.
     */
    public static final String PREF_USER_EMAIL = "pref_user_email";
    public static final String PREF_USER_UIID = "pref_user_uiid";

    /**
     * Preference key for the last app version string that PerformOperationIfInstallFromUpdate
     * recorded.
     */
    public static final String PREF_VERSION = "pref_app_version";

    /**
     * Cache for getActiveUser(). setActiveUser writes only to the database, so it leaves this
     * field and the PREF_ACTIVE_USER preference unchanged.
     */
    public static User activeUser;

    /**
     * Cache for getSfToken, filled either by setSfToken or by the first successful parse of
     * PREF_SF_TOKEN.
     */
    public static SFToken sfToken;

    /**
     * Session value kept only in memory; it starts as the empty string, not null.
     */
    public static String day_nbrsession = "";

    public static int getIsFirst() {
        return isFirst;
    }

    public static void setIsFirst(int isFirst) {
        SettingsMy.isFirst = isFirst;
    }

    public static Customer getCustomer() {
        return customer;
    }

    public static void setCustomer(Customer customer) {
        SettingsMy.customer = customer;
    }

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private SettingsMy(){}

    public static String getDay_nbrsession() {
        return day_nbrsession;
    }

    public static void setDay_nbrsession(String day_nbrsession) {
        SettingsMy.day_nbrsession = day_nbrsession;
    }

    /**
     * Cache for getSaveData and setSaveData; null means either not loaded yet or explicitly
     * cleared.
     */
    private static SaveData saveData;

    /**
     * Preference key that holds the Gson JSON of the SaveData object.
     */
    public static final String PRE_SAVE_SATA = "save_data";

    /**
     * Get saved data
     * @return {SaveData saveData}
     */
    public static SaveData getSaveData() {
        // The cached object wins, so SharedPreferences is read only when the field is null.
        if (saveData != null) {
            return saveData;
        } else if (getSettings().getString(PRE_SAVE_SATA,"").isEmpty() || "null".equals(getSettings().getString(PRE_SAVE_SATA,""))) {
            // Both a missing key (default "") and the literal text "null" count as no data. The
            // second case is what setSaveData(null) stores, because Gson serializes a null object
            // as null.
            Timber.d("%s - Returned null", TAG);
            return null;
        } else {
            // Parsed once and then cached, so later calls skip the preference read. Malformed JSON
            // would make Gson throw out of this method, because nothing catches it.
            saveData = Utils.getGsonParser().fromJson(getSettings().getString(PRE_SAVE_SATA,""), SaveData.class);
            Timber.d("%s - Returned active user from memory: %s", TAG, saveData.toString());
            return saveData;
        }
    }

    /**
     * Both branches update the in-memory field first, so getSaveData sees the new value at once,
     * while apply() writes to disk in the background.
     */
    public static void setSaveData(SaveData datas) {
        if (datas != null) {
            saveData = datas;
            String userString = Utils.getGsonParser().toJson(saveData);
            SharedPreferences.Editor editor = getSettings().edit();
            editor.putString(PRE_SAVE_SATA, userString);
            editor.apply();
        } else {
            Timber.d("%s - Deleting active user", TAG);
            // Clearing stores the text "null" instead of removing the key. getSaveData recognises
            // that text and returns null without parsing.
            saveData = datas;
            String userString = Utils.getGsonParser().toJson(saveData);
            SharedPreferences.Editor editor = getSettings().edit();
            editor.putString(PRE_SAVE_SATA, userString);
            editor.apply();
        }
    }

    /**
     * Same cache-then-preference lookup as getSaveData, but for a User stored under
     * PREF_ACTIVE_USER. It is a different source from the database-backed overload below.
     */
    public static User getActiveUser() {
        if (activeUser != null) {
            Timber.d("%s - Returned active user", TAG);
            return activeUser;
        } else if (getSettings().getString(PREF_ACTIVE_USER,"").isEmpty() || "null".equals(getSettings().getString(PREF_ACTIVE_USER,""))) {
            Timber.d("%s - Returned null", TAG);
            return null;
        } else {
            activeUser = Utils.getGsonParser().fromJson(getSettings().getString(PREF_ACTIVE_USER,""), User.class);
            Timber.d("%s - Returned active user from memory: %s", TAG, activeUser.toString());
            return activeUser;
        }
    }

    /**
     * Reads the User table into one User object. Each row overwrites the same object, so with
     * several rows the last row's values win, and with zero rows the method returns null.
     */
    public static User getActiveUser(Context context) {
        SQLiteDatabase db = Database.initDatabase(context, "dmsapollo.db");
        boolean isReturn = false;
        User user = new User();
        try {
            db.beginTransactionNonExclusive();
            Cursor rawQuery = db.rawQuery("SELECT * FROM User", null);
            for (int i = 0; i < rawQuery.getCount(); i++) {
                rawQuery.moveToPosition(i);
                user.setUserCode(rawQuery.getString(rawQuery.getColumnIndex("Code")));
                user.setName(rawQuery.getString(rawQuery.getColumnIndex("Name")));
                user.setEmail(rawQuery.getString(rawQuery.getColumnIndex("Email")));
                user.setPassword(rawQuery.getString(rawQuery.getColumnIndex("Password")));
                user.setPhone(rawQuery.getString(rawQuery.getColumnIndex("Phone")));
                user.setAccessToken(rawQuery.getString(rawQuery.getColumnIndex("Token")));
                user.setCpnyCode(rawQuery.getString(rawQuery.getColumnIndex("CpnyCode")));
                user.setManageCode(rawQuery.getString(rawQuery.getColumnIndex("ManagerCode")));
                user.setManageName(rawQuery.getString(rawQuery.getColumnIndex("ManagerName")));
                user.setCityCode(rawQuery.getString(rawQuery.getColumnIndex("CityCode")));
                user.setType_account(rawQuery.getString(rawQuery.getColumnIndex("Type_account")));
                user.setUserType(rawQuery.getString(rawQuery.getColumnIndex("UserType")));
                user.setCustomerCode(rawQuery.getString(rawQuery.getColumnIndex("CustomerCode")));
                // Set once any row has been copied; the finally block uses it to choose between
                // null and the user.
                isReturn = true;
            }
            db.setTransactionSuccessful();
            rawQuery.close();
        } catch (Exception ignored) {
        } finally {
            // Because the method returns from inside finally, it never throws from the try block.
            // An exception before any row was read yields null, and one after a row was copied
            // still returns the partly filled user.
            db.endTransaction();
            if (!isReturn){
                return null;
            }
            return user;
        }
    }

    /**
     * Keeps at most the rows already present. A null user deletes every row. Otherwise the user is
     * inserted when the table is empty, or written over the existing rows. The password comes from
     * the separate pass argument because User's own value is not used for the Password column.
     */
    public static void setActiveUser(User user, String pass, Context context) {
        SQLiteDatabase db = Database.initDatabase(context, "dmsapollo.db");
        if (user != null) {
            try {
                db.beginTransactionNonExclusive();
                Cursor cursor = db.rawQuery("SELECT * FROM User", null);
                // First login on an empty table: insert one full row, leaving ProjectName,
                // ProjectType and CpnyName blank.
                if (cursor.getCount() == 0){
                    ContentValues cvUser = new ContentValues();
                    cvUser.put("Code", user.getUserCode());
                    cvUser.put("Name", user.getName());
                    cvUser.put("Email", user.getEmail());
                    cvUser.put("Password", pass);
                    cvUser.put("Phone", user.getPhone());
                    cvUser.put("Token", user.getAccessToken());
                    cvUser.put("CpnyCode", user.getCpnyCode());
                    cvUser.put("ProjectName", "");
                    cvUser.put("ProjectType", "");
                    cvUser.put("CpnyName", "");
                    cvUser.put("ManagerCode", user.getManageCode());
                    cvUser.put("ManagerName", user.getManageName());
                    cvUser.put("CityCode", user.getCityCode());
                    cvUser.put("Type_account", user.getType_account());
                    cvUser.put("UserType", user.getUserType());
                    cvUser.put("CustomerCode", user.getCustomerCode());
                    db.insert("User", null, cvUser);
                } else {
                    // Existing rows get every field except Email, ProjectName, ProjectType and
                    // CpnyName, so those columns keep their earlier values.
                    for (int i = 0; i < cursor.getCount(); i++){
                        cursor.moveToPosition(i);
                        ContentValues cvUser = new ContentValues();
                        cvUser.put("Password", pass);
                        cvUser.put("Name", user.getName());
                        cvUser.put("Code", user.getUserCode());
                        cvUser.put("Phone", user.getPhone());
                        cvUser.put("Token", user.getAccessToken());
                        cvUser.put("CpnyCode", user.getCpnyCode());
                        cvUser.put("ManagerCode", user.getManageCode());
                        cvUser.put("ManagerName", user.getManageName());
                        cvUser.put("CityCode", user.getCityCode());
                        cvUser.put("Type_account", user.getType_account());
                        cvUser.put("UserType", user.getUserType());
                        cvUser.put("CustomerCode", user.getCustomerCode());
                        // With an empty where clause SQLiteDatabase.update adds no WHERE, so each
                        // call rewrites every row in User with the same values.
                        db.update("User", cvUser, "", null);
                    }
                }
                cursor.close();
                // Reached only when nothing above threw. Otherwise endTransaction rolls back and
                // the table stays as it was.
                db.setTransactionSuccessful();
            } catch (Exception ignored) {
            } finally {
                db.endTransaction();
            }
        } else {
            try {
                db.beginTransactionNonExclusive();
                // A null where clause deletes all rows, after which getActiveUser(Context) returns
                // null.
                db.delete("User", null, null);
                db.setTransactionSuccessful();
            } catch (Exception ignored) {
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Get active sf token
     * @return {SFToken user}
     */
    public static SFToken getSfToken() {
        // Cache-then-preference lookup for the token, with the same "" or "null" check as the
        // other object getters.
        if (sfToken != null) {
            Timber.d("%s - Returned active user", TAG);
            return sfToken;
        } else if (getSettings().getString(PREF_SF_TOKEN,"").isEmpty() || "null".equals(getSettings().getString(PREF_SF_TOKEN,""))) {
            Timber.d("%s - Returned null", TAG);
            return null;
        } else {
            sfToken = Utils.getGsonParser().fromJson(getSettings().getString(PREF_SF_TOKEN,""), SFToken.class);
            Timber.d("%s - Returned active user from memory: %s", TAG, sfToken.toString());
            return sfToken;
        }
    }

    /**
     * Set active sf token
     * @param user {SFToken} - user
     */
    public static void setSfToken(SFToken user) {
        // A null token is ignored, so both the cache and the stored JSON keep their previous
        // value; this setter offers no way to clear the token.
        if (user != null) {
            sfToken = user;
            String userString = Utils.getGsonParser().toJson(sfToken);
            SharedPreferences.Editor editor = getSettings().edit();
            editor.putString(PREF_SF_TOKEN, userString);
            editor.apply();
        }
    }

    /**
     * Get saved value for a key
     * @return {String saved value}
     */
    public static String getDataSave(String key) {
        // Generic string lookup that returns "" when the key is absent.
        // SharedPreferences.getString throws ClassCastException if the key holds a non-string,
        // such as a value written by the boolean putParam.
        String email = getSettings().getString(key, "");
        Timber.d("%s - Obtained user email: %s", TAG, email);
        return email;
    }

    /**
     * Save value for a key
     * @param email {String}
     */
    public static void setDataSave(String key, String email) {
        // Writes synchronously through putParam and discards the commit result.
        putParam(key, email);
    }

    /**
     * Get user email
     * @return {String user's email}
     */
    public static String getUserEmailHint() {
        // Returns "" when no hint has been saved.
        String email = getSettings().getString(PREF_USER_EMAIL, "");
        Timber.d("%s - Obtained user email: %s", TAG, email);
        return email;
    }

    /**
     * Set user email
     * @param email {String}
     */
    public static void setUserEmailHint(String email) {
        Timber.d("%s - Set user email: %s", TAG, email);
        putParam(PREF_USER_EMAIL, email);
    }

    /**
     * Get user UIID
     * @return {String user's uiid}
     */
    public static String getUserUIID() {
        // Returns "" when no UIID has been saved.
        String email = getSettings().getString(PREF_USER_UIID, "");
        Timber.d("%s - Obtained user email: %s", TAG, email);
        return email;
    }

    /**
     * Set user UIID
     * @param uiid {String}
     */
    public static void setUserUIID(String uiid) {
        Timber.d("%s - Set user uiid: %s", TAG, uiid);
        putParam(PREF_USER_UIID, uiid);
    }

    /**
     * Get sent token to server
     * @return {String regID}
     */
    public static String getTokenSentToServer() {
        // Returns "" until setTokenSentToServer stores a value.
        String token = getSettings().getString(SENT_TOKEN_TO_SERVER, "");
        Timber.d("%s - Obtained token sent to server: %s", TAG, token);
        return token;
    }

    /**
     * Set sent token to server
     * @param string {String}
     */
    public static void setTokenSentToServer(String string) {
        putParam(SENT_TOKEN_TO_SERVER, string);
    }

    /**
     * Get sent user code to server
     * @return {String user code}
     */
    public static String getUserCodeSentToServer() {
        // Returns "" until setUserCodeSentToServer stores a value.
        String token = getSettings().getString(SENT_USER_CODE_TO_SERVER, "");
        Timber.d("%s - Obtained code sent to server: %s", TAG, token);
        return token;
    }

    /**
     * Set sent {user code} to server
     * @param string {String}
     */
    public static void setUserCodeSentToServer(String string) {
        putParam(SENT_USER_CODE_TO_SERVER, string);
    }

    /**
     * Get the app's SharedPreferences
     * @return {SharedPreferences}
     */
    public static SharedPreferences getSettings() {
        // The first call opens the private preferences file named MyApplication.PACKAGE_NAME and
        // caches it. Android returns the same instance for the same name within a process, so
        // repeated fetches are harmless.
        if (sharedPref == null) {
            sharedPref = MyApplication.getInstance().getSharedPreferences(MyApplication.PACKAGE_NAME, Context.MODE_PRIVATE);
            return sharedPref;
        } else {
            return sharedPref;
        }
    }

    /**
     * Put param to settings
     * @param key {String} - key for parameter
     * @param value {String} - value for parameter
     * @return {boolean} - is saved to settings or not
     */
    private static boolean putParam(String key, String value) {
        // Uses commit(), which writes to disk before returning and yields true only when the write
        // succeeded.
        SharedPreferences.Editor edit = getSettings().edit();
        edit.putString(key, value);
        return edit.commit();
    }

    /**
     * Put param to settings
     * @param key {String} - key for parameter
     * @param value {boolean} - value for parameter
     * @return {boolean} - is saved to settings or not
     */
    private static boolean putParam(String key, boolean value) {
        // Stores a real boolean, so reading the same key back through getString-based getters
        // would throw.
        SharedPreferences.Editor edit = getSettings().edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    /**
     * Check if new app version is installed and perform operation depending on that
     * @param context {@link android.app.Activity} - context
     * @return {boolean} - true if the stored version equals the current one
     */
    public static boolean PerformOperationIfInstallFromUpdate(Context context) {
        // Returns true only when the stored version equals the current one. Otherwise it records
        // the current version and returns false. For example, with "1.2" stored and "1.3" running,
        // it writes "1.3" and returns false, and the next call returns true. On the first run
        // nothing is stored, so the call returns false.
        try {
            SharedPreferences preferences = getSettings();
            //Check last version
            String lastKnownVersion = preferences.getString(PREF_VERSION, "");
            // Any exception here or below is printed and the method falls through to return false.
            String currentAppVersion = Utils.getVersion(context);

            //Compare them and perform some different operation
            if (lastKnownVersion != null && lastKnownVersion.equals(currentAppVersion)) {
                //Exit from this method and do not perform following operations
                return true;
            } else {
                //Update new version
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(PREF_VERSION, currentAppVersion);
                // commit() is synchronous, so a call made straight after this one already sees the
                // new version.
                editor.commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached after a version change was recorded or after an exception.
        return false;
    }

    /**
     * Sends one log record to the server as JSON. user, customer and activity must be non-null,
     * because only JSONException is caught while the payload is built.
     */
    public static void postLog(final User user, final FragmentActivity activity, Customer customer, String descr, String type) {
        JSONObject file = new JSONObject();
        try {
            file.put("CreatedScreen","android_" + Utils.getVersion(activity.getBaseContext()));
            file.put("CustCode", customer.getCode());
            file.put("UserCode",user.getUserCode());
            file.put("CpnyCode",user.getCpnyCode());
            file.put("VisitDate", customer.getVisitDate());
            file.put("ShiftCode", customer.getShiftCode());
            file.put("Descr", descr);
            file.put("Type", type);
            file.put("CreatedScreen", user.getCpnyCode());
        } catch (JSONException ignored) {
            // On a JSON error a toast is shown and no request is made.
            MsgUtils.showToast(activity, 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }

        // Both listeners are empty, so the caller never learns whether the log was accepted. The
        // fragment manager and the user's access token are handed to JsonRequest.
        JsonRequest request = new JsonRequest(Request.Method.POST, "api/Category/InsertLog", file, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, activity.getSupportFragmentManager(), user.getAccessToken());
        //Set retry policies
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off so that every log is actually posted rather than served from a cached
        // response.
        request.setShouldCache(false);

        //Add request to the queue
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    /**
     * Sets one column to one value in the given table. For example, tableName "Log", condition
     * "IsSync", condition_where "CustCode='A1'" and value "F" set IsSync to "F" on that customer's
     * log rows. condition_where is raw SQL with no bound arguments.
     */
    public static  void updateSyncStatusTable(Context context, String tableName, String condition, String condition_where, String value) {
        SQLiteDatabase db = Database.initDatabase(context, "dmsapollo.db");
        try {
            db.beginTransactionNonExclusive();
            ContentValues cv = new ContentValues();
            cv.put(condition, value);
            // An empty condition_where becomes null, so the update applies to every row in the
            // table.
            db.update(tableName, cv, "".equals(condition_where) ? null : condition_where, null);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // Errors are only logged. setTransactionSuccessful was skipped, so endTransaction
            // rolls the change back.
            Log.i("kqua","Error " + ex );
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts one SFLog row, storing the request and response JSON as text. A null RequestParams
     * or ResponseParams throws on toString, the exception is caught, and no row is written.
     */
    public static void insertSFLog(Context context, JSONObject RequestParams, JSONObject ResponseParams, String UserCode, String ShiftCode, String CustCode, String OrderCode, String OrderDetailCode, String Consumer_SF_ID, String ConsumerPhone, String CreatedTime) {
        SQLiteDatabase db = Database.initDatabase(context, "dmsapollo.db");
        try {
            db.beginTransactionNonExclusive();
            ContentValues cv = new ContentValues();
            cv.put("RequestParams", RequestParams.toString());
            cv.put("ResponseParams", ResponseParams.toString());
            cv.put("UserCode", UserCode);
            cv.put("ShiftCode", ShiftCode);
            cv.put("CustCode", CustCode);
            cv.put("OrderCode", OrderCode);
            cv.put("OrderDetailCode", OrderDetailCode);
            cv.put("Consumer_SF_ID", Consumer_SF_ID);
            cv.put("ConsumerPhone", ConsumerPhone);
            cv.put("CreatedTime", CreatedTime);
            // insert returns -1 on a failed insert, and that result is not checked.
            db.insert("SFLog", null, cv);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {

        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts one Log row with IsSync "F", the same flag that updateSyncStatusTable can later
     * change.
     */
    public static void insertLog(Context context, String CustCode, String LogType, String Descr, String LogTime, String IMEINbr) {

        SQLiteDatabase db = Database.initDatabase(context, "dmsapollo.db");
        try {
            db.beginTransactionNonExclusive();
            ContentValues cv = new ContentValues();
            cv.put("CustCode", CustCode);
            cv.put("LogType", LogType);
            cv.put("Descr", Descr);
            cv.put("LogTime", LogTime);
            cv.put("IMEINbr", IMEINbr);
            cv.put("IsSync", "F");
            db.insert("Log", null, cv);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs caller-supplied SQL and turns each result row into a JSON object with the order header
     * fields. The query must select every column named below. A missing column gives
     * getColumnIndex -1, getString then throws, and the rows built so far are returned.
     */
    public static JSONArray getOrderJSONObjectLocal(final Context context, final String query){
        SQLiteDatabase db = Database.initDatabase(context, "dmsapollo.db");
        JSONArray array = new JSONArray();
        try {
            db.beginTransactionNonExclusive();

            Cursor cursor = db.rawQuery(query, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                JSONObject m = new JSONObject();

                // Each value is read as a string whatever its SQLite type. A NULL column produces
                // a null value, and JSONObject.put with null removes the key, so that field is
                // simply absent from the object.
                m.put("Code", cursor.getString(cursor.getColumnIndex("Code")));
                m.put("CpnyCode", cursor.getString(cursor.getColumnIndex("CpnyCode")));
                m.put("CodeRef", cursor.getString(cursor.getColumnIndex("CodeRef")));
                m.put("BackOrderCode", cursor.getString(cursor.getColumnIndex("BackOrderCode")));
                m.put("INBatNbr", cursor.getString(cursor.getColumnIndex("INBatNbr")));
                m.put("CountPrint", cursor.getString(cursor.getColumnIndex("CountPrint")));
                m.put("TranType", cursor.getString(cursor.getColumnIndex("TranType")));
                m.put("Type", cursor.getString(cursor.getColumnIndex("Type")));
                m.put("CustCode", cursor.getString(cursor.getColumnIndex("CustCode")));
                m.put("TotalQty", cursor.getString(cursor.getColumnIndex("TotalQty")));
                m.put("TotalQtyBottle", cursor.getString(cursor.getColumnIndex("TotalQtyBottle")));
                m.put("TotalValue", cursor.getString(cursor.getColumnIndex("TotalValue")));
                m.put("TotalDisc", cursor.getString(cursor.getColumnIndex("TotalDisc")));
                m.put("Amount", cursor.getString(cursor.getColumnIndex("Amount")));
                m.put("TaxAmt", cursor.getString(cursor.getColumnIndex("TaxAmt")));
                m.put("TxbAmt", cursor.getString(cursor.getColumnIndex("TxbAmt")));
                m.put("OrigAmt", cursor.getString(cursor.getColumnIndex("OrigAmt")));
                m.put("ShippingFee", cursor.getString(cursor.getColumnIndex("ShippingFee")));
                m.put("DocDiscPercent", cursor.getString(cursor.getColumnIndex("DocDiscPercent")));
                m.put("DocDiscPercentManual", cursor.getString(cursor.getColumnIndex("DocDiscPercentManual")));
                m.put("DocDiscManual", cursor.getString(cursor.getColumnIndex("DocDiscManual")));
                m.put("DocDisc", cursor.getString(cursor.getColumnIndex("DocDisc")));
                m.put("GroupDisc", cursor.getString(cursor.getColumnIndex("GroupDisc")));
                m.put("LineDisc", cursor.getString(cursor.getColumnIndex("LineDisc")));
                m.put("OrderDate", cursor.getString(cursor.getColumnIndex("OrderDate")));
                m.put("ShipDate", cursor.getString(cursor.getColumnIndex("ShipDate")));
                m.put("BillDate", cursor.getString(cursor.getColumnIndex("BillDate")));
                m.put("ReturnDate", cursor.getString(cursor.getColumnIndex("ReturnDate")));
                m.put("Salesman", cursor.getString(cursor.getColumnIndex("Salesman")));
                m.put("Shipman", cursor.getString(cursor.getColumnIndex("Shipman")));
                m.put("Cashier", cursor.getString(cursor.getColumnIndex("Cashier")));
                m.put("Status", cursor.getString(cursor.getColumnIndex("Status")));
                m.put("UserAddressID", cursor.getString(cursor.getColumnIndex("UserAddressID")));
                m.put("Note", cursor.getString(cursor.getColumnIndex("Note")));
                m.put("SiteCode", cursor.getString(cursor.getColumnIndex("SiteCode")));
                m.put("PaymentMethodCode", cursor.getString(cursor.getColumnIndex("PaymentMethodCode")));
                m.put("ShippingCpnyCode", cursor.getString(cursor.getColumnIndex("ShippingCpnyCode")));
                m.put("CycleNbr", cursor.getString(cursor.getColumnIndex("CycleNbr")));
                m.put("ContractCode", cursor.getString(cursor.getColumnIndex("ContractCode")));
                m.put("ReasonCode", cursor.getString(cursor.getColumnIndex("ReasonCode")));
                // The JSON key is Consumer_SF_ID, although it is read from the column named
                // CONSUMER_SF_ID.
                m.put("Consumer_SF_ID", cursor.getString(cursor.getColumnIndex("CONSUMER_SF_ID")));
                array.put(m);
            }
            db.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            // Shows the exception message and returns whatever was collected before the failure.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            return array;
        } finally {
            // Runs even after the return in the catch block, so the transaction is always ended.
            db.endTransaction();
        }
        return array;
    }

    /**
     * Same pattern as getOrderJSONObjectLocal, applied to order detail rows. The caller's query
     * must select all of the columns read below, and a missing one stops the loop early.
     */
    public static JSONArray getOrderDetailJSONObjectLocal(final Context context, final String query){
        SQLiteDatabase db = Database.initDatabase(context, "dmsapollo.db");
        JSONArray array = new JSONArray();
        try {
            db.beginTransactionNonExclusive();

            Cursor cursor = db.rawQuery(query, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject m = new JSONObject();

                m.put("Code", cursor.getString(cursor.getColumnIndex("Code")));
                m.put("OrderCode", cursor.getString(cursor.getColumnIndex("OrderCode")));
                m.put("CpnyCode", cursor.getString(cursor.getColumnIndex("CpnyCode")));
                m.put("ProductCode", cursor.getString(cursor.getColumnIndex("ProductCode")));
                m.put("SF_ID", cursor.getString(cursor.getColumnIndex("SF_ID")));
                m.put("ProductType", cursor.getString(cursor.getColumnIndex("ProductType")));
                m.put("ParentProductCode", cursor.getString(cursor.getColumnIndex("ParentProductCode")));
                m.put("Qty", cursor.getString(cursor.getColumnIndex("Qty")));
                m.put("QtyCS", cursor.getString(cursor.getColumnIndex("QtyCS")));
                m.put("QtyEA", cursor.getString(cursor.getColumnIndex("QtyEA")));
                m.put("Unit", cursor.getString(cursor.getColumnIndex("Unit")));
                m.put("UnitRate", cursor.getString(cursor.getColumnIndex("UnitRate")));
                m.put("UnitMullDiv", cursor.getString(cursor.getColumnIndex("UnitMullDiv")));
                m.put("Price", cursor.getString(cursor.getColumnIndex("Price")));
                m.put("PriceManual", cursor.getString(cursor.getColumnIndex("PriceManual")));
                m.put("TaxAmt", cursor.getString(cursor.getColumnIndex("TaxAmt")));
                m.put("TxbAmt", cursor.getString(cursor.getColumnIndex("TxbAmt")));
                m.put("OrigAmt", cursor.getString(cursor.getColumnIndex("OrigAmt")));
                m.put("Amount", cursor.getString(cursor.getColumnIndex("Amount")));
                m.put("FreeItem", cursor.getString(cursor.getColumnIndex("FreeItem")));
                m.put("TaxID", cursor.getString(cursor.getColumnIndex("TaxID")));
                m.put("SiteCode", cursor.getString(cursor.getColumnIndex("SiteCode")));
                m.put("WhseLoc", cursor.getString(cursor.getColumnIndex("WhseLoc")));
                m.put("DiscID", cursor.getString(cursor.getColumnIndex("DiscID")));
                m.put("DiscSeq", cursor.getString(cursor.getColumnIndex("DiscSeq")));
                m.put("LineDisc", cursor.getString(cursor.getColumnIndex("LineDisc")));
                m.put("LineDiscPercent", cursor.getString(cursor.getColumnIndex("LineDiscPercent")));
                m.put("LineDiscManual", cursor.getString(cursor.getColumnIndex("LineDiscManual")));
                m.put("LineDiscManualAuto", cursor.getString(cursor.getColumnIndex("LineDiscManualAuto")));
                m.put("LineDiscPercentManual", cursor.getString(cursor.getColumnIndex("LineDiscPercentManual")));
                m.put("GroupDiscID", cursor.getString(cursor.getColumnIndex("GroupDiscID")));
                m.put("GroupDisc", cursor.getString(cursor.getColumnIndex("GroupDisc")));
                m.put("GroupDiscSeq", cursor.getString(cursor.getColumnIndex("GroupDiscSeq")));
                m.put("GroupDiscManual", cursor.getString(cursor.getColumnIndex("GroupDiscManual")));
                m.put("GroupDiscPercent", cursor.getString(cursor.getColumnIndex("GroupDiscPercent")));
                m.put("GroupDiscPercentManual", cursor.getString(cursor.getColumnIndex("GroupDiscPercentManual")));
                m.put("Note", cursor.getString(cursor.getColumnIndex("Note")));
                m.put("DocDisc", cursor.getString(cursor.getColumnIndex("DocDisc")));
                m.put("DocDiscManual", cursor.getString(cursor.getColumnIndex("DocDiscManual")));
                m.put("DocDiscPercent", cursor.getString(cursor.getColumnIndex("DocDiscPercent")));
                m.put("DocDiscID", cursor.getString(cursor.getColumnIndex("DocDiscID")));
                m.put("DocDiscSeq", cursor.getString(cursor.getColumnIndex("DocDiscSeq")));
                m.put("BottleCode", cursor.getString(cursor.getColumnIndex("BottleCode")));
                m.put("PalletCode", cursor.getString(cursor.getColumnIndex("PalletCode")));
                m.put("Status", cursor.getString(cursor.getColumnIndex("Status")));
                // The JSON key starts with a lowercase i, although it is read from the column
                // IsPromotion.
                m.put("isPromotion", cursor.getString(cursor.getColumnIndex("IsPromotion")));

                array.put(m);
            }
            db.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            // Shows the exception message and returns the partial array; the finally block still
            // ends the transaction.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            return array;
        } finally {
            db.endTransaction();
        }
        return array;
    }

}
