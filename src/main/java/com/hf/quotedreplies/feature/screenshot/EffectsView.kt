/*
 * Draws a bitmap inside a view with one decorative frame chosen from a sealed set of effects: a
 * border, rounded corners, a drop shadow, stacked back layers, a folded corner, a speech-bubble
 * tail or overhanging border lines. A caller passes the effect and bitmap to setTweet, which may
 * downscale the bitmap, rebuilds the rects, paints and paths for that effect, requests a layout so
 * onMeasure can size the view, and invalidates. onDraw then branches on the effect, reads those
 * prepared fields with non-null assertions and calls onViewDrawn when done. The modify extension
 * builds a copy of an effect with only the given settings changed.
 */
package com.hf.quotedreplies.feature.screenshot

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.hf.quotedreplies.common.Extensions.dpToPx
import com.hf.quotedreplies.common.Extensions.exhaustive
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import timber.log.Timber

class EffectsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /**
     * When true, setTweet downscales the bitmap and onMeasure sizes the view from DIMEN through
     * dpToPx; when false, sizing starts from the bitmap's longer side.
     */
    var isPreview = true

    /**
     * Chooses the branch in onMeasure and onDraw; the rects and paints that match it are only
     * rebuilt by setTweet.
     */
    var effect: TweetEffect = TweetEffect.None

    /**
     * onDraw returns early and onMeasure keeps the default size until setTweet assigns this.
     */
    lateinit var bmp: Bitmap

    var borderPaint: Paint? = null
    var bmpRect: RectF? = null
    var borderRect: RectF? = null

    var shadowPaint: ShadowPaint? = null
    /**
     * One rect per LayeredBack layer, with the largest offset first and the front layer last;
     * setup appends to it, so clearVariables must empty it before each new effect.
     */
    var layersRects: MutableList<RectF> = mutableListOf()
    var layerPaint: LayerPaint? = null
    /**
     * Reused twice in each DogEar draw: first as the clipped-out corner, then as the filled fold.
     */
    var dogEarPath: Path? = null
    var dogEarRect: RectF? = null
    var dogEarPaint: Paint? = null

    var patchPaint: Paint? = null
    var patchRect: RectF? = null
    var quoteTriangle: Path? = null
    var patchTriangle: Path? = null
    /**
     * Scratch path shared by the CurvedEdge and ChatBubble branches, each of which rewinds it
     * before building its clip shape.
     */
    val path = Path()
    /**
     * Null instead of an exception while bmp is still unassigned.
     */
    private val bitmap: Bitmap?
        get() {
            return if (::bmp.isInitialized) bmp else null
        }

    /**
     * Invoked at the end of every effect branch, so it runs on each redraw and not just the first.
     */
    var onViewDrawn: (() -> Unit)? = null

    /**
     * Returns before drawing until setTweet has assigned both bmp and borderRect, so a view laid
     * out before setTweet draws nothing.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!::bmp.isInitialized) return
        if (borderRect == null) return
        canvas?.run {
            when (val tweetEffect = effect) {
                is TweetEffect.WithBorder -> {
                    // The border is stroked after the bitmap, so its stroke covers the bitmap's
                    // outer edge.
                    drawBitmap(bmp, null, bmpRect!!, null)
                    drawRect(borderRect!!, borderPaint!!)

                    onViewDrawn?.invoke()
                }
                TweetEffect.None -> {
                    drawBitmap(bmp, null, bmpRect!!, null)
                    onViewDrawn?.invoke()
                }

                is TweetEffect.CurvedEdge -> {
                    // The clip is saved and restored around the bitmap alone, so the rounded
                    // border drawn next is not clipped and its whole stroke shows.
                    save()
                    path.rewind()
                    path.addRoundRect(
                        borderRect!!,
                        tweetEffect.radius,
                        tweetEffect.radius,
                        Path.Direction.CCW
                    )
                    clipPath(path)
                    drawBitmap(bmp, null, bmpRect!!, null)
                    restore()
                    drawRoundRect(
                        borderRect!!,
                        tweetEffect.radius,
                        tweetEffect.radius,
                        borderPaint!!
                    )
                    onViewDrawn?.invoke()
                }

                is TweetEffect.LayeredBack -> {
                    // Rects are drawn in list order, so the most offset layer lands at the back;
                    // each layer is filled and then stroked before the bitmap is drawn into the
                    // front rect.
                    layersRects.forEachIndexed { _, rectF ->
                        canvas.drawRect(rectF, layerPaint!!.fill!!)
                        canvas.drawRect(rectF, layerPaint!!.stroke!!)
                    }
                    drawBitmap(bmp, null, layersRects.last(), borderPaint)
                    onViewDrawn?.invoke()
                }

                is TweetEffect.Shadow -> {
                    // The blurred rect is drawn first and is offset down and right, so the bitmap
                    // hides all but a strip of shadow on those two sides.
                    val rect = shadowPaint!!.rect
                    drawRect(rect, shadowPaint!!.shadow)
                    drawBitmap(bmp, null, bmpRect!!, null)
                    drawRect(borderRect!!, borderPaint!!)
                    Timber.tag("scaledDim").d("onMeasure: $borderRect")
                    onViewDrawn?.invoke()
                }

                is TweetEffect.DogEar -> {
                    // Example with a 400 px wide bitmap: the cut-out corner is the triangle
                    // (300,0), (400,0), (400,100), and the fold is (300,0), (300,100), (400,100),
                    // the other half of the same 100 px square.
                    save()
                    clipRect(borderRect!!)

                    // Cut the folded corner out of the bitmap before drawing it
                    dogEarPath.run {
                        this?.moveTo(bmp.width.toFloat() - DOG_EAR_DIMEN, 0f)
                        this?.lineTo(bmp.width.toFloat(), 0f)
                        this?.lineTo(bmp.width.toFloat(), DOG_EAR_DIMEN)
                        this?.close()
                    }

                    // Before API 26 the corner is excluded with a DIFFERENCE region op; from API
                    // 26 onward clipOutPath does the same exclusion.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                        clipPath(dogEarPath!!, Region.Op.DIFFERENCE)
                    else
                        this.clipOutPath(dogEarPath!!)
                    drawBitmap(bmp, null, bmpRect!!, null)
                    dogEarPath?.rewind()
                    // The fold itself, mirrored below the cut corner
                    dogEarPath.run {
                        this?.moveTo(bmp.width.toFloat() - DOG_EAR_DIMEN, 0f)
                        this?.lineTo(bmp.width.toFloat() - DOG_EAR_DIMEN, DOG_EAR_DIMEN)
                        this?.lineTo(bmp.width.toFloat(), DOG_EAR_DIMEN)
                        this?.close()
                    }
                    // The fold colour is reapplied on every draw from the current effect.
                    dogEarPaint.run {
                        this!!.style = Paint.Style.FILL
                        this.color = tweetEffect.color
                    }

                    drawPath(dogEarPath!!, dogEarPaint!!)
                    restore()
                    onViewDrawn?.invoke()
                }

                is TweetEffect.ChatBubble -> {
                    // The rounded rect and the quote triangle are merged into one shape, which
                    // clips the bitmap and the white patch and is then stroked as a single outline
                    // once the clip is restored.
                    save()
                    path.rewind()
                    path.addRoundRect(borderRect!!, CHAT_CORNER_RADIUS, CHAT_CORNER_RADIUS, Path.Direction.CCW)
                    path.op(path, quoteTriangle!!, Path.Op.UNION)

                    clipPath(path)
                    drawBitmap(bmp, null, bmpRect!!, null)
                    drawRect(patchRect!!, patchPaint!!)
                    restore()

                    drawPath(path, borderPaint!!)
                    onViewDrawn?.invoke()
                }

                is TweetEffect.BorderOverFlow -> {
                    // The overhanging lines are drawn unshifted, and then the bitmap is drawn
                    // shifted by the gap on both axes so it sits inside the square those lines
                    // frame.
                    drawPath(borderOverFlowPath!!, borderPaint!!)
                    save()
                    val borderOverFlowGap = calculateBorderOverFlowGap()
                    translate(borderOverFlowGap, borderOverFlowGap)
                    drawBitmap(bmp, null, bmpRect!!, null)
                    restore()
                    onViewDrawn?.invoke()
                }
            }
        }

    }

    /**
     * Example: a 500x300 bitmap gives a quote 100 wide and 60 high with a horizontal offset of
     * 100.
     */
    private fun computeChatBubbleQuoteDimen(): QuoteDimen {
        return QuoteDimen(bmp.width * .2f, bmp.height * .2f, bmp.width * .2f)
    }

    var borderOverFlowPath: Path? = null

    /**
     * Overrides the size from super with the effect's scaled size, rounded up, plus 30 px on each
     * axis. Example: a scaled width of 300.2 measures as 331.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (bitmap != null) {
            val scaledDimen = computeScaledDimen(effect, bmp)
            Timber.tag("scaledDim").d("onMeasure: $scaledDimen")
            setMeasuredDimension(
                ceil(scaledDimen.width).toInt() + 30,
                ceil(scaledDimen.height).toInt() + 30
            )
        }
    }

    /**
     * Returns ScaledDimen with height as the first argument, matching its constructor order.
     */
    private fun dimenToScaledDimen(
        dim: Float,
        bmp: Bitmap,
        allowance: Float = 0f
    ): ScaledDimen {
        // Makes the longer bitmap side equal to dim and scales the shorter side in proportion,
        // then adds allowance to the shorter side only. Example: dim 600 with a 1000x500 bitmap
        // gives height 300 and width 600; a 500x1000 bitmap gives height 600 and width 300.
        return if (bmp.height > bmp.width) {
            val modifiedHeight = dim
            val modifiedWidth =
                (bmp.width * modifiedHeight / bmp.height) + allowance
            ScaledDimen(modifiedHeight, modifiedWidth)
        } else {
            val modifiedHeight = (bmp.height * dim / bmp.width) + allowance
            val modifiedWidth = dim
            ScaledDimen(modifiedHeight, modifiedWidth)
        }
    }

    private fun computeScaledDimen(
        effect: TweetEffect,
        bmp: Bitmap
    ): ScaledDimen {
        // In preview the starting size is DIMEN through dpToPx; otherwise it is the bitmap's
        // longer side in pixels.
        val dimen = if (isPreview) DIMEN.dpToPx() else max(bmp.width, bmp.height).toFloat()
        return when (effect) {
            is TweetEffect.CurvedEdge -> {
                dimenToScaledDimen(dimen, bmp)
            }
            is TweetEffect.Shadow -> {
                // The shadow offset is added to the longer side before scaling, so the shorter
                // side grows in proportion too.
                dimenToScaledDimen(dimen + effect.offset, bmp)
            }
            is TweetEffect.DogEar -> {
                dimenToScaledDimen(dimen, bmp)
            }
            is TweetEffect.WithBorder -> {
                dimenToScaledDimen(dimen, bmp)
            }
            is TweetEffect.LayeredBack -> {
                val strokeWidth = effect.border.strokeWidth
                // Example: dimen 600, three layers, offset 30, stroke 5 gives 600 + 60 = 660, then
                // the allowance (3 + 1) * 5 = 20 makes 680; a 1000x500 bitmap then measures 680
                // wide and 500 * 680 / 1000 + 20 = 360 high.
                var dim = dimen + (effect.layerOffset * (effect.noOfLayers - 1))
                val allowance = (effect.noOfLayers + 1) * strokeWidth
                dim += allowance
                dimenToScaledDimen(dim, bmp, allowance)
            }

            is TweetEffect.ChatBubble -> {
                // Only the height grows, by the quote height taken from the current bitmap, to
                // leave room for the tail below it.
                val scaledDimen = dimenToScaledDimen(dimen, bmp)
                scaledDimen.copy(
                    height = scaledDimen.height + computeChatBubbleQuoteDimen().height
                )
            }
            TweetEffect.None -> {
                dimenToScaledDimen(dimen, bmp)
            }

            is TweetEffect.BorderOverFlow -> {
                val scaledDimen = dimenToScaledDimen(dimen, bmp)
                // The gap is 40% of the shorter scaled side, enough for the overhang on both ends.
                // Example: 600x300 scaled gives 120, so 720x420.
                val gap =
                    .2f * (scaledDimen.width.coerceAtMost(scaledDimen.height)) * 2
                scaledDimen.copy(
                    height = scaledDimen.height + gap,
                    width = scaledDimen.width + gap
                )
            }
        }
    }

    /**
     * Example: a 400x300 bitmap gives 0.2 * 300 = 60 px, used both as the line inset during setup
     * and as the draw translation.
     */
    private fun calculateBorderOverFlowGap(): Float {
        val dim = bmp.width.coerceAtMost(bmp.height)
        return (.2f * dim)
    }

    /**
     * Each subclass carries the settings its draw branch reads; None has no border.
     */
    sealed class TweetEffect(open val border: Border? = null, val dimen: Float = DIMEN) {
        data class WithBorder(
            override val border: Border,
        ) : TweetEffect(border)

        data class CurvedEdge(
            val radius: Float,
            override val border: Border,
        ) : TweetEffect(border)

        data class Shadow(
            val color: Int = Color.parseColor("#60000000"),
            val offset: Float,
            override val border: Border,
        ) : TweetEffect(border)


        /**
         * Defaults to three layers spaced LAYER_OFFSET apart.
         */
        data class LayeredBack(
            val fillColor: Int = Color.RED,
            val noOfLayers: Int = 3,
            val layerOffset: Float = LAYER_OFFSET,
            override val border: Border,
        ) : TweetEffect(border)

        data class DogEar(
            val color: Int,
            override val border: Border,
        ) : TweetEffect(border)


        data class ChatBubble(
            override val border: Border,
        ) : TweetEffect(border)

        data class BorderOverFlow(override val border: Border) : TweetEffect(border)

        object None : TweetEffect()

    }

    data class Border(
        val color: Int = Color.GREEN,
        val radius: Float,
        val strokeWidth: Float
    )

    /**
     * Height comes before width, so positional construction must follow that order.
     */
    data class ScaledDimen(val height: Float, val width: Float)
    /**
     * Setup fills stroke and fill positionally, in that order.
     */
    data class LayerPaint(
        val stroke: Paint? = null,
        val fill: Paint? = null,
        val borderFill: Paint? = null
    )

    data class QuoteDimen(val width: Float, val height: Float, val horizontalOffset: Float)
    /**
     * Pairs the blurred fill paint with the offset rect it is drawn into.
     */
    data class ShadowPaint(val shadow: Paint, val rect: RectF)

    /**
     * In preview the bitmap is replaced by a copy scaled so its longer side equals DIMEN in
     * pixels, before setup, so every rect is built from the resized size. requestLayout only
     * schedules a measure, so calling it before setup is fine in both branches. clearVariables
     * resets only the layer list and layer paint; other fields keep their previous values until
     * the new effect's setup overwrites them.
     */
    fun setTweet(effect: TweetEffect, bmp: Bitmap, isPreview: Boolean = true) {
        this.bmp = bmp
        this.effect = effect
        this.isPreview = isPreview
        if (isPreview) {
            val scaledDimen = dimenToScaledDimen(DIMEN.dpToPx(), bmp)
            clearVariables()
            this.bmp = getResizedBitmap(bmp, scaledDimen.width, scaledDimen.height)
            // Another effect measures to another size.
            requestLayout()
            setUpRectAndPaint(effect)
            invalidate()

        } else {
            requestLayout()
            clearVariables()
            setUpRectAndPaint(effect)
            invalidate()
        }
    }

    /**
     * Scales each axis on its own. Example: a 1000x500 bitmap scaled to 600x300 uses 0.6 on both
     * axes. The false argument turns filtering off.
     */
    private fun getResizedBitmap(bm: Bitmap, newWidth: Float, newHeight: Float): Bitmap {
        val width = bm.width
        val height = bm.height
        // create a matrix for the manipulation
        val matrix = Matrix()
        // resize the bit map
        matrix.postScale(newWidth / width, newHeight / height)
        // recreate the new Bitmap
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
    }

    /**
     * Without this, each LayeredBack setup would append another set of layer rects to the list
     * left by the previous call.
     */
    private fun clearVariables() {
        layersRects.clear()
        layerPaint = null
    }

    /**
     * Builds, for the given effect, the rects, paints and paths its onDraw branch reads.
     * exhaustive makes the when an expression, so every subclass must have a branch.
     */
    private fun setUpRectAndPaint(effect: TweetEffect) {
        when (effect) {
            is TweetEffect.CurvedEdge -> {
                borderRect = computeBorderRect()
                borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    color = effect.border.color
                    strokeWidth = effect.border.strokeWidth
                }
                bmpRect = computeBmpRect(offset = effect.border.strokeWidth / 4)
            }
            TweetEffect.None -> {
                borderRect = computeBorderRect()
                bmpRect = computeBmpRect(0f)
            }

            is TweetEffect.Shadow -> {
                borderRect = computeBorderRect()
                val shadowOffset = effect.offset
                val shadow = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = effect.color
                    // Blur radius 5 with NORMAL style softens the shadow rect's edges on both
                    // sides.
                    this.maskFilter = BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL)
                    style = Paint.Style.FILL
                }

                // The shadow rect is the bitmap's size, shifted by the offset on both axes.
                shadowPaint = ShadowPaint(
                    shadow,
                    RectF(
                        shadowOffset,
                        shadowOffset,
                        bmp.width + shadowOffset,
                        bmp.height + shadowOffset
                    )
                )
                borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    color = effect.border.color
                    strokeWidth = effect.border.strokeWidth
                }
                bmpRect = computeBmpRect(offset = effect.border.strokeWidth / 4)
            }
            is TweetEffect.WithBorder -> {
                borderRect = computeBorderRect()
                borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    color = effect.border.color
                    strokeWidth = effect.border.strokeWidth
                }
                bmpRect = computeBmpRect(offset = 0f)
            }

            is TweetEffect.DogEar -> {
                borderRect = computeBorderRect()
                borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    color = effect.border.color
                    strokeWidth = effect.border.strokeWidth
                }
                bmpRect = computeBmpRect(offset = effect.border.strokeWidth / 4)

                dogEarPath = Path().apply {
                    fillType = Path.FillType.EVEN_ODD
                }
                dogEarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    color = effect.color
                }
                dogEarRect = RectF(
                    bmp.width.toFloat() - DOG_EAR_DIMEN,
                    0f,
                    bmp.width.toFloat(),
                    DOG_EAR_DIMEN
                )
            }


            is TweetEffect.LayeredBack -> {
                val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    color = effect.fillColor
                }

                val layerBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    color = effect.border.color
                    strokeWidth = effect.border.strokeWidth
                }

                layerPaint = LayerPaint(layerBorderPaint, backPaint)
                // Example: 3 layers, offset 30, 400x300 bitmap give (60,60,460,360),
                // (30,30,430,330) and (0,0,400,300), in that order.
                for (index in 0 until effect.noOfLayers) {
                    /**
                     * subtraction to invert the order
                     */
                    val layerDiff = (effect.noOfLayers - 1 - index) * effect.layerOffset
                    layersRects.add(
                        RectF(
                            layerDiff,
                            layerDiff,
                            bmp.width + layerDiff,
                            bmp.height + layerDiff
                        )
                    )
                }

                // This rect is the same object as the list's last entry, so the offset also moves
                // the front layer, to (5,5,405,305) with stroke 5, and makes it the borderRect as
                // well.
                val btRect = layersRects.last()
                btRect.offset(effect.border.strokeWidth, effect.border.strokeWidth)
                borderRect = btRect
            }

            is TweetEffect.ChatBubble -> {
                val patchPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    color = Color.WHITE
                    strokeWidth = 0f
                }
                this.patchPaint = patchPaint
                borderRect = computeBorderRect()
                borderPaint = Paint().apply {
                    isAntiAlias = true
                    style = Paint.Style.STROKE
                    color = effect.border.color
                    strokeWidth = effect.border.strokeWidth
                }
                bmpRect = computeBmpRect(0f)
                val quoteBubbleDimen = computeChatBubbleQuoteDimen()
                val width = quoteBubbleDimen.width
                val height = quoteBubbleDimen.height
                val shift = quoteBubbleDimen.horizontalOffset
                // Example for 500x300: left 300, right 400, top 280, bottom 360. The top sits 20
                // px inside the bitmap, so the white patch covers the part of the rounded rect's
                // bottom edge that falls under the tail.
                val left = bmp.width - width - shift
                val right = bmp.width - shift
                val top = bmp.height.toFloat() - 20
                val bottom = bmp.height + height

                patchRect = RectF(left, top, right, bottom)

                // The triangle has its right angle at top-left and its point at the bottom,
                // forming the bubble tail below the bitmap.
                quoteTriangle = Path().apply {
                    fillType = Path.FillType.EVEN_ODD
                    moveTo(left, top)
                    lineTo(left, bottom)
                    lineTo(right, top)
                    close()
                }

                val correctionOffset = effect.border.strokeWidth / 2
                patchTriangle = Path().apply {
                    fillType = Path.FillType.EVEN_ODD
                    moveTo(left + correctionOffset, bottom - (correctionOffset * 2))
                    lineTo(left + correctionOffset, top - (correctionOffset * 2))
                    lineTo(left + abs(right - left), top - (correctionOffset * 2))
                    close()
                }
            }
            is TweetEffect.BorderOverFlow -> {
                // Each line spans the full extended size at an inset of overflow. Example with
                // 400x300 and overflow 60: horizontal lines at y 60 and 360 running from 0 to 520,
                // and vertical lines at x 60 and 460 running from 0 to 420. The bitmap, shifted by
                // 60, fills that frame, and each line end sticks out 60 px past a corner.
                borderRect = computeBorderRect()
                val overFlow = calculateBorderOverFlowGap()
                val height = bmp.height.toFloat()
                val width = bmp.width.toFloat()

                val lineList = mutableListOf<Pair<PointF, PointF>>()
                lineList.add(
                    Pair(
                        PointF(0f, overFlow),
                        PointF(width + (2 * overFlow), overFlow)
                    ) // top left to right
                )
                lineList.add(
                    Pair(
                        PointF(width + overFlow, 0f),
                        PointF(width + overFlow, height + (2 * overFlow))
                    ) // top right to bottom
                )

                lineList.add(
                    Pair(
                        PointF(0f, height + overFlow),
                        PointF(width + (2 * overFlow), height + overFlow)
                    ) // bottom left to right
                )

                lineList.add(
                    Pair(
                        PointF(overFlow, 0f),
                        PointF(overFlow, height + (2 * overFlow))
                    ) // top left to bottom
                )

                val offset = effect.border.strokeWidth / 2
                // Inset by half the stroke, so the bitmap edges line up with the inner side of the
                // border lines.
                bmpRect = computeBmpRect(offset = 0f).apply {
                    inset(offset, offset)
                }

                borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    color = effect.border.color
                    strokeWidth = effect.border.strokeWidth
                }
                borderOverFlowPath = Path().apply {
                    lineList.forEach { pair ->
                        moveTo(pair.first.x, pair.first.y)
                        lineTo(pair.second.x, pair.second.y)
                    }
                }

            }
        }.exhaustive

    }

    /**
     * Bitmap bounds placed at the view's origin.
     */
    private fun computeBmpRect(offset: Float): RectF {
        return RectF(
            0f,
            0f,
            bmp.width.toFloat(),
            bmp.height.toFloat()
        )
    }

    /**
     * Insets by half the stroke so a centred stroke of that width stays inside the bitmap bounds.
     * Example: 400x300 with stroke 5 gives (2.5,2.5,397.5,297.5).
     */
    private fun computeBorderRect(strokeWidth: Float = BORDER_STROKE_WIDTH): RectF {
        val offset = strokeWidth / 2
        return RectF(
            0f,
            0f,
            bmp.width.toFloat(),
            bmp.height.toFloat()
        ).apply {
            inset(offset, offset)
        }
    }

    companion object {
        const val CURVED_CORNER_RADIUS = 40f
        const val DIMEN = 200F
        const val DOG_EAR_DIMEN = 100f
        const val BORDER_STROKE_WIDTH = 5f
        const val SHADOW_OFFSET = 50f
        const val CHAT_CORNER_RADIUS = 40f
        const val LAYER_OFFSET = 30f

        val BORDER_STROKE_WIDTH_RANGE = 0f..20f
        val CORNER_RADIUS_RANGE = 0f..100f
        val SHADOW_OFFSET_RANGE = 0f..100f
        val LAYER_OFFSET_RANGE = 0f..100f
        /**
         * Default border with zero radius and the default stroke width.
         */
        val defaultBorder = Border(Color.parseColor("#0085b5"), 0f, BORDER_STROKE_WIDTH)
    }

}

/**
 * Returns a copy of the effect in which each non-null argument replaces the matching setting; null
 * keeps the current value. Arguments a variant has no field for are ignored, for example
 * cornerRadius on a Shadow. A DogEar's colour and a LayeredBack's layer count are always kept, and
 * None is returned unchanged.
 */
fun EffectsView.TweetEffect.modify(
    border: EffectsView.Border? = null,
    cornerRadius: Float? = null,
    shadowColor: Int? = null,
    shadowOffset: Float? = null,
    layerOffset: Float? = null,
    layerFillColor: Int? = null
): EffectsView.TweetEffect {

    return when (this) {
        is EffectsView.TweetEffect.ChatBubble -> {
            copy(border = border ?: this.border)
        }
        is EffectsView.TweetEffect.CurvedEdge -> {
            copy(
                radius = cornerRadius ?: this.radius,
                border = border ?: this.border
            )
        }
        is EffectsView.TweetEffect.DogEar -> {
            copy(border = border ?: this.border)
        }
        is EffectsView.TweetEffect.LayeredBack -> {
            copy(
                border = border ?: this.border,
                layerOffset = layerOffset ?: this.layerOffset,
                fillColor = layerFillColor ?: this.fillColor,
            )
        }
        is EffectsView.TweetEffect.Shadow -> {
            copy(
                border = border ?: this.border,
                color = shadowColor ?: this.color,
                offset = shadowOffset ?: this.offset
            )
        }
        is EffectsView.TweetEffect.WithBorder -> {
            copy(border = border ?: this.border)
        }
        is EffectsView.TweetEffect.BorderOverFlow -> {
            copy(border = border ?: this.border)
        }
        EffectsView.TweetEffect.None -> EffectsView.TweetEffect.None
    }
}
