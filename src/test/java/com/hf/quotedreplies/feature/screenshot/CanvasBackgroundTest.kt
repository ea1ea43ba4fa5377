package com.hf.quotedreplies.feature.screenshot

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.drawToBitmap
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.hf.quotedreplies.Hosts
import com.hf.quotedreplies.Hosts.click
import com.hf.quotedreplies.Hosts.clickables
import com.hf.quotedreplies.Hosts.waitFor
import com.hf.quotedreplies.R
import com.hf.quotedreplies.feature.screenshot.ScreenShotPreviewViewModel.CanvasColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.PexelsStandIn

@RunWith(RobolectricTestRunner::class)
class CanvasBackgroundTest {

    @Before
    fun setUp() = Hosts.start()

    /**
     * ViewModelProvider on the activity returns the same ScreenShotPreviewViewModel the screen
     * uses. The !! fails the test if no view state has been posted yet.
     */
    private val ScreenShotPreviewActivity.canvasState
        get() = ViewModelProvider(this).get(ScreenShotPreviewViewModel::class.java).viewState.value!!.canvas

    /** Draws the view as the phone's screen would, which lets Compose measure what changed. */
    private fun ComposeView.shown() = apply { drawToBitmap() }

    /** Picks a colour in the colour-picker dialog that is showing, and confirms it. */
    private fun ScreenShotPreviewActivity.pickColour(hex: String) {
        val picker = ShadowDialog.getLatestDialog()
        // The colour is set in the dialog's view and confirmed with the positive button. The
        // looper is then idled so that posted updates reach the view state before the caller
        // checks it.
        picker.findViewById<com.skydoves.colorpickerview.ColorPickerView>(R.id.colorPickerView).selectByHsvColor(Color.parseColor(hex))
        (picker as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(mainLooper).idle()
    }

    @Test
    fun coloursPickerAndPatternsBecomeTheCanvasBackground() {
        val activity = openTweet("https://twitter.com/ridgewalker/status/1002")
        activity.click(R.id.colorBtn)
        val swatches = activity.findViewById<FlexboxLayout>(R.id.flexBox)
        val patterns = activity.findViewById<RecyclerView>(R.id.patternRv)
        // Waiting for the three patterns first means the swatch count below is read only after the
        // panel has filled.
        waitFor("the store's patterns") { patterns.adapter?.itemCount == 3 }
        // There are seventeen fixed swatches plus a last child that opens the colour picker, which
        // is why index 17 is clicked further down.
        assertEquals(17 + 1, swatches.childCount)

        swatches.getChildAt(0).performClick() // #0F2137, dark: a white watermark
        assertEquals(CanvasColor.Color(Color.parseColor("#0F2137")), activity.canvasState.backgroundColor)
        // The watermark colour follows the background's lightness: white over the dark #0F2137,
        // black over the light #FFDAA4.
        assertEquals(Color.WHITE, activity.canvasState.waterMarkColor)
        swatches.getChildAt(7).performClick() // #FFDAA4, light: a black watermark
        assertEquals(Color.BLACK, activity.canvasState.waterMarkColor)

        swatches.getChildAt(17).performClick() // the picker
        shadowOf(activity.mainLooper).idle()
        activity.pickColour("#27AE60")
        assertEquals(CanvasColor.Color(Color.parseColor("#27AE60")), activity.canvasState.backgroundColor)

        // The "dots" pattern: its relative colour is its dot darkened by 40%.
        waitFor("the pattern rows") { patterns.childCount == 3 }
        patterns.getChildAt(0).findViewById<View>(R.id.imageView).performClick()
        shadowOf(activity.mainLooper).idle()
        // Choosing a pattern replaces the plain colour with CanvasColor.SVG. The cast fails the
        // test if anything else is stored.
        val svg = (activity.canvasState.backgroundColor as CanvasColor.SVG).value
        // #913333 is #F25656 with each channel times 0.6, truncated. For example, F2 = 242 gives
        // 145 = 91, and 56 = 86 gives 51 = 33.
        assertTrue(svg, "fill=\"#F25656\"" in svg && "fill=\"#913333\"" in svg)

        val colours = activity.findViewById<RecyclerView>(R.id.patternColorsRv)
        waitFor("the pattern's colours") { colours.childCount == 2 }
        assertEquals(activity.getString(R.string.set_new_color_theme), activity.findViewById<TextView>(R.id.patternTitle).text)
        colours.getChildAt(1).findViewById<ImageView>(R.id.colorIv).performClick() // "dot"
        shadowOf(activity.mainLooper).idle()
        activity.pickColour("#2D9CDB")
        val redrawn = (activity.canvasState.backgroundColor as CanvasColor.SVG).value
        // The re-picked fill is written in lower case, so the check looks for #2d9cdb, while the
        // dot's old #F25656 must be gone entirely.
        assertTrue(redrawn, "fill=\"#2d9cdb\"" in redrawn && "#F25656" !in redrawn)
    }

    @Test
    fun stockPhotosBecomeTheCanvasBackground() {
        val activity = openTweet("https://twitter.com/ridgewalker/status/1002")
        activity.click(R.id.imagesBtn)
        val grid = activity.findViewById<ComposeView>(R.id.pexelsComposeView)
        // Two collection chips and two photos make four clickable nodes. shown() redraws the grid
        // on every poll so Compose lays out newly arrived data.
        waitFor("the collections and photos") { grid.shown().clickables().size == 2 + 2 }
        // Only the collection chips carry text, so mapping nodes to their text gives the
        // collection names in order.
        assertEquals(listOf("Nature", "City"), grid.clickables().mapNotNull { with(Hosts) { it.text() } })

        // Volley cache threads are counted before and after a collection is opened, to show that
        // picking one reuses the request queue rather than starting another.
        val volleyQueues = Thread.getAllStackTraces().keys.count { it is com.android.volley.CacheDispatcher }
        grid.click("City")
        waitFor("the city's photos") {
            grid.shown()
            val pexels = activity.supportFragmentManager.fragments.filterIsInstance<PexelsBgFragment>().single()
            ViewModelProvider(pexels).get(PexelsBgViewModel::class.java).photos.value.firstOrNull()?.large?.endsWith("street-large.jpg") == true
        }
        assertEquals(volleyQueues, Thread.getAllStackTraces().keys.count { it is com.android.volley.CacheDispatcher })
        // Photos carry no text. The last such node is clicked through its OnClick semantics
        // action, and that photo's large URL becomes the background.
        grid.clickables().last { with(Hosts) { it.text() } == null }.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!()
        assertEquals(CanvasColor.Image("${PexelsStandIn.baseUrl}/photos/tower-large.jpg"), activity.canvasState.backgroundColor)
    }

    @Test
    fun withoutPexelsNoPhotosShow() {
        PexelsStandIn.stop()
        try {
            val activity = openTweet("https://twitter.com/ridgewalker/status/1002")
            activity.click(R.id.imagesBtn)
            val pexels = activity.supportFragmentManager.fragments.filterIsInstance<PexelsBgFragment>().single()
            settle()
            val vm = ViewModelProvider(pexels).get(PexelsBgViewModel::class.java)
            assertEquals(0, vm.collections.value.size + vm.photos.value.size)
        } finally {
            PexelsStandIn.start()
        }
    }
}
