/*
 * Serves as the post-login dashboard: it shows the signed-in user's name, and for Facebook
 * sign-ins also the email and a profile picture fetched in the background. Taps on the dashboard
 * tiles lead to the matching feature screens. The stored "login_mode" preference, read through
 * SharedPrefUtil, decides both what onCreate displays and which logout dialog logout() builds. Every
 * way out, including quitting and logging out, launches a new activity and then calls finish() on
 * this one. onCreate must register the tile listeners before any tap can reach onClick, and the
 * picture download hands its bitmap back to the UI thread through setImage.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.facebook.login.LoginManager

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.CHECK_INTERNET
import edu.dorvimex.step.step.controller.utilities.LoginSingleton
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.controller.utilities.USER_LOGIN
import edu.dorvimex.step.step.controller.utilities.USER_LOGOUT_MESSAGE
import edu.dorvimex.step.step.controller.utilities.USER_QUIT_MESSAGE
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.getRoundedCornerBitmap
import edu.dorvimex.step.step.controller.utilities.logoutUser
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.toast
import edu.dorvimex.step.step.model.IntentParams

import java.net.URL

/**
 * Acts as its own click listener, so one onClick handles every tile registered in
 * registerClickListeners.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Reads and writes stored preference values; it is created eagerly and never reassigned in
     * this class, so the safe calls on it always reach an instance.
     */
    private var sharedPrefUtils: SharedPrefUtil? = SharedPrefUtil()
    /**
     * Fetched once, when the activity object is constructed and before onCreate runs.
     */
    private var loginSingleton = LoginSingleton.login

    /**
     * Makes this activity the listener for each dashboard tile; an id added here needs a matching
     * branch in onClick, otherwise taps on it do nothing. The first fourteen lookups use safe
     * calls and skip tiles missing from the layout, but the last two are dereferenced directly, so
     * the layout must contain ll_dictionary and model_paper.
     */
    private fun registerClickListeners() {
        findViewById<LinearLayout>(R.id.about_step)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.news_update)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.step_counsler)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.step_faqs)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ecat)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mcat)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.fungat)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.nums)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ecatkpk)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mcatkpk)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.fungatkpk)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.numskpk)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.past_paper)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.sysnonyms)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_dictionary).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.model_paper).setOnClickListener(this)
    }

    /**
     * Sets up the layout and toolbar, wires the tile listeners, then fills the header from the
     * stored profile according to "login_mode". Example: with "facebook" the name and email come
     * from the facebook_* keys and the picture download starts. With "step" only the name is set,
     * from "user_name_step". Any other value leaves the header as the layout defines it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must follow setContentView, since the toolbar is looked up in the inflated layout.
        appToolBar(this, findViewById<Toolbar>(R.id.dashboard_toolbar), false, false)
        registerClickListeners()
        // login_mode is read again for each comparison; a null value matches none of the three
        // branches.
        if (sharedPrefUtils?.getSharedPrefValue(this, "login_mode") == "step") {
            findViewById<TextView>(R.id.tv_name_main)?.text = sharedPrefUtils?.getSharedPrefValue(this, "user_name_step")
        } else if (sharedPrefUtils?.getSharedPrefValue(this, "login_mode") == "facebook") {
            // Read before the text fields are filled, but used only for the picture download that
            // follows.
            val imgId: String? = sharedPrefUtils?.getSharedPrefValue(this, "facebook_img_id")
            findViewById<TextView>(R.id.tv_name_main)?.text = sharedPrefUtils?.getSharedPrefValue(this, "facebook_name")
            findViewById<TextView>(R.id.tv_email_main)?.text = sharedPrefUtils?.getSharedPrefValue(this, "facebook_email")
            // The !! requires facebook_img_id to be stored whenever login_mode is "facebook"; a
            // null value throws here before any download starts.
            getFacebookProfilePicture(imgId!!)
        } else if (sharedPrefUtils?.getSharedPrefValue(this, "login_mode") == "offline") {
            // Offline mode requires "user_name" to be stored, because the !! throws on null.
            findViewById<TextView>(R.id.tv_name_main)?.text = sharedPrefUtils?.getSharedPrefValue(this, "user_name")!!
        }
    }

    /**
     * Maps the tapped tile's id to a destination activity. Every branch follows the same steps:
     * build an explicit intent, set the CLEAR_TOP and CLEAR_TASK flags, request the slide
     * animation pair, start the target and finish the dashboard. A null view or an unregistered id
     * falls through the when, and nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.about_step -> {
                val intent = Intent(this, AboutStepActivity::class.java)
                // Iterates an empty list, so no extras are put on this intent; values for the
                // target screen would have to be supplied as IntentParams here.
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                // The same flag pair is set on every launch in this class, including the quit and
                // logout paths.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                // finish() removes the dashboard once the target has been started, so it does not
                // stay behind the new screen.
                finish()
            }


            R.id.news_update -> {
                val intent = Intent(this, NewsAndEventsActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }

            R.id.step_counsler -> {
                val intent = Intent(this, StepCounselorActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
            R.id.step_faqs -> {
                val intent = Intent(this, StepFAQsActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }

            // The ECAT, MCAT, FUNGAT and NUMS tiles each open their own activity class; these
            // branches differ only in the target.
            R.id.ecat -> {
                val intent = Intent(this, StepECATActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }

            R.id.mcat -> {
                val intent = Intent(this, StepMCATActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }

            R.id.fungat -> {
                val intent = Intent(this, StepFUNGATActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }

            R.id.nums -> {
                val intent = Intent(this, StepNUMSActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }


            // The KPK tiles use the same launch sequence; each one has its own target class, not
            // an extra on a shared screen.
            R.id.ecatkpk -> {
                val intent = Intent(this, StepECATActivityKPK::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }

            R.id.mcatkpk -> {
                val intent = Intent(this, StepMCATActivityKPK::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }

            R.id.fungatkpk -> {
                val intent = Intent(this, StepFUNGATActivityKPK::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }

            R.id.numskpk -> {
                val intent = Intent(this, StepNUMSActivityKPK::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }


            R.id.past_paper -> {
                val intent = Intent(this, StepPastPapersActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }



            // The layout id is spelled sysnonyms and must match the one registered in
            // registerClickListeners exactly.
            R.id.sysnonyms -> {
                val intent = Intent(this, SynonymActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
            R.id.ll_dictionary -> {
                val intent = Intent(this, DictioanaryActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
            R.id.model_paper -> {
                val intent = Intent(this, ModelPapersSelectorActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
        }


    }

    /**
     * Inflates menu_home into the toolbar menu and returns the superclass result, which decides
     * whether the menu is shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Handles the rate, logout and share items. It returns true for every item, including ids not
     * matched here, so the event counts as consumed and the superclass never sees it.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId)
        {
            R.id.menu_rate_app->{
                // Opens APPLICATION_URL with ACTION_VIEW, so the system picks the app that handles
                // the link.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL))
                startActivity(intent)
            }
            R.id.menu_log_out->{
                logout()
            }
            R.id.menu_share->{
                this.shareApp()
            }
        }
        return true
    }

    /**
     * Back does not close the screen directly: it opens the quit dialog, and the superclass
     * handler is never called, so only the dialog's Yes leaves the dashboard.
     */
    override fun onBackPressed() {
        quitApplication()
    }

    /**
     * Builds a non-cancelable confirmation, so touching outside the dialog or pressing back does
     * not dismiss it; only Yes or No close it.
     */
    private fun quitApplication() {

        val dialogBuilder = AlertDialog.Builder(this)
                .setMessage(USER_QUIT_MESSAGE)
                .setTitle("STEP")
                .setCancelable(false)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton("Yes") { dialog, id ->
                    finish()
                    // Yes signs out of Facebook and blanks the "login" preference before starting
                    // the login screen, whatever the current login mode is.
                    LoginManager.getInstance()?.logOut()
                    sharedPrefUtils?.saveSharedPrefValue(this@MainActivity, USER_LOGIN, "")
                    val intent = Intent(this, LoginActivityKt::class.java)
                    for (params in emptyList<IntentParams>()) {
                        intent.putExtra(params.key, params.value)
                    }
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                    startActivity(intent)
                    finish()
                }
                .setNegativeButton("No") { dialog, id ->
                    dialog?.cancel()
                }
        val alertDialog = dialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Picks a logout dialog by "login_mode". The facebook and offline modes clear the same keys
     * locally and go straight to the login screen, while step mode needs connectivity and hands
     * off to logoutUser. Any other or missing mode matches no branch, so the menu item shows
     * nothing.
     */
    private fun logout() {
        when {
            sharedPrefUtils?.getSharedPrefValue(this@MainActivity, "login_mode") == "facebook" -> {
                val dialogBuilder = AlertDialog.Builder(this)
                        .setMessage(USER_LOGOUT_MESSAGE)
                        .setTitle("STEP")
                        .setCancelable(false)
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton("Yes") { dialog, id ->
                            LoginManager.getInstance()?.logOut()
                            // Clears the login flag and the cached Facebook profile values, so
                            // none of them are left behind for the next sign-in.
                            sharedPrefUtils?.saveSharedPrefValue(this@MainActivity, USER_LOGIN, "")
                            sharedPrefUtils?.saveSharedPrefValue(this@MainActivity, "facebook_img_id", "")
                            sharedPrefUtils?.saveSharedPrefValue(this@MainActivity, "facebook_name", "")
                            sharedPrefUtils?.saveSharedPrefValue(this@MainActivity, "facebook_email", "")
                            val intent = Intent(this, LoginActivityKt::class.java)
                            for (params in emptyList<IntentParams>()) {
                                intent.putExtra(params.key, params.value)
                            }
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                            startActivity(intent)
                            finish()
                        }
                        .setNegativeButton("No") { dialog, id ->
                            dialog?.cancel()
                        }
                val alertDialog = dialogBuilder.create()
                alertDialog.show()
            }

            // Offline logout does exactly the same clearing as Facebook, including the Facebook
            // sign-out call and the facebook_* keys, so both modes end in the same stored state.
            sharedPrefUtils?.getSharedPrefValue(this@MainActivity, "login_mode") == "offline" -> {
                val dialogBuilder = AlertDialog.Builder(this)
                        .setMessage(USER_LOGOUT_MESSAGE)
                        .setTitle("STEP")
                        .setCancelable(false)
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton("Yes") { dialog, id ->
                            LoginManager.getInstance()?.logOut()
                            sharedPrefUtils?.saveSharedPrefValue(this@MainActivity, USER_LOGIN, "")
                            sharedPrefUtils?.saveSharedPrefValue(this@MainActivity, "facebook_img_id", "")
                            sharedPrefUtils?.saveSharedPrefValue(this@MainActivity, "facebook_name", "")
                            sharedPrefUtils?.saveSharedPrefValue(this@MainActivity, "facebook_email", "")
                            val intent = Intent(this, LoginActivityKt::class.java)
                            for (params in emptyList<IntentParams>()) {
                                intent.putExtra(params.key, params.value)
                            }
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                            startActivity(intent)
                            finish()
                        }
                        .setNegativeButton("No") { dialog, id ->
                            dialog?.cancel()
                        }
                val alertDialog = dialogBuilder.create()
                alertDialog.show()
            }


            // Step accounts are signed out through logoutUser, which is reached only when there is
            // a network connection.
            sharedPrefUtils?.getSharedPrefValue(this@MainActivity, "login_mode") == "step" -> {
                val dialogBuilder = AlertDialog.Builder(this)
                        .setMessage(USER_LOGOUT_MESSAGE)
                        .setTitle("STEP")
                        .setCancelable(false)
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton("Yes") { dialog, id ->
                            if (checkNetworkConnectivity()) {
                                // The local step credentials are blanked first. This branch starts
                                // no activity itself, so what happens on screen after logout is
                                // left to logoutUser.
                                sharedPrefUtils?.saveSharedPrefValue(this@MainActivity, USER_LOGIN, "")
                                sharedPrefUtils?.saveSharedPrefValue(this@MainActivity, "user_name_step", "")
                                sharedPrefUtils?.saveSharedPrefValue(this@MainActivity, "user_pass_step", "")
                                logoutUser(this)
                            } else {
                                // Without connectivity nothing is cleared: the dialog closes after
                                // Yes, and the user stays signed in on the dashboard.
                                toast(CHECK_INTERNET)
                            }

                        }
                        .setNegativeButton("No") { dialog, id ->
                            dialog.cancel()
                        }
                val alertDialog = dialogBuilder.create()
                alertDialog.show()
            }

        }
    }

    /**
     * Downloads the large Facebook profile picture for userID on an AsyncTask background thread
     * and shows it through setImage. Network calls cannot run on the main thread, where Android
     * rejects them.
     */
    private fun getFacebookProfilePicture(userID: String) {
        object : AsyncTask<String, Void, Bitmap?>() {

            /**
             * userID comes from the enclosing function's parameter, captured by this anonymous
             * task; execute() passes nothing.
             */
            override fun doInBackground(vararg params: String?): Bitmap? {
                var bitmap: Bitmap? = null
                try {
                    val url = URL("https://graph.facebook.com/" + userID + "/picture?type=large ")
                    // Opens the connection and decodes the response stream in one step;
                    // decodeStream returns null when the bytes are not an image.
                    bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream())
                    // Posts the bitmap from inside the background thread, not from onPostExecute;
                    // setImage switches to the UI thread itself.
                    setImage(bitmap)
                } catch (e: Exception) {
                    // Any network or decode failure is printed and swallowed, and the profile
                    // picture stays as it was.
                    e.printStackTrace()
                }

                return bitmap
            }
        }.execute()
    }

    /**
     * Views may only be touched on the main thread, so the bitmap is applied inside runOnUiThread.
     * It first goes through getRoundedCornerBitmap with 500 as given. If the layout has no
     * profile_picture view, the safe call skips the update.
     */
    private fun setImage(bitmap: Bitmap) {
        runOnUiThread(Runnable {
            findViewById<ImageView>(R.id.profile_picture)?.setImageBitmap(bitmap.getRoundedCornerBitmap(500))
        })
    }


}
