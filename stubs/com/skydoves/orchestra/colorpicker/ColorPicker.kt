// Stand-in for orchestra-colorpicker (not served): its ColorPicker, AlphaSlideBar and
// BrightnessSlideBar composables, handing on to skydoves colorpickerview's views.
package com.skydoves.orchestra.colorpicker

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.skydoves.colorpickerview.sliders.AlphaSlideBar as AlphaSlideBarView
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar as BrightnessSlideBarView

@Composable
fun ColorPicker(
    modifier: Modifier = Modifier,
    onColorSelected: (ColorEnvelope, Boolean) -> Unit,
    initialColor: Color? = null,
    brightnessComposable: @Composable (ColorPickerView) -> Unit = {},
    children: @Composable (ColorPickerView) -> Unit = {}
) {
    val context = LocalContext.current
    val colorPickerView = remember {
        ColorPickerView.Builder(context).build().apply {
            colorListener = ColorEnvelopeListener { envelope, fromUser -> onColorSelected(envelope, fromUser) }
            initialColor?.let { color -> post { setInitialColor(color.toArgb()) } }
        }
    }
    Column(modifier) {
        AndroidView(factory = { colorPickerView }, modifier = Modifier.fillMaxWidth().height(150.dp))
        brightnessComposable(colorPickerView)
        children(colorPickerView)
    }
}

@Composable
fun AlphaSlideBar(selectorView: ColorPickerView, modifier: Modifier = Modifier) {
    AndroidView(factory = { context ->
        AlphaSlideBarView(context).also { selectorView.attachAlphaSlider(it) }
    }, modifier = modifier)
}

@Composable
fun BrightnessSlideBar(selectorView: ColorPickerView, modifier: Modifier = Modifier) {
    AndroidView(factory = { context ->
        BrightnessSlideBarView(context).also { selectorView.attachBrightnessSlider(it) }
    }, modifier = modifier)
}
