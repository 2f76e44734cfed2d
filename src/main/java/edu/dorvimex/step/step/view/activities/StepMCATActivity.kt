/*
 * Runs the MCAT module screen with a banner, a bottom navigation bar and the container fl_mcat.
 * onCreate loads MCATMCQFragment. From then on, each tab updates the banner and replaces the
 * fragment through the private changeFragment. The options menu and the Back key both return to
 * MainActivity and finish this activity, so the fragment back stack is never walked by Back.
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
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.view.fragments.MCATMCQFragment
import edu.dorvimex.step.step.view.fragments.VideoLecturesFragment

class StepMCATActivity : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_mcat)
        appToolBar(this, findViewById<Toolbar>(R.id.toolbar_mcat))
        // Starts with the MCQ banner to match the MCATMCQFragment loaded at the end of onCreate, or
        // with the banner of the tab the fragment manager put back after a configuration change.
        findViewById<ImageView>(R.id.img_mcat_banner).setImageResource(if (supportFragmentManager.findFragmentById(R.id.fl_mcat) is VideoLecturesFragment) R.drawable.ic_banner_video else R.drawable.ic_banner_mcq)

        // Registers this activity as the tab listener, so every tab id that should act needs a
        // branch in onNavigationItemSelected.
        findViewById<BottomNavigationView>(R.id.bottom_navigation_mcat_module).setOnNavigationItemSelectedListener(this)
        if (savedInstanceState == null) changeFragment(MCATMCQFragment(), R.id.fl_mcat)
    }

    /**
     * Replaces the fragment in the container containerId. Callers always pass a fresh instance, so
     * returning to a tab rebuilds it.
     */
    private fun changeFragment(fragment: Fragment, containerId: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(containerId, fragment)
        // Swaps are pushed to the back stack, but the onBackPressed override does not call super,
        // so Back never pops them.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Runs before the tapped item is checked, so isChecked means the tab is already showing. For
     * example, tapping the video tab while videos are shown skips rebuilding the fragment. The
     * result true lets the tapped tab show as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.ic_mcq -> {
            if (!item.isChecked) {
                findViewById<ImageView>(R.id.img_mcat_banner).setImageResource(R.drawable.ic_banner_mcq)
                changeFragment(MCATMCQFragment(), R.id.fl_mcat)
            }
            true
        }
        R.id.ic_video_lecture -> {
            if (!item.isChecked) {
                findViewById<ImageView>(R.id.img_mcat_banner).setImageResource(R.drawable.ic_banner_video)
                // The MCAT video tab passes "3" and "MDCAT" to VideoLecturesFragment, the same
                // values as the MCAT KPK screen.
                changeFragment(
                    VideoLecturesFragment(
                        "3",
                        "MDCAT"
                    ), R.id.fl_mcat
                )
            }
            true
        }

        else -> {
            // Any other id returns true, so it is marked selected without changing the banner or
            // the fragment.
            true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        // The base class result controls whether the inflated menu is displayed.
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The Home menu item and the toolbar Up button (android.R.id.home) share one path. Every item,
     * even a null one, counts as handled because the method always returns true.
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
                // CLEAR_TOP finishes any activities above an existing MainActivity in this task
                // instead of adding another copy on top.
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(mainIntent)
                finish()
            }
            R.id.menu_rate_app -> {
                // Unlike the FUNGAT screens, this opens APPLICATION_URL through ACTION_VIEW
                // without a toast first.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL)))
            }
            R.id.menu_share -> {
                shareApp()
            }
            R.id.menu_log_out -> {
                showLogoutAlert()
            }
        }
        return true
    }

    /**
     * Back skips super: rather than popping fragments or just closing, it starts MainActivity with
     * the Home flags and then finishes.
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
