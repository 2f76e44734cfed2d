/*
 * Collects a counselling request (message, name, mobile number and email) from a form, checks it
 * on the device and posts it through ApiService on a background thread. onCreate wires the submit
 * button to onClick and attaches a length check to the mobile field. onClick validates the fields
 * and checks connectivity, then sends the request and reacts to the first item of the reply by its
 * code. The back key, toolbar home and menu home all start MainActivity with the same clear flags
 * and finish this screen. The other menu items rate, share or log out.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.networks.ApiService
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
import edu.dorvimex.step.step.controller.utilities.toast
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.model.Model

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_step_counselor.*

import retrofit2.Response

class StepCounselorActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Holds the subscription from the latest submit; each submit overwrites it.
     */
    var disposable: Disposable? = null
    //region OnCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_counselor)

        appToolBar(this@StepCounselorActivity, toolbar_step_counselor)

        // Routes submit taps to onClick, which then filters by view id.
        btn_submit_counselor?.setOnClickListener(this@StepCounselorActivity)

        // Runs on every focus change, whether the field gains or loses focus. Trimmed input
        // shorter than 11 characters, for example "12345" with 5, gets an inline error, and 11 or
        // more clears it. It only marks the field and does not block submitting.
        et_mobile_number_counselor.setOnFocusChangeListener(View.OnFocusChangeListener { _, _ ->
            val mobileNumber = et_mobile_number_counselor.text.toString()
            if (mobileNumber.trim().length < 11) {
                et_mobile_number_counselor.error = "Length should be 11 digits"
            } else {
                et_mobile_number_counselor.error = null
            }
        })
    }
    //endregion

    //region On Click
    override fun onClick(v: View?) {
        // Only the submit button is handled; other ids or a null view fall through and do nothing.
        when (v?.id) {
            R.id.btn_submit_counselor -> {
                // All four fields must be non-blank after trimming, so whitespace-only input
                // counts as empty. Otherwise the else-if chain below reports a blank field.
                if (et_username_counselor?.text.toString()
                        .trim().isNotEmpty() && et_enter_problem_counselor?.text.toString().trim()
                        .isNotEmpty() && et_email_counselor?.text.toString().trim().isNotEmpty()
                    && et_mobile_number_counselor?.text.toString().trim().isNotEmpty()
                ) {
                    // Email is checked before phone, so when both are malformed only the email
                    // toast appears. The matcher sees the untrimmed text, while the request sends
                    // the trimmed value.
                    if (!Patterns.EMAIL_ADDRESS.matcher(et_email_counselor?.text.toString())
                            .matches()
                    ) {
                        this@StepCounselorActivity.toast("please enter valid email")

                    } else if (!Patterns.PHONE.matcher(et_mobile_number_counselor?.text.toString())
                            .matches()
                    ) {
                        this@StepCounselorActivity.toast("please enter valid phone number")
                    } else {

                        // Without a connection no request is made and the user is asked to
                        // connect.
                        if (checkNetworkConnectivity()) {
                            val apiService = ApiService.create()

                            // The call runs on the IO scheduler and its result is delivered on the
                            // main thread, so the toasts and setText calls below touch views on
                            // the UI thread. A non-successful HTTP response shows nothing, and an
                            // emitted error shows the generic toast.
                            disposable = apiService.counselingReport(
                                "CounselorSaveDataHandler.ashx",
                                et_enter_problem_counselor?.text.toString().trim(),
                                et_username_counselor?.text.toString().trim(),
                                et_mobile_number_counselor?.text.toString().trim(),
                                et_email_counselor?.text.toString().trim(),
                                "123456"
                            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ response: Response<List<Model.CounselingResponse>> ->
                                    if (response.isSuccessful) {
                                        // Only the first element of the reply list is read. Code
                                        // 900 shows the server message and returns to
                                        // MainActivity. Code 902 shows it and clears the form.
                                        // Code 901 and any other code only show it and keep the
                                        // input for another try.
                                        if (response.body()?.get(0)?.code == 900) {
                                            this@StepCounselorActivity.toast(
                                                response.body()?.get(0)?.message.toString()
                                            )
                                            val intent = Intent(this@StepCounselorActivity, MainActivity::class.java)
                                            // The list is empty, so the loop puts no extras on the
                                            // intent.
                                            for (params in emptyList<IntentParams>()) {
                                                intent.putExtra(params.key, params.value)
                                            }
                                            // The combined flags ask the system to remove existing
                                            // activities, so MainActivity is entered afresh rather
                                            // than stacked on this form.
                                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                                            startActivity(intent)
                                            finish()
                                            et_enter_problem_counselor?.setText("")
                                            et_username_counselor?.setText("")
                                            et_mobile_number_counselor?.setText("")
                                            et_email_counselor?.setText("")

                                        } else if (response.body()?.get(0)?.code == 901) {
                                            this@StepCounselorActivity.toast(
                                                response.body()?.get(0)?.message.toString()
                                            )
                                        } else if (response.body()?.get(0)?.code == 902) {
                                            this@StepCounselorActivity.toast(
                                                response.body()?.get(0)?.message.toString()
                                            )
                                            et_enter_problem_counselor?.setText("")
                                            et_username_counselor?.setText("")
                                            et_mobile_number_counselor?.setText("")
                                            et_email_counselor?.setText("")
                                        } else {
                                            this@StepCounselorActivity.toast(
                                                response.body()?.get(0)?.message.toString()
                                            )
                                        }
                                    }
                                }, { _ ->
                                    this@StepCounselorActivity.toast(
                                        "Something went wrong."
                                    )
                                })
                        } else {
                            this@StepCounselorActivity.toast("please connect internet connection")
                        }
                    }
                } else if (et_enter_problem_counselor?.text.toString().trim().isEmpty()) {
                    this@StepCounselorActivity.toast("please enter Message")
                } else if (et_username_counselor?.text.toString().trim().isEmpty()) {
                    this@StepCounselorActivity.toast("please enter username")
                } else if (et_mobile_number_counselor?.text.toString().trim().isEmpty()) {
                    this@StepCounselorActivity.toast("please enter mobile number")
                } else if (et_mobile_number_counselor.text.length != 11) {
                    this@StepCounselorActivity.toast("Mobile number should be 11 digits")
                } else if (et_email_counselor?.text.toString().trim().isEmpty()) {
                    this@StepCounselorActivity.toast("please enter Email Address")
                }
            }
        }
    }
    //endregion

    //region onBackPressed
    override fun onBackPressed() {
        // The default back handling runs first, then MainActivity is started and this screen
        // finished, the same as with the home buttons.
        super.onBackPressed()
        val intent = Intent(this, MainActivity::class.java)
        for (params in emptyList<IntentParams>()) {
            intent.putExtra(params.key, params.value)
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
        finish()
    }
    //endregion

    //region onCreate Option Menu
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }
    //endregion

    //region On Option Item Selected
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home arrow and menu home share the same return path. Every handled item, and any
        // unknown one, returns true.
        when (item?.itemId) {
            android.R.id.home -> {
                val intent = Intent(this, MainActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }

            R.id.menu_home -> {
                val intent = Intent(this, MainActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }

            R.id.menu_rate_app -> {
                // Opens APPLICATION_URL with ACTION_VIEW, so whichever app handles that link shows
                // it.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL)))
            }
            R.id.menu_log_out -> {
                showLogoutAlert()
            }
            R.id.menu_share -> {
                shareApp()
            }
        }
        return true
    }
    //endregion


}
