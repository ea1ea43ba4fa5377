/*
 * Lets the user choose between downloading only the video or the video together with its tweet,
 * for a URL passed in through newInstance. A tap on either image sends the URL to the shared
 * MediaDownloadViewModel with a flag, false for video only and true for the tweet version, then
 * closes the dialog.
 */
package com.hf.quotedreplies.feature.downloadVideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels

import com.hf.quotedreplies.R

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VideoDownloadTypeSelectionFragment : Hilt_VideoDownloadTypeSelectionFragment() {

    companion object {
        private const val ARG_URL = "url.arg"

        fun newInstance(url: String) = VideoDownloadTypeSelectionFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
            }
        }
    }

    private val viewModel: MediaDownloadViewModel by activityViewModels()

    /**
     * Read from the arguments bundle on each access; throws if the fragment was created without
     * the URL that newInstance stores.
     */
    private val url: String
        get() = requireArguments().getString(ARG_URL)!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.video_download_type_selector_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.videoOnlyIv).setOnClickListener {
            viewModel.onUrlSubmitted(url, false)
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.videoTweetIv).setOnClickListener {
            viewModel.onUrlSubmitted(url, true)
            dismiss()
        }
    }
}
