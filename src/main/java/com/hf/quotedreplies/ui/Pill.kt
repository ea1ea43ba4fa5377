/*
 * Draws an outlined button with a grey border and grey label that hands each click to the caller's
 * callback, plus a preview of it.
 */
package com.hf.quotedreplies.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.hf.quotedreplies.theme.pexelsGrey
import com.hf.quotedreplies.theme.pexelsGreyer

@Composable
fun Pill(text: String, onClick: () -> Unit) {
    val border = BorderStroke(1.dp, pexelsGrey)
    // Order matters: height fixes the whole area at 60dp and the padding after it is taken inside
    // that area, so the outlined button gets 60 − 2 × 10 = 40dp of height.
    val modifier = Modifier
        .background(color = Color.Transparent)
        .height(60.dp)
        .padding(10.dp)

    OutlinedButton(
        onClick = { onClick() },
        modifier = modifier,
        border = border,
        content = {
            Text(
                text = text,
                color = pexelsGreyer,
            )
        }
    )
}

@Preview("Pill", widthDp = 200,heightDp = 60)
@Composable
fun PillPreview () {
    // The trailing empty lambda is the onClick, so a click in the preview does nothing.
    Pill(text = "Spring rolls") {}
}
