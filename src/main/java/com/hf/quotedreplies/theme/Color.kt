/*
 * Fixed colour constants read by the theme palettes and the pill; each leading FF alpha byte makes
 * the colour fully opaque.
 */
package com.hf.quotedreplies.theme

import androidx.compose.ui.graphics.Color

val magenta300 = Color(0xFF57BFDD)
val magenta700 = Color(0xFF0085B5)
val magenta900 = Color(0xFF005581)

val navy500 = Color(0xFF607D8B)
val navy600 = Color(0xFF546E7A)
val navy700 = Color(0xFF455A64)
val navy900 = Color(0xFF263238)

val blueGrey500 = Color(0xFF78909C)

val grey = Color(0xFFD7D7D7)
val black800 = Color(0xFF121212)
val black = Color(0xFF000000)
val white = Color(0xFFFFFFFF)
/**
 * Holds the same value as black800.
 */
val darkGrey = Color(0xFF121212)

val pexelsGrey = Color(0xFFE8E8E8)
val pexelsGreyer = Color(0xFF9E9E9E)
