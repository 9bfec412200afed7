/*
 * Pushes field data recorded on the device to a server, then pulls reference tables back into the
 * local SQLite database, all behind a full-screen dialog that the back button cannot close. Each
 * step is one network request whose callback starts the next, so the steps run one after another
 * as a single chain. The route and its step count, totalFunc, come from isFirstSync and isLogout,
 * while setProgress counts finished steps in totalSync and moves the bar. A failure puts totalSync
 * at -1, which turns every later progress call into a failure dialog; reaching totalFunc ends in a
 * success dialog.
 */
package com.evroro.apollomms.ux.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.GsonRequest;
import com.evroro.apollomms.api.JsonRequest;
import com.evroro.apollomms.api.QueryAPI;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.AddressCode;
import com.evroro.apollomms.entities.AddressData;
import com.evroro.apollomms.entities.AddressResponse;
import com.evroro.apollomms.entities.Configuration;
import com.evroro.apollomms.entities.ConfigurationResponse;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.CustomerDisplayTracking;
import com.evroro.apollomms.entities.CustomerDisplayTrackingResponse;
import com.evroro.apollomms.entities.CustomerImage;
import com.evroro.apollomms.entities.CustomerInfoData;
import com.evroro.apollomms.entities.CustomerInfoResponse;
import com.evroro.apollomms.entities.CustomerLevel;
import com.evroro.apollomms.entities.CustomerResponse;
import com.evroro.apollomms.entities.CustomerSales;
import com.evroro.apollomms.entities.CustomerSalesResponse;
import com.evroro.apollomms.entities.CustomerType;
import com.evroro.apollomms.entities.Cycle;
import com.evroro.apollomms.entities.CycleResponse;
import com.evroro.apollomms.entities.DiscBreaks;
import com.evroro.apollomms.entities.DiscBreaksResponse;
import com.evroro.apollomms.entities.DiscCpny;
import com.evroro.apollomms.entities.DiscCpnyResponse;
import com.evroro.apollomms.entities.DiscCustClasses;
import com.evroro.apollomms.entities.DiscCustClassesResponse;
import com.evroro.apollomms.entities.DiscCusts;
import com.evroro.apollomms.entities.DiscCustsResponse;
import com.evroro.apollomms.entities.DiscFreeItemResponse;
import com.evroro.apollomms.entities.DiscFreeItems;
import com.evroro.apollomms.entities.DiscItemClasses;
import com.evroro.apollomms.entities.DiscItemClassesResponse;
import com.evroro.apollomms.entities.DiscItems;
import com.evroro.apollomms.entities.DiscItemsResponse;
import com.evroro.apollomms.entities.DiscSeqs;
import com.evroro.apollomms.entities.DiscSeqsResponse;
import com.evroro.apollomms.entities.Discounts;
import com.evroro.apollomms.entities.DiscountsResponse;
import com.evroro.apollomms.entities.DisplayTracking;
import com.evroro.apollomms.entities.LocationTracking;
import com.evroro.apollomms.entities.LocationTrackingResponse;
import com.evroro.apollomms.entities.OM_Display;
import com.evroro.apollomms.entities.OM_DisplayAnswer;
import com.evroro.apollomms.entities.OM_DisplayAnswerResponse;
import com.evroro.apollomms.entities.OM_DisplayBreak;
import com.evroro.apollomms.entities.OM_DisplayBreakResponse;
import com.evroro.apollomms.entities.OM_DisplayCust;
import com.evroro.apollomms.entities.OM_DisplayCustResponse;
import com.evroro.apollomms.entities.OM_DisplayImage;
import com.evroro.apollomms.entities.OM_DisplayImageResponse;
import com.evroro.apollomms.entities.OM_DisplayItem;
import com.evroro.apollomms.entities.OM_DisplayItemResponse;
import com.evroro.apollomms.entities.OM_DisplayQuest;
import com.evroro.apollomms.entities.OM_DisplayQuestResponse;
import com.evroro.apollomms.entities.OM_DisplayResponse;
import com.evroro.apollomms.entities.OM_DisplaySalesman;
import com.evroro.apollomms.entities.OM_DisplaySalesmanResponse;
import com.evroro.apollomms.entities.OM_DisplayTracking;
import com.evroro.apollomms.entities.OM_DisplayTrackingResponse;
import com.evroro.apollomms.entities.OM_DisplayTrackingSurvey;
import com.evroro.apollomms.entities.OM_DisplayTrackingSurveyResponse;
import com.evroro.apollomms.entities.OM_NoOrder;
import com.evroro.apollomms.entities.OM_RewardTracking;
import com.evroro.apollomms.entities.OM_RewardTrackingResponse;
import com.evroro.apollomms.entities.OrderSalesman;
import com.evroro.apollomms.entities.OrderSalesmanResponse;
import com.evroro.apollomms.entities.OutletCountStock;
import com.evroro.apollomms.entities.OutletPicsTracking;
import com.evroro.apollomms.entities.OutletPicsTrackingResponse;
import com.evroro.apollomms.entities.POSMTracking;
import com.evroro.apollomms.entities.Product;
import com.evroro.apollomms.entities.ProductGroup;
import com.evroro.apollomms.entities.ProductGroupResponse;
import com.evroro.apollomms.entities.ProductsResponse;
import com.evroro.apollomms.entities.Reason;
import com.evroro.apollomms.entities.ReasonsResponse;
import com.evroro.apollomms.entities.ResultResponse;
import com.evroro.apollomms.entities.ResultSms;
import com.evroro.apollomms.entities.ResultSmsResponse;
import com.evroro.apollomms.entities.TypeOfShoots;
import com.evroro.apollomms.entities.TypeShootResponse;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.interfaces.SyncInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance drives one sync run: onCreateView starts the chain, and one of the result dialogs
 * ends it by dismissing this fragment. State passes between steps through fields and the local
 * database, not through return values, because each step only starts the next one from a callback.
 */
public class ProgressSyncDialog extends DialogFragment {

    /**
     * Active user read in onCreate. Its user code, company code and access token are placed into
     * nearly every URL, body and log row, so almost every step reads it directly.
     */
    private User user;
    /**
     * Opened once in initData and shared by every reader, upsert and flag-update helper below.
     * Each helper opens its own transaction on it, and some open a nested one inside another.
     */
    private SQLiteDatabase database;
    private TextView txtProcess;
    private RoundCornerProgressBar progressBar;
    /**
     * Number of finished steps. setProgress adds one per call, and setError sets -1 to mark
     * failure. Once it is -1, no code in this class resets it, so the run can no longer reach
     * success.
     */
    private float totalSync = 0;
    /**
     * Step count of the chosen route, set in SyncData. The sync is complete when totalSync equals
     * it. Example: route "5" sets 3, so the third setProgress call finishes the run.
     */
    private float totalFunc;
    /**
     * Caller callback. It is told onSyncSuccess or onSyncFail only when the user confirms the
     * final success or failure dialog, not when the last request returns.
     */
    private SyncInterface syncInterface;
    /**
     * Stamped with Utils.getDay() at the start of SyncData.
     */
    private String startDate = "";
    /**
     * Route selector passed by the caller. "0" is the full sync, "1" to "4" are shorter
     * upload-then-download runs, "5" loads only the address tables, and any other value runs only
     * the uploads.
     */
    private String isFirstSync = "";
    private double lat = 0;
    private double lng = 0;
    /**
     * Replaced with a new empty list by initData each time the view is created.
     */
    public List<OM_NoOrder> listOmNoOrders;
    /**
     * Static, so one value is shared by every instance of this class. onCreateView resets it to 0
     * for each run.
     */
    public static int progress;
    /**
     * These static lists belong to the class, not to the instance. initData replaces every one of
     * them with a new empty list whenever a dialog view is created.
     */
    public static List<Customer> listCustomers;
    public static List<OutletCountStock> outletCountStockList;
    public static List<CustomerImage> listCustomersImage;
    public static List<DisplayTracking> displayTrackingList;
    public static List<POSMTracking> posmTrackingList;

    /**
     * When true, route "0" falls back to the 11-step upload route, and reaching the last step
     * sends a logout request before the success dialog can show.
     */
    private boolean isLogout = false;

    /**
     * Builds the dialog with an empty arguments bundle and writes the route and callback straight
     * into fields. Route checks elsewhere compare isFirstSync with ==, so callers pass string
     * literals such as "0", which Java interns, for those checks to match.
     */
    public static ProgressSyncDialog newInstance(boolean isLogout, String isFirstSync, SyncInterface syncInterface) {
        Bundle args = new Bundle();
        ProgressSyncDialog fragment = new ProgressSyncDialog();
        fragment.setArguments(args);
        fragment.syncInterface = syncInterface;
        fragment.isFirstSync = isFirstSync;
        fragment.isLogout = isLogout;
        return fragment;
    }

    /**
     * Sets a title-less style and reads the active user before the view exists. onCreateView
     * starts the sync, and its first request needs the user.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar, and mydialog1 supplies the theme that
        // onCreateDialog reads back through getTheme().
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
        user = SettingsMy.getActiveUser(getContext());
    }

    /**
     * Runs each time the dialog becomes visible. It stretches the window to fill the screen in
     * both directions and applies the enter and exit animation style.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The dialog and its window are null-checked before use, so the resize is skipped when
        // either is absent.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    /**
     * Returns a plain dialog with the fragment's theme whose back button shows a toast instead of
     * closing. While the chain runs, the only ways out are the buttons of the final dialogs, which
     * call dismiss.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // The toast replaces the default back behaviour completely; super.onBackPressed is
                // never called, so the dialog stays open.
                MsgUtils.showToast(getActivity(), 1,
                        "Không thể thoát khi đang đông bộ dữ liệu",
                        MsgUtils.ToastLength.SHORT);
            }
        };
    }

    /**
     * Builds the view, keeps the screen awake, prepares state and then starts the sync through the
     * permission check. initData must run before requestPermissionWR, because the sync can start
     * at once and needs the database and progress views it assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_sync_progress, container, false);
        // Gives the dialog window a semi-transparent background so the screen behind shows through
        // the full-screen layout.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
        // The keep-screen-on flag is added to the host activity's window, not the dialog's, and
        // nothing in this class clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData(rootView);
        // Resets the shared static counter for this run.
        progress = 0;
        requestPermissionWR();
        return rootView;
    }

    /**
     * Creates fresh empty lists, including the static ones shared by all instances, finds the
     * label and bar that setProgress updates, and opens the local database file used by every
     * step.
     */
    private void initData(View view) {
        listOmNoOrders = new ArrayList<>();
        listCustomersImage = new ArrayList<>();
        outletCountStockList = new ArrayList<>();
        displayTrackingList = new ArrayList<>();
        posmTrackingList = new ArrayList<>();
        listCustomers = new ArrayList<>();
        txtProcess = (TextView) view.findViewById(R.id.txt_process);
        // Every database helper in this class relies on this handle, so initData must run before
        // the first step.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        progressBar = (RoundCornerProgressBar) view.findViewById(R.id.progress);
    }

    /**
     * Starts SyncData at once when both storage permissions are already held. Otherwise, on API 23
     * and later, it asks for storage, location and camera in one request with code 122, and
     * onRequestPermissionsResult resumes the sync. Below API 23 with a permission missing, neither
     * branch asks or syncs, so the dialog stays at its starting state.
     */
    private void requestPermissionWR() {
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            SyncData();
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                // The two storage permissions are listed first, because onRequestPermissionsResult
                // checks only grantResults[0] and grantResults[1].
                requestPermissions(
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CAMERA

                        },
                        122);
            }
        }
    }

    /**
     * Sets totalFunc to the number of setProgress calls the chosen route makes, then starts its
     * first step. The checks use ==, which compares string references, so a match needs the same
     * instance, such as an interned literal from the caller. Route "0" without logout runs 45
     * steps, "1" to "4" run 13, "5" runs 3, and anything else, "0" with logout included, runs 11.
     */
    private void SyncData() {
        // Records when this run began; startDate is not read again in this class.
        startDate = Utils.getDay();
        if (isFirstSync == "0" && !isLogout) {
            // Full route: 11 upload steps, then 34 downloads from configuration down to the week
            // cycles, each counted once.
            totalFunc = 45;
        } else if (isFirstSync == "1" || isFirstSync == "2" || isFirstSync == "3") {
            // Routes 1 to 3: 11 uploads, then customer display tracking as step 12 and result SMS
            // data as step 13.
            totalFunc = 13;
        } else if (isFirstSync == "4") {
            // Route 4 has the same count as routes 1 to 3, but its thirteenth step downloads
            // display customers instead of result SMS data.
            totalFunc = 13;
        } else if (isFirstSync == "5") {
            // Address-only route: province, district and ward inserts are its three steps, and the
            // return skips every upload.
            totalFunc = 3;
            getProvinceInfo();
            return;
        } else {
            // Upload-only route, also used for "0" with logout: it ends after the image upload,
            // step 11.
            totalFunc = 11;
        }
        // Every route except 5 starts with the location tracking upload.
        getDataLocationTracking();
    }

    /**
     * Posts the app version, platform and user code to the version-check endpoint before syncing.
     * Success true with results 0 shows an update prompt whose confirm button closes this dialog
     * and opens the store page. Success true with any other results value runs SyncData. Success
     * not true, or a network error, shows a no-connection dialog instead.
     */
    private void Checkversion() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Version", Utils.getVersion(getActivity()));
            jsonObject.put("Platform", "Android");
            jsonObject.put("UserCode", user.getUserCode());
        } catch (JSONException e) {
            // The body could not be built, so a MsgUtils toast of kind 2 with no message is shown
            // and no request is sent.
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String URL = EndPoints.CHECK_VERSION;
        JsonRequest request = new JsonRequest(Request.Method.POST, URL,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Success").equalsIgnoreCase("true")) {
                        // results 0 blocks the sync behind the update prompt; only a non-zero
                        // value lets it go ahead.
                        if (response.getInt("results") == 0) {
                            WarnDialog
                                    .newInstance(
                                            "Cập nhật phiên bản mới",
                                            getString(R.string.Update_version),
                                            new PopupInterface() {
                                                @Override
                                                public void warnDialog() {
                                                    // Confirming the update closes this sync dialog
                                                    // first, then opens the store listing with an
                                                    // ACTION_VIEW intent.
                                                    ProgressSyncDialog.this.dismiss();
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evroro.apollomms")));
                                                }

                                                @Override
                                                public void noOption() {

                                                }

                                                @Override
                                                public void successDialog() {

                                                }

                                                @Override
                                                public void yesOption() {

                                                }
                                            })
                                    .show(getFragmentManager(),
                                            WarnDialog.class.getSimpleName());
                        } else {
                            // Any non-zero results value starts the sync from here, with the route
                            // chosen at creation.
                            SyncData();
                        }
                    } else {
                        // Shown when Success is anything but true; confirming it closes this sync
                        // dialog without running any step.
                        WarnDialog
                                .newInstance(
                                        "Không có kết nối internet",
                                        "Vui lòng bật 4G/3G/Wifi để tiếp tục",
                                        new PopupInterface() {
                                            @Override
                                            public void warnDialog() {
                                                ProgressSyncDialog.this.dismiss();
                                            }

                                            @Override
                                            public void noOption() {

                                            }

                                            @Override
                                            public void successDialog() {

                                            }

                                            @Override
                                            public void yesOption() {

                                            }
                                        })
                                .show(getFragmentManager(),
                                        WarnDialog.class.getSimpleName());
                    }
                } catch (JSONException e) {
                    // A response without Success or results ends here with only a stack trace, so
                    // no dialog appears and no sync starts.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every handler of this dialog is empty, so confirming it leaves the sync dialog
                // open with nothing running behind it.
                WarnDialog
                        .newInstance(
                                "Không có kết nối internet",
                                "Vui lòng bật 4G/3G/Wifi để tiếp tục",
                                new PopupInterface() {
                                    @Override
                                    public void warnDialog() {

                                    }

                                    @Override
                                    public void noOption() {

                                    }

                                    @Override
                                    public void successDialog() {

                                    }

                                    @Override
                                    public void yesOption() {

                                    }
                                })
                        .show(getFragmentManager(),
                                WarnDialog.class.getSimpleName());
            }
        }, getFragmentManager(), null);
        // Applies the app's shared retry policy and turns off the response cache, so a repeated
        // check never reuses an earlier answer. The product_requests tag lets onStop cancel it.
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    //Get new customer
    private JSONArray getNewCustomer() {
        // Reads every row the GetNewCustomer query returns and copies its columns, all read as
        // strings, into one JSON object per row. On any error it reports through setError yet
        // still returns the objects built so far, possibly none.
        JSONArray jsonArray = new JSONArray();
        Cursor c = null;
        try {
            // The read runs inside a transaction; setTransactionSuccessful is reached only if
            // every row converts without an exception.
            database.beginTransaction();
            // The SQL text comes from a string resource; which rows count as new is decided there,
            // not in this class.
            c = database.rawQuery(String.format(getString(R.string.GetNewCustomer)), null);
            // Walks the cursor by position from 0 to getCount() - 1. An empty result skips the
            // loop and returns an empty array.
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CpnyCode", c.getString(c.getColumnIndex("CpnyCode")));
                jsonObject.put("Code", c.getString(c.getColumnIndex("Code")));
                jsonObject.put("Name", c.getString(c.getColumnIndex("Name")));
                jsonObject.put("Phone", c.getString(c.getColumnIndex("Phone")));
                jsonObject.put("Email", c.getString(c.getColumnIndex("Email")));
                jsonObject.put("Note", c.getString(c.getColumnIndex("Note")));
                jsonObject.put("Addr1", c.getString(c.getColumnIndex("Addr1")));
                jsonObject.put("Province", c.getString(c.getColumnIndex("Province")));
                jsonObject.put("District", c.getString(c.getColumnIndex("District")));
                jsonObject.put("Ward", c.getString(c.getColumnIndex("Ward")));
                jsonObject.put("HouseNo", c.getString(c.getColumnIndex("HouseNo")));
                jsonObject.put("Lat", c.getString(c.getColumnIndex("Lat")));
                jsonObject.put("Lng", c.getString(c.getColumnIndex("Lng")));
                jsonObject.put("Accuracy", c.getString(c.getColumnIndex("Accuracy")));
                jsonObject.put("Salesman", c.getString(c.getColumnIndex("Salesman")));
                jsonObject.put("Type", c.getString(c.getColumnIndex("Type")));
                jsonObject.put("Level", c.getString(c.getColumnIndex("Level")));
                // IsGPKD and Status are read as strings like every other column, whatever type the
                // table stores them as.
                jsonObject.put("IsGPKD", c.getString(c.getColumnIndex("IsGPKD")));
                jsonObject.put("Status", c.getString(c.getColumnIndex("Status")));
                jsonArray.put(jsonObject);
            }
            database.setTransactionSuccessful();
            // The cursor is closed only on this success path.
            c.close();
        } catch (Exception e) {
            // setError marks the whole sync as failed and shows the failure dialog, but the caller
            // still gets back the partly filled array.
            setError("getNewCustomer", e.getMessage());
        } finally {
            database.endTransaction();
        }
        return jsonArray;
    }

    //Get new customer pics
    private JSONArray getNewCustomerPics() {
        // Same pattern as getNewCustomer, for the pictures of new customers: one object per row
        // with image name, shoot type, capture time and position.
        JSONArray jsonArray = new JSONArray();
        Cursor c = null;
        try {
            database.beginTransaction();
            c = database.rawQuery(String.format(getString(R.string.GetNewCustomerPics)), null);
            // An empty result leaves the array empty, and uploadNewCust then sends an empty
            // picture list alongside the customers.
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CpnyCode", c.getString(c.getColumnIndex("CpnyCode")));
                jsonObject.put("CustCode", c.getString(c.getColumnIndex("CustCode")));
                jsonObject.put("CaptureTime", c.getString(c.getColumnIndex("CaptureTime")));
                jsonObject.put("TypeOfShootID", c.getString(c.getColumnIndex("TypeOfShootID")));
                jsonObject.put("ImageName", c.getString(c.getColumnIndex("ImageName")));
                jsonObject.put("Lat", c.getString(c.getColumnIndex("Lat")));
                jsonObject.put("Lng", c.getString(c.getColumnIndex("Lng")));
                jsonObject.put("Accuracy", c.getString(c.getColumnIndex("Accuracy")));
                jsonObject.put("Status", c.getString(c.getColumnIndex("Status")));
                jsonArray.put(jsonObject);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            // An error is reported through setError, and the array returned holds only the rows
            // read before the failure.
            setError("getNewCustomerPics", e.getMessage());
        } finally {
            database.endTransaction();
        }
        return jsonArray;
    }

    //Upload New Customer
    private void uploadNewCust() {

        // Both lists are read before anything is decided. The pictures are sent only together with
        // at least one new customer.
        JSONArray jsonArrayNewCustomer = getNewCustomer();
        JSONArray jsonArrayNewCustomerPics = getNewCustomerPics();

        // No new customers: counts step 7 and moves on to display customers without a request. Any
        // pending new customer pictures stay in their table for a later run.
        if (jsonArrayNewCustomer == null || jsonArrayNewCustomer.length() <= 0) {
            setProgress("uploadNewCust Success");
            getOM_DistCustSync();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // CreatedScreen is android_ followed by the app version, the same stamp every upload
            // body carries.
            jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            jsonObject.put("UserCode", user.getUserCode());
            jsonObject.put("ListInfo", jsonArrayNewCustomer);
            jsonObject.put("ListPicsInfo", jsonArrayNewCustomerPics);

            // Logs the whole request body at debug level.
            Log.d("REQUEST:-----", jsonObject.toString());
        } catch (JSONException e) {
            setError("uploadNewCust", e.getMessage());
            return;
        }

        String url = EndPoints.API_POST_NEW_CUSTOMERS;

        JsonRequest request = new JsonRequest(Request.Method.POST,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only an explicit Success of false counts as a server failure; any
                            // other value, including a missing MessageCode path, is treated as
                            // success.
                            if (response.getString("Success").equalsIgnoreCase("false")) {
                                String messageCode = response.getString("MessageCode");
                                setError("uploadNewCust", messageCode);
                            } else {
                                // Success is logged in the Log table with type S and IsSync S.
                                insertLog("S", "uploadNewCust thanh cong", "S");
                                setProgress("uploadNewCust Success");
                                // The updates have an empty where clause, so every row in both
                                // tables is flagged T, not only the rows that were sent.
                                updateIsSyncTable("NewCustomers", "T");
                                updateIsSyncTable("NewCustomer_Pics", "T");
                                // Next comes the display customer upload, then no-order visits,
                                // orders and images.
                                getOM_DistCustSync();
                            }
                        } catch (JSONException e) {
                            setError("uploadNewCust", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure ends the chain here through setError; the message can be
                // null for some Volley errors.
                setError("uploadNewCust", error.getMessage());
            }
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request,
                "product_requests");
    }

    //Get Location tracking to upload to server
    private void getDataLocationTracking() {

        // Reads every row of the GetLocationTracking query into LocationTracking objects, then
        // passes the list to uploadLocationTracking.
        List<LocationTracking> listLocationTracking = new ArrayList<>();

        Cursor c = null;
        try {
            database.beginTransaction();
            // The query text is a string resource used without String.format, unlike most readers
            // here.
            c = database.rawQuery(getString(R.string.GetLocationTracking), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);

                String cpnyCode = c.getString(c.getColumnIndex("CpnyCode"));
                String userCode = c.getString(c.getColumnIndex("UserCode"));
                String custCode = c.getString(c.getColumnIndex("CustCode"));
                String type = c.getString(c.getColumnIndex("Type"));
                String sessionNbr = c.getString(c.getColumnIndex("SessionNbr"));
                String sessionTime = c.getString(c.getColumnIndex("SessionTime"));
                String batteryPercent = c.getString(c.getColumnIndex("BatteryPercent"));
                String networkStatus = c.getString(c.getColumnIndex("NetworkStatus"));
                // Lat, Lng and Accuracy are read as doubles, unlike the text columns around them.
                double lat = c.getDouble(c.getColumnIndex("Lat"));
                double lng = c.getDouble(c.getColumnIndex("Lng"));
                double acc = c.getDouble(c.getColumnIndex("Accuracy"));
                String note = c.getString(c.getColumnIndex("Note"));
                // The row ID is read as a long and kept in the object; the upload body later sends
                // an empty ID instead.
                long id = c.getLong(c.getColumnIndex("ID"));
                String displayCode = c.getString(c.getColumnIndex("DisplayCode"));
                String displayBreakCode = c.getString(c.getColumnIndex("DisplayBreakCode"));
                String status = c.getString(c.getColumnIndex("Status"));
                // The constructor takes displayBreakCode before displayCode, the reverse of the
                // order they were read in.
                LocationTracking locationTracking = new LocationTracking(cpnyCode, userCode, custCode, type, sessionNbr, sessionTime, batteryPercent, networkStatus, lat, lng, acc, note, id, displayBreakCode, displayCode, status);
                listLocationTracking.add(locationTracking);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            // setError puts the sync into the failed state. The return still runs the finally
            // block, so uploadLocationTracking is called here too with whatever rows were read.
            setError("getDataLocationTracking", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            // Runs on both paths. An empty list is treated downstream as nothing to send, which
            // still counts step 1.
            uploadLocationTracking(listLocationTracking);
        }
    }

    //Upload location tracking to server
    private void uploadLocationTracking(List<LocationTracking> listLocationTracking) {

        // Step 1: posts the items not yet marked synced. An empty list skips the request and still
        // counts the step. A non-empty list with a null user sends nothing and counts nothing, so
        // the chain stops here.
        if (listLocationTracking.size() > 0) {
            if (user != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    jsonObject.put("UserCode", user.getUserCode());
                    JSONArray jsonArray = new JSONArray();
                    for (LocationTracking item : listLocationTracking) {
                        // Items whose isSync is true are left out; if all of them are, the request
                        // still goes out with an empty array.
                        if (!item.isSync()) {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("CpnyCode", item.getCpnyCode());
                            jsonObject1.put("UserCode", item.getUserCode());
                            jsonObject1.put("CustCode", item.getCustCode());
                            jsonObject1.put("SessionTime", item.getSessionTime());
                            jsonObject1.put("SessionNbr", item.getSessionNbr());
                            jsonObject1.put("Type", item.getType());
                            jsonObject1.put("BatteryPercent", item.getBatteryPercent());
                            jsonObject1.put("NetworkStatus", item.getNetworkStatus());
                            // Lat, Lng and Accuracy go into the body as numbers, not strings,
                            // since they come from double getters.
                            jsonObject1.put("Lat", item.getLat());
                            jsonObject1.put("Lng", item.getLng());
                            jsonObject1.put("Accuracy", item.getAcccuracy());
                            jsonObject1.put("Note", item.getNote());
                            jsonObject1.put("DisplayCode", item.getDisplayCode());
                            jsonObject1.put("DisplayBreakCode", item.getDisplayBreakCode());
                            // These four counters are always sent as "0", and ID below is always
                            // an empty string.
                            jsonObject1.put("ProExperienceActual", "0");
                            jsonObject1.put("ProExperienceTarget", "0");
                            jsonObject1.put("BuyerActual", "0");
                            jsonObject1.put("BuyerTarget", "0");
                            jsonObject1.put("Status", item.getStatus());
                            jsonObject1.put("ID", "");
                            jsonArray.put(jsonObject1);
                        }
                    }
                    // The server reads the array under the key lstPLTracking.
                    jsonObject.put("lstPLTracking", jsonArray);
                } catch (JSONException e) {
                    setError("uploadLocationTracking", e.getMessage());
                    return;
                }

                // String.format with no arguments returns the endpoint text unchanged as long as
                // it contains no format specifiers.
                String url2 = String.format(EndPoints.INSERT_TABLE_LOCATION_TRACKING);
                JsonRequest request2 = new JsonRequest(Request.Method.POST,
                        url2,
                        jsonObject,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response.getString("Success").equalsIgnoreCase("false")) {
                                        String messageCode = response.getString("MessageCode");
                                        setError("uploadLocationTracking", messageCode);
                                    } else {
                                        // Logs the success with IsSync T, unlike the S used by
                                        // some other uploads.
                                        insertLog("S", "uploadLocationTracking thành công", "T");
                                        setProgress("uploadLocationTracking Success");
                                        // Flags every LocationTracking row as synced, including
                                        // rows that were left out of the body.
                                        updateIsSyncTable("LocationTracking", "T");
                                        // Step 1 is done; outlet pictures are read and sent next.
                                        getOutlet();
                                    }
                                } catch (JSONException e) {
                                    setError("uploadLocationTracking", e.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error2) {
                        setError("uploadLocationTracking", error2.getMessage());
                    }
                }, getFragmentManager(), user.getAccessToken());
                request2.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                request2.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(request2,
                        "product_requests");
            }
        } else {
            // Nothing to send still counts as a finished step, so the count keeps pace with
            // totalFunc.
            setProgress("uploadLocationTracking Success");
            getOutlet();
        }
    }

    //Get Outlet  to upload to server
    private void getOutlet() {

        // Collects outlet picture rows from the GetOutlet query. The fourth constructor argument
        // is always an empty string.
        List<OutletPicsTracking> listOutlet = new ArrayList<>();

        Cursor c = null;
        try {
            database.beginTransaction();
            // The query decides which rows are pending; this method sends every row it returns.
            c = database.rawQuery(String.format(getString(R.string.GetOutlet)), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);

                String cpnyCode = c.getString(c.getColumnIndex("CpnyCode"));
                String userCode = c.getString(c.getColumnIndex("UserCode"));
                String custCode = c.getString(c.getColumnIndex("CustCode"));
                String typeOfShootID = c.getString(c.getColumnIndex("TypeOfShootID"));
                String imageName = c.getString(c.getColumnIndex("ImageName"));
                String sessionTime = c.getString(c.getColumnIndex("SessionTime"));
                String note = c.getString(c.getColumnIndex("Note"));
                // IsClose is kept here and sent as Unsuccess in the upload body.
                String isClose = c.getString(c.getColumnIndex("IsClose"));
                String reasonCode = c.getString(c.getColumnIndex("ReasonCode"));
                String displayCode = c.getString(c.getColumnIndex("DisplayCode"));
                String displayBreakCode = c.getString(c.getColumnIndex("DisplayBreakCode"));
                String SessionNbr = c.getString(c.getColumnIndex("SessionNbr"));

                OutletPicsTracking outletPicsTracking = new OutletPicsTracking(cpnyCode, userCode, custCode, "", typeOfShootID, imageName, sessionTime, note, isClose, reasonCode, displayCode, displayBreakCode, SessionNbr);
                listOutlet.add(outletPicsTracking);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            // The return does not skip the finally block, so uploadOutlet still runs with the rows
            // read before the error.
            setError("getOutlet", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            // Runs on every path, including right after setError.
            uploadOutlet(listOutlet);
        }
    }


    //Upload Outlet to server
    private void uploadOutlet(List<OutletPicsTracking> listOutlet) {

        // Step 2: posts every outlet picture row under lstPOPTracking, with no per-item sync
        // filter, unlike the location upload.
        if (listOutlet.size() > 0) {
            if (user != null) {
                JSONObject jsonObject = new JSONObject();
                // The endpoint is chosen before the body is built; it is used only if the body
                // builds without error.
                String url2 = EndPoints.INSERT_TABLE_OUTLETTRACKING;
                try {
                    jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    jsonObject.put("UserCode", user.getUserCode());
                    JSONArray jsonArray = new JSONArray();
                    for (OutletPicsTracking item : listOutlet) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("CpnyCode", item.getCpnyCode());
                        jsonObject1.put("UserCode", item.getUserCode());
                        jsonObject1.put("CustCode", item.getCustCode());
                        // Project code, project type and ID are always sent empty.
                        jsonObject1.put("ProjectCode", "");
                        jsonObject1.put("ProjectType", "");
                        jsonObject1.put("ID", "");
                        jsonObject1.put("TypeOfShootID", item.getTypeOfShootID());
                        jsonObject1.put("ImageName", item.getImageName());
                        jsonObject1.put("SessionTime", item.getSessionTime());
                        jsonObject1.put("Note", item.getNote());
                        jsonObject1.put("DisplayCode", item.getDisplayCode());
                        jsonObject1.put("DisplayBreakCode", item.getDisplayBreakCode());
                        // The stored IsClose value travels under the field name Unsuccess.
                        jsonObject1.put("Unsuccess", item.getIsClose());
                        jsonObject1.put("ReasonCode", item.getReasonCode());
                        // SessionNbr is filled from getId(), not from getSessionNbr().
                        jsonObject1.put("SessionNbr", item.getId());
                        jsonArray.put(jsonObject1);
                    }
                    jsonObject.put("lstPOPTracking", jsonArray);
                } catch (JSONException e) {
                    setError("uploadOutlet", e.getMessage());
                    return;
                }

                JsonRequest request2 = new JsonRequest(Request.Method.POST,
                        url2,
                        jsonObject,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response.getString("Success").equalsIgnoreCase("false")) {
                                        String messageCode = response.getString("MessageCode");
                                        setError("uploadOutlet", messageCode);
                                    } else {
                                        insertLog("S", "uploadOutlet thành công", "T");
                                        setProgress("uploadOutlet Success");
                                        // Flags the whole OutletPicsTracking table IsSync T.
                                        // IsSyncImage is left alone, so uploadImage still picks up
                                        // these files.
                                        updateIsSyncTable("OutletPicsTracking", "T");
                                        // Step 2 is done; unsuccessful outlet visits are read and
                                        // sent next.
                                        getOutletUnsuccess();
                                    }
                                } catch (JSONException e) {
                                    setError("uploadOutlet", e.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error2) {
                        setError("uploadOutlet", error2.getMessage());
                    }
                }, getFragmentManager(), user.getAccessToken());
                request2.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                request2.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(request2,
                        "product_requests");
            }
        } else {
            // An empty list counts step 2 without a request.
            setProgress("uploadOutlet Success");
            getOutletUnsuccess();
        }
    }

    //Get OM_DistCustSync to upload to server
    private void getOM_DistCustSync() {

        // Builds the JSON array straight from the GetOM_DistCustSync rows, without an entity class
        // in between.
        JSONArray listDistCust = new JSONArray();

        Cursor c = null;
        try {
            database.beginTransaction();
            c = database.rawQuery(String.format(getString(R.string.GetOM_DistCustSync)), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                JSONObject object = new JSONObject();
                object.put("CpnyCode", c.getString(c.getColumnIndex("CpnyCode")));
                object.put("SalesmanCode", c.getString(c.getColumnIndex("SalesmanCode")));
                object.put("CustCode", c.getString(c.getColumnIndex("CustCode")));
                object.put("DisplayBreakCode", c.getString(c.getColumnIndex("DisplayBreakCode")));
                object.put("Budget", c.getString(c.getColumnIndex("Budget")));
                // Status is always sent as N, whatever the stored row holds.
                object.put("Status", "N");
                object.put("RegisDate", c.getString(c.getColumnIndex("RegisDate")));
                object.put("DisplayCode", c.getString(c.getColumnIndex("DisplayCode")));
                object.put("SalesmanName", c.getString(c.getColumnIndex("SalesmanName")));
                listDistCust.put(object);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            setError("getOM_DistCustSync", e.getMessage());
            return;
        } finally {
            // endTransaction runs on every path, and then the upload is called even after a read
            // error.
            database.endTransaction();
            uploadOM_DistCustSync(listDistCust);
        }
    }

    //Upload OM_DistCustSync to server
    private void uploadOM_DistCustSync(JSONArray listDistCust) {

        // Step 8: posts pending display registrations. On success it flags the table and continues
        // with visits without orders; an empty array counts the step and moves straight on.
        if (listDistCust.length() > 0) {
            if (user != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    jsonObject.put("UserCode", user.getUserCode());
                    // The rows go under ListInfo, the same key the survey and display tracking
                    // uploads use.
                    jsonObject.put("ListInfo", listDistCust);
                    Log.d("REQUEST:-----", jsonObject.toString());
                } catch (JSONException e) {
                    setError("uploadOM_DistCustSync", e.getMessage());
                    return;
                }

                String url = EndPoints.API_POST_OM_DISPLAY_CUST;

                JsonRequest request = new JsonRequest(Request.Method.POST, url, jsonObject,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response.getString("Success").equalsIgnoreCase("false")) {
                                        String messageCode = response.getString("MessageCode");
                                        setError("uploadOM_DistCustSync", messageCode);
                                    } else {
                                        insertLog("S", "uploadOM_DistCustSync thanh cong", "S");
                                        setProgress("uploadOM_DistCustSync Success");
                                        // The flag goes to OM_DisplayCustSync, the same table name
                                        // the reader's query resource points at.
                                        updateIsSyncTable("OM_DisplayCustSync", "T");
                                        // Step 8 is done; no-order visits are read and sent next.
                                        getOMNoOrder();
                                    }
                                } catch (JSONException e) {
                                    setError("uploadOM_DistCustSync", e.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("uploadOM_DistCustSync", error.getMessage());
                    }
                }, getFragmentManager(), user.getAccessToken());
                request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                request.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(request,
                        "product_requests");
            }
        } else {
            setProgress("uploadOM_DistCustSync Success");
            getOMNoOrder();
        }
    }

    //Get the visits without order to upload to server
    private void getOMNoOrder() {

        // Reads visits that ended without an order. Unlike most readers here, the upload call sits
        // after the finally block, so a read error returns without calling uploadOMNoOrder.
        JSONArray listNoOrders = new JSONArray();

        Cursor c = null;
        try {
            database.beginTransaction();
            // Like the location reader, it uses the query resource without String.format.
            c = database.rawQuery(getString(R.string.GetOMNoOrder), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                JSONObject object = new JSONObject();
                object.put("CpnyCode", c.getString(c.getColumnIndex("CpnyCode")));
                object.put("SalesmanCode", c.getString(c.getColumnIndex("SalesmanCode")));
                object.put("CustomerCode", c.getString(c.getColumnIndex("CustomerCode")));
                object.put("VisitDate", c.getString(c.getColumnIndex("VisitDate")));
                object.put("ReasonCode", c.getString(c.getColumnIndex("ReasonCode")));
                object.put("Note", c.getString(c.getColumnIndex("Note")));
                object.put("Status", c.getString(c.getColumnIndex("Status")));
                listNoOrders.put(object);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            setError("getOMNoOrder", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        // Reached only when the read and the transaction end without an exception.
        uploadOMNoOrder(listNoOrders);
    }

    //Upload the visits without order to server
    private void uploadOMNoOrder(JSONArray listNoOrders) {

        // Step 9: posts the visits under ListInfo and, on success, goes on to the order upload; an
        // empty array counts the step with no request.
        if (listNoOrders.length() > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                // The user is read directly here, with no null check around it as in the other
                // uploads.
                jsonObject.put("UserCode", user.getUserCode());
                jsonObject.put("ListInfo", listNoOrders);
                Log.d("REQUEST:-----", jsonObject.toString());
            } catch (JSONException e) {
                setError("uploadOMNoOrder", e.getMessage());
                return;
            }

            String url = EndPoints.INSERT_TABLE_OM_NOORDER;

            JsonRequest request = new JsonRequest(Request.Method.POST, url, jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    String messageCode = response.getString("MessageCode");
                                    setError("uploadOMNoOrder", messageCode);
                                } else {
                                    insertLog("S", "uploadOMNoOrder thanh cong", "S");
                                    setProgress("uploadOMNoOrder Success");
                                    // Writes "true" into IsSync, not the "T" most other tables
                                    // receive.
                                    updateIsSyncTable("OMNoOrder", "true");
                                    // Step 9 is done; orders and their lines go next.
                                    uploadOrder();
                                }
                            } catch (JSONException e) {
                                setError("uploadOMNoOrder", e.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    setError("uploadOMNoOrder", error.getMessage());
                }
            }, getFragmentManager(), user.getAccessToken());
            request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            request.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(request,
                    "product_requests");
        } else {
            setProgress("uploadOMNoOrder Success");
            uploadOrder();
        }
    }

    //Upload the van orders to server, then their lines
    private void uploadOrder() {

        // Orders are read through SettingsMy with the GetOrderToUpload query. An empty array
        // counts step 10 and skips both the order and the detail request.
        JSONArray listOrders = SettingsMy.getOrderJSONObjectLocal(getActivity(), getString(R.string.GetOrderToUpload));

        if (listOrders.length() <= 0) {
            setProgress("uploadOrder Success");
            uploadImage();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            jsonObject.put("UserCode", user.getUserCode());
            // Orders travel under ListOrder, and their lines travel in the next request under
            // ListOrderDetail.
            jsonObject.put("ListOrder", listOrders);
        } catch (JSONException e) {
            setError("uploadOrder", e.getMessage());
            return;
        }

        // First of two requests, the order headers. Only after it succeeds does uploadOrderDetail
        // send the lines, and the pair counts as a single step.
        JsonRequest request = new JsonRequest(Request.Method.POST, EndPoints.UPLOAD_ORDER, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Success").equalsIgnoreCase("false")) {
                                setError("uploadOrder", response.getString("MessageCode"));
                            } else {
                                // No step is counted here; step 10 is counted when the detail
                                // upload succeeds.
                                uploadOrderDetail();
                            }
                        } catch (JSONException e) {
                            setError("uploadOrder", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                setError("uploadOrder", error.getMessage());
            }
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request,
                "product_requests");
    }

    /**
     * Posts the order lines read through SettingsMy with the GetOrderDetailToUpload query. On
     * success it logs, counts step 10, flags the [Order] table with "true" and moves on to the
     * image upload.
     */
    private void uploadOrderDetail() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            jsonObject.put("UserCode", user.getUserCode());
            // The detail array is read while the body is built. Unlike the header upload, an empty
            // detail list is still posted.
            jsonObject.put("ListOrderDetail", SettingsMy.getOrderDetailJSONObjectLocal(getActivity(), getString(R.string.GetOrderDetailToUpload)));
        } catch (JSONException e) {
            setError("uploadOrderDetail", e.getMessage());
            return;
        }

        JsonRequest request = new JsonRequest(Request.Method.POST, EndPoints.UPLOAD_ORDER_DETAIL, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Success").equalsIgnoreCase("false")) {
                                setError("uploadOrderDetail", response.getString("MessageCode"));
                            } else {
                                insertLog("S", "uploadOrder thanh cong", "S");
                                setProgress("uploadOrder Success");
                                // The brackets quote Order, a reserved SQL word, so it can be used
                                // as a table name.
                                updateIsSyncTable("[Order]", "true");
                                // Image upload follows, the last step of every upload route.
                                uploadImage();
                            }
                        } catch (JSONException e) {
                            setError("uploadOrderDetail", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                setError("uploadOrderDetail", error.getMessage());
            }
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request,
                "product_requests");
    }

    //Get New Outlet Unsuccess to upload to server
    private void getOutletUnsuccess() {

        // Reads unsuccessful outlet visits into a JSON array. ProjectCode is always sent empty.
        JSONArray listOutletUnsuccesses = new JSONArray();

        Cursor c = null;
        try {
            database.beginTransaction();
            // The query resource decides which unsuccessful visits are still pending.
            c = database.rawQuery(String.format(getString(R.string.GetOutletUnsuccess)), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                JSONObject object = new JSONObject();
                object.put("CpnyCode", c.getString(c.getColumnIndex("CpnyCode")));
                object.put("UserCode", c.getString(c.getColumnIndex("UserCode")));
                object.put("CustCode", c.getString(c.getColumnIndex("CustCode")));
                object.put("ProjectCode", "");
                object.put("SessionTime", c.getString(c.getColumnIndex("SessionTime")));
                object.put("ReasonCode", c.getString(c.getColumnIndex("ReasonCode")));
                object.put("Note", c.getString(c.getColumnIndex("Note")));
                object.put("DisplayCode", c.getString(c.getColumnIndex("DisplayCode")));
                object.put("DisplayBreakCode", c.getString(c.getColumnIndex("DisplayBreakCode")));
                object.put("SessionNbr", c.getString(c.getColumnIndex("SessionNbr")));
                listOutletUnsuccesses.put(object);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            // setError is followed by the upload anyway, because the finally block runs after this
            // return.
            setError("getOutletUnsuccess", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            // Runs on every path, like the other finally-block uploads.
            uploadOutletUnsuccess(listOutletUnsuccesses);
        }
    }

    //Upload New Outlet Unsuccess to server
    private void uploadOutletUnsuccess(JSONArray listOutletUnsuccesses) {

        // Step 3: posts the rows under ListPOU, then flags OutletUnsuccess and moves to the
        // display picture upload. An empty array counts the step without a request.
        if (listOutletUnsuccesses.length() > 0) {
            if (user != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    jsonObject.put("UserCode", user.getUserCode());
                    jsonObject.put("ListPOU", listOutletUnsuccesses);
                    Log.d("REQUEST:-----", jsonObject.toString());
                } catch (JSONException e) {
                    setError("uploadOutletUnsuccess", e.getMessage());
                    return;
                }

                String url = EndPoints.INSERT_TABLE_OUTLET_UNSUCCESS;

                JsonRequest request = new JsonRequest(Request.Method.POST, url, jsonObject,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response.getString("Success").equalsIgnoreCase("false")) {
                                        String messageCode = response.getString("MessageCode");
                                        setError("uploadOutletUnsuccess", messageCode);
                                    } else {
                                        insertLog("S", "uploadOutletUnsuccess thanh cong", "S");
                                        setProgress("uploadOutletUnsuccess Success");
                                        // Every row of OutletUnsuccess is flagged T, whether or
                                        // not it was in this batch.
                                        updateIsSyncTable("OutletUnsuccess", "T");
                                        // Step 3 is done; display pictures are read and sent next.
                                        getOM_DisplayPicsTracking();
                                    }
                                } catch (JSONException e) {
                                    setError("uploadOutletUnsuccess", e.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("uploadOutletUnsuccess", error.getMessage());
                    }
                }, getFragmentManager(), user.getAccessToken());
                request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                request.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(request,
                        "product_requests");
            }
        } else {
            setProgress("uploadOutletUnsuccess Success");
            getOM_DisplayPicsTracking();
        }
    }

    //Get OM_DisplayTracking to upload to server
    private void getOM_DisplayTracking() {
        // Reads display tracking rows for step 6. The quantity and amount targets and actuals are
        // always sent as "0", while the facing values come from the row.
        JSONArray listDisplayTrackings = new JSONArray();

        Cursor c = null;
        try {
            database.beginTransaction();
            c = database.rawQuery(String.format(getString(R.string.GetOM_DisplayTracking)), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CpnyCode", c.getString(c.getColumnIndex("CpnyCode")));
                jsonObject.put("SalesmanCode", c.getString(c.getColumnIndex("SalesmanCode")));
                jsonObject.put("CustomerCode", c.getString(c.getColumnIndex("CustomerCode")));
                jsonObject.put("VisitDate", c.getString(c.getColumnIndex("VisitDate")));
                jsonObject.put("DisplayCode", c.getString(c.getColumnIndex("DisplayCode")));
                jsonObject.put("DisplayBreakCode", c.getString(c.getColumnIndex("DisplayBreakCode")));
                jsonObject.put("Phone", c.getString(c.getColumnIndex("Phone")));
                // The four hard-coded zeros replace whatever the table stores for quantity and
                // amount.
                jsonObject.put("QtyTarget", "0");
                jsonObject.put("QtyActual", "0");
                jsonObject.put("AmtTarget", "0");
                jsonObject.put("AmtActual", "0");
                jsonObject.put("FacingTarget", c.getString(c.getColumnIndex("FacingTarget")));
                jsonObject.put("FacingActual", c.getString(c.getColumnIndex("FacingActual")));
                jsonObject.put("Note", c.getString(c.getColumnIndex("Note")));
                jsonObject.put("SessionNbr", c.getString(c.getColumnIndex("SessionNbr")));
                jsonObject.put("EmailConfirm", c.getString(c.getColumnIndex("EmailConfirm")));
                jsonObject.put("Result", c.getString(c.getColumnIndex("Result")));

                listDisplayTrackings.put(jsonObject);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            // This catch has no return, so after setError the finally block runs the upload just
            // as on success.
            setError("getOM_DisplayTracking", e.getMessage());
        } finally {
            database.endTransaction();
            // Runs on every path with the rows read so far.
            uploadOM_DisplayTracking(listDisplayTrackings);
        }
    }

    //Upload OM_DisplayTracking to server
    private void uploadOM_DisplayTracking(JSONArray listDisplayTrackings) {
        // Step 6: on success flags OM_DisplayTracking and goes on to uploadNewCust, then display
        // customers, no-order visits and orders.
        if (listDisplayTrackings.length() > 0) {
            if (user != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    jsonObject.put("UserCode", user.getUserCode());
                    jsonObject.put("ListInfo", listDisplayTrackings);
                    Log.d("REQUEST:-----", jsonObject.toString());
                } catch (JSONException e) {
                    setError("uploadOM_DisplayTracking", e.getMessage());
                    return;
                }

                String url = EndPoints.INSERT_TABLE_OM_DISPLAYTRACKING;

                JsonRequest request = new JsonRequest(Request.Method.POST, url, jsonObject,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response.getString("Success").equalsIgnoreCase("false")) {
                                        String messageCode = response.getString("MessageCode");
                                        setError("uploadOM_DisplayTracking", messageCode);
                                    } else {
                                        insertLog("S", "uploadOM_DisplayTracking thanh cong", "S");
                                        setProgress("uploadOM_DisplayTracking Success");
                                        updateIsSyncTable("OM_DisplayTracking", "T");
                                        // The new customer upload is step 7, placed here rather
                                        // than after the location tracking upload.
                                        uploadNewCust();
                                    }
                                } catch (JSONException e) {
                                    setError("uploadOM_DisplayTracking", e.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("uploadOM_DisplayTracking", error.getMessage());
                    }
                }, getFragmentManager(), user.getAccessToken());
                request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                request.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(request,
                        "product_requests");
            }
        } else {
            setProgress("uploadOM_DisplayTracking Success");
            uploadNewCust();
        }
    }

    //Get OM_DisplayPicsTracking to upload to server
    private void getOM_DisplayPicsTracking() {
        // Reads display photo records, with question code and capture position, for step 4.
        JSONArray listDisplayTrackings = new JSONArray();

        Cursor c = null;
        try {
            database.beginTransaction();
            c = database.rawQuery(String.format(getString(R.string.GetOM_DisplayPicsTracking)), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CpnyCode", c.getString(c.getColumnIndex("CpnyCode")));
                jsonObject.put("SalesmanCode", c.getString(c.getColumnIndex("SalesmanCode")));
                jsonObject.put("CustomerCode", c.getString(c.getColumnIndex("CustomerCode")));
                jsonObject.put("VisitDate", c.getString(c.getColumnIndex("VisitDate")));
                jsonObject.put("DisplayCode", c.getString(c.getColumnIndex("DisplayCode")));
                jsonObject.put("DisplayBreakCode", c.getString(c.getColumnIndex("DisplayBreakCode")));
                jsonObject.put("CaptureTime", c.getString(c.getColumnIndex("CaptureTime")));
                // Only the image name is sent here; the file itself goes later through
                // uploadImage.
                jsonObject.put("Image", c.getString(c.getColumnIndex("Image")));
                jsonObject.put("Note", c.getString(c.getColumnIndex("Note")));
                jsonObject.put("SessionNbr", c.getString(c.getColumnIndex("SessionNbr")));
                jsonObject.put("QuestionCode", c.getString(c.getColumnIndex("QuestionCode")));
                jsonObject.put("Lat", c.getString(c.getColumnIndex("Lat")));
                jsonObject.put("Lng", c.getString(c.getColumnIndex("Lng")));
                jsonObject.put("Accuracy", c.getString(c.getColumnIndex("Accuracy")));

                listDisplayTrackings.put(jsonObject);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            // No return here either, so the finally block still uploads what was read.
            setError("getOM_DisplayPicsTracking", e.getMessage());
        } finally {
            database.endTransaction();
            uploadOM_DisplayPicsTracking(listDisplayTrackings);
        }
    }

    //Upload OM_DisplayPicsTracking to server
    private void uploadOM_DisplayPicsTracking(JSONArray listPicsTrackings) {
        // Step 4: sends the photo records; on success the survey answers are read and sent next.
        // An empty array counts the step with no request.
        if (listPicsTrackings.length() > 0) {
            if (user != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    jsonObject.put("UserCode", user.getUserCode());
                    jsonObject.put("ListInfo", listPicsTrackings);
                    Log.d("REQUEST:-----", jsonObject.toString());
                } catch (JSONException e) {
                    setError("uploadOM_DisplayTracking", e.getMessage());
                    return;
                }

                String url = EndPoints.INSERT_TABLE_OM_DISPLAYPICSTRACKING;

                JsonRequest request = new JsonRequest(Request.Method.POST, url, jsonObject,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response.getString("Success").equalsIgnoreCase("false")) {
                                        String messageCode = response.getString("MessageCode");
                                        setError("uploadOM_DisplayPicsTracking", messageCode);
                                    } else {
                                        insertLog("S", "uploadOM_DisplayPicsTracking thanh cong", "S");
                                        setProgress("uploadOM_DisplayPicsTracking Success");
                                        // Only IsSync changes here. IsSyncImage stays F, so
                                        // getImageUploadInfo still lists these files later.
                                        updateIsSyncTable("OM_DisplayPicsTracking", "T");
                                        getOM_DisplayTrackingSurvey();
                                    }
                                } catch (JSONException e) {
                                    setError("uploadOM_DisplayPicsTracking", e.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("uploadOM_DisplayPicsTracking", error.getMessage());
                    }
                }, getFragmentManager(), user.getAccessToken());
                request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                request.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(request,
                        "product_requests");
            }
        } else {
            setProgress("uploadOM_DisplayPicsTracking Success");
            getOM_DisplayTrackingSurvey();
        }
    }

    //Get Display Tracking Survey to Upload to server
    private void getOM_DisplayTrackingSurvey() {

        // Reads survey answers given during display visits, one object per question and answer
        // pair.
        JSONArray listDisplayTrackingSurveys = new JSONArray();

        Cursor c = null;
        try {
            database.beginTransaction();
            c = database.rawQuery(String.format(getString(R.string.GetOM_DisplayTrackingSurvey)), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                JSONObject object = new JSONObject();
                object.put("CpnyCode", c.getString(c.getColumnIndex("CpnyCode")));
                object.put("SessionNbr", c.getString(c.getColumnIndex("SessionNbr")));
                object.put("SessionTime", c.getString(c.getColumnIndex("SessionTime")));
                object.put("SalesmanCode", c.getString(c.getColumnIndex("SalesmanCode")));
                object.put("CustomerCode", c.getString(c.getColumnIndex("CustomerCode")));
                object.put("DisplayCode", c.getString(c.getColumnIndex("DisplayCode")));
                object.put("DisplayBreakCode", c.getString(c.getColumnIndex("DisplayBreakCode")));
                object.put("QuestionCode", c.getString(c.getColumnIndex("QuestionCode")));
                // Both the answer code and the free-text answer are sent, so either can be empty
                // depending on the question.
                object.put("AnswerCode", c.getString(c.getColumnIndex("AnswerCode")));
                object.put("AnswerDescr", c.getString(c.getColumnIndex("AnswerDescr")));
                object.put("Note", c.getString(c.getColumnIndex("Note")));
                listDisplayTrackingSurveys.put(object);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            // The return still runs the finally block, which uploads whatever was read.
            setError("getOM_DisplayTrackingSurvey", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            uploadOM_DisplayTrackingSurvey(listDisplayTrackingSurveys);
        }
    }

    //Upload Display Tracking Survey to Server
    private void uploadOM_DisplayTrackingSurvey(JSONArray listDisplayTrackingSurveys) {
        // Step 5: posts the survey answers, then flags OM_DisplayTrackingSurvey and goes on to
        // display tracking. An empty array counts the step with no request.
        if (listDisplayTrackingSurveys.length() > 0) {
            if (user != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    jsonObject.put("UserCode", user.getUserCode());
                    jsonObject.put("ListInfo", listDisplayTrackingSurveys);
                    Log.d("REQUEST:-----", jsonObject.toString());
                } catch (JSONException e) {
                    setError("uploadOM_DisplayTrackingSurvey", e.getMessage());
                    return;
                }

                String url = EndPoints.INSERT_TABLE_OM_DISPLAYTRACKING_SURVEY;

                JsonRequest request = new JsonRequest(Request.Method.POST, url, jsonObject,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response.getString("Success").equalsIgnoreCase("false")) {
                                        String messageCode = response.getString("MessageCode");
                                        setError("uploadOM_DisplayTrackingSurvey", messageCode);
                                    } else {
                                        insertLog("S", "uploadOM_DisplayTrackingSurvey thanh cong", "S");
                                        setProgress("uploadOM_DisplayTrackingSurvey Success");
                                        updateIsSyncTable("OM_DisplayTrackingSurvey", "T");
                                        // Step 5 is done; display tracking rows are read and sent
                                        // as step 6.
                                        getOM_DisplayTracking();
                                    }
                                } catch (JSONException e) {
                                    setError("uploadOM_DisplayTrackingSurvey", e.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("uploadOM_DisplayTrackingSurvey", error.getMessage());
                    }
                }, getFragmentManager(), user.getAccessToken());
                request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                request.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(request,
                        "product_requests");
            }
        } else {
            setProgress("uploadOM_DisplayTrackingSurvey Success");
            getOM_DisplayTracking();
        }
    }

    /**
     * Collects image file names still flagged IsSyncImage F from three tables, in order: outlet
     * pictures, display pictures and new customer pictures. The list can hold duplicates and names
     * of files that are gone; uploadImage keeps only the files it finds on disk.
     */
    private List<String> getImageUploadInfo() {
        List<String> listImage = new ArrayList<>();
        Cursor c = null;
        Cursor c1 = null;
        Cursor c2 = null;
        try {

            // A single transaction wraps all three reads.
            database.beginTransaction();

            // These three queries are inline SQL, not string resources like the other readers.
            c = database.rawQuery("SELECT * FROM OutletPicsTracking WHERE IsSyncImage = 'F'", null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                listImage.add(c.getString(c.getColumnIndex("ImageName")));
            }

            c1 = database.rawQuery("SELECT * FROM OM_DisplayPicsTracking WHERE IsSyncImage = 'F'", null);
            for (int i = 0; i < c1.getCount(); i++) {
                c1.moveToPosition(i);
                // Display pictures store the file name in the Image column, not ImageName.
                listImage.add(c1.getString(c1.getColumnIndex("Image")));
            }

            c2 = database.rawQuery("SELECT * FROM NewCustomer_Pics WHERE IsSyncImage = 'F'", null);
            for (int i = 0; i < c2.getCount(); i++) {
                c2.moveToPosition(i);
                listImage.add(c2.getString(c2.getColumnIndex("ImageName")));
            }
            // Only this third cursor is closed here.
            c2.close();

            database.setTransactionSuccessful();
        } catch (Exception e) {
            // On error the method returns the names collected before the failure and marks the
            // sync as failed.
            setError("getImageUploadInfo", e.getMessage());
        } finally {
            database.endTransaction();
        }
        return listImage;
    }

    //Upload Image to server
    private void uploadImage() {
        // Step 11: uploads the image files that exist on disk, then branches by route. The full
        // route goes on to configuration, routes 1 to 4 go to customer display tracking, and any
        // other route stops here because step 11 is its last.
        List<String> savedImage = getImageUploadInfo();
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        // Images live in a fixed folder under the external storage root, and the stored names are
        // resolved relative to it.
        String outputStream = extStorageDirectory + "/ApolloMMS/Images";

        File pictureFileDir = new File(outputStream);
        // A missing folder is treated as having no files, and the final else counts the step
        // without a request.
        if (pictureFileDir.exists()) {
            List<File> files = new ArrayList<>();
            for (String filePath : savedImage) {
                File file = new File(outputStream + '/' + filePath);
                // Names whose files are gone are dropped without notice; their rows keep
                // IsSyncImage F.
                if (file.exists()) {
                    files.add(file);
                }
            }

            // No stored name matched a file on disk, so the step counts as done and the route
            // continues as if the upload had succeeded.
            if (files.size() == 0) {
                setProgress("uploadImage Success");
                // The same three-way route branch appears three times in this method; routes other
                // than 0 and 1 to 4 stop after this step.
                if (isFirstSync == "0" && !isLogout) {
                    loadConfiguration();
                } else if (isFirstSync == "1" || isFirstSync == "2" || isFirstSync == "3" || isFirstSync == "4") {
                    getListCustomerDisplayTracking();
                }
                return;
            }

            // Connectivity is checked only once there are files to send, so a run with no images
            // passes this step offline.
            if (isOnline()) {
                // No extra form parameters are sent with the files.
                HashMap<String, String> params = new HashMap<>();

                // All files go in one call, together with the user code.
                QueryAPI.getInstance().updateAvatar(files, new QueryAPI.ApiResponse<QueryAPI.ApiResult>() {
                    @Override
                    public void onCompletion(QueryAPI.ApiResult response) {
                        // Flags all three image tables IsSyncImage T at once, the same tables
                        // getImageUploadInfo read from, including rows whose files were missing.
                        updateIsSyncImageTable("OutletPicsTracking", "T");
                        updateIsSyncImageTable("OM_DisplayPicsTracking", "T");
                        updateIsSyncImageTable("NewCustomer_Pics", "T");
                        insertLog("S", "uploadImage thành công", "T");
                        setProgress("uploadImage Success");
                        if (isFirstSync == "0" && !isLogout) {
                            loadConfiguration();
                        } else if (isFirstSync == "1" || isFirstSync == "2" || isFirstSync == "3" || isFirstSync == "4") {
                            getListCustomerDisplayTracking();
                        }
                    }

                    @Override
                    public void onError(QueryAPI.ApiResult error) {
                        // error.message is a field of QueryAPI.ApiResult, not a getter call.
                        setError("uploadImage", error.message);
                    }

                }, params, user.getUserCode());
            } else {
                // No network with files waiting fails the sync.
                setError("uploadImage", "Không thể kết nối internet");
            }
        } else {
            // No image folder at all: the step counts as done.
            setProgress("uploadImage Success");
            if (isFirstSync == "0" && !isLogout) {
                loadConfiguration();
            } else if (isFirstSync == "1" || isFirstSync == "2" || isFirstSync == "3" || isFirstSync == "4") {
                getListCustomerDisplayTracking();
            }
        }
    }

    /**
     * Step 13 of the full route: downloads this user's customers. A missing or empty list is
     * replaced by an empty one so insertCustomerToDB still runs and the chain goes on.
     */
    private void getCustomer() {
        String url = String.format(EndPoints.GET_TABLE_CUSTOMER,
                user.getUserCode(),
                user.getCpnyCode());
        GsonRequest<CustomerResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                CustomerResponse.class,
                new Response.Listener<CustomerResponse>() {
                    @Override
                    public void onResponse(CustomerResponse response) {
                        // Each download logs its success before the rows are inserted.
                        insertLog("S", "getCustomer thành công", "T");
                        if (response.getList() == null || response.getList().size() <= 0) {
                            List<Customer> listCustomer = new ArrayList<>();
                            insertCustomerToDB(listCustomer);
                            return;
                        }

                        insertCustomerToDB(response.getList());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Download errors end the chain the same way as upload errors.
                        setError("getCustomer", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        // Downloads use the main_activity_requests tag, which onStop also cancels.
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Upserts each customer by Code: its row is deleted first, then inserted again unless IsDelete
     * is True. Example: a customer with IsDelete "true" only loses its row, since the check
     * ignores case.
     */
    private void insertCustomerToDB(List<Customer> listDisplayCust) {
        try {
            // Non-exclusive transaction. Each deleteTableWithName call below opens a nested
            // transaction inside it.
            database.beginTransactionNonExclusive();

            for (int i = 0; i < listDisplayCust.size(); i++) {
                Customer customer = listDisplayCust.get(i);
                String[] whereArgs = {String.valueOf(customer.getCode())};
                // getIsDelete must return text; a null throws here, is caught below and fails the
                // sync.
                if (customer.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("Customer", "Code=?", whereArgs);
                } else {
                    deleteTableWithName("Customer", "Code=?", whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("Code", customer.getCode());
                    values.put("CustName", customer.getCustName());
                    values.put("Addr1", customer.getAddr1());
                    values.put("Addr2", customer.getAddr2());
                    values.put("Phone", customer.getPhone());
                    values.put("Fax", customer.getFax());
                    values.put("Email", customer.getEmail());
                    values.put("Status", customer.getStatus());
                    values.put("Ward", customer.getWardCode());
                    values.put("District", customer.getDistrictCode());
                    values.put("Province", customer.getProvinceCode());
                    values.put("Lat", customer.getStrLat());
                    // Longitude goes into the column spelled lng in lower case.
                    values.put("lng", customer.getStrLng());
                    values.put("CpnyCode", customer.getCpnyCode());
                    values.put("Salesman", customer.getSalesman());
                    values.put("ContactName", customer.getContactName());
                    values.put("Zone", customer.getZone());
                    values.put("Channel", customer.getChannel());
                    // Stored customers start with both targets at "0".
                    values.put("ProExperienceTarget", "0");
                    values.put("BuyerTarget", "0");
                    // Alias joins the code, the accent-free name, the phone and the accent-free
                    // address with single spaces, giving each customer one searchable text.
                    values.put("Alias", String.format("%s %s %s %s",
                            customer.getCode(),
                            Utils.unAccent(customer.getCustName()),
                            customer.getPhone(),
                            Utils.unAccent(customer.getAddr1())));
                    database.insert("Customer", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertCustomerToDB", e.getMessage());
            // The return does not skip the finally block: setProgress and getTableOM_Display still
            // run. setProgress then finds totalSync at -1 and shows the failure dialog again.
            return;
        } finally {
            database.endTransaction();
            setProgress("getCustomer Success");
            // Runs on every path, so the next download is requested even after an insert error.
            getTableOM_Display();
        }
    }

    /**
     * Step 14 of the full route: downloads the display programmes for this user and company. A
     * null list becomes an empty one so the chain continues.
     */
    private void getTableOM_Display() {
        String url = String.format(
                EndPoints.GET_LIST_OM_DISPLAY,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<OM_DisplayResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_DisplayResponse.class,
                new Response.Listener<OM_DisplayResponse>() {
                    @Override
                    public void onResponse(OM_DisplayResponse response) {
                        insertLog("S", "getTableOM_Display thành công", "T");
                        if (response.getList() == null) {
                            List<OM_Display> listDisplayCust = new ArrayList<OM_Display>();
                            // Inserting an empty list changes nothing but still counts the step.
                            insertTableOM_Display(listDisplayCust);
                        } else {
                            insertTableOM_Display(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getTableOM_Display", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    //Insert Display to DB
    private void insertTableOM_Display(List<OM_Display> listDisplayCust) {
        // Upserts displays keyed by DisplayCode, with the same delete-then-reinsert rule as
        // customers.
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < listDisplayCust.size(); i++) {
                OM_Display display = listDisplayCust.get(i);
                String[] whereArgs = {String.valueOf(display.getDisplayCode())};
                // Flagged records are only deleted, never inserted again.
                if (display.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("OM_Display", "DisplayCode=?", whereArgs);
                } else {
                    deleteTableWithName("OM_Display", "DisplayCode=?", whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", display.getCpnyCode());
                    values.put("DisplayCode", display.getDisplayCode());
                    values.put("Descr", display.getDescr());
                    values.put("DisplayStartDate", display.getDisplayStartDate());
                    values.put("DisplayEndDate", display.getDisplayEndDate());
                    values.put("RegStartDate", display.getRegStartDate());
                    values.put("RegEndDate", display.getRegEndDate());
                    values.put("SchemaNbr", display.getSchemaNbr());
                    values.put("IsAmount", display.getIsAmount());
                    values.put("IsCheckSum", display.getIsCheckSum());
                    values.put("TurnOverApplyFor", display.getTurnOverApplyFor());
                    values.put("CriteriaApplyFor", display.getCriteriaApplyFor());
                    values.put("BreakToMonth", display.getBreakToMonth());
                    values.put("ImportCounter", display.getImportCounter());
                    values.put("DisplayInfo", display.getDisplayInfo());
                    values.put("VideoInfo", display.getVideoInfo());
                    values.put("GroupCode", display.getGroupCode());
                    database.insert("OM_Display", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableOM_Display", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("getTableOM_Display Success");
            // Customer sales history is downloaded next.
            getListCustomerSales();
        }
    }

    //Get customer sales
    private void getListCustomerSales() {
        // Step 15 of the full route: downloads past sales per customer and product for this user.
        String url = String.format(
                EndPoints.GET_LIST_CUSTOMERSALES,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<CustomerSalesResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                CustomerSalesResponse.class,
                new Response.Listener<CustomerSalesResponse>() {
                    @Override
                    public void onResponse(CustomerSalesResponse response) {
                        insertLog("S", "getListCustomerSales thành công", "T");
                        if (response.getList() == null) {
                            List<CustomerSales> list = new ArrayList<CustomerSales>();
                            insertTableCustomerSales(list);
                        } else {
                            insertTableCustomerSales(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getListCustomerSales", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    //Insert Customer sales to DB
    private void insertTableCustomerSales(List<CustomerSales> list) {
        // Upserts sales lines keyed by DisplayCode, CustCode and ProductCode together.
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < list.size(); i++) {
                CustomerSales customerSales = list.get(i);
                String where = "DisplayCode = ? AND CustCode=? AND ProductCode=?";
                // String.valueOf turns a null key into the text "null", so such a record is
                // matched by that text.
                String[] whereArgs = {String.valueOf(customerSales.getDisplayCode()),
                        String.valueOf(customerSales.getCustCode()),
                        String.valueOf(customerSales.getProductCode())};
                if (customerSales.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("CustomerSales", where, whereArgs);
                } else {
                    deleteTableWithName("CustomerSales", where, whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", customerSales.getCpnyCode());
                    values.put("CustCode", customerSales.getCustCode());
                    values.put("LastDate", customerSales.getLastDate());
                    values.put("ProductCode", customerSales.getProductCode());
                    values.put("ProductName", customerSales.getProductName());
                    values.put("Unit", customerSales.getUnit());
                    values.put("UnitRate", customerSales.getUnitRate());
                    values.put("Price", customerSales.getPrice());
                    values.put("TotalQty", customerSales.getTotalQty());
                    values.put("Amount", customerSales.getAmount());
                    values.put("DisplayCode", customerSales.getDisplayCode());
                    database.insert("CustomerSales", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableCustomerSales", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("getListCustomerSales Success");
            // Display customers are downloaded next.
            getListOM_DisplayCust();
        }

    }

    //Get list display customer
    private void getListOM_DisplayCust() {
        // Step 16 of the full route and step 13 of route 4: downloads which customers are
        // registered to which displays.
        String url = String.format(
                EndPoints.GET_LIST_OM_DISPLAYCUST,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<OM_DisplayCustResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_DisplayCustResponse.class,
                new Response.Listener<OM_DisplayCustResponse>() {
                    @Override
                    public void onResponse(OM_DisplayCustResponse response) {
                        insertLog("S", "getListOM_DisplayCust thành công", "T");
                        if (response.getList() == null) {
                            List<OM_DisplayCust> listDisplayCust = new ArrayList<>();
                            insertTableOM_DisplayCust(listDisplayCust);
                        } else {
                            insertTableOM_DisplayCust(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getListOM_DisplayCust", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    //Insert display customer
    private void insertTableOM_DisplayCust(List<OM_DisplayCust> listDisplayCust) {
        // Upserts display customers keyed by CustCode and DisplayCode.
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < listDisplayCust.size(); i++) {
                OM_DisplayCust omDisplayCust = listDisplayCust.get(i);
                String where = "CustCode=? AND DisplayCode=?";
                String[] whereArgs = {String.valueOf(omDisplayCust.getCustCode()),
                        String.valueOf(omDisplayCust.getDisplayCode())};
                if (omDisplayCust.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("OM_DisplayCust", where, whereArgs);
                } else {
                    deleteTableWithName("OM_DisplayCust", where, whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", omDisplayCust.getCpnyCode());
                    values.put("CustCode", omDisplayCust.getCustCode());
                    values.put("DisplayCode", omDisplayCust.getDisplayCode());
                    values.put("DisplayBreakCode", omDisplayCust.getDisplayBreakCode());
                    values.put("Budget", omDisplayCust.getBudget());
                    values.put("RegisDate", omDisplayCust.getRegisDate());
                    database.insert("OM_DisplayCust", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableOM_DisplayCust", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("getListOM_DisplayCust Success");
            // Only the full route continues from here. On route 4 this is the last step, so
            // setProgress has already shown the success dialog.
            if (isFirstSync == "0") {
                getTableTypeOfShoot();
            }
        }

    }

    private void getTableTypeOfShoot() {

        // Step 17: downloads the photo types, filtered by company code alone.
        String url = String.format(
                EndPoints.GET_TYPE_SHOOT,
                user.getCpnyCode());

        GsonRequest<TypeShootResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                TypeShootResponse.class,
                new Response.Listener<TypeShootResponse>() {
                    @Override
                    public void onResponse(TypeShootResponse response) {
                        insertLog("S", "getTableTypeOfShoot thành công", "T");
                        if (response.getList() == null) {
                            List<TypeOfShoots> list = new ArrayList<>();
                            insertTableTypeOfShoot(list);
                        } else {
                            insertTableTypeOfShoot(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getTableTypeOfShoot", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertTableTypeOfShoot(List<TypeOfShoots> listTypeOfShoot) {
        // Replaces the whole table: it is cleared in its own transaction before the inserts begin,
        // so the clearing stands even if an insert fails afterwards.
        deleteTableWithName("TypeOfShoot");
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < listTypeOfShoot.size(); i++) {
                ContentValues values = new ContentValues();
                // Project code is always stored empty.
                values.put("ProjectCode", "");
                values.put("Descr", listTypeOfShoot.get(i).getDescr());
                values.put("Type", listTypeOfShoot.get(i).getType());
                values.put("OrderNbr", listTypeOfShoot.get(i).getOrderNbr());
                values.put("Status", listTypeOfShoot.get(i).getStatus());
                values.put("ID", listTypeOfShoot.get(i).getId());
                database.insert("TypeOfShoot", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableTypeOfShoot", e.getMessage());
            return;
        } finally {
            // Reasons are downloaded next.
            database.endTransaction();
            setProgress("getTableTypeOfShoot Success");
            getTableReason();
        }

    }

    private void getTableReason() {

        // Step 18: fills the endpoint's single placeholder with an empty string, so the URL names
        // no user or company.
        String url = String.format(
                EndPoints.GET_TABLE_REASON,
                "");

        GsonRequest<ReasonsResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                ReasonsResponse.class,
                new Response.Listener<ReasonsResponse>() {
                    @Override
                    public void onResponse(ReasonsResponse response) {
                        insertLog("S", "getTableReason thành công", "T");
                        if (response.getList() == null) {
                            List<Reason> list = new ArrayList<>();
                            insertTableReason(list);
                        } else {
                            insertTableReason(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getTableReason", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertTableReason(List<Reason> listReason) {
        // Clears the Reason table in its own transaction, then inserts every downloaded reason.
        deleteTableWithName("Reason");
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < listReason.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("Code", listReason.get(i).getCode());
                values.put("Descr", listReason.get(i).getDescr());
                values.put("Type", listReason.get(i).getType());
                values.put("Status", listReason.get(i).getStatus());
                database.insert("Reason", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableReason", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("getTableReason Success");
            // Display breaks are downloaded next.
            getListOM_DisplayBreak();
        }

    }

    private void getListOM_DisplayBreak() {
        // Step 19: downloads the breaks of each display for this user.
        String url = String.format(
                EndPoints.GET_TABLE_OM_DISPLAYBREAK,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<OM_DisplayBreakResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_DisplayBreakResponse.class,
                new Response.Listener<OM_DisplayBreakResponse>() {
                    @Override
                    public void onResponse(OM_DisplayBreakResponse response) {
                        insertLog("S", "getListOM_DisplayBreak thành công", "T");
                        if (response.getList() == null) {
                            List<OM_DisplayBreak> listDisplayBreak = new ArrayList<>();
                            insertTableOM_DisplayBreak(listDisplayBreak);
                        } else {
                            insertTableOM_DisplayBreak(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getListOM_DisplayBreak", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertTableOM_DisplayBreak(List<OM_DisplayBreak> listDisplayBreak) {
        // Upserts breaks keyed by DisplayBreakCode and DisplayCode.
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < listDisplayBreak.size(); i++) {
                OM_DisplayBreak omDisplayBreak = listDisplayBreak.get(i);
                String where = "DisplayBreakCode=? AND DisplayCode=?";
                String[] whereArgs = {String.valueOf(omDisplayBreak.getDisplayBreakCode()),
                        String.valueOf(omDisplayBreak.getDisplayCode())};
                if (omDisplayBreak.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("OM_DisplayBreak", where, whereArgs);
                } else {
                    deleteTableWithName("OM_DisplayBreak", where, whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", omDisplayBreak.getCpnyCode());
                    values.put("DisplayCode", omDisplayBreak.getDisplayCode());
                    values.put("DisplayBreakCode", omDisplayBreak.getDisplayBreakCode());
                    values.put("Descr", omDisplayBreak.getDescr());
                    values.put("QtyBreak", omDisplayBreak.getQtyBreak());
                    values.put("AmtBreak", omDisplayBreak.getAmtBreak());
                    values.put("Facing", omDisplayBreak.getFacing());
                    database.insert("OM_DisplayBreak", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableOM_DisplayBreak", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("getListOM_DisplayBreak Success");
            // Goes straight on to display tracking, step 20.
            getTableOM_DisplayTracking();
        }

    }

    private void getTableOutletPicsTracking() {
        // Downloads outlet picture records and passes them to insertTableOutletPicsTracking, whose
        // finally block goes on to location tracking.
        String url = String.format(EndPoints.GET_OUTLET_PICK_TRACKING
                , user.getUserCode()
                , user.getCpnyCode());
        GsonRequest<OutletPicsTrackingResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OutletPicsTrackingResponse.class,
                new Response.Listener<OutletPicsTrackingResponse>() {
                    @Override
                    public void onResponse(OutletPicsTrackingResponse response) {
                        insertLog("S", "getTableOutletPicsTracking thành công", "T");
                        if (response.getList() == null) {
                            List<OutletPicsTracking> listOutletPicsTracking = new ArrayList<>();
                            insertTableOutletPicsTracking(listOutletPicsTracking);
                        } else {
                            insertTableOutletPicsTracking(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getTableOutletPicsTracking", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertTableOutletPicsTracking(List<OutletPicsTracking> listOutletPicsTracking) {
        // First drops every downloaded item that already has a local row, then upserts the rest,
        // marked as synced for both data and image.
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < listOutletPicsTracking.size(); i++) {
                OutletPicsTracking outletPicsTracking = listOutletPicsTracking.get(i);
                // Builds raw SQL by formatting the values into the GetTableOutletPicsTracking
                // text. escapeLiteral doubles single quotes, so a value such as O'Neil stays
                // inside its quoted literal.
                String query = String.format(getString(R.string.GetTableOutletPicsTracking),
                        escapeLiteral(outletPicsTracking.getCustCode()),
                        escapeLiteral(outletPicsTracking.getSessionTime()),
                        escapeLiteral(outletPicsTracking.getDisplayCode()),
                        escapeLiteral(outletPicsTracking.getDisplayBreakCode()));
                Cursor c = database.rawQuery(query, null);
                if (c.getCount() > 0) {
                    // On a match the item is removed and i is set to -1, so the loop's i++ starts
                    // again at 0. Example: with [A, B, C] and B stored, it checks A, then B,
                    // removes B, then checks A and C again.
                    listOutletPicsTracking.remove(i);
                    i = -1;
                }
            }

            // Only items with no local match reach this second pass.
            for (int i = 0; i < listOutletPicsTracking.size(); i++) {
                OutletPicsTracking outletPicsTracking = listOutletPicsTracking.get(i);
                String where = "DisplayBreakCode=? AND DisplayCode=? AND CustCode=?"
                        + " AND TypeOfShootID=? AND SessionTime=? AND UserCode=?";
                String[] whereArgs = {String.valueOf(outletPicsTracking.getDisplayBreakCode()),
                        String.valueOf(outletPicsTracking.getDisplayCode()),
                        String.valueOf(outletPicsTracking.getCustCode()),
                        String.valueOf(outletPicsTracking.getTypeOfShootID()),
                        String.valueOf(outletPicsTracking.getSessionTime()),
                        String.valueOf(outletPicsTracking.getUserCode())};
                // A delete flag removes the matching local row without reinserting it.
                if (outletPicsTracking.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("OutletPicsTracking", where, whereArgs);
                } else {
                    deleteTableWithName("OutletPicsTracking", where, whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", outletPicsTracking.getCpnyCode());
                    values.put("UserCode", outletPicsTracking.getUserCode());
                    values.put("CustCode", outletPicsTracking.getCustCode());
                    values.put("ProjectCode", "");
                    values.put("ProjectType", "");
                    values.put("TypeOfShootID", outletPicsTracking.getTypeOfShootID());
                    values.put("ImageName", outletPicsTracking.getImageName());
                    values.put("SessionTime", outletPicsTracking.getSessionTime());
                    values.put("Note", outletPicsTracking.getNote());
                    // ID and SessionNbr below both take getId().
                    values.put("ID", outletPicsTracking.getId());
                    // The downloaded Unsuccess value is stored in the IsClose column, the reverse
                    // of the mapping used when uploading.
                    values.put("IsClose", outletPicsTracking.getUnSuccess());
                    values.put("ReasonCode", outletPicsTracking.getReasonCode());
                    values.put("DisplayCode", outletPicsTracking.getDisplayCode());
                    values.put("DisplayBreakCode", outletPicsTracking.getDisplayBreakCode());
                    values.put("SessionNbr", outletPicsTracking.getId());
                    // Downloaded rows are flagged T for data and image, so uploads skip them and
                    // uploadImage does not look for their files.
                    values.put("IsSync", "T");
                    values.put("IsSyncImage", "T");
                    database.insert("OutletPicsTracking", null, values);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableOutletPicsTracking", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("getTableOutletPicsTracking Success");
            // Location tracking is downloaded next.
            getTableLocationTracking();
        }
    }

    private void getTableLocationTracking() {
        // Downloads location tracking records and passes them to insertTableLocationTracking,
        // which goes on to display tracking.
        String url = String.format(
                EndPoints.GET_TABLE_LOCATION_TRACKING,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<LocationTrackingResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                LocationTrackingResponse.class,
                new Response.Listener<LocationTrackingResponse>() {
                    @Override
                    public void onResponse(LocationTrackingResponse response) {
                        insertLog("S", "getTableLocationTracking thành công", "T");
                        if (response.getList() == null) {
                            List<LocationTracking> listLocationTracking = new ArrayList<>();
                            insertTableLocationTracking(listLocationTracking);
                        } else {
                            insertTableLocationTracking(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getTableLocationTracking", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertTableLocationTracking(List<LocationTracking> listLocationTracking) {
        // Same two passes as insertTableOutletPicsTracking, with Type added to both the lookup and
        // the delete key.
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < listLocationTracking.size(); i++) {
                LocationTracking locationTracking = listLocationTracking.get(i);
                String query = String.format(getString(R.string.GetTableLocationTracking),
                        escapeLiteral(locationTracking.getCustCode()),
                        escapeLiteral(locationTracking.getSessionTime()),
                        escapeLiteral(locationTracking.getDisplayCode()),
                        escapeLiteral(locationTracking.getDisplayBreakCode()),
                        escapeLiteral(locationTracking.getType()));
                Cursor c = database.rawQuery(query, null);
                if (c.getCount() > 0) {
                    // Removing an item and setting i to -1 restarts the scan from the first item.
                    listLocationTracking.remove(i);
                    i = -1;
                }
            }

            for (int i = 0; i < listLocationTracking.size(); i++) {
                LocationTracking locationTracking = listLocationTracking.get(i);
                String where = "DisplayBreakCode=? AND DisplayCode=? AND CustCode=?"
                        + " AND UserCode=? AND SessionTime=? AND Type=?";
                String[] whereArgs = {String.valueOf(locationTracking.getDisplayBreakCode()),
                        String.valueOf(locationTracking.getDisplayCode()),
                        String.valueOf(locationTracking.getCustCode()),
                        String.valueOf(locationTracking.getUserCode()),
                        String.valueOf(locationTracking.getSessionTime()),
                        String.valueOf(locationTracking.getType())};
                // A delete flag removes the matching local row without reinserting it.
                if (locationTracking.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("LocationTracking", where, whereArgs);
                } else {
                    deleteTableWithName("LocationTracking", where, whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", locationTracking.getCpnyCode());
                    values.put("UserCode", locationTracking.getUserCode());
                    values.put("CustCode", locationTracking.getCustCode());
                    values.put("Type", locationTracking.getType());
                    values.put("SessionNbr", locationTracking.getSessionNbr());
                    values.put("SessionTime", locationTracking.getSessionTime());
                    values.put("BatteryPercent", locationTracking.getBatteryPercent());
                    values.put("NetworkStatus", locationTracking.getNetworkStatus());
                    values.put("Lat", locationTracking.getLat());
                    values.put("Lng", locationTracking.getLng());
                    values.put("Accuracy", locationTracking.getAcccuracy());
                    values.put("Note", locationTracking.getNote());
                    // Downloaded rows count as already synced, so the location upload skips them.
                    values.put("IsSync", "T");
                    // Experience and buyer fields are stored as empty strings.
                    values.put("ProExperienceActual", "");
                    values.put("ProExperienceTarget", "");
                    values.put("BuyerTarget", "");
                    values.put("BuyerActual", "");
                    values.put("Status", locationTracking.getStatus());
                    values.put("DisplayCode", locationTracking.getDisplayCode());
                    values.put("DisplayBreakCode", locationTracking.getDisplayBreakCode());
                    database.insert("LocationTracking", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableLocationTracking", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("getTableLocationTracking Success");
            // Runs on every path and goes on to display tracking.
            getTableOM_DisplayTracking();
        }

    }

    private void getTableOM_DisplayTracking() {
        // Step 20 of the full route: downloads display visit results for this user.
        String url = String.format(
                EndPoints.GET_TABLE_OM_DISPLAY_TRACKING,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<OM_DisplayTrackingResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_DisplayTrackingResponse.class,
                new Response.Listener<OM_DisplayTrackingResponse>() {
                    @Override
                    public void onResponse(OM_DisplayTrackingResponse response) {
                        insertLog("S", "getTableOM_DisplayTracking thành công", "T");
                        if (response.getList() == null) {
                            List<OM_DisplayTracking> listDisplayTracking = new ArrayList<>();
                            insertOM_DisplayTracking(listDisplayTracking);
                        } else {
                            insertOM_DisplayTracking(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getTableOM_DisplayTracking", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertOM_DisplayTracking(List<OM_DisplayTracking> listDisplayTracking) {
        // Upserts display tracking keyed by DisplayBreakCode, DisplayCode, CustomerCode,
        // SalesmanCode and VisitDate.
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < listDisplayTracking.size(); i++) {
                OM_DisplayTracking dp = listDisplayTracking.get(i);
                String where = "DisplayBreakCode=? AND DisplayCode=? AND CustomerCode=? AND SalesmanCode=? AND VisitDate=?";
                String[] whereArgs = {String.valueOf(dp.getDisplayBreakCode()),
                        String.valueOf(dp.getDisplayCode()),
                        String.valueOf(dp.getCustomerCode()),
                        String.valueOf(dp.getSalesmanCode()),
                        String.valueOf(dp.getVisitDate())};
                if (dp.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("OM_DisplayTracking", where, whereArgs);
                } else {
                    deleteTableWithName("OM_DisplayTracking", where, whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", dp.getCpnyCode());
                    values.put("SalesmanCode", dp.getSalesmanCode());
                    values.put("CustomerCode", dp.getCustomerCode());
                    values.put("VisitDate", dp.getVisitDate());
                    values.put("DisplayCode", dp.getDisplayCode());
                    values.put("DisplayBreakCode", dp.getDisplayBreakCode());
                    values.put("Phone", dp.getPhone());
                    values.put("QtyTarget", dp.getQtyTarget());
                    values.put("QtyActual", dp.getQtyActual());
                    values.put("AmtTarget", dp.getAmtTarget());
                    values.put("AmtActual", dp.getAmtActual());
                    values.put("FacingTarget", dp.getFacingTarget());
                    values.put("FacingActual", dp.getFacingActual());
                    values.put("Note", dp.getNote());
                    // Downloaded rows are flagged synced so uploads skip them.
                    values.put("IsSync", "T");
                    values.put("SessionNbr", dp.getSessionNbr());
                    values.put("Result", dp.getResult());
                    values.put("Status", dp.getStatus());
                    database.insert("OM_DisplayTracking", null, values);

                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertOM_DisplayTracking", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("getTableOM_DisplayTracking Success");
            // Display answers are downloaded next.
            getListOM_DisplayAnswer();
        }

    }

    private void getListOM_DisplayAnswer() {
        // Step 21: downloads the answer choices for display questions.
        String url = String.format(
                EndPoints.GET_LIST_OM_DISPLAY_ANSWER,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<OM_DisplayAnswerResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_DisplayAnswerResponse.class,
                new Response.Listener<OM_DisplayAnswerResponse>() {
                    @Override
                    public void onResponse(OM_DisplayAnswerResponse response) {
                        insertLog("S", "getListOM_DisplayAnswer thành công", "T");
                        if (response.getList() == null) {
                            List<OM_DisplayAnswer> listDisplayAnswer = new ArrayList<>();
                            insertListOM_DisplayAnswer(listDisplayAnswer);
                        } else {
                            insertListOM_DisplayAnswer(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getListOM_DisplayAnswer", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertListOM_DisplayAnswer(List<OM_DisplayAnswer> listDisplayAnswer) {

        // Upserts answers keyed by DisplayBreakCode, DisplayCode, QuestionCode and AnswerCode.
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < listDisplayAnswer.size(); i++) {
                OM_DisplayAnswer da = listDisplayAnswer.get(i);
                String where = "DisplayBreakCode=? AND DisplayCode=? AND QuestionCode=? AND AnswerCode=?";
                String[] whereArgs = {String.valueOf(da.getDisplayBreakCode()),
                        String.valueOf(da.getDisplayCode()),
                        String.valueOf(da.getQuestionCode()),
                        String.valueOf(da.getAnswerCode())};
                if (da.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("OM_DisplayAnswer", where, whereArgs);
                } else {
                    deleteTableWithName("OM_DisplayAnswer", where, whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", da.getCpnyCode());
                    values.put("DisplayCode", da.getDisplayCode());
                    values.put("DisplayBreakCode", da.getDisplayBreakCode());
                    values.put("QuestionCode", da.getQuestionCode());
                    values.put("AnswerCode", da.getAnswerCode());
                    values.put("Descr", da.getDescr());
                    values.put("Status", da.getStatus());
                    values.put("Result", da.getResult());
                    values.put("Oper", da.getOper());
                    values.put("Condition", da.getCondition());
                    database.insert("OM_DisplayAnswer", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertListOM_DisplayAnswer", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertListOM_DisplayAnswer Success");
            // Display questions are downloaded next.
            getListOM_DisplayQuest();
        }
    }

    private void getListOM_DisplayQuest() {
        // Step 22: downloads the questions asked during display visits.
        String url = String.format(
                EndPoints.GET_LIST_OM_DISPLAY_QUEST,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<OM_DisplayQuestResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_DisplayQuestResponse.class,
                new Response.Listener<OM_DisplayQuestResponse>() {
                    @Override
                    public void onResponse(OM_DisplayQuestResponse response) {
                        insertLog("S", "getListOM_DisplayQuest thành công", "T");
                        if (response.getList() == null) {
                            List<OM_DisplayQuest> listDisplayQuest = new ArrayList<>();
                            insertListOM_DisplayQuest(listDisplayQuest);
                        } else {
                            insertListOM_DisplayQuest(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getListOM_DisplayQuest", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertListOM_DisplayQuest(List<OM_DisplayQuest> listDisplayQuest) {

        // Upserts questions keyed by DisplayBreakCode, DisplayCode and QuestionCode.
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < listDisplayQuest.size(); i++) {
                OM_DisplayQuest dq = listDisplayQuest.get(i);

                String where = "DisplayBreakCode=? AND DisplayCode=? AND QuestionCode=?";
                String[] whereArgs = {String.valueOf(dq.getDisplayBreakCode()),
                        String.valueOf(dq.getDisplayCode()),
                        String.valueOf(dq.getQuestionCode())};
                if (dq.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("OM_DisplayQuest", where, whereArgs);
                } else {
                    deleteTableWithName("OM_DisplayQuest", where, whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", dq.getCpnyCode());
                    values.put("DisplayCode", dq.getDisplayCode());
                    values.put("DisplayBreakCode", dq.getDisplayBreakCode());
                    values.put("QuestionCode", dq.getQuestionCode());
                    values.put("QuestionType", dq.getQuestionType());
                    values.put("Content", dq.getContent());
                    values.put("Status", dq.getStatus());
                    values.put("CaptureReq", dq.getCaptureReq());
                    values.put("ParentQuestCode", dq.getParentQuestCode());
                    values.put("GroupCode", dq.getGroupCode());
                    values.put("Condition", dq.getCondition());
                    values.put("SortNbr", dq.getSortNbr());
                    values.put("EmailConfirm", dq.getEmailConfirm());
                    database.insert("OM_DisplayQuest", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertListOM_DisplayQuest", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertListOM_DisplayQuest Success");
            // Customer display tracking is next, and its insert then picks the following call by
            // route.
            getListCustomerDisplayTracking();
        }
    }

    private void getListOM_DisplayItem() {
        // Step 24, reached from insertListCustomerDisplayTracking only on route 0: downloads the
        // products attached to each display break.
        String url = String.format(
                EndPoints.GET_LIST_OM_DISPLAY_ITEM,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<OM_DisplayItemResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_DisplayItemResponse.class,
                new Response.Listener<OM_DisplayItemResponse>() {
                    @Override
                    public void onResponse(OM_DisplayItemResponse response) {
                        insertLog("S", "getListOM_DisplayItem thành công", "T");
                        if (response.getList() == null) {
                            List<OM_DisplayItem> listDisplayItem = new ArrayList<>();
                            insertListOM_DisplayItem(listDisplayItem);
                        } else {
                            insertListOM_DisplayItem(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getListOM_DisplayItem", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertListOM_DisplayItem(List<OM_DisplayItem> listDisplayItem) {

        // Upserts display items keyed by DisplayBreakCode, DisplayCode and ProductCode.
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < listDisplayItem.size(); i++) {
                OM_DisplayItem displayItem = listDisplayItem.get(i);
                String where = "DisplayBreakCode=? AND DisplayCode=? AND ProductCode=?";
                String[] whereArgs = {String.valueOf(displayItem.getDisplayBreakCode()),
                        String.valueOf(displayItem.getDisplayCode()),
                        String.valueOf(displayItem.getProductCode())};
                if (displayItem.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("OM_DisplayItem", where, whereArgs);
                } else {
                    deleteTableWithName("OM_DisplayItem", where, whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", displayItem.getCpnyCode());
                    values.put("DisplayCode", displayItem.getDisplayCode());
                    values.put("DisplayBreakCode", displayItem.getDisplayBreakCode());
                    values.put("ProductCode", displayItem.getProductCode());
                    values.put("ProductName", displayItem.getProductName());
                    values.put("Qty", displayItem.getQty());
                    values.put("Amount", displayItem.getAmount());
                    database.insert("OM_DisplayItem", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertListOM_DisplayItem", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertListOM_DisplayItem Success");
            // Display survey answers are downloaded next.
            getListOM_DisplayTrackingSurvey();
        }
    }

    private void getListOM_DisplayTrackingSurvey() {
        // Step 25: downloads earlier survey answers for this user's display visits.
        String url = String.format(
                EndPoints.GET_LIST_OM_DISPLAY_TRACKING_SURVEY,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<OM_DisplayTrackingSurveyResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_DisplayTrackingSurveyResponse.class,
                new Response.Listener<OM_DisplayTrackingSurveyResponse>() {
                    @Override
                    public void onResponse(OM_DisplayTrackingSurveyResponse response) {
                        insertLog("S", "getListOM_DisplayTrackingSurvey thành công", "T");
                        if (response.getList() == null) {
                            List<OM_DisplayTrackingSurvey> listDisplayTrackingSurvey = new ArrayList<>();
                            insertListOM_DisplayTrackingSurvey(listDisplayTrackingSurvey);
                        } else {

                            insertListOM_DisplayTrackingSurvey(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getListOM_DisplayTrackingSurvey", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertListOM_DisplayTrackingSurvey(
            List<OM_DisplayTrackingSurvey> listDisplayTrackingSurvey) {
        // Upserts survey answers on a six-part key, flagging each stored row as synced.
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < listDisplayTrackingSurvey.size(); i++) {
                OM_DisplayTrackingSurvey dts = listDisplayTrackingSurvey.get(i);
                String where = "DisplayBreakCode=? AND DisplayCode=? AND SalesmanCode=?"
                        + " AND CustomerCode=? AND QuestionCode=? AND AnswerCode=?";
                String[] whereArgs = {String.valueOf(dts.getDisplayBreakCode()),
                        String.valueOf(dts.getDisplayCode()),
                        String.valueOf(dts.getSalesmanCode()),
                        String.valueOf(dts.getCustomerCode()),
                        String.valueOf(dts.getQuestionCode()),
                        String.valueOf(dts.getAnswerCode())};
                if (dts.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("OM_DisplayTrackingSurvey", where, whereArgs);
                } else {
                    deleteTableWithName("OM_DisplayTrackingSurvey", where, whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", dts.getCpnyCode());
                    values.put("DisplayCode", dts.getDisplayCode());
                    values.put("DisplayBreakCode", dts.getDisplayBreakCode());
                    values.put("SessionTime", dts.getSessionTime());
                    values.put("SessionNbr", dts.getSessionNbr());
                    values.put("SalesmanCode", dts.getSalesmanCode());
                    values.put("CustomerCode", dts.getCustomerCode());
                    values.put("QuestionCode", dts.getQuestionCode());
                    values.put("AnswerCode", dts.getAnswerCode());
                    values.put("AnswerDescr", dts.getAnswerDescr());
                    // Marked T so the survey upload skips these downloaded rows.
                    values.put("IsSync", "T");
                    database.insert("OM_DisplayTrackingSurvey", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertListOM_DisplayTrackingSurvey", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertListOM_DisplayTrackingSurvey Success");
            // Customer info, types and levels, is downloaded next.
            getListCustomerInfo();
        }
    }

    //list province
    private void getProvinceInfo() {
        // The only request of route 5: downloads provinces, districts and wards in one response. A
        // null address block is replaced by an empty AddressData.
        String url = String.format(
                EndPoints.API_GET_LIST_PROVINCE_INFO,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<AddressResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                AddressResponse.class,
                new Response.Listener<AddressResponse>() {
                    @Override
                    public void onResponse(AddressResponse response) {
                        insertLog("S", "AddressResponse thành công", "T");
                        if (response.getAddressData() == null) {
                            insertAddress(new AddressData());
                        } else {
                            insertAddress(response.getAddressData());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("AddressResponse", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertAddress(AddressData data) {
        // Inserts provinces as step 1 of route 5, then insertDistrict and insertWard count steps 2
        // and 3. Example: totalSync goes 1, 2, 3 and equals totalFunc 3 after insertWard, which
        // shows the success dialog.
        if (data != null) {
            try {
                database.beginTransactionNonExclusive();

                // Each list getter is called once per loop test, so the list is read again on
                // every pass.
                for (int i = 0; i < data.getListProvince().size(); i++) {
                    AddressCode addressCode = data.getListProvince().get(i);

                    String[] whereArgs = {String.valueOf(addressCode.getCode())};
                    if (addressCode.getIsDelete().equalsIgnoreCase("True")) {
                        deleteTableWithName("Province", "Code=?", whereArgs);
                    } else {
                        deleteTableWithName("Province", "Code=?", whereArgs);
                        ContentValues values = new ContentValues();
                        values.put("Code", addressCode.getCode());
                        values.put("Descr", addressCode.getDescr());
                        database.insert("Province", null, values);
                    }
                }

                database.setTransactionSuccessful();
            } catch (Exception e) {
                setError("insert province", e.getMessage());
                return;
            } finally {
                database.endTransaction();
                setProgress("insert province Success");
                insertDistrict(data);
            }
        } else {
            // Reached only with a null argument, which the shown listener never passes. The
            // counter is set to 3, and setProgress then adds one.
            totalSync = 3;
            setProgress("insert address Success");
        }
    }

    private void insertDistrict(AddressData data) {

        // Upserts districts keyed by Code and counts step 2.
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < data.getListDistrict().size(); i++) {
                AddressCode district = data.getListDistrict().get(i);
                String[] whereArgs = {String.valueOf(district.getCode())};
                if (district.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("District", "Code=?", whereArgs);
                } else {
                    deleteTableWithName("District", "Code=?", whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("Code", district.getCode());
                    values.put("ProvinceCode", district.getProvinceCode());
                    values.put("Descr", district.getDescr());
                    database.insert("District", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert District", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insert district Success");
            // Runs on every path, so wards are inserted even after a district error.
            insertWard(data);
        }
    }

    private void insertWard(AddressData data) {

        // Upserts wards keyed by Code. This is the last step of route 5, and no call follows it.
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < data.getListWard().size(); i++) {
                AddressCode ward = data.getListWard().get(i);
                String[] whereArgs = {String.valueOf(ward.getCode())};
                if (ward.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("Ward", "Code=?", whereArgs);
                } else {
                    deleteTableWithName("Ward", "Code=?", whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("Code", ward.getCode());
                    values.put("ProvinceCode", ward.getProvinceCode());
                    values.put("DistrictCode", ward.getDistrictCode());
                    values.put("Descr", ward.getDescr());
                    database.insert("Ward", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert Ward", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insert ward Success");
        }
    }

    private void getListCustomerInfo() {
        // Step 26: the URL takes the company code first and the user code second, the reverse of
        // the other endpoints here.
        String url = String.format(
                EndPoints.API_GET_LIST_ADD_CUSTOMER_INFO,
                user.getCpnyCode(),
                user.getUserCode());

        GsonRequest<CustomerInfoResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                CustomerInfoResponse.class,
                new Response.Listener<CustomerInfoResponse>() {
                    @Override
                    public void onResponse(CustomerInfoResponse response) {
                        insertLog("S", "CustomerInfoResponse thành công", "T");
                        if (response.getItem() == null) {
                            insertCustomerInfo(new CustomerInfoData());
                        } else {
                            insertCustomerInfo(response.getItem());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("CustomerInfoResponse", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    //Insert customer types
    private void insertCustomerInfo(CustomerInfoData data) {
        // Upserts customer types by Code, counts the step, then passes the level list to
        // insertLevel. With the shown caller data is never null, so the else branch does not run.
        if (data != null) {
            try {
                database.beginTransactionNonExclusive();

                for (int i = 0; i < data.getListType().size(); i++) {
                    CustomerType customerType = data.getListType().get(i);

                    if (customerType.getIsDelete().equalsIgnoreCase("True")) {
                        deleteTableWithName("CustomerTypes", "Code=?", new String[]{String.valueOf(customerType.getCode())});
                    } else {
                        deleteTableWithName("CustomerTypes", "Code=?", new String[]{String.valueOf(customerType.getCode())});
                        ContentValues values = new ContentValues();
                        values.put("Code", customerType.getCode());
                        values.put("Descr", customerType.getDescr());
                        values.put("CpnyCode", customerType.getCpnyCode());
                        database.insert("CustomerTypes", null, values);
                    }
                }

                database.setTransactionSuccessful();
            } catch (Exception e) {
                setError("insert CustomerTypes", e.getMessage());
                return;
            } finally {
                database.endTransaction();
                setProgress("insertCustomerInfo");
                // Runs after the catch's return too, so the level list is handed on even after a
                // type insert error.
                insertLevel(data.getListLevel());
            }
        } else {
            setProgress("insertCustomerInfo");
        }
    }

    private void insertLevel(List<CustomerLevel> customerLevelList) {
        // Upserts customer levels by Code into CustomerLevels.
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < customerLevelList.size(); i++) {
                CustomerLevel customerType = customerLevelList.get(i);

                if (customerType.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("CustomerLevels", "Code=?", new String[]{String.valueOf(customerType.getCode())});
                } else {
                    deleteTableWithName("CustomerLevels", "Code=?", new String[]{String.valueOf(customerType.getCode())});
                    ContentValues values = new ContentValues();
                    values.put("Code", customerType.getCode());
                    values.put("Descr", customerType.getDescr());
                    values.put("CpnyCode", customerType.getCpnyCode());
                    database.insert("CustomerLevels", null, values);
                }
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insert CustomerLevels", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            // The request is queued before this step is counted. Volley delivers responses on the
            // main thread after this method returns, so insertLevel counts step 27 and
            // ResultDisplayTracking becomes step 28.
            loadResultSms();
            setProgress("insertLevel");
        }

    }

    //Load SMS result info
    private void loadResultSms() {
        // Downloads the result SMS data. It is reached from insertLevel on the full route and from
        // insertListCustomerDisplayTracking on routes 1 to 3.
        String url = String.format(
                EndPoints.GET_LIST_RESULT_SMS,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<ResultSmsResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                ResultSmsResponse.class,
                new Response.Listener<ResultSmsResponse>() {
                    @Override
                    public void onResponse(ResultSmsResponse response) {
                        // The log text and error name say CustomerInfoResponse, although this
                        // request fetches result SMS data.
                        insertLog("S", "CustomerInfoResponse thành công", "T");
                        if (response.getItem() == null) {
                            insertResultSms(new ArrayList<ResultSms>());
                        } else {
                            insertResultSms(response.getItem());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("CustomerInfoResponse", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertResultSms(List<ResultSms> smsList) {
        // Upserts results keyed by CustCode alone, so a later record for the same customer in one
        // response replaces the earlier one.
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < smsList.size(); i++) {
                ResultSms resultSms = smsList.get(i);

                String[] whereArgs = {String.valueOf(resultSms.getCustCode())};
                if (resultSms.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("ResultDisplayTracking", "CustCode=?", whereArgs);
                } else {
                    deleteTableWithName("ResultDisplayTracking", "CustCode=?", whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CustCode", resultSms.getCustCode());
                    values.put("UserCode", resultSms.getUserCode());
                    // Company code comes from the active user, not from the record.
                    values.put("CpnyCode", user.getCpnyCode());
                    values.put("DisplayCode", resultSms.getDisplayCode());
                    values.put("ResultType", resultSms.getResultType());
                    values.put("Result", resultSms.getResult());
                    values.put("DisplayBreakCode", resultSms.getDisplayBreakCode());
                    database.insert("ResultDisplayTracking", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert ResultDisplayTracking", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("ResultDisplayTracking");
            // Route 0 without logout goes on to display images. On routes 1 to 3 this was step 13
            // and the run is complete.
            if (isFirstSync == "0" && !isLogout) {
                loadDisplayImage();
            }
        }
    }

    private void loadDisplayImage() {
        // Step 29: downloads image references for the displays.
        String url = String.format(
                EndPoints.API_GET_LIST_OM_DISPLAY_IMAGE,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<OM_DisplayImageResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_DisplayImageResponse.class,
                new Response.Listener<OM_DisplayImageResponse>() {
                    @Override
                    public void onResponse(OM_DisplayImageResponse response) {
                        insertLog("S", "OM_DisplayImageResponse thành công", "T");
                        if (response.getItem() == null) {
                            insertDisplayImage(new ArrayList<OM_DisplayImage>());
                        } else {
                            insertDisplayImage(response.getItem());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("OM_DisplayImageResponse", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertDisplayImage(List<OM_DisplayImage> imageList) {
        // Upserts display images keyed by DisplayCode, CpnyCode and ImageName1, the column that
        // holds getImageName().
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < imageList.size(); i++) {
                OM_DisplayImage ddi = imageList.get(i);

                String where = "DisplayCode=? AND CpnyCode=? AND ImageName1=?";
                String[] whereArgs = {String.valueOf(ddi.getDisplayCode()),
                        String.valueOf(ddi.getCpnyCode()),
                        String.valueOf(ddi.getImageName())};
                if (ddi.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("OM_DisplayImage", where, whereArgs);
                } else {
                    deleteTableWithName("OM_DisplayImage", where, whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", ddi.getCpnyCode());
                    values.put("DisplayCode", ddi.getDisplayCode());
                    values.put("Status", ddi.getStatus());
                    values.put("ImageName1", ddi.getImageName());
                    values.put("ImageURL", ddi.getImageURL());
                    database.insert("OM_DisplayImage", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert OM_DisplayImage", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("OM_DisplayImage");
            // Salesman assignments are downloaded next.
            loadDisplaySalesman();
        }
    }

    private void loadDisplaySalesman() {
        // Step 30: downloads which salesmen take part in which displays, with their targets.
        String url = String.format(
                EndPoints.API_GET_TABLE_OM_DISPLAY_SALESMAN,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<OM_DisplaySalesmanResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_DisplaySalesmanResponse.class,
                new Response.Listener<OM_DisplaySalesmanResponse>() {
                    @Override
                    public void onResponse(OM_DisplaySalesmanResponse response) {
                        insertLog("S", "OM_DisplaySalesmanResponse thành công", "T");
                        if (response.getItem() == null) {
                            insertDisplaySalesman(new ArrayList<OM_DisplaySalesman>());
                        } else {
                            insertDisplaySalesman(response.getItem());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("OM_DisplaySalesmanResponse", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertDisplaySalesman(List<OM_DisplaySalesman> salesmanList) {
        // Upserts salesman rows keyed by DisplayCode, CpnyCode and SalesmanCode.
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < salesmanList.size(); i++) {
                OM_DisplaySalesman ds = salesmanList.get(i);
                String where = "DisplayCode=? AND CpnyCode=? AND SalesmanCode=?";
                String[] whereArgs = {String.valueOf(ds.getDisplayCode()),
                        String.valueOf(ds.getCpnyCode()),
                        String.valueOf(ds.getSalesmanCode())};
                if (ds.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("OM_DisplaySalesman", where, whereArgs);
                } else {
                    deleteTableWithName("OM_DisplaySalesman", where, whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", ds.getCpnyCode());
                    values.put("DisplayCode", ds.getDisplayCode());
                    values.put("Status", ds.getStatus());
                    values.put("SalesmanCode", ds.getSalesmanCode());
                    values.put("Target", ds.getTarget());
                    database.insert("OM_DisplaySalesman", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert OM_DisplaySalesman", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("OM_DisplaySalesman");
            // Reward tracking is downloaded next.
            loadRewardTracking();
        }
    }

    private void loadConfiguration() {
        // First download of the full route, step 12. An empty list still reaches
        // insertConfiguration as a fresh empty list.
        String url = String.format(
                EndPoints.API_GET_TABLE_CONFIGURATION,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<ConfigurationResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                ConfigurationResponse.class,
                new Response.Listener<ConfigurationResponse>() {
                    @Override
                    public void onResponse(ConfigurationResponse response) {
                        insertLog("S", "loadConfiguration thành công", "T");
                        // The list is tested with isEmpty() directly, not with a null check.
                        if (response.getList().isEmpty()) {
                            insertConfiguration(new ArrayList<Configuration>());
                        } else {
                            insertConfiguration(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("loadConfiguration", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertConfiguration(List<Configuration> configurationList) {
        // Replaces each configuration row by Code. There is no IsDelete handling, so rows missing
        // from the response stay as they are.
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < configurationList.size(); i++) {
                Configuration configuration = configurationList.get(i);
                deleteTableWithName("ConfigurationStore", "Code=?", new String[]{String.valueOf(configuration.getCode())});
                ContentValues values = new ContentValues();
                values.put("Code", configuration.getCode());
                values.put("Module", configuration.getModule());
                values.put("Descr", configuration.getDescr());
                values.put("VarDateTime1", configuration.getVarDateTime1());
                values.put("VarDateTime2", configuration.getVarDateTime2());
                values.put("VarInt", configuration.getVarInt());
                values.put("VarBoolean", configuration.getVarBoolean());
                values.put("VarText", configuration.getVarText());
                database.insert("ConfigurationStore", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert ConfigurationStore", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("ConfigurationStore");
            // Customers are downloaded next, step 13.
            getCustomer();
        }
    }

    private void loadRewardTracking() {
        // Step 31: downloads reward tracking records for this user.
        String url = String.format(
                EndPoints.API_GET_TABLE_REWARD_TRACKING,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<OM_RewardTrackingResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_RewardTrackingResponse.class,
                new Response.Listener<OM_RewardTrackingResponse>() {
                    @Override
                    public void onResponse(OM_RewardTrackingResponse response) {
                        insertLog("S", "loadRewardTracking thành công", "T");
                        // The list is tested with isEmpty(), so a null list is not turned into an
                        // empty one here.
                        if (response.getList().isEmpty()) {
                            insertRewardTracking(new ArrayList<OM_RewardTracking>());
                        } else {
                            insertRewardTracking(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("loadRewardTracking", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertRewardTracking(List<OM_RewardTracking> rewardTrackings) {
        // Upserts reward rows by ID, copying each field into the column of the same name.
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < rewardTrackings.size(); i++) {
                OM_RewardTracking ddi = rewardTrackings.get(i);

                if (ddi.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("OM_RewardTracking", "ID = ?", new String[]{String.valueOf(ddi.getID())});
                } else {
                    deleteTableWithName("OM_RewardTracking", "ID = ?", new String[]{String.valueOf(ddi.getID())});
                    ContentValues values = new ContentValues();
                    values.put("ID", ddi.getID());
                    values.put("Status", ddi.getStatus());
                    values.put("SchemeID", ddi.getSchemeID());
                    values.put("RSM", ddi.getRSM());
                    values.put("ASM", ddi.getASM());
                    values.put("SR", ddi.getSR());
                    values.put("CustCode", ddi.getCustCode());
                    values.put("CustName", ddi.getCustName());
                    values.put("Addr1", ddi.getAddr1());
                    values.put("ProvinceCode", ddi.getProvinceCode());
                    values.put("RegMonth", ddi.getRegMonth());
                    values.put("Phone_Reward", ddi.getPhone_Reward());
                    values.put("Sell_Final", ddi.getSell_Final());
                    values.put("Pic_Final", ddi.getPic_Final());
                    values.put("Result_Final", ddi.getResult_Final());
                    values.put("ApprovedReason", ddi.getApprovedReason());
                    values.put("Amt_Reward", ddi.getAmt_Reward());
                    values.put("Type_Reward", ddi.getType_Reward());
                    values.put("Topup_01", ddi.getTopup_01());
                    values.put("SMS_01", ddi.getSMS_01());
                    values.put("Fail_01", ddi.getFail_01());
                    values.put("Phone_Changed", ddi.getPhone_Changed());
                    values.put("Topup_02", ddi.getTopup_02());
                    values.put("Fail_02", ddi.getFail_02());
                    values.put("Type_Card", ddi.getType_Card());
                    values.put("InvcDate", ddi.getInvcDate());
                    values.put("InvcNbr", ddi.getInvcNbr());
                    values.put("InvcCode", ddi.getInvcCode());
                    values.put("InvcNo", ddi.getInvcNo());
                    values.put("SumInvc", ddi.getSumInvc());
                    values.put("Remark", ddi.getRemark());
                    values.put("SMS_02", ddi.getSMS_02());
                    database.insert("OM_RewardTracking", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert ConfigurationStore", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertRewardTracking");
            // The salesman's stock is downloaded next.
            getOrderSalesman();
        }
    }

    //Get the salesman's van stock, as of today
    private void getOrderSalesman() {
        // Step 32: downloads stock quantities per product for this salesman.
        String url = String.format(
                EndPoints.GET_TABLE_ORDER_SALESMAN,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<OrderSalesmanResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OrderSalesmanResponse.class,
                new Response.Listener<OrderSalesmanResponse>() {
                    @Override
                    public void onResponse(OrderSalesmanResponse response) {
                        insertLog("S", "getOrderSalesman thành công", "T");
                        if (response.getList() == null) {
                            insertOrderSalesman(new ArrayList<OrderSalesman>());
                        } else {
                            insertOrderSalesman(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getOrderSalesman", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertOrderSalesman(List<OrderSalesman> list) {
        // Wipes the table and reinserts every record, each stamped with Utils.getDay1() rather
        // than a date from the record.
        try {
            database.beginTransactionNonExclusive();
            // From here to the week cycles, each download clears its table inside the insert
            // transaction, so a failed insert rolls back the clearing as well.
            database.delete("OrderSalesman", null, null);
            for (int i = 0; i < list.size(); i++) {
                OrderSalesman item = list.get(i);
                ContentValues values = new ContentValues();
                values.put("ProductCode", item.getProductCode());
                values.put("OrderDate", Utils.getDay1());
                values.put("Qty", item.getQty());
                database.insert("OrderSalesman", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertOrderSalesman", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        // setProgress and the next call sit after the finally block, so a failed insert returns
        // before either of them; the same holds for every download from here to the week cycles.
        setProgress("getOrderSalesman Success");
        getProduct();
    }

    //Get the company's products
    private void getProduct() {
        // Step 33: downloads the company's products for this user.
        String url = String.format(
                EndPoints.GET_TABLE_PRODUCT,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<ProductsResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                ProductsResponse.class,
                new Response.Listener<ProductsResponse>() {
                    @Override
                    public void onResponse(ProductsResponse response) {
                        insertLog("S", "getProduct thành công", "T");
                        if (response.getList() == null) {
                            insertProduct(new ArrayList<Product>());
                        } else {
                            insertProduct(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getProduct", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertProduct(List<Product> list) {
        // Replaces the Product table with the downloaded list.
        try {
            database.beginTransactionNonExclusive();
            database.delete("Product", null, null);
            for (int i = 0; i < list.size(); i++) {
                Product item = list.get(i);
                ContentValues values = new ContentValues();
                values.put("Code", item.getCode());
                values.put("Name", item.getName());
                values.put("Unit", item.getUnit());
                values.put("CnvtFact", item.getCnvtFact());
                values.put("ProductGroup", item.getProductGroup());
                values.put("TaxCateCode", item.getTaxCateCode());
                values.put("CpnyCode", item.getCpnyCode());
                values.put("Type", item.getType());
                database.insert("Product", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertProduct", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        setProgress("getProduct Success");
        getProductGroup();
    }

    //Get the product groups
    private void getProductGroup() {
        // Step 34: downloads the product groups, filtered by company code alone.
        String url = String.format(
                EndPoints.GET_TABLE_PRODUCT_GROUP,
                user.getCpnyCode());

        GsonRequest<ProductGroupResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                ProductGroupResponse.class,
                new Response.Listener<ProductGroupResponse>() {
                    @Override
                    public void onResponse(ProductGroupResponse response) {
                        insertLog("S", "getProductGroup thành công", "T");
                        if (response.getList() == null) {
                            insertProductGroup(new ArrayList<ProductGroup>());
                        } else {
                            insertProductGroup(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getProductGroup", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Replaces the ProductGroup table with the downloaded codes and descriptions.
     */
    private void insertProductGroup(List<ProductGroup> list) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("ProductGroup", null, null);
            for (int i = 0; i < list.size(); i++) {
                ProductGroup item = list.get(i);
                ContentValues values = new ContentValues();
                values.put("Code", item.getCode());
                values.put("Descr", item.getDescr());
                database.insert("ProductGroup", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertProductGroup", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        setProgress("getProductGroup Success");
        getDiscount();
    }

    //Get the promotions
    private void getDiscount() {
        // Step 35: downloads the promotion headers.
        String url = String.format(
                EndPoints.GET_TABLE_DISCOUNT,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<DiscountsResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                DiscountsResponse.class,
                new Response.Listener<DiscountsResponse>() {
                    @Override
                    public void onResponse(DiscountsResponse response) {
                        insertLog("S", "getDiscount thành công", "T");
                        if (response.getList() == null) {
                            insertDiscount(new ArrayList<Discounts>());
                        } else {
                            insertDiscount(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getDiscount", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Replaces the Discount table; each row keeps its class, type and server ID.
     */
    private void insertDiscount(List<Discounts> list) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("Discount", null, null);
            for (int i = 0; i < list.size(); i++) {
                Discounts item = list.get(i);
                ContentValues values = new ContentValues();
                values.put("DiscID", item.getDiscID());
                values.put("Descr", item.getDescr());
                values.put("DiscClass", item.getDiscClass());
                values.put("DiscType", item.getDiscType());
                values.put("ID", item.getID());
                database.insert("Discount", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscount", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        setProgress("getDiscount Success");
        getDiscSeq();
    }

    //Get the promotions' sequences
    private void getDiscSeq() {
        // Step 36: downloads the sequences of each promotion.
        String url = String.format(
                EndPoints.GET_TABLE_DISC_SEQ,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<DiscSeqsResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                DiscSeqsResponse.class,
                new Response.Listener<DiscSeqsResponse>() {
                    @Override
                    public void onResponse(DiscSeqsResponse response) {
                        insertLog("S", "getDiscSeq thành công", "T");
                        if (response.getList() == null) {
                            insertDiscSeq(new ArrayList<DiscSeqs>());
                        } else {
                            insertDiscSeq(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getDiscSeq", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Replaces DiscSeq, keeping dates, status and whether the promotion applies per item.
     */
    private void insertDiscSeq(List<DiscSeqs> list) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscSeq", null, null);
            for (int i = 0; i < list.size(); i++) {
                DiscSeqs item = list.get(i);
                ContentValues values = new ContentValues();
                values.put("DiscID", item.getDiscID());
                values.put("DiscSeqID", item.getDiscSeqID());
                values.put("Active", item.getActive());
                values.put("BreakBy", item.getBreakBy());
                values.put("Descr", item.getDescr());
                values.put("DiscFor", item.getDiscFor());
                values.put("StartDate", item.getStartDate());
                values.put("EndDate", item.getEndDate());
                values.put("ProAplForItem", item.getProAplForItem());
                values.put("Status", item.getStatus());
                values.put("ID", item.getID());
                database.insert("DiscSeq", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscSeq", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        setProgress("getDiscSeq Success");
        getDiscCpny();
    }

    //Get the companies of the promotions
    private void getDiscCpny() {
        // Step 37: downloads which companies each promotion sequence covers.
        String url = String.format(
                EndPoints.GET_TABLE_DISC_CPNY,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<DiscCpnyResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                DiscCpnyResponse.class,
                new Response.Listener<DiscCpnyResponse>() {
                    @Override
                    public void onResponse(DiscCpnyResponse response) {
                        insertLog("S", "getDiscCpny thành công", "T");
                        if (response.getList() == null) {
                            insertDiscCpny(new ArrayList<DiscCpny>());
                        } else {
                            insertDiscCpny(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getDiscCpny", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Replaces DiscCpny with promotion, sequence and company links.
     */
    private void insertDiscCpny(List<DiscCpny> list) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscCpny", null, null);
            for (int i = 0; i < list.size(); i++) {
                DiscCpny item = list.get(i);
                ContentValues values = new ContentValues();
                values.put("DiscID", item.getDiscID());
                values.put("DiscSeqID", item.getDiscSeqID());
                values.put("CpnyCode", item.getCpnyCode());
                values.put("ID", item.getID());
                database.insert("DiscCpny", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscCpny", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        setProgress("getDiscCpny Success");
        getDiscBreak();
    }

    //Get the promotions' breaks
    private void getDiscBreak() {
        // Step 38: downloads the amount and quantity breaks of each sequence.
        String url = String.format(
                EndPoints.GET_TABLE_DISC_BREAK,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<DiscBreaksResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                DiscBreaksResponse.class,
                new Response.Listener<DiscBreaksResponse>() {
                    @Override
                    public void onResponse(DiscBreaksResponse response) {
                        insertLog("S", "getDiscBreak thành công", "T");
                        if (response.getList() == null) {
                            insertDiscBreak(new ArrayList<DiscBreaks>());
                        } else {
                            insertDiscBreak(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getDiscBreak", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Replaces DiscBreak; LineRef identifies each break within its sequence.
     */
    private void insertDiscBreak(List<DiscBreaks> list) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscBreak", null, null);
            for (int i = 0; i < list.size(); i++) {
                DiscBreaks item = list.get(i);
                ContentValues values = new ContentValues();
                values.put("DiscID", item.getDiscID());
                values.put("DiscSeqID", item.getDiscSeqID());
                values.put("LineRef", item.getLineRef());
                values.put("Descr", item.getDescr());
                values.put("BreakAmt", item.getBreakAmt());
                values.put("BreakQty", item.getBreakQty());
                values.put("DiscAmt", item.getDiscAmt());
                values.put("ID", item.getID());
                database.insert("DiscBreak", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscBreak", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        setProgress("getDiscBreak Success");
        getDiscItem();
    }

    //Get the products of the promotions
    private void getDiscItem() {
        // Step 39: downloads the products that trigger each promotion sequence.
        String url = String.format(
                EndPoints.GET_TABLE_DISC_ITEM,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<DiscItemsResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                DiscItemsResponse.class,
                new Response.Listener<DiscItemsResponse>() {
                    @Override
                    public void onResponse(DiscItemsResponse response) {
                        insertLog("S", "getDiscItem thành công", "T");
                        if (response.getList() == null) {
                            insertDiscItem(new ArrayList<DiscItems>());
                        } else {
                            insertDiscItem(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getDiscItem", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Replaces DiscItem, keeping the bundle-or-item choice and bundle amounts and quantities.
     */
    private void insertDiscItem(List<DiscItems> list) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscItem", null, null);
            for (int i = 0; i < list.size(); i++) {
                DiscItems item = list.get(i);
                ContentValues values = new ContentValues();
                values.put("DiscID", item.getDiscID());
                values.put("DiscSeqID", item.getDiscSeqID());
                values.put("ProductCode", item.getProductCode());
                values.put("BundleOrItem", item.getBundleOrItem());
                values.put("BundleAmt", item.getBundleAmt());
                values.put("BundleQty", item.getBundleQty());
                values.put("Unit", item.getUnit());
                values.put("ID", item.getID());
                database.insert("DiscItem", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscItem", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        setProgress("getDiscItem Success");
        getDiscItemClass();
    }

    //Get the product groups of the promotions
    private void getDiscItemClass() {
        // Step 40: downloads the product groups that trigger each sequence.
        String url = String.format(
                EndPoints.GET_TABLE_DISC_ITEM_CLASS,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<DiscItemClassesResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                DiscItemClassesResponse.class,
                new Response.Listener<DiscItemClassesResponse>() {
                    @Override
                    public void onResponse(DiscItemClassesResponse response) {
                        insertLog("S", "getDiscItemClass thành công", "T");
                        if (response.getList() == null) {
                            insertDiscItemClass(new ArrayList<DiscItemClasses>());
                        } else {
                            insertDiscItemClass(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getDiscItemClass", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Replaces DiscItemClass with group and unit per sequence.
     */
    private void insertDiscItemClass(List<DiscItemClasses> list) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscItemClass", null, null);
            for (int i = 0; i < list.size(); i++) {
                DiscItemClasses item = list.get(i);
                ContentValues values = new ContentValues();
                values.put("DiscID", item.getDiscID());
                values.put("DiscSeqID", item.getDiscSeqID());
                values.put("ProductGroup", item.getProductGroup());
                values.put("Unit", item.getUnit());
                values.put("ID", item.getID());
                database.insert("DiscItemClass", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscItemClass", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        setProgress("getDiscItemClass Success");
        getDiscFreeItem();
    }

    //Get the free items of the promotions
    private void getDiscFreeItem() {
        // Step 41: downloads the free items each promotion gives.
        String url = String.format(
                EndPoints.GET_TABLE_DISC_FREE_ITEM,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<DiscFreeItemResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                DiscFreeItemResponse.class,
                new Response.Listener<DiscFreeItemResponse>() {
                    @Override
                    public void onResponse(DiscFreeItemResponse response) {
                        insertLog("S", "getDiscFreeItem thành công", "T");
                        if (response.getList() == null) {
                            insertDiscFreeItem(new ArrayList<DiscFreeItems>());
                        } else {
                            insertDiscFreeItem(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getDiscFreeItem", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Replaces DiscFreeItem, including the site and warehouse location of each free item.
     */
    private void insertDiscFreeItem(List<DiscFreeItems> list) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscFreeItem", null, null);
            for (int i = 0; i < list.size(); i++) {
                DiscFreeItems item = list.get(i);
                ContentValues values = new ContentValues();
                values.put("DiscID", item.getDiscID());
                values.put("DiscSeqID", item.getDiscSeqID());
                values.put("LineRef", item.getLineRef());
                values.put("ProductCode", item.getProductCode());
                values.put("Qty", item.getQty());
                values.put("Unit", item.getUnit());
                values.put("SiteFreeItem", item.getSiteFreeItem());
                values.put("WhseLocFreeItem", item.getWhseLocFreeItem());
                values.put("ID", item.getID());
                database.insert("DiscFreeItem", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscFreeItem", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        setProgress("getDiscFreeItem Success");
        getDiscCust();
    }

    //Get the customers of the promotions
    private void getDiscCust() {
        // Step 42: downloads the customers each promotion sequence covers.
        String url = String.format(
                EndPoints.GET_TABLE_DISC_CUST,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<DiscCustsResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                DiscCustsResponse.class,
                new Response.Listener<DiscCustsResponse>() {
                    @Override
                    public void onResponse(DiscCustsResponse response) {
                        insertLog("S", "getDiscCust thành công", "T");
                        if (response.getList() == null) {
                            insertDiscCust(new ArrayList<DiscCusts>());
                        } else {
                            insertDiscCust(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getDiscCust", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Replaces DiscCust with promotion, sequence and customer links.
     */
    private void insertDiscCust(List<DiscCusts> list) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscCust", null, null);
            for (int i = 0; i < list.size(); i++) {
                DiscCusts item = list.get(i);
                ContentValues values = new ContentValues();
                values.put("DiscID", item.getDiscID());
                values.put("DiscSeqID", item.getDiscSeqID());
                values.put("CustID", item.getCustID());
                values.put("ID", item.getID());
                database.insert("DiscCust", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscCust", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        setProgress("getDiscCust Success");
        getDiscCustClass();
    }

    //Get the customer classes of the promotions
    private void getDiscCustClass() {
        // Step 43: downloads the customer classes each promotion sequence covers.
        String url = String.format(
                EndPoints.GET_TABLE_DISC_CUST_CLASS,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<DiscCustClassesResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                DiscCustClassesResponse.class,
                new Response.Listener<DiscCustClassesResponse>() {
                    @Override
                    public void onResponse(DiscCustClassesResponse response) {
                        insertLog("S", "getDiscCustClass thành công", "T");
                        if (response.getList() == null) {
                            insertDiscCustClass(new ArrayList<DiscCustClasses>());
                        } else {
                            insertDiscCustClass(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getDiscCustClass", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Replaces DiscCustClass with promotion, sequence and class links.
     */
    private void insertDiscCustClass(List<DiscCustClasses> list) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscCustClass", null, null);
            for (int i = 0; i < list.size(); i++) {
                DiscCustClasses item = list.get(i);
                ContentValues values = new ContentValues();
                values.put("DiscID", item.getDiscID());
                values.put("DiscSeqID", item.getDiscSeqID());
                values.put("ClassID", item.getClassID());
                values.put("ID", item.getID());
                database.insert("DiscCustClass", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscCustClass", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        setProgress("getDiscCustClass Success");
        getCycle();
    }

    //Get the order cycles
    private void getCycle() {
        // Step 44: downloads the order cycles with their date ranges.
        String url = String.format(
                EndPoints.GET_TABLE_CYCLE,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<CycleResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                CycleResponse.class,
                new Response.Listener<CycleResponse>() {
                    @Override
                    public void onResponse(CycleResponse response) {
                        insertLog("S", "getCycle thành công", "T");
                        if (response.getList() == null) {
                            insertCycle(new ArrayList<Cycle>());
                        } else {
                            insertCycle(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getCycle", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Replaces SI_Cycle with the cycle and its from and to dates.
     */
    private void insertCycle(List<Cycle> list) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("SI_Cycle", null, null);
            for (int i = 0; i < list.size(); i++) {
                Cycle item = list.get(i);
                ContentValues values = new ContentValues();
                values.put("Cycle", item.getCycle());
                values.put("FromDate", item.getFromDate());
                values.put("ToDate", item.getToDate());
                database.insert("SI_Cycle", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertCycle", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        setProgress("getCycle Success");
        getWeekCycle();
    }

    //Get the week cycles
    private void getWeekCycle() {
        // Step 45: downloads week cycles; the response type is the same CycleResponse as the order
        // cycles.
        String url = String.format(
                EndPoints.GET_TABLE_WEEK_CYCLE,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<CycleResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                CycleResponse.class,
                new Response.Listener<CycleResponse>() {
                    @Override
                    public void onResponse(CycleResponse response) {
                        insertLog("S", "getWeekCycle thành công", "T");
                        if (response.getList() == null) {
                            insertWeekCycle(new ArrayList<Cycle>());
                        } else {
                            insertWeekCycle(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getWeekCycle", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Replaces SI_WeekCycle, using the same Cycle entity as the order cycles.
     */
    private void insertWeekCycle(List<Cycle> list) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("SI_WeekCycle", null, null);
            for (int i = 0; i < list.size(); i++) {
                Cycle item = list.get(i);
                ContentValues values = new ContentValues();
                values.put("Cycle", item.getCycle());
                values.put("FromDate", item.getFromDate());
                values.put("ToDate", item.getToDate());
                database.insert("SI_WeekCycle", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertWeekCycle", e.getMessage());
            return;
        } finally {
            database.endTransaction();
        }
        // Last step of the full route: totalSync reaches 45, and setProgress shows the success
        // dialog.
        setProgress("getWeekCycle Success");
    }

    /**
     * Sets IsSync on every row of the table, because SQLiteDatabase.update applies to all rows
     * when the where clause is empty. Errors only show a toast and do not fail the sync.
     */
    private void updateIsSyncTable(String tableName, String isSync) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("IsSync", isSync);
            database.update(tableName, values, "", null);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same as updateIsSyncTable for the IsSyncImage column, used only after a successful image
     * upload.
     */
    private void updateIsSyncImageTable(String tableName, String isSync) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("IsSyncImage", isSync);
            database.update(tableName, values, "", null);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Clears every row of the table in its own transaction. A failure shows a toast and does not
     * count as a sync error.
     */
    private void deleteTableWithName(String tableName) {
        try {
            database.beginTransactionNonExclusive();
            database.delete(tableName, null, null);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Shortcut with no where arguments, for a where clause that holds its values inline.
     */
    private void deleteTableWithName(String tableName, String where) {
        deleteTableWithName(tableName, where, null);
    }

    /**
     * Deletes the rows matching the where clause. Called inside an insert's transaction, Android
     * nests this transaction in the outer one, so the delete commits only when the outer one does.
     */
    private void deleteTableWithName(String tableName, String where, String[] whereArgs) {
        try {
            database.beginTransactionNonExclusive();
            database.delete(tableName, where, whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal. Example: O'Neil
     * becomes O''Neil. Null stays null, and String.format then writes it as null.
     */
    private static String escapeLiteral(Object value) {
        return value == null ? null : value.toString().replace("'", "''");
    }


    /**
     * Counts one finished step per call, redraws the bar as totalSync over the route's step count
     * times 100, and ends the sync when the count reaches totalFunc. While totalSync is -1, every
     * call shows the failure dialog and counts nothing.
     */
    private void setProgress(String message) {
        // Failure state set by setError. It is never cleared, so every later call also lands here
        // and shows another failure dialog.
        if (totalSync == -1) {
            WarnDialog.newInstance("Đồng bộ thất bại",
                    "Quá trình đồng bộ bị lỗi",
                    new PopupInterface() {
                        @Override
                        public void warnDialog() {
                            // Confirming closes this sync dialog and then reports the failure to
                            // the caller.
                            ProgressSyncDialog.this.dismiss();
                            syncInterface.onSyncFail();
                        }

                        @Override
                        public void noOption() {
                        }

                        @Override
                        public void successDialog() {
                        }

                        @Override
                        public void yesOption() {
                        }
                    })
                    .show(getFragmentManager(), WarnDialog.class.getSimpleName());
            return;
        }

        // totalSync is a float, so the divisions below give fractions rather than whole numbers.
        totalSync++;

        // Unlike SyncData, this test uses equalsIgnoreCase for "0"; the other routes still compare
        // with ==.
        if (isFirstSync.equalsIgnoreCase("0") && !isLogout) {
            // Example: after 9 of 45 steps the bar gets 20 and the label reads 20 %; after 14
            // steps the bar gets about 31.1 and the label reads 31 %.
            progressBar.setProgress((totalSync / 45) * 100);
            txtProcess.setText(Math.round((totalSync / 45) * 100) + " %");
        } else if (isFirstSync == "1" || isFirstSync == "2" || isFirstSync == "3") {
            // Example: after 12 of 13 steps the bar gets about 92.3 and the label reads 92 %.
            progressBar.setProgress((totalSync / 13) * 100);
            txtProcess.setText(Math.round((totalSync / 13) * 100) + " %");
        } else if (isFirstSync == "4") {
            progressBar.setProgress((totalSync / 13) * 100);
            txtProcess.setText(Math.round((totalSync / 13) * 100) + " %");
        } else if (isFirstSync == "5") {
            // Route 5: after 1, 2 and 3 steps the label reads 33 %, 67 % and 100 %.
            progressBar.setProgress((totalSync / 3) * 100);
            txtProcess.setText(Math.round((totalSync / 3) * 100) + " %");
        } else {
            // Example: after 4 of 11 steps the bar gets about 36.4 and the label reads 36 %.
            progressBar.setProgress((totalSync / 11) * 100);
            txtProcess.setText(Math.round((totalSync / 11) * 100) + " %");
        }

        // Logs each step with its running count under the FuncStatus tag.
        Log.i("FuncStatus", message + " " + totalSync);

        // Comparing floats for equality works here because both hold small whole numbers, which a
        // float represents exactly.
        if (totalSync == totalFunc) {
            // With logout requested, the success dialog waits until the logout request succeeds.
            if (isLogout) {
                logout();
                return;
            }
            syncSuccesssDg();
        }
    }

    /**
     * Shows the success dialog. Only its successDialog callback closes this dialog and reports
     * onSyncSuccess; the other three callbacks do nothing.
     */
    private void syncSuccesssDg() {
        SuccessDialog
                .newInstance(
                        "Đồng bộ dữ liệu thành công",
                        new PopupInterface() {

                            @Override
                            public void yesOption() {

                            }

                            @Override
                            public void noOption() {

                            }

                            @Override
                            public void successDialog() {
                                ProgressSyncDialog.this.dismiss();
                                syncInterface.onSyncSuccess();
                            }

                            @Override
                            public void warnDialog() {

                            }
                        })
                .show(getFragmentManager(),
                        SuccessDialog.class.getSimpleName());
    }

    /**
     * Sends the logout GET for the user code. Success true shows the success dialog; any other
     * value shows an error dialog whose buttons do nothing, so the sync dialog stays open. A
     * network error fails the sync through setError.
     */
    public void logout() {
        String url = String.format(EndPoints.USER_LOGOUT, user.getUserCode());
        GsonRequest<ResultResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                ResultResponse.class,
                new Response.Listener<ResultResponse>() {
                    @Override
                    public void onResponse(ResultResponse response) {
                        if (response.getSuccess().equalsIgnoreCase("true")) {
                            syncSuccesssDg();
                        } else {
                            WarnDialog
                                    .newInstance(
                                            "Lỗi",
                                            getString(R.string.Incorrect_login),
                                            new PopupInterface() {
                                                @Override
                                                public void warnDialog() {

                                                }

                                                @Override
                                                public void noOption() {

                                                }

                                                @Override
                                                public void successDialog() {

                                                }

                                                @Override
                                                public void yesOption() {

                                                }
                                            })
                                    .show(getFragmentManager(),
                                            WarnDialog.class.getSimpleName());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // totalSync already equals totalFunc here, and setError sets it to -1 so
                        // the failure dialog appears.
                        setError("logout", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Records the failure in the Log table with type F, puts totalSync into the -1 state and calls
     * setProgress, which shows the failure dialog. A null message becomes the text null in the log
     * row.
     */
    private void setError(String funcName, String message) {
        insertLog("F", funcName + " thất bại " + message, "F");
        Log.i("error", message);
        totalSync = -1;
        setProgress(funcName);
    }

    /**
     * Step 23 of the full route and step 12 of routes 1 to 4, where uploadImage calls it directly.
     */
    private void getListCustomerDisplayTracking() {
        String url = String.format(
                EndPoints.GET_LIST_CUSTOMER_DISPLAYTRACKING,
                user.getUserCode(),
                user.getCpnyCode());

        GsonRequest<CustomerDisplayTrackingResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                CustomerDisplayTrackingResponse.class,
                new Response.Listener<CustomerDisplayTrackingResponse>() {
                    @Override
                    public void onResponse(CustomerDisplayTrackingResponse response) {
                        insertLog("S", "getListCustomerDisplayTracking thành công", "T");
                        if (response.getList() == null) {
                            List<CustomerDisplayTracking> list = new ArrayList<>();
                            insertListCustomerDisplayTracking(list);
                        } else {
                            insertListCustomerDisplayTracking(response.getList());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("getListCustomerDisplayTracking", error.getMessage());
                    }
                }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertListCustomerDisplayTracking(List<CustomerDisplayTracking> list) {
        // Upserts records keyed by DisplayCode and CustCode, counts the step, then picks the next
        // download by route.
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                CustomerDisplayTracking item = list.get(i);
                String where = "DisplayCode=? AND CustCode=?";
                String[] whereArgs = {String.valueOf(item.getDisplayCode()),
                        String.valueOf(item.getCustCode())};
                if (item.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("CustomerDisplayTracking", where, whereArgs);
                } else {
                    deleteTableWithName("CustomerDisplayTracking", where, whereArgs);
                    ContentValues values = new ContentValues();
                    values.put("CustCode", item.getCustCode());
                    values.put("DisplayCode", item.getDisplayCode());
                    values.put("Status", item.getStatus());
                    values.put("FromDate", item.getFromDate());
                    values.put("ToDate", item.getToDate());
                    // The record's Unsuccess value is stored under the same column name.
                    values.put("Unsuccess", item.getUnSuccess());
                    database.insert("CustomerDisplayTracking", null, values);
                }
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            // No return here, so the finally block still counts the step and calls the next
            // download after a failure.
            setError("insertListCustomerDisplayTracking", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("getListCustomerDisplayTracking Success");
            // Route 0 goes to display items, route 4 to display customers, and routes 1 to 3 to
            // result SMS data.
            if (isFirstSync == "0") {
                getListOM_DisplayItem();
            } else if (isFirstSync == "4") {
                getListOM_DisplayCust();
            } else {
                loadResultSms();
            }
        }
    }

    /**
     * True when an active network is connected or connecting. In this class it gates only the
     * image upload.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Returns the text before the first underscore, or the whole string when there is none.
     * Example: "abc_def_1" gives "abc".
     */
    public String getFolder(String date) {
        String folder = "";
        String[] arr = date.split("_");
        folder = arr[0];
        return folder;
    }

    /**
     * Appends one row to the Log table: the user code in CustCode, the given status and text, the
     * time from Utils.getDay(), a fixed IMEINbr of "1" and the given IsSync flag. Failures only
     * show a toast.
     */
    private void insertLog(String status, String des, String issync) {
        String date = Utils.getDay();
        String userCode = user.getUserCode();
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();

            values.put("CustCode", userCode);
            values.put("LogType", status);
            values.put("Descr", des);
            values.put("LogTime", date);
            values.put("IMEINbr", "1");
            values.put("IsSync", issync);
            database.insert("Log", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Resumes the sync after the permission dialog that requestPermissionWR opened with code 122.
     * Results for other request codes are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 122) {
            // the storage permissions come first in the request; the sync reads the photos from storage
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Both storage permissions granted: starts the route chosen at creation. Location
                // and camera results are not checked.
                SyncData();
            } else {
                // Storage denied: fails the sync at once, so the failure dialog appears and
                // confirming it reports onSyncFail.
                setError("requestPermission", "Chưa cấp quyền truy cập bộ nhớ");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Cancels queued requests under both tags when the fragment stops. A cancelled Volley request
     * never calls back, so the chain halts at that step with neither progress nor failure shown.
     */
    @Override
    public void onStop() {
        MyApplication.getInstance().cancelPendingRequests("main_activity_requests");
        MyApplication.getInstance().cancelPendingRequests("product_requests");
        super.onStop();
    }
}
