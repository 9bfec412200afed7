/*
 * Collects a new outlet's details, address and photos, then writes one NewCustomers row and one
 * NewCustomer_Pics row per photo in a single transaction, both marked unsent with IsSync "F".
 * onCreate fixes the customer code from the active user before any view exists. onCreateView fills
 * the spinners and the list of this salesman's earlier entries from the local database, and wires
 * the address pickers, camera and save button. The province, district and ward pickers share three
 * code fields, and choosing a higher level clears the lower ones. Photos come back through
 * onActivityResult, are recompressed under ApolloMMS/Images with names built from the customer
 * code, and wait in lstImage until save reads them.
 */
package com.evroro.apollomms.ux.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.GoogleService;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.AddressCode;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.entities.CustomerLevel;
import com.evroro.apollomms.entities.CustomerType;
import com.evroro.apollomms.entities.Image;
import com.evroro.apollomms.entities.TypeOfShoots;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.AddressInterface;
import com.evroro.apollomms.interfaces.CustomerInterface;
import com.evroro.apollomms.interfaces.ImageInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.utils.Camera;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.CustomerNewAdapter;
import com.evroro.apollomms.ux.adapter.ImageRecycleviewAdapter;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A new outlet entered from the customer list (MainActivity.onAddNewCust): one NewCustomers row and its photos in
 * NewCustomer_Pics, with the fields the sync uploads (API_POST_NEW_CUSTOMERS); the outlets entered so far are listed
 * above the form.
 */
public class NewCustomerFragment extends Fragment {

    /**
     * Given to the Camera builder and checked in onActivityResult, so only results carrying this
     * code are handled as photos.
     */
    private static final int REQUEST_CAMERA = 123;

    private SQLiteDatabase database;
    private User user;
    /**
     * Built once in onCreate. It becomes NewCustomers.Code, the CustCode of every picture row and
     * the prefix of each image file name, which is what ties the photos to the customer row.
     */
    private String code;
    /**
     * All three start empty and change only through ChooseAddressFragment callbacks. save refuses
     * to run while any of them is still empty.
     */
    private String provinceCode = "", districtCode = "", wardCode = "";
    private EditText edtName, edtPhone, edtEmail, edtHouseNo, edtAddr, edtNote;
    private TextView tvProvince, tvDistrict, tvWard;
    private AppCompatSpinner spinnerType, spinnerLevel, spinnerImage;
    private CheckBox checkBoxGpkd;
    /**
     * The same list instance is handed to the image adapter, so every add or remove must be
     * followed by notifyDataSetChanged. Each entry becomes one NewCustomer_Pics row at save.
     */
    private List<Image> lstImage = new ArrayList<>();
    private ImageRecycleviewAdapter imageAdapter;
    /**
     * Holds the most recent builder so onActivityResult can read the captured file path. It stays
     * null until the camera view is first tapped.
     */
    private Camera camera;

    public static NewCustomerFragment newInstance() {
        NewCustomerFragment fragment = new NewCustomerFragment();
        // The bundle stays empty; the fragment reads none of its input from arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getUserCode is called directly on the result, so an active user must exist before this
        // screen opens.
        user = SettingsMy.getActiveUser(getContext());
        // The code is the user code, an underscore, then Utils.getDayNBR(). For user code "SM01"
        // and a day value D, this gives "SM01_D".
        code = user.getUserCode() + "_" + Utils.getDayNBR();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_customer, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Thêm khách hàng mới");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // The database handle is opened on every view creation and used by all the loaders below
        // and by save.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        edtName = view.findViewById(R.id.edt_name);
        edtPhone = view.findViewById(R.id.edt_phone);
        edtEmail = view.findViewById(R.id.edt_email);
        edtHouseNo = view.findViewById(R.id.edt_house_no);
        edtAddr = view.findViewById(R.id.edt_addr);
        edtNote = view.findViewById(R.id.edt_note);
        tvProvince = view.findViewById(R.id.tv_province);
        tvDistrict = view.findViewById(R.id.tv_district);
        tvWard = view.findViewById(R.id.tv_ward);
        spinnerType = view.findViewById(R.id.spinner_type);
        spinnerLevel = view.findViewById(R.id.spinner_level);
        spinnerImage = view.findViewById(R.id.spinner_image);
        checkBoxGpkd = view.findViewById(R.id.checkbox_gpkd);

        // The spinners hold the entity objects themselves, not just their labels. ArrayAdapter
        // shows each item through its toString, and save casts getSelectedItem back to its entity
        // type.
        spinnerType.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, getTypes()));
        spinnerLevel.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, getLevels()));
        // Only shot types of type "CI" are offered. The item selected when a photo comes back is
        // the type that photo is tagged with.
        spinnerImage.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, getTypeOfShoot()));

        RecyclerView rcvImage = view.findViewById(R.id.recycleview_image);
        rcvImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageRecycleviewAdapter(getActivity(), lstImage, new ImageInterface() {
            @Override
            public void onImageSelected(Image image) {
            }

            @Override
            public void onImageDelete(Image image) {
                // The file path is rebuilt from the folder that onActivityResult writes to. The
                // file on disk and the list entry are removed together, so the photo is neither
                // shown nor saved.
                new File(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + image.getImageName()).delete();
                lstImage.remove(image);
                imageAdapter.notifyDataSetChanged();
            }
        });
        rcvImage.setAdapter(imageAdapter);

        RecyclerView rcvCustomer = view.findViewById(R.id.rcv_new_customer);
        rcvCustomer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Earlier entries are read once when the view is built. All three callbacks are empty, so
        // rows in this list do nothing when tapped.
        rcvCustomer.setAdapter(new CustomerNewAdapter(getActivity(), loadNewCustomers(), new CustomerInterface() {
            @Override
            public void onCustomerSelected(Customer customer) {
            }

            @Override
            public void onCheckinCustomerSelected(CustomerDisplay customer) {
            }

            @Override
            public void onDeleted(Customer customer) {
            }
        }));

        tvProvince.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The province level is requested with no parent code. Picking a province clears
                // both the district and the ward, because those belonged to the previous province.
                chooseAddress(ChooseAddressFragment.newInstance("CT", "", new AddressInterface() {
                    @Override
                    public void onAdress(AddressCode address) {
                        provinceCode = address.getCode();
                        tvProvince.setText(address.getDescr());
                        districtCode = "";
                        tvDistrict.setText("");
                        wardCode = "";
                        tvWard.setText("");
                    }
                }));
            }
        });
        tvDistrict.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The district list is requested with the current provinceCode as its parent.
                // Picking a district clears only the ward.
                chooseAddress(ChooseAddressFragment.newInstance("DT", provinceCode, new AddressInterface() {
                    @Override
                    public void onAdress(AddressCode address) {
                        districtCode = address.getCode();
                        tvDistrict.setText(address.getDescr());
                        wardCode = "";
                        tvWard.setText("");
                    }
                }));
            }
        });
        tvWard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The ward level receives both the district code and the province code.
                chooseAddress(ChooseAddressFragment.newInstance("WD", districtCode, provinceCode, new AddressInterface() {
                    @Override
                    public void onAdress(AddressCode address) {
                        wardCode = address.getCode();
                        tvWard.setText(address.getDescr());
                    }
                }));
            }
        });
        view.findViewById(R.id.img_view).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The builder is given this fragment, and the result is expected back in
                // onActivityResult under REQUEST_CAMERA. The same instance is also passed to
                // MainActivity.
                camera = new Camera.Builder()
                        .resetToCorrectOrientation(true)
                        .setTakePhotoRequestCode(REQUEST_CAMERA)
                        .setDirectory("pics")
                        .setImageHeight(400)
                        .setName("_" + Utils.convertDateString(new Date()))
                        .setImageFormat("jpg")
                        .build(NewCustomerFragment.this);
                ((MainActivity) getActivity()).setCamera(camera);
            }
        });
        view.findViewById(R.id.btn_save).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                save();
            }
        });
        return view;
    }

    /**
     * Shows the picker with the class simple name as its fragment tag.
     */
    private void chooseAddress(ChooseAddressFragment dialog) {
        dialog.show(getFragmentManager(), ChooseAddressFragment.class.getSimpleName());
    }

    private List<CustomerType> getTypes() {
        List<CustomerType> list = new ArrayList<>();
        // Loads every customer type ordered by Code. If the table is empty the spinner has no
        // items, and save then stores "" as the Type.
        Cursor cursor = database.rawQuery("SELECT Code, Descr FROM CustomerTypes ORDER BY Code", null);
        while (cursor.moveToNext()) {
            list.add(new CustomerType(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    private List<CustomerLevel> getLevels() {
        List<CustomerLevel> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT Code, Descr FROM CustomerLevels ORDER BY Code", null);
        while (cursor.moveToNext()) {
            list.add(new CustomerLevel(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    private List<TypeOfShoots> getTypeOfShoot() {
        List<TypeOfShoots> list = new ArrayList<>();
        // The query text comes from a string resource with @Type replaced by CI. Columns are read
        // by name, so that query must return Descr, Type and ID.
        Cursor cursor = database.rawQuery(getString(R.string.GetTypeOfShoot).replace("@Type", "CI"), null);
        while (cursor.moveToNext()) {
            list.add(new TypeOfShoots(cursor.getString(cursor.getColumnIndex("Descr")),
                    cursor.getString(cursor.getColumnIndex("Type")), cursor.getString(cursor.getColumnIndex("ID"))));
        }
        cursor.close();
        return list;
    }

    private List<Customer> loadNewCustomers() {
        List<Customer> list = new ArrayList<>();
        // Addr3 joins the house number and street. Addr4 joins the ward, district and province
        // names, with IFNULL on each part so a missing lookup leaves an empty segment, for example
        // ", D1, P1". IsSync 'T' maps to the text "true" and any other value to "false". Only this
        // salesman's rows are returned, newest Code first.
        Cursor cursor = database.rawQuery("SELECT n.Code, n.Name AS CustName, n.Phone, n.HouseNo || ' ' || n.Addr1 AS Addr3,"
                + " IFNULL(w.Descr, '') || ', ' || IFNULL(d.Descr, '') || ', ' || IFNULL(p.Descr, '') AS Addr4, n.Note, n.Status,"
                + " CASE n.IsSync WHEN 'T' THEN 'true' ELSE 'false' END AS IsSync FROM NewCustomers n"
                + " LEFT JOIN Province p ON p.Code = n.Province LEFT JOIN District d ON d.Code = n.District"
                + " LEFT JOIN Ward w ON w.Code = n.Ward WHERE n.Salesman = ? ORDER BY n.Code DESC", new String[]{user.getUserCode()});
        while (cursor.moveToNext()) {
            // Each row becomes a JsonObject keyed by the column aliases, with every value read as
            // a string. Gson then maps it onto Customer, so each alias must match a name that Gson
            // maps in Customer.
            JsonObject row = new JsonObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.addProperty(cursor.getColumnName(i), cursor.getString(i));
            }
            list.add(Utils.getGsonParser().fromJson(row, Customer.class));
        }
        cursor.close();
        return list;
    }

    /**
     * The checks run in order and stop at the first failure: name, phone, all three address codes,
     * then at least one photo.
     */
    private void save() {
        String message = "";
        if (edtName.getText().toString().trim().isEmpty()) {
            message = "Vui lòng nhập tên khách hàng";
        } else if (!Utils.validatePhone(edtPhone.getText().toString().trim())) {
            message = getString(R.string.Incorrect_phone_number);
        } else if (provinceCode.isEmpty() || districtCode.isEmpty() || wardCode.isEmpty()) {
            message = "Vui lòng chọn Tỉnh/Thành, Quận/Huyện, Phường/Xã";
        } else if (lstImage.isEmpty()) {
            message = "Vui lòng chụp hình cửa hàng";
        }
        // Location availability is checked only when every field check has passed. The same
        // GoogleService instance then supplies Lat, Lng and Accuracy for the customer row and for
        // each picture row, so all of them share one reading.
        GoogleService googleService = new GoogleService(getActivity());
        if (message.isEmpty() && !googleService.isLocationAvailable) {
            message = "Không lấy được vị trí hiện tại. Vui lòng thử lại";
        }
        if (!message.isEmpty()) {
            // All dialog callbacks are empty, and the return leaves the form open with its input
            // intact.
            WarnDialog.newInstance("Thông báo", message, new PopupInterface() {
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
        try {
            // The customer row and its pictures are written inside one transaction. If anything
            // throws before setTransactionSuccessful, endTransaction rolls all of them back.
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("CpnyCode", user.getCpnyCode());
            values.put("Code", code);
            values.put("Name", edtName.getText().toString().trim());
            values.put("Phone", edtPhone.getText().toString().trim());
            values.put("Email", edtEmail.getText().toString().trim());
            values.put("Addr1", edtAddr.getText().toString().trim());
            values.put("Province", provinceCode);
            values.put("District", districtCode);
            values.put("Ward", wardCode);
            values.put("HouseNo", edtHouseNo.getText().toString().trim());
            values.put("Lat", googleService.getLatitude());
            values.put("Lng", googleService.getLongitude());
            values.put("Accuracy", googleService.getAccuracy());
            values.put("Salesman", user.getUserCode());
            // A spinner with no items returns a null selection, which is stored as "".
            values.put("Type", spinnerType.getSelectedItem() == null ? "" : ((CustomerType) spinnerType.getSelectedItem()).getCode());
            values.put("Level", spinnerLevel.getSelectedItem() == null ? "" : ((CustomerLevel) spinnerLevel.getSelectedItem()).getCode());
            // This flag is stored as the text "True" or "False", while IsSync uses "T" or "F".
            values.put("IsGPKD", checkBoxGpkd.isChecked() ? "True" : "False");
            // Every new customer row starts with status NW and IsSync "F".
            values.put("Status", "NW");
            values.put("Note", edtNote.getText().toString().trim());
            values.put("IsSync", "F");
            database.insert("NewCustomers", null, values);
            for (Image image : lstImage) {
                ContentValues pic = new ContentValues();
                pic.put("CpnyCode", user.getCpnyCode());
                pic.put("CustCode", code);
                // The capture time comes from the Image, which onActivityResult stamps with
                // Utils.getDay().
                pic.put("CaptureTime", image.getSessionTime());
                pic.put("TypeOfShootID", image.getId());
                pic.put("ImageName", image.getImageName());
                pic.put("Lat", googleService.getLatitude());
                pic.put("Lng", googleService.getLongitude());
                pic.put("Accuracy", googleService.getAccuracy());
                pic.put("Status", "NW");
                pic.put("IsSync", "F");
                // IsSyncImage tracks the image file separately from the picture row's IsSync flag.
                pic.put("IsSyncImage", "F");
                database.insert("NewCustomer_Pics", null, pic);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
            return;
        } finally {
            database.endTransaction();
        }
        // This is reached only after a commit. The success toast is shown and the screen pops
        // back.
        MsgUtils.showToast(getActivity(), 1, "Đã lưu khách hàng mới, dữ liệu được gửi ở lần đồng bộ tiếp theo", MsgUtils.ToastLength.SHORT);
        ((MainActivity) getActivity()).onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled captures, and results arriving before any camera was
        // built are all ignored.
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || camera == null) {
            return;
        }
        String path = camera.getCameraBitmapPath();
        // The shot type is taken from the spinner at the moment the photo returns. Without a path
        // or a type, the photo is not added.
        TypeOfShoots type = (TypeOfShoots) spinnerImage.getSelectedItem();
        if (path == null || type == null) {
            return;
        }
        // For code "SM01_D", type id 3 and a day value E, the file name is "SM01_D_3_E.jpg".
        String imageName = code + "_" + type.getId() + "_" + Utils.getDayNBR() + ".jpg";
        File folder = new File(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images");
        // Creates the image folder if it does not exist yet; the result of mkdirs is not checked.
        folder.mkdirs();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, imageName));
            // The decoded bitmap is written again as JPEG at quality 40 into the app folder.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
            out.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
            return;
        } finally {
            // Whether or not the write succeeded, the bitmap memory is released and the camera's
            // own file at path is deleted.
            bitmap.recycle();
            new File(path).delete();
        }
        // The photo is listed only after its file has been written. The entry holds the type id,
        // type, file name, full path, capture day and "F".
        lstImage.add(new Image(type.getId(), type.getType(), imageName, folder + "/" + imageName, Utils.getDay(), "F"));
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Hides all six toolbar actions while this screen is shown.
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
}
