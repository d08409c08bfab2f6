/*
 * Static helpers with no state of their own apart from the preferences file. merge concatenates
 * arrays. Every other method reads one fact, from the Context, the Build constants or the package
 * manager, so a caller can gather them into one request. Package lookups that fail give null or a
 * fallback instead of throwing.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Joins the image and sound arrays of two lessons for an exercise, and gathers the device and app
 * facts that are posted with app info and feedback.
 */
public class ArrayMerger {

    /**
     * Name of the preferences file that holds the client id under CLIENT_ID_KEY.
     */
    private static final String PREFS_NAME = "MY_SHARED_PREF";
    private static final String CLIENT_ID_KEY = "client_id";

    /**
     * Returns the items of first followed by those of second, so positions in first keep their
     * index.
     */
    public static Integer[] merge(Integer[] first, Integer[] second) {
        // Example: [1,2] and [3] give [1,2,3], with 3 at index first.length. An empty array
        // contributes nothing; a null argument throws.
        Integer[] merged = new Integer[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    public static String getDeviceId(Context context) {
        // Read from the system settings on every call; nothing is cached here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Like the model and OS version below, this ignores the context and reads a build constant.
     */
    public static String getDeviceBrand(Context context) {
        return Build.BRAND;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * The versionName of this package, or null when the package cannot be looked up.
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static Locale getLocale(Context context) {
        // Takes the first entry of the current configuration's locale list.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * The network's country as an upper-case ISO code, or the locale's country when there is no
     * network country.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getNetworkCountryIso();
        // An empty string counts as missing too, so the locale's country is used.
        if (country == null || country.isEmpty()) {
            country = getLocale(context).getCountry();
        }
        // Locale.ROOT keeps the upper-casing independent of the device language, so "tr" becomes
        // "TR". A locale with no country yields an empty string.
        return country.toUpperCase(Locale.ROOT);
    }

    /**
     * When the app was first installed; the epoch when the package cannot be looked up.
     */
    public static Date getInstallDate(Context context) {
        PackageInfo info = getPackageInfo(context);
        // firstInstallTime is milliseconds since the epoch, which the Date constructor takes
        // directly.
        return new Date(info == null ? 0 : info.firstInstallTime);
    }

    /**
     * A random id made on first use and kept in the preferences, so it stays the same for this
     * installation.
     */
    public static String getClientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String clientId = prefs.getString(CLIENT_ID_KEY, null);
        // A missing value is the only trigger for a new id, so clearing the app's data yields a
        // different one.
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            // apply writes in the background. The id is returned at once, and later reads in this
            // process already see it.
            prefs.edit().putString(CLIENT_ID_KEY, clientId).apply();
        }
        return clientId;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags of 0 ask only for the basic package info, which carries versionName and
            // firstInstallTime.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Turning the exception into null lets each caller choose its own fallback.
            return null;
        }
    }
}
