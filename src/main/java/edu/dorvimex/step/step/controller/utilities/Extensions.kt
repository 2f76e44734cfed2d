/*
 * Top-level helpers and extension functions shared across activities and fragments: view
 * inflation, toasts, sharing, alerts, fragment swaps, progress dialogs, password hashing, web view
 * embeds, HTML image scraping, a same-week check and opening an external meeting app. The main
 * flow is logout: the positive button of either alert calls Activity.logoutUser. That clears the
 * stored login, then either returns straight to the login screen or, for STEP users who are
 * online, asks the server through ApiService and acts on the returned code. Moves to the login
 * screen go through the private navigate helper, which starts it in a cleared task and finishes
 * the caller. showDialog and dismissDialog share the one top-level mProgressDialog, and
 * matchesPassword checks the salt:hash strings that hashPassword makes.
 */
package edu.dorvimex.step.step.controller.utilities

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.networks.ApiService
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.view.activities.LoginActivityKt

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.security.SecureRandom
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog

/**
 * Inflates layoutRes with this group as parent, so the new view gets layout params built for this
 * group even when it is not attached. When attachToRoot is true, LayoutInflater returns the root,
 * so the result is this ViewGroup and not the inflated child.
 */
fun ViewGroup.inflateView(layoutRes: Int,attachToRoot:Boolean=false): View{


    val view = LayoutInflater.from(this.context)
        .inflate(layoutRes, this,attachToRoot)
    return view

}

/**
 * Shows a short toast by default, or a long one when Toast.LENGTH_LONG is passed as duration.
 */
fun Activity.toast(message: CharSequence, duration:Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

/**
 * Sends a plain-text ACTION_SEND through a chooser, so the user picks among every app that accepts
 * shared text.
 */
fun Activity.shareApp(subject:String= "STEP App", body: String= SHARE_EXTRA_TEXT) {
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.type = "text/plain"
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
    shareIntent.putExtra(Intent.EXTRA_TEXT, body)
    startActivity(Intent.createChooser(shareIntent, "choose one"))
}

/**
 * Builds a non-cancelable confirmation by default, so the dialog closes only through one of its
 * two buttons. The positive button runs logoutUser on this activity, and the empty negative
 * handler only dismisses the dialog.
 */
fun Activity.showLogoutAlert(alertTitle: String= "Step",alertMessage: String= USER_LOGOUT_MESSAGE,
                             alertIcon: Int= R.mipmap.ic_launcher, isAlertCancelable: Boolean=false
                                ,positiveButtonText: String= "Yes", negativeButtonText: String="No") {

    alert(alertMessage) {
        setTitle(alertTitle)
        setIconResource(alertIcon)
        setCancelable(isAlertCancelable)
        positiveButton(positiveButtonText) {
            this@showLogoutAlert.logoutUser()
        }

        negativeButton(negativeButtonText) {

        }
    }.show()
}

/**
 * Has the same defaults and behaviour as showLogoutAlert, including logging the user out on the
 * positive button, whatever title and message are passed.
 */
fun Activity.showAlert(alertTitle: String= "Step",alertMessage: String= USER_LOGOUT_MESSAGE,
                             alertIcon: Int= R.mipmap.ic_launcher, isAlertCancelable: Boolean=false
                             ,positiveButtonText: String= "Yes", negativeButtonText: String="No") {

    alert(alertMessage) {
        setTitle(alertTitle)
        setIconResource(alertIcon)
        setCancelable(isAlertCancelable)
        positiveButton(positiveButtonText) {
            this@showAlert.logoutUser()
        }

        negativeButton(negativeButtonText) {


        }
    }.show()
}

/**
 * JvmName gives Java callers a distinct static entry point that takes the activity as a plain
 * argument.
 */
@JvmName("logoutUserOf") fun logoutUser(activity: Activity) = activity.logoutUser()

fun Activity.logoutUser(){
    // Facebook and offline users just return to the login screen,
    // STEP users are logged out on the server first
    val logoutApiServie by lazy { ApiService.create() }
    // Clearing USER_LOGIN happens before any branch, so the stored login is gone even when neither
    // branch below runs. For example, a STEP user with no network matches neither branch and stays
    // on the current screen.
    var sharedInstance= SharedPrefUtil()

    sharedInstance.saveSharedPrefValue(this@logoutUser,USER_LOGIN,"")

    val shareLogin=LoginSingleton.login

    // LoginSingleton.login is never null, so the !! cannot throw; a login with no mode matches
    // neither branch.
    if(shareLogin?.loginModel?.userLoginMode =="FACEBOOK" || shareLogin!!.loginModel?.userLoginMode== "OFFLINE"){

        // navigate calls finish, which only schedules the end of the activity, so the three
        // Facebook preferences below are still cleared afterwards.
        this@logoutUser.navigate<LoginActivityKt>() // We will Return to  login screen
        sharedInstance.saveSharedPrefValue(this@logoutUser, "facebook_img_id", "")
        sharedInstance.saveSharedPrefValue(this@logoutUser, "facebook_name", "")
        sharedInstance.saveSharedPrefValue(this@logoutUser, "facebook_email", "")

    }
    else if(shareLogin.loginModel?.userLoginMode== "STEP" && checkNetworkConnectivity()){
        logoutApiServie.doLogout("LogoutHandler.ashx", shareLogin.loginModel?.user_name!!, this.getDeviceID()!!)
        if(shareLogin.loginModel?.userLoginMode== "STEP"){
            if(checkNetworkConnectivity()){
                logoutApiServie.doLogout("LogoutHandler.ashx", shareLogin.loginModel?.user_name!!, this.getDeviceID()!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            if (response.isSuccessful) {
                                // A successful HTTP response is judged only by the code of the
                                // first body element. Code 900 clears the saved STEP credentials
                                // and returns to login, and 901 shows the server's message. Any
                                // other code, an empty body or an unsuccessful response leaves the
                                // user where they are.
                                if (response.body()?.get(0)?.code.toString() == "900") {
                                    //reset  Step user credentials to ("")  in App shared preference and return to login screen
                                    sharedInstance.saveSharedPrefValue(this@logoutUser,"user_name_step","")
                                    sharedInstance.saveSharedPrefValue(this@logoutUser,"user_pass_step","")
                                    this@logoutUser.navigate<LoginActivityKt>()

                                } else if(response.body()?.get(0)?.code.toString()== "901"){
                                    this.toast(response.body()?.get(0)?.message.toString())
                                }else if(response.body()?.get(0)?.code.toString()== "901"){
                                    this.toast(response.body()?.get(0)?.message.toString())

                                }
                            }

                        }, { e: Throwable ->
                            this.toast(SOMETHING_WRONG)
                        })

            }else {
                this.toast(CHECK_INTERNET)
            }
        }
    }

}

/**
 * JvmName exposes a static Java entry point for getDeviceID that takes the activity as its
 * argument.
 */
@JvmName("getDeviceIDOf") fun getDeviceID(activity: Activity) = activity.getDeviceID()

fun Activity.getDeviceID(): String? {
    val telephonyManager = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    var id: String? = null
    try {
        id = telephonyManager.deviceId
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Without an IMEI (null or "", or an exception such as a missing phone-state permission) the
    // device is identified by its ANDROID_ID.
    if (id.isNullOrEmpty()) {
        id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    }

    // The result can still be null if both the IMEI and ANDROID_ID lookups give nothing.
    return id
}

// this could have global scope to check whether Network is available
fun checkNetworkConnectivity(): Boolean {
    var connected = false

    // Uses the application context, so this can be called from code that holds no activity.
    val cm = ApplicationUtils.getAppContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = cm.activeNetworkInfo

    // A network that is still connecting counts as available here.
    if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
        val type = networkInfo.type

        // Only mobile and Wi-Fi connections count, so any other active network type gives false.
        connected = type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI

    }
    return connected
}

fun mobileNoFormat(context: Context, number: String):String{
    val countryCode = "92"
    // Drops the first digit and keeps the next ten, so the number must have at least 11 characters
    // or substring throws. For example, "03001234567" becomes "3001234567", and the result is
    // "923001234567".
    val withoutFirstDigit = number.substring(1, 11)
    return countryCode + withoutFirstDigit
}

fun FragmentActivity.changeFragment(f: Fragment, frame:Int ,cleanStack: Boolean=false):Unit {
    val ft = this.supportFragmentManager.beginTransaction()
    // The back stack is cleared before the new transaction is committed, so with cleanStack the
    // new fragment ends up as the only entry.
    if (cleanStack) {
        clearBackStack()
    }
    ft.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_popup_enter, R.anim.abc_popup_exit)
    ft.replace(frame, f)
    // Every swap is added to the back stack, so Back returns to the previous fragment in this
    // frame.
    ft.addToBackStack(null)
    ft.commit()
}


fun FragmentActivity.clearBackStack() {
    val manager = this.supportFragmentManager
    if (manager.backStackEntryCount > 0) {
        val first = manager.getBackStackEntryAt(0)
        // Popping the first entry with POP_BACK_STACK_INCLUSIVE removes it and every entry above
        // it, which empties the stack. When there are no entries, nothing happens.
        manager.popBackStack(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}

/**
 * Puts the group indicator in a 50dp strip at the right edge of the screen width. For example, a
 * 1080 px wide screen at density 3 gives 150 px, so the bounds are 930 to 1080. The activity
 * argument must be an AppCompatActivity, or the cast throws.
 */
fun Fragment.setIndicatorRight(activity: Context,expListView: ExpandableListView){
        val wm = (activity as AppCompatActivity).windowManager
        val display = wm.defaultDisplay
        val screenSize = Point()
        display.getSize(screenSize)
        val width = screenSize.x

        val indicatorWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
        // Before API 18 only absolute bounds exist. From API 18 the bounds are set relative to the
        // start and end of the layout direction.
        if (Build.VERSION.SDK_INT < 18)
            expListView.setIndicatorBounds(width - indicatorWidth, width)
        else
            expListView.setIndicatorBoundsRelative(width - indicatorWidth, width)
}


// Rotates the view endlessly clockwise, sized and centred on the screen
fun rorate_Clockwise(activity: Activity,view: View){
    val wm = (activity).windowManager
    val display = wm.defaultDisplay
    val screenSize = Point()
    display.getSize(screenSize)
    val width = screenSize.x
    val hight = screenSize.y
    // The view becomes a square 100 px wider than the screen. For example, a 1080x1920 screen
    // gives a size of 1180, a left margin of 440 and a top margin of (1920-1080-100)/2 = 370.
    val rhombus_like_width =width+100

    view.layoutParams.width = rhombus_like_width
    view.layoutParams.height = rhombus_like_width

    // The view must already have layout params of the LinearLayout type, which means it sits
    // inside a LinearLayout, or this cast throws.
    val params = view.layoutParams as LinearLayout.LayoutParams
    val margin_left=(width/2)-100
    val margin_top= (hight-width-100)/2
    params.setMargins(margin_left, margin_top, 0, 0)
    view.layoutParams = params
    val objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
    // Together with the linear interpolator and infinite repeat, this makes one full turn every 50
    // seconds at a constant speed.
    objectAnimator.setDuration(50000) // millisecond
    objectAnimator.setRepeatCount(ValueAnimator.INFINITE)
    objectAnimator.setInterpolator(LinearInterpolator())
    objectAnimator.start()
}



/**
 * Holds the last dialog that showDialog opened, so dismissDialog can reach it from anywhere. Each
 * new showDialog replaces the reference.
 */
var mProgressDialog: ProgressDialog? = null

/**
 * The dialog is not cancelable, so it stays up until dismissDialog is called.
 */
fun showDialog(activity: Activity, message:String="Please wait",title:String="STEP") {

    mProgressDialog=activity.indeterminateProgressDialog(message,title)
    mProgressDialog?.setCancelable(false)
    mProgressDialog?.show()
}

fun dismissDialog(activity: Activity? = null) {

    // When no dialog has been shown, the safe call makes this do nothing.
    mProgressDialog?.cancel()

}

/**
 * A password as the preferences keep it: a random salt and the PBKDF2 hash of the password with
 * that salt, as "salt:hash" in Base64, so the password itself is never stored.
 */
fun hashPassword(password: String, salt: ByteArray = ByteArray(16).also { SecureRandom().nextBytes(it) }): String {
    // Runs 10000 PBKDF2 iterations and asks for a 256-bit key, so the hash is 32 bytes and the
    // default salt is 16 random bytes. Passing the same salt again reproduces the same string.
    val hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        .generateSecret(PBEKeySpec(password.toCharArray(), salt, 10000, 256)).encoded
    // NO_WRAP keeps each Base64 part on one line, so the ":" separator is the only non-Base64
    // character in the result.
    return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP)
}

/** Whether password is the one hashPassword turned into stored. */
fun matchesPassword(password: String?, stored: String?): Boolean = password != null && stored != null &&
    runCatching { hashPassword(password, Base64.decode(stored.substringBefore(":"), Base64.NO_WRAP)) == stored }.getOrDefault(false)


/**
 * Copies each IntentParams pair into the intent as an extra, starts T and then finishes the
 * calling activity.
 */
private inline fun <reified T : Activity> Activity.navigate(
    params: List<IntentParams> = emptyList()
) {
    val intent = Intent(this, T::class.java)
    params.forEach { param ->
        intent.putExtra(param.key, param.value)
    }
    // With NEW_TASK, CLEAR_TASK starts the screen in a cleared task, so Back does not return to
    // the screens before it.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    startActivity(intent)
    finish()
}

private inline fun <reified T : Activity> Activity.navigateWithParams(
    params: List<IntentParams> = emptyList()
) {

    // Copies each IntentParams pair into the intent as an extra, starts T and finishes the caller,
    // without navigate's transition animation.
    val intent = Intent(this, T::class.java)
    params.forEach { param ->
        intent.putExtra(param.key, param.value)
    }
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(intent)
    finish()
}


// Wraps the given src attribute in an iframe that fills the whole web view
fun getHtmlIframeYoutube(srcAttribute: String): String {
    // No space is added before it, so the caller's string must begin with a space or the
    // attribute runs into height="100%".
    return "<iframe width=\"100%\" height=\"100%\"" + srcAttribute + " frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>"

}

// Loads the YouTube embed for the given video id into this web view
fun WebView.setIframeYoutubeInWebView( videoId:String){

    // loadWithOverviewMode and useWideViewPort scale the page to the width of the web view, so the
    // 100% iframe fills it.
    this.settings.javaScriptEnabled = true // this is must //(required for load youtube or any inframe)
    this.settings.loadWithOverviewMode = true // this is must //(required for load youtube or any inframe)
    this.settings.useWideViewPort = true// for better view // this is must //(required for load youtube or any inframe)
    this.settings.pluginState = WebSettings.PluginState.ON
    this.setBackgroundColor(Color.TRANSPARENT)

    // htmlEncode escapes quotes and angle brackets in the id, so the id cannot end the src
    // attribute or add markup. The leading space meets the requirement of getHtmlIframeYoutube.
    val html = getHtmlIframeYoutube(" src=\"https://www.youtube.com/embed/" + TextUtils.htmlEncode(videoId) + "\"")
    this.loadData(html, "text/html", "UTF-8")
}

// Collects the src of every <img> tag in the given HTML
fun getImagesSources(html: String): ArrayList<String> {
    var images = ArrayList<String>()
    // The group captures everything after src=" up to the next double quote, so single-quoted or
    // unquoted src values are not found. Because of CASE_INSENSITIVE, a tag such as <IMG alt="x"
    // src="a.png"> still yields "a.png".
    val pattern = Pattern.compile(
            (Regex("<img[^>]*src=\"([^\"]*)")).toString()
            ,Pattern.CASE_INSENSITIVE)


    val matcher = pattern.matcher(html)
    // Each find resumes after the previous match, so every tag gives its source.
    while (matcher.find()) {
        images.add(matcher.group(1))
    }
    // HTML with no img tags gives an empty list.
    return images

}




/**
 * Works the same way as Fragment.setIndicatorRight but reads the window from this activity. The
 * activity parameter is not used.
 */
fun Activity.setIndicatorRightActivity(activity: Context,expListView: ExpandableListView){

    val wm = this.windowManager
    val display = wm.defaultDisplay
    val screenSize = Point()
    display.getSize(screenSize)
    val width = screenSize.x

    val indicatorWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
    if (Build.VERSION.SDK_INT < 18)
        expListView.setIndicatorBounds(width - indicatorWidth, width)
    else
        expListView.setIndicatorBoundsRelative(width - indicatorWidth, width)
}


fun Context.openMicrosoftTeam(){
    // A null launch intent means the package is not installed, so a web address is opened in
    // whatever handles ACTION_VIEW instead.
    val intent = packageManager.getLaunchIntentForPackage("com.microsoft.teams")
    if (null == intent) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://teams.microsoft.com/_#/school//?ctx=teamsGrid")
                )
            )
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this,"Kindly install Microsoft Teams App to join Virtual Team",Toast.LENGTH_SHORT).show()

        }
    } else {
        // If the installed app's launch intent cannot be started, the same web fallback is tried.
        // A toast appears only when nothing can open that address either.
        try {

            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://teams.microsoft.com/_#/school//?ctx=teamsGrid")
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(
                    this,
                    "Kindly install Microsoft Teams App to join Virtual Team",
                    Toast.LENGTH_SHORT
                ).show()

            }
        }
    }

}

fun IsThisDatelieInSameWeek(dateString:String):Boolean {

    // The date must include the time to the second, or parsing fails and the result is false.
    // DateFormat.parse reads from the start of the string and ignores trailing text such as
    // milliseconds. The time is read in the device's default time zone.
    val input_formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    var date: Date? = null
    try {
        date = input_formatter.parse(dateString);
    } catch (e: ParseException) {
        e.printStackTrace();
        return false
    }
    val nowCalendar = Calendar.getInstance()
    val nowYear = nowCalendar.get(Calendar.YEAR)
    val nowWeek = nowCalendar.get(Calendar.WEEK_OF_YEAR)
    val weekCalendar = Calendar.getInstance()
    weekCalendar.time = date
    val dateYear = weekCalendar.get(Calendar.YEAR)
    val dateWeek = weekCalendar.get(Calendar.WEEK_OF_YEAR)

    // Both calendars use the default locale's week rules, so the result is true only when the year
    // and the week number both match the current ones.
    return nowYear == dateYear && nowWeek == dateWeek
}
