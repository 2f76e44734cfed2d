/*
 * Works like the NUMS screen, but its MCQ tab shows the KPK fragment, while the video tab gets the
 * same two arguments. Bottom navigation replaces the fragment in fl_nums and the banner together.
 * Home, the up arrow and Back all start MainActivity with clear flags and finish this activity,
 * and the menu also offers share, rate and logout.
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
import edu.dorvimex.step.step.view.fragments.NUMSMCQFragmentKPK
import edu.dorvimex.step.step.view.fragments.VideoLecturesFragment

class StepNUMSActivityKPK : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses activity_step_nums, so every id looked up below comes from that layout.
        setContentView(R.layout.activity_step_nums)
        appToolBar(this, findViewById<Toolbar>(R.id.toolbar_nums))
        findViewById<ImageView>(R.id.img_nums_banner).setImageResource(if (supportFragmentManager.findFragmentById(R.id.fl_nums) is VideoLecturesFragment) R.drawable.ic_banner_video else R.drawable.ic_banner_mcq)

        findViewById<BottomNavigationView>(R.id.bottom_navigation_nums_module).setOnNavigationItemSelectedListener(
            this
        )

        // The MCQ tab is the first content shown, matching the banner set above. After a
        // configuration change the fragment manager has already put back the tab that was shown.
        if (savedInstanceState == null) changeFragment(NUMSMCQFragmentKPK(), R.id.fl_nums)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.ic_mcq -> {
                // During this callback isChecked is still the old state, so true means the tab is
                // already on screen and nothing is rebuilt.
                if (!item.isChecked) {

                    findViewById<ImageView>(R.id.img_nums_banner).setImageResource(R.drawable.ic_banner_mcq)
                    changeFragment(NUMSMCQFragmentKPK(), R.id.fl_nums)
                }
            }
            R.id.ic_video_lecture -> {
                if (!item.isChecked) {
                    findViewById<ImageView>(R.id.img_nums_banner).setImageResource(R.drawable.ic_banner_video)

                    changeFragment(VideoLecturesFragment("3", "NUMS"), R.id.fl_nums)
                }
            }
        }
        // true marks the tapped item as selected.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item is nullable; when null no branch runs and true is still returned.
        when (item?.itemId) {
            android.R.id.home, R.id.menu_home -> {
                val params = listOf<IntentParams>()
                val intent = Intent(this, MainActivity::class.java)
                for (param in params) {
                    intent.putExtra(param.key, param.value)
                }
                // Assignment replaces any flags already on the intent with these two.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
            R.id.menu_share -> {
                shareApp()
            }
            R.id.menu_rate_app -> {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL)));
            }
            R.id.menu_log_out -> {
                showLogoutAlert()
            }
        }
        return true
    }

    /**
     * super is not called, so Back never pops to an earlier screen; MainActivity starts exactly as
     * for the home entries.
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
