/*
 * Shows a list of news and events fetched from the network, with a shimmer placeholder while the
 * request runs. onCreate installs the toolbar and a vertical RecyclerView, then callApi checks
 * connectivity, fetches on the IO scheduler and handles the result on the main thread. A
 * successful response hides the shimmer and installs a NewsAndEventsAdapter. Its click callback
 * packs the item's title, date, content and thumbnail into extras and opens
 * NewsAndEventsDetailsActivity. The up button, the home menu item and back all start MainActivity
 * with clearing flags and finish this screen.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.networks.ApiServiceStep
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
import edu.dorvimex.step.step.controller.utilities.toast
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.model.Model
import edu.dorvimex.step.step.view.adapters.NewsAndEventsAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_news_and_events.*

class NewsAndEventsActivity : AppCompatActivity() {

    // Created on first access, which happens inside callApi, so no service object exists until the
    // first fetch.
    private val newsAndEventsApiService by lazy {
        ApiServiceStep.create()
    }


    // Resolved on first access, so it must not be read before setContentView has inflated the
    // layout.
    private val recyclerViewNewsAndEventsList by lazy {
        findViewById<RecyclerView>(R.id.rv_news_and_events)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_and_events)

        appToolBar(this, findViewById(R.id.toolbar_news_and_events))


        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerViewNewsAndEventsList.setHasFixedSize(true)
        recyclerViewNewsAndEventsList.layoutManager = LinearLayoutManager(recyclerViewNewsAndEventsList.context)


        // Runs last because callApi touches the shimmer container and its success handler assigns
        // the adapter to the list, which already has its layout manager.
        callApi()

    }

    //initialize menu

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // Holds the subscription started by callApi; it stays null when the device is offline, because
    // no request is made then.
    private var disposable: Disposable? = null

    // Always returns true, so every selection is reported as consumed, including ids that match no
    // branch.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_share -> shareApp()
            R.id.menu_rate_app -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL)))
            R.id.menu_log_out -> showLogoutAlert()
            android.R.id.home -> {

                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()

            }
            // Does the same as the up button: it returns to MainActivity and finishes this screen.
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

    private fun callApi() {
        // The shimmer starts before the connectivity check, so the offline branch, the error
        // handler, the unsuccessful-status branch and the success path each stop it.
        shimmer_view_container.startShimmerAnimation()
        if (checkNetworkConnectivity()) {
            // The request runs on the IO scheduler and the callbacks run on the main thread, so
            // they can update views directly.
            disposable =
                    newsAndEventsApiService.fetchNewsAndEvents("news/json")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { result ->
                                        //Set the response data
                                        if (result.isSuccessful) {
                                            //Load recycler view neatly
                                            shimmer_view_container.stopShimmerAnimation()
                                            // GONE removes the placeholder from the layout, so the
                                            // list takes its space.
                                            shimmer_view_container.visibility = View.GONE


                                            // The response body is cast to a mutable list of
                                            // NewsAndEvents, and the lambda receives the tapped
                                            // item.
                                            recyclerViewNewsAndEventsList.adapter = NewsAndEventsAdapter(result.body() as MutableList<Model.NewsAndEvents>) { news ->
                                                val titleParam = IntentParams("title", news.title)

                                                val dateParam = IntentParams("date", news.date)

                                                val contentParam = IntentParams("content", news.content)

                                                val imageParam = IntentParams("image", news.thumbnail)

                                                // The keys "title", "date", "content" and "image"
                                                // must match those that NewsAndEventsDetailsActivity
                                                // reads with getStringExtra.
                                                val paramList = ArrayList<IntentParams>()

                                                paramList.add(titleParam)
                                                paramList.add(dateParam)
                                                paramList.add(contentParam)
                                                paramList.add(imageParam)

                                                val intent = Intent(this, NewsAndEventsDetailsActivity::class.java)
                                                for (param in paramList) {
                                                    intent.putExtra(param.key, param.value)
                                                }
                                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                startActivity(intent)
                                                // This list screen is finished, so the detail screen
                                                // returns by starting a new NewsAndEventsActivity,
                                                // which fetches the list again.
                                                finish()

                                            }

                                        } else {
                                            toast("something went wrong.")
                                            shimmer_view_container.stopShimmerAnimation()
                                        }


                                    },
                                    { error ->
                                        toast("something went wrong.")
                                        shimmer_view_container.stopShimmerAnimation()
                                    }
                            )
        } else {
            // Offline branch: no request is made, and the placeholder is stopped and hidden with a
            // toast in its place.
            shimmer_view_container.stopShimmerAnimation()
            toast("please check internet connection")
            shimmer_view_container.stopShimmerAnimation()
            shimmer_view_container.visibility = View.GONE


        }

    }

    // A request still running ends with the screen.
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    // super.onBackPressed finishes this activity, and MainActivity is then started with the same
    // flags as the up button.
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
        finish()
    }

}
