/*
 * Drives the login screen, which signs users in through a server login call, through Facebook, or
 * offline against a password hash kept from an earlier remembered login. It can also ask the
 * server to resend a forgotten password. On creation it restores a remembered username and, when
 * the stored login mode shows an earlier STEP or Facebook sign-in, goes straight to MainActivity.
 * Button taps go through onClick to the login, Facebook and forgot-password paths, and network
 * calls run as RxJava observables on the io scheduler with results handled on the main thread.
 * Results go into the shared login singleton's model and into SharedPrefUtil keys, which the
 * auto-forward and offline checks read on later launches.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.analytics.FirebaseAnalytics

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.interfaces.ApiInterface
import edu.dorvimex.step.step.controller.networks.interfaces.APIInterface
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.CHECK_INTERNET
import edu.dorvimex.step.step.controller.utilities.INVALID_USERNAME
import edu.dorvimex.step.step.controller.utilities.SOMETHING_WRONG
import edu.dorvimex.step.step.controller.utilities.USER_LOGIN
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.dismissDialog
import edu.dorvimex.step.step.controller.utilities.getDeviceID
import edu.dorvimex.step.step.controller.utilities.hashPassword
import edu.dorvimex.step.step.controller.utilities.matchesPassword
import edu.dorvimex.step.step.controller.utilities.showDialog
import edu.dorvimex.step.step.controller.utilities.LoginSingleton
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.model.Model
import edu.dorvimex.step.step.model.PersonalInfo
import edu.dorvimex.step.step.view.customview.font.RobotoTextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

import retrofit2.Response

/**
 * The activity is its own click listener: every view registered in initListeners lands in onClick,
 * which picks the action by view id.
 */
class LoginActivityKt : AppCompatActivity(), View.OnClickListener {
    /**
     * loginObserve and forgotPasswordObserver hold the latest Retrofit call built for login and
     * for the password reset; each is replaced on every new call.
     */
    private var loginObserve: Observable<Response<List<Model.ApiResponse>>>? = null
    private var personalObserve: Observable<Response<List<PersonalInfo>>>? = null
    private var forgotPasswordObserver: Observable<Response<List<Model.ApiResponse>>>? = null
    private lateinit var apiInterface: APIInterface
    /**
     * Shared login holder; each login path writes the user name, password or login mode into its
     * loginModel before leaving the screen.
     */
    private var loginSingleton: LoginSingleton? = LoginSingleton.login
    private var sharedPrefUtils: SharedPrefUtil? = SharedPrefUtil()
    /**
     * Application context set in initValues; all SharedPrefUtil reads and most writes use it, so
     * it must be set before checkRemeber and the already-logged-in checks run.
     */
    private var context: Context? = null
    /**
     * Separate preferences file, keyed by the permission name, that records whether the
     * phone-state permission has been requested once; callLoginApi uses it to tell a first request
     * from a permanent denial.
     */
    private var permisionStatus: SharedPreferences? = null
    private var sentToSettings: Boolean? = false
    /**
     * Name and password hash read back from preferences for the offline check in callLoginApi.
     */
    private var offline_userName: String? = ""
    private var offline_userPassword: String? = ""
    /**
     * Filled on each login tap: the username field with the fixed domain appended, and the raw
     * password text.
     */
    private var userEmail: String? = ""
    private var userPassword: String? = ""
    /**
     * Receives Facebook login results; onActivityResult must forward to it or the Facebook
     * callback never fires.
     */
    private var callBackManager: CallbackManager? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var loginManager: LoginManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK is initialised before LoginManager.getInstance below.
        FacebookSdk.sdkInitialize(applicationContext)
        setContentView(R.layout.activity_login)
        loginManager = LoginManager.getInstance()
        callBackManager = CallbackManager.Factory.create()
        // initValues must come first, because the checks that follow read preferences through the
        // context it sets.
        initValues()
        checkRemeber()
        initListeners()
        // Both already-logged-in checks read the same stored login mode, so at most one of them
        // can start MainActivity; finish does not stop onCreate, so the STEP check still runs
        // after a Facebook redirect, but its mode test then fails.
        checkFacebookAlreadyLogin()
        checkUsernameAlreadyLogin()
    }

    /**
     * Skips the login screen for a returning STEP user. It needs the stored mode "STEP" and a
     * non-empty stored name; a login without Remember me saves an empty "user_name", so only
     * remembered users are forwarded. Example: a stored name "ali" gives the singleton a user_name
     * of "ali" plus the domain suffix, the same form userEmail takes on a live login.
     */
    private fun checkUsernameAlreadyLogin() {
        val userLoginMode = sharedPrefUtils?.getSharedPrefValue(context, USER_LOGIN)
        val userName = sharedPrefUtils?.getSharedPrefValue(context, "user_name")

        if (userLoginMode == "STEP" && userName != "") {
            val logedInUserName="$userName@dorvimex.edu.pk"
            loginSingleton?.loginModel?.userLoginMode = "STEP"
            loginSingleton?.loginModel?.user_name = logedInUserName
            // The parameter list is empty, so MainActivity gets no extras; the same pattern recurs
            // in every redirect below.
            var param = ArrayList<IntentParams>()
            val intent = Intent(this, MainActivity::class.java)
            param
                    .forEach { intent.putExtra(it.key, it.value) }
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            startActivity(intent)
            // Finishing removes this screen, so Back from MainActivity does not return to the
            // login form.
            finish()
        }
    }


    /**
     * Forwards to MainActivity when the stored mode is "FACEBOOK", without contacting Facebook
     * again. Any other mode logs out of the Facebook SDK, so a Facebook session lasts past this
     * screen only when the app also recorded a Facebook login.
     */
    private fun checkFacebookAlreadyLogin() {
        val userLoginMode = sharedPrefUtils?.getSharedPrefValue(context, USER_LOGIN)
        if (userLoginMode == "FACEBOOK") {
            loginSingleton?.loginModel?.userLoginMode = "FACEBOOK"
            var param = ArrayList<IntentParams>()
            val intent = Intent(this, MainActivity::class.java)
            param
                    .forEach { intent.putExtra(it.key, it.value) }
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            startActivity(intent)
            finish()
        } else {
            LoginManager.getInstance()?.logOut()
        }


    }

    /**
     * Pre-fills the form from the stored "user_name", which is non-empty only after a remembered
     * login. Remember me is ticked to match, so the next successful login keeps saving the name
     * unless the user clears the box.
     */
    private fun checkRemeber() {
        offline_userName = sharedPrefUtils?.getSharedPrefValue(context, "user_name")
        if (offline_userName.isNullOrEmpty()) {
            findViewById<EditText>(R.id.username)?.setText("")
            findViewById<EditText>(R.id.password)?.setText("")
        } else {
            val username = sharedPrefUtils?.getSharedPrefValue(context, "user_name")
            findViewById<EditText>(R.id.username)?.setText(username)
            // Only a hash of the password is kept, so the password is typed again.
            findViewById<EditText>(R.id.password)?.setText("")
            findViewById<CheckBox>(R.id.remember_me).isChecked = true
        }
    }

    /**
     * Starts the Facebook login with read permissions, then registers one object that is both the
     * login callback and the Graph callback, so passing it to newMeRequest sends the profile reply
     * to onCompleted. The callback is registered on every tap, and results arrive only because
     * onActivityResult passes them to callBackManager.
     */
    private fun callFacebookApi() {
        if (checkNetworkConnectivity()) {
            loginManager?.logInWithReadPermissions(this, arrayListOf("public_profile", "email", "user_birthday", "user_friends"))
            loginManager?.registerCallback(callBackManager, object : FacebookCallback<LoginResult>, GraphRequest.GraphJSONObjectCallback {
                // On a granted login, the progress dialog shown by onClick is dismissed and a
                // Graph "me" request for id, name, email and picture is sent with the new access
                // token; logged_in_status is saved as "2" before the reply arrives.
                override fun onSuccess(result: LoginResult?) {
                    dismissDialog(this@LoginActivityKt)
                    val request: GraphRequest = GraphRequest.newMeRequest(result?.accessToken, this)
                    val parameters = Bundle()
                    sharedPrefUtils?.saveSharedPrefValue(this@LoginActivityKt, "logged_in_status", "2")
                    parameters.putString("fields", "id,name,email,picture")
                    request.parameters = parameters
                    request.executeAsync()
                }

                override fun onCancel() {
                    dismissDialog(this@LoginActivityKt)
                }

                override fun onError(error: FacebookException) {
                    Toast.makeText(this@LoginActivityKt, SOMETHING_WRONG, Toast.LENGTH_SHORT).show()
                    dismissDialog(this@LoginActivityKt)
                }

                // Builds the Facebook identity from the Graph reply, stores it and opens
                // MainActivity. A null or failed reply still reaches the redirect, with empty
                // fields.
                override fun onCompleted(json: JSONObject?, response: GraphResponse?) {
                    dismissDialog(this@LoginActivityKt)
                    var facebookEmail = ""
                    var facebookName = ""
                    var facebookId = ""
                    // Each field is only read if the previous one was read successfully
                    try {
                        // Example: a reply {"id":"7","name":"A"} with no email key yields id "7",
                        // name "A" and email ""; a null json makes the !! throw, and the outer
                        // catch turns that into three empty strings.
                        facebookId = json?.getString("id")!!

                        try {
                            facebookName = json?.getString("name")!!

                            try {
                                // Email is optional: a missing key and a JSON null both give "".
                                if (json != null) {
                                    if (json.has("email")) {
                                        if (json.isNull("email") == false) {
                                            facebookEmail = json.getString("email")!!
                                        } else {
                                            facebookEmail = ""
                                        }

                                    } else {
                                        facebookEmail = ""
                                    }
                                }
                            } catch (e: Exception) {
                                facebookEmail = ""

                            }
                        } catch (e: Exception) {
                            facebookName = ""
                            facebookEmail = ""
                        }
                    } catch (e: Exception) {
                        facebookId = ""
                        facebookName = ""
                        facebookEmail = ""
                    }

                    // The mode set here, together with USER_LOGIN saved below, is what
                    // checkFacebookAlreadyLogin reads on the next launch.
                    loginSingleton?.loginModel?.userLoginMode = "FACEBOOK"

                    val bundle = Bundle()
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, facebookId)
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, facebookName)
                    // The email travels in the CONTENT_TYPE slot of the SELECT_CONTENT event.
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, facebookEmail)
                    firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

                    firebaseAnalytics?.setAnalyticsCollectionEnabled(true)
                    firebaseAnalytics?.setUserProperty("Device User", Build.MODEL)
                    firebaseAnalytics?.setUserProperty("Device MANUFACTURER", Build.MANUFACTURER)
                    firebaseAnalytics?.setUserProperty("Device SDK", Build.VERSION.SDK_INT.toString())

                    val deviceInfoBundle = Bundle()
                    deviceInfoBundle.putString("User_name", facebookName)
                    deviceInfoBundle.putString("User_email", facebookEmail)
                    deviceInfoBundle.putString("User_Login", "FACEBOOK")
                    deviceInfoBundle.putString("User_gender", "")
                    firebaseAnalytics?.logEvent("User_info", deviceInfoBundle)

                    // Profile values are kept under the facebook_* keys; storing USER_LOGIN as
                    // "FACEBOOK" makes the next launch go straight to MainActivity.
                    sharedPrefUtils?.saveSharedPrefValue(this@LoginActivityKt, "facebook_img_id", facebookId)
                    sharedPrefUtils?.saveSharedPrefValue(this@LoginActivityKt, "facebook_name", facebookName)
                    sharedPrefUtils?.saveSharedPrefValue(this@LoginActivityKt, "facebook_email", facebookEmail)
                    sharedPrefUtils?.saveSharedPrefValue(this@LoginActivityKt, "login_mode", "facebook")
                    sharedPrefUtils?.saveSharedPrefValue(this@LoginActivityKt, USER_LOGIN, "FACEBOOK")
                    var param = ArrayList<IntentParams>()
                    val intent = Intent(this@LoginActivityKt, MainActivity::class.java)
                    param
                            .forEach { intent.putExtra(it.key, it.value) }
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                    startActivity(intent)
                    finish()
                }

            })
        } else {
            Toast.makeText(this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * All five clickable views share this activity's onClick.
     */
    private fun initListeners() {
        findViewById<Button>(R.id.btn_login)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(this)
        findViewById<Button>(R.id.fb_login)?.setOnClickListener(this)
        findViewById<RobotoTextView>(R.id.forgot_password)?.setOnClickListener(this)
        findViewById<Button>(R.id.forgot_submit)?.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {

            // Forgot-password submit: an empty roll number only shows a toast. Otherwise, with a
            // connection, the progress dialog is shown and callForgotPasswordApi reads the same
            // field again for the request.
            R.id.forgot_submit -> {
                val forgotUserId = findViewById<EditText>(R.id.forgot_userId)?.text?.toString()
                if (forgotUserId?.isEmpty() as Boolean) {
                    Toast.makeText(this, "Please Enter Roll No", Toast.LENGTH_SHORT).show()
                } else {
                    if (checkNetworkConnectivity()) {
                        showDialog(this)
                        callForgotPasswordApi()
                    } else
                        Toast.makeText(this, CHECK_INTERNET, Toast.LENGTH_SHORT).show()

                }
            }
            R.id.forgot_password -> {
                forgotPassword()
            }

            // Login tap: the domain is appended even to an empty username, because emptiness is
            // checked later in callLoginApi, and only on the online path. Example: "ali" becomes
            // "ali" plus the suffix, and the offline check builds the stored name the same way
            // before comparing.
            R.id.btn_login -> {
                userEmail = "${findViewById<EditText>(R.id.username)?.text}@dorvimex.edu.pk"
                userPassword = findViewById<EditText>(R.id.password)?.text.toString()
                callLoginApi()
            }

            // Facebook tap: the dialog shown here is dismissed by whichever Facebook callback
            // fires.
            R.id.fb_login -> {
                if (checkNetworkConnectivity()) {
                    showDialog(this)
                    callFacebookApi()
                } else
                    Toast.makeText(this, CHECK_INTERNET, Toast.LENGTH_SHORT).show()
            }

            // Cancel closes the forgot-password panel by undoing every change forgotPassword made:
            // full alpha, buttons clickable again, panel hidden with a slide-down animation. The
            // Done button and onBackPressed repeat the same steps, so all three must change
            // together.
            R.id.tv_cancel -> {
                val bottomUp = AnimationUtils.loadAnimation(this,
                        R.anim.slide_down)

                findViewById<LinearLayout>(R.id.parent_layout)?.alpha = 1.0f
                findViewById<Button>(R.id.btn_login)?.isClickable = true
                findViewById<Button>(R.id.fb_login)?.isClickable = true
                findViewById<RelativeLayout>(R.id.forget_parent)?.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.forget_parent)?.setAnimation(bottomUp)


            }
        }
    }

    /**
     * Sends the roll number to the password-reset handler and acts on the first element of the
     * reply. Code 900 opens a non-cancelable dialog whose Done button also closes the panel. Every
     * other code shows the server's message, an HTTP failure shows a fixed text, and a stream
     * error shows the error's message.
     */
    private fun callForgotPasswordApi() {
        val api = ApiInterface.create()
        forgotPasswordObserver = api.PasswordReset("StepResendPasswordHandler.ashx", findViewById<EditText>(R.id.forgot_userId)?.text.toString())
        forgotPasswordObserver
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (response.isSuccessful) {
                        dismissDialog(this)
                        val apiResponse = response.body()
                        if (apiResponse!![0].code == 900) {
                            dismissDialog(this)
                            val builder = android.app.AlertDialog.Builder(this);
                            builder.setMessage("Your Password has successfully been sent at your registered number. \nIn case the number is incorrect please contact your campus authorities");
                            builder.setCancelable(false);
                            builder.setTitle("STEP");
                            builder.setIcon(R.mipmap.ic_launcher);
                            builder.setPositiveButton("Done",
                                    DialogInterface.OnClickListener { dialog, yesItemClick ->
                                        val bottomUp = AnimationUtils.loadAnimation(this,
                                                R.anim.slide_down)

                                        findViewById<LinearLayout>(R.id.parent_layout)?.alpha = 1.0f
                                        findViewById<Button>(R.id.btn_login)?.isClickable = true
                                        findViewById<Button>(R.id.fb_login)?.isClickable = true
                                        findViewById<RelativeLayout>(R.id.forget_parent)?.visibility = View.GONE
                                        findViewById<RelativeLayout>(R.id.forget_parent)?.setAnimation(bottomUp)

                                    });

                            val alert = builder.create();
                            alert.show();


                        } else if (apiResponse!![0].code == 901) {
                            dismissDialog(this)
                            Toast.makeText(this, apiResponse!![0].message, Toast.LENGTH_SHORT).show()
                        } else if (apiResponse!![0].code == 911) {
                            dismissDialog(this)
                            Toast.makeText(this, apiResponse!![0].message, Toast.LENGTH_SHORT).show()
                        } else if (apiResponse!![0].code == 909) {
                            dismissDialog(this)
                            Toast.makeText(this, apiResponse!![0].message, Toast.LENGTH_SHORT).show()
                        } else if (apiResponse!![0].code == 905) {
                            dismissDialog(this)
                            Toast.makeText(this, apiResponse!![0].message, Toast.LENGTH_SHORT).show()
                        } else {
                            dismissDialog(this)
                            Toast.makeText(this, apiResponse!![0].message, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        dismissDialog(this)
                        Toast.makeText(this, "Something went Wrong", Toast.LENGTH_SHORT).show()

                    }


                }, { error ->
                    Toast.makeText(this, "${error.message}", Toast.LENGTH_SHORT).show()
                    dismissDialog(this)
                    error.printStackTrace()

                })
    }

    /**
     * Opens the forgot-password panel over the form, dimmed to alpha 0.1, and turns off the login
     * and Facebook buttons so taps do not reach them while it is up; cancel, Done and back reverse
     * exactly these steps.
     */
    private fun forgotPassword() {
        val bottomUp = AnimationUtils.loadAnimation(this,
                R.anim.slide_up)

        findViewById<LinearLayout>(R.id.parent_layout)?.alpha = 0.1f
        findViewById<RelativeLayout>(R.id.forget_parent)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.forget_parent)?.setAnimation(bottomUp)
        findViewById<Button>(R.id.btn_login)?.isClickable = false
        findViewById<Button>(R.id.fb_login)?.isClickable = false
    }

    /**
     * Runs a STEP login. With a connection, the phone-state permission must be granted first; if
     * it is not, this tap only asks for it, and the user has to tap login again. With permission,
     * the form is validated, analytics are logged and the server login is called. Without a
     * connection it compares the entered credentials with the remembered name and password hash.
     */
    private fun callLoginApi() {
        if (checkNetworkConnectivity()) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Android reports a rationale as due after an earlier denial, so this dialog
                // explains and asks again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)) {
                    //Show Information about why you need the permission
                    val builder = AlertDialog.Builder(this);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", DialogInterface.OnClickListener { dialog, which ->
                        dialog.cancel()
                        ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.READ_PHONE_STATE), 100)

                    });
                    builder.setNegativeButton("cancel", DialogInterface.OnClickListener { dialog, which -> dialog.cancel() });
                    builder.show();
                } else if (permisionStatus?.getBoolean(android.Manifest.permission.READ_PHONE_STATE, false)!!) {
                    //Previously Permission Request was cancelled with 'Dont Ask Again',
                    // Redirect to Settings after showing Information about why you need the permission
                    val builder = AlertDialog.Builder(this);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", DialogInterface.OnClickListener { dialog, which ->
                        dialog.cancel()
                        sentToSettings = true
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        // The settings screen is opened with request code 101; onActivityResult
                        // passes that result only to the Facebook callback manager.
                        startActivityForResult(intent, 101)
                        ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.READ_PHONE_STATE), 100)
                        Toast.makeText(this, "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                    });
                    builder.setNegativeButton("cancel", DialogInterface.OnClickListener { dialog, which -> dialog.cancel() });
                    builder.show();
                } else {
                    //just request the permission
                    ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.READ_PHONE_STATE), 100)

                }

                // The flag is set after any of the three branches, so from the second unsuccessful
                // attempt on, a missing rationale is read as a permanent denial.
                val editor = permisionStatus?.edit() as SharedPreferences.Editor
                editor.putBoolean(android.Manifest.permission.READ_PHONE_STATE, true)
                editor.commit()

            } else {
                // The raw fields are checked, not userEmail, which always carries the suffix.
                if (findViewById<EditText>(R.id.username)?.text.toString().isEmpty()) {
                    Toast.makeText(this, "Please Enter User Name", Toast.LENGTH_SHORT).show()
                } else if (findViewById<EditText>(R.id.password)?.text.toString().isEmpty()) {
                    Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show()
                } else {
                    val bundle = Bundle()
                    bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, ApplicationUtils.randomNumber())

                    bundle.putString(FirebaseAnalytics.Param.ORIGIN, "STEP")
                    firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
                    firebaseAnalytics?.setAnalyticsCollectionEnabled(true)
                    // Analytics session timeout of 300000 ms, five minutes.
                    firebaseAnalytics?.setSessionTimeoutDuration(300000)
                    firebaseAnalytics?.setUserProperty("Device User", Build.MODEL)
                    firebaseAnalytics?.setUserProperty("Device MANUFACTURER", Build.MANUFACTURER)
                    firebaseAnalytics?.setUserProperty("Device SDK", Build.VERSION.SDK_INT.toString())

                    val deviceInfoBundle = Bundle()
                    deviceInfoBundle.putString("User_NAME", findViewById<EditText>(R.id.username)?.text.toString())
                    deviceInfoBundle.putString("User_Login", "STEP")
                    firebaseAnalytics?.logEvent("User_info", deviceInfoBundle)

                    showDialog(this)
                    val api = ApiInterface.create()
                    // The request uses userEmail and userPassword captured in onClick and the
                    // value from getDeviceID.
                    loginObserve = api.UserLogin("LoginHandler.ashx", userEmail!!, userPassword!!, getDeviceID(this)!!)
                    loginObserve
                            ?.subscribeOn(Schedulers.io())
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe({ response ->
                                if (response.isSuccessful) {
                                    dismissDialog(this)
                                    // A null body shows a generic error; otherwise only element 0
                                    // is read, and its code chooses the outcome.
                                    val apiResponse = response.body()
                                    if (apiResponse == null) {
                                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show()
                                        dismissDialog(this)

                                    } else {

                                        // Code 900 is success. Storing USER_LOGIN as "STEP" lets
                                        // checkUsernameAlreadyLogin forward on the next launch,
                                        // but only if the name below is saved non-empty.
                                        if (apiResponse!![0].code == 900) {
                                            dismissDialog(this)
                                            loginSingleton?.loginModel?.user_name = userEmail
                                            loginSingleton?.loginModel?.userLoginMode = "STEP"

                                            sharedPrefUtils?.saveSharedPrefValue(context, USER_LOGIN, "STEP")
                                            // One hash serves both keys that keep the password.
                                            val passwordHash = hashPassword(findViewById<EditText>(R.id.password)?.text.toString())
                                            // With Remember me, user_name and user_pass hold the
                                            // name and hash used by checkRemeber, the auto-forward
                                            // and the offline login. Without it both are blanked,
                                            // which turns all three off; the *_step keys are
                                            // written either way. Example: with the box unticked,
                                            // the next launch clears the form, and an offline
                                            // login fails because user_pass is empty.
                                            if (findViewById<CheckBox>(R.id.remember_me)!!.isChecked) {
                                                sharedPrefUtils?.saveSharedPrefValue(context, "user_name", findViewById<EditText>(R.id.username)?.text.toString())
                                                sharedPrefUtils?.saveSharedPrefValue(context, "user_pass", passwordHash)
                                                sharedPrefUtils?.saveSharedPrefValue(context, "login_mode", "step")
                                                sharedPrefUtils?.saveSharedPrefValue(context, "user_name_step", findViewById<EditText>(R.id.username)?.text.toString())
                                                sharedPrefUtils?.saveSharedPrefValue(context, "user_pass_step", passwordHash)
                                            } else {
                                                sharedPrefUtils?.saveSharedPrefValue(context, "user_name", "")
                                                sharedPrefUtils?.saveSharedPrefValue(context, "user_pass", "")
                                                sharedPrefUtils?.saveSharedPrefValue(context, "login_mode", "step")
                                                sharedPrefUtils?.saveSharedPrefValue(context, "user_name_step", findViewById<EditText>(R.id.username)?.text.toString())
                                                sharedPrefUtils?.saveSharedPrefValue(context, "user_pass_step", passwordHash)

                                            }
                                            var param = ArrayList<IntentParams>()
                                            val intent = Intent(this, MainActivity::class.java)
                                            param
                                                    .forEach { intent.putExtra(it.key, it.value) }
                                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                                            startActivity(intent)
                                            finish()
                                        } else if (apiResponse!![0].code == 913 || apiResponse!![0].code == 911) {

                                            if (findViewById<CheckBox>(R.id.remember_me)!!.isChecked) {
                                                sharedPrefUtils?.saveSharedPrefValue(context, "user_name", findViewById<EditText>(R.id.username)?.text.toString())
                                                sharedPrefUtils?.saveSharedPrefValue(context, "user_pass", hashPassword(findViewById<EditText>(R.id.password)?.text.toString()))

                                            }

                                            loginSingleton?.loginModel?.user_name = userEmail
                                            loginSingleton?.loginModel?.user_password = userPassword
                                            loginSingleton?.loginModel?.userLoginMode = "STEP"
                                            dismissDialog(this)
                                            val param = ArrayList<IntentParams>()
                                            param.add(IntentParams("userName", findViewById<EditText>(R.id.username)?.text?.toString()!!))
                                            val intent = Intent(this, UserMobileActivityKT::class.java)
                                            param
                                                    .forEach { intent.putExtra(it.key, it.value) }
                                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            startActivity(intent)
                                            finish()
                                        } else if (apiResponse!![0].code == 909) {
                                            dismissDialog(this)
                                            Toast.makeText(this, "You've logged in from a different device." +
                                                    "Please logout from your other device or contact to your respective campus admin.", Toast.LENGTH_SHORT).show()

                                        } else if (apiResponse!![0].code == 901) {
                                            dismissDialog(this)
                                            Toast.makeText(this, "Invalid Username & Password", Toast.LENGTH_SHORT).show()
                                        } else if (apiResponse!![0].code == 905) {
                                            dismissDialog(this)
                                            Toast.makeText(this, "Server Connection Failure", Toast.LENGTH_SHORT).show()

                                        } else {
                                            dismissDialog(this)
                                            Toast.makeText(this, "Invalid Username & Password", Toast.LENGTH_SHORT).show()

                                        }
                                    }


                                } else {
                                    dismissDialog(this)
                                    Toast.makeText(this, SOMETHING_WRONG, Toast.LENGTH_SHORT).show()
                                }


                            }, { error ->
                                dismissDialog(this)
                                // A stream error only dismisses the dialog and prints the trace;
                                // the user sees no message.
                                error.printStackTrace()


                            })
                }
            }
        } else {
            // Offline: fall back to the remembered credentials
            offline_userName = sharedPrefUtils?.getSharedPrefValue(context, "user_name")
            offline_userPassword = sharedPrefUtils?.getSharedPrefValue(context, "user_pass")
            dismissDialog(this)
            // Only a null name stops here; an empty stored name goes on, gets the suffix and then
            // fails the match unless the typed name was empty too.
            if (offline_userName == null) {
                Toast.makeText(this, CHECK_INTERNET, Toast.LENGTH_SHORT).show()
            } else {
                // Example: a stored "Ali" and a typed "ali" both become the name plus the suffix,
                // and they match because the comparison ignores case. The password must then match
                // the stored hash through matchesPassword, and an empty hash fails before that
                // call.
                offline_userName = offline_userName + "@dorvimex.edu.pk"
                if (offline_userName?.equals(userEmail.toString(), ignoreCase = true)!!
                        && !offline_userPassword.isNullOrEmpty()
                        && matchesPassword(userPassword, offline_userPassword)) {
                    // Offline success sets the mode "OFFLINE" in the singleton and login_mode
                    // "offline" in preferences, but leaves USER_LOGIN as it was.
                    loginSingleton?.loginModel?.user_name = offline_userName
                    loginSingleton?.loginModel?.user_password = userPassword
                    loginSingleton?.loginModel?.userLoginMode = "OFFLINE"
                    sharedPrefUtils?.saveSharedPrefValue(context, "login_mode", "offline")
                    var param = ArrayList<IntentParams>()
                    val intent = Intent(this, MainActivity::class.java)
                    param
                            .forEach { intent.putExtra(it.key, it.value) }
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                    startActivity(intent)
                    finish()
                } else if (checkNetworkConnectivity()) {
                    Toast.makeText(this, INVALID_USERNAME, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, CHECK_INTERNET, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Sets the fields the rest of the screen reads: the application context for preferences, the
     * permission-status file and the Analytics instance. onCreate calls it before any preference
     * is read.
     */
    private fun initValues() {
        context = this.applicationContext
        permisionStatus = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }


    /**
     * Passes every activity result to the Facebook callback manager, which is how Facebook login
     * results reach the registered callback; super is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callBackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back closes the forgot-password panel when it is showing, with the same steps as cancel;
     * otherwise it finishes the activity.
     */
    override fun onBackPressed() {
        if ((findViewById<RelativeLayout>(R.id.forget_parent))!= null && findViewById<RelativeLayout>(R.id.forget_parent).visibility == View.VISIBLE) {
            val bottomUp = AnimationUtils.loadAnimation(this,
                    R.anim.slide_down)

            findViewById<LinearLayout>(R.id.parent_layout)?.alpha = 1.0f
            findViewById<Button>(R.id.btn_login)?.isClickable = true
            findViewById<Button>(R.id.fb_login)?.isClickable = true
            findViewById<RelativeLayout>(R.id.forget_parent)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.forget_parent)?.setAnimation(bottomUp)
        } else
            finish()
    }
}
