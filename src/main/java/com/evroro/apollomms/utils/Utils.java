package com.evroro.apollomms.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Static helpers of the app: progress dialogs, date strings, number formats, device state and keyboard.
 * <p>
 * Date strings written to the local database (VisitDate, SessionTime, OrderDate, LogTime...) are ISO-like
 * ({@code yyyy-MM-dd HH:mm:ss}), because the queries read them back with SQLite's
 * {@code strftime('%Y-%m-%d', column)} and compare them with {@link #getCurrentDay()} or {@link #getMonth1()}.
 * The {@code convertDateString*} methods turn such stored or server dates into texts shown to the user.
 */
public final class Utils {

    /** Photos are refused when less than this is free on the external storage. */
    private static final long MIN_FREE_STORAGE_BYTES = 20L * 1024 * 1024;

    /** Date, optional time with optional seconds and fraction, optional zone: what the server and the app store. */
    private static final Pattern ISO_DATE = Pattern.compile(
            "^(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T ](\\d{1,2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?)?\\s*(Z|[+-]\\d{2}(?::?\\d{2})?)?$");
    /** Vietnamese way of writing a date, dd/MM/yyyy with an optional time. */
    private static final Pattern VN_DATE = Pattern.compile(
            "^(\\d{1,2})/(\\d{1,2})/(\\d{4})(?:\\s+(\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?$");

    /**
     * Built on first use inside the synchronized getGsonParser, then shared.
     */
    private static Gson gson;

    private Utils() {
    }

    // ------------------------------------------------------------------ dialogs, app, json

    /** A progress dialog showing {@code message}, ready to {@code show()}. */
    public static ProgressDialog generateprogressDialog(Context context, boolean cancelable, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        // A null or empty message falls back to the default loading text.
        progressDialog.setMessage(message == null || message.isEmpty() ? "Đang tải..." : message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(cancelable);
        // Touching outside closes the dialog only when it is cancelable.
        progressDialog.setCanceledOnTouchOutside(cancelable);
        return progressDialog;
    }

    /** A progress dialog with the default "loading" message. */
    public static ProgressDialog generateProgressDialog(Context context, boolean cancelable) {
        return generateprogressDialog(context, cancelable, "Đang tải...");
    }

    /** The versionName of the installed app, "" when it can't be read. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Cannot read the version of the app");
            return "";
        }
    }

    /** Whether the device takes its date and time from the network (the app's dates are only trusted then). */
    @SuppressWarnings("deprecation")
    public static boolean isTimeAutomatic(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // AUTO_TIME moved to Settings.Global on API 17. An unset value reads as 0, meaning not
            // automatic.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
    }

    /** The Gson shared by the requests and the saved settings. */
    public static synchronized Gson getGsonParser() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    // ------------------------------------------------------------------ current date and time

    private static String now(String pattern) {
        // Locale.US keeps ASCII digits whatever the device language. A new SimpleDateFormat is
        // built each call because the class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** Today, {@code yyyy-MM-dd}: compared in SQL with {@code strftime('%Y-%m-%d', ...)} and sent as a date parameter. */
    public static String getCurrentDay() {
        return now("yyyy-MM-dd");
    }

    /**
     * Now, {@code yyyy-MM-dd HH:mm:ss}: the time stored as VisitDate, SessionTime, RegisDate, BillDate, LogTime
     * (read back with {@code strftime}) and printed on the photos.
     */
    public static String getDay() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /** Now as an ISO 8601 date-time, {@code yyyy-MM-dd'T'HH:mm:ss}, the form of the server's order dates (OrderDate, ShipDate). */
    public static String getDay1() {
        // There is no zone in the text; it is the device's local time.
        return now("yyyy-MM-dd'T'HH:mm:ss");
    }

    /** Today, {@code yyyyMMdd}: a part of a Salesforce referenceId (letters, digits and underscores only). */
    public static String getDay3() {
        return now("yyyyMMdd");
    }

    /** Today, {@code ddMMyyyy}: the suffix of the Lead_Origin_Detail__c tag ("PG_APP_" + day). */
    public static String getDay4() {
        return now("ddMMyyyy");
    }

    /** Now with milliseconds, {@code yyyy-MM-dd HH:mm:ss.SSS}: the visit and check time sent straight to the server. */
    public static String getDaySS() {
        return now("yyyy-MM-dd HH:mm:ss.SSS");
    }

    /** Now as digits, {@code yyyyMMddHHmmss}: the suffix of session numbers, order and consumer codes and backup file names. */
    public static String getDayNBR() {
        return now("yyyyMMddHHmmss");
    }

    /** Now as digits with milliseconds, {@code yyyyMMddHHmmssSSS}: the suffix of a new order code. */
    public static String getDayNBR1() {
        return now("yyyyMMddHHmmssSSS");
    }

    /** This month, {@code yyyy-MM}: compared in SQL with {@code strftime('%Y-%m', ...)}. */
    public static String getMonth1() {
        return now("yyyy-MM");
    }

    /** Now, {@code yyyy-MM-dd HH:mm:ss}: the time of a log row (Log.LogTime, SFLog.CreatedTime). */
    public static String getCurrentTime() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /** The time of day as digits, {@code HHmmss}: a part of a Salesforce referenceId. */
    public static String getCurrentTime1() {
        return now("HHmmss");
    }

    /** The time of day, {@code HH:mm}, asked to the server's work-hour check. */
    public static String getCurrentHour() {
        return now("HH:mm");
    }

    /** The sales cycle of an order taken now: the month, {@code yyyyMM}. */
    public static String getCycleNbr() {
        return now("yyyyMM");
    }

    /** The moment 180 days ago: a purchase made after it is less than 6 months old. */
    public static Date getPreviousDayEqual180() {
        Calendar calendar = Calendar.getInstance();
        // Exactly 180 days back from now, not 6 calendar months. DAY_OF_YEAR rolls across year
        // ends.
        calendar.add(Calendar.DAY_OF_YEAR, -180);
        return calendar.getTime();
    }

    // ------------------------------------------------------------------ dates shown to the user

    /** A date for a file name, {@code yyyyMMdd_HHmmss} (no '/' nor ':'). */
    public static String convertDateString(Date date) {
        // A null date gives the current time.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(date == null ? new Date() : date);
    }

    /** A stored or server date-time (e.g. an order date) shown as {@code dd/MM/yyyy HH:mm}. */
    public static String convertDateString(String date) throws ParseException {
        // Throws ParseException for null, blank or unreadable text, as do the other String
        // overloads.
        return display(parseDate(date, null), "dd/MM/yyyy HH:mm");
    }

    /** A stored or server date shown as {@code dd/MM/yyyy} (order detail header). */
    public static String convertDateString3(String date) throws ParseException {
        return display(parseDate(date, null), "dd/MM/yyyy");
    }

    /** A stored or server date shown as {@code dd/MM/yyyy} (start and end of programs and promotions). */
    public static String convertDateString4(String date) throws ParseException {
        return display(parseDate(date, null), "dd/MM/yyyy");
    }

    /** A stored or server date-time shown time first, {@code HH:mm dd/MM/yyyy} (order report rows). */
    public static String convertDateString5(String date) throws ParseException {
        return display(parseDate(date, null), "HH:mm dd/MM/yyyy");
    }

    /**
     * The creation time of a notice shown as {@code dd/MM/yyyy HH:mm}. Notice.CreatedTime is filled by SQLite's
     * CURRENT_TIMESTAMP ({@code yyyy-MM-dd HH:mm:ss} in UTC), so a time without a zone is read as UTC and shown
     * in the device's zone.
     */
    public static String convertDateString8(String date) throws ParseException {
        // A zone written in the text still overrides UTC.
        return display(parseDate(date, TimeZone.getTimeZone("UTC")), "dd/MM/yyyy HH:mm");
    }

    private static String display(Date date, String pattern) {
        // Formatted in the device's zone, so a time read as UTC or with an offset is shown as
        // local time.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Reads {@code yyyy-MM-dd}, {@code yyyy-MM-dd HH:mm[:ss[.fraction]]}, the same with 'T' and an optional zone
     * (Z, +07:00), or {@code dd/MM/yyyy [HH:mm[:ss]]}. A time without a zone is in {@code zoneWhenAbsent}, or the
     * device's zone when that is null.
     */
    private static Date parseDate(String value, TimeZone zoneWhenAbsent) throws ParseException {
        // Blank input is refused here, before any pattern is tried.
        if (value == null || value.trim().isEmpty()) {
            throw new ParseException("No date", 0);
        }
        String text = value.trim();
        int year, month, day, hour = 0, minute = 0, second = 0, millis = 0;
        TimeZone zone = zoneWhenAbsent != null ? zoneWhenAbsent : TimeZone.getDefault();

        Matcher m = ISO_DATE.matcher(text);
        if (m.matches()) {
            year = Integer.parseInt(m.group(1));
            month = Integer.parseInt(m.group(2));
            day = Integer.parseInt(m.group(3));
            // The pattern only allows an hour together with its minutes, so group 5 is present
            // whenever group 4 is.
            if (m.group(4) != null) {
                hour = Integer.parseInt(m.group(4));
                minute = Integer.parseInt(m.group(5));
            }
            if (m.group(6) != null) {
                second = Integer.parseInt(m.group(6));
            }
            if (m.group(7) != null) {
                // The fraction is padded or cut to milliseconds without rounding: "5" gives 500
                // ms, "1234567" gives 123 ms.
                String fraction = (m.group(7) + "00").substring(0, 3);
                millis = Integer.parseInt(fraction);
            }
            String offset = m.group(8);
            if (offset != null) {
                if (offset.equals("Z")) {
                    zone = TimeZone.getTimeZone("UTC");
                } else {
                    // "+07:00", "+0700" and "+07" all become the id "GMT+07:00". The pattern
                    // guarantees two hour digits.
                    String digits = offset.substring(1).replace(":", "");
                    String hh = digits.substring(0, 2);
                    String mm = digits.length() >= 4 ? digits.substring(2, 4) : "00";
                    zone = TimeZone.getTimeZone("GMT" + offset.charAt(0) + hh + ":" + mm);
                }
            }
        } else {
            // Only tried when the ISO form does not match.
            m = VN_DATE.matcher(text);
            if (!m.matches()) {
                throw new ParseException("Unparseable date: " + value, 0);
            }
            day = Integer.parseInt(m.group(1));
            month = Integer.parseInt(m.group(2));
            year = Integer.parseInt(m.group(3));
            if (m.group(4) != null) {
                hour = Integer.parseInt(m.group(4));
                minute = Integer.parseInt(m.group(5));
            }
            if (m.group(6) != null) {
                second = Integer.parseInt(m.group(6));
            }
        }

        Calendar calendar = Calendar.getInstance(zone, Locale.US);
        // Non-lenient, so month 13, hour 24 or day 31 of a 30-day month raise
        // IllegalArgumentException in getTime instead of rolling over.
        calendar.setLenient(false);
        // Clears every field so nothing of the current time is carried into the result.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millis);
        try {
            return calendar.getTime();
        } catch (IllegalArgumentException e) {
            throw new ParseException("Invalid date: " + value, 0);
        }
    }

    // ------------------------------------------------------------------ numbers

    /** {@code value} rounded half up to {@code places} decimals. */
    public static double roundTo(double value, int places) {
        // BigDecimal.valueOf throws NumberFormatException on NaN and infinities, so those are
        // returned unchanged.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // valueOf goes through Double.toString, so roundTo(2.675, 2) gives 2.68 rather than the
        // 2.67 the binary value would round to.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /** A number written the Vietnamese way: '.' groups thousands, ',' separates decimals. */
    private static String formatNumber(double value, String pattern) {
        // Starts from Locale.US and replaces only the two separators, so the output does not
        // depend on the device locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        DecimalFormat format = new DecimalFormat(pattern, symbols);
        // HALF_UP replaces DecimalFormat's default HALF_EVEN: 2.5 becomes "3" and 1234.5 becomes
        // "1.235".
        format.setRoundingMode(RoundingMode.HALF_UP);
        String text = format.format(value);
        // A small negative value that rounds to zero, such as -0.4 with "#,##0", prints as "-0"
        // and is shown as "0".
        return text.equals("-0") ? "0" : text;
    }

    /** An amount of money with its unit, e.g. "1.250.000 đ" (prices and line totals of the cart). */
    public static String formatCurrency(double value) {
        // Rounded to whole units: 1234.5 gives "1.235 đ".
        return formatNumber(value, "#,##0") + " đ";
    }

    /** A whole number with thousands grouped, e.g. "1.250.000" (quantities, targets; the caller adds a unit). */
    public static String formatCurrency1(double value) {
        return formatNumber(value, "#,##0");
    }

    /** A total amount of money with its unit, e.g. "1.250.000 đ" (order totals, amount discounts). */
    public static String formatCurrency2(double value) {
        return formatNumber(value, "#,##0") + " đ";
    }

    /** A quantity or an indicator, grouped, with up to 2 decimals when it has some, e.g. "1.250" or "12,5". */
    public static String formatCurrency3(double value) {
        // Trailing zero decimals are dropped: 3.0 gives "3", 1250.456 gives "1.250,46".
        return formatNumber(value, "#,##0.##");
    }

    /** A threshold or a rate, grouped, with up to 2 decimals, e.g. "500.000" or "2,5" (the caller adds VND, a unit or %). */
    public static String formatCurrency4(double value) {
        return formatNumber(value, "#,##0.##");
    }

    /** Gift points, grouped, with up to 2 decimals, e.g. "1.500" or "2,5". */
    public static String formatCurrency6(double value) {
        return formatNumber(value, "#,##0.##");
    }

    /** An amount of money without unit, e.g. "1.250.000" (the caller appends " đ"). */
    public static String currencyToString(double value) {
        return formatNumber(value, "#,##0");
    }

    // ------------------------------------------------------------------ text

    /** {@code text} without Vietnamese accents (đ becomes d), for searching; "" for null. */
    public static String unAccent(String text) {
        if (text == null) {
            return "";
        }
        // NFD splits accented letters into a base letter plus combining marks, which the regex
        // removes. đ and Đ have no decomposition, so they are replaced one by one. "Điện thoại"
        // becomes "Dien thoai".
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replace('đ', 'd')
                .replace('Đ', 'D');
    }

    /** Whether {@code phone} is a Vietnamese mobile number: 10 digits, 0 then 3, 5, 7, 8 or 9 (spaces and dots allowed). */
    public static boolean validatePhone(String phone) {
        if (phone == null) {
            return false;
        }
        // Spaces, dots and hyphens are stripped. "090 123 4567" passes, while "+84…" and 11-digit
        // numbers fail.
        String digits = phone.replaceAll("[\\s.\\-]", "");
        return digits.matches("0[35789]\\d{8}");
    }

    // ------------------------------------------------------------------ device state

    /** Whether the device is connected to a network. */
    public static boolean checkNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, which counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The kind of the active network as recorded with a check-in: "WIFI", "MOBILE"..., "NONE" when offline. */
    public static String checkNetworkStatus(Context context) {
        if (context == null) {
            return "NONE";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Locale.US keeps the uppercase of "wifi" as "WIFI" under any device language.
        return info.getTypeName() == null ? "UNKNOWN" : info.getTypeName().toUpperCase(Locale.US);
    }

    /** The battery level in percent (0-100), -1 when unknown. */
    public static int getBatteryPercentage(Context context) {
        if (context == null) {
            return -1;
        }
        // With a null receiver this only reads the sticky battery intent, so nothing is registered
        // and nothing needs unregistering.
        Intent battery = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing level or a zero scale means unknown, which also avoids dividing by zero.
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Worked example: level 45 on a scale of 50 gives 90.
        return Math.round(level * 100f / scale);
    }

    /** Whether the GPS location provider is switched on. */
    public static boolean onOffGps(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Any exception while reading the provider counts as GPS off.
            return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Timber.w(e, "Cannot read the GPS state");
            return false;
        }
    }

    /** Whether the external storage is mounted with room for more photos. */
    public static boolean IsThereStorageSpace() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        File storage = Environment.getExternalStorageDirectory();
        // getUsableSpace counts only what this app may write: at least 20 MiB, that is 20,971,520
        // bytes.
        return storage != null && storage.getUsableSpace() >= MIN_FREE_STORAGE_BYTES;
    }

    /** Whether a file exists at {@code path}. */
    public static boolean isFilePresent(String path) {
        // isFile, so a directory at that path counts as absent.
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    // ------------------------------------------------------------------ views and keyboard

    /** Puts {@code text} in the EditText of {@code inputLayout}. */
    public static void setTextToInputLayout(TextInputLayout inputLayout, String text) {
        if (inputLayout == null || inputLayout.getEditText() == null) {
            Timber.e("setTextToInputLayout: no EditText in the layout");
            return;
        }
        // A null text clears the field.
        inputLayout.getEditText().setText(text == null ? "" : text);
    }

    /** The trimmed text of the EditText of {@code inputLayout}, "" when there is none. */
    public static String getTextFromInputLayout(TextInputLayout inputLayout) {
        if (inputLayout == null || inputLayout.getEditText() == null) {
            Timber.e("getTextFromInputLayout: no EditText in the layout");
            return "";
        }
        return inputLayout.getEditText().getText().toString().trim();
    }

    /** Hides the soft keyboard opened for either of two fields and takes the focus off them. */
    public static void hideSoftKeyboard(Activity activity, View first, View second) {
        hideSoftKeyboard1(activity, first);
        hideSoftKeyboard1(activity, second);
        if (first != null) {
            // Focus is cleared after hiding, since clearing it first can leave the focused view
            // without the keyboard it opened.
            first.clearFocus();
        }
        if (second != null) {
            second.clearFocus();
        }
    }

    /** Hides the soft keyboard opened for {@code view} (or for the focused view when it is null). */
    public static void hideSoftKeyboard1(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        View target = view != null ? view : activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A view without a window token (not attached) has no keyboard to hide.
        if (imm == null || target == null || target.getWindowToken() == null) {
            return;
        }
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /** Opens the soft keyboard for the field that has just taken the focus. */
    @SuppressWarnings("deprecation")
    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput toggles the keyboard: it shows the keyboard when hidden and hides it
            // when already shown.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * {@code spanned} (HTML shown in a TextView) with each link replaced by one that tells the user, instead of
     * crashing, when no app can open it.
     */
    public static SpannableString safeURLSpanLinks(Spanned spanned, Activity activity) {
        // A null spanned gives an empty text.
        SpannableString text = new SpannableString(spanned == null ? "" : spanned);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // The range and flags are kept so the new link covers the same text as the old one.
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new SafeURLSpan(span.getURL(), activity), start, end, flags);
        }
        return text;
    }

    private static final class SafeURLSpan extends URLSpan {
        /**
         * Held weakly so a TextView keeping the span does not keep a finished activity. When the
         * activity is gone, showToast receives null and shows nothing.
         */
        private final WeakReference<Activity> activity;

        SafeURLSpan(String url, Activity activity) {
            super(url);
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View widget) {
            try {
                // URLSpan.onClick starts an ACTION_VIEW activity, which throws
                // ActivityNotFoundException when no app handles the link.
                super.onClick(widget);
            } catch (ActivityNotFoundException e) {
                Timber.e(e, "No app opens the link %s", getURL());
                MsgUtils.showToast(activity.get(), 1, "Không có ứng dụng nào mở được liên kết này",
                        MsgUtils.ToastLength.SHORT);
            }
        }
    }
}
