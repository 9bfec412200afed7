package com.evroro.apollomms.utils;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.evroro.apollomms.R;

import java.nio.charset.Charset;

import timber.log.Timber;

/**
 * Messages shown to the user as toasts.
 */
public final class MsgUtils {

    /** Toast type: show the given message. */
    private static final int TOAST_TYPE_MESSAGE = 1;
    /** Toast type: an unexpected error inside the app; the message is not shown. */
    private static final int TOAST_TYPE_INTERNAL_ERROR = 2;

    /**
     * Shown for type 2 and whenever the message is null or blank.
     */
    private static final String INTERNAL_ERROR = "Đã xảy ra lỗi, vui lòng thử lại";

    /** How long a toast stays. */
    public enum ToastLength {
        SHORT, LONG
    }

    private MsgUtils() {
    }

    /**
     * Shows a toast. Type 1 shows {@code message} (the internal-error text when it is empty); type 2 tells that
     * something went wrong inside the app. Nothing is shown when the activity is gone.
     */
    public static void showToast(final Activity activity, int type, String message, ToastLength length) {
        // An unknown type is only logged and is then handled like type 1.
        if (type != TOAST_TYPE_MESSAGE && type != TOAST_TYPE_INTERNAL_ERROR) {
            Timber.w("Unknown toast type %d, shown as a message", type);
        }
        final String text = type == TOAST_TYPE_INTERNAL_ERROR || message == null || message.trim().isEmpty()
                ? INTERNAL_ERROR : message;
        // The text is still logged when the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            Timber.w("Toast without activity: %s", text);
            return;
        }
        final int duration = length == ToastLength.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // runOnUiThread lets request callbacks on any thread call this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, duration).show();
            }
        });
    }

    /** Logs a failed request and tells the user, in Vietnamese, what kind of failure it was. */
    public static void logAndShowErrorMessage(Activity activity, VolleyError error) {
        if (error == null) {
            Timber.e("Request failed without an error");
            showToast(activity, TOAST_TYPE_INTERNAL_ERROR, null, ToastLength.SHORT);
            return;
        }
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // The body is decoded as UTF-8 for the log only.
            String body = response.data == null ? "" : new String(response.data, Charset.forName("UTF-8"));
            Timber.e(error, "Request failed: HTTP %d, %s", response.statusCode, body);
        } else {
            Timber.e(error, "Request failed: %s", error.getClass().getSimpleName());
        }
        // Logging happens even without an activity; only the toast needs one.
        if (activity == null) {
            return;
        }

        int messageId;
        // The order matters. Timeout and connection failures are checked before the status code.
        // 401 and 403 give the auth message before the generic server branch would catch any
        // response.
        if (error instanceof TimeoutError) {
            messageId = R.string.error_network_timeout;
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            messageId = R.string.error_network;
        } else if (error instanceof AuthFailureError
                || (response != null && (response.statusCode == 401 || response.statusCode == 403))) {
            messageId = R.string.error_auth_failure;
        } else if (error instanceof ParseError) {
            messageId = R.string.error_parse;
        } else if (error instanceof ServerError || response != null) {
            messageId = R.string.error_server;
        } else {
            // No response and no known kind: treated as a network failure.
            messageId = R.string.error_network;
        }
        showToast(activity, TOAST_TYPE_MESSAGE, activity.getString(messageId), ToastLength.LONG);
    }
}
