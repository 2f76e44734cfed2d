/*
 * Shows one news or event item using the intent extras that NewsAndEventsActivity sets: a banner
 * image loaded through Fresco from the "image" extra, plus the title, date and content text.
 * onCreate initializes Fresco before it inflates the layout, then binds each extra to its view.
 * Since the list screen finished when it opened this one, up and back start a new
 * NewsAndEventsActivity, which fetches the list again. The home menu item goes to MainActivity.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
import edu.dorvimex.step.step.view.customview.font.RobotoTextView

class NewsAndEventsDetailsActivity : AppCompatActivity() {

    /**
     * Nullable because it is assigned only in onCreate, after the layout is inflated.
     */
    var simpleDraweeView: SimpleDraweeView ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresco must be initialized before setContentView, because the layout contains a
        // SimpleDraweeView.
        Fresco.initialize(this)
        setContentView(R.layout.activity_news_and_events_details)

        simpleDraweeView = findViewById(R.id.sdv_news_and_events_banner)

        appToolBar(this, findViewById(R.id.toolbar_news_And_events_details))
        // The "image" extra carries the thumbnail of the item that was tapped in the list.
        val imageUri = intent.getStringExtra("image")

        simpleDraweeView?.setImageURI(Uri.parse(imageUri))

        // binding data with corresponding view
        findViewById<RobotoTextView>(R.id.tv_title_news_events_details).text = intent.getStringExtra("title")

        findViewById<RobotoTextView>(R.id.tv_date_news_events_details).text = intent.getStringExtra("date")

        findViewById<RobotoTextView>(R.id.tv_content_news_events_details).text = intent.getStringExtra("content")

    }

    //initialize menu

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Always returns true, so unmatched item ids are also reported as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_share -> shareApp()
            R.id.menu_rate_app -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL)))
            R.id.menu_log_out -> showLogoutAlert()
            // Up goes to the list screen rather than MainActivity, matching what onBackPressed
            // does.
            android.R.id.home ->{

                val intent = Intent(this, NewsAndEventsActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()

            }
            R.id.menu_home -> {

                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
        }
        return true
    }

    /**
     * super.onBackPressed finishes this screen, and a new NewsAndEventsActivity is started because
     * the earlier one was finished.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, NewsAndEventsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
        finish()
    }
}
