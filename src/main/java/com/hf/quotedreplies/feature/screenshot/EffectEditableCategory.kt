/*
 * Lists the effect categories as subclasses of one sealed type, so a when over them can cover
 * every case without an else. Each subclass takes a string resource id and a Material icon, both
 * with default values, and passes them to the base type.
 */
package com.hf.quotedreplies.feature.screenshot

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BorderAll
import androidx.compose.material.icons.filled.FlipToBack
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.RoundedCorner
import androidx.compose.ui.graphics.vector.ImageVector

import com.hf.quotedreplies.R

/**
 * name is a string resource id rather than text, so it must be resolved before display. Because
 * the subclasses are data classes built from defaults, Shadow() equals any other Shadow() built
 * with the same values.
 */
sealed class EffectEditableCategory(open val name:Int, open val icon: ImageVector) {
    data class Shadow(  override val icon: ImageVector = Icons.Filled.FlipToBack,
                        override val name: Int = R.string.shadow) : EffectEditableCategory(name, icon)
    data class Border(   override val icon: ImageVector = Icons.Filled.BorderAll,
                         override val name: Int = R.string.border)  : EffectEditableCategory(name, icon)


    data class Layer(  override val icon: ImageVector = Icons.Filled.Layers,
                       override val name: Int = R.string.layer) : EffectEditableCategory(name, icon)


    data class Edges(    override val icon: ImageVector = Icons.Filled.RoundedCorner,
                         override val name: Int = R.string.edges)  : EffectEditableCategory(name, icon)

}
