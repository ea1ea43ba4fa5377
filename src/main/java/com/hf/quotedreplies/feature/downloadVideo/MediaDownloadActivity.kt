/*
 * Screen where the user submits a link for media download, whether typed, pasted from the
 * clipboard, shared in as plain text or passed as a "url" extra. Every path checks the storage
 * write permission before handing the link to the MediaDownloadViewModel. If the permission is
 * missing, it is requested with one of two request codes, so the result callback knows whether to
 * replay the button click or resend the stored urlFromIntent. The ViewModel's LiveData drives the
 * rest of the screen: the download type picker, toasts, the ongoing-downloads list and two
 * progress dialogs.
 */
package com.hf.quotedreplies.feature.downloadVideo

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.hf.quotedreplies.BuildConfig
import com.hf.quotedreplies.R
import com.hf.quotedreplies.common.Extensions.setUpProgressDialog
import com.hf.quotedreplies.common.Text
import com.hf.quotedreplies.common.Tracking
import com.hf.quotedreplies.common.resolve
import com.hf.quotedreplies.feature.downloadedVideos.DownloadedMediaActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint
class MediaDownloadActivity : Hilt_MediaDownloadActivity() {

    /**
     * Hilt fills this during super.onCreate, so it is ready before any click listener or intent
     * handler can log an event.
     */
    @Inject
    lateinit var tracking: Tracking
    private val vm: MediaDownloadViewModel by viewModels()
    /**
     * Lazy, so the system service is looked up only when checkClipBoard first runs, after the
     * activity has a context.
     */
    private val clipboard by lazy { getSystemService(CLIPBOARD_SERVICE) as ClipboardManager }


    // used as a placeholder for the url which might be passed from an intent while handling permissions
    var urlFromIntent: String? = null

    /**
     * Created on first use, which can be a dismiss() call when progressIndicator first emits
     * false.
     */
    private val progressDialog by lazy { setUpProgressDialog() }

    /**
     * The two codes let onRequestPermissionsResult tell a button-started request from an
     * intent-started one.
     */
    companion object {
        private const val PERMISSION_REQUEST_CODE = 909
        private const val PERMISSION_REQUEST_CODE_FROM_INTENT = 992
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_download)

        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))

        // Gives the ViewModel the frame layout it works with.
        vm.setTweetRootLayout(findViewById<FrameLayout>(R.id.tweet_image_layout))
        findViewById<Button>(R.id.viewDownloadsBtn).setOnClickListener {
            tracking.logEvent("completed_downloads_clicked")
            startActivity(DownloadedMediaActivity.newIntent(this))
        }

        // The field text is read only once the permission is granted; otherwise the grant callback
        // re-clicks this button, so the text is read at that point.
        findViewById<Button>(R.id.downloadBtn).setOnClickListener {
            hideKeyboard(this)
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                vm.onUrlSubmittedViaButton(findViewById<TextInputEditText>(R.id.urlEt).text.toString())
            } else {
                checkStoragePermission()
            }
        }

        // The adapter must be in place before the observers are set up, because the
        // currentDownloads observer only updates the list if the adapter cast to OngoingRvAdapter
        // succeeds.
        setUpRv()

        setUpObservers()

        // ACTION_SEND goes straight to handleIntent. Otherwise a "url" extra is used if present.
        // With no extra, handleIntent gets the same intent, and it acts only on ACTION_SEND, so a
        // plain launch does nothing here.
        intent?.let {
            if (Intent.ACTION_SEND == intent.action) {
                handleIntent(intent)
            } else {
                val url = intent.getStringExtra("url")
                if (url == null) {
                    handleIntent(getIntent())
                } else {
                    Timber.tag("url1").d(url)
                    handleUrl(url)
                }
            }
        }

        // Runs after intent handling, so a clipboard text containing "twitter" replaces whatever
        // is in the field.
        checkClipBoard()
    }

    private fun showDownloadOptions(url: String) {
        VideoDownloadTypeSelectionFragment.newInstance(url).show(supportFragmentManager, null)
    }

    private fun checkClipBoard() {
        // Only the first clip item is read; an empty clipboard or a non-text item yields null and
        // leaves the field as it was.
        val text = clipboard.primaryClip?.getItemAt(0)?.text
        if (text != null && text.contains("twitter")) findViewById<TextInputEditText>(R.id.urlEt).setText(
            text
        )
    }

    /**
     * A new intent takes only the share path; a "url" extra on it is not looked at.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * A null intent, another action, a null type or a type other than text/plain is ignored, as is
     * a missing EXTRA_TEXT. Debug builds also toast the shared text.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            when (intent.action) {
                Intent.ACTION_SEND -> {
                    if (intent.type != null) {
                        tracking.logEvent("completed_downloads_clicked")
                        when {
                            "text/plain" == intent.type -> {
                                val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
                                if (BuildConfig.BUILD_TYPE == "debug") {
                                    Toast.makeText(this, sharedText, Toast.LENGTH_SHORT).show()
                                }
                                sharedText?.let {
                                    tracking.logEvent("media_download_from_icon")
                                    handleUrl(it)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
    }


    private fun handleUrl(url: String) {
        Timber.tag("intent url").d(url)
        // Stored before the permission check so the intent branch of onRequestPermissionsResult
        // can resend it. It is not cleared afterwards.
        urlFromIntent = url
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            vm.onUrlViaIntent(url)
        } else {
            checkStoragePermission(true)
        }

    }

    override fun onBackPressed() {
        // The ViewModel is told before super runs, because super may finish the activity.
        vm.onBackPressed()
        super.onBackPressed()
    }

    private fun hideKeyboard(activity: Activity) {
        // With nothing focused, a fresh View is used; it is not attached, so its window token is
        // null.
        val view = activity.currentFocus ?: View(activity)
        val imm = activity.getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Rechecks the permission, so no request is made when it is already granted. The flag only
     * selects the request code.
     */
    private fun checkStoragePermission(fromIntent: Boolean = false) {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            if(fromIntent) PERMISSION_REQUEST_CODE_FROM_INTENT else PERMISSION_REQUEST_CODE
        )
    }

    private fun showMessage(message: Text) {
        // The Text is resolved against this activity's context.
        Toast.makeText(this, message.resolve(this), Toast.LENGTH_SHORT).show()
    }

    private fun setUpObservers() {

        // ShowVideoTypeSelector opens the type picker for its url; ShowMessage shows a short
        // toast.
        vm.actionState.observe(this, Observer {
            when (it) {
                is MediaDownloadViewModel.ActionState.ShowVideoTypeSelector -> showDownloadOptions(
                    it.url
                )
                is MediaDownloadViewModel.ActionState.ShowMessage -> showMessage(it.message)
            }
        })

        vm.currentDownloads.observe(this) {
            // A null list is ignored. An empty list shows the empty group and hides the ongoing
            // group; a non-empty list does the reverse. In both cases the adapter gets the list.
            it?.let {
                if (it.isNotEmpty()) {
                    findViewById<Group>(R.id.emptyGroup).visibility = View.GONE
                    findViewById<Group>(R.id.ongoingGroup).visibility = View.VISIBLE

                } else {
                    findViewById<Group>(R.id.emptyGroup).visibility = View.VISIBLE
                    findViewById<Group>(R.id.ongoingGroup).visibility = View.GONE
                }
                (findViewById<RecyclerView>(R.id.ongoingRv).adapter as? OngoingRvAdapter)?.updateItems(
                    it
                )
            }
        }

        vm.renderingProgressIndicator.observe(this) {
            // Only Loading acts here. Other values leave any shown dialog alone.
            if (it is MediaDownloadViewModel.RenderingProgress.Loading){
                // Looks up the tagged fragment first so repeated Loading values do not stack
                // dialogs. The dialog is made non-cancelable so back presses and outside touches
                // cannot close it.
                if ((supportFragmentManager.findFragmentByTag(RenderingProgressDialogFragment.TAG) as? DialogFragment)?.isVisible != true){
                    val dialog = RenderingProgressDialogFragment.newInstance()
                    dialog.isCancelable = false
                    dialog.show(
                        supportFragmentManager,
                        RenderingProgressDialogFragment.TAG
                    )
                }
            }
        }

        vm.progressIndicator.observe(this, Observer {
            // Null is skipped. True shows the dialog only if it is hidden; false dismisses it.
            it ?: return@Observer
            if (it) {
                if (!progressDialog.isShowing) progressDialog.show()
            } else progressDialog.dismiss()
        })

    }

    private fun setUpRv() {
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ongoingRv).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.ongoingRv).adapter =
            OngoingRvAdapter { vm.onCancelDownload(it) }
        (findViewById<RecyclerView>(R.id.ongoingRv).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // A grant check looks only at the first result, since each request asks for one
        // permission. An empty result array counts as a denial.
        when(requestCode){
            PERMISSION_REQUEST_CODE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "👍", Toast.LENGTH_LONG).show()
                    // Re-clicking reruns the download listener, which now passes the permission
                    // check and submits the current field text.
                    findViewById<Button>(R.id.downloadBtn).performClick()
                } else {
                    Toast.makeText(
                        this,
                        "${getString(R.string.app_name)} ${getString(R.string.needs_permission_to_downloaded_videos)}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            PERMISSION_REQUEST_CODE_FROM_INTENT -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "👍", Toast.LENGTH_LONG).show()
                    // Resends the link saved by handleUrl; if none was saved, nothing happens.
                    urlFromIntent?.let { vm.onUrlViaIntent(it) }
                } else {
                    Toast.makeText(
                        this,
                        "${getString(R.string.app_name)} ${getString(R.string.needs_permission_to_downloaded_videos)}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {
                // Codes not issued by this screen are passed to super.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }
}
