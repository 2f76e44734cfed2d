/*
 * Hosts a screen whose bottom navigation swaps an MCQ fragment and a video lecture fragment in the
 * fl_nums container, changing the banner image to match. onCreate shows the MCQ tab first. The
 * options menu and Back share one route home: MainActivity is started with clear-top and
 * clear-task flags and this activity finishes. The menu also offers share, rate and logout.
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
import edu.dorvimex.step.step.view.fragments.NUMSMCQFragment
import edu.dorvimex.step.step.view.fragments.VideoLecturesFragment

class StepNUMSActivity : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_nums)
        // Must follow setContentView, since findViewById needs the inflated layout.
        appToolBar(this, findViewById<Toolbar>(R.id.toolbar_nums))
        findViewById<ImageView>(R.id.img_nums_banner).setImageResource(if (supportFragmentManager.findFragmentById(R.id.fl_nums) is VideoLecturesFragment) R.drawable.ic_banner_video else R.drawable.ic_banner_mcq)
        findViewById<BottomNavigationView>(R.id.bottom_navigation_nums_module).setOnNavigationItemSelectedListener(
            this@StepNUMSActivity
        )
        // Initial content; the banner set above already matches it. After a configuration change
        // the fragment manager has already put back the tab that was shown.
        if (savedInstanceState == null) changeFragment(NUMSMCQFragment(), R.id.fl_nums)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.ic_mcq -> {
                // isChecked still holds the previous state while this listener runs, so tapping
                // the tab already shown does not rebuild its fragment.
                if (!item.isChecked) {
                    findViewById<ImageView>(R.id.img_nums_banner).setImageResource(R.drawable.ic_banner_mcq)
                    changeFragment(NUMSMCQFragment(), R.id.fl_nums)
                }
            }
            R.id.ic_video_lecture -> {
                if (!item.isChecked) {
                    findViewById<ImageView>(R.id.img_nums_banner).setImageResource(R.drawable.ic_banner_video)
                    changeFragment(VideoLecturesFragment("3", "NUMS"), R.id.fl_nums)
                }
            }
        }
        // Returning true lets the tapped item show as selected, for any id.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item is nullable; a null id matches no branch and true is still returned.
        when (item?.itemId) {
            // android.R.id.home is the toolbar's up arrow, handled like the menu's home entry.
            android.R.id.home, R.id.menu_home -> {
                val params = listOf<IntentParams>()
                val intent = Intent(this, MainActivity::class.java)
                // params is empty, so no extras are added.
                for (param in params) {
                    intent.putExtra(param.key, param.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
            R.id.menu_share -> {
                shareApp()
            }

            R.id.menu_rate_app -> {
                // The system picks which app handles this view intent.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL)));
            }
            R.id.menu_log_out -> {
                showLogoutAlert()
            }
        }
        return true
    }

    /**
     * Does not call super: Back always returns to MainActivity just as the home entries do.
     */
    override fun onBackPressed() {
        val params = listOf<IntentParams>()
        val intent = Intent(this, MainActivity::class.java)
        for (param in params) {
            intent.putExtra(param.key, param.value)
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
        finish()
    }

}
