/*
 * Captures check-out photos for one customer, grouped by the "CO" shoot types read from the local
 * SQLite database, and records the check-out when Save is pressed. onCreateView binds the views,
 * fills the shoot-type spinner, wires the Save and camera clicks, and makes sure a SaveValue
 * session row exists. Each camera result is stamped with the day, saved under ApolloMMS/Images and
 * added to list; the spinner then moves to the next type and the camera is launched again. Save
 * requires GPS, at least one photo per type and a non-zero location fix. It then runs a fixed
 * chain: LocationTracking insert, OutletPicsTracking inserts, CustomerDisplayTracking update,
 * optional sync, SaveValue delete, and a return home.
 */
package com.evroro.apollomms.ux.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.GoogleService;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.entities.Image;
import com.evroro.apollomms.entities.SaveData;
import com.evroro.apollomms.entities.TypeOfShoots;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.ImageInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.interfaces.SyncInterface;
import com.evroro.apollomms.utils.Camera;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ImageRecycleviewAdapter;
import com.evroro.apollomms.ux.dialog.FullImageDialog;
import com.evroro.apollomms.ux.dialog.ProgressSyncDialog;
import com.evroro.apollomms.ux.dialog.WarnDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The photo lists, the selected shoot type and the session row live in fields, so they survive
 * between the click handlers, the spinner listener and camera results. They are set in onCreate,
 * initView and createSessionNbr before any handler reads them.
 */
public class CheckoutFragment extends Fragment {
    private Button btnSave;
    private EditText edtNote;
    private RecyclerView recyclerViewImage;
    private TextView txtWarn;
    private ImageRecycleviewAdapter adapter;
    private ImageView imgChooseImage;
    /**
     * Every photo taken on this screen, across all shoot types; each Image carries its type id.
     * Save checks coverage against it, and one OutletPicsTracking row is written from each entry.
     */
    private List<Image> list;
    /**
     * The subset of list whose id matches the selected spinner type. getImageTypeofShoots rebuilds
     * it and hands it to the adapter, so each delete removes the photo from both lists.
     */
    private List<Image> listImageDisplay;
    public AppCompatSpinner spinnerImage;
    /**
     * The CO shoot types loaded from the database; handleCheck needs as many distinct photo type
     * ids as this list has entries.
     */
    private List<TypeOfShoots> listTypeOfShoots;
    private CustomerDisplay customer;
    private User user;
    private SQLiteDatabase database;
    /**
     * The session read from or written to SaveValue; its SessionNbr and SessionTime are copied
     * into the tracking rows, so it must be set before Save runs.
     */
    private SaveData saveData;
    /**
     * Id of the spinner's selected type; each new Image and each new file name takes this value.
     */
    private String typeOfShootId;
    private String typeOfShootType;
    /**
     * Index of the selected spinner item; onActivityResult increments it to move to the next type
     * after each photo.
     */
    public int position;
    private Camera camera;
    /**
     * Request code handed to the camera builder and matched in onActivityResult to recognise a
     * photo result.
     */
    private final int REQUEST_CAMERA = 123;
    /**
     * Used by moveToSetting, which starts the settings screen from the activity, so the result
     * goes to the activity's onActivityResult.
     */
    public static final int REQUEST_SETTING = 124;
    private ProgressDialog progressDialog;
    /**
     * A value of 0.0 means no fix; checkLocation rejects a fix when either coordinate is exactly
     * 0.0. These fields are overwritten only when a location is available, so a fix from an
     * earlier Save attempt on this instance is kept.
     */
    private double lat = 0.0;
    private double lng = 0.0;
    private double accuracy = 0.0;
    /**
     * Stores the customer as JSON in the arguments so onCreate can rebuild it if the system
     * recreates the fragment. It also sets the field directly, so a fresh instance skips the
     * parse.
     */
    public static CheckoutFragment newInstance(CustomerDisplay customer) {
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        CheckoutFragment fragment = new CheckoutFragment();
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null only on an instance built without newInstance's direct assignment,
        // such as one the system recreated; the JSON argument then supplies the customer.
        if (customer == null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), CustomerDisplay.class);
        }
        setHasOptionsMenu(true);
        // The active user supplies the user code for the session number and for every tracking row
        // written later.
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The following lines cast the host to MainActivity and reconfigure its shared chrome.
        // They show the title and toolbar and hide the home icon, bottom bar, info view and back
        // navigation.
        View view = inflater.inflate(R.layout.fragment_checkout, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chụp hình check out");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.GONE);
        // Order matters here. initView opens the database and creates the lists that
        // getTypeOfShoot and createSessionNbr use. The two event methods need btnSave and
        // imgChooseImage, which initView binds.
        initView(view);
        getTypeOfShoot();
        eventSave();
        eventTakePicture();
        createSessionNbr();
        return view;
    }

    /**
     * Reuses the SaveValue session if one exists, otherwise creates one from the user and customer
     * and stores it. The read and the insert share one transaction; on an exception a toast is
     * shown and endTransaction rolls back because success was never marked.
     */
    private void createSessionNbr() {
        try
        {
            database.beginTransaction();
            Cursor cursor = database.rawQuery("SELECT * FROM SaveValue", null);
            // Each row overwrites saveData, so with several rows the last one wins. With zero rows
            // saveData keeps its previous value, which is null on a fresh instance.
            for (int i = 0; i<cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                    saveData = new SaveData(
                            cursor.getString(cursor.getColumnIndex("SessionNbr")),
                            cursor.getString(cursor.getColumnIndex("CustCode")),
                            cursor.getString(cursor.getColumnIndex("CpnyCode")),
                            cursor.getString(cursor.getColumnIndex("UserCode")),
                            cursor.getString(cursor.getColumnIndex("SessionTime")),
                            cursor.getString(cursor.getColumnIndex("DisplayCode")),
                            cursor.getString(cursor.getColumnIndex("DisplayBreakCode")));
            }
            cursor.close();
            // The new SessionNbr is the user code, "_" and Utils.getDayNBR(). It is persisted so
            // later visits reuse the same session until deleteSaveData clears the table.
            if (saveData == null){
                saveData = new SaveData(user.getUserCode() + "_" + Utils.getDayNBR(),
                        customer.getCode(),
                        customer.getCpnyCode(),
                        user.getUserCode(),
                        Utils.getDay(),
                        customer.getDisplayCode(),
                        customer.getDisplayBreakCode());
                ContentValues contentValues = new ContentValues();
                contentValues.put("SessionNbr", saveData.getSessionNbr());
                contentValues.put("CustCode", saveData.getCustCode());
                contentValues.put("CpnyCode", saveData.getCpnyCode());
                contentValues.put("UserCode", saveData.getUserCode());
                contentValues.put("SessionTime", saveData.getSessionTime());
                contentValues.put("DisplayCode", saveData.getDisplayCode());
                contentValues.put("DisplayBreakCode", saveData.getDisplayBreakCode());
                database.insert("SaveValue", null, contentValues);
            }
            // Marks the transaction successful so the finally block commits the insert; an
            // exception skips this line.
            database.setTransactionSuccessful();
        }catch (Exception e){
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        }finally {
            database.endTransaction();
        }
    }

    private void eventSave() {
        // Save only starts handleCheck; all validation and the write chain happen there.
        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                handleCheck();
            }
        });
    }

    /**
     * Validates before saving. GPS must be switched on (Utils.onOffGps), and every loaded shoot
     * type needs at least one photo. For example, with types A, B and C and photos of A, A and C,
     * listImageId ends as [A, C]; its size 2 differs from 3, so the warning is shown and nothing
     * is written. Only when the counts match does checkLocation run.
     */
    private void handleCheck() {
        if (Utils.onOffGps(getActivity())) {
            List<String> listImageId = new ArrayList<>();
            // Only photos whose id matches a loaded type are counted. The inner scan keeps each id
            // once, compared case-insensitively, so several photos of one type count as one.
            for (TypeOfShoots id : listTypeOfShoots) {
                for (Image image : list) {
                    if (image.getId().equalsIgnoreCase(id.getId())) {
                        boolean isInList = false;
                        for (String idImg : listImageId) {
                            if (idImg.equalsIgnoreCase(image.getId())) {
                                isInList = true;
                                break;
                            } else {
                                isInList = false;
                            }
                        }
                        if (!isInList) {
                            listImageId.add(image.getId());
                        }
                    }
                }
            }
            String error = "";
            // With distinct type ids, equal sizes mean each type has a photo. With zero loaded
            // types both sizes are 0, and the check passes with no photos.
            if (listImageId.size() != listTypeOfShoots.size()) {
                error = "Vui lòng chụp hình mỗi loại tối thiểu 1 hình trước khi thao tác";
            }
            if (error != "") {
                // All four dialog callbacks are empty, so the dialog only informs; the user must
                // fix the photos and press Save again.
                WarnDialog.newInstance("Thông báo", error, new PopupInterface() {
                    @Override
                    public void successDialog() {
                    }

                    @Override
                    public void warnDialog() {
                    }

                    @Override
                    public void yesOption() {
                    }

                    @Override
                    public void noOption() {
                    }
                }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
            } else {
                checkLocation();
            }
        }else {
            // With GPS off, the dialog shows the Enable_gps text and nothing else runs.
            WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {
                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }
    }

    /**
     * Hides the camera button when the shown list holds exactly five photos and shows it
     * otherwise. Together with the size check in eventTakePicture, this caps each type at five
     * photos.
     */
    private void checkEmpty(List<Image> list) {
        if(list.size() == 5)
        {
            imgChooseImage.setVisibility(View.GONE);
        }else {
            imgChooseImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears and refills the field list rather than replacing it, so handleCheck and
     * onActivityResult see the same list object. Each spinner selection stores its index, id and
     * type, then redraws the thumbnails for that type.
     */
    private void setTypeOfShoot(final List<TypeOfShoots> listTypeOfShoot) {
        listTypeOfShoots.clear();
        listTypeOfShoots.addAll(listTypeOfShoot);
        ArrayAdapter<TypeOfShoots> arrayAdapter = new ArrayAdapter<TypeOfShoots>(getActivity(),
                android.R.layout.simple_dropdown_item_1line,
                listTypeOfShoot);
        spinnerImage
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int selectedPosition, long id) {
                        position = selectedPosition;
                        // parent.getItemAtPosition returns the TypeOfShoots the adapter was built
                        // from, so the cast holds.
                        typeOfShootId = ((TypeOfShoots) parent.getItemAtPosition(position)).getId();
                        typeOfShootType = ((TypeOfShoots) parent.getItemAtPosition(position)).getType();
                        getImageTypeofShoots();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        spinnerImage.setAdapter(arrayAdapter);
    }

    private void getTypeOfShoot() {
        List<TypeOfShoots> typeOfShootsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            String query = getString(R.string.GetTypeOfShoot);
            query = query.replace("@Type", "CO");
            cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                typeOfShootsList.add(new TypeOfShoots(
                        cursor.getString(cursor.getColumnIndex("Descr")),
                        cursor.getString(cursor.getColumnIndex("Type")),
                        cursor.getString(cursor.getColumnIndex("ID"))));
            }
            // Success is marked before closing the cursor; an exception while reading skips it,
            // and the read transaction is rolled back.
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            if (typeOfShootsList.size() > 0) {
                setTypeOfShoot(typeOfShootsList);
            }
        }
    }

    /**
     * Rebuilds listImageDisplay from list by a case-insensitive match on typeOfShootId and creates
     * a new adapter over it. When nothing matches, the strip is detached. Every path ends in
     * checkEmpty, so the camera button always reflects the shown count.
     */
    private void getImageTypeofShoots() {
        listImageDisplay.clear();
        if (list.size() > 0) {
            for (Image item : list) {
                if (item.getId().equalsIgnoreCase(typeOfShootId)) {
                    listImageDisplay.add(item);
                }
            }
            if (listImageDisplay.size() > 0) {
                // Tapping a thumbnail opens FullImageDialog, while the strip's own delete callback
                // removes the photo at once. Every removal path refuses photos whose IsSync is
                // "true" and shows a toast instead.
                adapter = new ImageRecycleviewAdapter(getActivity(), listImageDisplay, new ImageInterface() {
                    @Override
                    public void onImageSelected(Image selectedItem) {
                        FullImageDialog.newInstance(selectedItem, new ImageInterface() {
                            @Override
                            public void onImageSelected(Image model) {
                                // In the full-image dialog, selecting a photo deletes it like the
                                // delete button does. It then calls requestPermission, which goes
                                // on to take a replacement photo once permissions are granted.
                                if (model.getIsSync().equalsIgnoreCase("true")) {
                                    MsgUtils.showToast(getActivity(), 1, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                                } else {
                                    // The file is located by image name under ApolloMMS/Images and
                                    // deleted first. The photo is then removed from both lists,
                                    // the camera icon is reset, the adapter is refreshed, and
                                    // checkEmpty shows the camera button again once fewer than
                                    // five remain.
                                    File file = new File(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + model.getImageName());
                                    file.delete();
                                    list.remove(model);
                                    listImageDisplay.remove(model);
                                    imgChooseImage.setImageResource(R.drawable.take_picture);
                                    adapter.notifyDataSetChanged();
                                    requestPermission();
                                    checkEmpty(listImageDisplay);
                                }
                            }

                            @Override
                            public void onImageDelete(Image image) {
                                if (image.getIsSync().equalsIgnoreCase("true")) {
                                    MsgUtils.showToast(getActivity(), 1, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                                } else {
                                    File file = new File(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + image.getImageName());
                                    file.delete();
                                    list.remove(image);
                                    listImageDisplay.remove(image);
                                    imgChooseImage.setImageResource(R.drawable.take_picture);
                                    adapter.notifyDataSetChanged();
                                    checkEmpty(listImageDisplay);
                                }
                            }
                        }).show(getFragmentManager(), FullImageDialog.class.getSimpleName());
                    }

                    @Override
                    public void onImageDelete(Image selectedItem) {
                        // Applies the same sync rule and removal steps when the delete button on
                        // the thumbnail strip is used directly.
                        if (selectedItem.getIsSync().equalsIgnoreCase("true")) {
                            MsgUtils.showToast(getActivity(), 1, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                        } else {
                            File file = new File(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + selectedItem.getImageName());
                            file.delete();
                            list.remove(selectedItem);
                            listImageDisplay.remove(selectedItem);
                            imgChooseImage.setImageResource(R.drawable.take_picture);
                            adapter.notifyDataSetChanged();
                            checkEmpty(listImageDisplay);
                        }
                    }
                });
                recyclerViewImage.setAdapter(adapter);
                checkEmpty(listImageDisplay);
            }
        }
        // Covers both an empty list and a type with no photos: detaching the adapter clears
        // thumbnails left over from the previously selected type.
        if (listImageDisplay.isEmpty()) {
            recyclerViewImage.setAdapter(null);
            checkEmpty(listImageDisplay);
        }
    }

    private void eventTakePicture() {
        // A photo needs GPS switched on. A size above 4 means five photos already exist for this
        // type, so a sixth is refused; otherwise the permission check runs and may start the
        // camera.
        imgChooseImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.onOffGps(getActivity())){
                    if (listImageDisplay.size() > 4) {
                        MsgUtils.showToast(getActivity(), 1, "Tối đa chụp 5 tấm", MsgUtils.ToastLength.SHORT);
                    } else {
                        requestPermission();
                    }
                } else {
                    WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void warnDialog() {
                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }
                    }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                }
            }
        });
    }

    /**
     * Requires storage read and write, camera, and both location permissions. If any is missing,
     * all five are requested with code 122 on API 23 and above; below that this branch does
     * nothing. With everything granted, the camera starts at once.
     */
    private void requestPermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // some of the permissions not granted yet, request them
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 122);
            }
        } else {
            takepicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 122 matches requestPermission. An empty result array counts as refused, and any
        // single denial blocks the photo. Code 10 from checkLocation is not handled here, so after
        // granting location the user must press Save again.
        if (requestCode == 122) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                takepicture();
            }
        }
    }

    /**
     * Configures the camera helper with REQUEST_CAMERA, the "pics" directory, a height of 400, jpg
     * format and a name built from the current date. This fragment, whose onActivityResult checks
     * REQUEST_CAMERA, is passed to build. The helper is registered on MainActivity even when build
     * throws, in which case camera keeps its previous value.
     */
    private void takepicture() {
        try {
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)
                    .setTakePhotoRequestCode(REQUEST_CAMERA)
                    .setDirectory("pics")
                    .setImageHeight(400)
                    .setName("_" + Utils.convertDateString(new Date()))
                    .setImageFormat("jpg")
                    .build(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MainActivity) getActivity()).setCamera(camera);
    }


    /**
     * Opens the system app-details screen for this package; the result is delivered to the
     * activity with REQUEST_SETTING.
     */
    public static void moveToSetting(Activity activity) {
        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        myAppSettings.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(myAppSettings, REQUEST_SETTING, null);
    }

    /**
     * If neither fine nor coarse location is granted, it requests both plus INTERNET with code 10
     * on API 23 and above. It also shows a dialog whose warnDialog callback opens app settings,
     * and Save stops there. Otherwise it takes one reading from the location service and stores it
     * only when a location is available.
     */
    private void checkLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.INTERNET}, 10);
            }
            WarnDialog.newInstance("Thông báo", "Bạn chưa cấp quyền sử dụng GPS. Vui lòng kiểm tra lại!", new PopupInterface() {
                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {
                    moveToSetting(getActivity());
                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        } else {
            final GoogleService googleService = new GoogleService(getActivity());
            googleService.getLocation();
            if (googleService.isLocationAvailable) {
                lat = googleService.getLatitude();
                lng = googleService.getLongitude();
                accuracy = googleService.getAccuracy();
            }
            // Both coordinates must be non-zero. For example, lat 12.5 with lng 0.0 is rejected
            // and only the retry dialog is shown.
            if(lat != 0.0 && lng != 0.0)
            {
                insertLocationTracking(lat, lng,accuracy);
            }else {
                WarnDialog.newInstance("Thông báo", "Không lấy được ví trị hiện tại. Vui lòng thử lại", new PopupInterface() {
                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void warnDialog() {
                    }

                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }
                }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
            }
        }
    }

    /**
     * First step of the save chain, and it needs saveData from createSessionNbr. It writes one
     * LocationTracking row of type CO, with IsSync "F", Status "I", zeroed counters, the note,
     * battery level and network state. The finally block always calls insertOutletPicsTracking, so
     * the chain continues even if this insert failed and only a toast was shown.
     */
    public void insertLocationTracking(double lat, double lng, double accuracy) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues contentValues = new ContentValues();
            contentValues.put("CpnyCode", customer.getCpnyCode());
            contentValues.put("UserCode", user.getUserCode());
            contentValues.put("CustCode", customer.getCode());
            contentValues.put("Type", "CO");
            contentValues.put("SessionNbr", saveData.getSessionNbr());
            contentValues.put("SessionTime", saveData.getSessionTime());
            contentValues.put("BatteryPercent", Utils.getBatteryPercentage(getContext()));
            contentValues.put("NetworkStatus", Utils.checkNetworkStatus(getContext()));
            contentValues.put("Lat", lat);
            contentValues.put("Lng", lng);
            contentValues.put("Accuracy", accuracy);
            contentValues.put("Note", edtNote.getText().toString());
            contentValues.put("ID", "");
            contentValues.put("IsSync", "F");
            contentValues.put("Status", "I");
            contentValues.put("ProExperienceActual", "0");
            contentValues.put("ProExperienceTarget", "0");
            contentValues.put("BuyerActual", "0");
            contentValues.put("BuyerTarget", "0");
            contentValues.put("DisplayCode", customer.getDisplayCode());
            contentValues.put("DisplayBreakCode", customer.getDisplayBreakCode());
            database.insert("LocationTracking", null, contentValues);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            insertOutletPicsTracking();
        }
    }

    /**
     * Writes one OutletPicsTracking row for every photo in list, across all types, not only the
     * shown ones. All rows share one transaction, so an exception on any row rolls back every row.
     * Each row takes the photo's type id, file name and its own session time, plus the shared note
     * and session number. The finally block moves on to updateCustomerDisplayTracking.
     */
    private void insertOutletPicsTracking() {
        try {
            database.beginTransactionNonExclusive();
            Image image;
            for (int i = 0; i < list.size(); i++) {
                image = list.get(i);
                ContentValues contentValues1 = new ContentValues();
                contentValues1.put("CpnyCode", customer.getCpnyCode());
                contentValues1.put("UserCode", user.getUserCode());
                contentValues1.put("CustCode", customer.getCode());
                contentValues1.put("ProjectCode", "");
                contentValues1.put("ProjectType", "");
                contentValues1.put("TypeOfShootID", image.getId());
                contentValues1.put("ImageName", image.getImageName());
                contentValues1.put("SessionTime", image.getSessionTime());
                contentValues1.put("Note", edtNote.getText().toString());
                contentValues1.put("ID", "");
                contentValues1.put("IsClose", "False");
                contentValues1.put("ReasonCode", "");
                contentValues1.put("DisplayCode", customer.getDisplayCode());
                contentValues1.put("DisplayBreakCode", customer.getDisplayBreakCode());
                contentValues1.put("SessionNbr", saveData.getSessionNbr());
                database.insert("OutletPicsTracking", null, contentValues1);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            updateCustomerDisplayTracking();
        }
    }

    /**
     * Sets Status to "True" on the CustomerDisplayTracking rows that match this customer's code
     * and display code. Matching zero rows is not an error. The finally block continues to
     * createSyncData either way.
     */
    private void updateCustomerDisplayTracking() {
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("Status", "True");
            database.update("CustomerDisplayTracking", values,
                    "CustCode = ? AND DisplayCode = ?",
                    new String[]{String.valueOf(customer.getCode()), String.valueOf(customer.getDisplayCode())});
            database.setTransactionSuccessful();
        }catch (Exception e)
        {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            createSyncData();
        }
    }

    /**
     * With a network, a ProgressSyncDialog is shown, and both its success and its failure
     * callbacks lead to deleteSaveData. Without a network it goes there at once. The session is
     * therefore ended whether or not the upload succeeds, while the rows written above stay in the
     * database.
     */
    private void createSyncData() {
        if (Utils.checkNetwork(getActivity())) {
            ProgressSyncDialog.newInstance(false, "1", new SyncInterface() {
                @Override
                public void onSyncSuccess() {
                    deleteSaveData();
                }

                @Override
                public void onSyncFail() {
                    deleteSaveData();
                }
            }).show(getFragmentManager(), ProgressSyncDialog.class.getSimpleName());
        } else {
            deleteSaveData();
        }
    }

    /**
     * Deleting every SaveValue row ends the session, so the next check-out screen creates a new
     * one in createSessionNbr. The finally block returns to the home screen through MainActivity
     * whatever the outcome.
     */
    private void deleteSaveData() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("SaveValue", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            ((MainActivity) getActivity()).onHomeSelected();
        }
    }

    private void initView(View v) {
        // Opens dmsapollo.db through Database.initDatabase. The lists are created here, so each
        // onCreateView of this instance starts with no photos.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        txtWarn = (TextView) v.findViewById(R.id.txt_warn);
        txtWarn.setVisibility(View.GONE);
        edtNote = (EditText) v.findViewById(R.id.edt_note);
        spinnerImage = (AppCompatSpinner) v.findViewById(R.id.spinner_image);
        list = new ArrayList<>();
        listImageDisplay = new ArrayList<>();
        listTypeOfShoots = new ArrayList<>();
        btnSave = (Button) v.findViewById(R.id.btn_save);
        imgChooseImage = (ImageView) v.findViewById(R.id.img_view);
        recyclerViewImage = (RecyclerView) v.findViewById(R.id.recycleview_image);
        recyclerViewImage.setHasFixedSize(false);
        // A horizontal layout so the photos of one type appear as a single scrollable strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewImage.setLayoutManager(layoutManager);
        recyclerViewImage.setItemAnimator(new DefaultItemAnimator());
        recyclerViewImage.setHasFixedSize(true);
    }

    /**
     * Hides six toolbar items from the shared menu, none of which this screen uses.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem itemSearch = menu.findItem(R.id.action_add_customer);
        itemSearch.setVisible(false);
        MenuItem itemRefresh = menu.findItem(R.id.action_refresh);
        itemRefresh.setVisible(false);
        MenuItem itemSetting = menu.findItem(R.id.action_setting);
        itemSetting.setVisible(false);
        MenuItem itemEdit = menu.findItem(R.id.action_edit);
        itemEdit.setVisible(false);
        MenuItem itemDelete = menu.findItem(R.id.action_delete);
        itemDelete.setVisible(false);
        MenuItem itemSynced = menu.findItem(R.id.action_synced);
        itemSynced.setVisible(false);
    }

    /**
     * Acts only on a successful REQUEST_CAMERA result with a non-empty path. If storage is full, a
     * warning is shown and no photo is kept. Otherwise the photo is stamped, saved under a new
     * name and recorded, and the camera's original file is deleted. Any exception in these steps
     * shows a dialog about insufficient memory that includes the exception message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
                String path = camera.getCameraBitmapPath();
                if (path != null && !path.isEmpty()) {
                    if (!Utils.IsThereStorageSpace()) {
                        WarnDialog.newInstance("Thất bại", "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface() {
                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void warnDialog() {
                            }

                            @Override
                            public void yesOption() {

                            }

                            @Override
                            public void noOption() {

                            }
                        }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                    } else {
                        // The new file name is built before decoding, because it is both the saved
                        // file's name and the imageName that the delete handlers look up.
                        String editedImage = getImage(path);
                        Bitmap bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
                        String checkCreateDictionary =
                                Environment.getExternalStorageDirectory() + "/ApolloMMS/Images";
                        createDirectoryAndSaveFile(bitmap, editedImage, checkCreateDictionary);
                        // Recycles the decoded bitmap once the stamped copy is written;
                        // createDirectoryAndSaveFile works on its own copy.
                        bitmap.recycle();
                        File originalFile = new File(path);
                        if (originalFile.exists()) {
                            originalFile.delete();
                        }
                        // The Image stores the current type id and type, the new file name, the
                        // camera path, the day, and "false" as its sync flag, which the delete
                        // handlers compare against "true".
                        list.add(new Image(typeOfShootId, typeOfShootType, editedImage, path, Utils.getDay(), "false"));
                    }
                    // move on to the next shoot type and take its picture
                    position++;
                    // Moves on even when storage was full. For example, with three types, position
                    // 0 becomes 1, which is at most 2, so type 1 is selected and the camera
                    // relaunches. From position 2 the value becomes 3 and the sequence stops.
                    if (position <= listTypeOfShoots.size() - 1) {
                        spinnerImage.setSelection(position);
                        takepicture();
                    }
                    // Redraws the thumbnail strip so the photo just added shows and the camera
                    // button's visibility is updated.
                    getImageTypeofShoots();
                }
            }
        }
        catch (Exception e)
        {
            WarnDialog.newInstance("Thất bại", "Bộ nhớ ram không đủ, vui lòng giải phóng bộ nhớ hoặc khởi động lại điện thoại để tiếp tục chụp hình " + e.getMessage(), new PopupInterface() {
                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {
                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }
    }

    /**
     * Builds the saved file name from the customer code, "_", the type id, "_", a yyyyMMddHHmmss
     * timestamp and the extension of the camera path. For example, code C1, type T2 and a path
     * ending ".jpg" give "C1_T2_" plus 14 digits plus ".jpg". A path without a dot makes substring
     * throw, and onActivityResult's catch turns that into its dialog.
     */
    private String getImage(String path) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String datetime = sdf.format(cal.getTime());

        String ext = path.substring(path.lastIndexOf("."));
        String timeStamp = datetime.concat(ext);
        return customer.getCode() + "_" + typeOfShootId + "_" + timeStamp;
    }

    /**
     * Draws Utils.getDay() in white 30-pixel text at (10, 100), makes the target directory if
     * needed and replaces any file with the same name. Write failures are only printed, so the
     * caller still adds the Image.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName, String targetPath) {
        // Canvas can draw only on a mutable bitmap; copying with the mutable flag set guarantees
        // one whatever the decoder returned.
        Bitmap bmp = imageToSave.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp);
        String time = Utils.getDay();
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(30);
        canvas.drawText(time, 10f, 100f, paint);
        File dir = new File(targetPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 40 on the 0 to 100 scale keeps the stored files small.
            bmp.compress(Bitmap.CompressFormat.JPEG, 40, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
