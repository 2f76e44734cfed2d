/*
 * Collects a mobile number, sends it with the user's email and device ID to the registration
 * endpoint, and moves to OTPActivityKt when the server answers with certain codes. onCreate reads
 * the userName extra into userEmail and routes submit-button clicks to onClick. onClick validates
 * the input, checks connectivity, builds the Retrofit observable, runs it on the IO scheduler and
 * handles the result on the main thread. On codes 910 and 911 the formatted number is written into
 * the shared LoginSingleton's loginModel and passed on as the mobile extra, and this activity
 * finishes; 911 also adds a code extra.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.interfaces.ApiInterface
import edu.dorvimex.step.step.controller.utilities.CHECK_INTERNET
import edu.dorvimex.step.step.controller.utilities.LoginSingleton
import edu.dorvimex.step.step.controller.utilities.SOMETHING_WRONG
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.dismissDialog
import edu.dorvimex.step.step.controller.utilities.getDeviceID
import edu.dorvimex.step.step.controller.utilities.mobileNoFormat
import edu.dorvimex.step.step.controller.utilities.showDialog
import edu.dorvimex.step.step.controller.utilities.toast
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.model.Model
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class UserMobileActivityKT : AppCompatActivity(), View.OnClickListener {
    /**
     * Reassigned on every valid submit and subscribed to right away.
     */
    private var mobileObserver: Observable<Response<List<Model.ApiResponse>>>? = null
    private var userEmail: String? = null

    /**
     * Read once from LoginSingleton.login when the activity is constructed; if it or its
     * loginModel is null, the safe calls skip the mobile-number update.
     */
    private var loginSingleton: LoginSingleton? = LoginSingleton.login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_mobile)

        // Null when the launching intent carries no userName extra; the value is put into the
        // email sent to the server unchanged.
        userEmail = intent.getStringExtra("userName")

        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.btn_submit->{
                val mobile_no=findViewById<EditText>(R.id.mobile_no)?.text?.toString()

                // An empty field only shows a prompt, and any entry shorter than 11 characters is
                // rejected, so a 10-digit number never reaches the network.
                if(mobile_no==""){
                    toast("Please Enter the mobile no")
                }else if(mobile_no!!.length<11){
                    toast("Please Enter Valid Mobile Number")
                }else{
                    // The request is built only when connectivity is present; otherwise
                    // CHECK_INTERNET is toasted and no progress dialog is shown.
                    if(checkNetworkConnectivity()){
                        showDialog(this)
                        // Sends the handler name, userEmail with a fixed domain appended, the
                        // number as reformatted by mobileNoFormat, and the device ID.
                        mobileObserver=ApiInterface.create().RegisterMobile("OTPGenrateHandler.ashx","$userEmail@dorvimex.edu.pk",
                            mobileNoFormat(context = this,number = findViewById<EditText>(R.id.mobile_no)?.text.toString()), getDeviceID(this)!!)
                        // Work runs on the IO scheduler and both callbacks run on the main thread,
                        // which the toasts, dialog and startActivity calls need.
                        mobileObserver?.subscribeOn(Schedulers.io())
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe({response ->
                                if (response.isSuccessful) {
                                    dismissDialog(this@UserMobileActivityKT)
                                    val list = response.body()
                                    // Only the first element's code is checked; codes other than
                                    // 910, 911 and 901 leave the screen as it is with no message.
                                    if (list?.get(0)?.code == 910) {
                                        val intentParams = ArrayList<IntentParams>()

                                        loginSingleton?.loginModel?.apply {
                                            user_mobiel=mobileNoFormat(context = this@UserMobileActivityKT,number = findViewById<EditText>(R.id.mobile_no)?.text.toString())
                                        }
                                        intentParams.add(IntentParams("mobile", mobileNoFormat(context = this@UserMobileActivityKT,number = findViewById<EditText>(R.id.mobile_no)?.text.toString())))

                                        // Each IntentParams entry becomes an extra; the flags
                                        // clear the existing task so OTPActivityKt starts fresh,
                                        // and finish() also removes this screen.
                                        val intent = Intent(this, OTPActivityKt::class.java)
                                        for (param in intentParams) {
                                            intent.putExtra(param.key, param.value)

                                        }
                                        intent.flags =
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK

                                        startActivity(intent)
                                        finish()
                                    }else if(list?.get(0)?.code == 911 ) {
                                        val intentParams = ArrayList<IntentParams>()

                                        loginSingleton?.loginModel?.apply {
                                            user_mobiel=mobileNoFormat(context = this@UserMobileActivityKT,number = findViewById<EditText>(R.id.mobile_no)?.text.toString())
                                        }
                                        intentParams.add(
                                            IntentParams(
                                                "mobile",
                                                mobileNoFormat(context = this@UserMobileActivityKT,number = findViewById<EditText>(R.id.mobile_no)?.text.toString())
                                            )
                                        )
                                        // This extra is the only difference between the intents
                                        // built by the 910 and 911 branches.
                                        intentParams.add(IntentParams("code","911"))
                                        val intent = Intent(this, OTPActivityKt::class.java)
                                        for (param in intentParams) {
                                            intent.putExtra(param.key, param.value)

                                        }
                                        intent.flags =
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK

                                        startActivity(intent)
                                        finish()
                                    }
                                    else if(list?.get(0)?.code == 901) {
                                        // Shows the message text from the first element of the
                                        // server's reply.
                                        toast(list[0].message)
                                    }
                                }else{
                                    // A non-2xx HTTP status closes the dialog and shows the
                                    // generic SOMETHING_WRONG message.
                                    dismissDialog(this@UserMobileActivityKT)
                                    toast(SOMETHING_WRONG)
                                }},  { e ->
                                dismissDialog(this@UserMobileActivityKT)
                                // Network and parsing failures arrive here, and the dialog is
                                // dismissed before the error text, or SOMETHING_WRONG for a
                                // failure without one, is shown.
                                toast(e.message ?: SOMETHING_WRONG) })
                    }else{
                        toast(CHECK_INTERNET)
                    }
                }
            }
        }
    }
}
