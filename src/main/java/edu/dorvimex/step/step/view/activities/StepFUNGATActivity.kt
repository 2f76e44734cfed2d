/*
 * Runs the FUNGAT module screen: a toolbar, a banner image, a bottom navigation bar and one frame,
 * fl_fungat, that holds a single fragment at a time. onCreate shows the MCQ fragment first. After
 * that, each bottom tab sets its own banner and swaps the fragment through changeFragment. The
 * options menu and the Back key both leave the module by starting MainActivity and finishing this
 * activity, so Back never steps through earlier tabs.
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
import edu.dorvimex.step.step.controller.utilities.toast
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.view.fragments.FUNGATMCQFragment
import edu.dorvimex.step.step.view.fragments.VideoLecturesFragment

class StepFUNGATActivity : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_fungat)
        appToolBar(this, findViewById<Toolbar>(R.id.toolbar_fungat))
        // The MCQ banner is set here to match the MCQ fragment loaded at the end of onCreate. The
        // MCQ tab sets the same pair. After a configuration change the banner follows the tab the
        // fragment manager put back.
        findViewById<ImageView>(R.id.img_fungat_banner).setImageResource(if (supportFragmentManager.findFragmentById(R.id.fl_fungat) is VideoLecturesFragment) R.drawable.ic_banner_video else R.drawable.ic_banner_mcq)

        // This activity receives the tab taps itself, so onNavigationItemSelected must have a
        // branch for every tab id it should react to.
        findViewById<BottomNavigationView>(R.id.bottom_navigation_fungat_module).setOnNavigationItemSelectedListener(this)
        if (savedInstanceState == null) changeFragment(FUNGATMCQFragment(), R.id.fl_fungat)
    }

    /**
     * Replaces whatever fragment sits in the container containerId with the given one. Callers pass a
     * new instance each time, so a tab that is picked again is rebuilt from scratch.
     */
    private fun changeFragment(fragment: Fragment, containerId: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(containerId, fragment)
        // Each swap is recorded on the back stack, but onBackPressed does not call super, so Back
        // never pops these entries.
        transaction.addToBackStack(null)
        // commit schedules the transaction on the main thread rather than running it at once.
        transaction.commit()
    }

    /**
     * Runs before the tapped item becomes checked, so isChecked is true only when the user taps
     * the tab already showing. For example, tapping MCQ while MCQ is on screen skips the reload.
     * Returning true lets the tab show as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.ic_mcq -> {
            if (!item.isChecked) {
                findViewById<ImageView>(R.id.img_fungat_banner).setImageResource(R.drawable.ic_banner_mcq)
                changeFragment(FUNGATMCQFragment(), R.id.fl_fungat)
            }
            true
        }
        R.id.ic_video_lecture -> {
            if (!item.isChecked) {
                findViewById<ImageView>(R.id.img_fungat_banner).setImageResource(R.drawable.ic_banner_video)
                // The video fragment gets the values "3" and "FUNGAT", the same pair the KPK
                // FUNGAT screen passes.
                changeFragment(
                    VideoLecturesFragment(
                        "3",
                        "FUNGAT"
                    ), R.id.fl_fungat
                )
            }
            true
        }

        else -> {
            // Ids with no branch of their own still return true, so they show as selected without
            // any change of content.
            true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        // Returns the base implementation's result, which decides whether the inflated menu is
        // displayed.
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * android.R.id.home is the toolbar's Up button and is handled the same as the Home menu item.
     * Any item, including a null or unknown one, is reported as consumed, because the method
     * always returns true.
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
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task
                // instead of stacking another copy on top.
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(mainIntent)
                finish()
            }
            R.id.menu_rate_app -> {
                toast("Rate us")
                // A short toast is shown first, then APPLICATION_URL opens in whatever app handles
                // ACTION_VIEW for it.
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
     * Back does not call super, so it neither pops fragments nor simply closes this screen. It
     * repeats the Home path instead: start MainActivity with the same flags, then finish.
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
