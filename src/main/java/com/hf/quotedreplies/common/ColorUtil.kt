/*
 * Darkens a colour by scaling its red, green and blue channels by one minus the clamped fraction;
 * with fraction 0.25 a red of 200 becomes 150.
 */
package com.hf.quotedreplies.common

import android.graphics.Color

class ColorUtil {

    /**
     * Moves each RGB channel toward black by fraction (0 keeps the colour, 1 gives black); alpha is
     * kept.
     */
    fun darkenColor(color: Int, fraction: Float): Int {
        val keep = 1f - fraction.coerceIn(0f, 1f)
        return Color.argb(
            Color.alpha(color),
            (Color.red(color) * keep).toInt(),
            (Color.green(color) * keep).toInt(),
            (Color.blue(color) * keep).toInt()
        )
    }
}
