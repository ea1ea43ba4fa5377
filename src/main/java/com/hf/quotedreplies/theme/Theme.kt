/*
 * Picks one of two Material palettes built from the shared colour constants and passes it to
 * MaterialTheme, which applies it to the given content.
 */
package com.hf.quotedreplies.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val LightColorPalette = lightColors(
    primary = magenta700,
    primaryVariant = magenta300,
    secondary = navy600,
    surface = white,
    onPrimary = white,
    onSurface = black
)

/**
 * Colours not set here, such as background and error, keep the darkColors defaults.
 */
private val DarkColorPalette = darkColors(
    primary = magenta900,
    primaryVariant = magenta700,
    secondary = navy900,
    surface = darkGrey,
    onPrimary = black,
    onBackground = white,
    onSurface = white,
    onError = black
)

@Composable
fun QuotedRepliesTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {
    // When the caller passes no flag, the choice follows the system dark-mode setting.
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        content = content
    )
}
