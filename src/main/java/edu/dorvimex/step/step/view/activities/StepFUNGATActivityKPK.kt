/*
 * Runs the KPK variant of the FUNGAT module. It uses the same layout, ids, banners and menus as
 * the other FUNGAT screen; only its MCQ tab loads FUNGATMCQFragmentKPK. onCreate puts that
 * fragment into fl_fungat. The bottom tabs then switch the banner and the fragment through the
 * private changeFragment. Both the options menu and the Back key leave by starting MainActivity
 * and finishing this activity.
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
import edu.dorvimex.step.step.view.fragments.FUNGATMCQFragmentKPK
import edu.dorvimex.step.step.view.fragments.VideoLecturesFragment

class StepFUNGATActivityKPK : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_fungat)
        appToolBar(this, findViewById<Toolbar>(R.id.toolbar_fungat))
        // The banner starts as the MCQ image because the MCQ KPK fragment is the first one loaded
        // below; after a configuration change it follows the tab the fragment manager put back.
        findViewById<ImageView>(R.id.img_fungat_banner).setImageResource(if (supportFragmentManager.findFragmentById(R.id.fl_fungat) is VideoLecturesFragment) R.drawable.ic_banner_video else R.drawable.ic_banner_mcq)

        // Tab taps come back to this activity's onNavigationItemSelected, which must cover every
        // tab id that should change content.
        findViewById<BottomNavigationView>(R.id.bottom_navigation_fungat_module).setOnNavigationItemSelectedListener(this)
        if (savedInstanceState == null) changeFragment(FUNGATMCQFragmentKPK(), R.id.fl_fungat)
    }

    /**
     * Swaps the content of the container containerId for the given fragment. Every call gets a new
     * instance, so earlier tab state is not reused.
     */
    private fun changeFragment(fragment: Fragment, containerId: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(containerId, fragment)
        // The entry is added to the back stack, yet onBackPressed does not call super, so these
        // entries are never popped by Back.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * isChecked still reflects the previous selection while this runs. A repeat tap on the tab
     * already showing therefore does nothing but return true, which keeps that tab selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.ic_mcq -> {
            if (!item.isChecked) {
                findViewById<ImageView>(R.id.img_fungat_banner).setImageResource(R.drawable.ic_banner_mcq)
                // Same MCQ pairing as in onCreate: MCQ banner plus a new FUNGATMCQFragmentKPK.
                changeFragment(FUNGATMCQFragmentKPK(), R.id.fl_fungat)
            }
            true
        }
        R.id.ic_video_lecture -> {
            if (!item.isChecked) {
                findViewById<ImageView>(R.id.img_fungat_banner).setImageResource(R.drawable.ic_banner_video)
                // The video tab passes "3" and "FUNGAT", the same values the non-KPK FUNGAT screen
                // uses.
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
            // Unmatched ids still return true and show as selected, while the banner and the
            // fragment stay as they were.
            true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        // The base class result decides whether the menu inflated above is actually displayed.
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Both the Home menu item and the toolbar Up button (android.R.id.home) go back to
     * MainActivity. Any other id, or a null item, still returns true.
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
                // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
                // finished, so no second copy is stacked on top.
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(mainIntent)
                finish()
            }
            R.id.menu_rate_app -> {
                // Shows a short toast, then opens APPLICATION_URL in whatever app handles
                // ACTION_VIEW for it.
                toast("Rate us")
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
     * Overrides Back without calling super. It starts MainActivity with the same flags as the Home
     * item and finishes this activity, so the fragment back stack is skipped.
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
