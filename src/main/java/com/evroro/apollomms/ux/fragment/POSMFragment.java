/*
 * Runs the screen where a salesman photographs point-of-sale material (POSM) for one customer
 * visit. Creating the view loads the customer's POSM types from the server into a spinner. Picking
 * a type filters the in-memory photo list down to that type's pictures. The picture button checks
 * permissions and launches the camera; on its result a date-stamped JPEG copy is saved under
 * ApolloMMS/Images and recorded in that list. The Next button compares the photographed types with
 * the spinner's types, then posts one tracking record per photo, uploads the image files and
 * leaves the screen, with the static id carrying the selected type code through naming, tagging
 * and filtering.
 */
package com.evroro.apollomms.ux.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.GsonRequest;
import com.evroro.apollomms.api.JsonRequest;
import com.evroro.apollomms.api.QueryAPI;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.Image;
import com.evroro.apollomms.entities.POSM;
import com.evroro.apollomms.entities.POSMResponse;
import com.evroro.apollomms.entities.SaveData;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.ImageInterface;
import com.evroro.apollomms.interfaces.OnBackPressed;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.utils.Camera;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ImageRecycleviewAdapter;
import com.evroro.apollomms.ux.dialog.FullImageDialog;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POSMFragment extends Fragment implements OnBackPressed {

    /**
     * These public static fields are shared by every instance of this fragment; of them only
     * custCode is written and read in the code shown, set in onCreate and read by getImage to
     * build file names.
     */
    public static String code;
    public static String cpnyCode;
    public static String custClassCode;
    public static String custCode;
    public static String name;
    public static String sessionNbr;
    /**
     * Product code of the POSM type last chosen in the spinner; being static, it still holds that
     * choice when the camera result arrives, where it tags the new Image and forms part of its
     * file name.
     */
    private static String id;
    /**
     * 123 is given to the camera builder and matched in onActivityResult, while 122 is used for
     * the permission request and matched in onRequestPermissionsResult.
     */
    private final int REQUEST_CAMERA = 123;
    private final int REQUEST_PICTURE = 122;
    private Customer customer;
    private User user;
    private Button btnSave, btnNext;
    private EditText edtStatus;
    private AppCompatSpinner spinnerPOSM;
    private List<POSM> listTypeOfShoots;
    private ImageView imgChooseImage;
    /**
     * Every photo taken on this screen across all types; it feeds the upload payload, the file
     * list in uploadImage and the per-type count in eventNext.
     */
    private List<Image> list;//Danh sach image user dang post len
    private List<Image> listImageDb; //Danh sach image tren he thong
    private ProgressDialog progressDialog;
    private Camera camera;
    private SaveData saveData;
    // recycleview image
    private RecyclerView recyclerViewImage;
    private ImageRecycleviewAdapter adapter;
    /**
     * Subset of list whose type equals the spinner's selection and whose file still exists on
     * disk; its size decides whether the take-photo icon is shown.
     */
    private List<Image> listImageDisplay;
    private boolean IsSave = false;
    /**
     * Non-empty only when created through the two-argument newInstance; onResume then resets the
     * spinner once and clears it. It is not stored in the arguments bundle, so a recreated
     * fragment starts with it empty.
     */
    private String check = "";

    public POSMFragment() {
    }

    /**
     * Stores the customer both as a field and as Gson JSON in the arguments; the field is lost if
     * the system recreates the fragment, and onCreate then rebuilds it from the JSON.
     */
    public static POSMFragment newInstance(Customer customer) {
        POSMFragment fragment = new POSMFragment();
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    public static POSMFragment newInstance(Customer customer, String check) {
        POSMFragment fragment = new POSMFragment();
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        fragment.setArguments(args);
        fragment.customer = customer;
        fragment.check = check;
        return fragment;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null customer means the fragment was recreated through the empty constructor, so the
        // JSON stored by newInstance is parsed back.
        if (customer == null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
        }
        setHasOptionsMenu(true);
        saveData = SettingsMy.getSaveData();
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        // Published to the static field so getImage can prefix saved file names with the customer
        // code.
        custCode = customer.getCode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_posm, container, false);

        //Set the title of the activity
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chụp hình POSM");

        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // initView must run first because it creates the lists, the spinner and the user that
        // getTypeOfShoot and checkEmpty read; with the fresh empty display list, checkEmpty leaves
        // the take-photo icon visible.
        initView(rootView);
        getTypeOfShoot();
        eventNext();
        checkEmpty(listImageDisplay);
        eventTakePicture();


        return rootView;
    }

    /**
     * Hides the take-photo icon once exactly four photos of the current type are shown and shows
     * it otherwise; deleting one of four drops the size to 3 and the icon returns.
     */
    private void checkEmpty(List<Image> listImageDisplay) {
        if (listImageDisplay.size() == 4) {
            imgChooseImage.setVisibility(View.GONE);
        } else {
            imgChooseImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one tracking record per photo in list as a single POST, and only when the server does
     * not answer Success false goes on to upload the image files; with no active user nothing
     * happens.
     */
    private void uploadPOSM() {
        User user = SettingsMy.getActiveUser(getContext());
        if (user != null) {
            if (progressDialog != null) progressDialog.show();
            //xài JsonObject dể gửi POST
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                jsonObject.put("UserCode", user.getUserCode());
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject1;
                // Each record carries the customer, salesman, today's date, the photo's type code
                // as ProductCode, its file name, capture time and trimmed note; the same array is
                // put under lstPOSMTracking on every pass, so after the loop it holds all records,
                // and with an empty list the key is never added.
                for (Image i : list) {
                    jsonObject1 = new JSONObject();
                    jsonObject1.put("CpnyCode", customer.getCpnyCode());
                    jsonObject1.put("SalesmanCode", user.getUserCode());
                    jsonObject1.put("CustomerCode", customer.getCode());
                    jsonObject1.put("VisitDate", Utils.getDay());
                    jsonObject1.put("ProductCode", i.getType());
                    jsonObject1.put("Image", i.getImageName());
                    jsonObject1.put("CaptureTime", i.getSessionTime());
                    jsonObject1.put("Position", "");
                    jsonObject1.put("Description", i.getStatus().trim());
                    jsonObject1.put("Status", "N");
                    jsonObject1.put("Qty", "0");
                    jsonArray.put(jsonObject1);
                    jsonObject.put("lstPOSMTracking", jsonArray);
                }
                Log.d("kquaaa", jsonObject.toString());
            } catch (JSONException e) {
                MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
                return;
            }

            //Upload du lieu

            String listURL = String.format(EndPoints.INSERT_TABLE_POSMTRACKING);
            JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, listURL, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }
                            try {
                                // Success is read as a string and compared ignoring case, so only
                                // the text false counts as a refusal; any other value continues to
                                // the image upload, which shows the same progress dialog again.
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    String str = response.getString("MessageCode");
                                    MsgUtils.showToast(getActivity(), 1, str, MsgUtils.ToastLength.LONG);
                                } else {
                                    uploadImage();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    MsgUtils.logAndShowErrorMessage(getActivity(), error);
                }
            }, getFragmentManager(), user.getAccessToken());
            jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            jsonRequest.setShouldCache(false);
            // Queued under the tag product_requests; whichever listener fires cancels the progress
            // dialog shown above.
            MyApplication.getInstance().addToRequestQueue(jsonRequest, "product_requests");
        }
    }

    /**
     * Uploads the files named in list from ApolloMMS/Images, then leaves the screen through the
     * activity's back handling on success, or shows a toast on error.
     */
    private void uploadImage() {

        String path = Environment.getExternalStorageDirectory().toString() + "/ApolloMMS/Images";
        Log.d("Files", "Path: " + path);
        File dir = new File(path);
        // The upload runs only when the folder exists and holds at least one file and the network
        // check passes; otherwise the method returns silently, with the dialog already closed by
        // the caller.
        if (dir.exists() && dir.listFiles().length != 0) {
            if (Utils.checkNetwork(getActivity())) {
                progressDialog.show();
                List<File> files = new ArrayList<>();
                // Files are built from names in list, not from the folder listing, so only photos
                // recorded on this screen are sent even when other files sit in the folder.
                for (Image i : list) {
                    files.add(new File(dir, i.getImageName()));
                }
                QueryAPI.getInstance().updateAvatar(files, new QueryAPI.ApiResponse<QueryAPI.ApiResult>() {
                    @Override
                    public void onCompletion(QueryAPI.ApiResult result) {
                        progressDialog.cancel();
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void onError(QueryAPI.ApiResult result) {
                        progressDialog.cancel();
                        MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
                    }
                }, new HashMap<String, String>(), user.getUserCode());
            }
        }
    }

    /**
     * Returns false and shows the required-field error only for an exactly empty note; a note of
     * spaces passes here, though uploadPOSM later trims it to empty.
     */
    private boolean isRequiredField(String content) {
        if (content.equalsIgnoreCase(""))
        {
            edtStatus.setError(getString(R.string.Required_field));
            return false;
        }
        return true;
    }

    /**
     * Fetches the POSM types for this user, customer and current day and hands the returned list
     * to setTypeOfShoot; errors close the dialog and show the Volley error. It reads the user
     * loaded in initView, so initView must have run.
     */
    private void getTypeOfShoot() {
        if (progressDialog != null) progressDialog.show();
        String listURL = String.format(EndPoints.GET_POSM_TYPE, user.getUserCode(), customer.getCode(), Utils.getCurrentDay());
        GsonRequest<POSMResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, listURL, null,
                POSMResponse.class, new Response.Listener<POSMResponse>() {
            @Override
            public void onResponse(POSMResponse response) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                setTypeOfShoot(response.getList());

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                MsgUtils.logAndShowErrorMessage(getActivity(), error);
            }
        }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");


    }

    /**
     * Fills the spinner with the server's types, adding a single DfltPOSM placeholder when the
     * server returns none; eventNext treats a spinner holding only that placeholder as having no
     * per-type requirement.
     */
    private void setTypeOfShoot(List<POSM> list) {
        if (list.isEmpty()) {
            // The placeholder is added to the response list itself before that list is copied into
            // listTypeOfShoots.
            list.add(new POSM("DfltPOSM", "POSM Khác"));
        }
        listTypeOfShoots.addAll(list);
        ArrayAdapter<POSM> adapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, listTypeOfShoots);
        spinnerPOSM.setSelection(0);
        // Each selection stores the type code in the static id, clears the note and reloads the
        // shown photos for that type; the spinner also reports its first item once the adapter is
        // attached, which loads the initial type.
        spinnerPOSM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                POSMFragment.id = ((POSM) parent.getItemAtPosition(pos)).getProductCode();
                edtStatus.setText("");
                getImageTypeofShoots(POSMFragment.id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerPOSM.setAdapter(adapter);

    }

    /**
     * Rebuilds listImageDisplay from list, keeping photos whose type matches id ignoring case and
     * whose file is still in ApolloMMS/Images, and copies each match's note into the status field,
     * so the field ends with the last match's note. Example: list holds P1, P2, P1 and id is p1,
     * so two photos are shown.
     */
    private void getImageTypeofShoots(String id) {
        listImageDisplay.clear();
        // A new adapter is created and attached only when at least one photo has been taken.
        if (list.size() > 0) {
            for (Image i : list) {
                if (i.getType().equalsIgnoreCase(id)) {
                    if (Utils.isFilePresent(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + i.getImageName())) {
                        listImageDisplay.add(i);
                        edtStatus.setText(i.getStatus());
                    }
                }
            }
            // Tapping a photo opens a full-screen dialog; the adapter's delete callback and the
            // dialog's two callbacks each delete the file from disk and remove the photo from both
            // lists, then refresh the strip and the icon.
            this.adapter = new ImageRecycleviewAdapter(getActivity(), listImageDisplay, new ImageInterface() {
                @Override
                public void onImageSelected(Image file) {
                    FullImageDialog fullImageDialog = FullImageDialog.newInstance(file, new ImageInterface() {
                        @Override
                        public void onImageSelected(Image image) {
                            File file1 = new File(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + image.getImageName());
                            file1.delete();
                            list.remove(image);
                            listImageDisplay.remove(image);
                            imgChooseImage.setImageResource(R.drawable.take_picture);
                            adapter.notifyDataSetChanged();
                            requestPermission();
                            checkEmpty(listImageDisplay);
                        }

                        @Override
                        public void onImageDelete(Image file) {
                            File file1 = new File(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + file.getImageName());
                            file1.delete();
                            list.remove(file);
                            listImageDisplay.remove(file);
                            imgChooseImage.setImageResource(R.drawable.take_picture);
                            adapter.notifyDataSetChanged();
                            checkEmpty(listImageDisplay);
                        }
                    });
                    fullImageDialog.show(getFragmentManager(), FullImageDialog.class.getSimpleName());
                }

                @Override
                public void onImageDelete(Image file) {
                    File file1 = new File(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + file.getImageName());
                    file1.delete();
                    list.remove(file);
                    listImageDisplay.remove(file);
                    imgChooseImage.setImageResource(R.drawable.take_picture);
                    adapter.notifyDataSetChanged();
                    checkEmpty(listImageDisplay);
                }
            });

            recyclerViewImage.setAdapter(adapter);
            checkEmpty(listImageDisplay);
        }
    }

    /**
     * The icon first demands a note, since that note is stored with each new photo in
     * onActivityResult; the count check rejects only more than four shown photos, while checkEmpty
     * hides the icon at exactly four.
     */
    private void eventTakePicture() {
        imgChooseImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (isRequiredField(edtStatus.getText().toString())) {
                    if (listImageDisplay.size() > 4) {
                        MsgUtils.showToast(getActivity(), 1, "Tối đa chụp 4 tấm", MsgUtils.ToastLength.SHORT);
                    } else {
                        requestPermission();
                    }
                }
            }
        });
    }

    /**
     * Starts the camera directly when all five permissions are held; otherwise asks for all of
     * them at once with REQUEST_PICTURE on Android M and later. Below M nothing is requested and
     * no capture starts.
     */
    private void requestPermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PICTURE);
            }
        } else {
            takepicture();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PICTURE) {
            // granted starts true only for a non-empty result, which covers a cancelled request
            // returning an empty array, and any single denial clears it; capture starts only when
            // it stays true.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) granted = false;
            }
            if (granted) takepicture();
        }
    }

    /**
     * Builds a camera helper that writes a jpg into pics named after the current time, with
     * orientation correction and REQUEST_CAMERA, then hands it to MainActivity. If building
     * throws, the field keeps its previous value and that value is passed on.
     */
    private void takepicture() {
        try {
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)// rotate the photo and save it in the correct orientation
                    .setTakePhotoRequestCode(REQUEST_CAMERA)
                    .setDirectory("pics")
                    .setName("_" + Utils.convertDateString(new Date()))
                    .setImageFormat("jpg")
                    .build(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //passing this object to access in main activity
        ((MainActivity) getActivity()).setCamera(camera);
    }

    /**
     * Returns id when no entry in list equals it ignoring case and null otherwise, so the caller
     * adds only new codes. Example: list holds P1 and id is p1, which gives null.
     */
    private String checkID(List<String> list, String id) {
        int first = 0;
        for (String s : list) {
            if (s.equalsIgnoreCase(id)) {
                first++;
            }
        }
        if (first == 0) return id;
        return null;
    }

    private void eventNext() {
        btnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no photos, the screen is left at once if only the placeholder type exists;
                // otherwise a warning asks for pictures and notes.
                if (list.isEmpty()) {
                    if (listTypeOfShoots.size() == 1 && listTypeOfShoots.get(0).getProductCode().equalsIgnoreCase("DfltPOSM")) {
                        ((MainActivity) getActivity()).onBackPressed();
                    } else {
                        WarnDialog popupdialog = WarnDialog.newInstance("Thông báo",
                                "Vui lòng chụp hình và ghi đầy đủ các thông tin POSM", new PopupInterface() {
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
                                });
                        popupdialog.show(getFragmentManager(), WarnDialog.class.getSimpleName());
                    }
                } else {
                    // With photos and only the placeholder type, the upload starts without the
                    // per-type check.
                    if (listTypeOfShoots.size() == 1 && listTypeOfShoots.get(0).getProductCode().equalsIgnoreCase("DfltPOSM")) {
                        uploadPOSM();
                    } else {
                        // Collects each distinct type code among the photos; the upload proceeds
                        // only when that count equals the number of spinner types. Example: types
                        // P1 and P2 with photos P1, P1, P2 give two codes and the upload runs,
                        // while photos P1, P1 give one code and the warning shows.
                        List<String> listCheck = new ArrayList<>();
                        for (Image i : list) {
                                if(checkID(listCheck,i.getType())!=null) {
                                    listCheck.add(i.getType());
                                }
                        }
                       
                        if (listCheck.size() == listTypeOfShoots.size()) {
                            uploadPOSM();
                        } else {
                            WarnDialog popupdialog = WarnDialog.newInstance("Thông báo",
                                    "Vui lòng chụp hình và ghi đầy đủ các thông tin POSM", new PopupInterface() {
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
                                    });
                            popupdialog.show(getFragmentManager(), WarnDialog.class.getSimpleName());
                        }
                    }
                }

            }
        });
    }


    /**
     * Creates every list fresh on each view creation, so photos from an earlier view of this
     * fragment are not kept in memory, reads the active user that the network calls need, and lays
     * the photo strip out horizontally.
     */
    private void initView(View view) {
        edtStatus = view.findViewById(R.id.edt_status);
        btnSave = view.findViewById(R.id.btn_save);
        user = SettingsMy.getActiveUser(getContext());
        spinnerPOSM = view.findViewById(R.id.spinner_posm);
        list = new ArrayList<>();
        listImageDb = new ArrayList<>();
        listTypeOfShoots = new ArrayList<>();
        listImageDisplay = new ArrayList<>();
        btnNext = (Button) view.findViewById(R.id.btn_next);
        imgChooseImage = view.findViewById(R.id.img_take_photo);
        recyclerViewImage = view.findViewById(R.id.recycleview_image);
        recyclerViewImage.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewImage.setLayoutManager(layoutManager);
        recyclerViewImage.setItemAnimator(new DefaultItemAnimator());
        recyclerViewImage.setHasFixedSize(true);
    }

    /**
     * Hides six actions of the activity's menu while this screen is shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    /**
     * Handles the camera result: it checks storage, writes a date-stamped copy under
     * ApolloMMS/Images with a name from getImage, deletes the camera's own file, records the photo
     * with the current id and note, and refreshes the shown photos.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
                String cameraBitmapPath = camera.getCameraBitmapPath();
                if (cameraBitmapPath != null && !cameraBitmapPath.isEmpty()) {
                    // With no storage space the warning shows and no photo is recorded, but the
                    // shown photos are still refreshed below.
                    if (!Utils.IsThereStorageSpace()) {
                        WarnDialog popupdialog = WarnDialog.newInstance("Thất bại",
                                "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface() {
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
                                });
                        popupdialog.show(getFragmentManager(), WarnDialog.class.getSimpleName());
                    } else {
                        String urlImage = getImage(cameraBitmapPath);
                        // The bitmap is decoded from the camera file before that file is deleted
                        // below, and it is recycled once the stamped copy is written.
                        Bitmap bmp = BitmapFactory.decodeFile(cameraBitmapPath, new BitmapFactory.Options());
                        //Save image into device
                        //save image into folder
                        createDirectoryAndSaveFile(bmp, urlImage, Environment.getExternalStorageDirectory() + "/ApolloMMS/Images");
                        bmp.recycle();

                        File file1 = new File(cameraBitmapPath);
                        if (file1.exists()) file1.delete();
                        // The note in edtStatus at capture time becomes this photo's description,
                        // and the static id becomes its type.
                        list.add(new Image("", id, urlImage, cameraBitmapPath, Utils.getDay(), "false", edtStatus.getText().toString()));
                    }
                    getImageTypeofShoots(id);
                }
            }
        } catch (Exception e) {
            // Any exception in this handling, such as a null camera or a failed decode, ends in
            // this warning dialog, which appends the exception message.
            WarnDialog popupdialog = WarnDialog.newInstance("Thất bại",
                    "Bộ nhớ ram không đủ, vui lòng giải phóng bộ nhớ hoặc khởi động lại điện thoại để tiếp tục chụp hình " + e.getMessage(), new PopupInterface() {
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
                    });
            popupdialog.show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }

    }


    /**
     * Left empty, so this screen adds no back handling of its own through the interface.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Builds the stored file name as custCode, id and a yyyyMMddHHmmss timestamp joined by
     * underscores, plus the camera file's extension. Example: custCode C01, id P1 and a path
     * ending in .jpg give C01_P1_ followed by fourteen digits and .jpg. A path with no dot makes
     * substring throw, which onActivityResult catches.
     */
    private String getImage(String path) {
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateNow = formatter.format(currentDate.getTime());
        String ext = path.substring(path.lastIndexOf("."));
        return POSMFragment.custCode + "_" + POSMFragment.id + "_" + dateNow.concat(ext);
    }

    /**
     * Copies the photo into a mutable ARGB_8888 bitmap, since a Canvas needs one, draws today's
     * date in white 80-pixel text 1000 pixels left of the right edge and 150 above the bottom, and
     * writes it as JPEG at quality 40, replacing any file of the same name. Example: a 4000 by
     * 3000 photo gets text starting at x 3000 on baseline y 2850.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName, String urlStorage) {
        Bitmap ret = imageToSave.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(80);// draw text on bitmap
        // text không bị khuất
        // width: ngang
        // height: cao

        canvas.drawText(Utils.getDay(), canvas.getWidth() - 1000, canvas.getHeight() - 150, paint);

        File direct = new File(urlStorage);
        if (!direct.exists()) {
            // The folder is created on the first save, and uploadImage later looks for the files
            // there.
            direct.mkdirs();
        }
        File file = new File(direct, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Compress into jpeg format image at quality 40
            ret.compress(Bitmap.CompressFormat.JPEG, 40, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // A write failure is only printed, so the caller still adds the photo to list.
            e.printStackTrace();
        }
    }

    /**
     * When the fragment was opened with a check value, the first resume puts the spinner back on
     * its first item and clears the value, so later resumes leave the selection alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!check.equalsIgnoreCase("")){
            check="";
            spinnerPOSM.setSelection(0);
        }
    }
}
