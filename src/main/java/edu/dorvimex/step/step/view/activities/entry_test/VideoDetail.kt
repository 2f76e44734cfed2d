/*
 * Plays a list of HLS lecture videos in an ExoPlayer view, with the list of videos shown below it
 * in a RecyclerView. callApi reads the video list and header texts from TempStorage, sorts the
 * list, and plays the first link. It also builds the VideoAdapter, whose two callbacks either swap
 * LINK and rebuild the player, or pause and resume it. The player is created in onStart (API above
 * 23) or onResume and released in onStop or onPause. Its position, autoplay flag and track
 * parameters are carried across releases and saved instance state. Fullscreen moves the one
 * PlayerView between the root FrameLayout and a fullscreen Dialog, and Merlin reconnects run
 * callApi again.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackPreparer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.ErrorMessageProvider
import com.google.android.exoplayer2.util.Util
import com.novoda.merlin.Connectable
import com.novoda.merlin.Disconnectable
import com.novoda.merlin.Merlin

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.TempStorage
import edu.dorvimex.step.step.controller.utilities.rorate_Clockwise

import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

import retrofit2.Retrofit

/**
 * The activity registers itself as the PlaybackPreparer and the controller visibility listener.
 * Playback events go to a separate PlayerEventListener instance, which initializePlayer adds to
 * each new player.
 */
class VideoDetail : AppCompatActivity(), View.OnClickListener, PlaybackPreparer,
        PlayerControlView.VisibilityListener, Player.EventListener {

    /**
     * Passed to the adapter: true pauses the current player and false resumes it, without
     * rebuilding anything.
     */
    private var stopCallback: VideoAdapter.StopCallBack? = null
    /**
     * The formatted URL of the video to play. While it is null, initializePlayer creates no
     * player.
     */
    private var LINK : String?= null
    /**
     * This is the same LinearLayoutManager held in layoutManager, cast back from the RecyclerView.
     */
    private var layoutManagerCustom: LinearLayoutManager? = null
    private var round_img: ImageView? = null
    private var progress: ProgressBar? = null
    private var retryButton: ImageButton? = null
    private var centerControl: LinearLayout? = null
    private var mFullScreenIcon : ImageView? = null
    /**
     * True while the PlayerView is inside the fullscreen dialog. clearDialog leaves it set, so
     * onStart and onResume can put the view back into a new dialog after the activity returns.
     */
    private var mExoPlayerFullscreen = false
    private var controlView: CoordinatorLayout? = null
    /**
     * Replaced with a new Dialog on every pass through initializePlayer outside fullscreen and on
     * fullscreen restores, so the dialog on screen is the one that is dismissed.
     */
    private var mFullScreenDialog : Dialog? = null
    private var toolbar: Toolbar? = null
    private var retrofit: Retrofit? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Replaced wholesale by the list read from TempStorage in callApi.
     */
    private var videos = ArrayList<Video>()
    private var videoLinkUrlCallback: VideoAdapter.videoUrlCallBack? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var adapter: VideoAdapter? = null
    private val firstTimeloading = true
    private var currentVideoDuration = 6000
    private var currentDurationFromError = 0

    private var playerView: PlayerView? = null
    /**
     * Assigned in onCreate before setupConnections, because setupConnections calls callApi, which
     * reaches buildMediaSource. Using it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dataSourceFactory: DataSource.Factory

    /**
     * Resume state kept across player releases. startWindow equal to C.INDEX_UNSET means no seek
     * is made and prepare resets the position.
     */
    private var startAutoPlay: Boolean = false
    private var startWindow: Int = 0
    private var startPosition: Long = 0

    private var merlin : Merlin? = null
    /**
     * Set to this in setupConnections and used for Merlin and the disconnect toast.
     */
    private var context : Context?= null

    /** Exo player Implementation..  */

    private var player: SimpleExoPlayer? = null
    /**
     * Built once for each new player and prepared again on every initializePlayer call while that
     * player lives.
     */
    private var mediaSource: MediaSource? = null
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Outlives each player: it is copied from the live selector before release and applied to the
     * next selector.
     */
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    /**
     * Reset to null for each new player, so the first onTracksChanged of that player always checks
     * renderer support.
     */
    private var lastSeenTrackGroupArray: TrackGroupArray? = null


    companion object {

        // Saved instance state keys.
        private const val KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters"
        private const val KEY_WINDOW = "window"
        private const val KEY_POSITION = "position"
        private const val KEY_AUTO_PLAY = "auto_play"
        /**
         * Installed process-wide as the java.net default CookieHandler in onCreate. It is shared
         * by all instances of the activity.
         */
        private var DEFAULT_COOKIE_MANAGER: CookieManager = CookieManager()

        // Static Initialier,..
        init {
            // ACCEPT_ORIGINAL_SERVER makes the manager accept only cookies whose domain matches
            // the server that sent them.
            DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }

    }


    /**
     * The order matters: the window flags and the data source factory come before setContentView,
     * and setupConnections needs the inflated views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Fresco is initialized every time the activity is created, before any layout that may
        // hold Fresco views is inflated.
        Fresco.initialize(this)
        dataSourceFactory = buildDataSourceFactory()
        // The identity check means the default handler is replaced only when some other handler is
        // installed.
        if (CookieHandler.getDefault() !== DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER)
        }
        // FLAG_SECURE makes the platform treat the window as secure content, which blocks
        // screenshots and display on non-secure screens.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_video_detail)
        // Find Views...
        findViewById<View>(R.id.root).setOnClickListener(this)
        setupConnections(savedInstanceState)

    }

    /**
     * Util.getUserAgent combines the given "ExoPlayerPGC" name with the app's version and the
     * library version for HTTP requests.
     */
    private fun buildDataSourceFactory(): DataSource.Factory {
        return DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayerPGC"))
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.step_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Always returns true, so every menu item counts as handled here, and the platform's default
     * handling (including the Up button) is never reached.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        ApplicationUtils.options_menu(item, this)

        return true
    }

    /**
     * The null check lets this run before the progress bar has been looked up.
     */
    private fun shouldShowProgressBar(show: Boolean) {
        if (progress == null) return
        if (show) {
            progress?.visibility = View.VISIBLE
        } else {
            progress?.visibility = View.GONE
        }
    }

    /**
     * The order of steps matters. Views are looked up first, then the saved state is restored, and
     * only then is callApi run, because it may call initializePlayer, which reads playerView and
     * the start fields. Merlin callbacks are registered last.
     */
    private fun setupConnections(savedInstanceState: Bundle?) {
        context = this
        merlin = Merlin.Builder().withAllCallbacks().build(context)

        toolbar = findViewById<View>(R.id.pgc_videos) as Toolbar
        progress = findViewById<View>(R.id.progressBar) as ProgressBar
        round_img = findViewById<View>(R.id.round_img) as ImageView
        rorate_Clockwise(this, round_img!!)
        setToolbar()
        recyclerView = findViewById<View>(R.id.rec) as RecyclerView
        layoutManager = LinearLayoutManager(context)
        recyclerView!!.layoutManager = layoutManager
        layoutManagerCustom = recyclerView!!.layoutManager as LinearLayoutManager?

        shouldShowProgressBar(true)



        // init exo player..
        playerView = findViewById(R.id.player_view)
        playerView!!.setControllerVisibilityListener(this)
        playerView!!.setErrorMessageProvider(PlayerErrorMessageProvider())
        playerView!!.requestFocus()


        // On re-creation, the track parameters and resume point come from the bundle written by
        // onSaveInstanceState. If that bundle lacks the parameters, getParcelable yields null.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState
                    .getParcelable(KEY_TRACK_SELECTOR_PARAMETERS)
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY)
            startWindow = savedInstanceState.getInt(KEY_WINDOW)
            startPosition = savedInstanceState.getLong(KEY_POSITION)
        } else {
            // On a fresh start, default track parameters are used and clearStartPosition sets
            // autoplay to true with no start window.
            trackSelectorParameters = DefaultTrackSelector.ParametersBuilder().build()
            clearStartPosition()
        }


        callApi()


        // This only shows a toast; the player is left as it is when the connection drops.
        merlin!!.registerDisconnectable(object : Disconnectable {
            override fun onDisconnect() {
                Toast.makeText(context, "Internet Connection lost...", Toast.LENGTH_SHORT).show()
            }
        })

        // Each reconnect runs callApi again. callApi acts only while TempStorage reports a "video"
        // entry, and it calls deleteObject on that entry after reading it.
        merlin!!.registerConnectable(object : Connectable {
            override fun onConnect() {
                callApi()
            }
        })

    }

    private fun setToolbar() {

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // The Activity.getDrawable(int) overload needs API 21, hence the Lollipop check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar!!.overflowIcon = getDrawable(R.drawable.menu_vertical_icon)
        }
        supportActionBar!!.setDisplayUseLogoEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }



    /**
     * Loads the video list and header texts from TempStorage, then starts playback of the first
     * video and wires the adapter callbacks. If there is no "video" entry, nothing happens and the
     * progress bar keeps its current state.
     */
    private fun callApi() {
        val storage = TempStorage.storage
        if (storage.hasObject("video")){
            shouldShowProgressBar(true)
            // The cast is unchecked: a stored object of a different type fails here, outside the
            // try block below.
            videos = storage.getObject("video") as ArrayList<Video>
            storage.deleteObject("video")
            // The header is filled only when a "dated" entry exists, and the three header entries
            // are deleted once they have been shown.
            if (storage.hasObject("dated")) {
                val dated = findViewById<TextView>(R.id.day)
                dated.text = ApplicationUtils.getFormattedStringday(storage.getObject("dated") as String)
                val date = storage.getObject("dated") as String?
                val faculty = storage.getObject("fullname")
                val title = storage.getObject("name")
                // The date line reads as the formatted date, a comma, and the faculty object's
                // string form.
                findViewById<TextView>(R.id.date).text = ApplicationUtils.getFormattedString(date) + ", $faculty"
                val course = findViewById<TextView>(R.id.titleHeading)
                course.setText(title as String)
                storage.deleteObject("dated")
                storage.deleteObject("fullname")
                storage.deleteObject("name")

            }

            // For an empty list, list[0] throws and the exception is swallowed. The progress bar
            // then stays visible, no adapter is set, and the list stays in its current visibility.
            try {
                // The list is sorted on the string form of courseId, so the order is
                // lexicographic. For example, ids 10 and 9 sort as "10" before "9", and the video
                // with id 10 plays first.
                val list = videos.sortedBy { it.courseId.toString() }
                // The adapter gets the raw link, while the player gets the version formatted by
                // ApplicationUtils.
                val firstLink = list[0].videoLink
                LINK = ApplicationUtils.getFormattedVideoLink(firstLink)
                // The player is built before the adapter exists. initializePlayer does nothing new
                // if a player is already alive, for example one built in onStart.
                initializePlayer()
                adapter = VideoAdapter(this, list, firstLink)
                shouldShowProgressBar(false)
                recyclerView!!.adapter = adapter


                /* call backs to know which video link to play...*/
                videoLinkUrlCallback = object : VideoAdapter.videoUrlCallBack {
                    override fun onComplete(url: String) {
                        LINK = url
                        startPosition = 0L
                        startAutoPlay = true
                        releasePlayerForNextVideo()
                        shouldShowProgressBar(true)
                        initializePlayer()
                    }
                }

                // Only toggles playWhenReady on the live player, and does nothing when no player
                // exists.
                stopCallback = object : VideoAdapter.StopCallBack{
                    override fun onComplete(stop: Boolean) {
                        when(stop) {
                            true -> {
                                player?.let {
                                    it.playWhenReady = false
                                    it.playbackState
                                }
                            }
                            false -> {
                                player?.let {
                                    it.playWhenReady = true
                                    it.playbackState
                                }
                            }
                        }
                    }
                }

                // The callbacks must be set before the list becomes visible, so that a tap never
                // hits a missing callback.
                adapter!!.callback = videoLinkUrlCallback
                adapter!!.callbackStop = stopCallback
                adapter!!.notifyDataSetChanged()
                recyclerView!!.visibility = View.VISIBLE


            } catch (e: Exception) {
            }
        }
    }

    /**
     * super.onBackPressed finishes the activity before releasePlayer stores the position. The
     * release itself happens in this same call.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        releasePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.size > 0) {
            grantResults[0]
        }
    }

    override fun onClick(view: View) {
    }

    override fun onPlayerError(error: ExoPlaybackException) {
    }

    /**
     * The PlayerView gets the first chance at key events, such as media keys and controller
     * navigation. Otherwise the activity's default handling applies.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return playerView!!.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)

    }



    /**
     * On API 24 and above, an activity can be visible but paused in multi-window mode. So there,
     * the player lives from onStart to onStop rather than from onResume to onPause.
     */
    public override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {
            initializePlayer()
            if (playerView != null) {
                playerView!!.onResume()
            }
            // If the activity stopped while fullscreen, the flag is still true, so a new dialog is
            // made and the view moves back into it.
            if (mFullScreenDialog != null && mExoPlayerFullscreen) {
                initFullscreenDialog()
                openFullscreenDialog()

            }

        }
    }

    /**
     * Merlin is bound here and unbound in onStop. On API 23 and below, or when onStart did not
     * manage to build a player, the player is created here instead.
     */
    public override fun onResume() {
        super.onResume()
        merlin!!.bind()
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer()
            if (playerView != null) {
                playerView!!.onResume()
            }
            if (mFullScreenDialog != null && mExoPlayerFullscreen) {
                initFullscreenDialog()
                openFullscreenDialog()
            }

        }
    }

    /**
     * Only on API 23 and below; later versions release in onStop. The fullscreen dialog is taken
     * down before release so the PlayerView returns to the root layout.
     */
    public override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView!!.onPause()
            }
            if (mFullScreenDialog != null && mExoPlayerFullscreen) {
                clearDialog()
            }
            releasePlayer()
        }
    }

    /**
     * Moves the PlayerView back to the root FrameLayout and dismisses the dialog, but keeps
     * mExoPlayerFullscreen, so the lifecycle methods can restore fullscreen later.
     */
    private fun clearDialog() {
        (playerView!!.parent as ViewGroup).removeView(playerView)
        (findViewById<View>(R.id.root) as FrameLayout).addView(playerView)
        mFullScreenDialog!!.dismiss()
        mFullScreenIcon!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_expand))
    }

    public override fun onStop() {
        super.onStop()
        merlin!!.unbind()
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView!!.onPause()
            }
            if (mFullScreenDialog != null && mExoPlayerFullscreen) {
                clearDialog()
            }
            releasePlayer()
        }
    }

    private fun setScreenOrientation(orientation: Int) {
        requestedOrientation = orientation
    }

    // Internal methods
    private fun initializePlayer() {
        // A new player is built only when none exists. It is skipped if LINK is null, if cleartext
        // traffic to the URI is not allowed, or if a storage permission request was just launched.
        // In those cases player stays null and the lower block does nothing.
        if (player == null) {
            val link = LINK
            link?.let {
                val uri = Uri.parse(it)
                if (!Util.checkCleartextTrafficPermitted(MediaItem.fromUri(uri))) {
                    showToast(R.string.error_cleartext_not_permitted)
                    return
                }
                // When this returns true, a permission request is pending.
                // onRequestPermissionsResult does not call initializePlayer again; the player is
                // next built when onStart or onResume runs.
                if (Util.maybeRequestReadExternalStoragePermission(this, uri)) {
                    return
                }
                val trackSelectionFactory = AdaptiveTrackSelection.Factory()
                val renderersFactory = DefaultRenderersFactory(this)
                trackSelector = DefaultTrackSelector(trackSelectionFactory)
                trackSelector!!.setParameters(trackSelectorParameters!!)
                // Clearing the last seen track groups makes the new player's first onTracksChanged
                // run the support check again.
                lastSeenTrackGroupArray = null
                player = ExoPlayerFactory.newSimpleInstance(this, renderersFactory, trackSelector, DefaultLoadControl())
                player!!.addListener(PlayerEventListener())
                player!!.playWhenReady = startAutoPlay
                playerView!!.player = player
                // The retry button in the PlayerView's error state calls preparePlayback, which
                // comes back here with the existing player and prepares it again.
                playerView!!.setPlaybackPreparer(this)
                this.mediaSource = buildMediaSource(uri)
            }
        }
        // This also runs for a player that already exists. Every call seeks, wires the controller
        // views again, creates a new fullscreen dialog unless one is shown, and prepares the same
        // media source again.
        if (player != null) {
            // Example: on a fresh start, startWindow is C.INDEX_UNSET, so there is no seek and
            // resetPosition is true. After a release at window 0 and position 42000 ms, it seeks
            // to (0, 42000) and passes resetPosition false, so the seek is kept.
            val haveStartPosition = startWindow != C.INDEX_UNSET
            if (haveStartPosition) {
                player!!.seekTo(startWindow, startPosition)
            }
            initCustomController()
            if (!mExoPlayerFullscreen) {
                initFullscreenDialog()
            }
            player!!.prepare(mediaSource!!, !haveStartPosition, false)
        }
    }

    override fun preparePlayback() {
        initializePlayer()
    }

    /**
     * The views are looked up inside the PlayerView's controller layout, and their click listeners
     * are replaced each time this runs.
     */
    private fun initCustomController() {
        controlView = playerView!!.findViewById(R.id.custom_controller)

        val exitButton = controlView!!.findViewById<LinearLayout>(R.id.exo_exit)
        retryButton = controlView!!.findViewById(R.id.retry)
        centerControl = controlView!!.findViewById(R.id.center_control)
        mFullScreenIcon = controlView!!.findViewById(R.id.exo_fullscreen_icon)

        // finish() leads to onPause and onStop, which release the player on the matching API
        // level.
        exitButton.setOnClickListener {
            finish()
        }
        // Rewinds to the start and plays, swapping the retry button back for the center controls
        // that showRetryButton hid when playback ended.
        retryButton!!.setOnClickListener {
            centerControl!!.visibility = View.VISIBLE
            retryButton!!.visibility = View.GONE
            player!!.seekTo(0)
            player!!.playWhenReady = true
        }

        initFullscreenButton()
    }

    private fun initFullscreenDialog() {
        // super.onBackPressed is never called, so Back only leaves fullscreen when the flag is set
        // and never dismisses the dialog in any other way.
        mFullScreenDialog = object : Dialog(this@VideoDetail, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            override fun onBackPressed() {
                if (mExoPlayerFullscreen) {
                    setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    closeFullscreenDialog()
                }
            }
        }
    }

    /**
     * The PlayerView must be detached from its current parent first, because Android throws
     * IllegalStateException when a view that still has a parent is added elsewhere.
     */
    private fun openFullscreenDialog() {
        supportActionBar!!.hide()
        findViewById<RelativeLayout>(R.id.toolbarLay).visibility = View.GONE
        (playerView!!.parent as ViewGroup).removeView(playerView)
        mFullScreenDialog!!.addContentView(playerView!!, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        mFullScreenIcon!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_collapse))
        mExoPlayerFullscreen = true
        mFullScreenDialog!!.show()
    }

    /**
     * Reverses openFullscreenDialog. The view is taken out of the dialog's content before it is
     * re-added to the root FrameLayout.
     */
    private fun closeFullscreenDialog() {
        supportActionBar!!.show()
        findViewById<RelativeLayout>(R.id.toolbarLay).visibility = View.VISIBLE
        (playerView!!.parent as ViewGroup).removeView(playerView)
        (findViewById<View>(R.id.root) as FrameLayout).addView(playerView)
        mExoPlayerFullscreen = false
        mFullScreenDialog!!.dismiss()
        mFullScreenIcon!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_expand))
    }

    /**
     * The orientation is set together with the dialog change: landscape when entering fullscreen,
     * portrait when leaving it.
     */
    private fun initFullscreenButton() {
        val exoFullscreenButton = controlView!!.findViewById<RelativeLayout>(R.id.exo_fullscreen_button)
        exoFullscreenButton.setOnClickListener {
            if (!mExoPlayerFullscreen) {
                setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                openFullscreenDialog()

            } else {
                setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                closeFullscreenDialog()
            }
        }
    }

    /**
     * The fields are refreshed from the live player and selector first, so the bundle holds the
     * current position rather than the last released one.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        updateTrackSelectorParameters()
        updateStartPosition()
        outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters)
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay)
        outState.putInt(KEY_WINDOW, startWindow)
        outState.putLong(KEY_POSITION, startPosition)
    }

    private fun showToast(messageId: Int) {
        showToast(getString(messageId))
    }

    /**
     * The application context is used, so the toast does not hold onto this activity.
     */
    private fun showToast(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> progress!!.visibility = View.VISIBLE
            Player.STATE_ENDED -> {
                progress!!.visibility = View.GONE
                adapter?.shouldPauseVideo(true)
            }
        }
    }

    private fun logout() {

    }

    private fun TryingToLogout() {
    }

    override fun onVisibilityChange(visibility: Int) {
    }


    /**
     * The listener actually attached to each player. It drives the progress bar and retry button
     * and records resume positions after errors.
     */
    private inner class PlayerEventListener : Player.EventListener {

        /**
         * Follows the cause chain of a source error. For example, an IOException caused by a
         * BehindLiveWindowException returns true, while renderer errors always return false.
         */
        private fun isBehindLiveWindow(e: ExoPlaybackException): Boolean {
            if (e.type != ExoPlaybackException.TYPE_SOURCE) {
                return false
            }
            var cause: Throwable? = e.sourceException
            while (cause != null) {
                if (cause is BehindLiveWindowException) {
                    return true
                }
                cause = cause.cause
            }
            return false
        }

        /**
         * In STATE_ENDED, the retry button is shown and the adapter is told to pause.
         * STATE_BUFFERING shows the progress bar, and STATE_IDLE and STATE_READY hide it.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when(playbackState == Player.STATE_ENDED) {
                true -> {
                    showRetryButton()
                    progress!!.visibility = View.GONE
                    adapter?.shouldPauseVideo(true)
                }
                false -> {
                    when(playbackState == Player.STATE_BUFFERING) {
                        true -> progress!!.visibility = View.VISIBLE
                        false -> progress!!.visibility = View.GONE
                    }
                }
            }

        }

        private fun showRetryButton() {
            centerControl!!.visibility = View.GONE
            retryButton!!.visibility = View.VISIBLE
        }

        override fun onPositionDiscontinuity(reason: Int) {
            if (player!!.playbackError != null) {
                // The user has performed a seek whilst in the error state. Update the resume position so that if the
                // user then retries, playback will resume from the position to which they seeked.
                updateStartPosition()
            }
        }

        /**
         * When playback falls behind the live window, the position is cleared and initializePlayer
         * prepares the same player again from the default position. Any other error only stores
         * the position, so a retry through preparePlayback resumes there.
         */
        override fun onPlayerError(e: ExoPlaybackException) {
            if (isBehindLiveWindow(e)) {
                clearStartPosition()
                initializePlayer()
            } else {
                updateStartPosition()
            }
        }

        /**
         * The check runs once for each new track group array. A toast appears only when tracks of
         * that type exist but no renderer supports them.
         */
        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
            if (trackGroups !== lastSeenTrackGroupArray) {
                val mappedTrackInfo = trackSelector!!.currentMappedTrackInfo
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_video)
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_audio)
                    }
                }
                lastSeenTrackGroupArray = trackGroups
            }
        }
    }

    /**
     * Unlike releasePlayer, this does not store the position or the track parameters. That way,
     * the startPosition of 0 set by the URL callback is kept, and the old video's selector
     * parameters are not copied over.
     */
    private fun releasePlayerForNextVideo() {
        if(player != null) {
            player!!.release()
            player = null
            mediaSource = null
            trackSelector = null
        }
    }

    /**
     * The parameters and position must be read before release(), because they come from the live
     * player and selector.
     */
    private fun releasePlayer() {
        if (player != null) {
            updateTrackSelectorParameters()
            updateStartPosition()
            player!!.release()
            player = null
            mediaSource = null
            trackSelector = null
        }
    }

    private fun updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector!!.parameters
        }
    }

    /**
     * Does nothing without a player. A negative content position is clamped to 0.
     */
    private fun updateStartPosition() {
        if (player != null) {
            startAutoPlay = player!!.playWhenReady
            startWindow = player!!.currentWindowIndex
            startPosition = Math.max(0, player!!.contentPosition)
        }
    }

    /**
     * Autoplay on, no start window, and an unset time. With this state, initializePlayer skips the
     * seek and prepares with resetPosition true.
     */
    private fun clearStartPosition() {
        startAutoPlay = true
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    /**
     * Every link is treated as an HLS playlist, whatever its format.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))

        return mediaSource
    }

    private inner class PlayerErrorMessageProvider : ErrorMessageProvider<ExoPlaybackException> {
        /**
         * The integer in the returned pair is always 0, and the generic message is kept unless a
         * renderer error came from decoder initialization.
         */
        override fun getErrorMessage(e: ExoPlaybackException): android.util.Pair<Int, String> {
            var errorString = getString(R.string.error_generic)
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                val cause = e.rendererException
                if (cause is MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    val decoderInitializationException = cause
                    // A null decoder name means no decoder was chosen. The message then depends on
                    // whether querying failed, a secure decoder was required, or none exists for
                    // the MIME type. A non-null name means that named decoder failed to
                    // instantiate.
                    if (decoderInitializationException.codecInfo?.name == null) {
                        if (cause.cause is MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders)
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getString(R.string.error_no_secure_decoder,
                                    decoderInitializationException.mimeType)
                        } else {
                            errorString = getString(R.string.error_no_decoder,
                                    decoderInitializationException.mimeType)
                        }
                    } else {
                        errorString = getString(R.string.error_instantiating_decoder,
                                decoderInitializationException.codecInfo?.name)
                    }
                }
            }
            return android.util.Pair.create(0, errorString)
        }
    }
}
