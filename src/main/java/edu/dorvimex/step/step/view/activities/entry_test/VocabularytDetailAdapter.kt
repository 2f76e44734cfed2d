/*
 * Builds one ViewPager page per vocabulary item: a title holding the word, previous and next
 * buttons, and one WebView for each image link found in the item's link HTML. instantiateItem
 * inflates and attaches the page itself and returns that same view. Because of this,
 * isViewFromObject compares by identity and destroyItem removes the view from the container.
 * Button presses go back to the activity through the Callback, true for next and false for
 * previous. setWebViewLayout sets up each WebView to fit a page-wide image and appends it to the
 * page's container.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.Callback
import edu.dorvimex.step.step.controller.utilities.TempStorage
import edu.dorvimex.step.step.view.customview.font.RobotoTextView

class VocabularytDetailAdapter(
    private val context: Context,
    private val itemList: List<VocabularyModel>,
    position: Int,
    private val callback: Callback
) : PagerAdapter() {
    /**
     * Set by setPos whenever the pager settles on a page; holds -1 until the first time that
     * happens.
     */
    var current: Int = -1
    override fun getCount(): Int {
        return itemList.size
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun instantiateItem(parent: ViewGroup, position: Int): Any {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.vocab_detail_item, parent, false)
        // Inflated with attachToRoot false and then added by hand, so this exact view can be
        // returned as the page key.
        parent.addView(view)
        val llContainer = view.findViewById<LinearLayout>(R.id.img_news_events_details)
        val next = view.findViewById<TextView>(R.id.nextBtn)
        val pre = view.findViewById<TextView>(R.id.preBtn)
        var nextForward = true
        var backward = true
        val title = view.findViewById<RobotoTextView>(R.id.Title)
        try {
            next.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    // Exceptions thrown by the callback are swallowed, so a tap never crashes the
                    // page.
                    try {
                        if (nextForward) {
                            callback.onComplete(true)
                        }
                    } catch (e: Exception) {

                    }
                }
            })

            pre.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    try {
                        if (backward) {
                            callback.onComplete(false)
                        }
                    } catch (e: Exception) {

                    }
                }
            })
            val data = itemList[position].link
            title.text = itemList[position].word
            // TempStorage entries keyed by the word hold an index as a string. "0" hides the
            // previous button and the last index hides the next button; with 5 items, a stored "4"
            // removes next. With no entry, both buttons stay.
            if (TempStorage.storage.hasObject(itemList[position].word)) {
                if (TempStorage.storage.getObject(itemList[position].word) == "0") {
                    pre.visibility = View.GONE
                }
                if (TempStorage.storage.getObject(itemList[position].word) == (itemList.size - 1).toString()) {
                    next.visibility = View.GONE
                }
            }


            // Each non-empty part after "<img src=" holds one image URL, shown in its own WebView;
            // the first part is the text before the first tag
            val srcParts = data.split("<img src=").toTypedArray()
            val list: MutableList<String> = ArrayList()

            for (s in srcParts.drop(1)) {
                if (s.isNotEmpty()) {
                    val link = s.substring(s.indexOf("http"), s.indexOf(">"))
                    list.add(link.replace("\"", ""))
                }
            }
            for (token in list) {
                setWebViewLayout(finalUrl = token, llContainer)
            }
        } catch (e: Exception) {

        }

        // Returned even when setup failed, so the pager always gets a page for this position.
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Undoes the addView from instantiateItem; the object is the view returned there.
        container.removeView(`object` as View)
    }

    fun setPos(pos: Int) {
        this.current = pos
    }


    private fun setWebViewLayout(finalUrl: String, webViewContainer: LinearLayout) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent; the row is attached to the page container at the end.
        val rowView: View = inflater.inflate(R.layout.childfor_webview, null)
        val webViewScaleWise = rowView.findViewById(R.id.question) as WebView
        // Overview mode with a wide viewport zooms out to fit the whole image width; pinch zoom
        // stays on while the on-screen zoom buttons are hidden.
        webViewScaleWise.settings.loadWithOverviewMode = true
        webViewScaleWise.settings.useWideViewPort = true
        webViewScaleWise.settings.defaultZoom = WebSettings.ZoomDensity.FAR
        webViewScaleWise.settings.builtInZoomControls = true
        webViewScaleWise.settings.displayZoomControls = false
        webViewScaleWise.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webViewScaleWise.clearHistory()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webViewScaleWise.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            webViewScaleWise.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        webViewScaleWise.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Posted to the view's queue, so the load starts after this setup, including the client
        // below, has finished.
        webViewScaleWise.post(object : Runnable {
            override fun run() {
                webViewScaleWise.loadUrl(finalUrl)
            }
        })
        webViewScaleWise.webViewClient = object : WebViewClient() {
            private var retries = 0
            // A load error posts another load of the same URL, up to three times.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                if (retries++ < 3) webViewScaleWise.post(object : Runnable {
                    override fun run() {
                        webViewScaleWise.loadUrl(finalUrl)
                    }
                })
            }
        }

        // Rows are appended in the order of the image links, so images show top to bottom as they
        // appear in the HTML.
        webViewContainer.addView(rowView)
    }
}
