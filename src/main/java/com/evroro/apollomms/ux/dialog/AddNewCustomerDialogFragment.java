/*
 * Hosts a form for recording a customer contact and then sending it on to the backend through
 * ConsumerPresenter. The flow has two phases. First, the phone-check button looks the number up in
 * three sources in turn (consumer, account, lead) and sets one flag per source. Then the save
 * button confirms through a GET request that the current hour is allowed, validates the form, and
 * uses those flags to choose whether to post a lead, a consumer, both, or neither before moving
 * on. The check callbacks, the save callbacks and the form share the address codes, the consumer
 * code and the three flags.
 */
package com.evroro.apollomms.ux.dialog;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.GoogleService;
import com.evroro.apollomms.api.JsonRequest;
import com.evroro.apollomms.entities.AddressCode;
import com.evroro.apollomms.entities.Consumer;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.SFToken;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.AddressInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.presenter.ConsumerPresenter;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.fragment.ChooseAddressFragment;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects its host to be MainActivity, because several steps cast getActivity() to reach the
 * toolbar views and navigation methods. The check and post results arrive through the
 * ConsumerPresenter.ViewConsummer callbacks declared below.
 */
public class AddNewCustomerDialogFragment extends Fragment implements ConsumerPresenter.ViewConsummer {

    private Button btnAdd;
    public Button btnCheck;
    public TextView tvProvince, tvWard, tvDistrict;

    private TextInputLayout nameCustInput;
    private TextInputLayout phoneInput;
    private TextInputLayout addressInput;

    private TextInputLayout villageInput;
    private TextInputLayout yearInput;
    private TextInputLayout productInput;

    /**
     * Each address code and name starts as an empty string rather than null. The pickers and
     * checkCust use the empty string to mean "not chosen yet".
     */
    private String provinceCode = "";
    private String districtCode = "";
    private String wardCode = "";
    private String channelCode = "";
    private String code = "";
    private String provinceName = "";
    private String districtName = "";
    private String wardName = "";
    private int count = 0;

    /**
     * Identifies the record being built. getCustomerFromView fills it with Utils.getDayNBR() when
     * it is empty, refreshScreen overwrites it with a looked-up consumer's code, and onPause
     * clears it.
     */
    private String comsumerCode = "";

    /**
     * Set by the check callbacks: found in consumer data, found as an account, and found as a
     * lead. checkCust reads them to pick the save path. They are reset only in initView or by a
     * later check that reaches the same callback.
     */
    private boolean isDataCheckExits = false;
    private boolean isDataCheckAcc = false;
    private boolean isDataCheckLead = false;
    /**
     * A phone passed from the caller. When it is non-empty, initView pre-fills the phone field and
     * enables saving without a check.
     */
    private String phone = "";

    private ProgressDialog progressDialog;
    private Customer customer;
    /**
     * Written only by check() when a location fix is available. uploadCheckOUT receives its
     * coordinates as parameters instead of reading these fields.
     */
    private double lat = 0, lng = 0, accuracy = 0;

    private User user;

    private SQLiteDatabase database;

    private ConsumerPresenter consumerPresenter;
    private TextView txtWarnProvince;

    private SFToken sfToken;

    /**
     * Stores the customer both as Gson JSON in the arguments and directly in the field. The field
     * is lost if the fragment is recreated, and onCreate then restores it from the JSON.
     */
    public static AddNewCustomerDialogFragment newInstance(Customer customer) {
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        AddNewCustomerDialogFragment fragment = new AddNewCustomerDialogFragment();
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    /**
     * Same as the one-argument factory, but also puts the phone into the arguments so that
     * onCreate can restore it after recreation.
     */
    public static AddNewCustomerDialogFragment newInstance(Customer customer, String phone) {
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        args.putString("phone", phone);
        AddNewCustomerDialogFragment fragment = new AddNewCustomerDialogFragment();
        fragment.setArguments(args);
        fragment.customer = customer;
        fragment.phone = phone;
        return fragment;
    }

    /**
     * Rebuilds the customer and phone from the arguments only when the field is null, which means
     * the fragment was recreated rather than created by newInstance. The active user and token
     * read here are what every request below uses.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (customer == null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
            phone = getArguments().getString("phone");
        }
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        sfToken = SettingsMy.getSfToken();
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * initView must run before eventAdd, because eventAdd reads and attaches a listener to btnAdd,
     * which initView looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_add_new_customer, container, false);
        initView(rootView);
        actionBar(rootView);
        eventAdd();
        return rootView;
    }

    /**
     * Shows the title and back navigation, and hides the bottom bar and home icon of the host
     * activity. The back area forwards to the activity's onBackPressed.
     */
    private void actionBar(View rootView) {
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Ghi nhận thông tin người dùng");
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
    }

    /**
     * Clickability and background always change together, so the button never looks enabled while
     * ignoring taps. Passing false disables saving until a phone check or refreshScreen passes
     * true again.
     */
    public void checkStatusButtonSave(boolean isActive) {
        btnAdd.setClickable(isActive);
        if (isActive) {
            btnAdd.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_home, null));
        } else {
            btnAdd.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_home_unsellect, null));
        }
    }

    /**
     * Runs before every save. It sends the current hour to the endpoint and calls checkCust only
     * when the "results" integer is non-zero. A network error or a missing key leaves value at 0,
     * so the save stops silently once the progress dialog is closed. Nothing happens when there is
     * no active user.
     */
    public void checkWorkHour() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        if (user != null) {
            String url = String.format(EndPoints.CHECK_WORK_OUR, Utils.getCurrentHour());
            JsonRequest jsonCustomerRequest = new JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    int value = 0;
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    try {
                        value = response.getInt("results");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (value != 0) {
                        checkCust();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                }
            }, getFragmentManager(), user.getAccessToken());
            jsonCustomerRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            jsonCustomerRequest.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(jsonCustomerRequest, "main_activity_requests");
        }
    }

    /**
     * Builds a Consumer from the form, hides the keyboard, validates, and then routes on the three
     * check flags. If consumer and account or lead were all found, it skips posting and navigates
     * at once.
     */
    private void checkCust() {
        Consumer consumer = getCustomerFromView();
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
        // The province argument falls back to the province name when the code is empty. After an
        // account or lead match, refreshScreen fills only the name, so validation can still pass
        // without a picked code.
        if (!isRequiredFields(consumer.getCustName(), consumer.getPhone(), consumer.getProvinceCode().equalsIgnoreCase("") ? consumer.getProvince() : consumer.getProvinceCode())) {
            return;
        }
        progressDialog.show();
        // Flag routing. Found only in consumer data posts a lead. Found as an account or lead but
        // not as a consumer posts a consumer with false. Found nowhere posts a lead, and
        // onPostSFLeadSuccess then also posts the consumer. Every other combination navigates
        // directly.
        if (isDataCheckExits && !isDataCheckAcc && !isDataCheckLead) {
            consumerPresenter.receivedSFLead(sfToken, consumer, customer);
        } else if ((isDataCheckLead || isDataCheckAcc) && !isDataCheckExits) {
            consumerPresenter.receivedConsumer(user, consumer, customer, false);
        } else if (!isDataCheckExits && !isDataCheckAcc && !isDataCheckLead) {
            consumerPresenter.receivedSFLead(sfToken, consumer, customer);
        } else {
            // No request is sent on this branch, so the dialog shown just above has to be closed
            // here.
            progressDialog.cancel();
            ((MainActivity) getActivity()).onOrder2Selected(customer, phoneInput.getEditText().getText().toString().trim(), isDataCheckLead, isDataCheckAcc);
        }
    }

    /**
     * View.setOnClickListener makes a view clickable. The earlier state is saved and restored, so
     * a save button that initView disabled stays disabled after the listener is attached.
     */
    private void eventAdd() {
        boolean clickable = btnAdd.isClickable();
        btnAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkWorkHour();
            }
        });
        btnAdd.setClickable(clickable);
    }

    /**
     * Returns without a location when neither fine nor coarse permission is granted. It requests
     * both, with code 10, only on API 23 and above. Once permission exists, it uploads whatever
     * GoogleService reports, even when no fix is available, but stores the values in the fields
     * only when one is.
     */
    private void check(Customer customer) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.INTERNET
                        }, 10);
            }
            return;
        } else {
            GoogleService gps = new GoogleService(getActivity());
            gps.getLocation();
            if (gps.isLocationAvailable) {
                lat = gps.getLatitude();
                lng = gps.getLongitude();
                accuracy = gps.getAccuracy();
                uploadCheckOUT(lat, lng, accuracy, customer);
            } else {
                uploadCheckOUT(gps.getLatitude(), gps.getLongitude(), gps.getAccuracy(), customer);
            }
        }
    }

    /**
     * Posts one tracking entry of type "CO" for the given customer. If the body cannot be built,
     * it shows an error toast and sends no request. Nothing is sent when there is no active user.
     */
    public void uploadCheckOUT(double lat, double lng, double accuracy,
                               Customer cus) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        if (user != null) {
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                jsonBody.put("UserCode", user.getUserCode());
                JSONArray jsonArr = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CpnyCode", cus.getCpnyCode());
                jsonObject.put("SalesmanCode", user.getUserCode());
                jsonObject.put("CustomerCode", cus.getCode());
                jsonObject.put("VisitDate", Utils.getDaySS());
                jsonObject.put("Type", "CO");
                jsonObject.put("CheckTime", Utils.getDaySS());
                jsonObject.put("BatteryPercent",
                        String.valueOf(Utils.getBatteryPercentage(getActivity())));
                jsonObject.put("NetworkStatus",
                        Utils.checkNetworkStatus(getActivity()));
                jsonObject.put("Lat", lat);
                jsonObject.put("Lng", lng);
                jsonObject.put("Accuracy", accuracy);
                jsonObject.put("Note", "");
                jsonObject.put("ShiftCode", cus.getShiftCode());
                jsonArr.put(jsonObject);
                jsonBody.put("lstPLTracking", jsonArr);

                Log.d("kquaaa", jsonBody.toString());
            } catch (final JSONException e) {
                MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
                return;
            }
            // The URL has no format arguments here, so String.format returns the endpoint
            // unchanged.
            String url = String.format(EndPoints.INSERT_TABLE_LOCATION_TRACKING);
            JsonRequest jsonCustomerRequest = new JsonRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    String msg;
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    try {
                        // Only the exact string "false", in any letter case, counts as failure and
                        // shows the server's MessageCode. Any other value clears the saved data
                        // and returns to home. A missing key is logged and changes nothing.
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            msg = response.getString("MessageCode");
                            MsgUtils.showToast(getActivity(), 1, msg, MsgUtils.ToastLength.LONG);
                        } else {
                            SettingsMy.setSaveData(null);
                            ((MainActivity) getActivity()).onHomeSelected();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    MsgUtils.logAndShowErrorMessage(getActivity(), error);
                }
            }, getFragmentManager(), user.getAccessToken());
            jsonCustomerRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            jsonCustomerRequest.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(jsonCustomerRequest, "product_requests");
        }
    }

    /**
     * Phone check used by the check button. It accepts digits only, 9 to 11 characters long. For
     * example, "091234567" (9 digits) passes, and "09123a4567" fails on the letter. It shows an
     * error on the field and returns false otherwise.
     */
    private boolean isRequiredFields(String phone) {
        boolean isPhone = false;
        String strPhone = phone;
        if (!strPhone.equals("")) {
            if (strPhone.matches("^[0-9]*$") && (strPhone.length() <= 11 && strPhone.length() >= 9)) {
                phoneInput.setErrorEnabled(false);
                isPhone = true;
            } else {
                phoneInput.setErrorEnabled(true);
                phoneInput.setError(getResources().getString(R.string.Incorrect_phone_number));
            }
        } else {
            phoneInput.setErrorEnabled(true);
            phoneInput.setError("Vui lòng nhập số điện thoại");
        }
        return isPhone;
    }

    /**
     * Save-time validation. It checks every field before returning, so all errors show at once
     * instead of stopping at the first one.
     */
    private boolean isRequiredFields(String name, String phone, String provinceCode) {
        boolean isName = false, isPhone = false, isProvinceCode = false, b = false;
        String strName = name;
        if (!strName.equals("")) {
            nameCustInput.setErrorEnabled(false);
            isName = true;
        } else {
            nameCustInput.setErrorEnabled(true);
            nameCustInput.setError(getResources().getString(R.string.Required_field));
        }
        String strPhone = phone;
        if (!strPhone.equals("")) {
            // Stricter than the check-button rule: the length must be above 9 and below 11, so
            // only exactly 10 digits pass. A 9-digit number that passed the check is rejected
            // here.
            if (strPhone.matches("^[0-9]*$") && (strPhone.length() < 11 && strPhone.length() > 9)) {
                phoneInput.setErrorEnabled(false);
                isPhone = true;
            } else {
                phoneInput.setErrorEnabled(true);
                phoneInput.setError(getResources().getString(R.string.Incorrect_phone_number));
            }
        } else {
            phoneInput.setErrorEnabled(true);
            phoneInput.setError(getResources().getString(R.string.Required_field));
        }
        // A null or empty province value shows the warning label. A non-empty one hides it.
        if (provinceCode != null && !provinceCode.equals("")) {
            txtWarnProvince.setVisibility(View.GONE);
            isProvinceCode = true;
        } else {
            txtWarnProvince.setVisibility(View.VISIBLE);
        }
        if (isName == false || isPhone == false || isProvinceCode == false) {
            b = false;
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Snapshots the form into a new Consumer. The full name is split on single spaces: the first
     * word becomes the last name, the final word the first name, and any words in between the
     * middle name.
     */
    private Consumer getCustomerFromView() {
        Consumer customerModel = new Consumer();
        // Assigns a new code only when none is held, so repeated saves in one session reuse the
        // same code until onPause clears it.
        if (TextUtils.isEmpty(comsumerCode) || comsumerCode == "") {
            comsumerCode = Utils.getDayNBR();
        }
        customerModel.setCode(comsumerCode);
        customerModel.setCustName(Utils.getTextFromInputLayout(nameCustInput));
        String arr[] = customerModel.getCustName().split(" ");
        // A name made only of spaces splits into an empty array, because split drops trailing
        // empty strings. In that case no Consumer is returned.
        if (arr.length == 0) return null;
        // Example: "A B" gives last A, first B. "A" gives last A only. "A B C D" gives last A,
        // first D, middle "B C". Double spaces produce empty words, which count toward the length.
        switch (arr.length) {
            case 2:
                customerModel.setFirstName(arr[1]);
                customerModel.setLastName(arr[0]);
                break;
            case 1:
                customerModel.setLastName(arr[0]);
                break;
            default:
                customerModel.setFirstName(arr[arr.length - 1]);
                customerModel.setLastName(arr[0]);
                String c = "";
                for (int i = 1; i < arr.length - 1; i++) {
                    c = c + arr[i] + " ";
                }
                customerModel.setMiddleName(c.trim());

        }
        Log.d("ProvinceCode", provinceCode);
        customerModel.setPhone(Utils.getTextFromInputLayout(phoneInput));
        customerModel.setProvinceCode(provinceCode);
        customerModel.setDistrictCode(districtCode);
        customerModel.setDistrict(districtName);
        customerModel.setWardCode(wardCode);
        customerModel.setWard(wardName);
        customerModel.setStreet(Utils.getTextFromInputLayout(addressInput));
        customerModel.setNote("");
        customerModel.setEmail("");
        customerModel.setChannelCode(channelCode);
        customerModel.setVillage(Utils.getTextFromInputLayout(villageInput));
        customerModel.setBirthday(Utils.getTextFromInputLayout(yearInput));
        customerModel.setProduct(Utils.getTextFromInputLayout(productInput));
        // The company code comes from the customer passed to newInstance, not from the form.
        customerModel.setCpnyCode(customer.getCpnyCode());
        customerModel.setProvince(provinceName);
        return customerModel;
    }

    /**
     * Looks up the inputs, enables the editable fields, and sets the initial save-button state.
     * The phone text is set before the watcher is attached, so the pre-filled number does not
     * disable the save button that was just enabled.
     */
    private void initView(View rootView) {
        ButterKnife.bind(this, rootView);
        consumerPresenter = new ConsumerPresenter(this, getActivity());
        btnAdd = (Button) rootView.findViewById(R.id.btn_add);
        txtWarnProvince = (TextView) rootView.findViewById(R.id.txt_warn_province);
        nameCustInput = (TextInputLayout) rootView.findViewById(R.id.name_cust_input);
        phoneInput = (TextInputLayout) rootView.findViewById(R.id.phone_input);
        addressInput = (TextInputLayout) rootView.findViewById(R.id.address_input);
        villageInput = (TextInputLayout) rootView.findViewById(R.id.village_input);
        productInput = (TextInputLayout) rootView.findViewById(R.id.product_input);
        yearInput = (TextInputLayout) rootView.findViewById(R.id.year_input);
        setFocus(true);
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.getEditText().setText(phone);
            isDataCheckExits = false;
            isDataCheckAcc = false;
            isDataCheckLead = false;
            checkStatusButtonSave(true);
        } else {
            checkStatusButtonSave(false);
        }

        // Any edit of the phone number requires a new check before saving
        phoneInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkStatusButtonSave(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Enables saving as soon as the phone format passes, before the lookup starts. The lookup then
     * runs consumer, then account, then lead through the callbacks below, with the progress dialog
     * open until a callback closes it.
     */
    void onBtnCheckSelected() {
        if (isRequiredFields(phoneInput.getEditText().getText().toString()) == false) {
            return;
        } else {
            checkStatusButtonSave(true);
        }
        progressDialog.show();
        consumerPresenter.checkConsumer(user, phoneInput.getEditText().getText().toString().trim());
    }

    /**
     * Choosing a province invalidates the district and ward beneath it. Their codes and names are
     * cleared, and their hints are restored.
     */
    void onTvProvinceOnclick() {
        ChooseAddressFragment.newInstance("CT", "", new AddressInterface() {
            @Override
            public void onAdress(AddressCode address) {
                provinceCode = address.getCode();
                provinceName = address.getDescr();
                tvProvince.setHint("");
                tvProvince.setText(address.getDescr());

                districtCode = "";
                districtName = "";
                tvDistrict.setHint("Quận/Huyện");
                tvDistrict.setText("");

                wardCode = "";
                wardName = "";
                tvWard.setHint("Phường/Xã");
                tvWard.setText("");
            }
        }).show(getFragmentManager(), ChooseAddressFragment.class.getSimpleName());
    }

    /**
     * District choices are filtered by the chosen province code. A new district clears the ward,
     * because the ward depends on it.
     */
    void onTvDistrictOnclick() {
        if (!provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("DT", provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode address) {
                    districtCode = address.getCode();
                    districtName = address.getDescr();
                    tvDistrict.setHint("");
                    tvDistrict.setText(address.getDescr());
                    wardCode = "";
                    wardName = "";
                    tvWard.setHint("Phường/Xã");
                    tvWard.setText("");
                }
            }).show(getFragmentManager(), ChooseAddressFragment.class.getSimpleName());
        } else {
            MsgUtils.showToast(getActivity(), 1, "Vui lòng chọn Tỉnh/Thành phố trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    /**
     * Ward choices need both the district and the province code. If either is missing, a toast is
     * shown instead.
     */
    void onTvWWardOnclick() {
        if (!districtCode.equalsIgnoreCase("") && !provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("WD", districtCode, provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode address) {
                    wardCode = address.getCode();
                    wardName = address.getDescr();
                    tvWard.setHint("");
                    tvWard.setText(address.getDescr());
                }
            }).show(getFragmentManager(), ChooseAddressFragment.class.getSimpleName());
        } else {
            MsgUtils.showToast(getActivity(), 1, "Vui lòng chọn Quận/Huyện trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    /**
     * With true (a consumer match), it copies every field and address code from the record and
     * leaves the form editable. With false (an account or lead match), it copies only name, phone
     * and province text, locks the other inputs, and clears the district and ward codes.
     */
    private void refreshScreen(boolean flag, Consumer consumer) {
        comsumerCode = consumer.getCode();
        // Removes every "%" from the looked-up name and trims the result. For example, "%A B%"
        // becomes "A B".
        if (consumer.getCustName().contains("%")) {
            consumer.setCustName(consumer.getCustName().replace("%", "").trim());
        }
        Utils.setTextToInputLayout(nameCustInput, consumer.getCustName());
        Utils.setTextToInputLayout(phoneInput, consumer.getPhone());
        if (flag == true) {
            setFocus(true);
            tvProvince.setText(consumer.getProvince());
            Utils.setTextToInputLayout(addressInput, consumer.getAddr1() == null ? "" : consumer.getAddr1());
            Utils.setTextToInputLayout(villageInput, consumer.getAddr2() == null ? "" : consumer.getAddr2());
            Utils.setTextToInputLayout(productInput, consumer.getProduct() == null ? "" : consumer.getProduct());
            Utils.setTextToInputLayout(yearInput, consumer.getBirthday() == null ? "" : consumer.getBirthday());
            tvDistrict.setText(consumer.getDistrict());
            tvWard.setText(consumer.getWard());
            provinceCode = consumer.getProvinceCode();
            provinceName = consumer.getProvince();
            districtCode = consumer.getDistrictCode();
            districtName = consumer.getDistrict();
            wardCode = consumer.getWardCode();
            wardName = consumer.getWard();
        } else {
            setFocus(false);
            // A province stored as the literal text "null" is shown as blank. The province code is
            // not touched on this branch.
            tvProvince.setText(consumer.getProvince().equalsIgnoreCase("null") ? "" : consumer.getProvince());
            tvDistrict.setText("");
            tvWard.setText("");
            districtCode = "";
            wardCode = "";
            provinceName = consumer.getProvince();
        }
        // Has to come last. Setting the phone text above fires the watcher, which disables saving,
        // and this call turns it back on.
        checkStatusButtonSave(true);
    }

    /**
     * Locks or unlocks the free-text inputs and the three address pickers together. The phone
     * input is never locked.
     */
    private void setFocus(boolean flag) {
        nameCustInput.getEditText().setFocusable(flag);
        addressInput.getEditText().setFocusable(flag);
        villageInput.getEditText().setFocusable(flag);
        productInput.getEditText().setFocusable(flag);
        yearInput.getEditText().setFocusable(flag);
        tvProvince.setClickable(flag);
        tvDistrict.setClickable(flag);
        tvWard.setClickable(flag);
    }

    /**
     * Hides six items of the host menu while this form is shown. setHasOptionsMenu in onCreate is
     * what makes this method get called.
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
     * A consumer match fills the whole form and goes on to the account check. The progress dialog
     * stays open, because the chain is not finished.
     */
    @Override
    public void onCheckConsummerSuccess(Consumer consummer) {
        isDataCheckExits = true;
        refreshScreen(true, consummer);
        consumerPresenter.checkAccount(sfToken, phoneInput.getEditText().getText().toString().trim());
    }

    /**
     * Any error ends the check chain here. The flags keep whatever values earlier steps set.
     */
    @Override
    public void onCheckConsummerError(String msg) {
        progressDialog.cancel();
    }

    /**
     * No consumer match. It clears that flag and goes on to the account check.
     */
    @Override
    public void onCheckConsummerNotData(String msg) {
        isDataCheckExits = false;
        consumerPresenter.checkAccount(sfToken, phoneInput.getEditText().getText().toString().trim());
    }

    /**
     * An account match ends the chain without a lead check, so the lead flag keeps its earlier
     * value.
     */
    @Override
    public void onCheckAccountSuccess(Consumer consummer) {
        progressDialog.cancel();
        isDataCheckAcc = true;
        refreshScreen(false, consummer);
    }

    @Override
    public void onCheckAccountError(String msg) {
        progressDialog.cancel();
    }

    /**
     * No account match. It clears that flag and goes on to the lead check.
     */
    @Override
    public void onCheckAccountNotData(String msg) {
        isDataCheckAcc = false;
        consumerPresenter.checkLead(sfToken, phoneInput.getEditText().getText().toString().trim());
    }

    @Override
    public void onCheckLeadSuccess(Consumer consummer) {
        progressDialog.cancel();
        isDataCheckLead = true;
        refreshScreen(false, consummer);
    }

    @Override
    public void onCheckLeadError(String msg) {
        progressDialog.cancel();
    }

    /**
     * Last step of the chain. The warning dialog appears only when all three sources reported no
     * match, telling the user to enter the customer details by hand.
     */
    @Override
    public void onCheckLeadNotData(String msg) {
        progressDialog.cancel();
        isDataCheckLead = false;
        if (!isDataCheckLead && !isDataCheckAcc && !isDataCheckExits)
            WarnDialog.newInstance("Thông báo", "Số điện thoại này chưa tồn tại trên hệ thống. Vui lòng nhập đầy đủ thông tin khách hàng", new PopupInterface() {
                @Override
                public void warnDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {

                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
    }

    @Override
    public void onPostSFCaseSuccess() {

    }

    @Override
    public void onPostSFCaseFail(String msg) {

    }

    /**
     * If the contact was not found as a consumer, it also posts a consumer with true, using a
     * fresh snapshot of the form, and lets onPostConsumerSuccess report the result. Otherwise it
     * reports success itself.
     */
    @Override
    public void onPostSFLeadSuccess() {
        progressDialog.cancel();
        if (!isDataCheckExits) {
            Consumer consumer = getCustomerFromView();
            consumerPresenter.receivedConsumer(user, consumer, customer, true);
        } else {
            WarnDialog.newInstance("Thông báo", "Lưu thông tin thành công", new PopupInterface() {
                // When the dialog's warn action fires, it clears the chosen address codes and
                // district and ward names and navigates on with the current phone and flags. The
                // province name is kept on this path.
                @Override
                public void warnDialog() {
                    provinceCode = "";
                    districtCode = "";
                    districtName = "";
                    wardCode = "";
                    wardName = "";
                    ((MainActivity) getActivity()).onOrder2Selected(customer, phoneInput.getEditText().getText().toString().trim(), isDataCheckLead, isDataCheckAcc);
                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {

                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }
    }

    @Override
    public void onPostSFLeadFail(String msg) {
        progressDialog.cancel();
        WarnDialog.newInstance("Thông báo", msg, new PopupInterface() {
            @Override
            public void warnDialog() {

            }

            @Override
            public void yesOption() {

            }

            @Override
            public void noOption() {

            }

            @Override
            public void successDialog() {

            }
        }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
    }

    /**
     * Reports a saved consumer. On the dialog's warn action, it clears all address state and
     * navigates on with the flags fixed at true and false, whatever the check found.
     */
    @Override
    public void onPostConsumerSuccess() {
        progressDialog.cancel();
        WarnDialog.newInstance("Thông báo", "Lưu thông tin thành công", new PopupInterface() {
            @Override
            public void warnDialog() {
                provinceCode = "";
                provinceName = "";
                districtCode = "";
                districtName = "";
                wardCode = "";
                wardName = "";
                ((MainActivity) getActivity()).onOrder2Selected(customer, phoneInput.getEditText().getText().toString().trim(), true, false);
            }

            @Override
            public void yesOption() {

            }

            @Override
            public void noOption() {

            }

            @Override
            public void successDialog() {

            }
        }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
    }

    @Override
    public void onPostConsumerFail(String msg) {
        progressDialog.cancel();
        WarnDialog.newInstance("Thông báo", msg, new PopupInterface() {
            @Override
            public void warnDialog() {

            }

            @Override
            public void yesOption() {

            }

            @Override
            public void noOption() {

            }

            @Override
            public void successDialog() {

            }
        }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
    }

    /**
     * Clearing the code here means the next save after returning to this form generates a new
     * consumer code.
     */
    @Override
    public void onPause() {
        super.onPause();
        comsumerCode = "";
    }
}
