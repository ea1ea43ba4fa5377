/*
 * Builds an editing panel for one category of the effect on a tweet screenshot, putting Compose
 * sliders and color pickers inside an inflated layout. The fragment reads the chosen category and
 * the current effect from a view model it shares with the host activity. Each control callback
 * builds a changed copy of the effect, asks the activity to redraw the preview from its stored
 * bitmap, and then writes the copy back to the view model. The category must be set before the
 * view is created or opened, because it is read with a non-null assertion.
 */
package com.hf.quotedreplies.feature.screenshot

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.transition.MaterialContainerTransform
import com.hf.quotedreplies.R
import com.hf.quotedreplies.common.Extensions.exhaustive
import com.hf.quotedreplies.feature.screenshot.EffectsView.Companion.BORDER_STROKE_WIDTH_RANGE
import com.hf.quotedreplies.feature.screenshot.EffectsView.Companion.CORNER_RADIUS_RANGE
import com.hf.quotedreplies.feature.screenshot.EffectsView.Companion.LAYER_OFFSET_RANGE
import com.hf.quotedreplies.feature.screenshot.EffectsView.Companion.SHADOW_OFFSET_RANGE
import com.hf.quotedreplies.feature.screenshot.EffectsView.TweetEffect
import com.hf.quotedreplies.theme.QuotedRepliesTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SelectedEffectDetailFragment : Hilt_SelectedEffectDetailFragment() {

    /**
     * Root of the inflated layout, set in onCreateView; the Compose lambdas and onViewCreated read
     * it, so touching it before inflation throws UninitializedPropertyAccessException.
     */
    lateinit var v: View

    companion object {
        fun newInstance() = SelectedEffectDetailFragment()
    }

    /**
     * Scoped to the host activity, so the category and effect chosen there are visible here, and
     * edits made here stay after this fragment is gone.
     */
    private val viewModel: ScreenShotPreviewViewModel by activityViewModels()

    /**
     * Re-evaluated on every access and throws NullPointerException when no category has been
     * selected.
     */
    private val effectEditCategory: EffectEditableCategory
        get() = viewModel.selectedEffectEditCategory!!

    /**
     * Re-read on every access, so each callback starts from the effect stored by the previous
     * callback rather than from the value at composition time.
     */
    private val tweetEffect: TweetEffect?
        get() = viewModel.selectedTweetEffect

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A 250 ms container transform with no scrim, sized to the container width and
        // cross-fading, runs when this fragment comes in as a shared-element target.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            duration = 250L
            scrimColor = Color.TRANSPARENT
            fitMode = MaterialContainerTransform.FIT_MODE_WIDTH
            fadeMode = MaterialContainerTransform.FADE_MODE_CROSS
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.fragment_selected_effect_detail, container, false)
        v.findViewById<ComposeView>(R.id.composeView).setContent {
            QuotedRepliesTheme {
                Column(
                    modifier = Modifier.padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Evaluated when the content composes; it is null when there is no effect or
                    // the effect has no border.
                    val borderWidth = tweetEffect?.border?.strokeWidth
                    when (effectEditCategory) {
                        is EffectEditableCategory.Border -> {
                            val borderWidthText = v.context.getString(R.string.width)
                            SliderItem(
                                value = borderWidth,
                                title = borderWidthText,
                                range = BORDER_STROKE_WIDTH_RANGE,
                            ) { progress ->
                                val currentEffect = tweetEffect ?: return@SliderItem
                                // The result is null when the current effect has no border, and
                                // updateTweetImage then skips the redraw.
                                val effect = currentEffect.border?.let { currentEffect.modify(border = it.copy(strokeWidth = progress)) }
                                updateTweetImage(effect)
                                // The store comes after the redraw so that the next callback,
                                // through the tweetEffect getter, builds on this result.
                                viewModel.selectedTweetEffect = effect
                            }
                            ColorSelectorItem(initialColor = tweetEffect?.border?.color) { colorEnvelope ->
                                val currentEffect = tweetEffect ?: return@ColorSelectorItem
                                val effect = currentEffect.border?.let { currentEffect.modify(border = it.copy(color = colorEnvelope.color)) }
                                updateTweetImage(effect)
                                viewModel.selectedTweetEffect = effect
                            }
                        }
                        is EffectEditableCategory.Edges -> {
                            val cornerRadius = v.context.getString(R.string.radius)
                            // The slider starts from the radius only when the current effect is a
                            // CurvedEdge; for any other effect it gets null.
                            SliderItem(
                                value = (tweetEffect as? TweetEffect.CurvedEdge)?.radius,
                                title = cornerRadius,
                                range = CORNER_RADIUS_RANGE,
                            ) { progress ->
                                val currentEffect = tweetEffect ?: return@SliderItem
                                // The radius change is applied only when the effect has a border,
                                // the same gate as the Border branch, so the result can be null.
                                val effect = currentEffect.border?.let {
                                    currentEffect.modify(
                                        cornerRadius = progress
                                    )
                                }
                                updateTweetImage(effect)
                                viewModel.selectedTweetEffect = effect
                            }
                        }
                        is EffectEditableCategory.Shadow -> {
                            val offset = v.context.getString(R.string.offset)
                            SliderItem(
                                value = (tweetEffect as? TweetEffect.Shadow)?.offset,
                                title = offset,
                                range = SHADOW_OFFSET_RANGE,
                            ) { progress ->
                                val currentEffect = tweetEffect ?: return@SliderItem
                                // There is no border check here, so any non-null current effect
                                // gives a non-null result.
                                val effect = currentEffect.modify(shadowOffset = progress)
                                updateTweetImage(effect)
                                viewModel.selectedTweetEffect = effect
                            }
                            ColorSelectorItem((tweetEffect as? TweetEffect.Shadow)?.color, true) { colorEnvelope ->
                                val currentEffect = tweetEffect ?: return@ColorSelectorItem
                                val effect = currentEffect.modify(shadowColor = colorEnvelope.color)
                                updateTweetImage(effect)
                                viewModel.selectedTweetEffect = effect
                            }
                        }
                        is EffectEditableCategory.Layer -> {
                            // The slider starts from the layer offset only for a LayeredBack
                            // effect; for any other effect it gets null.
                            SliderItem(
                                value = (tweetEffect as? TweetEffect.LayeredBack)?.layerOffset,
                                title = "Offset",
                                range = LAYER_OFFSET_RANGE,
                            ) { progress ->
                                val currentEffect = tweetEffect ?: return@SliderItem
                                val effect = currentEffect.modify(layerOffset = progress)
                                updateTweetImage(effect)
                                viewModel.selectedTweetEffect = effect
                            }
                            ColorSelectorItem(initialColor = (tweetEffect as? TweetEffect.LayeredBack)?.fillColor) { colorEnvelope ->
                                val currentEffect = tweetEffect ?: return@ColorSelectorItem
                                val effect = currentEffect.modify(layerFillColor = colorEnvelope.color)
                                updateTweetImage(effect)
                                viewModel.selectedTweetEffect = effect
                            }
                        }
                    }.exhaustive
                }
            }
        }
        return v
    }

    /**
     * Hands the effect to the activity along with the activity's stored tweet bitmap as the base.
     * It returns silently when that bitmap is not available yet or the effect is null. The cast
     * throws ClassCastException if this fragment is hosted by another activity.
     */
    private fun updateTweetImage(tweetEffect: TweetEffect?) {
        val activity = requireActivity() as ScreenShotPreviewActivity
        val base = activity.tweetBmpFromImageView ?: return
        val effect = tweetEffect ?: return
        activity.onEffectSelected(base, effect)
    }

    /**
     * Expands the host's bottom sheet only when the host is a ScreenShotPreviewActivity, then sets
     * up the toolbar for the current category.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? ScreenShotPreviewActivity)?.expandBottomSheet()
        val toolbar = v.findViewById<MaterialToolbar>(R.id.effect_detail_toolbar)
        // The category's name is a string resource id that is resolved here into the toolbar
        // title.
        toolbar.title = requireContext().getString(effectEditCategory.name)
        toolbar.setNavigationOnClickListener {
            // The back arrow goes through the activity's normal back handling rather than closing
            // this fragment directly.
            requireActivity().onBackPressed()
        }
    }
}
