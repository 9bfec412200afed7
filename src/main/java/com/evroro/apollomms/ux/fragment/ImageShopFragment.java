/*
 * Runs a photo-capture screen for one customer display. The user picks a photo type from a
 * spinner, takes up to five pictures per type, and presses Save to record them in the local SQLite
 * database. Captured files are stamped with Utils.getDay() and stored under ApolloMMS/Images on
 * external storage. lstImageInfo holds every image of the current month, and lstImageDisplay holds
 * only those of the selected type. Save runs a chain of steps, each called from the previous
 * step's finally block: handleCheck, checkLocation, insertLocationTracking, insertOutletUnsuccess
 * (only when the close box is checked), then insertOutletPicsTracking. A SaveValue session row is
 * created on entry and cleared on leaving, and it supplies the SessionNbr and SessionTime shared
 * by every insert.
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
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.evroro.apollomms.entities.Reason;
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

//FRAGMENT CHỤP HÌNH CHECK IN, CHECK OUT
public class ImageShopFragment extends Fragment {
    /**
     * Every type loaded for this screen; Save requires at least one image for each entry in this
     * list.
     */
    private List<TypeOfShoots> lstTypeOfShoots;
    /**
     * Id of the spinner's current selection; new images are tagged with it, and it becomes part of
     * their file names.
     */
    private String typeOfShootId;
    private String typeOfShootType;
    private Button btnSave;
    /**
     * Set by takePicture and read in onActivityResult to find the captured file; it stays null
     * until the first capture.
     */
    private Camera camera;
    private TextView txtWarn;
    private EditText edtNote;
    private CustomerDisplay customer;
    private CheckBox checkBoxClose;
    private User user;
    /**
     * Request code given to the camera builder and matched in onActivityResult.
     */
    private final int REQUEST_CAMERA = 123;
    /**
     * Request code used by moveToSetting; that result goes to the activity passed there, not to
     * this fragment.
     */
    public final static int REQUEST_SETTING = 124;
    /**
     * Opened in initView; every read and write in this class goes through this handle, each inside
     * its own transaction.
     */
    private SQLiteDatabase database;
    private ImageView imgChooseImage;

    /**
     * Holds "1" while the close checkbox is checked and "0" otherwise. It decides the extra CO
     * location row, the OutletUnsuccess insert and the IsClose value.
     */
    private String checkcancel = "";
    /**
     * Session row read from or written to SaveValue by createSessionNbr. The inserts take
     * SessionNbr and SessionTime from it, so it must be set before Save.
     */
    private SaveData saveData;
    private ProgressDialog progressDialog;

    /**
     * All images of this customer, user, company and display for the current month, including
     * those taken in this visit; insertOutletPicsTracking rewrites the table from this list.
     */
    private List<Image> lstImageInfo;
    /**
     * The part of lstImageInfo that matches the selected type; the adapter shows this list, and
     * its size drives the five-image limit.
     */
    private List<Image> lstImageDisplay;
    private ImageRecycleviewAdapter adapter;
    private RecyclerView recyclerViewImage;

    /**
     * Last location read. A zero in either coordinate means no usable fix, and the values persist
     * between Save attempts when GoogleService reports no location.
     */
    private double lat = 0;
    private double lng = 0;
    private double accuracy = 0;
    public AppCompatSpinner spinnerImage;
    private AppCompatSpinner spinnerReason;
    private ArrayAdapter<Reason> arrayAdapter;
    /**
     * Code of the last reason picked in spinnerReason. Being static, it is shared by all instances
     * and keeps its value after this fragment is gone; "0000" makes the note mandatory.
     */
    public static String reasonCode = "";
    /**
     * Index of the type selected in spinnerImage.
     */
    public int position;
    // create instance of fragment
    public static ImageShopFragment newInstance(CustomerDisplay customer) {
        // Stores the customer both as a JSON argument and in the field; the field is lost when the
        // system recreates the fragment, so onCreate falls back to the argument.
        ImageShopFragment fragment = new ImageShopFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("customer", Utils.getGsonParser().toJson(customer));
        fragment.customer = customer;
        return fragment;
    }

    /**
     * ==========================================================================================
     * DECLARE THE METHOD LIFECYCLE OF FRAGMENT
     * =========================================================================================
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null when the fragment was rebuilt by the system rather than through
        // newInstance, so the JSON written by newInstance is parsed back.
        if (customer == null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), CustomerDisplay.class);
        }

        // tells the hosting Activity that this fragment has menu items to contribute
        setHasOptionsMenu(true);
        // The active user supplies UserCode for every query and insert below, so it must be
        // non-null.
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    /**
     * Hides the host's home icon, bottom bar and info view, shows the toolbar with back
     * navigation, then wires up the screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_shop, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chụp hình check in");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Leaving through the back button drops the session row, so the next visit starts
                // with a new session number.
                deleteSaveData();
                ((MainActivity) getActivity()).onSaleSelected();
            }
        });

        /**
         * init view in layout
         */
        initView(view);

        /**
         * check last sessionNbr used
         */
        createSessionNbr();

        // initView has already opened the database and found spinnerReason, and createSessionNbr
        // has set saveData. loadImageFromDB must run before getTypeOfShoot, because the type
        // spinner's selection listener filters lstImageInfo.
        getReason();

        /**
         * load image camera
         */
        loadImageFromDB();

        /**
         * get type shoot and display on spinner
         */
        getTypeOfShoot();

        /**
         * event checkbox close
         */
        eventCheckbox();

        /**
         * event save data and upload data into DB
         */
        eventSave();

        /**
         * eventTakePicture
         */
        eventTakePicture();

        return view;
    }

    private void eventSave() {
        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Every later step of the save is triggered from here through handleCheck.
                handleCheck();
            }
        });
    }

    private void loadImageFromDB() {
        // Rebuilds this month's image list from OutletPicsTracking; rows whose file is gone from
        // disk are left out.
        List<Image> lstTemp = new ArrayList<>();
        try {
            database.beginTransactionNonExclusive();
            // strftime('%Y-%m', SessionTime) reduces the stored time to year-month text, which is
            // matched against Utils.getMonth1(); the other filters pin customer, user, company and
            // display.
            String query = " " +
                    "SELECT ImageName, TypeOfShootID, SessionTime,IsSync,DisplayCode " +
                    "FROM OutletPicsTracking " +
                    "WHERE CustCode = ? " +
                    "AND UserCode = ? " +
                    "AND CpnyCode = ? " +
                    "AND strftime('%Y-%m', SessionTime) = ? " +
                    "AND DisplayCode = ?";
            // Values are bound as arguments, so codes containing quotes cannot break the query
            // text.
            Cursor cursor = database.rawQuery(query, new String[]{
                    String.valueOf(customer.getCode()),
                    String.valueOf(user.getUserCode()),
                    String.valueOf(customer.getCpnyCode()),
                    String.valueOf(Utils.getMonth1()),
                    String.valueOf(customer.getDisplayCode())});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String imgName = cursor.getString(cursor.getColumnIndex("ImageName"));
                String typeofshootId = cursor.getString(cursor.getColumnIndex("TypeOfShootID"));
                String sessionName = cursor.getString(cursor.getColumnIndex("SessionTime"));
                String isSync = cursor.getString(cursor.getColumnIndex("IsSync"));
                String displayCode = cursor.getString(cursor.getColumnIndex("DisplayCode"));
                // The path is rebuilt from the stored name, because images are saved in
                // ApolloMMS/Images under external storage.
                String ThumbPath = Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + imgName;
                lstTemp.add(i, new Image(typeofshootId, displayCode, imgName, ThumbPath, sessionName, isSync));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // A failed read shows the message, and any rows read before the error still go through
            // the file check below; the transaction is still ended.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        // Only images whose file still exists are kept. Because insertOutletPicsTracking replaces
        // the rows from this list, a missing file also drops its row at the next save.
        if (lstTemp.size() > 0) {
            for (Image image : lstTemp) {
                if (Utils.isFilePresent(image.getImagePath())) {
                    lstImageInfo.add(image);
                }
            }
        }
    }

    private void handleCheck() {
        // Utils.onOffGps gates the whole save; when it returns false, only the GPS warning is
        // shown.
        if (Utils.onOffGps(getActivity())) {
            // Collects the distinct type ids that have at least one image, compared
            // case-insensitively. For example, types A, B, C with images A, A, B give [A, B], size
            // 2 against 3, so the photo warning is set.
            List<String> lstID = new ArrayList<>();
            for (TypeOfShoots typeOfShoot : lstTypeOfShoots) {
                for (Image img : lstImageInfo) {
                    if (img.getId().equalsIgnoreCase(typeOfShoot.getId())) {
                        boolean isAdded = false;
                        for (String id : lstID) {
                            if (id.equalsIgnoreCase(img.getId())) {
                                isAdded = true;
                                break;
                            }
                        }
                        if (isAdded == false) {
                            lstID.add(img.getId());
                        }
                    }
                }
            }
            String strMessage = "";
            // With no types loaded, both sizes are zero and this check passes.
            if (lstID.size() != lstTypeOfShoots.size()){
                strMessage = "Vui lòng chụp hình mỗi loại tối thiểu 1 hình trước khi thao tác";
            }
            // When closing, a reason message replaces the photo message. A chosen reason other
            // than "0000" leaves the photo message in place, so photos are still required to
            // close.
            if (checkcancel.equals("1")) {
                if (reasonCode.equals("")) {
                    strMessage = "Vui lòng chọn lý do";
                } else if (reasonCode.equalsIgnoreCase("0000")) {
                    if (edtNote.getText().toString().equalsIgnoreCase("")){
                        strMessage = "Vui lòng ghi chú lại lý do đóng cửa";
                    }
                }

            }

            // Any message stops the save here; the dialog's callbacks do nothing.
            if (!strMessage.equals("")){
                WarnDialog.newInstance("Thông báo",strMessage, new PopupInterface() {
                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void warnDialog() {

                    }
                }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                return;
            }
            /**
             * check GPS & call Google service
             */
            checkLocation();
        } else {
            // GPS is switched off, so nothing is validated or saved.
            WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {

                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }
    }

    //get reasons
    public void getReason() {
        // Loads every row of Reason into the reason spinner; with no rows the spinner gets no
        // adapter, and reasonCode is never set from it.
        List<Reason> lstReason = new ArrayList<>();
        try {
            // beginTransaction is exclusive, unlike the non-exclusive transactions used by most
            // other methods here; it only wraps this read.
            database.beginTransaction();

            String query = String.format("SELECT * FROM Reason");
            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String code = cursor.getString(cursor.getColumnIndex("Code"));
                String descr = cursor.getString(cursor.getColumnIndex("Descr"));
                String type = cursor.getString(cursor.getColumnIndex("Type"));
                String status = cursor.getString(cursor.getColumnIndex("Status"));

                lstReason.add(new Reason(code, descr, type, status));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // Runs in finally, so rows read before a failure still fill the spinner.
            if (lstReason.size() > 0) setReason(lstReason);
        }
    }

    private void setReason(List<Reason> lstReason) {
        // ArrayAdapter shows each Reason through its toString.
        arrayAdapter = new ArrayAdapter<Reason>(getActivity(), android.R.layout.simple_dropdown_item_1line, lstReason);
        spinnerReason.setAdapter(arrayAdapter);
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Reason reason = (Reason) adapterView.getItemAtPosition(i);
                // Choosing "0000" shows the note box and any other reason hides it; the typed note
                // text is kept either way.
                reasonCode = reason.getCode();
                if (reasonCode.equalsIgnoreCase("0000")) {
                    edtNote.setVisibility(View.VISIBLE);
                } else {
                    edtNote.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Empties SaveValue entirely, not just this customer's row; it runs on back navigation and at
     * the end of a closing save.
     */
    private void deleteSaveData() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("SaveValue", null, null);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Reuses the session stored in SaveValue if there is one, otherwise creates and stores a new
     * one, so re-entering this screen before leaving keeps the same SessionNbr.
     */
    private void createSessionNbr() {
        try {
            database.beginTransaction();
            String sql = "SELECT * FROM SaveValue";
            Cursor cursor = database.rawQuery(sql, null);
            // If several rows exist, the last one read wins.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                saveData = new SaveData(cursor.getString(cursor.getColumnIndex("SessionNbr")),
                        cursor.getString(cursor.getColumnIndex("CustCode")),
                        cursor.getString(cursor.getColumnIndex("CpnyCode")),
                        cursor.getString(cursor.getColumnIndex("UserCode")),
                        cursor.getString(cursor.getColumnIndex("SessionTime")),
                        cursor.getString(cursor.getColumnIndex("DisplayCode")),
                        cursor.getString(cursor.getColumnIndex("DisplayBreakCode")));
            }
            cursor.close();
            // A new session number is the user code, an underscore and Utils.getDayNBR(); for
            // example, user U01 and a getDayNBR() value X give U01_X.
            if (saveData == null) {
                saveData = new SaveData(user.getUserCode() + "_" + Utils.getDayNBR(), customer.getCode(), customer.getCpnyCode(), user.getUserCode(), Utils.getDay(),
                        customer.getDisplayCode(), customer.getDisplayBreakCode());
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
            // Marked successful whether or not a row was inserted, so the read and the optional
            // insert commit together.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Starts in the open state: note visible, reason spinner hidden, checkcancel "0".
     */
    private void eventCheckbox() {
        edtNote.setVisibility(View.VISIBLE);
        checkcancel = "0";

        checkBoxClose.setChecked(false);
        spinnerReason.setVisibility(View.GONE);
        checkBoxClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Note visibility is reset first. Checking hides the note until a reason selection
                // shows it, and unchecking leaves it visible. reasonCode is not cleared on uncheck
                // and is still written to OutletPicsTracking.
                edtNote.setVisibility(View.VISIBLE);
                if (b) {
                    checkcancel = "1";
                    spinnerReason.setVisibility(View.VISIBLE);
                    edtNote.setVisibility(View.GONE);
                }
                else {
                    checkcancel = "0";
                    spinnerReason.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides the capture button when exactly five images of the selected type are shown, and shows
     * it otherwise; the click handler enforces the same limit with size > 4.
     */
    private void checkEmpty(List<Image> lstImageinf) {
        if (lstImageinf.size() == 5)
            imgChooseImage.setVisibility(View.GONE);
        else
            imgChooseImage.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the types into lstTypeOfShoots for the Save check and installs a listener that
     * records the chosen type and refreshes the image strip on each selection.
     */
    private void setTypeOfShoot(List<TypeOfShoots> typeOfShoots) {
        lstTypeOfShoots.clear();
        lstTypeOfShoots.addAll(typeOfShoots);
        ArrayAdapter<TypeOfShoots> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, typeOfShoots);
        spinnerImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                position = i;
                // Later captures are tagged with this id, and getImageTypeofShoots filters by it.
                typeOfShootId = ((TypeOfShoots) adapterView.getItemAtPosition(i)).getId();
                typeOfShootType = ((TypeOfShoots) adapterView.getItemAtPosition(i)).getType();
                getImageTypeofShoots();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinnerImage.setAdapter(arrayAdapter);
    }

    private void getTypeOfShoot() {
        List<TypeOfShoots> lstTypeOfShoot = new ArrayList<>();
        try {
            database.beginTransaction();
            String query = getString(R.string.GetTypeOfShoot).replace("@Type", "CI");
            Cursor cursor = database.rawQuery(query, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String descr = cursor.getString(cursor.getColumnIndex("Descr"));
                String type = cursor.getString(cursor.getColumnIndex("Type"));
                String id = cursor.getString(cursor.getColumnIndex("ID"));
                lstTypeOfShoot.add(new TypeOfShoots(descr, type, id));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // Runs in finally; an empty or failed read leaves the type spinner without an adapter
            // and typeOfShootId null.
            if (lstTypeOfShoot.size() > 0) setTypeOfShoot(lstTypeOfShoot);
        }
    }

    /**
     * Refilters lstImageDisplay by typeOfShootId and builds a new adapter over it. Its handlers
     * delete unsynced images from disk and from both lists.
     */
    private void getImageTypeofShoots() {
        lstImageDisplay.clear();
        // When lstImageInfo is empty no adapter is built, though lstImageDisplay has still been
        // cleared.
        if (lstImageInfo.size() > 0) {
            for (Image image : lstImageInfo) {
                if (image.getId().equalsIgnoreCase(typeOfShootId)) {
                    lstImageDisplay.add(image);
                }
            }
            adapter = new ImageRecycleviewAdapter(getActivity(), lstImageDisplay, new ImageInterface() {
                @Override
                public void onImageSelected(Image image) {
                    FullImageDialog.newInstance(image, new ImageInterface() {
                        @Override
                        public void onImageSelected(Image image) {
                            // IsSync "T" blocks deletion with a toast. Any other image loses its
                            // file and both list entries, and the capture icon is reset.
                            if (image.getIsSync().equalsIgnoreCase("T"))
                                MsgUtils.showToast(getActivity(), 1, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                            else {
                                File fdelete = new File(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + image.getImageName());
                                fdelete.delete();
                                lstImageInfo.remove(image);
                                lstImageDisplay.remove(image);
                                imgChooseImage.setImageResource(R.drawable.take_picture);
                                adapter.notifyDataSetChanged();
                                // Deleting through the full-image dialog also starts a new
                                // capture, or the permission request if a permission is missing.
                                requestPermission();
                                checkEmpty(lstImageDisplay);
                            }
                        }

                        @Override
                        public void onImageDelete(Image image) {
                            if (image.getIsSync().equalsIgnoreCase("T"))
                                MsgUtils.showToast(getActivity(), 1, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                            else {
                                File fdelete = new File(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + image.getImageName());
                                fdelete.delete();
                                lstImageInfo.remove(image);
                                lstImageDisplay.remove(image);
                                imgChooseImage.setImageResource(R.drawable.take_picture);
                                adapter.notifyDataSetChanged();
                                checkEmpty(lstImageDisplay);
                            }
                        }
                    }).show(getFragmentManager(), FullImageDialog.class.getSimpleName());
                }

                @Override
                public void onImageDelete(Image image) {
                    // Same deletion as in the full-image dialog, but without starting a new
                    // capture.
                    if (image.getIsSync().equalsIgnoreCase("T"))
                        MsgUtils.showToast(getActivity(), 1, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                    else {
                        File fdelete = new File(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + image.getImageName());
                        fdelete.delete();
                        lstImageInfo.remove(image);
                        lstImageDisplay.remove(image);
                        imgChooseImage.setImageResource(R.drawable.take_picture);
                        adapter.notifyDataSetChanged();
                        checkEmpty(lstImageDisplay);
                    }
                }
            });
            // The new adapter replaces the old one on every refresh, so the delete handlers always
            // act on the current lstImageDisplay.
            recyclerViewImage.setAdapter(adapter);
            checkEmpty(lstImageDisplay);
        }
    }

    private void eventTakePicture() {
        imgChooseImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Capturing requires GPS on and fewer than five images of the selected type. With
                // four shown a fifth is allowed; with five a toast appears instead.
                if (Utils.onOffGps(getActivity())) {
                    if (lstImageDisplay.size() > 4)
                        MsgUtils.showToast(getActivity(), 1, "Tối đa chụp 5 tấm", MsgUtils.ToastLength.SHORT);
                    else
                        requestPermission();
                } else {
                    WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void warnDialog() {

                        }
                    }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                }
            }
        });
    }

    /**
     * If any of the five permissions is missing, all five are requested with code 122, but only on
     * Android M and above; below that nothing happens. With all five granted, the camera starts at
     * once.
     */
    private void requestPermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA , Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 122);
        } else {
            takePicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 122 is handled. The camera starts only when the result array is non-empty and
        // every entry is granted; a cancelled request yields an empty array.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 122:
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) granted = false;
                }
                if (granted) takePicture();
                break;

        }
    }

    private void takePicture() {
        try {
            // Builds a camera helper with request code REQUEST_CAMERA, height 400, jpg format, a
            // pics directory and a name taken from the current date; build(this) binds the result
            // to this fragment.
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)// it will rotate the camera bitmap to the correct orientation from meta data
                    .setTakePhotoRequestCode(REQUEST_CAMERA)
                    .setDirectory("pics")
                    .setImageHeight(400)
                    .setName("_" + Utils.convertDateString(new Date()))
                    .setImageFormat("jpg")
                    .build(this);

        } catch (Exception e) {
            // On failure camera keeps its previous value, which is still handed to MainActivity
            // below.
            e.printStackTrace();
        }
        ((MainActivity) getActivity()).setCamera(camera);
    }

    /**
     * Opens this app's details page in system settings; the result returns to the given activity
     * under REQUEST_SETTING.
     */
    public static void moveToSetting(Activity context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivityForResult(intent, REQUEST_SETTING, null);
    }

    /**
     * =====================================================================================
     * CHECK AND CALL SERVICE GPS
     * =====================================================================================
     */

    private void checkLocation() {
        // Blocks only when both fine and coarse location are denied; either one is enough to
        // continue.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // No case handles code 10 in onRequestPermissionsResult, so after granting, the user
            // presses Save again; the dialog's warnDialog callback opens the settings page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(new String[]{
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.INTERNET}, 10);
            WarnDialog.newInstance("Thông báo", "Bạn chưa cấp quyền sử dụng GPS. Vui lòng kiểm tra lại!", new PopupInterface() {
                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {
                    moveToSetting(getActivity());
                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
            return;
        } else {
            // The location is read right after getLocation; when none is available, the previous
            // lat, lng and accuracy stay in place.
            GoogleService googleService = new GoogleService(getActivity());
            googleService.getLocation();

            if (googleService.isLocationAvailable) {
                lat = googleService.getLatitude();
                lng = googleService.getLongitude();
                accuracy = googleService.getAccuracy();
            }

            // A zero in either coordinate counts as no fix; for example, lat 10.7 with lng 0 shows
            // the retry warning and saves nothing.
            if (lat != 0 && lng != 0) {
                insertLocationTracking(lat, lng, accuracy);
            } else {
                WarnDialog.newInstance("Thông báo", "Không lấy được vị trí hiện tại. Vui lòng thử lại", new PopupInterface() {
                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void warnDialog() {

                    }
                }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
            }
        }
    }

    /**
     * Writes one LocationTracking row of type CI, plus an identical row of type CO when the close
     * box is checked, both in one transaction. Its finally block always moves on to the next
     * insert, even if this one failed.
     */
    public void insertLocationTracking(double lat2, double lng2, double accuracy2) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues contentValues = new ContentValues();
            contentValues.put("CpnyCode", customer.getCpnyCode());
            contentValues.put("UserCode", user.getUserCode());
            contentValues.put("CustCode", customer.getCode());
            contentValues.put("Type", "CI");
            // saveData must be non-null here; createSessionNbr sets it when the view is created.
            contentValues.put("SessionNbr", saveData.getSessionNbr());
            contentValues.put("SessionTime", saveData.getSessionTime());
            contentValues.put("BatteryPercent", Utils.getBatteryPercentage(getContext()));
            contentValues.put("NetworkStatus", Utils.checkNetworkStatus(getContext()));
            contentValues.put("Lat", lat2);
            contentValues.put("Lng", lng2);
            contentValues.put("Accuracy", accuracy2);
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
            if (checkcancel.equals("1")) {
                // Every other column is reused unchanged for the second row; only Type differs.
                contentValues.remove("Type");
                contentValues.put("Type", "CO");
                database.insert("LocationTracking", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            if (checkcancel.equals("1")){
                insertOutletUnsuccess();
            } else {
                insertOutletPicsTracking();
            }
        }
    }

    private void deleteTableWithName(String table, String whereClause) {
        deleteTableWithName(table, whereClause, null);
    }

    /**
     * Deletes in its own transaction, so a later insert failure does not restore the deleted rows.
     */
    private void deleteTableWithName(String table, String whereClause, String[] whereArgs) {
        try {
            database.beginTransactionNonExclusive();
            database.delete(table, whereClause, whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void insertOutletPicsTracking() {
        // Replace-all: removes this month's rows for the same customer, user, company and display
        // that loadImageFromDB read, then inserts one row per entry of lstImageInfo. Each row gets
        // the current note, close flag and reasonCode, while each image keeps its own IsSync and
        // SessionTime.
        deleteTableWithName("OutletPicsTracking", "CustCode = ? AND UserCode = ? AND CpnyCode = ? " +
                "AND strftime('%Y-%m', SessionTime) = ? AND DisplayCode = ?",
                new String[]{
                        String.valueOf(customer.getCode()),
                        String.valueOf(user.getUserCode()),
                        String.valueOf(customer.getCpnyCode()),
                        String.valueOf(Utils.getMonth1()),
                        String.valueOf(customer.getDisplayCode())});
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < lstImageInfo.size(); i++) {
                Image image = lstImageInfo.get(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put("CpnyCode", customer.getCpnyCode());
                contentValues.put("UserCode", user.getUserCode());
                contentValues.put("CustCode", customer.getCode());
                contentValues.put("ProjectCode", "");
                contentValues.put("ProjectType", "");
                contentValues.put("TypeOfShootID", image.getId());
                contentValues.put("ImageName", image.getImageName());
                contentValues.put("SessionTime", image.getSessionTime());
                contentValues.put("Note", edtNote.getText().toString());
                contentValues.put("ID", "");
                // IsClose is stored as the text True or False.
                contentValues.put("IsClose",checkcancel.equals("1")?"True":"False");
                contentValues.put("ReasonCode", reasonCode);
                contentValues.put("DisplayCode", customer.getDisplayCode());
                contentValues.put("DisplayBreakCode", customer.getDisplayBreakCode());
                contentValues.put("SessionNbr", saveData.getSessionNbr());
                contentValues.put("IsSync", image.getIsSync());
                database.insert("OutletPicsTracking", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // A closing save goes on to createSyncData; a normal save opens the display-image
            // screen for this customer.
            if (checkcancel.equals("1")){
                createSyncData();
            } else {   ((MainActivity) getActivity()).onDisplayImageSelected(customer);}
        }
    }

    // sync right away when online, otherwise mark the display as unsuccessful locally
    private void createSyncData() {
        // Both sync outcomes clear SaveValue and return home, so this screen does not retry a
        // failed sync; the argument "2" is passed to ProgressSyncDialog unchanged.
        if (Utils.checkNetwork(getActivity())) {
            ProgressSyncDialog.newInstance(false, "2", new SyncInterface() {
                @Override
                public void onSyncSuccess() {
                    deleteSaveData();
                    ((MainActivity) getActivity()).onHomeSelected();
                }

                @Override
                public void onSyncFail() {
                    deleteSaveData();
                    ((MainActivity) getActivity()).onHomeSelected();
                }
            }).show(getFragmentManager(), ProgressSyncDialog.class.getSimpleName());
        } else {
            updateCustomerDisplayTracking();
        }
    }

    /**
     * Sets Unsuccess to "1" on every CustomerDisplayTracking row matching this customer code and
     * display code, regardless of user or company. The finally block clears the session and goes
     * home even if the update failed.
     */
    private void updateCustomerDisplayTracking() {
        try {
            database.beginTransactionNonExclusive();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Unsuccess", "1");
            database.update("CustomerDisplayTracking", contentValues,"CustCode = ? AND DisplayCode = ?",
                    new String[]{String.valueOf(customer.getCode()), String.valueOf(customer.getDisplayCode())});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            deleteSaveData();
            ((MainActivity)getActivity()).onHomeSelected();
        }
    }

    /**
     * Records the closing with reasonCode and the note under the current session. From finally it
     * continues to insertOutletPicsTracking, whose closing branch reaches createSyncData.
     */
    private void insertOutletUnsuccess() {
        try {
            database.beginTransactionNonExclusive();
            ContentValues contentValues = new ContentValues();
            contentValues.put("CpnyCode", customer.getCpnyCode());
            contentValues.put("UserCode", user.getUserCode());
            contentValues.put("CustCode", customer.getCode());
            contentValues.put("SessionNbr", saveData.getSessionNbr());
            contentValues.put("SessionTime", saveData.getSessionTime());
            contentValues.put("ProjectCode", "");
            contentValues.put("Reasoncode", reasonCode);
            contentValues.put("Note",edtNote.getText().toString());
            contentValues.put("DisplayCode", customer.getDisplayCode());
            contentValues.put("DisplayBreakCode", customer.getDisplayBreakCode());
            contentValues.put("IsSync", "F");
            database.insert("OutletUnsuccess", null, contentValues);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            insertOutletPicsTracking();
        }
    }

    /**
     * ==========================================================================================
     * INIT VIEW IN FRAGMENT
     * =========================================================================================
     */

    private void initView(View view) {
        // Must run before anything that touches database or the lists, since it opens the database
        // and creates all three lists.
        txtWarn = view.findViewById(R.id.txt_warn);
        txtWarn.setVisibility(View.GONE);
        edtNote = view.findViewById(R.id.edt_note);
        checkBoxClose = view.findViewById(R.id.checkbox_close);
        // The handle opened here on dmsapollo.db is shared by every method of this class.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        spinnerImage = view.findViewById(R.id.spinner_image);
        spinnerReason = view.findViewById(R.id.spinner_reason);
        lstImageInfo = new ArrayList<>();
        lstImageDisplay = new ArrayList<>();
        lstTypeOfShoots = new ArrayList<>();
        btnSave = view.findViewById(R.id.btn_save);
        imgChooseImage = view.findViewById(R.id.img_view);
        recyclerViewImage = view.findViewById(R.id.recycleview_image);
        // setHasFixedSize is set false here and true below; only the last call takes effect.
        recyclerViewImage.setHasFixedSize(false);
        // Thumbnails scroll in a single horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewImage.setLayoutManager(layoutManager);
        recyclerViewImage.setItemAnimator(new DefaultItemAnimator());
        recyclerViewImage.setHasFixedSize(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides six toolbar actions; each id must exist in the menu, because findItem's result is
        // used directly.
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a successful capture with REQUEST_CAMERA is processed; a cancelled capture
            // leaves the lists unchanged.
            if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
                // camera is the instance built by takePicture; if none was built, this call throws
                // and the catch shows the memory warning.
                String imagePath = camera.getCameraBitmapPath();
                if (imagePath != null && !imagePath.isEmpty()) {
                    // With no free space the warning is shown and nothing is saved, but the strip
                    // is still refreshed below.
                    if (!Utils.IsThereStorageSpace()) {
                        WarnDialog.newInstance("Thất bại", "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface() {
                            @Override
                            public void yesOption() {

                            }

                            @Override
                            public void noOption() {

                            }

                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void warnDialog() {

                            }
                        }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                    } else {
                        // The new name is the customer code, the type id, and a yyyyMMddHHmmss
                        // timestamp plus the original extension; for example, C01, type 3 and a
                        // .jpg path give C01_3_<timestamp>.jpg.
                        String imageName = getImage(imagePath);
                        // Decodes the capture at full size for stamping; the camera's temporary
                        // file is removed only after the stamped copy is written.
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
                        createDirectoryAndSaveFile(bitmap, imageName, Environment.getExternalStorageDirectory() + "/ApolloMMS/Images");
                        bitmap.recycle();
                        File file = new File(imagePath);
                        if (file.exists())
                            file.delete();
                        // New images get IsSync "F" and Utils.getDay() as session time; they reach
                        // the database only when Save rewrites OutletPicsTracking.
                        lstImageInfo.add(new Image(typeOfShootId, customer.getDisplayCode(), imageName,
                                Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + imageName, Utils.getDay(), "F"));
                    }
                    getImageTypeofShoots();
                }
            }
        } catch (Exception e) {
            // Any exception in this handler ends here, with its message appended to the warning
            // text.
            WarnDialog.newInstance("Thất bại", "Bộ nhớ ram không đủ, vui lòng giải phóng bộ nhớ hoặc khởi động lại điện thoại để tiếp tục chụp hình " + e.getMessage(), new PopupInterface() {
                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {

                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }
    }

    /**
     * pathImage must contain a dot; the extension, dot included, is kept.
     */
    private String getImage(String pathImage) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = simpleDateFormat.format(calendar.getTime());
        String mImageName;
        String format = pathImage.substring(pathImage.lastIndexOf("."));
        mImageName = customer.getCode() + "_" + typeOfShootId + "_" + timeStamp.concat(format);
        return mImageName;
    }

    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName, String directory) {
        // Canvas needs a mutable bitmap, and decodeFile returns an immutable one by default, so
        // the drawing goes onto a mutable ARGB_8888 copy.
        Bitmap b = imageToSave.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(30);
        // Stamps Utils.getDay() in white at text size 30, with its baseline 100 pixels from the
        // top and 10 from the left.
        canvas.drawText(Utils.getDay(), 10, 100, paint);
        File file = new File(directory);
        if (!file.exists()) {
            file.mkdirs();
        }
        File fileNomedia = new File(file, fileName);
        // An existing file with the same name is replaced.
        if (fileNomedia.exists()) {
            fileNomedia.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(fileNomedia);
            // Writes JPEG at quality 40 of 100. Errors are only printed, so a failed write still
            // leaves the image in lstImageInfo, and loadImageFromDB later drops it as missing.
            b.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
