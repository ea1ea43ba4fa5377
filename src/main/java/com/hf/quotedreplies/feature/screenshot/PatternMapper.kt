/*
 * Turns stored patterns into preview items by rendering each pattern's SVG template with its
 * colors. Absolute colors fill the template context first, then each relative color is derived by
 * darkening an entry already in that context.
 */
package com.hf.quotedreplies.feature.screenshot

import android.graphics.Color
import com.hf.quotedreplies.common.ColorUtil
import com.hf.quotedreplies.data.PatternStore
import com.samskivert.mustache.Mustache
import javax.inject.Inject

class PatternMapper @Inject constructor() {
    private val colorUtil = ColorUtil()
    fun toPatternItem(patterns: List<PatternStore.Pattern>): List<ScreenShotPreviewViewModel.PatternItem> {
        return patterns.map { pattern ->
            pattern.run {
                ScreenShotPreviewViewModel.PatternItem(
                    buildSvg(code, abs, rel), name
                )
            }
        }
    }

    private fun buildSvg(raw: String, ab: List<PatternStore.AbsColor>, re: List<PatternStore.RelColor>): String {
        val template = Mustache.compiler().standardsMode(true).compile(raw)
        val context = mutableMapOf<String, String>().apply {
            ab.forEach { put(it.name, it.default) }
            // Relative colors are darkened variants of their base color
            re.forEach {
                // The lookup runs on the map as filled so far, so a base must be an absolute color
                // or an earlier relative one.
                val int = Color.parseColor(this[it.base])
                // Intensity is read as a percentage, so 30 becomes a factor of 0.3f.
                val dark = colorUtil.darkenColor(int, it.intensity / 100.0f)
                put(it.name, dark.toHexString())
            }
        }
        return template.execute(context)
    }

    /**
     * Masks off the alpha byte and pads to six hex digits, so 0xFF0A0B0C gives #0A0B0C.
     */
    private fun Int.toHexString() = String.format("#%06X", (0xFFFFFF and this))
}
