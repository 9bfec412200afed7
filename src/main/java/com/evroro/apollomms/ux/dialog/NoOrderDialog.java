/*
 * Records why a customer visit ended without an order, and then records a check-out for that
 * visit. Reasons are fetched from the server into a spinner. Save writes an OMNoOrder row to the
 * local SQLite database, and only if that row was inserted does it read the location and write a
 * LocationTracking row of type "CO". Only if the check-out row was inserted does it clear the cart
 * and restore the SaveData captured in onCreate. It then switches the host MainActivity to the
 * sales screen. The company, customer and session codes are taken from static fields shared with
 * other dialogs at the moment of saving.
 */
package com.evroro.apollomms.ux.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.GlobaDataHolder;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.GoogleService;
import com.evroro.apollomms.api.GsonRequest;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.Reason;
import com.evroro.apollomms.entities.ReasonsResponse;
import com.evroro.apollomms.entities.SaveData;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.CheckQtyInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class NoOrderDialog extends DialogFragment {

    /**
     * cpnyCode, custCode and sessionNbr are read when the rows are built, so they must hold the
     * current visit's values before Save is pressed.
     */
    public static String custClassCode, cpnyCode, custCode, code, name, sessionNbr;
    private CheckQtyInterface checkQtyInterface;
    private Button btnSave, btnClose;
    private SQLiteDatabase database;
    private TextInputLayout noteInput;
    private AppCompatSpinner spinnerReason;
    private ArrayAdapter<Reason> arrayAdapter;
    /**
     * Stays "" until the spinner reports a selection. While it is empty, Save ignores taps.
     */
    private String reasonCode = "";
    private User user;
    /**
     * Stay at 0 unless a location fix was read in checkOut. A denied permission then writes these
     * zeros.
     */
    public double lat = 0, lng = 0, accuracy = 0;
    /**
     * Snapshot taken in onCreate and written back through SettingsMy only after a successful
     * check-out.
     */
    private SaveData saveData;

    public NoOrderDialog() {
    }

    public static NoOrderDialog newInstance(CheckQtyInterface checkQtyInterface) {
        Bundle args = new Bundle();
        NoOrderDialog fragment = new NoOrderDialog();
        fragment.checkQtyInterface = checkQtyInterface;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.mydialog1);
        // Both values are read before the view exists, so saveNoOrder and insertCheckOut can rely
        // on them.
        user = SettingsMy.getActiveUser(getContext());
        saveData = SettingsMy.getSaveData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
// safety check
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A custom Dialog is needed to hook the back key. Back dismisses the dialog and, if a
        // callback was given, notifies it through onBack, which the Close button does not do.
        return new Dialog(getActivity(), getTheme()){
            @Override public void onBackPressed() {
                dismiss();
                if (checkQtyInterface != null) {
                    checkQtyInterface.onBack();
                }

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_no_order, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
        getData();
        // initData must run before loadReason and the listener setup, because the response handler
        // and the listeners use the spinner and buttons it looks up.
        initData(view);
        loadReason();
        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
               dismiss();
            }
        });
        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // With no reason, nothing happens. Reason "NO00" with a blank note shows the
                // required-field error and does not save. Any other reason saves with whatever
                // note was typed, trimmed.
                if (!reasonCode.equalsIgnoreCase("")) {
                    if (reasonCode.equalsIgnoreCase("NO00")) {
                        if (noteInput.getEditText().getText().toString().equalsIgnoreCase("")) {
                            noteInput.setErrorEnabled(true);
                            noteInput.setError(getString(R.string.Required_field));
                        } else {
                            noteInput.setErrorEnabled(false);
                            saveNoOrder(reasonCode, noteInput.getEditText().getText().toString().trim());
                        }
                    } else {
                        noteInput.setErrorEnabled(false);
                        saveNoOrder(reasonCode, noteInput.getEditText().getText().toString().trim());
                    }
                }
            }
        });
        return view;
    }

    /**
     * The insert runs inside a transaction. Any exception is shown as a toast, and ok then stays
     * false, so no check-out follows.
     */
    private void saveNoOrder(String reasonCode, String note) {
        Boolean ok = false;
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("CpnyCode", cpnyCode);
            values.put("SalesmanCode", user.getUserCode());
            values.put("CustomerCode", custCode);
            values.put("VisitDate", Utils.getDay());
            values.put("ReasonCode", reasonCode);
            values.put("Note", note);
            values.put("Status", "N");
            values.put("IsSync", "false");
            // Insert the row into your table
            long id = database.insert("OMNoOrder", null, values);
            // SQLiteDatabase.insert returns -1 on failure, so ok is true only when a row was
            // really written.
            if (id != -1) {
                ok = true;
                Log.i("kqua", "Newly inserted OMNoOrder row id: " + id);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(),e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. Otherwise the
            // insert is rolled back.
            database.endTransaction();
        }

        if(ok){
            checkOut();
        }
    }

    private void checkOut() {
        // The check-out goes ahead if either fine or coarse location is granted. Only when both
        // are missing does it ask for permission.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            /*Good Practice :- get location permission on fragment*/
            {
                // Below Android M there is no runtime request, so with both permissions missing
                // nothing is inserted and the dialog stays open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Request code 10 is the value onRequestPermissionsResult checks before it
                    // resumes the check-out.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 10);
                }
            }
        } else {
            GoogleService mGService;
            mGService = new GoogleService(getActivity());
            mGService.getLocation();
            // Only an available fix is copied into the fields. Otherwise whatever GoogleService
            // reports is passed straight through, and the fields are left unchanged.
            if (mGService.isLocationAvailable) {
                // Getting Current Latitude
                lat = mGService.getLatitude();
                // getting Current Longitude
                lng = mGService.getLongitude();
                // Get The Current Accuracy
                accuracy = mGService.getAccuracy();

                insertCheckOut(lat, lng, accuracy);
            } else
                insertCheckOut(mGService.getLatitude(), mGService.getLongitude(), mGService.getAccuracy());
        }
    }

    /**
     * Writes the check-out row in its own transaction, using the same commit and rollback pattern
     * as saveNoOrder. Only a successful insert leads on to the navigation.
     */
    private void insertCheckOut(double latitude, double longitude, double accuracy) {
        Boolean ok = false;
        try {
            ContentValues values = new ContentValues();
            database.beginTransactionNonExclusive();
            values.put("CpnyCode", this.cpnyCode);
            values.put("UserCode", user.getUserCode());
            values.put("CustCode", this.custCode);
            values.put("Type", "CO");
            values.put("SessionNbr", this.sessionNbr);
            values.put("SessionTime", Utils.getDay());
            // The battery level is stored as its string form, and the note is always empty for a
            // check-out.
            values.put("BatteryPercent", String.valueOf(Utils.getBatteryPercentage(getActivity())));
            values.put("NetworkStatus", Utils.checkNetworkStatus(getActivity()));
            values.put("Lat", latitude);
            values.put("Lng", longitude);
            values.put("Accuracy", accuracy);
            values.put("Note", "");
            values.put("IsSync", "false");
            // Insert the row into your table
            long id = database.insert("LocationTracking", null, values);
            if (id != -1) {
                ok = true;
                Log.i("kqua", "Newly inserted LocationTracking row id: " + id);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        if(ok) {
            // The list is cleared only when its first entry holds items. For example, a single
            // entry with an empty inner list is left in place.
            if(GlobaDataHolder.getGlobaDataHolder().getShoppingList().size() > 0) {
                if(GlobaDataHolder.getGlobaDataHolder().getShoppingList().get(0).getList().size() > 0) {
                    GlobaDataHolder.getGlobaDataHolder().getShoppingList().clear();
                }
            }
            dismiss();
            // The saved data is restored after dismiss, and then the host, which must be a
            // MainActivity, switches to the sales screen.
            SettingsMy.setSaveData(saveData);
            ((MainActivity)getActivity()).onSaleSelected();
        }

    }

    private void loadReason() {
        // The format argument is an empty string, and the GET carries no parameters.
        String url = String.format(EndPoints.GET_TABLE_REASON, "");
        GsonRequest<ReasonsResponse> gsObjRequest = new GsonRequest<ReasonsResponse>(
                Request.Method.GET,
                url,
                null, //here you pass params
                ReasonsResponse.class,
                new Response.Listener<ReasonsResponse>() {
                    @Override
                    public void onResponse(ReasonsResponse s) {
                        // An empty or missing list leaves the spinner without items, so reasonCode
                        // stays "" and Save does nothing.
                        if (s.getList() == null || s.getList().size() <= 0) {


                        } else {
                            setReasons(s.getList());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {
                MsgUtils.logAndShowErrorMessage(getActivity(), response);
            }
        }, getFragmentManager(), null);

        // Access the RequestQueue through your singleton class.
        gsObjRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off, so each opening fetches the list again. The request is queued under the
        // "main_activity_requests" tag.
        gsObjRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsObjRequest, "main_activity_requests");
    }

    private void setReasons(List<Reason> list) {
        // ArrayAdapter shows each Reason through its toString.
        arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, list);
        spinnerReason.setAdapter(arrayAdapter);
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the selected Reason's code is kept, and it is replaced on every new
                // selection.
                reasonCode = ((Reason) adapterView.getItemAtPosition(i)).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initData(View view) {
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        noteInput = (TextInputLayout) view.findViewById(R.id.note_input);
        spinnerReason = view.findViewById(R.id.spinner_reason);
        btnSave = (Button) view.findViewById(R.id.btn_save);
        btnClose = (Button) view.findViewById(R.id.btn_close);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If either permission is now granted, checkOut runs again and reads a fresh fix. If both
        // are denied, the check-out is still inserted with the stored fields, which are 0, 0 and 0
        // when no earlier fix was read.
        if (requestCode == 10) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                checkOut();
            } else {
                insertCheckOut(lat, lng, accuracy);
            }
        }
    }

    public void onPause() {
        super.onPause();
    }

    private void getData() {
    }
}
