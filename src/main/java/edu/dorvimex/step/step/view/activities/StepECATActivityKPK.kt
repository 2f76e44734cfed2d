/*
 * Runs the ECAT module screen: a toolbar, a banner image and a bottom navigation bar that swap
 * between a multiple-choice fragment and a video lectures fragment inside one container. onCreate
 * sets up the toolbar and the navigation listener, then shows the multiple-choice fragment. Each
 * tab change updates the banner and the fragment together through changeFragment. The toolbar home
 * button, the home menu item and the back key all open MainActivity and finish this activity.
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
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.view.fragments.ECATMCQFragmentKPK
import edu.dorvimex.step.step.view.fragments.VideoLecturesFragment

class StepECATActivityKPK : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_ecat)
        appToolBar(this, findViewById<Toolbar>(R.id.toolbar_ecat))
        findViewById<ImageView>(R.id.img_ecat_banner).setImageResource(if (supportFragmentManager.findFragmentById(R.id.fl_ecat) is VideoLecturesFragment) R.drawable.ic_banner_video else R.drawable.ic_banner_mcq)
        findViewById<BottomNavigationView>(R.id.bottom_navigation_ecat_module).setOnNavigationItemSelectedListener(this)
        // The multiple-choice fragment is shown first to match the banner set above. On recreation
        // after a configuration change the fragment manager has already put back the tab that was
        // shown, and the banner above follows it.
        if (savedInstanceState == null) changeFragment(ECATMCQFragmentKPK(), R.id.fl_ecat)
    }

    /**
     * Replaces whatever fragment is in the given container and records the change on the back
     * stack with no name. commit schedules the swap, so it takes effect after this method returns.
     */
    private fun changeFragment(fragment: Fragment, containerId: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(containerId, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The isChecked test skips reloading when the tab already shown is tapped again.
            // Setting the banner and the fragment in the same branch keeps the two matched.
            R.id.ic_mcq -> if (!item.isChecked) {
                findViewById<ImageView>(R.id.img_ecat_banner).setImageResource(R.drawable.ic_banner_mcq)
                changeFragment(ECATMCQFragmentKPK(), R.id.fl_ecat)
            }
            R.id.ic_video_lecture -> if (!item.isChecked) {
                findViewById<ImageView>(R.id.img_ecat_banner).setImageResource(R.drawable.ic_banner_video)
                changeFragment(VideoLecturesFragment("3", "ECAT"), R.id.fl_ecat)
            }
        }
        // Returning true for every id lets the bar mark the tapped item as selected, even an id
        // not handled above.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Every item, including ids not listed here, is reported as handled by returning true.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                val list = listOf<IntentParams>()
                val intent = Intent(this, MainActivity::class.java)
                list.forEach { intent.putExtra(it.key, it.value) }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
            R.id.menu_home -> {
                val list = listOf<IntentParams>()
                val intent = Intent(this, MainActivity::class.java)
                list.forEach { intent.putExtra(it.key, it.value) }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
            R.id.menu_rate_app -> {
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

    /**
     * super is not called, so back never pops the entries changeFragment adds. It always leaves
     * for MainActivity, the same way the home actions do.
     */
    override fun onBackPressed() {
        val list = listOf<IntentParams>()
        val intent = Intent(this, MainActivity::class.java)
        list.forEach { intent.putExtra(it.key, it.value) }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
        finish()
    }
}
