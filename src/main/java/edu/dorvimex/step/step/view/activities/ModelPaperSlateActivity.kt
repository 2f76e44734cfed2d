/*
 * Shows one model-paper question as bold, justified HTML in a WebView, above a DrawingView that is
 * added at runtime so the user can work the question by hand. An image button clears the drawing.
 * onCreate sets the layout and toolbar first and then calls initialize(), which looks up the
 * views, so initialize depends on setContentView having run. The back button and the toolbar menu
 * start MainActivity or ModelPapersSelectorActivity with CLEAR_TOP and CLEAR_TASK flags, then finish this
 * activity.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.view.customview.DrawCanvas as DrawingView

class ModelPaperSlateActivity : AppCompatActivity() {
    private var mPaint: Paint? = null
    /**
     * The question extra is placed between start and end, so it renders bold and justified with a
     * horizontal rule under it.
     */
    var start: String = "<html><body style='text-align:justify'><b>"
    var end: String = "</b><hr></body></html>"
    var drawingContainer: LinearLayout? = null
    var drawingView: DrawingView? = null
    private var webView: WebView? = null
    private var mFloatingActionButton: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_model_paper_slate)
        appToolBar(this, findViewById<Toolbar>(R.id.toolbar_slate), true, true, false)
        initialize()
    }

    fun initialize() {
        webView = findViewById(R.id.wvQ)
        drawingContainer = findViewById<LinearLayout>(R.id.drawView)
        mFloatingActionButton = findViewById<ImageView>(R.id.fab)
        // The drawing surface is built in code with this activity as its context and becomes a
        // child of the drawView container.
        drawingView = DrawingView(this)
        drawingContainer?.addView(drawingView)
        // If the model_question extra is absent, getStringExtra returns null, and Kotlin string
        // concatenation then shows the text null between the tags.
        webView?.loadDataWithBaseURL(null, start + intent.getStringExtra("model_question") + end, "text/html", "UTF-8", null)
        // Tapping the button calls clear on the drawing view, so anything drawn for the current
        // question is lost.
        mFloatingActionButton?.setOnClickListener {
            drawingView?.clear()
        }
    }




    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Back sends the user to MainActivity and not to the previous screen, and finish removes this
     * slate from the stack.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, MainActivity::class.java)
        for (params in emptyList<IntentParams>()) {
            intent.putExtra(params.key, params.value)
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
        finish()
    }
    /**
     * Returns true for every item, including ids not matched below, so no selection reaches the
     * superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar up arrow returns to the model paper list, while menu_home goes to
            // MainActivity.
            android.R.id.home -> {
                val intent = Intent(this@ModelPaperSlateActivity, ModelPapersSelectorActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
            R.id.menu_home->{
                val intent = Intent(this@ModelPaperSlateActivity, MainActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
            R.id.menu_home->{
                val intent = Intent(this@ModelPaperSlateActivity, MainActivity::class.java)
                for (params in emptyList<IntentParams>()) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
            // Opens APPLICATION_URL in whatever app handles ACTION_VIEW for that URI.
            R.id.menu_rate_app->{
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(APPLICATION_URL)
                )
                startActivity(i)
            }
            // Logout confirmation and sharing are handled by the shared utility functions, as
            // extensions of this activity.
            R.id.menu_log_out->{
                showLogoutAlert()
            }
            R.id.menu_share->{
                shareApp()
            }
        }
        return true
    }
}
