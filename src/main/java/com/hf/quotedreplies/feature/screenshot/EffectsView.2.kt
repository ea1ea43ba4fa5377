package com.hf.quotedreplies.feature.screenshot

/**
 * Arguments left null keep the effect's current value. Arguments a variant has no field for are
 * ignored, e.g. shadowColor on ChatBubble.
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
            // cornerRadius only reaches CurvedEdge.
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
        // None has no fields to change and is returned unchanged.
        EffectsView.TweetEffect.None -> EffectsView.TweetEffect.None
    }
}
