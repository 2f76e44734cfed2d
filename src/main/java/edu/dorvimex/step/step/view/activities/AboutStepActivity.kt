/*
 * Shows a static about page bundled in the app's assets inside a WebView, under the shared app
 * toolbar, and wires up the common options menu. Back, the toolbar home arrow and the Home menu
 * item all take the same steps. Each builds an Intent for MainActivity with clear-top and
 * clear-task flags, sets a left-to-right slide animation, starts it and finishes this screen, so
 * the about screen is not kept behind MainActivity. Share and log out go to shared helpers, and
 * rate opens APPLICATION_URL in whatever app handles the view action.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.ABOUT_US
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
import edu.dorvimex.step.step.model.IntentParams
import kotlinx.android.synthetic.main.activity_about_step.*

class AboutStepActivity : AppCompatActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_step)

        wv_about_step?.loadUrl(ABOUT_US)

        //APP TOOL BAR
        appToolBar(this, toolbar_about_step)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed()
    {
        super.onBackPressed()

        val params = listOf<IntentParams>()
        val intent = Intent(this, MainActivity::class.java)
        for (param in params) {
            intent.putExtra(param.key,param.value)
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
        this@AboutStepActivity.finish()
    }

    // Every branch, and an unmatched item, ends at return true, so the event is always reported as
    // handled and never reaches the superclass. The two home cases repeat the onBackPressed steps
    // exactly.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                val params = listOf<IntentParams>()
                val intent = Intent(this, MainActivity::class.java)
                for (param in params) {
                    intent.putExtra(param.key,param.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                this@AboutStepActivity.finish()
            }

            R.id.menu_home ->{
                val params = listOf<IntentParams>()
                val intent = Intent(this, MainActivity::class.java)
                for (param in params) {
                    intent.putExtra(param.key,param.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                this@AboutStepActivity.finish()
            }

            R.id.menu_share -> {
                shareApp()
            }

            R.id.menu_rate_app ->{
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL))
                startActivity(intent)
            }

            R.id.menu_log_out ->{
                showLogoutAlert()
            }

        }
        return true
    }


}
