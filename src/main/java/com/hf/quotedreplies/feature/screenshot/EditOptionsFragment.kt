/*
 * Shows the screenshot editor's option buttons and connects them to a view model that is shared
 * with the host activity. onCreateView keeps the inflated view in v, and the observer and
 * listeners look up their views in it, so they are set up in onViewCreated after inflation. The
 * observer enables buttons and sets the theme label from the editOptions state. Each click either
 * calls the view model or swaps the options container for another panel, sharing edit_options_view
 * under the name shared_element_container and adding the swap to the back stack, so Back returns
 * here.
 */
package com.hf.quotedreplies.feature.screenshot

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.transition.TransitionInflater

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.transition.MaterialContainerTransform
import com.hf.quotedreplies.R
import com.hf.quotedreplies.common.resolve

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EditOptionsFragment : Hilt_EditOptionsFragment() {
    /**
     * activityViewModels scopes this view model to the host activity, so other fragments of that
     * activity see the same state and instance.
     */
    private val viewModel: ScreenShotPreviewViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; every findViewById below reads it, so using it before that call
     * throws because it is lateinit.
     */
    lateinit var v: View


    companion object {
        fun newInstance(): Fragment = EditOptionsFragment()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // slide_left plays as this panel leaves when another panel replaces it.
        exitTransition =
            TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_left)
        val duration = 250L
        // The container transform runs for 250 ms, fits by width, and cross-fades with a
        // transparent scrim, so the screen behind is not darkened.
        sharedElementEnterTransition = MaterialContainerTransform().apply {

            this.duration = duration
            fitMode = MaterialContainerTransform.FIT_MODE_WIDTH
            scrimColor = Color.TRANSPARENT
            fadeMode = MaterialContainerTransform.FADE_MODE_CROSS


        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_edit_options, container, false)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObservers()
        setUpListeners()
    }

    private fun setUpObservers() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; a null state
        // or null editOptions leaves the views unchanged.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            state?.let {
                it.editOptions?.let { editOptions ->
                    v.findViewById<FloatingActionButton>(R.id.convoBtn).isEnabled =
                        editOptions.isConversation
                    v.findViewById<FloatingActionButton>(R.id.mediaBtn).isEnabled =
                        editOptions.hasMedia
                    // themeText is turned into display text against the current context.
                    v.findViewById<TextView>(R.id.themeTv).text =
                        editOptions.themeText.resolve(requireContext())
                }
            }
        }
    }

    private fun setUpListeners() {
        v.findViewById<FloatingActionButton>(R.id.colorBtn).setOnClickListener {

            // Replaces whatever fills optionsContainer with the background panel;
            // addToBackStack(null) lets Back pop this swap and restore the options.
            parentFragmentManager.beginTransaction()
                .replace(
                    R.id.optionsContainer,
                    BackgroundSelectionFragment.newInstance()
                )
                .addSharedElement(
                    v.findViewById<ConstraintLayout>(R.id.edit_options_view),
                    "shared_element_container"
                )
                .addToBackStack(null)
                .commit()

        }

        v.findViewById<FloatingActionButton>(R.id.convoBtn).setOnClickListener {

            viewModel.onConvoButtonClicked()
        }

        v.findViewById<FloatingActionButton>(R.id.themeBtn).setOnClickListener {

            viewModel.onThemeButtonClicked()
        }

        v.findViewById<FloatingActionButton>(R.id.sizeBtn).setOnClickListener {
            viewModel.onSizeButtonClicked()
        }

        v.findViewById<FloatingActionButton>(R.id.mediaBtn).setOnClickListener {
            viewModel.onMediaButtonClicked()
        }

        v.findViewById<FloatingActionButton>(R.id.shareBtn).setOnClickListener {
            viewModel.onShareButtonClickedPrePermissionCheck()
        }

        v.findViewById<FloatingActionButton>(R.id.effectsBtn).setOnClickListener {
            // The effects panel opens only if the host is a ScreenShotPreviewActivity with a
            // non-null tweetBmpFromImageView; otherwise a toast is shown and the click ends.
            if ((activity as? ScreenShotPreviewActivity)?.tweetBmpFromImageView == null) {
                Toast.makeText(requireContext(), "You need to set a tweet before you can apply an effect", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            parentFragmentManager.beginTransaction()
                .replace(
                    R.id.optionsContainer,
                    EffectsOptionsFragment.newInstance()
                )
                .addSharedElement(
                    v.findViewById<ConstraintLayout>(R.id.edit_options_view),
                    "shared_element_container"
                )
                .addToBackStack(null)
                .commit()

        }

        // Opens PexelsBgFragment using the same replace, shared element and back stack steps as
        // the other panels.
        v.findViewById<FloatingActionButton>(R.id.imagesBtn).setOnClickListener {

            parentFragmentManager.beginTransaction()
                .replace(
                    R.id.optionsContainer,
                    PexelsBgFragment.newInstance()
                )
                .addSharedElement(
                    v.findViewById<ConstraintLayout>(R.id.edit_options_view),
                    "shared_element_container"
                )
                .addToBackStack(null)
                .commit()
        }
    }
}
