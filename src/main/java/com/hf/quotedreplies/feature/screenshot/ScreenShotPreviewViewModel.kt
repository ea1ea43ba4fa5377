/*
 * Drives a tweet screenshot preview screen. It holds canvas size, background and render options as
 * LiveData, and sends one-shot ActionState events that the view acts on. A URL yields a tweet id.
 * The tweet is fetched to build EditOptions, and the toggle flags in imageState are re-sent as
 * LoadTweet events on each change. Sharing runs as a chain: CheckSharePermission, then
 * HideBottomSheet, a delay and ConvertViewToBitmap, then onBitmapCreated, share targets, and
 * finally onShareTargetSelected, which saves the bitmap and builds an intent. Most handlers read
 * viewState through a non-null assertion, so onCanvasPreDraw has to set an initial state before
 * they run.
 */
package com.hf.quotedreplies.feature.screenshot

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri

import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hf.quotedreplies.R
import com.hf.quotedreplies.SingleLiveEvent
import com.hf.quotedreplies.common.FileUtils
import com.hf.quotedreplies.common.ResultOf
import com.hf.quotedreplies.common.Text
import com.hf.quotedreplies.common.Tracking
import com.hf.quotedreplies.common.TweetIdExtractorFromIntent
import com.hf.quotedreplies.common.TweetScreenshotParamUtil
import com.hf.quotedreplies.common.TweetSync
import com.hf.quotedreplies.common.Utils
import com.hf.quotedreplies.common.Utils.asHexString
import com.hf.quotedreplies.common.Utils.asHexStringWithoutAlpha
import com.hf.quotedreplies.common.Utils.toHex
import com.hf.quotedreplies.data.PatternStore
import com.hf.quotedreplies.data.ShareTarget
import com.skydoves.colorpickerview.ColorEnvelope

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Every dependency is injected. The application context is used for app-install checks, file
 * creation and the FileProvider authority.
 */
class ScreenShotPreviewViewModel @Inject constructor(
    private val tracking: Tracking,
    private val tweetIdExtractorFromIntent: TweetIdExtractorFromIntent,
    private val patternMapper: PatternMapper,
    private val patternStore: PatternStore,
    private val tweetSync: TweetSync,
    @ApplicationContext val app: Context,
    ) : ViewModel() {

    /**
     * Defaults mean no media and no reply. themeText names the theme the toggle switches to, so
     * while light is true it shows the dark mode label.
     */
    data class EditOptions(val hasMedia: Boolean = false,
                           val isConversation: Boolean = false,
                           val themeText: Text = Text.StringRes(R.string.dark_mode))

    data class ViewState(val canvas: CanvasViewState, val editOptions: EditOptions)
    /**
     * Each flag is turned into a URL parameter by TweetScreenshotParamUtil in loadTweet. All flags
     * start true, and the theme toggle flips light and white together.
     */
    data class ImageState(
        val convo: Boolean = true,
        val media: Boolean = true,
        val light: Boolean = true,
        val white: Boolean = true,
        val tweetId: String
    )

    /**
     * A canvas background is either a solid ARGB int, SVG markup taken from a pattern, or an image
     * URL string.
     */
    sealed class CanvasColor {
        data class SVG(val value: String): CanvasColor()
        data class Color(val value: Int): CanvasColor()
        data class Image(val url: String): CanvasColor()
    }

    /**
     * height is always width times the ratio multiplier from computeHeightForCanvas.
     * waterMarkColor stays null until a background is chosen.
     */
    data class CanvasViewState(
        val height: Double,
        val width: Int,
        val aspectRatio: CanvasAspectRatio,
        val backgroundColor: CanvasColor,
        val waterMarkColor: Int? = null,
        val waterMarkVisible: Boolean = false,
        val contentScale: Float = 1.0f,
        val showFab: Boolean = true
        )

    /**
     * onSizeButtonClicked cycles these values in the order IG_STORY, IG_POST, SQUARE, then back to
     * IG_STORY.
     */
    enum class CanvasAspectRatio { IG_STORY, IG_POST, SQUARE }

    /**
     * These are sent through SingleLiveEvent, so each one is a single command to the view and not
     * lasting state.
     */
    sealed class ActionState {
        object ShowTweetDialog: ActionState()
        object ShowColorPicker: ActionState()
        object HideBottomSheet: ActionState()
        object CheckSharePermission: ActionState()
        object ConvertViewToBitmap: ActionState()

        data class ShowShareOptions(val bitmap: Bitmap, val shareTargets: List<ShareTarget>): ActionState()
        data class ShowError(val message: Text): ActionState()
        data class LoadTweet(val tweetId: String, val media: String, val conversation: String, val theme: String, val color: String): ActionState()
        data class ShareIntent(val photoUri: Uri, val shareTarget: ShareTarget, val intent:Intent) : ActionState()
    }

    sealed class PatternEditActionState {
        data class ShowColorPicker(val name: String)  : PatternEditActionState()
    }

    /**
     * Sent twice by onBackgroundSelectionViewCreated, first with solid colors only and then with
     * the fetched patterns added.
     */
    class BackgroundPickerViewState(val colorItems: List<ColorItem>, val patternItem: List<PatternItem> = emptyList())
    data class PatternItem(val svg: String, val id: String)
    data class ColorItem(val isSelected: Boolean = false, val color: Int)

    /**
     * These three fields are written only by onEffectSelected and onEffectOptionsData.
     */
    var selectedTweetEffect: EffectsView.TweetEffect? = null
    var scrollState: Int? = null
    var selectedEffectEditCategory: EffectEditableCategory? = null

    companion object {
        /**
         * Each entry goes through Color.parseColor when the picker opens, so it must be a valid
         * #RRGGBB string.
         */
        val solidColors = listOf("#0F2137","#F25656","#27AE60","#2D9CDB","#5D1E98","#F2994A","#FFFFFF",
            "#FFDAA4","#BB6BD9","#8ADEFF","#C07965","#4D63B1","#FFB8B8","#6B9C6A","#000000","#979797","#EBEBEB")
    }

    /**
     * Stays 0 until onCanvasPreDraw reports the measured width, and every canvas height is derived
     * from it.
     */
    var canvasWidth: Int = 0

    /**
     * Stays null until a URL gives a tweet id. While it is null, loadTweet and the convo, media
     * and theme toggles do nothing.
     */
    private var imageState: ImageState? = null
    val actionState = SingleLiveEvent<ActionState>()
    val viewState = MutableLiveData<ViewState>()
    val backgroundPickerViewState = MutableLiveData<BackgroundPickerViewState>()
    val loadingState = SingleLiveEvent<Boolean>()
    /**
     * Written only on the pre-Q save path.
     */
    private var mCurrentPhotoPath: String = ""
    /**
     * Raw patterns from the last successful fetch. onSvgPatternSelected looks a pattern up here by
     * name.
     */
    private var patternItems: MutableList<PatternStore.Pattern> = mutableListOf()
    val patternEditViewState = MutableLiveData<PatternStore.Pattern>()
    val patternEditActionState = SingleLiveEvent<PatternEditActionState>()
    val backgroundSelectActionState = SingleLiveEvent<BackgroundSelectionActionState>()
    val effectsViewState = MutableLiveData<List<Effects>>()

    sealed class BackgroundSelectionActionState {
        object NavigateToPatternOptions: BackgroundSelectionActionState()
    }

    /**
     * nullableViewState is used for early-return guards. useViewState throws NullPointerException
     * if no state has been set yet.
     */
    private val nullableViewState get() = viewState.value
    private val useViewState get() = viewState.value!!
    private val viewStateCanvas get() = useViewState.canvas

    /**
     * Nothing happens when the extractor returns null. The launched fetch is not awaited, so
     * LoadTweet is sent without waiting for the tweet details.
     */
    fun onUrlReceived(url: String) {
        tweetIdExtractorFromIntent(url)?.also { tweetId ->
            viewModelScope.launch {
                val editOptions = getTweetOptions(tweetId)
                // Keeps the existing canvas but hides the FAB. With no canvas yet, it builds a
                // square transparent one from canvasWidth.
                viewState.value = ViewState(
                    canvas = viewState.value?.canvas?.copy(showFab = false) ?: CanvasViewState(
                        height = computeHeightForCanvas(CanvasAspectRatio.SQUARE, canvasWidth),
                        width = canvasWidth,
                        aspectRatio = CanvasAspectRatio.SQUARE,
                        backgroundColor = CanvasColor.Color(Color.TRANSPARENT),
                        showFab = false
                    ), editOptions
                )
            }

            // Each new tweet resets every toggle to its default of true.
            imageState = ImageState(tweetId = tweetId)
            loadTweet()
        }
    }

    /**
     * The FAB is shown only while no tweet id is loaded. This does nothing before the first view
     * state exists.
     */
    fun onCreateOptionsMenu() {
        nullableViewState ?: return
        viewState.value = ViewState(
            canvas = viewStateCanvas.copy(showFab = imageState?.tweetId == null),
            editOptions = useViewState.editOptions
        )
    }


    /**
     * With a width of 1080, IG_STORY gives 1620.0, IG_POST gives 1350.0 and SQUARE gives 1080.0.
     */
    private fun computeHeightForCanvas(aspectRatio: CanvasAspectRatio, canvasWidth: Int): Double {
        val multiplier = when (aspectRatio) {
            CanvasAspectRatio.IG_STORY -> 1.5
            CanvasAspectRatio.IG_POST -> 1.25
            CanvasAspectRatio.SQUARE -> 1.0
        }

        return multiplier * canvasWidth
    }

    /**
     * Emits only when the scale actually changes, which avoids redundant observer callbacks.
     */
    fun onWebViewScaleChanged(scaleFactor: Float) {
        if (useViewState.canvas.contentScale != scaleFactor)
            viewState.value =
                useViewState.copy(
                    canvas =
                    viewStateCanvas.copy(
                        contentScale = scaleFactor
                    )
                )
    }

    /**
     * Replaces any earlier state with a square canvas of the given color and default EditOptions.
     */
    fun onCanvasPreDraw(width: Int, color: Int) {
        canvasWidth = width
        setUpInitialCanvasSize(color)
    }

    private fun setUpInitialCanvasSize(color: Int) {
        viewState.value = ViewState(
            canvas = CanvasViewState(
                height = computeHeightForCanvas(CanvasAspectRatio.SQUARE, canvasWidth),
                width = canvasWidth,
                aspectRatio = CanvasAspectRatio.SQUARE,
                backgroundColor = CanvasColor.Color(color),
                showFab = imageState?.tweetId == null
                ),
            editOptions = EditOptions()
            )
    }

    /**
     * A non-numeric id returns the defaults without a sync. On failure it sends ShowError and
     * still returns the defaults. A tweet counts as a reply whenever inReplyToStatusId is anything
     * other than -1, and it has media when the list is neither null nor empty.
     */
    private suspend fun getTweetOptions(tid: String): EditOptions {
        val options = EditOptions()
        val tweetId = tid.toLongOrNull() ?: return options
        return when (val result = tweetSync(tweetId)) {
            is ResultOf.Success -> {
                val tweet = result.value
                EditOptions(
                    hasMedia = tweet.mediaEntities.run { isNullOrEmpty().not() },
                    isConversation = tweet.inReplyToStatusId != -1L
                )
            }
            is ResultOf.Failure -> {
                actionState.value = ActionState.ShowError(
                    Text.Raw(result.message ?: "An unexpected error occurred. Please check the url and try again")
                )
                options
            }
        }
    }

    fun onTweetAction() {
        actionState.value = ActionState.ShowTweetDialog
    }

    fun onConvoButtonClicked() {
        nullableViewState ?: return
        // If imageState is null, the copy is skipped and it stays null.
        imageState = imageState?.copy(convo = imageState?.convo?.not() ?: false)
        loadTweet()
        actionState.value = ActionState.HideBottomSheet
    }

    fun onMediaButtonClicked() {
        nullableViewState ?: return
        imageState = imageState?.copy(media = imageState?.media?.not() ?: false)
        loadTweet()
        actionState.value = ActionState.HideBottomSheet
    }

    /**
     * Example: light starts true. One click sets light and white to false, and the label becomes
     * the light mode string.
     */
    fun onThemeButtonClicked() {
        nullableViewState ?: return
        imageState ?: return
        imageState = imageState?.copy(
            light = imageState?.light?.not() ?: false,
            white = imageState?.white?.not() ?: false)
        viewState.value =
            useViewState.copy(
            editOptions = useViewState.editOptions.copy(
                    themeText = Text.StringRes(
                        if (imageState!!.light) R.string.dark_mode
                        else R.string.light_mode
                    )
                )
            )
        loadTweet()
        actionState.value = ActionState.HideBottomSheet
    }

    fun onShareButtonClickedPrePermissionCheck() {
        tracking.onShareTweetImageClicked(imageState?.tweetId)
        actionState.value = ActionState.CheckSharePermission
    }

    /**
     * loadingState stays true until onBitmapCreated clears it. The 350 ms delay puts a gap between
     * hiding the sheet and the capture request.
     */
    fun onShareButtonClickedWithPermission() {
        viewModelScope.launch {
            loadingState.value = true
            actionState.value = ActionState.HideBottomSheet
            delay(350)
            actionState.value = ActionState.ConvertViewToBitmap
        }
    }

    fun onSizeButtonClicked() {
        nullableViewState ?: return
        val aspectRatio = when (viewStateCanvas.aspectRatio) {
            CanvasAspectRatio.IG_STORY -> CanvasAspectRatio.IG_POST
            CanvasAspectRatio.IG_POST -> CanvasAspectRatio.SQUARE
            CanvasAspectRatio.SQUARE -> CanvasAspectRatio.IG_STORY
        }
        // Example: a 1080-wide SQUARE canvas moves to IG_STORY at a height of 1620.0.
        val height = computeHeightForCanvas(aspectRatio,useViewState.canvas.width)
        viewState.value =
            useViewState.copy(
            canvas = viewStateCanvas.copy(
                    height = height, aspectRatio = aspectRatio)
                )
        actionState.value = ActionState.HideBottomSheet
    }

    /**
     * Loading is cleared on both paths. A null bitmap shows the nothing-to-share error.
     */
    fun onBitmapCreated(bitmap: Bitmap?) {
        loadingState.value = false
        bitmap?.also {
            actionState.value = ActionState.ShowShareOptions(bitmap, shareTargets = getShareTargets())
        } ?: run { actionState.value = ActionState.ShowError(Text.StringRes(R.string.nothing_to_share)) }
    }

    /**
     * Example: with a canvas height of 1080 and a web view height of 1400, the scale is set to a
     * fixed 0.75. It does not check whether that scale is enough to fit.
     */
    fun onWebViewPreDraw(webViewHeight: Int) {
        if (viewStateCanvas.height < webViewHeight) {
            viewState.value = useViewState.copy(canvas = viewStateCanvas.copy(contentScale = 0.75f))
        }
    }

    /**
     * Instagram, WhatsApp and Facebook targets are added only when those apps are installed.
     * GALLERY and OTHER_APPS are always appended last, so the list is never empty.
     */
    private fun getShareTargets(): List<ShareTarget> {
        val shareTargets = mutableListOf<ShareTarget>()
        if (Utils.isInstagramInstalled(app)) {
            shareTargets.add(ShareTarget.IG_STORIES)
        }
        if (Utils.isWhatsAppInstalled(app)) {
            shareTargets.add(ShareTarget.WHATSAPP)
        }
        if (Utils.isFacebookInstalled(app)) {
            shareTargets.addAll(listOf(ShareTarget.FB_FEED, ShareTarget.FB_STORIES))
        }
        shareTargets.add(ShareTarget.GALLERY)
        shareTargets.add(ShareTarget.OTHER_APPS)
        return shareTargets
    }

    fun onPermissionGranted() {
        onShareButtonClickedWithPermission()
    }

    fun onPermissionDenied() {
        actionState.value = ActionState.ShowError(Text.StringRes(R.string.sharing_permission_failure_message))
    }

    private fun loadTweet() {
         imageState?.also { imageState ->
            actionState.value = ActionState.LoadTweet(
                imageState.tweetId,
                 media = TweetScreenshotParamUtil.asTweetMediaParam(imageState.media),
                 conversation = TweetScreenshotParamUtil.asTweetConvoParam(imageState.convo),
                 theme = TweetScreenshotParamUtil.asTweetThemeParam(imageState.light),
                 color = TweetScreenshotParamUtil.asTweetColorParam(imageState.white),
            )
        }
    }

    /**
     * A null envelope is ignored. The watermark contrast color is derived from the chosen hex
     * value.
     */
    fun onBackgroundColorSelected(colorEnvelope: ColorEnvelope?) {
        colorEnvelope?.also {
            val waterMarkColor = getWaterMarkColor(colorEnvelope.toHex())
            val backgroundColor = CanvasColor.Color(it.color)
            viewState.value =
                useViewState.copy(
                    canvas = viewStateCanvas.copy(
                    backgroundColor = backgroundColor,
                    waterMarkColor = waterMarkColor
                )
                )

        }
    }

    /**
     * If saving fails and gives no URI, an error is shown instead of a share intent.
     */
    fun onShareTargetSelected(bitmap: Bitmap, shareTarget: ShareTarget) {
        createFileAndSave(bitmap)?.run {
            actionState.value = ActionState.ShareIntent(this,shareTarget,  resolveShareIntent(shareTarget, this))
        } ?: run {
            actionState.value = ActionState.ShowError(Text.StringRes(R.string.error_saving_image))
        }
    }

    /**
     * For the two story targets, only a solid Color background gives its own hex. SVG and image
     * backgrounds fall back to #FFFFFF for both the top and bottom colors.
     */
    private fun resolveShareIntent(shareTarget: ShareTarget, photoUri: Uri): Intent {
        val shareIntent: Intent
        val storySharingTargets = listOf(ShareTarget.FB_STORIES, ShareTarget.IG_STORIES)
        if (shareTarget in storySharingTargets) {
            val backgroundColorAsHex = viewStateCanvas.backgroundColor.run { (this as? CanvasColor.Color)?.value }?.asHexString() ?: "#FFFFFF"
            Timber.tag("ScreenshotFeature").d("backgroundColorAsHex - $backgroundColorAsHex")
            shareIntent = Intent(if (shareTarget == ShareTarget.FB_STORIES) "com.facebook.stories.ADD_TO_STORY" else
                "com.instagram.share.ADD_TO_STORY").apply {
                // Assigning flags replaces any flags already set and grants the receiving app read
                // access to the URI.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                putExtra("interactive_asset_uri", photoUri)
                type = "image/png"

                putExtra("top_background_color",backgroundColorAsHex)
                putExtra("bottom_background_color",backgroundColorAsHex)
            }
        } else if (shareTarget == ShareTarget.FB_FEED){
            shareIntent = Intent(Intent.ACTION_SEND).apply {
                setPackage("com.facebook.katana")
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, photoUri)
            }
        } else if (shareTarget == ShareTarget.WHATSAPP) {
            shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                setPackage("com.whatsapp")
                putExtra(Intent.EXTRA_STREAM, photoUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        } else {
            shareIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_STREAM, photoUri)
                type = "image/png"
            }
        }
        return shareIntent
    }

    /**
     * Uses the BT.601 luma weights with a threshold of 186. Example: #FFDAA4 gives 255*0.299 +
     * 218*0.587 + 164*0.114 ≈ 222.9, so black. #0F2137 gives ≈ 30.1, so white.
     */
    private fun getWaterMarkColor(backgroundColor: String): Int {
        val color = Color.parseColor(backgroundColor) //The color of the background
        val brightness =
            Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114
        return when (brightness > 186) {
            true -> Color.BLACK
            false -> Color.WHITE
        }
    }

    /**
     * After recycle the bitmap must not be drawn or shared again.
     */
    fun onShareDialogCancelled(bitmap: Bitmap) {
        bitmap.recycle()
    }

    /**
     * On Q and later it returns null if the FileUtils URI creation fails. Before Q, the authority
     * packageName + ".provider" must match a provider declared in the manifest.
     */
    private fun createFileAndSave(b: Bitmap): Uri? {
        return if (Utils.isAtLeastQ) {
            val uri = FileUtils.createImageFileAtLeastQ(app) ?: return null
            FileUtils.saveBitmapAtLeastQ(app, uri, b)
            uri
        } else {
            // Before Q, the FileProvider content URI is what gets shared, not a raw file path.
            val imageFile = FileUtils.createImageFile()
            mCurrentPhotoPath = imageFile.absolutePath
            val photoURI = FileProvider.getUriForFile(
                app, app.packageName + ".provider", imageFile
            )
            FileUtils.saveBitmap(app, b, imageFile)
            photoURI
        }
    }

    fun onBackgroundSelectionViewCreated() {
        // Colors are shown right away, before the pattern fetch finishes.
        val colorItems = solidColors.map { ColorItem(color = Color.parseColor(it)) }
        backgroundPickerViewState.value = BackgroundPickerViewState(colorItems = colorItems)
        viewModelScope.launch {
            // On success the pattern cache is replaced. On failure the picker keeps an empty
            // pattern list.
            val patternItemList = when (val data = patternStore.getPatterns()) {
                is ResultOf.Success -> {
                    patternItems.clear()
                    patternItems.addAll(data.value)
                    patternMapper.toPatternItem(data.value)
                }
                is ResultOf.Failure -> {
                    listOf()
                }
            }
            backgroundPickerViewState.value = BackgroundPickerViewState(colorItems = colorItems,
                patternItem = patternItemList
            )
        }
    }

    fun onSvgPatternSelected(patternItem: PatternItem) {
        // Pattern backgrounds always use a black watermark.
        val canvasColor = viewStateCanvas.copy(backgroundColor = CanvasColor.SVG(patternItem.svg), waterMarkColor = Color.BLACK)
        viewState.value =
            useViewState.copy(
            canvas = canvasColor
                )
        // PatternItem.id is matched against Pattern.name. Pattern editing opens only when a cached
        // pattern matches.
        patternItems.find { it.name == patternItem.id }?.also {
            patternEditViewState.value = it
            backgroundSelectActionState.value = BackgroundSelectionActionState.NavigateToPatternOptions
        }
    }

    fun onPatternColorItemClicked(absColor: PatternStore.AbsColor) {
        // Only the color slot name is passed on. The chosen color comes back through
        // onPatternColorSelected.
        patternEditActionState.value = PatternEditActionState.ShowColorPicker(absColor.name)
    }

    /**
     * Image backgrounds also force a black watermark.
     */
    fun onImageBgSelected(image: String) {
        val backgroundImage = CanvasColor.Image(image)
        viewState.value =
            useViewState.copy(
            canvas = viewStateCanvas.copy(
                    backgroundColor = backgroundImage,
                    waterMarkColor = Color.BLACK
                )
                )
    }

    fun onPatternColorSelected(name: String, colorEnvelope: ColorEnvelope?) {
        patternEditViewState.value?.also {
            val updatedColors = it.abs.toMutableList()
            // Removes every slot with this name, so duplicates are dropped and the new color is
            // appended at the end of the list.
            updatedColors.removeAll { color -> color.name == name }
            // A null envelope or null color leaves both the pattern and the canvas unchanged.
            val hexColor = colorEnvelope?.color?.asHexStringWithoutAlpha()
            hexColor?.let { color ->
                updatedColors.add(PatternStore.AbsColor(name, color))
                val updatedPattern = it.copy(abs = updatedColors)
                // Re-renders just the edited pattern through the mapper and uses its SVG for the
                // canvas background.
                val updatedPatternItem = patternMapper.toPatternItem(listOf(updatedPattern)).first()
                viewState.value = useViewState.copy(
                    canvas = viewStateCanvas.copy(
                        backgroundColor = CanvasColor.SVG(updatedPatternItem.svg),
                        waterMarkColor = Color.BLACK
                    )
                )
                patternEditViewState.value = updatedPattern
            }
        }
    }

    fun onEffectsOptionsViewCreated() {
        // Lists every effect in declaration order.
        effectsViewState.value = Effects.values().toList()
    }

    fun onEffectSelected(effect: EffectsView.TweetEffect, scrollState: Int) {
        this.selectedTweetEffect = effect
        this.scrollState = scrollState
    }

    fun onEffectOptionsData(optionData: EffectEditableCategory) {
        this.selectedEffectEditCategory = optionData
    }

    enum class Effects {
        CURVED_EDGES, SHADOW, BORDER,
        LAYERED_BACK, SCROLL_EFFECT, DOG_EAR,
        CHAT_BUBBLE, PAPER_EFFECT
    }
}
