/*
 * Shows a horizontally scrolling row of effect previews, one per entry in effectList, each drawn
 * by an EffectsView from the tweet bitmap held by ScreenShotPreviewActivity, with a menu of
 * editable categories for the chosen effect below it. Tapping a preview sends the effect and the
 * row's scroll offset to the view model, sends the preview's bitmap and effect to the activity,
 * and rebuilds the menu. Tapping a category stores it in the view model and swaps
 * SelectedEffectDetailFragment into optionsContainer with a shared-element transition, on the back
 * stack. The view model's saved scroll offset and selected effect seed the row and menu each time
 * the view is created.
 */
package com.hf.quotedreplies.feature.screenshot

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.transition.MaterialContainerTransform
import com.hf.quotedreplies.R
import com.hf.quotedreplies.common.Extensions.exhaustive
import com.hf.quotedreplies.feature.screenshot.EffectsView.Companion.CURVED_CORNER_RADIUS
import com.hf.quotedreplies.feature.screenshot.EffectsView.Companion.SHADOW_OFFSET
import com.hf.quotedreplies.feature.screenshot.EffectsView.Companion.defaultBorder
import com.hf.quotedreplies.feature.screenshot.EffectsView.TweetEffect
import com.hf.quotedreplies.theme.QuotedRepliesTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EffectsOptionsFragment : Hilt_EffectsOptionsFragment() {

    /**
     * Root view, assigned in onCreateView; setUpEffects and showEffectOptions look up views
     * through it, so they must run after onCreateView.
     */
    private lateinit var v: View

    private val viewModel: ScreenShotPreviewViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Used when this fragment is entered through a shared-element transaction: 250 ms,
        // transparent scrim, width fit and cross fade.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            duration = 250L
            scrimColor = Color.TRANSPARENT
            fitMode = MaterialContainerTransform.FIT_MODE_WIDTH
            fadeMode = MaterialContainerTransform.FADE_MODE_CROSS
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_effects_options, container, false).apply { v = this }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is told first; the bottom sheet is expanded before the Compose content is
        // set.
        viewModel.onEffectsOptionsViewCreated()
        setUpListeners()
        (requireActivity() as? ScreenShotPreviewActivity)?.expandBottomSheet()
        setUpEffects()
    }

    private fun setUpEffects() {
        // If the host is not ScreenShotPreviewActivity or has no bitmap, nothing is composed.
        val bitmap = (activity as? ScreenShotPreviewActivity)?.tweetBmpFromImageView ?: return

        // With no selected effect the list is empty, which keeps the category menu hidden.
        val effectOptions = viewModel.selectedTweetEffect?.resolveEditableOptions() ?: listOf()

        val scrollState = viewModel.scrollState
        v.findViewById<ComposeView>(R.id.composeView).setContent {
            QuotedRepliesTheme {

                // Held as Compose state so that assigning it in the click callback recomposes the
                // menu.
                var currentOptions by remember { mutableStateOf(effectOptions) }

                // The lambda's scrollState parameter shadows the outer val; it is the row's offset
                // at the moment of the tap.
                EffectsSelector(effectList, bitmap, currentOptions, scrollState) { effectView, scrollState ->
                    viewModel.onEffectSelected(effectView.effect, scrollState)
                    (requireActivity() as ScreenShotPreviewActivity)
                        .onEffectSelected(effectView.bmp, effectView.effect)

                    // Tapping the Shadow preview, for example, gives Border then Shadow.
                    currentOptions = effectView.effect.resolveEditableOptions()
                }
            }
        }
    }

    /**
     * Border is always first, and at most one more category follows, for example CurvedEdge gives
     * Border and Edges, while ChatBubble gives Border alone.
     */
    private fun TweetEffect.resolveEditableOptions(): List<EffectEditableCategory> {

        val options = mutableListOf<EffectEditableCategory>(EffectEditableCategory.Border())

        // Calling exhaustive makes this when an expression, so with no else branch it must cover
        // every TweetEffect subtype.
        when (this) {
            is TweetEffect.Shadow -> options.add(EffectEditableCategory.Shadow())
            is TweetEffect.LayeredBack -> options.add(EffectEditableCategory.Layer())
            is TweetEffect.CurvedEdge -> options.add(EffectEditableCategory.Edges())
            is TweetEffect.BorderOverFlow -> {}
            is TweetEffect.ChatBubble -> {}
            is TweetEffect.DogEar -> {}
            is TweetEffect.None -> {}
            is TweetEffect.WithBorder -> {}
        }.exhaustive

        return options
    }

    @Composable
    fun EffectsSelector(
        effectList: List<TweetEffect>,
        bitmap: Bitmap,
        effectOptions: List<EffectEditableCategory>,
        currentScrollState: Int?,
        onEffectSelected: (EffectsView, Int) -> Unit,
    ) {

        // The saved offset only sets the initial position; rememberScrollState keeps its own state
        // across later recompositions.
        val scrollState = rememberScrollState(currentScrollState ?: 0)

        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                modifier = Modifier
                    .padding(10.dp)
                    .horizontalScroll(scrollState),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                effectList.forEach { effect ->
                    val v = EffectsView(requireContext()).apply { setTweet(effect, bitmap) }
                    // The 20 dp spacer comes before every preview, including the first.
                    Spacer(modifier = Modifier.size(20.dp))
                    // The EffectsView itself is passed back so the caller can read its bmp and
                    // effect.
                    AndroidView(factory = { v }, modifier = Modifier.clickable {
                        onEffectSelected(v, scrollState.value)
                    })
                }
            }

            // Since resolveEditableOptions never returns an empty list, the menu is hidden only
            // while no effect has been selected.
            AnimatedVisibility(visible = effectOptions.isNotEmpty()) {
                EffectEditableCategoryMenu(effectOptions) { optionData ->
                    showEffectOptions(optionData)
                }
            }
        }
    }

    private fun showEffectOptions(optionData: EffectEditableCategory) {
        // The category is stored in the view model before the detail fragment is created.
        viewModel.onEffectOptionsData(optionData)

        // effects_root is shared under the name shared_element_container, and the back stack entry
        // lets back return to this list.
        parentFragmentManager.beginTransaction()
            .replace(R.id.optionsContainer, SelectedEffectDetailFragment.newInstance())
            .addSharedElement(v.findViewById<ConstraintLayout>(R.id.effects_root), "shared_element_container")
            .addToBackStack(null)
            .commit()
    }

    private fun setUpListeners() {
        // The toolbar's navigation icon goes through the activity's back handling, which can pop
        // the detail fragment or close the screen.
        view!!.findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationOnClickListener { requireActivity().onBackPressed() }
    }

    companion object {
        fun newInstance(): Fragment = EffectsOptionsFragment()

        /**
         * The list order is the left-to-right order of the previews. LayeredBack alone uses a copy
         * of the default border in black.
         */
        val effectList = listOf(
            TweetEffect.WithBorder(defaultBorder),
            TweetEffect.CurvedEdge(CURVED_CORNER_RADIUS, defaultBorder),
            TweetEffect.Shadow(offset = SHADOW_OFFSET, border = defaultBorder),
            TweetEffect.LayeredBack(
                Color.RED,
                border = defaultBorder.copy(color = Color.BLACK)
            ),
            TweetEffect.ChatBubble(defaultBorder),
            TweetEffect.BorderOverFlow(defaultBorder)
        )
    }
}
