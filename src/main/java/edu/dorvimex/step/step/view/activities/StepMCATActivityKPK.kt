/*
 * Runs the KPK variant of the MCAT module. It shares the MCAT layout, ids, banners and menu
 * handling; its MCQ tab loads MCATMCQFragmentKPK. Unlike the other module screens, it swaps
 * fragments through the changeFragment imported from controller.utilities rather than a private
 * helper. The Home item, the Up button and Back all restart MainActivity and finish this activity.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.changeFragment
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.view.fragments.MCATMCQFragmentKPK
import edu.dorvimex.step.step.view.fragments.VideoLecturesFragment

class StepMCATActivityKPK : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_mcat)
        appToolBar(this, findViewById<Toolbar>(R.id.toolbar_mcat))
        // The MCQ banner matches the MCATMCQFragmentKPK loaded just below; after a configuration
        // change the banner follows the tab the fragment manager put back.
        findViewById<ImageView>(R.id.img_mcat_banner).setImageResource(if (supportFragmentManager.findFragmentById(R.id.fl_mcat) is VideoLecturesFragment) R.drawable.ic_banner_video else R.drawable.ic_banner_mcq)

        findViewById<BottomNavigationView>(R.id.bottom_navigation_mcat_module).setOnNavigationItemSelectedListener(this)
        // Calls the imported changeFragment with the fragment first and the container id second,
        // the same argument order the private helpers use.
        if (savedInstanceState == null) changeFragment(MCATMCQFragmentKPK(), R.id.fl_mcat)
    }

    /**
     * isChecked is still the previous state when this runs, so a repeat tap on the visible tab
     * only returns true and reloads nothing.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.ic_mcq -> {
            if (!item.isChecked) {
                findViewById<ImageView>(R.id.img_mcat_banner).setImageResource(R.drawable.ic_banner_mcq)
                changeFragment(MCATMCQFragmentKPK(), R.id.fl_mcat)
            }
            true
        }
        R.id.ic_video_lecture -> {
            if (!item.isChecked) {
                findViewById<ImageView>(R.id.img_mcat_banner).setImageResource(R.drawable.ic_banner_video)
                // Passes "3" and "MDCAT", the same video arguments as the non-KPK MCAT screen.
                changeFragment(VideoLecturesFragment("3", "MDCAT"), R.id.fl_mcat)
            }

            // Both tabs and the fallback return true, so any tapped id shows as selected.
            true
        }
        else -> { true }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        // Whether the inflated menu is displayed follows the base class result.
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The Home item and the toolbar Up button (android.R.id.home) both go to MainActivity. Unknown
     * ids and a null item still return true.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_home, android.R.id.home -> {
                // Return to the main screen, clearing the back stack
                val params = emptyList<IntentParams>()
                val mainIntent = Intent(this, MainActivity::class.java)
                for (param in params) {
                    mainIntent.putExtra(param.key, param.value)
                }
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so
                // no second copy is stacked on top.
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(mainIntent)
                finish()
            }
            R.id.menu_rate_app -> { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL))) }
            R.id.menu_share -> { shareApp() }
            R.id.menu_log_out -> { showLogoutAlert() }
        }
        return true
    }

    /**
     * No call to super: Back follows the Home path, starting MainActivity with the same flags and
     * finishing here.
     */
    override fun onBackPressed() {
        val params = emptyList<IntentParams>()
        val mainIntent = Intent(this, MainActivity::class.java)
        for (param in params) {
            mainIntent.putExtra(param.key, param.value)
        }
        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(mainIntent)
        finish()
    }
}
