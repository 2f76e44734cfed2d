/*
 * Static helpers shared by the app's screens: a stored application Context, toasts, a network
 * check, one progress dialog at a time, Retrofit fetches for the entry test, Microsoft sign-in,
 * unit conversions and date helpers. Methods that read appContext (showToast, isNetworkAvailable,
 * isYoutubeApplicationInstalled) need setAppContext to have run first, or they fail on a null
 * Context. The fetch helpers pass the reply to the shared Callback on the main thread. The date
 * helpers parse text in the form "yyyy-MM-dd'T'HH:mm:ss" and read it in the device's default time
 * zone.
 */
package edu.dorvimex.step.step.controller.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.controller.interfaces.ApiInterface;
import edu.dorvimex.step.step.view.activities.entry_test.Callback;
import edu.dorvimex.step.step.view.activities.entry_test.Test_sender;
import edu.dorvimex.step.step.view.activities.entry_test.sender_vocabulary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

public class ApplicationUtils {
    /**
     * Holds the application Context rather than the Context passed in, so no Activity is held.
     */
    private static Context appContext;
    /**
     * The one dialog on show, or null; showProgressDialog and hideProgressDialog share it.
     */
    private static ProgressDialog progressDialog;

    /** Set once by the Application, so code without an Activity can reach a Context. */
    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void showToast(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    public static int randomNumber() {
        // The bound is exclusive, so the result runs from 0 to Integer.MAX_VALUE - 1 and is never
        // negative.
        return new Random().nextInt(Integer.MAX_VALUE);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which the next line
        // treats as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static int getScreenWidth() {
        // System resources give the display metrics of the whole screen, not of any one window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static void showProgressDialog(Activity activity) {
        // Dismisses any dialog still open first, so an earlier one is not left on screen and
        // unreachable.
        hideProgressDialog();
        // Indeterminate and not cancelable, so the user cannot dismiss it; hideProgressDialog must
        // close it.
        progressDialog = ProgressDialog.show(activity, "STEP", "Please wait", true, false);
    }

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static boolean isYoutubeApplicationInstalled() {
        try {
            // NameNotFoundException means the package is not installed, which the catch below
            // turns into false.
            appContext.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The shared options menu of the entry-test screens: up goes back, the menu item closes the part. */
    public static void options_menu(MenuItem item, Activity activity) {
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
        } else if (item.getItemId() == R.id.menu) {
            // Finishes this activity and the ones below it in the task that share its affinity.
            ActivityCompat.finishAffinity(activity);
        }
    }

    /** The video link as the player takes it: trimmed, with spaces escaped. */
    public static String getFormattedVideoLink(String link) {
        // For example, " my clip " becomes "my%20clip".
        return link.trim().replace(" ", "%20");
    }

    /** value as a percentage of total. */
    public static float getPercentage(double value, int total) {
        // Worked in double, so a zero total gives Infinity or NaN rather than an exception; 7 of
        // 20 gives 35.0.
        return (float) (value * 100 / total);
    }

    /** Work/GetTest: the test's subjects, each with its MCQs, as an ArrayList of TestModel. */
    public static void FetchTest(Callback callback, String testId, String workDayId) {
        enqueueList(ApiInterface.Companion.create2().getTest(new Test_sender(testId, workDayId)), callback);
    }

    /** Work/GetVocabulary: the program's words, as an ArrayList of VocabularyModel. */
    public static void FetchVocabulary(Callback callback, String progId) {
        enqueueList(ApiInterface.Companion.create2().fetchVocabulary(new sender_vocabulary(progId)), callback);
    }

    /**
     * Hands the reply's list to callback.onComplete as an ArrayList, or a failure to onError, on the
     * main thread: the screens build their views and countdowns in these callbacks.
     */
    private static <T> void enqueueList(Call<List<T>> call, final Callback callback) {
        // Bound to the main looper, so the posts below reach the UI thread whatever thread
        // Retrofit calls back on.
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        call.enqueue(new retrofit2.Callback<List<T>>() {
            @Override
            public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The body is copied into a new ArrayList, which is the type the screens
                    // expect.
                    main.post(() -> callback.onComplete(new ArrayList<>(response.body())));
                } else {
                    // A reply with an error status, or with no body, reaches onError as, for
                    // example, "HTTP 404".
                    main.post(() -> callback.onError(new Error("HTTP " + response.code())));
                }
            }

            @Override
            public void onFailure(Call<List<T>> call, Throwable t) {
                // Network and parsing failures reach onError wrapped in an Error.
                main.post(() -> callback.onError(new Error(t)));
            }
        });
    }

    /** Interactive Microsoft sign-in with the single-account application, reported to callback. */
    public static void MicrosoftLogin(ISingleAccountPublicClientApplication app, Activity activity, final IAuthenticationResultCallback callback) {
        if (app == null) {
            // With no app there is nothing to call, so onError is reported and sign-in is skipped.
            callback.onError("Microsoft sign-in is not ready");
            return;
        }
        // Sign-in uses no login hint and asks only for the User.Read scope.
        app.signIn(activity, null, new String[]{"User.Read"}, new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult result) {
                callback.onComplete(result);
            }

            @Override
            public void onError(MsalException exception) {
                callback.onError(exception.getMessage());
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // The 0.5 rounds the value when a caller truncates it to int: at density 2.0, 10 dp gives
        // 20.5, which truncates to 20.
        return (dp * scale + 0.5f);
    }


    public static float sp2px(Resources resources, float sp) {
        // scaledDensity includes the user's font-size setting, so text sizes follow that setting.
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    /**
     * True when the date falls on today's calendar day in the local time zone; a date that does
     * not parse gives false.
     */
    public static boolean isToday(String dateString){
        Date dateFromTime = null;

        // The pattern has no zone, so the time is read in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            dateFromTime = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        SimpleDateFormat formatToJustHaveDate = new SimpleDateFormat("dd/MM/yyyy");
        // Comparing only the day, month and year ignores the time of day.
        String justDate = formatToJustHaveDate.format(dateFromTime);
        String today = formatToJustHaveDate.format(new Date());

        if (today.equals(justDate)){
            return true;
        } else{
            return false;
        }

    }

    public static boolean doesTheseDatesLiesInSameWeek(String d1,String d2)
    {

        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date dateFromTime_1 = dateFormat.parse(d1);
            Date dateFromTime_2 = dateFormat.parse(d2);
            calendar1.setTime(dateFromTime_1);
            calendar2.setTime(dateFromTime_2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // WEEK_OF_YEAR follows the default locale's first day of the week, so the same two dates
        // can give different answers on devices with different locales.
        int year1=  calendar1.get(Calendar.YEAR);
        int week1= calendar1.get(Calendar.WEEK_OF_YEAR);

        int year2= calendar2.get(Calendar.YEAR);
        int week2= calendar2.get(Calendar.WEEK_OF_YEAR);

        if ((year1==year2) && (week1==week2))
            return  true;

        return false;
    }

    public static int getNoOfWeek(String d1,String d2)
    {
        Calendar date1 = Calendar.getInstance();
        Calendar date2 = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date dateFromTime_1 = null;
        Date dateFromTime_2 = null;
        try {
            dateFromTime_1 = dateFormat.parse(d1);
            dateFromTime_2 = dateFormat.parse(d2);
        } catch (ParseException e) {
            // A date that does not parse gives no span: one week.
            e.printStackTrace();
            return 1;
        }

        // Clearing the calendar first leaves setTime as the only source of its fields.
        date1.clear();
        date1.setTime(dateFromTime_1);

        date2.clear();
        date2.setTime(dateFromTime_2);

        long diff = date2.getTimeInMillis() - date1.getTimeInMillis();
        // A gap across a daylight-saving change is not a whole number of days, but truncation
        // below absorbs the difference.
        float dayDiff = diff / (24 * 60 * 60 * 1000f);
        float weekDiff = dayDiff / (float) 7.0;
        // Truncates toward zero and adds one. The same day gives 1, a d2 fourteen days after d1
        // gives 2 weeks and so 3, and a d2 less than seven days before d1 also gives 1.
        return (int)(weekDiff)+1;
    }


    public static boolean isItBefore4thMay() {
        Date d = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(d);
        String[] s1 = date.split("-");
        // The date text is split on "-", so s1[1] is the month and s1[2] is the day.
        int month = Integer.parseInt(s1[1]);
        int day = Integer.parseInt(s1[2]);
        // Only the 4th to the 31st of May give false; every other day of the year, June onward
        // too, gives true.
        if (month == 5 && day >= 4) {
            return false;
        } else {
            return true;
        }

    }


    public static String getFormattedString(String dateString)
    {
        return reformatDate(dateString, "dd/MM/yyyy");
    }


    public static String getFormattedStringday(String dateString)
    {
        return reformatDate(dateString, "EEEE");
    }

    /**
     * Writes a "yyyy-MM-dd'T'HH:mm:ss" date in pattern; unparseable input is returned unchanged.
     */
    private static String reformatDate(String dateString, String pattern)
    {
        try {
            Date dateFromTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateString);
            // The output follows the default locale; with "EEEE", for example, a Monday gives
            // "Monday" in an English locale.
            return new SimpleDateFormat(pattern).format(dateFromTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }
    }


}
