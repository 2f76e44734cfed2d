/*
 * Shows a swipeable set of vocabulary entries, one page per word, received as a JSON string.
 * onCreate makes the window full-screen and secure and builds the toolbar. It then decodes the
 * "item_list" extra into VocabularyModel items and hands them to a VocabularytDetailAdapter on the
 * news_event_vp ViewPager, opening at "item_position". Buttons inside each page report back
 * through a Callback, which the activity turns into one step right for true or one step left for
 * false. Menu picks go to ApplicationUtils.options_menu.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.Callback
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.controller.utilities.rorate_Clockwise
import kotlinx.android.synthetic.main.vocabular_detail_layout.*

class VocabularyDetailsActivity : AppCompatActivity() {
    // Built only when the extra decodes to a non-null list; otherwise it stays null, which the
    // scroll listener checks.
    var adapter: VocabularytDetailAdapter? = null
    var items: List<VocabularyModel>? = null
    private var sharedPrefUtils = SharedPrefUtil()
    var st: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the library is set up before the layout is inflated.
        Fresco.initialize(this@VocabularyDetailsActivity)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.vocabular_detail_layout)
        rorate_Clockwise(this, findViewById<ImageView>(R.id.round_img))

        AppToolBar()
        val itemsJson = intent.getStringExtra("item_list")
        // Falls back to -1 when the extra is missing; ViewPager clamps a negative current item to
        // the first page.
        val position = intent.getIntExtra("item_position", -1)

        val gson = Gson()
        // Nothing is shown if the extra is missing or empty.
        if (itemsJson != null && itemsJson != "") {
            // The TypeToken keeps the generic List<VocabularyModel> type, which erasure would
            // otherwise lose, so Gson builds model objects rather than maps.
            items = gson.fromJson(
                itemsJson,
                object : TypeToken<List<VocabularyModel>>() {}.type
            )

            if (items != null) {
                val pageCallback = object : Callback {
                    override fun onComplete(arg: Any?) {
                        // The adapter sends true from a page's next button and false from its
                        // previous button, and arrowScroll moves one page that way.
                        val value = arg as Boolean
                        if (value) {
                            news_event_vp.arrowScroll(View.FOCUS_RIGHT)
                        } else {
                            news_event_vp.arrowScroll(View.FOCUS_LEFT)
                        }
                    }
                }
                adapter = VocabularytDetailAdapter(this@VocabularyDetailsActivity, items!!, position, pageCallback)
                news_event_vp.adapter = adapter
                // Keeps one page on each side alive, so the neighbours' WebViews are not rebuilt
                // on every swipe.
                news_event_vp!!.offscreenPageLimit = 1
                news_event_vp.currentItem = position

                news_event_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        // A zero pixel offset means the pager is resting exactly on a page, so
                        // position is the page shown; for example, a swipe from 3 that settles on
                        // 4 reports 4 here.
                        if (positionOffsetPixels == 0) {
                            if (adapter != null) {
                                adapter!!.setPos(position)
                                if (position == 0) {
                                    news_event_vp.currentItem = 0
                                }
                            }
                        }
                    }

                    override fun onPageSelected(position: Int) {

                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })
            }
        }
    }


    // Must run after setContentView, since toolbar comes from the inflated layout.
    private fun AppToolBar() {
        setSupportActionBar(toolbar)
        toolbar!!.setNavigationIcon(R.drawable.ic_back)
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar!!.overflowIcon = getDrawable(R.drawable.menu_vertical_icon)
        }
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.step_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // Every menu item is reported as handled, whatever ApplicationUtils does with it.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ApplicationUtils.options_menu(item, this)
        return true
    }

}
