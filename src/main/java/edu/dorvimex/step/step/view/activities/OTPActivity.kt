/*
 * Runs the one-time PIN screen that sits between entering credentials and reaching MainActivity.
 * When launched with a "code" extra of "911" it opens a prompt first. Submitting sends the typed
 * PIN and the device ID to a verification endpoint. A reply of 900 triggers a second login call
 * with the credentials held in LoginSingleton. A login reply of 900 saves the login mode, user
 * name and hashed password to shared preferences and moves to MainActivity. Each request runs on
 * the io scheduler and handles its reply on the main thread, pairing showDialog with
 * dismissDialog, and every call reads LoginSingleton.loginModel, which must already be filled in.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.interfaces.ApiInterface
import edu.dorvimex.step.step.controller.utilities.CHECK_INTERNET
import edu.dorvimex.step.step.controller.utilities.OTP_MESSAGE
import edu.dorvimex.step.step.controller.utilities.SOMETHING_WRONG
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.dismissDialog
import edu.dorvimex.step.step.controller.utilities.getDeviceID
import edu.dorvimex.step.step.controller.utilities.hashPassword
import edu.dorvimex.step.step.controller.utilities.showDialog
import edu.dorvimex.step.step.controller.utilities.startNextActivity
import edu.dorvimex.step.step.controller.utilities.LoginSingleton
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.model.Model
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class OTPActivityKt : AppCompatActivity(), View.OnClickListener {
    /**
     * Shared login state; its loginModel supplies the user name, mobile number and password for
     * all three requests.
     */
    private var loginSingleton: LoginSingleton? = LoginSingleton.login
    private var sharedPrefUtils: SharedPrefUtil? = SharedPrefUtil()
    /**
     * Each of these three fields is reassigned with a new stream every time its request is made.
     */
    private var loginObserve: Observable<Response<List<Model.ApiResponse>>>? = null
    private var OTPObserve: Observable<Response<List<Model.ApiResponse>>>? = null
    private var OTPRegenrateObserve: Observable<Response<List<Model.ApiResponse>>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)
        findViewById<Button>(R.id.otp_submit).setOnClickListener(this)
        // Both the submit button and the regenerate text route to onClick.
        findViewById<TextView>(R.id.otp_regenrate).setOnClickListener(this)
        // Runs on every onCreate, so the prompt reappears if the activity is recreated.
        checkOTP()
    }

    private fun checkOTP() {
        val intent = intent
        // A null intent or a missing extra makes this comparison false, so no prompt is shown.
        if (intent?.getStringExtra("code") == "911") {
            val alertName = AlertDialog.Builder(this)
            // The dialog is not cancelable, so only its three buttons close it; Regenerate calls
            // OTP_Regenerate_Api, which checks connectivity itself.
            alertName.setMessage(OTP_MESSAGE)
                    .setTitle("STEP")
                    .setCancelable(false)
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton("Message") { _, _ ->
                        val smsIntent = Intent("android.intent.action.MAIN")
                        // A MAIN action with the APP_MESSAGING category asks Android for the
                        // default messaging app, so the user can read the PIN.
                        smsIntent.addCategory("android.intent.category.APP_MESSAGING")
                        startActivity(smsIntent)
                    }
                    .setNeutralButton("Cancel"
                    ) { di, _ -> di?.cancel() }
                    .setNegativeButton("Regenerate") { _, _ ->
                        OTP_Regenerate_Api()
                    }
            val alert = alertName.create()
            alert.show()
        }
    }

    override fun onClick(view: View?) {
        when {
            view?.id == R.id.otp_submit -> {
                if (checkNetworkConnectivity()) {
                    // The progress dialog opens here, so call_OTP_Api must dismiss it on every
                    // early return; it does so for short input and for no connection.
                    showDialog(this)
                    call_OTP_Api()
                } else {
                    Toast.makeText(this, CHECK_INTERNET, Toast.LENGTH_SHORT).show()
                }
            }
            view?.id == R.id.otp_regenrate -> {
                if (checkNetworkConnectivity()) {
                    // This path shows no dialog here because OTP_Regenerate_Api opens its own.
                    OTP_Regenerate_Api()
                } else {
                    Toast.makeText(this, CHECK_INTERNET, Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    private fun OTP_Regenerate_Api() {
        if (checkNetworkConnectivity()) {
            showDialog(this)
            // api call
            val apiInterface = ApiInterface.create()
            // Each `!!` throws a NullPointerException if the login model, one of its fields, or
            // the device ID is null.
            OTPRegenrateObserve = apiInterface.OTPRegenerate("OTPReGenrateHandler.ashx",
                    loginSingleton?.loginModel?.user_name!!,
                    loginSingleton?.loginModel?.user_mobiel!!,
                    getDeviceID(this@OTPActivityKt)!!)
            OTPRegenrateObserve?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(Consumer {
                        // Only the first element of the body is read: 915 confirms the PIN was
                        // sent, 901 reports failure, and 916 reports the regenerate limit.
                        if (it?.isSuccessful!!) {
                            dismissDialog(this@OTPActivityKt)
                            if (it.body()?.get(0)?.code == 915) {
                                Toast.makeText(this@OTPActivityKt, "Pin Successfully send to your Mobile No.", Toast.LENGTH_SHORT).show()
                            }else if (it.body()?.get(0)?.code == 901) {
                                Toast.makeText(this@OTPActivityKt, "Failure", Toast.LENGTH_SHORT).show()
                            } else if (it.body()?.get(0)?.code == 916) {
                                Toast.makeText(this@OTPActivityKt, "OTP Regenrate Limit Exceeded. Please contact admin office", Toast.LENGTH_SHORT).show()
                            }else{
                                // Any other code shows the server's message, and a null message
                                // throws at the `!!`.
                                Toast.makeText(this@OTPActivityKt, it.body()?.get(0)?.message!!, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            dismissDialog(this@OTPActivityKt)
                            Toast.makeText(this@OTPActivityKt, SOMETHING_WRONG, Toast.LENGTH_SHORT).show()
                        }
                    }, Consumer {
                        // The error consumer handles exceptions such as connection failures, which
                        // never reach the success branch above.
                        dismissDialog(this@OTPActivityKt)
                        Toast.makeText(this@OTPActivityKt, SOMETHING_WRONG, Toast.LENGTH_SHORT).show()
                    })
        } else {
            Toast.makeText(this, CHECK_INTERNET, Toast.LENGTH_SHORT).show()
        }
    }

    private fun call_OTP_Api() {
        // Only a lower bound is enforced: "123" (length 3) is rejected here, while "12345" passes
        // and goes to the server.
        if (findViewById<EditText>(R.id.et_otp)?.text?.toString()?.length!! < 4) {
            dismissDialog(this)
            Toast.makeText(this, "Please Enter Four Digit Pin Number", Toast.LENGTH_SHORT).show()
        }else if (checkNetworkConnectivity()) {
            // api call
            val apiInterface = ApiInterface.create()
            // The PIN is sent exactly as typed, with no trimming.
            OTPObserve = apiInterface.OTPVerification("StepOTPVerificationHandler.ashx",
                    loginSingleton?.loginModel?.user_name!!,
                    findViewById<EditText>(R.id.et_otp)?.text?.toString()!!,
                    getDeviceID(this@OTPActivityKt)!!)
            OTPObserve?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(Consumer {
                        if (it.isSuccessful) {
                            dismissDialog(this@OTPActivityKt)
                            // A 900 reply hands off to callLoginApi, which opens a new progress
                            // dialog after this one is dismissed.
                            if (it.body()?.get(0)?.code == 900)
                                callLoginApi()
                            else if (it.body()?.get(0)?.code == 901)
                                Toast.makeText(this@OTPActivityKt, "Failure", Toast.LENGTH_SHORT).show()
                            else
                                Toast.makeText(this@OTPActivityKt, it.body()?.get(0)?.message!!, Toast.LENGTH_SHORT).show()
                        } else {
                            dismissDialog(this@OTPActivityKt)
                            Toast.makeText(this@OTPActivityKt, SOMETHING_WRONG, Toast.LENGTH_SHORT).show()
                        }
                    }, Consumer {
                        // Unlike the regenerate path, a thrown error here only dismisses the
                        // dialog and prints the trace, with no toast.
                        dismissDialog(this@OTPActivityKt)
                        it.printStackTrace()
                    })
        } else {
            dismissDialog(this)
            Toast.makeText(this, CHECK_INTERNET, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Repeats the login with the user name and password already held in LoginSingleton, now that
     * the PIN is verified.
     */
    private fun callLoginApi() {
        showDialog(this)
        // api call
        val apiInterface = ApiInterface.create()
        // Sends the password as held in the model, while only the copy saved to preferences goes
        // through hashPassword.
        loginObserve = apiInterface.UserLogin("LoginHandler.ashx",
                loginSingleton?.loginModel?.user_name!!,
                loginSingleton?.loginModel?.user_password!!,
                getDeviceID(this@OTPActivityKt)!!)
        loginObserve?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer {
                    if (it?.isSuccessful!!) {
                        dismissDialog(this@OTPActivityKt)
                        val response = it.body()
                        if (response != null) {
                            // As in the other calls, only the first element of the response list
                            // decides the outcome.
                            if (response[0].code == 900) {
                                dismissDialog(this@OTPActivityKt)
                                // Preferences store the mode as "step", while the in-memory model
                                // is set to "STEP".
                                sharedPrefUtils?.saveSharedPrefValue(this, "login_mode", "step")
                                loginSingleton?.loginModel?.userLoginMode = "STEP"
                                sharedPrefUtils?.saveSharedPrefValue(
                                        this,
                                        "user_name_step",
                                        loginSingleton?.loginModel?.user_name)
                                // The password is saved only after passing through hashPassword.
                                sharedPrefUtils?.saveSharedPrefValue(
                                        this,
                                        "user_pass_step",
                                        hashPassword(loginSingleton?.loginModel?.user_password!!))

                                // Clear-top and clear-task flags, plus finishCurrentActivity, are
                                // passed so that Back does not return to this screen after login.
                                startNextActivity(
                                    this,
                                    MainActivity::class.java,
                                    mutableListOf(),
                                    intentFlags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK,
                                    finishCurrentActivity = true
                                )
                            } else if (response[0].code == 913) {
                                // Codes 913 and 911 only close the dialog, with no message.
                                dismissDialog(this@OTPActivityKt)
                            } else if (response[0].code == 909) {
                                dismissDialog(this@OTPActivityKt)
                                Toast.makeText(this@OTPActivityKt, "You've logged in from a different device.Please logout from your other device or contact to your respective campus admin.", Toast.LENGTH_SHORT).show()
                            } else if (response[0].code == 901) {
                                dismissDialog(this@OTPActivityKt)
                                Toast.makeText(this@OTPActivityKt, "Invalid Username & Password", Toast.LENGTH_SHORT).show()
                            } else if (response[0].code == 911) {
                                dismissDialog(this@OTPActivityKt)
                            } else if (response[0].code == 905) {
                                dismissDialog(this@OTPActivityKt)
                                Toast.makeText(this@OTPActivityKt, "Server Connection Failure", Toast.LENGTH_SHORT).show()
                            } else {
                                // Any code not matched above is reported as invalid credentials.
                                dismissDialog(this@OTPActivityKt)
                                Toast.makeText(this@OTPActivityKt, "Invalid Username & Password", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // A successful HTTP status with a null body lands here.
                            dismissDialog(this@OTPActivityKt)
                            Toast.makeText(this@OTPActivityKt, "Something went wrong", Toast.LENGTH_SHORT).show()
                        }

                    } else {
                        dismissDialog(this@OTPActivityKt)
                        Toast.makeText(this@OTPActivityKt, SOMETHING_WRONG, Toast.LENGTH_SHORT).show()
                    }
                }, Consumer {
                    // A thrown error only prints its trace; the user sees no message.
                    dismissDialog(this@OTPActivityKt)
                    it.printStackTrace()
                })
    }
}
