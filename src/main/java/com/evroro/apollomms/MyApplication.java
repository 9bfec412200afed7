/*
 * Holds the process-wide application state. When Android creates the application, onCreate stores
 * it in a static field, records the package name, plants a debug Timber tree and installs one
 * CookieManager as the default CookieHandler. getInstance and getContext read that static field.
 * The Volley queue is built lazily on first use, and requests carry tags so they can be cancelled
 * in groups.
 */
package com.evroro.apollomms;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;

import java.net.CookieHandler;
import java.net.CookieManager;

import timber.log.Timber;

public class MyApplication extends Application {

    public static final String TAG = MyApplication.class.getSimpleName();
    public static String PACKAGE_NAME;

    private static MyApplication mInstance;

    private RequestQueue mRequestQueue;
    private CookieManager cookieManager;

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has set mInstance.
        return mInstance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        PACKAGE_NAME = getPackageName();
        Timber.plant(new Timber.DebugTree());
        cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag becomes TAG, so cancelPendingRequests(TAG) drops all untagged
        // requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Without a queue nothing was ever added, and this check avoids building one just to
        // cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Retry policy of the API requests: 30 s timeout, no retry (uploads must not be sent twice).
     */
    public static RetryPolicy getDefaultRetryPolice() {
        // Zero retries means exactly one attempt, so the backoff multiplier never applies.
        return new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }
}
