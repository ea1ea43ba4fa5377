/*
 * Shows downloaded videos in a two-column grid and opens a tapped one in VideoPlayerActivity.
 * Observers on the view model's downloads and toast streams are registered before any fetch. Media
 * is fetched at once when read-storage permission is already held. Otherwise it is fetched only
 * after the permission dialog reports a grant in onRequestPermissionsResult. Each emitted list
 * replaces the adapter's items, and each message appears as a short toast.
 */
package com.hf.quotedreplies.feature.downloadedVideos

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.hf.quotedreplies.R
import com.hf.quotedreplies.common.Extensions.hasReadStoragePermissions
import com.hf.quotedreplies.feature.player.VideoPlayerActivity
import kotlinx.android.synthetic.main.activity_downloaded_media.*
import java.io.File

class DownloadedMediaActivity : AppCompatActivity() {

    /**
     * Created on first use and scoped to this activity through ViewModelProviders, so a
     * configuration change gets back the same instance and its loaded data.
     */
    private val vm: DownloadedMediaViewModel by lazy {
        ViewModelProviders.of(this).get(DownloadedMediaViewModel::class.java)
    }

    companion object {

        fun newIntent(context: Context) = Intent(context, DownloadedMediaActivity::class.java)

        /**
         * Passed with the permission request and matched in onRequestPermissionsResult to
         * recognise the reply.
         */
        const val READ_PERMISSION_REQUEST_CODE = 422
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_downloaded_media)
        setSupportActionBar(findViewById(R.id.toolbar))


        // Observers can go in before the adapter exists, because LiveData delivers only after the
        // activity has started, by which time setUpRv has run.
        setUpObservers()

        // When permission is missing, loading waits until the user answers the permission dialog.
        if (hasReadStoragePermissions())
            vm
                .fetchMedia()
        else
            requestForReadStoragePermissions()

        setUpRv()
    }

    private fun setUpRv() {
        val layoutManager = GridLayoutManager(this, 2)
        videosRv.layoutManager = layoutManager
        // AtLeastQ items already carry a content URI. LessThanQ paths are wrapped by FileProvider,
        // whose authority must match the provider declared for the app, so the player gets a
        // readable content URI.
        videosRv.adapter = DownloadedMediaRecyclerAdapter {
            val uri = when (it) {
                is VideoFileItem.AtLeastQ -> it.contentUri
                is VideoFileItem.LessThanQ -> FileProvider.getUriForFile(
                    this, "com.hf.quotedreplies.provider", File(it.filePath)
                )
            }

            // The file extension travels alongside the URI, so the player gets both.
            val intent = VideoPlayerActivity.newIntent(this, uri, it.fileExt)
            startActivity(intent)
        }
    }

    private fun requestForReadStoragePermissions() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            READ_PERMISSION_REQUEST_CODE
        )
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked because only one permission is requested. An empty
        // array, as from a cancelled dialog, counts as a denial and shows the error toast.
        if (requestCode == READ_PERMISSION_REQUEST_CODE) if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            vm
                .fetchMedia()
        else
            showError(getString(R.string.needs_permission_to_downloaded_videos))
        else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun setUpObservers() {
        vm
            .downloads
            .observe(
                this,
                {
                    // Null emissions are skipped, and the nullable cast makes this a no-op if no
                    // adapter is attached.
                    if (it != null) {
                        (videosRv.adapter as DownloadedMediaRecyclerAdapter?)?.updateItem(it)
                    }
                }
            )


        vm
            .toast
            .observe(
                this,
                {
                    if (it != null) {
                        showError(it)
                    }
                }
            )
    }

    /**
     * Shows both view-model messages and the permission-denied message.
     */
    private fun showError(error: String) = Toast.makeText(this, error, Toast.LENGTH_SHORT).show()

}
