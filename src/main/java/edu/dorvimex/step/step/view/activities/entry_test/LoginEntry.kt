/*
 * Runs the sign-in screen. It builds a single-account MSAL client in the background, and when the
 * login button is tapped it signs out any cached account and starts an interactive Microsoft login
 * through ApplicationUtils.MicrosoftLogin. When that completes, it reads the signed-in account and
 * posts its username to the Auth/External endpoint from ApiInterface.create2. If the reply has a
 * userName and a non-empty varification, it stores the session in shared preferences and opens
 * LessonPlan. If varification is empty or the reply is a 204, it signs the account out again and
 * shows a not-registered dialog. mSingleAccountApp is the shared state every step depends on, and
 * it stays null until creation succeeds.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.facebook.FacebookSdk
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.interfaces.ApiInterface
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.IAuthenticationResultCallback
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.controller.utilities.rorate_Clockwise

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class LoginEntry : AppCompatActivity() {
    /**
     * Set asynchronously in intiateMicroSoft's onCreated callback. Every sign-in path checks it
     * for null first.
     */
    var mSingleAccountApp: ISingleAccountPublicClientApplication? = null
    /**
     * Holds the latest Auth/External request so it can run on the io scheduler and be observed on
     * the main thread. It is reassigned on every account lookup.
     */
    private var userExistsObserver: Observable<Response<MicrosoftUserReceiver>>? = null
    /**
     * Writes the session keys that are saved after a successful check: logged_in_status, batch,
     * user and progName.
     */
    var sharedPrefUtils: SharedPrefUtil? = SharedPrefUtil()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays while the login
        // screen is shown.
        this.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        this.setContentView(R.layout.activity_login_entry)
        val step = findViewById<TextView>(R.id.stepIntoTv)
        // Html.fromHtml turns the font tags into colored spans so each word gets its own color,
        // and BufferType.SPANNABLE keeps those spans on the TextView.
        step.setText(
            Html.fromHtml("<font color=\"#252980\">Step </font> <font color=\"#9e151d\">into</font>"),
            TextView.BufferType.SPANNABLE
        )
        val bright = findViewById<TextView>(R.id.bright)
        bright.setText(
            Html.fromHtml(
                "<font color=\"#252980\">Brighter </font> <font color=\"#9e151d\">Future</font>"
            ), TextView.BufferType.SPANNABLE
        )

        rorate_Clockwise(this, findViewById<ImageView>(R.id.round_img_login))
        // Taps that come before the MSAL client exists are ignored by intiateMircrosoftLogin,
        // because client creation below is asynchronous.
        findViewById<Button>(R.id.login).setOnClickListener {
            intiateMircrosoftLogin()
        }
        intiateMicroSoft()
    }

    fun navigateToLessonPlan() {
        val intent = Intent(this, LessonPlan::class.java)
        // NEW_TASK with CLEAR_TOP, together with finish(), takes the login screen off the back
        // stack, so pressing Back in LessonPlan does not return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
        finish()
    }

    /**
     * Returns at once when the client is not ready. Otherwise it requests sign-out of any current
     * account and starts auth once that is done: from onSignOut, or from onError when no account
     * was signed in.
     */
    private fun intiateMircrosoftLogin() {
        if (null == mSingleAccountApp) {
            return
        } else {
            mSingleAccountApp!!.signOut(object : ISingleAccountPublicClientApplication.SignOutCallback {
                override fun onSignOut() {
                    intializeAuth()
                }

                override fun onError(exception: MsalException) {
                    intializeAuth()
                }

            })
        }
    }

    private fun intiateMicroSoft() {
        // The FacebookSdk application context serves as the context, and the configuration comes
        // from the raw auth_config_single_account resource. On failure mSingleAccountApp stays
        // null, so later login taps do nothing.
        PublicClientApplication.createSingleAccountPublicClientApplication(
            FacebookSdk.getApplicationContext(),
            R.raw.auth_config_single_account,
            object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                override fun onCreated(application: ISingleAccountPublicClientApplication) {
                    mSingleAccountApp = application;
                }

                override fun onError(exception: MsalException) {
                    Toast.makeText(this@LoginEntry, "something went wrong", Toast.LENGTH_SHORT)
                        .show()
                }
            })
    }

    /**
     * Runs after the interactive login completes. With no client it only hides the loader.
     * Otherwise it asks MSAL for the cached account and, when one exists, checks its username
     * against the backend.
     */
    private fun loadAccount() {

        if (mSingleAccountApp == null) {
            findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
            return;
        }

        mSingleAccountApp!!.getCurrentAccountAsync(object :
            ISingleAccountPublicClientApplication.CurrentAccountCallback {
            override fun onAccountLoaded(activeAccount: IAccount?) {
                if (activeAccount != null)
                    doesThisUserExistsInElDb(activeAccount.username)

            }

            // Account changes reported here are not acted on.
            override fun onAccountChanged(
                priorAccount: IAccount?,
                currentAccount: IAccount?
            ) {
            }

            override fun onError(exception: MsalException) {
                findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                Toast.makeText(this@LoginEntry, "Something went wrong...", Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }

    /**
     * Wraps the username in SenderMircroSoft and posts it to Auth/External. The reply is observed
     * on the main thread so the handlers below can touch views and show dialogs.
     */
    private fun doesThisUserExistsInElDb(username: String?) {
        val mSender = SenderMircroSoft(username)
        findViewById<LottieAnimationView>(R.id.loader).visibility = View.VISIBLE
        userExistsObserver =
            ApiInterface.create2().isUserExistsInEL_DB("Auth/External", mSender)
        userExistsObserver?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Consumer<Response<MicrosoftUserReceiver>> {
                override fun accept(microsoftUserReceiverResponse: Response<MicrosoftUserReceiver>) {
                    findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                    // Only 2xx replies reach this branch. A 200 whose body has a null or empty
                    // userName simply ends with the loader hidden and nothing saved.
                    if (microsoftUserReceiverResponse.isSuccessful) {
                        if(microsoftUserReceiverResponse.code() == 200) {
                            findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                            val userReceiver = microsoftUserReceiverResponse.body()
                            if (!userReceiver?.userName.isNullOrEmpty()) {
                                // An empty varification means the user is known but has no
                                // program. The account is signed out and the not-registered dialog
                                // is shown, and the return stops the session from being saved.
                                var varification = userReceiver?.varification
                                if (varification.isNullOrEmpty()) {
                                    if (mSingleAccountApp != null)
                                        mSingleAccountApp!!.signOut(object :
                                            ISingleAccountPublicClientApplication.SignOutCallback {
                                            override fun onSignOut() {
                                                // The dialog is built inside onSignOut, so it
                                                // appears only after MSAL has cleared the account.
                                                val builder = AlertDialog.Builder(this@LoginEntry)
                                                builder.setMessage("Your account is not registered in Step. Kindly contact our helpline on 000000000")
                                                    .setCancelable(true)
                                                    .setTitle("STEP")
                                                    .setIcon(R.mipmap.ic_launcher)
                                                    .setPositiveButton(
                                                        "OK"
                                                    ) { dialog, which -> }

                                                val alertDialog: AlertDialog = builder.create()
                                                alertDialog.show()
                                                val dBtn: Button =
                                                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                                // getButton returns the positive button only after
                                                // show(), which is why its color is set at this
                                                // point.
                                                dBtn.setTextColor(
                                                    ContextCompat.getColor(
                                                        this@LoginEntry,
                                                        R.color.black
                                                    )
                                                )
                                            }

                                            override fun onError(exception: MsalException) {

                                            }

                                        })
                                    return
                                }
                                // These four keys make up the stored session, with varification
                                // saved as progName. batch goes through toString, so a null batch
                                // is stored as the text "null".
                                sharedPrefUtils?.saveSharedPrefValue(
                                    this@LoginEntry,
                                    "logged_in_status",
                                    "1"
                                )
                                sharedPrefUtils?.saveSharedPrefValue(
                                    this@LoginEntry,
                                    "batch",
                                    userReceiver?.batch.toString()
                                )
                                sharedPrefUtils?.saveSharedPrefValue(
                                    this@LoginEntry,
                                    "user",
                                    userReceiver?.userName
                                )
                                sharedPrefUtils?.saveSharedPrefValue(
                                    this@LoginEntry,
                                    "progName",
                                    userReceiver?.varification
                                )
                                // Navigation comes last so that every value is written before
                                // LessonPlan starts.
                                navigateToLessonPlan()
                                return
                            }

                        }
                        else  if(microsoftUserReceiverResponse.code() == 204)
                        {
                            // A 204 reply has no body and is handled like an unregistered user:
                            // sign out first, then show the same dialog.
                            findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                            if (mSingleAccountApp != null)
                                mSingleAccountApp!!.signOut(object :
                                    ISingleAccountPublicClientApplication.SignOutCallback {
                                    override fun onSignOut() {
                                        val builder = AlertDialog.Builder(this@LoginEntry)
                                        builder.setMessage("Your account is not registered in Step. Kindly contact our helpline on 000000000")
                                            .setCancelable(true)
                                            .setTitle("STEP")
                                            .setIcon(R.mipmap.ic_launcher)
                                            .setPositiveButton(
                                                "OK"
                                            ) { dialog, which -> }

                                        val alertDialog: AlertDialog = builder.create()
                                        alertDialog.show()
                                        val dBtn: Button =
                                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                        dBtn.setTextColor(
                                            ContextCompat.getColor(
                                                this@LoginEntry,
                                                R.color.black
                                            )
                                        )
                                    }

                                    override fun onError(exception: MsalException) {

                                    }

                                })
                        }
                    }
                    else {
                        // Non-2xx replies only hide the loader and show a toast. The account stays
                        // signed in with MSAL.
                        findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                        Toast.makeText(this@LoginEntry, "Something went wrong...", Toast.LENGTH_SHORT).show()
                    }
                }
            }, object : Consumer<Throwable> {

            override fun accept(throwable: Throwable) {
                // Network errors and body-parsing errors arrive here instead of in the response
                // handler.
                findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                // An array in the Data field is treated as rejected credentials
                if (throwable.message.equals("java.lang.IllegalStateException: Expected BEGIN_OBJECT but was BEGIN_ARRAY at line 1 column 76 path \$[0].Data")) {
                    Toast.makeText(this@LoginEntry, "Wrong Credentials", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@LoginEntry, "Unable to login", Toast.LENGTH_SHORT).show()

                }
                val bundle = Bundle()
                bundle.putString("USER", username)

            }
        })
    }

    /**
     * Builds the callback that ApplicationUtils.MicrosoftLogin reports to. Cancel asks the user to
     * finish the login, completion shows the loader and hands off to loadAccount, and an error
     * shows its message.
     */
    private fun intializeAuth() {
        val callback: IAuthenticationResultCallback = object : IAuthenticationResultCallback {
            override fun onError(error: String?) {
                Toast.makeText(this@LoginEntry, error, Toast.LENGTH_SHORT).show()
            }

            override fun onCancel() {
                Toast.makeText(
                    this@LoginEntry,
                    "Please complete the Microsoft authentication process to login.",
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onComplete(result: IAuthenticationResult?) {
                // The loader stays visible through the account lookup and backend check, and the
                // response handlers hide it.
                findViewById<LottieAnimationView>(R.id.loader).visibility = View.VISIBLE
                loadAccount()
            }
        }

        ApplicationUtils.MicrosoftLogin(
            mSingleAccountApp,
            this@LoginEntry, callback
        )
    }

}
