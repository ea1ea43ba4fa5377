/*
 * Shows a tweet as an image on a sized canvas and hands the captured canvas to the share flow. The
 * activity sends every user event to ScreenShotPreviewViewModel: the add-tweet button, pinches, a
 * URL from the intent or the dialog, permission results and share choices. It then draws what
 * three LiveData streams report: viewState sizes and colours the canvas, loadingState toggles the
 * spinner, and actionState asks for one-off work such as dialogs, loading a tweet or capturing the
 * canvas. A tweet goes into the WebView as HTML and is captured from tweetView when the page
 * finishes. The capture is then shown in tweetImageView, or in effectsView once an effect is
 * chosen. The order of the share steps is decided by the view model; each action is handled here
 * on its own.
 */
package com.hf.quotedreplies.feature.screenshot

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.drawToBitmap
import com.bumptech.glide.Glide
import com.caverock.androidsvg.SVG
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.hf.quotedreplies.R
import com.hf.quotedreplies.ShareBroadcastReceiver
import com.hf.quotedreplies.common.Tracking
import com.hf.quotedreplies.common.resolve
import com.hf.quotedreplies.data.ShareTarget
import com.hf.quotedreplies.feature.screenshot.ScreenShotPreviewViewModel.ActionState
import com.hf.quotedreplies.feature.screenshot.ScreenShotPreviewViewModel.CanvasColor
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Tweet to image: a tweet loaded through Twitter's public embed is captured onto a canvas whose
 * size, background and effects the option fragments in the bottom sheet change, then shared.
 */
@AndroidEntryPoint
class ScreenShotPreviewActivity : Hilt_ScreenShotPreviewActivity() {

    companion object {
        /**
         * Intent extra read once the canvas has its width; when absent the canvas stays empty
         * until a URL comes from the dialog.
         */
        private const val URL_KEY = "url"
        /**
         * Only results carrying this code are handled here; any other code goes to super.
         */
        private const val SHARE_PERMISSION_REQUEST_CODE = 313
    }

    @Inject
    lateinit var tracking: Tracking

    /**
     * Scoped to the activity and kept across configuration changes, so a recreated activity
     * redraws from the same viewState.
     */
    private val vm: ScreenShotPreviewViewModel by viewModels()

    /**
     * These lazy lookups need setContentView to have run first; touched earlier, they would cache
     * a missing view for good.
     */
    private val canvas by lazy { findViewById<FrameLayout>(R.id.canvas) }
    private val webView by lazy { findViewById<WebView>(R.id.tweetWebView) }
    private val tweetView by lazy { findViewById<View>(R.id.tweetView) }
    private val tweetImageView by lazy { findViewById<ImageView>(R.id.tweetImageView) }
    private val effectsView by lazy { findViewById<EffectsView>(R.id.effectsView) }

    /**
     * Behaviour of the container that holds the option fragments; expandBottomSheet opens it and
     * the HideBottomSheet action collapses it.
     */
    val bottomSheetState: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(findViewById<View>(R.id.optionsContainer))
    }

    /**
     * The tweet image now on the canvas, or null before a tweet is shown.
     */
    val tweetBmpFromImageView: Bitmap?
        get() = (tweetImageView.drawable as? BitmapDrawable)?.bitmap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screenshot_preview)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))

        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // replacing it again would drop its restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.optionsContainer, EditOptionsFragment.newInstance())
                .commit()
        }

        findViewById<FloatingActionButton>(R.id.addTweetFab).setOnClickListener { vm.onTweetAction() }
        setUpWebView()
        setUpPinch()
        setUpObservers()

        // The canvas takes its size from its measured width; the shared URL is handled after that,
        // so the canvas it builds is not replaced.
        canvas.doOnPreDraw {
            // doOnPreDraw removes itself after the first pre-draw, so this setup runs once per
            // created activity, with white as the starting background.
            vm.onCanvasPreDraw(canvas.width, Color.WHITE)
            // The extra stays on the intent, so a recreated activity hands the same URL to the
            // view model again.
            intent.getStringExtra(URL_KEY)?.let { vm.onUrlReceived(it) }
        }
    }

    /**
     * No menu is inflated here; the call only informs the view model, and super decides whether a
     * menu shows.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        vm.onCreateOptionsMenu()
        return super.onCreateOptionsMenu(menu)
    }

    fun expandBottomSheet() {
        bottomSheetState.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Shows bmp on the canvas with the effect drawn around it at full size.
     */
    fun onEffectSelected(bmp: Bitmap, effect: EffectsView.TweetEffect) {
        // effectsView and tweetImageView swap visibility, so only one of them shows the tweet at a
        // time; showTweetImage swaps them back.
        effectsView.setTweet(effect, bmp, isPreview = false)
        effectsView.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the image view's layout space, so the canvas does not
        // shift when the effect takes its place.
        tweetImageView.visibility = View.INVISIBLE
    }

    private fun setUpWebView() {
        // The embed page relies on the widgets script to turn its blockquote into a tweet, so
        // JavaScript must run.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // The tweet's view, holding the page, is captured once the page has drawn.
                tweetView.post { showTweetImage(tweetView.drawToBitmap()) }
            }
        }
        // Fires on the first pre-draw only, so later height changes of the tweet's view are not
        // reported from here.
        tweetView.doOnPreDraw { vm.onWebViewPreDraw(it.height) }
    }

    private fun showTweetImage(bitmap: Bitmap) {
        tweetImageView.setImageBitmap(bitmap)
        tweetImageView.visibility = View.VISIBLE
        // Showing a fresh capture hides effectsView, so a newly loaded tweet drops any effect
        // applied to the previous one.
        effectsView.visibility = View.GONE
    }

    private fun setUpPinch() {
        // Kept in the closure across gestures, so each pinch continues from the last scale; for
        // example 2.8 times a factor of 1.2 gives 3.36, clamped to 3.
        var scale = 1f
        val detector = ScaleGestureDetector(this, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                scale = (scale * detector.scaleFactor).coerceIn(0.3f, 3f)
                vm.onWebViewScaleChanged(scale)
                return true
            }
        })
        // Every touch on the canvas is passed to the detector; only a scale gesture changes
        // anything.
        canvas.setOnTouchListener { _, event: MotionEvent -> detector.onTouchEvent(event) }
    }

    private fun setUpObservers() {
        vm.viewState.observe(this) { state ->
            val canvasState = state?.canvas ?: return@observe
            // The view model's height is truncated to whole pixels, for example 812.7 becomes 812,
            // and reassigning layoutParams makes the canvas lay out again.
            canvas.layoutParams = canvas.layoutParams.apply { height = canvasState.height.toInt() }
            showCanvasBackground(canvasState.backgroundColor)
            findViewById<TextView>(R.id.waterMarkTv).apply {
                visibility = if (canvasState.waterMarkVisible) View.VISIBLE else View.GONE
                // A null watermark colour keeps the text colour the view already has.
                canvasState.waterMarkColor?.let { setTextColor(it) }
            }
            // Only the plain tweet image is scaled; effectsView keeps its own size.
            tweetImageView.scaleX = canvasState.contentScale
            tweetImageView.scaleY = canvasState.contentScale
            findViewById<FloatingActionButton>(R.id.addTweetFab).visibility =
                if (canvasState.showFab) View.VISIBLE else View.GONE
        }
        // A null value counts as not loading.
        vm.loadingState.observe(this) { loading ->
            findViewById<ProgressBar>(R.id.loadingIndicator).visibility = if (loading == true) View.VISIBLE else View.GONE
        }
        vm.actionState.observe(this) { state -> state?.let { handleAction(it) } }
    }

    /**
     * The Color branch clears any image so the colour shows; the SVG and Image branches leave the
     * last background colour beneath transparent parts.
     */
    private fun showCanvasBackground(color: CanvasColor) {
        val background = findViewById<ImageView>(R.id.canvasBackground)
        when (color) {
            is CanvasColor.Color -> {
                background.setImageDrawable(null)
                background.setBackgroundColor(color.value)
            }
            is CanvasColor.SVG -> background.setImageDrawable(PictureDrawable(SVG.getFromString(color.value).renderToPicture()))
            is CanvasColor.Image -> Glide.with(this).load(color.url).centerCrop().into(background)
        }
    }

    private fun handleAction(state: ActionState) {
        // ShowColorPicker needs no work in this activity; every other action maps to exactly one
        // call below.
        when (state) {
            is ActionState.ShowTweetDialog -> showTweetDialog()
            is ActionState.HideBottomSheet -> bottomSheetState.state = BottomSheetBehavior.STATE_COLLAPSED
            is ActionState.CheckSharePermission -> checkSharePermission()
            is ActionState.ConvertViewToBitmap -> vm.onBitmapCreated(canvas.drawToBitmap())
            is ActionState.ShowShareOptions -> showShareOptions(state.bitmap, state.shareTargets)
            is ActionState.ShareIntent -> startShareIntent(state)
            is ActionState.ShowError -> Toast.makeText(this, state.message.resolve(this), Toast.LENGTH_SHORT).show()
            is ActionState.LoadTweet -> loadTweet(state)
            is ActionState.ShowColorPicker -> Unit
        }
    }

    /**
     * Whatever is typed, including an empty string, goes to the view model unchecked; Cancel only
     * closes the dialog.
     */
    private fun showTweetDialog() {
        val urlEt = EditText(this).apply { hint = getString(R.string.tweet_url_hint) }
        AlertDialog.Builder(this)
            .setTitle(R.string.add_tweet)
            .setView(urlEt)
            .setPositiveButton(R.string.enter) { _, _ -> vm.onUrlReceived(urlEt.text.toString()) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * A granted permission lets the share flow go on at once; otherwise the answer arrives later
     * in onRequestPermissionsResult.
     */
    private fun checkSharePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            vm.onPermissionGranted()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), SHARE_PERMISSION_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != SHARE_PERMISSION_REQUEST_CODE) {
            return super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        // An empty result array, as when the request is interrupted, counts as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) vm.onPermissionGranted()
        else vm.onPermissionDenied()
    }

    /**
     * Titles are mapped from targets in order, so which indexes the same list; picking an item
     * dismisses rather than cancels, so the cancel listener only runs on back or an outside tap.
     */
    private fun showShareOptions(bitmap: Bitmap, targets: List<ShareTarget>) {
        AlertDialog.Builder(this)
            .setTitle(R.string.share)
            .setItems(targets.map { it.title.resolve(this) }.toTypedArray()) { _, which ->
                vm.onShareTargetSelected(bitmap, targets[which])
            }
            .setOnCancelListener { vm.onShareDialogCancelled(bitmap) }
            .show()
    }

    private fun startShareIntent(state: ActionState.ShareIntent) {
        // Only OTHER_APPS goes through the chooser; every other target's intent is started
        // directly.
        if (state.shareTarget == ShareTarget.OTHER_APPS) {
            // The chooser reports the picked component to ShareBroadcastReceiver.
            val callback = PendingIntent.getBroadcast(
                this, 0, Intent(this, ShareBroadcastReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            // The PendingIntent is mutable so the chooser can add the chosen component, and the
            // fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
            // share.
            startActivity(Intent.createChooser(state.intent, getString(R.string.send_to), callback.intentSender))
        } else {
            startActivity(state.intent)
        }
    }

    private fun loadTweet(state: ActionState.LoadTweet) {
        // The blockquote's data attributes tell the widgets script the theme, whether cards show
        // and whether the conversation shows; a zero body margin keeps the tweet flush with the
        // captured view.
        val html = """
            <html><body style="margin:0;background:${state.color}">
            <blockquote class="twitter-tweet" data-theme="${state.theme}" data-cards="${state.media}" data-conversation="${state.conversation}">
            <a href="https://twitter.com/i/status/${state.tweetId}"></a></blockquote>
            <script async src="https://platform.twitter.com/widgets.js" charset="utf-8"></script>
            </body></html>
        """.trimIndent()
        // The base URL gives the page the tweet site's origin, so the script and the status link
        // resolve against it.
        webView.loadDataWithBaseURL("https://twitter.com", html, "text/html", "utf-8", null)
    }
}
