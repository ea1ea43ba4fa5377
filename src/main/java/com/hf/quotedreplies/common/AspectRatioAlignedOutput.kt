/*
 * Value holder for a new height and width plus two padding amounts, compared by value.
 */
package com.hf.quotedreplies.common

data class AspectRatioAlignedOutput(
    val newH: Int,
    val newW: Int,
    val horizontalPadding: Int,
    val verticalPadding: Int
)
