/*
 * Wraps the network calls for consumer lookup, lead and consumer registration, case posting, gift
 * listing and purchase sync. Each call builds a Volley JSON request, queues it on the application
 * request queue and reports the outcome to one of three presenter view callbacks, or in some cases
 * only shows a toast. Lookups either query the app backend by phone or run SOQL queries under
 * EndPoints.API_URL for Account and Lead records. Purchase sync runs as a chain: checkCreateDate
 * classifies how old the consumer's last purchase is, GetListProductNotSync marks cart lines the
 * backend already lists, postSfPurchase creates a purchase for the remaining lines, and
 * postSfPurchaseDetail then creates the line records under the returned id. Results arrive
 * asynchronously in the listeners, so callers learn outcomes only through the view callbacks.
 */
package com.evroro.apollomms.model;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.GlobaDataHolder1;
import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.JsonRequest;
import com.evroro.apollomms.api.JsonRequest1;
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.CartItemDetail;
import com.evroro.apollomms.entities.Consumer;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.ProductGift;
import com.evroro.apollomms.entities.SFToken;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.presenter.ConsumerPresenter;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each constructor sets only one of the three view fields and leaves the other two null. A model
 * must therefore be built with the view whose callbacks the called method reports to.
 */
public class ConsumerModel {
    /**
     * Receives results from checkConsummer, checkAccount, checkLead, postSFLead, postConsumer and
     * postSfCase.
     */
    private ConsumerPresenter.ViewConsummer viewConsummer;
    /**
     * Receives results only from getListGiftByCust.
     */
    private ConsumerPresenter.ViewConsummerGift viewConsummerGift;
    /**
     * Receives results from the purchase chain: GetListProductNotSync, postSfPurchase and
     * postSfPurchaseDetail.
     */
    private ConsumerPresenter.ViewConsummerOrder viewConsummerOrderSuccess;

    public ConsumerModel(ConsumerPresenter.ViewConsummer viewConsummer) {
        this.viewConsummer = viewConsummer;
    }

    public ConsumerModel(ConsumerPresenter.ViewConsummerGift viewConsummerGift) {
        this.viewConsummerGift = viewConsummerGift;
    }

    /**
     * Use this constructor for the purchase sync chain that checkCreateDate starts.
     */
    public ConsumerModel(ConsumerPresenter.ViewConsummerOrder viewConsummerOrderSuccess) {
        this.viewConsummerOrderSuccess = viewConsummerOrderSuccess;
    }

    // Escapes a value for use inside a quoted SOQL string literal
    private static String escapeSoql(String value) {
        // Backslashes are doubled before quotes are escaped, because the reverse order would also
        // double the backslash added in front of each quote. For example, O'Hara becomes O\'Hara,
        // which stays inside the single quotes that the callers wrap around it.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Looks up a consumer on the app backend by phone, using the logged-in user's access token.
     * The phone is formatted into EndPoints.CHECK_EXIST_CONSUMER.
     */
    public void checkConsummer(final User user, final FragmentActivity fragment, String Phone) {

        String mMAMURL = String.format(EndPoints.CHECK_EXIST_CONSUMER, Phone);

        JsonRequest MAMExistJsonReq = new JsonRequest(Request.Method.GET, mMAMURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response1) {

                try {
                    // optString returns an empty string when "results" is missing, and parsing an
                    // empty string throws JSONException. That exception is only printed, so the
                    // view then gets no callback at all.
                    JSONArray response = new JSONArray(response1.optString("results"));
                    if (response != null && response.length() > 0) {
                        // Each row triggers its own onCheckConsummerSuccess call. Two rows for one
                        // phone therefore reach the view twice, in server order.
                        for (int i = 0; i < response.length(); i++) {
                            final JSONObject obj = response.getJSONObject(i);
                            // Gson maps the row's JSON keys onto the matching Consumer fields.
                            Consumer info = Utils.getGsonParser().fromJson(obj.toString(), Consumer.class);
                            viewConsummer.onCheckConsummerSuccess(info);
                        }
                    } else {
                        // An empty result list reports no data, with an empty message.
                        viewConsummer.onCheckConsummerNotData("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                viewConsummer.onCheckConsummerError(error.getMessage());
            }
        }, fragment.getSupportFragmentManager(), user.getAccessToken());
        MAMExistJsonReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off, so every check reaches the server instead of reusing an earlier answer
        // for the same URL.
        MAMExistJsonReq.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(MAMExistJsonReq, "main_activity_requests");
    }

    public void checkAccount(final SFToken sfToken, final FragmentActivity fragment, String Phone) {

        // Queries Account records by phone. The phone is escaped, wrapped in single quotes and
        // URI-encoded before it fills %s. The rest of the query already uses + in place of spaces.
        String mMAMURL = String.format(EndPoints.API_URL + "services/data/v46.0/query?q=SELECT+Phone,Id,Name,Shipping_Province__c,Shipping_Ward__c,Shipping_District__c,Shipping_Address__c,Province__c,Province__pc,RecordTypeId+FROM+Account+WHERE+Phone+=%s",
                Uri.encode("'" + escapeSoql(Phone) + "'"));
        JsonRequest1 MAMExistJsonReq = new JsonRequest1(Request.Method.GET, mMAMURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response1) {

                try {
                    // The query response carries its rows under "records", not under "results" as
                    // the backend calls do.
                    JSONArray response = new JSONArray(response1.optString("records"));

                    if (response != null && response.length() > 0) {
                        for (int i = 0; i < response.length(); i++) {
                            final JSONObject obj = response.getJSONObject(i);
                            Consumer info = new Consumer();
                            info.setPhone(obj.getString("Phone"));
                            info.setCustName(obj.getString("Name"));
                            // Records whose RecordTypeId equals this fixed id take their province
                            // from Province__pc, and all others take it from Province__c. Both
                            // fields are in the SELECT list, so either key is present.
                            if (obj.getString("RecordTypeId").equals("0126F000001unHUQAY")) {
                                info.setProvince(obj.getString("Province__pc"));
                            } else {
                                info.setProvince(obj.getString("Province__c"));
                            }

                            info.setWard(obj.getString("Shipping_Ward__c"));
                            info.setDistrict(obj.getString("Shipping_District__c"));
                            info.setAddress(obj.getString("Shipping_Address__c"));
                            info.setCode(obj.getString("Id"));
                            // Each matching account is reported separately, so several accounts
                            // that share a phone produce several success callbacks.
                            viewConsummer.onCheckAccountSuccess(info);
                        }
                    } else {
                        // No matching account reports no data, with an empty message.
                        viewConsummer.onCheckAccountNotData("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                viewConsummer.onCheckAccountError(error.getMessage());
            }
        }, fragment.getSupportFragmentManager(), sfToken.getAccessToken());
        MAMExistJsonReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        MAMExistJsonReq.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(MAMExistJsonReq, "main_activity_requests");
    }

    public void checkLead(final SFToken sfToken, final FragmentActivity fragment, String Phone) {

        // Same phone lookup on Lead records. It is narrowed to leads that are neither converted
        // nor deleted.
        String mMAMURL = String.format(EndPoints.API_URL + "services/data/v46.0/query?q=SELECT+Phone,Id,Name,Shipping_Province__c,Shipping_Ward__c,Shipping_District__c,Shipping_Address__c,isconverted,isDeleted,Province__c+FROM+Lead+WHERE+Phone+=%s + AND + IsConverted+= FALSE + AND + IsDeleted += FALSE",
                Uri.encode("'" + escapeSoql(Phone) + "'"));

        JsonRequest1 MAMExistJsonReq = new JsonRequest1(Request.Method.GET, mMAMURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response1) {

                try {
                    JSONArray response = new JSONArray(response1.optString("records"));

                    if (response != null && response.length() > 0) {
                        for (int i = 0; i < response.length(); i++) {
                            final JSONObject obj = response.getJSONObject(i);
                            Consumer info = new Consumer();
                            info.setPhone(obj.getString("Phone"));
                            info.setCustName(obj.getString("Name"));
                            // There is no record-type branch for leads; the province always comes
                            // from Province__c.
                            info.setProvince(obj.getString("Province__c"));
                            info.setWard(obj.getString("Shipping_Ward__c"));
                            info.setDistrict(obj.getString("Shipping_District__c"));
                            info.setAddress(obj.getString("Shipping_Address__c"));
                            info.setCode(obj.getString("Id"));
                            // Reported once per matching lead, in server order.
                            viewConsummer.onCheckLeadSuccess(info);
                        }
                    } else {
                        viewConsummer.onCheckLeadNotData("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                viewConsummer.onCheckLeadError(error.getMessage());
            }
        }, fragment.getSupportFragmentManager(), sfToken.getAccessToken());
        MAMExistJsonReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        MAMExistJsonReq.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(MAMExistJsonReq, "main_activity_requests");
    }

    /**
     * Creates a Lead record from the consumer entered on screen. It stamps the record with the
     * store from customer and the active user's employee fields, and posts it with the sfToken
     * access token.
     */
    public void postSFLead(SFToken sfToken, final FragmentActivity fragment, Consumer infor, Customer customer) {

        JSONObject jo = new JSONObject();


        // An active user must be stored, because its fields are read below without a null check.
        User userInfo = SettingsMy.getActiveUser(fragment.getBaseContext());
        try {
            jo.put("Phone", infor.getPhone());
            jo.put("FirstName", "");
            jo.put("LastName", infor.getCustName());
            jo.put("MiddleName", "");
            // Null province, district and ward values are sent as empty strings instead of being
            // omitted.
            jo.put("Province__c", infor.getProvince() == null ? "" : infor.getProvince());
            jo.put("Billing_Province__c", infor.getProvince() == null ? "" : infor.getProvince());
            // The address joins five parts with ", ": street, village, ward, district, province.
            // The shipping address below uses the same format.
            jo.put("Billing_Address__c", infor.getStreet() + ", " + infor.getVillage() + ", " + infor.getWard() + ", " + infor.getDistrict() + ", " + infor.getProvince());
            jo.put("Billing_Country__c", "VIETNAM");
            jo.put("Billing_District__c", infor.getDistrict() == null ? "" : infor.getDistrict());
            jo.put("Billing_Ward__c", infor.getWard() == null ? "" : infor.getWard());
            jo.put("Billing_Street__c", infor.getStreet() + ", " + infor.getVillage());
            jo.put("Shipping_Province__c", infor.getProvince() == null ? "" : infor.getProvince());
            jo.put("Shipping_District__c", infor.getDistrict() == null ? "" : infor.getDistrict());
            jo.put("Shipping_Ward__c", infor.getWard() == null ? "" : infor.getWard());
            jo.put("Shipping_Address__c", infor.getStreet() + ", " + infor.getVillage() + ", " + infor.getWard() + ", " + infor.getDistrict() + ", " + infor.getProvince());
            jo.put("Shipping_Country__c", "VN");
            jo.put("Shipping_Street__c", infor.getStreet() + ", " + infor.getVillage());
            jo.put("Child_s_Name__c", infor.getProduct());

            // The birth date is added only when it is non-empty, so a blank birthday leaves the
            // field out of the body entirely.
            if (!TextUtils.isEmpty(infor.getBirthday())) {
                jo.put("Child_s_DOB__c", infor.getBirthday());
            }

            jo.put("Lead_Origin__c", "PG_App");
            jo.put("LeadSource", "APP");
            // The origin detail is "PG_APP_" followed by the value of Utils.getDay4().
            jo.put("Lead_Origin_Detail__c", "PG_APP_" + Utils.getDay4());
            jo.put("Store_Id__c", customer.getCode());
            jo.put("Store_Name__c", customer.getCustName());
            jo.put("Employee_Id__c", userInfo.getUserCode());
            jo.put("Employee_Name__c", userInfo.getName());
            // A missing city code is sent as an empty string.
            jo.put("Employee_Province__c", userInfo.getCityCode() != null ? userInfo.getCityCode() : "");
            jo.put("Employee_Type__c", userInfo.getType_account());
            jo.put("Working_Type__c", userInfo.getUserType());

            Log.d("kquaaa", jo.toString());
        } catch (JSONException e) {
            // If building the body throws JSONException, a toast with code 2 is shown and the
            // method returns before any request is created. The view gets no callback in that
            // case.
            MsgUtils.showToast(fragment, 2,
                    null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String url = EndPoints.API_URL + "services/data/v46.0/sobjects/Lead";

        JsonRequest1 postReq = new JsonRequest1(Request.Method.POST, url, jo, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {


                try {
                    // Success depends only on a non-empty "success" string; any other value goes
                    // to the message branch. If "success" is absent, getString throws and the
                    // exception is only printed.
                    if (!TextUtils.isEmpty(response.getString("success"))) {
                        viewConsummer.onPostSFLeadSuccess();
                    } else {
                        String message = response.getString("message");
                        MsgUtils.showToast(fragment, 1,
                                message, MsgUtils.ToastLength.SHORT);
                        viewConsummer.onPostSFLeadFail(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MsgUtils.logAndShowErrorMessage(fragment,
                        error);
                // The view receives a fixed message string here rather than the Volley error text.
                // The error itself has already been logged and shown.
                viewConsummer.onPostSFLeadFail("Số điện thoại không hợp lệ");
            }
        }, fragment.getSupportFragmentManager(), sfToken.getAccessToken());
        postReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        postReq.setShouldCache(false);
        // Post requests go under the "product_requests" tag, while lookups use
        // "main_activity_requests".
        MyApplication.getInstance().addToRequestQueue(postReq, "product_requests");
    }

    /**
     * Registers a consumer on the app backend, using the user's token. isNew is sent as "1" or
     * "0".
     */
    public void postConsumer(User user, final FragmentActivity fragment, Consumer infor, Customer customer, boolean isNew) {

        JSONObject jo = new JSONObject();
        try {
            // CreatedScreen records the app version as "android_" followed by the result of
            // Utils.getVersion.
            jo.put("CreatedScreen", ("android_" + (Utils.getVersion(fragment.getBaseContext()))));
            jo.put("CustCode", (customer.getCode()));
            jo.put("SalesmanCode", (user.getUserCode()));
            jo.put("Code", (infor.getCode()));
            jo.put("CpnyCode", (infor.getCpnyCode()));
            jo.put("Phone", (infor.getPhone()));
            jo.put("Email", (""));
            jo.put("IsNew", (isNew ? "1" : "0"));
            jo.put("Name", (infor.getCustName()));
            // ProvinceCode falls back to the province name when no code was chosen. District and
            // ward codes fall back to an empty string.
            jo.put("ProvinceCode", (infor.getProvinceCode() == null ? infor.getProvince() : infor.getProvinceCode()));
            jo.put("DistrictCode", (infor.getDistrictCode() == null ? "" : infor.getDistrictCode()));
            jo.put("WardCode", (infor.getWardCode() == null ? "" : infor.getWardCode()));
            jo.put("Addr1", (infor.getStreet() == null ? "" : infor.getAddr1()));
            jo.put("Addr2", (infor.getVillage() == null ? "" : infor.getAddr2()));
            jo.put("Note", (infor.getNote() == null ? "" : infor.getNote()));
            jo.put("Birthday", (infor.getBirthday() == null ? "" : infor.getBirthday()));
            jo.put("Product", (infor.getProduct() == null ? "" : infor.getProduct()));

            Log.d("kquaaa", jo.toString());
        } catch (JSONException e) {
            MsgUtils.showToast(fragment, 2,
                    null, MsgUtils.ToastLength.SHORT);
            return;
        }

        final String url = EndPoints.API_POST_CONSUMER;

        JsonRequest postReq = new JsonRequest(Request.Method.POST, url, jo, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only a "Success" value equal to "false", in any letter case, counts as
                    // failure. For example, "False" fails, while "true" or any other text counts
                    // as success.
                    if (response.getString("Success").equalsIgnoreCase("false")) {
                        String message = response.getString("MessageCode");
                        MsgUtils.showToast(fragment, 1,
                                message, MsgUtils.ToastLength.SHORT);
                        // The failure message is shown as a toast and also passed to the view.
                        viewConsummer.onPostConsumerFail(message);

                    } else {
                        viewConsummer.onPostConsumerSuccess();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MsgUtils.logAndShowErrorMessage(fragment,
                        error);
                // On a transport error the view receives the raw Volley message.
                viewConsummer.onPostConsumerFail(error.getMessage());
            }
        }, fragment.getSupportFragmentManager(), user.getAccessToken());
        postReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        postReq.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(postReq, "product_requests");
    }

    /**
     * Posts a case, built from the phone and type, to the backend endpoint
     * EndPoints.API_POST_CASE. The customer code, the active user's code and the app version are
     * added to the body.
     */
    public void postSfCase(SFToken sfToken, final FragmentActivity fragment, Customer customer, String phone, String type) {

        JSONObject jo = new JSONObject();


        User userInfo = SettingsMy.getActiveUser(fragment.getBaseContext());
        try {
            jo.put("Phone", phone);
            jo.put("Type", type);
            jo.put("CustCode", (customer.getCode()));
            jo.put("UserCode", (userInfo.getUserCode()));
            jo.put("CreatedScreen", ("android_" + (Utils.getVersion(fragment.getBaseContext()))));

            Log.d("kquaaa", jo.toString());
        } catch (JSONException e) {
            MsgUtils.showToast(fragment, 2,
                    null, MsgUtils.ToastLength.SHORT);
            return;
        }

        final String url = EndPoints.API_POST_CASE;

        JsonRequest postReq = new JsonRequest(Request.Method.POST, url, jo, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Uses the same rule as postConsumer: only "false", in any letter case, counts
                    // as failure.
                    if (response.getString("Success").equalsIgnoreCase("false")) {
                        String message = response.getString("MessageCode");
                        MsgUtils.showToast(fragment, 1,
                                message, MsgUtils.ToastLength.SHORT);
                        viewConsummer.onPostSFCaseFail(message);

                    } else {
                        viewConsummer.onPostSFCaseSuccess();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MsgUtils.logAndShowErrorMessage(fragment,
                        error);
                viewConsummer.onPostSFCaseFail(error.getMessage());
            }
        }, fragment.getSupportFragmentManager(), userInfo.getAccessToken());
        postReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        postReq.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(postReq, "product_requests");
    }

    /**
     * Second step of purchase sync. It fetches the product codes the backend lists for this user
     * and customer, and marks each cart line whose code appears there. It then either ends the
     * chain with success or creates a purchase for the rest. The marks are set on the caller's
     * CartItemDetail objects, and postSfPurchase and postSfPurchaseDetail later read them through
     * isMatch.
     */
    public void GetListProductNotSync(final SFToken sfToken, final FragmentActivity fragment, final Consumer infor, final Customer customer, final String orderCode, final String type, List<CartItemDetail> lstProduct) {
        final User userInfo = SettingsMy.getActiveUser(fragment.getBaseContext());
        // Without an active user the method returns silently, with no callback and no request.
        if (userInfo == null) return;

        String mMAMURL = String.format(EndPoints.GET_PRODUCTS_NOT_SYNC_SF, userInfo.getUserCode(), customer.getCode());


        JsonRequest MAMExistJsonReq = new JsonRequest(Request.Method.GET, mMAMURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response1) {

                try {
                    JSONArray response = new JSONArray(response1.optString("results"));
                    int matchProductSuccess = 0;
                    // This alias points to the caller's list rather than a copy, so the setMatch
                    // marks below stay visible after this call.
                    final List<CartItemDetail> mLstCartitemDetail = lstProduct;
                    final List<String> mProductCodes = new ArrayList<>();
                    if (response != null && response.length() > 0) {
                        for (int i = 0; i < response.length(); i++) {
                            final JSONObject obj = response.getJSONObject(i);
                            // getString throws if a row has no "ProductCode". The catch below then
                            // stops the chain, and no view callback fires.
                            mProductCodes.add(obj.getString("ProductCode"));

                        }
                        List<CartItemDetail> tampGiftdetailList = mLstCartitemDetail;
                        // Example: the server lists "A1" and "B2", and the cart holds "a1" and
                        // "C3". Only the "a1" line is marked, so the count is 1 against a size of
                        // 2, and postSfPurchase runs for "C3".
                        for (CartItemDetail mCart : tampGiftdetailList) {
                            for (String mProductSampleCode : mProductCodes) {
                                if (mProductSampleCode.equalsIgnoreCase(mCart.getProductCode())) {
                                    mCart.setMatch(true);
                                    matchProductSuccess++;
                                    // The break counts each cart line at most once, even if its
                                    // code appears twice in the server list, so the count never
                                    // exceeds the cart size.
                                    break;
                                }
                            }

                        }
                        // Equality means every cart line is already synced, so nothing is posted
                        // and success is reported directly. An empty cart with a non-empty server
                        // list also gives 0 equals 0 and ends here.
                        if (matchProductSuccess == mLstCartitemDetail.size()) {
                            viewConsummerOrderSuccess.onPostSFPurchaseDetailSuccess();
                        } else {
                            postSfPurchase(sfToken, fragment, infor, customer, orderCode, type, mLstCartitemDetail);
                        }
                    } else {
                        // An empty server list marks nothing in this call, so the purchase total
                        // covers every line not already flagged.
                        postSfPurchase(sfToken, fragment, infor, customer, orderCode, type, mLstCartitemDetail);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed lookup ends the chain as a purchase failure, before any record is
                // created.
                viewConsummerOrderSuccess.onPostSFPurchaseFail(error.getMessage());
            }
        }, fragment.getSupportFragmentManager(), userInfo.getAccessToken());
        MAMExistJsonReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        MAMExistJsonReq.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(MAMExistJsonReq, "main_activity_requests");
    }

    private int matchProduct(List<String> list) {
        int matchProductSuccess = 0;
        final List<CartItem> list1 = GlobaDataHolder1.getGlobaDataHolder().getShoppingList();
        final List<CartItemDetail> mLstCartitemDetail = list1.get(0).getList();
        for (CartItemDetail mCart : mLstCartitemDetail) {
            for (String mProductSampleCode : list) {
                if (mProductSampleCode.equalsIgnoreCase(mCart.getProductCode())) {
                    matchProductSuccess++;
                    mCart.setMatch(true);
                    break;
                }
            }

        }
        return matchProductSuccess;
    }

    /**
     * Loads the gift products available for this user and customer code. Each row is mapped to a
     * ProductGift by Gson.
     */
    public void getListGiftByCust(User user, final FragmentActivity fragment, String custCode) {

        String mMAMURL = String.format(EndPoints.GET_LIST_PRODUCT_GIFT, user.getUserCode(), custCode);

        JsonRequest MAMExistJsonReq = new JsonRequest(Request.Method.GET, mMAMURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response1) {

                try {
                    JSONArray response = new JSONArray(response1.optString("results"));

                    List<ProductGift> productGiftList = new ArrayList<>();
                    if (response != null && response.length() > 0) {
                        for (int i = 0; i < response.length(); i++) {
                            final JSONObject obj = response.getJSONObject(i);
                            ProductGift infor = Utils.getGsonParser().fromJson(obj.toString(), ProductGift.class);
                            productGiftList.add(infor);
                        }
                        // The whole list is delivered in one callback, unlike the per-row
                        // callbacks in the lookups above.
                        viewConsummerGift.onListGift(productGiftList);
                    } else {
                        // No gifts are reported as null rather than as an empty list, so the view
                        // must check for null.
                        viewConsummerGift.onListGift(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                viewConsummerGift.onListGiftError(error.getMessage());
            }
        }, fragment.getSupportFragmentManager(), user.getAccessToken());
        MAMExistJsonReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        MAMExistJsonReq.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(MAMExistJsonReq, "main_activity_requests");
    }

    /**
     * First step of purchase sync. It asks for the latest CreatedDate among Purchase__c records
     * for the consumer's code, turns the result into a purchase-age label, and passes that label
     * to GetListProductNotSync.
     */
    public void checkCreateDate(final SFToken sfToken, final FragmentActivity fragment, final Consumer infor, final Customer customer, final String orderCode, final List<CartItemDetail> lstProduct) {

        String mMAMURL = String.format(EndPoints.API_URL + "services/data/v46.0/query?q=SELECT+MAX(CreatedDate)+FROM+Purchase__c+WHERE+Customer_Name__c+=%s",
                "'" + escapeSoql(infor.getCode()) + "'");

        JsonRequest1 MAMExistJsonReq = new JsonRequest1(Request.Method.GET, mMAMURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response1) {

                try {
                    // An unaliased MAX in SOQL comes back in one record under the key "expr0".
                    JSONArray response = new JSONArray(response1.optString("records"));

                    if (response != null && response.length() > 0) {
                        for (int i = 0; i < response.length(); i++) {
                            final JSONObject obj = response.getJSONObject(i);
                            Date CreateDateServer;
                            String typeBillDate = "";
                            try {
                                // When the consumer has no purchases, MAX is JSON null, which
                                // getString returns as the text "null". typeBillDate then stays
                                // empty, and the chain still continues.
                                if (!obj.getString("expr0").equalsIgnoreCase("null")) {
                                    // The pattern reads date and time up to the seconds. Any
                                    // trailing milliseconds or offset text is not read, and the
                                    // time is taken in the device's default time zone.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    CreateDateServer = sdf.parse(obj.getString("expr0"));
                                    Date CreateDateIs180 = Utils.getPreviousDayEqual180();
                                    // after is strict. A last purchase later than the cutoff date
                                    // from Utils.getPreviousDayEqual180 is labeled "Less than 6
                                    // months"; a purchase at the cutoff or earlier is labeled
                                    // "Over 6 months".
                                    typeBillDate = CreateDateServer.after(CreateDateIs180) ? "Less than 6 months" : "Over 6 months";

                                }
                                // Called once per returned record, and the aggregate query returns
                                // a single record.
                                GetListProductNotSync(sfToken, fragment, infor, customer, orderCode, typeBillDate, lstProduct);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // With no record, only a fixed toast is shown. The order view gets no
                        // callback.
                        Toast.makeText(fragment, "Khong phải acc", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed date query is shown only as a toast. The order view is not notified.
                Toast.makeText(fragment, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, fragment.getSupportFragmentManager(), sfToken.getAccessToken());
        MAMExistJsonReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        MAMExistJsonReq.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(MAMExistJsonReq, "main_activity_requests");
    }

    /**
     * Third step of purchase sync. It creates one purchase record for the cart lines not marked as
     * matched, and on success chains to postSfPurchaseDetail with the new record id. Each outcome
     * is logged through SettingsMy.
     */
    public void postSfPurchase(final SFToken sfToken, final FragmentActivity fragment, Consumer infor, final Customer customer, final String orderCode, final String type, final List<CartItemDetail> lstProduct) {

        JSONObject jo = new JSONObject();
        final User userInfo = SettingsMy.getActiveUser(fragment.getBaseContext());

        // Sum only items not yet synced
        double total = 0;
        for (CartItemDetail item : lstProduct) {
            if (!item.isMatch()) {
                // Example: lines of 100000 (matched), 50000 and 30000 give a total of 80000. The
                // same sum is sent as both Amount__c and Total_Price__c.
                total += item.getOrigAmt();
            }
        }
        try {
            // The order code is used both as the record Name and as Ecom_ID__c.
            jo.put("Name", (orderCode));
            jo.put("Ecom_ID__c", (orderCode));
            jo.put("Customer_Name__c", (infor.getCode()));
            jo.put("Offline_Shop__c", (customer.getSf_ID()));
            jo.put("Delivery_Date__c", (Utils.getCurrentDay()));
            jo.put("Close_Date__c", (Utils.getCurrentDay()));
            // The purchase-age label from checkCreateDate is sent only for consumers whose type is
            // "acc", in any letter case.
            if (infor.getType().equalsIgnoreCase("acc")) {
                jo.put("Type_of_purchase_date__c", type);
            }
            jo.put("Amount__c", (total));
            jo.put("Total_Price__c", (total));
            jo.put("CurrencyIsoCode", ("VND"));
            jo.put("Status__c", ("Đã hoàn thành"));
            // Billing and shipping both use the five-part address "street, village, ward,
            // district, province".
            jo.put("Billing_Address__c", infor.getStreet() + ", " + infor.getVillage() + ", " + infor.getWard() + ", " + infor.getDistrict() + ", " + infor.getProvince());
            jo.put("Billing_Country__c", "VIETNAM");
            jo.put("Billing_Province__c", infor.getProvince() == null ? "" : infor.getProvince());
            jo.put("Billing_District__c", infor.getDistrict() == null ? "" : infor.getDistrict());
            jo.put("Billing_Ward__c", infor.getWard() == null ? "" : infor.getWard());
            jo.put("Billing_Street__c", infor.getStreet() + ", " + infor.getVillage());
            jo.put("Shipping_Address__c", infor.getStreet() + ", " + infor.getVillage() + ", " + infor.getWard() + ", " + infor.getDistrict() + ", " + infor.getProvince());
            jo.put("Shipping_Country__c", "VIETNAM");
            jo.put("Shipping_Province__c", infor.getProvince() == null ? "" : infor.getProvince());
            jo.put("Shipping_District__c", infor.getDistrict() == null ? "" : infor.getDistrict());
            jo.put("Shipping_Ward__c", infor.getWard() == null ? "" : infor.getWard());
            jo.put("Shipping_Street__c", infor.getStreet() + ", " + infor.getVillage());
            jo.put("Store_ID__c", customer.getCode());
            jo.put("Store_Name__c", customer.getCustName());
            jo.put("Employee_Id__c", userInfo.getUserCode());
            jo.put("Employee_Name__c", userInfo.getName());
            jo.put("Employee_Province__c", userInfo.getCityCode() != null ? userInfo.getCityCode() : "");
            jo.put("Employee_Type__c", userInfo.getType_account());
            jo.put("Working_Type__c", userInfo.getUserType());
            Log.d("kquaaa", jo.toString());
        } catch (JSONException e) {
            MsgUtils.showToast(fragment, 2,
                    null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String url = EndPoints.API_URL + "services/data/v46.0/sobjects/Purchase__c";
        // Final references give the anonymous listeners the request body and order code for
        // logging.
        final JSONObject finalJo2 = jo;
        final String tmpOrderCode = orderCode;
        JsonRequest1 postReq = new JsonRequest1(Request.Method.POST, url, jo, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {


                try {
                    // A non-empty "success" string counts as success. The "id" it returns becomes
                    // the parent of every detail line.
                    if (!TextUtils.isEmpty(response.getString("success"))) {
                        String mPurchaseId = response.getString("id");
                        postSfPurchaseDetail(sfToken, fragment, mPurchaseId, lstProduct, userInfo, customer, infor, orderCode);
                    } else {
                        String message = response.getString("message");
                        MsgUtils.showToast(fragment, 1,
                                message, MsgUtils.ToastLength.SHORT);
                        viewConsummerOrderSuccess.onPostSFPurchaseFail(message);

                        // A server-side rejection is also posted to the remote log, together with
                        // both the request and the response.
                        SettingsMy.postLog(userInfo, fragment, customer, "Request:" + finalJo2.toString() + "\r\nResponse:" + response.toString(), "postSfPurchase");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the try block, so the local log records the request and response
                // whichever branch was taken, and even after a JSONException. The record includes
                // the user, shift, store, order code, consumer code and phone.
                SettingsMy.insertSFLog(fragment, finalJo2, response, userInfo.getUserCode(), customer.getShiftCode(), customer.getCode(), tmpOrderCode, "", infor.getCode(), infor.getPhone(), Utils.getCurrentTime());
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MsgUtils.logAndShowErrorMessage(fragment,
                        error);

                // The Volley error is wrapped under "Error", so both logs keep the same
                // request/response layout as on success.
                JSONObject error1 = new JSONObject();
                try {
                    error1.put("Error", error);
                } catch (JSONException e) {

                }
                SettingsMy.postLog(userInfo, fragment, customer, "Request:" + finalJo2.toString() + "\r\nResponse:" + error1.toString(), "postSfPurchase");

                SettingsMy.insertSFLog(fragment, finalJo2, error1, userInfo.getUserCode(), customer.getShiftCode(), customer.getCode(), tmpOrderCode, "", infor.getCode(), infor.getPhone(), Utils.getCurrentTime());
                // The view is notified only after both logs have been written.
                viewConsummerOrderSuccess.onPostSFPurchaseFail(error.getMessage());
            }
        }, fragment.getSupportFragmentManager(), sfToken.getAccessToken());
        postReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        postReq.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(postReq, "product_requests");
    }


    /**
     * Creates the detail lines for one purchase in a single composite tree request. Each line not
     * marked as matched becomes one Purchase_Detail__c record under purchaseId.
     */
    public void postSfPurchaseDetail(SFToken sfToken, final FragmentActivity fragment, String purchaseId, List<CartItemDetail> lstProduct, final User userInfo, final Customer customer, Consumer infor, final String orderCode) {

        JSONObject jo = new JSONObject();
        // The alias lets the listeners log the same body that was sent.
        final JSONObject jsonParams = jo;
        try {
            JSONArray jsonArray = new JSONArray();

            // count grows only for included lines. If there are three lines and the second is
            // matched, the two records get suffixes _1 and _2.
            int count = 1;
            for (CartItemDetail item : lstProduct) {
                if (!item.isMatch()) {
                    JSONObject object = new JSONObject();
                    JSONObject attr = new JSONObject();
                    object.put("Purchase__c", purchaseId);
                    object.put("Date__c", Utils.getCurrentDay());
                    object.put("CurrencyIsoCode", "VND");
                    // Each line carries the product reference, its VAT price and quantity, and its
                    // amount as both subtotal and total.
                    object.put("Product__c", item.getSf_ID());
                    object.put("Sales_Price__c", item.getPriceVAT());
                    object.put("Quantity__c", item.getQty());
                    object.put("Subtotal__c", item.getAmount());
                    object.put("Total_Price__c", item.getAmount());
                    attr.put("type", "Purchase_Detail__c");
                    // The reference id is built from the user code, day, time and count. count
                    // keeps the ids distinct within one request even when the time part is the
                    // same for every line.
                    attr.put("referenceId", userInfo.getUserCode() + "_" + Utils.getDay3() + "_" + Utils.getCurrentTime1() + "_" + count);
                    object.put("attributes", attr);
                    jsonArray.put(object);
                    count++;
                }

            }

            jo.put("records", jsonArray);
            Log.d("kquaaa", jo.toString());
        } catch (JSONException e) {
            MsgUtils.showToast(fragment, 2,
                    null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String url = EndPoints.API_URL + "services/data/v46.0/composite/tree/Purchase_Detail__c";

        JsonRequest1 postReq = new JsonRequest1(Request.Method.POST, url, jo, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {


                try {
                    // Success requires hasErrors to be false. If the key is missing, getBoolean
                    // throws, and the exception is only printed.
                    if (!response.getBoolean("hasErrors")) {
                        viewConsummerOrderSuccess.onPostSFPurchaseDetailSuccess();
                    } else {
                        // The whole response text becomes the failure message, because per-record
                        // errors are nested inside it.
                        String message = response.toString();
                        MsgUtils.showToast(fragment, 1,
                                message, MsgUtils.ToastLength.SHORT);

                        // The purchase id is appended so the view knows the parent record that
                        // already exists on the server.
                        viewConsummerOrderSuccess.onPostSFPurchaseDetailFail(message + "_" + purchaseId);

                        SettingsMy.postLog(userInfo, fragment, customer, "Request:" + jsonParams.toString() + "\r\nResponse:" + response.toString(), "postSfPurchaseDetail");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Logged whatever the outcome. The order key is the purchase id joined with "_"
                // and the order code.
                SettingsMy.insertSFLog(fragment, jsonParams, response, userInfo.getUserCode(), customer.getShiftCode(), customer.getCode(), purchaseId + "_" + orderCode, "", infor.getCode(), infor.getPhone(), Utils.getCurrentTime());
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MsgUtils.logAndShowErrorMessage(fragment,
                        error);

                JSONObject error1 = new JSONObject();
                try {
                    error1.put("Error", error);
                } catch (JSONException e) {

                }
                SettingsMy.insertSFLog(fragment, jsonParams, error1, userInfo.getUserCode(), customer.getShiftCode(), customer.getCode(), purchaseId + "_" + orderCode, "", infor.getCode(), infor.getPhone(), Utils.getCurrentTime());
                SettingsMy.postLog(userInfo, fragment, customer, "Request:" + jsonParams.toString() + "\r\nResponse:" + error1.toString(), "postSfPurchaseDetail");
                // The purchase id is appended to the error text too, so the parent record created
                // earlier can still be identified.
                viewConsummerOrderSuccess.onPostSFPurchaseDetailFail(error.getMessage() + "_" + purchaseId);
            }
        }, fragment.getSupportFragmentManager(), sfToken.getAccessToken());
        postReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        postReq.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(postReq, "product_requests");
    }

}
