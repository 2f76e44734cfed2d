/*
 * Hosts an ECAT screen that swaps an MCQ fragment and a video-lecture fragment in one container,
 * driven by a bottom navigation bar. onCreate shows the MCQ tab first with its banner. Each tab
 * selection then changes the banner image and replaces the fragment through changeFragment. Back,
 * toolbar home and menu home all leave for MainActivity with clear flags, while the remaining menu
 * items rate, share or log out.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.view.fragments.ECATMCQFragment
import edu.dorvimex.step.step.view.fragments.VideoLecturesFragment

import kotlinx.android.synthetic.main.activity_step_ecat.*

class StepECATActivity : AppCompatActivity(),
    BottomNavigationView.OnNavigationItemSelectedListener {

    //region on Create
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_ecat)

        //////////////// Setup android toolbar
        appToolBar(this@StepECATActivity, toolbar_ecat)

        img_ecat_banner.setImageResource(if (supportFragmentManager.findFragmentById(R.id.fl_ecat) is VideoLecturesFragment) R.drawable.ic_banner_video else R.drawable.ic_banner_mcq)
        // Tab taps go to onNavigationItemSelected below.
        bottom_navigation_ecat_module.setOnNavigationItemSelectedListener(this)

        // Loads the first tab directly, matching the MCQ banner set just above. After a
        // configuration change the fragment manager has already put back the tab that was shown.
        if (savedInstanceState == null) changeFragment(ECATMCQFragment(), R.id.fl_ecat)

    }

    // Replaces whatever fragment is in the container with the given id and records the transaction
    // on the back stack without a name. commit schedules the change rather than running it at
    // once.
    private fun changeFragment(fragment: Fragment, containerId: Int) {

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(containerId, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }
    //endregion

    //region On Navigation Item Selected
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.ic_mcq -> {

                // isChecked still holds the old state here, so tapping the tab that is already
                // selected skips rebuilding the fragment and banner.
                if (!item.isChecked) {
                    img_ecat_banner.setImageResource(R.drawable.ic_banner_mcq)
                    changeFragment(
                        ECATMCQFragment(),
                        R.id.fl_ecat
                    )
                }
                // Returning true lets the bar mark this item as selected.
                true
            }
            R.id.ic_video_lecture -> {

                if (!item.isChecked) {
                    img_ecat_banner.setImageResource(R.drawable.ic_banner_video)

                    // Builds a new lecture fragment with the arguments "3" and "ECAT" on each
                    // switch, so no earlier instance is reused.
                    changeFragment(
                        VideoLecturesFragment("3", "ECAT"),
                        R.id.fl_ecat
                    )
                }
                true
            }
            else -> true
        }
    }
    //endregion

    //region OnCreate Option Menu
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }
    //endregion

    //region On Option Item Selected
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Every branch, and any unmatched id, ends by returning true.
        when (item?.itemId) {
            //region android.R.id.home (back button)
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
            //endregion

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

    //region onBack Pressed
    override fun onBackPressed() {

        // super.onBackPressed is not called, so a back press always leaves for MainActivity
        // instead of first popping fragments recorded by changeFragment.
        val intent = Intent(this, MainActivity::class.java)
        // The list is empty, so no extras are added.
        for (params in emptyList<IntentParams>()) {
            intent.putExtra(params.key, params.value)
        }
        // The combined flags ask the system to clear existing activities, so MainActivity is not
        // stacked on this screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
        finish()

    }
    //endregion


}
