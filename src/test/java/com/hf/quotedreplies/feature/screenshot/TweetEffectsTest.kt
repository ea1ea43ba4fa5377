/*
 * Robolectric tests for tweet effects. The effects button fills the options container with a
 * fragment whose Compose panel shows six previews, and picking one sets EffectsView's effect.
 * Picking a category then opens SelectedEffectDetailFragment, whose slider and colour picker edit
 * the selected effect held by ScreenShotPreviewViewModel. Compose nodes are found and driven
 * through their semantics actions with the Hosts helpers. The panel is drawn again before each
 * query so that it lays out the newest state.
 */
package com.hf.quotedreplies.feature.screenshot

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.core.view.drawToBitmap
import androidx.lifecycle.ViewModelProvider
import com.hf.quotedreplies.Hosts
import com.hf.quotedreplies.Hosts.click
import com.hf.quotedreplies.Hosts.clickables
import com.hf.quotedreplies.Hosts.nodes
import com.hf.quotedreplies.Hosts.text
import com.hf.quotedreplies.Hosts.waitFor
import com.hf.quotedreplies.R
import com.hf.quotedreplies.feature.screenshot.EffectsView.TweetEffect
import com.skydoves.colorpickerview.ColorPickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TweetEffectsTest {

    @Before
    fun setUp() = Hosts.start()

    private val ScreenShotPreviewActivity.vm get() = ViewModelProvider(this).get(ScreenShotPreviewViewModel::class.java)

    /** The options panel's Compose content, drawn as the screen would so that Compose lays out what changed. */
    private fun ScreenShotPreviewActivity.panel(): ComposeView =
        supportFragmentManager.findFragmentById(R.id.optionsContainer)!!.requireView()
            .findViewById<ComposeView>(R.id.composeView).apply { drawToBitmap() }

    /**
     * Flattens a view tree depth-first, parent before children, so that Android views hosted
     * inside the Compose panel can be found by type.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun effectsArePreviewedAppliedAndEdited() {
        val activity = openTweet("https://twitter.com/ridgewalker/status/1002")

        activity.findViewById<View>(R.id.effectsBtn).performClick()
        waitFor("the six previews") { activity.panel().clickables().size == 6 }
        // Index 2 of the six previews is the shadow. Invoking its OnClick action selects it
        // without a touch event.
        activity.panel().clickables()[2].config[SemanticsActions.OnClick].action!!() // Shadow
        val effectsView = activity.findViewById<EffectsView>(R.id.effectsView)
        assertEquals(View.VISIBLE, effectsView.visibility)
        assertEquals(TweetEffect.Shadow::class, effectsView.effect::class)
        // Once a preview is chosen, the panel's clickable texts switch to the two categories.
        waitFor("the categories") { activity.panel().clickables().mapNotNull { it.text() } == listOf("Border", "Shadow") }

        activity.panel().click("Shadow")
        waitFor("the shadow's details") { activity.supportFragmentManager.findFragmentById(R.id.optionsContainer) is SelectedEffectDetailFragment }
        val detail = activity.supportFragmentManager.findFragmentById(R.id.optionsContainer)!!
        assertEquals("Shadow", detail.requireView().findViewById<Toolbar>(R.id.effect_detail_toolbar).title)
        waitFor("the offset slider") { activity.panel().nodes().any { SemanticsActions.SetProgress in it.config } }
        // The first node with SetProgress is the offset slider. Setting it to 30 must change the
        // selected shadow in the view model, which is the very object EffectsView draws.
        activity.panel().nodes().first { SemanticsActions.SetProgress in it.config }.config[SemanticsActions.SetProgress].action!!(30f)
        assertEquals(30f, (activity.vm.selectedTweetEffect as TweetEffect.Shadow).offset)
        assertSame(activity.vm.selectedTweetEffect, effectsView.effect)

        val picker = activity.panel().all().filterIsInstance<ColorPickerView>().single()
        // The picker's listener writes the colour into the shown effect. Idling the main looper
        // lets posted work finish before the check.
        picker.selectByHsvColor(Color.parseColor("#F2994A"))
        shadowOf(activity.mainLooper).idle()
        assertEquals(Color.parseColor("#F2994A"), (effectsView.effect as TweetEffect.Shadow).color)

        // Back pops the detail fragment, and the container returns to EffectsOptionsFragment.
        activity.onBackPressed()
        waitFor("the previews again") { activity.supportFragmentManager.findFragmentById(R.id.optionsContainer) is EffectsOptionsFragment }
    }

    @Test
    fun aPreviewGivenAnotherEffectIsMeasuredAgain() {
        // A bare EffectsView is measured with specs of 0 (UNSPECIFIED) and laid out at that size.
        // It is then given an effect of another kind, and it must request a new layout.
        val bmp = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        val view = EffectsView(RuntimeEnvironment.getApplication()).apply { setTweet(TweetEffect.None, bmp) }
        view.measure(0, 0)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.setTweet(TweetEffect.LayeredBack(border = EffectsView.defaultBorder), bmp)
        assertTrue(view.isLayoutRequested)
    }

    @Test
    fun withoutATweetThereIsNothingToApplyAnEffectTo() {
        // A null url extra means the screen opens with no tweet at all.
        val activity = openScreen(null)
        activity.findViewById<View>(R.id.effectsBtn).performClick()
        assertEquals("You need to set a tweet before you can apply an effect", ShadowToast.getTextOfLatestToast())
    }
}
