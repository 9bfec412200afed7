/*
 * Sends the app's HTTP calls through the request queue held by MyApplication. JSON GET replies are
 * unpacked into ApiResult. Multipart file uploads reach callers either as raw strings or as an
 * ApiResult carrying only a success flag. Every request targets the shared hostname field, so
 * changing it on the singleton affects all later calls. GET requests are queued under the tag
 * "abc" and uploads under "upload_image_requests", which is the only tag cancelRequest clears.
 * Results arrive through ApiResponse callbacks rather than return values, so callers must continue
 * their work inside those callbacks.
 */
package com.evroro.apollomms.api;

import android.util.Log;
import android.widget.Toast;

import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryAPI {
    /**
     * Created eagerly at class load, so getInstance never returns null. The constructor is still
     * public, so other instances with their own hostname can exist.
     */
    private static QueryAPI mInstance= new QueryAPI();
    /**
     * Base address. RequestApi appends its url argument to it, while the upload methods post to it
     * unchanged. Being public and non-final, reassigning it on the shared instance changes the
     * target of every later request.
     */
    public String hostname = EndPoints.UPLOAD_IMAGE;
    public QueryAPI() {
    }
    public static synchronized QueryAPI getInstance(){
        return mInstance;
    }
    /**
     * Issues a GET to hostname + url and always answers through completion.onCompletion, never
     * onError. A parsed reply sets success from its "success" field; any Volley failure yields
     * success false with data null. A reply lacking a boolean "success" also ends with success
     * false and no data, because getBoolean throws before "data" is read.
     */
    public void RequestApi(String url,final ApiResponse<ApiResult> completion){

        Log.v("Performing request: ", url);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, hostname + url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ApiResult result = new ApiResult();
                Log.v("RequestApi Response", response.toString());
                try {
                    Boolean success = response.getBoolean("success");
                    try {
                        // The "data" value is probed as array, then object, then int, and the
                        // first fit wins. For {"success":true,"data":7} the first two lookups
                        // throw, getInt returns 7, and result.data becomes an Integer, so
                        // dataIsInteger is true.
                        JSONArray array = response.getJSONArray("data");
                        result.data=array;
                    }catch (JSONException e){
                        Log.v("exception catch", e.getMessage());
                        try {
                            JSONObject object = response.getJSONObject("data");
                            result.data=object;
                        }catch (JSONException e1) {
                            Log.v("exception catch", e1.getMessage());
                            try {
                                // getInt also converts doubles and numeric strings, so a value of
                                // 2.9 arrives as the Integer 2.
                                int i = response.getInt("data");
                                result.data=i;
                            } catch (JSONException e2) {
                                result.data = response.opt("data");
                            }
                        }
                    }
                    result.success=success;
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.success = false;
                }
                completion.onCompletion(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                QueryAPI.ApiResult result = new QueryAPI.ApiResult();
                result.success = false;
                completion.onCompletion(result);
                // The callback runs before the toast, so the caller learns of the failure even
                // when no toast matches the error type.
                displayVolleyResponseError(error);
            }
        });
        // The timeout starts at 20 000 ms with one retry. With the default backoff multiplier of
        // 1, the retry waits 20 s + 20 s × 1 = 40 s, so an unresponsive server can hold the
        // request about a minute before the error listener fires.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20*1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tag "abc" keeps these requests apart from uploads, so cancelRequest does not cancel
        // them.
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "abc");
    }
    /**
     * Callback pair shared by both request styles. RequestApi reports failures through
     * onCompletion with success false, whereas the upload paths call onError, so implementers must
     * handle failure in both methods.
     */
    public interface ApiResponse<T> {

        public void onCompletion(T result);

        public void onError(T result);
    }
    /**
     * Holds one parsed reply; the runtime type of data records which JSON shape arrived. As a
     * non-static inner class it can only be created through an enclosing QueryAPI instance.
     */
    public class ApiResult {
        public Object data;
        public Boolean success;
        public String message;

        public boolean dataIsArray(){
            return (data instanceof JSONArray && data != null);
        }
        public boolean dataIsObject(){
            return (data instanceof JSONObject && data != null);
        }
        public boolean dataIsInteger() {return (data instanceof Integer && data != null);}
        /**
         * The getDataAs* accessors return null instead of throwing when data has another type, so
         * callers must null-check even when success is true.
         */
        public JSONArray getDataAsArray(){
            if(!dataIsArray()){
                return null;
            } else {
                return (JSONArray) data;
            }
        }
        public JSONObject getDataAsObject(){
            if(!dataIsObject()){
                return null;
            } else {
                return (JSONObject) data;
            }
        }
        public Integer getDataAsInteger() {
            if (!dataIsInteger()) {
                return null;
            }
            else {
                return (Integer) data;
            }
        }
    }

    /**
     * Uploads the files with params as a multipart request to reqUrl. The raw response body goes
     * to onCompletion, or the error's text goes to onError. The array overload below follows the
     * same steps with a File[] instead of a List.
     */
    public void RequestMultiPart(List<File> filesToUpload,String reqUrl,Map<String,String> params, final ApiResponse<String> completion){
        final String url = reqUrl;
        MultipartRequest multipartRequest = new MultipartRequest(reqUrl,params , filesToUpload, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Multipart Request Url: ", url);
                Log.d("Multipart ERROR", "error => " + error.toString());
                completion.onError(error.toString());
            }
        }, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                Log.d("MediaSent Response", response);
                completion.onCompletion(response);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String cookieString = "";
                // Rebuilds the Cookie header from the application's cookie store whenever Volley
                // asks for headers, so cookies stored after queuing are still sent. Cookies a=1
                // and b=2 give "a=1; b=2; ", and an empty store sends an empty Cookie header.
                for (HttpCookie cookie: MyApplication.getInstance().getCookieManager().getCookieStore().getCookies()) {
                    cookieString = cookieString + cookie.getName() + "=" + cookie.getValue() + "; ";
                }
                params.put("Cookie", cookieString);
                return params;
            }
        };

        // 100 × 60 × 1000 = 6 000 000 ms, a 100-minute initial timeout so long uploads are not cut
        // off, with Volley's default retry count.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(100*60*1000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // This tag is the one cancelRequest clears, which is how pending uploads are dropped.
        MyApplication.getInstance().addToRequestQueue(multipartRequest, "upload_image_requests");
    }
    public void RequestMultiPart(File[] filesToUpload,String reqUrl,Map<String,String> params, final ApiResponse<String> completion){
        final String url = reqUrl;
        MultipartRequest multipartRequest = new MultipartRequest(reqUrl,params , filesToUpload, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Multipart Request Url: ", url);
                Log.d("Multipart ERROR", "error => " + error.toString());
                completion.onError(error.toString());
            }
        }, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                Log.d("MediaSent Response", response);
                completion.onCompletion(response);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String cookieString = "";
                for (HttpCookie cookie: MyApplication.getInstance().getCookieManager().getCookieStore().getCookies()) {
                    cookieString = cookieString + cookie.getName() + "=" + cookie.getValue() + "; ";
                }
                params.put("Cookie", cookieString);
                return params;
            }
        };

        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(100*60*1000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(multipartRequest, "upload_image_requests");
    }

    /**
     * Uploads the given files to the upload endpoint as a non-export request.
     * @param imageFile files to upload
     * @param completion receives the upload outcome
     */
    public void updateAvatar(List<File> imageFile, final ApiResponse<ApiResult> completion, Map<String,String> params, String userCode){

        String url = hostname ;
        String nameFileImage = UUID.randomUUID().toString();
        // Writes into the caller's map, so params must be mutable and non-null. The caller sees
        // these entries afterwards, and any existing IsExport, UserCode or CreatedScreen values
        // are overwritten.
        params.put("IsExport","false");
        params.put("UserCode",userCode);
        params.put("CreatedScreen","android");
        RequestMultiPart(imageFile, url,params, new ApiResponse<String>() {
            @Override
            public void onCompletion(String result) {
                // Any response body counts as success; the body is discarded and res.data stays
                // null.
                ApiResult res = new ApiResult();
                res.success = true;
                completion.onCompletion(res);
            }

            @Override
            public void onError(String result) {
                ApiResult res = new ApiResult();
                res.success = false;
                completion.onError(res);
            }
        });
    }

    /**
     * Same flow as updateAvatar, but sets IsExport to "true" and takes an array of files.
     */
    public void uploadFileData(File[] imageFile, final ApiResponse<ApiResult> completion, Map<String,String> params, String userCode,String nameOfFile){
        String url = hostname ;
        params.put("IsExport","true");
        params.put("UserCode",userCode);
        params.put("CreatedScreen","android");
        RequestMultiPart(imageFile, url,params, new ApiResponse<String>() {
            @Override
            public void onCompletion(String result) {
                ApiResult res = new ApiResult();
                res.success = true;
                completion.onCompletion(res);
            }

            @Override
            public void onError(String result) {
                ApiResult res = new ApiResult();
                res.success = false;
                completion.onError(res);
            }
        });
    }

    /**
     * Same upload as uploadFileData with the arguments in another order. It sets no CreatedScreen
     * entry, so the server receives whatever params already holds under that key, if anything.
     */
    public void updateAvatar1(File[] imageFile, String fileName, String codeCode, final ApiResponse<ApiResult> completion, Map<String,String> params){
        String url = hostname ;
        String nameFileImage = UUID.randomUUID().toString();
        params.put("IsExport","true");
        params.put("UserCode",codeCode);
        RequestMultiPart(imageFile, url,params, new ApiResponse<String>() {
            @Override
            public void onCompletion(String result) {
                ApiResult res = new ApiResult();
                res.success = true;
                completion.onCompletion(res);
            }

            @Override
            public void onError(String result) {
                ApiResult res = new ApiResult();
                res.success = false;
                completion.onError(res);
            }
        });
    }

    /**
     * Volley's NoConnectionError subclasses NetworkError, so the timeout/no-connection branch must
     * stay ahead of the NetworkError branch for that message to show. Error types matching no
     * branch show no toast.
     */
    private void displayVolleyResponseError(VolleyError err) {
        if (err instanceof TimeoutError || err instanceof NoConnectionError) {
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(com.evroro.apollomms.R.string.error_network_timeout), Toast.LENGTH_LONG).show();;
        } else if (err instanceof AuthFailureError) {
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(com.evroro.apollomms.R.string.error_auth_failure), Toast.LENGTH_LONG).show();
        } else if (err instanceof ServerError) {
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(com.evroro.apollomms.R.string.error_server), Toast.LENGTH_LONG).show();
        } else if (err instanceof NetworkError) {
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(com.evroro.apollomms.R.string.error_network), Toast.LENGTH_LONG).show();
        }
        else if(err instanceof ParseError) {
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(com.evroro.apollomms.R.string.error_parse), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Cancels only requests tagged "upload_image_requests", meaning the multipart uploads.
     * Cancelled Volley requests deliver no callback, so their completion is never invoked; GET
     * requests tagged "abc" keep running.
     */
    public void cancelRequest(){
        MyApplication.getInstance().cancelPendingRequests("upload_image_requests");
    }
}
