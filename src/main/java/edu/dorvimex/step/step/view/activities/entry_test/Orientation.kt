/*
 * Shows an orientation screen with a toolbar, two WebViews that play embedded videos and two
 * WebViews that show justified intro text. One MyWebChromeClient is shared by both video WebViews.
 * It handles full screen by swapping the activity's content view for a black FrameLayout that
 * holds the player's view, then restores main_layout when full screen ends. The fields below carry
 * that state from onShowCustomView to onHideCustomView. The client also hides both progress
 * indicators once page loading passes 70.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.rorate_Clockwise
import edu.dorvimex.step.step.controller.utilities.setIframeYoutubeInWebView

import kotlinx.android.synthetic.main.activity_orientation.*

class Orientation : AppCompatActivity() {
    // A single instance serves both video WebViews, so full-screen state and progress handling
    // cover either video.
    private var mWebChromeClient: MyWebChromeClient? = null
    // Non-null exactly while a video is in full screen; both callbacks check it, to reject a
    // second show request or to ignore a hide with nothing shown.
    private var mCustomView: View? = null
    private var mCustomViewContainer: FrameLayout? = null
    // Kept so onHideCustomView can tell the WebView that its full-screen view has been dismissed.
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null
    // The main layout, taken out of the window during full screen and set back as the content view
    // on hide.
    private var mContentView: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_orientation)
        rorate_Clockwise(this, findViewById(R.id.round_img))
        // Must run after setContentView, because the synthetic view properties resolve against the
        // inflated layout.
        setupConnections()
    }

    private fun AppToolBar() {
        setSupportActionBar(dashboard_toolbar)
        dashboard_toolbar!!.setNavigationIcon(R.drawable.ic_back)
        // Context.getDrawable(int) needs API 21, hence the version guard around the overflow icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dashboard_toolbar!!.overflowIcon = getDrawable(R.drawable.menu_vertical_icon)
        }
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.step_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The R.id.menu item closes this activity and the ones below it in its task. Returning
        // true marks every item as handled.
        if (item.itemId == R.id.menu) {
            ActivityCompat.finishAffinity(this)
            finish()
        } else {
            ApplicationUtils.options_menu(item, this)
        }
        return true
    }

    private fun setupConnections() {
        AppToolBar()
        mWebChromeClient = MyWebChromeClient()
        video1.webChromeClient = mWebChromeClient
        // The chrome client is attached before loading, so full-screen requests from the embedded
        // player reach MyWebChromeClient.
        video1.setIframeYoutubeInWebView("PZ-za43f9-w")
        video2.webChromeClient = mWebChromeClient
        video2.setIframeYoutubeInWebView("l3QWgW1MvFc")
        setTextInWebView("STEP is a strategic and tactical entry test preparatory programme by Westbrook Colleges. It offers entry test preparation services to students so that they can be admitted to professional institutes.\n" +
                "\n" +
                "Our online entry test preparation comprises of a question bank of 30,000+ MCQS, video lectures, evaluative test papers interlinked with great discussion videos that promote development of critical skills that harness higher order thinking abilities.\n" +
                "\n" +
                "We hope our students benefit from our portal and achieve their goals. Best of luck.")
        setTextInWebView2("To ease the process kindly watch the tutorial to understand how you can benefit from our portal for a wholesome test preparation experience")
    }

    private fun setTextInWebView2(text: String) {
        // The markup is written as entities, such as &lt; and &quot;. Html.fromHtml decodes them,
        // and toString() yields the literal text <body style="...">text</body>, which the WebView
        // then parses as real HTML.
        val html = "&lt;body style=&quot;text-align:justify;color:#252980;&quot;&gt;$text&lt;/body&gt;"

        // A null base URL and history URL load the string as standalone UTF-8 HTML.
        oreintationIntro2.loadDataWithBaseURL(null, Html.fromHtml(html).toString(), "text/html", "utf-8", null)

        val webSettings = oreintationIntro2
                .getSettings()
        webSettings.defaultFontSize = 15
        webSettings.javaScriptEnabled = true
        oreintationIntro2.setBackgroundColor(Color.TRANSPARENT)
    }

    // Does the same as setTextInWebView2, but targets oreintationIntro.
    private fun setTextInWebView(text: String) {
        val html = "&lt;body style=&quot;text-align:justify;color:#252980;&quot;&gt;$text&lt;/body&gt;"

        oreintationIntro.loadDataWithBaseURL(null, Html.fromHtml(html).toString(), "text/html", "utf-8", null)

        val webSettings = oreintationIntro
                .getSettings()
        webSettings.defaultFontSize = 15
        webSettings.javaScriptEnabled = true
        oreintationIntro.setBackgroundColor(Color.TRANSPARENT)
    }


    inner class MyWebChromeClient : WebChromeClient() {

        /**
         * One params object sizes both the container and the player view to fill their parent.
         */
        var LayoutParameters = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)


        override fun onShowCustomView(view: View, callback: CustomViewCallback) {

            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden()
                return
            }

            // Looked up on each show, because onHideCustomView sets this same layout back as the
            // content view.
            mContentView = findViewById<View>(R.id.main_layout) as RelativeLayout

            mContentView!!.visibility = View.GONE

            mCustomViewContainer = FrameLayout(this@Orientation)
            mCustomViewContainer!!.layoutParams = LayoutParameters
            mCustomViewContainer!!.setBackgroundResource(android.R.color.black)
            view.layoutParams = LayoutParameters
            mCustomViewContainer!!.addView(view)
            mCustomView = view
            mCustomViewCallback = callback
            mCustomViewContainer!!.visibility = View.VISIBLE

            // Replaces the whole content with the container, and mContentView keeps main_layout
            // alive for the later restore.
            setContentView(mCustomViewContainer)
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // Either video's progress counts, so the first report above 70, such as 71, hides both
            // indicators, and nothing here shows them again.
            if (newProgress > 70) {
                progress1.visibility = View.GONE
                progress2.visibility = View.GONE

            }

            super.onProgressChanged(view, newProgress)
        }

        override fun onHideCustomView() {
            if (mCustomView == null) {
                return
            }
            // Order matters: the player view is detached and cleared first, the callback is
            // notified, and then the main layout is restored.
            mCustomView!!.visibility = View.GONE

            mCustomViewContainer!!.removeView(mCustomView)
            mCustomView = null

            mCustomViewContainer!!.visibility = View.GONE

            mCustomViewCallback!!.onCustomViewHidden()

            mContentView!!.visibility = View.VISIBLE
            setContentView(mContentView)
        }
    }

}
