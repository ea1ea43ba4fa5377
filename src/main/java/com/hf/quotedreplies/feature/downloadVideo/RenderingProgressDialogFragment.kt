/*
 * Shows a dialog with a linear progress bar while a video is rendered, following the
 * renderingProgressIndicator LiveData of the MediaDownloadViewModel it shares with the host
 * activity. Loading values move the bar to their progress. The first NotLoading value dismisses
 * the dialog, so it stays open until the view model emits NotLoading.
 */
package com.hf.quotedreplies.feature.downloadVideo

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels

import com.google.android.material.progressindicator.LinearProgressIndicator
import com.hf.quotedreplies.R

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RenderingProgressDialogFragment : Hilt_RenderingProgressDialogFragment() {

    /**
     * Scoped to the activity, so this dialog sees the same rendering state as the screen that
     * opened it.
     */
    private val viewModel: MediaDownloadViewModel by activityViewModels()

    companion object {
        const val TAG = "RenderingProgressDialogFragment"
        fun newInstance() = RenderingProgressDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rendering_progress_dialog_layout,
            container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.mainTv).text = getString(R.string.generating_your_video)
        // Tied to viewLifecycleOwner, so updates stop once the dialog's view is destroyed; null
        // values are ignored.
        viewModel.renderingProgressIndicator.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it == MediaDownloadViewModel.RenderingProgress.NotLoading) {
                    this.dismiss()
                } else if (it is MediaDownloadViewModel.RenderingProgress.Loading) {
                    // The second argument animates the bar from its previous value to the new
                    // progress.
                    requireView().findViewById<LinearProgressIndicator>(R.id.progressBar).setProgressCompat(it.progress,true)
                }
            }
        }
    }
}
