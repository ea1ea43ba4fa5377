/*
 * Compose widgets for editing effect settings: a horizontally scrolling row of category buttons, a
 * labeled slider, and a labeled color picker with a brightness bar and an optional alpha bar. Each
 * widget reports changes only through its callback, and only SliderItem keeps state of its own, a
 * remembered value. ComposablePreview stacks one of each inside the app theme with empty
 * callbacks. showDebugBounds can outline any modifier for layout debugging, and every call here
 * passes false.
 */
package com.hf.quotedreplies.feature.screenshot

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ExperimentalComposeApi
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hf.quotedreplies.theme.QuotedRepliesTheme
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.orchestra.colorpicker.AlphaSlideBar
import com.skydoves.orchestra.colorpicker.BrightnessSlideBar
import com.skydoves.orchestra.colorpicker.ColorPicker

@ExperimentalComposeApi
@Composable
fun ComposablePreview() {
	// Four categories, each built with default arguments; the menu shows them in this order.
	val list = listOf(
		EffectEditableCategory.Border(),
		EffectEditableCategory.Layer(),
		EffectEditableCategory.Edges(),
		EffectEditableCategory.Shadow(),
	)
	QuotedRepliesTheme {
		Column {
			SliderItem(title = "Width", range = 0f..10f) {}
			ColorSelectorItem(Color.Cyan.toArgb()) {}
			Divider(color = Color.Black)
			EffectEditableCategoryMenu(list) {}
		}
	}
}

@Composable
fun EffectEditableCategoryMenu(options: List<EffectEditableCategory>, onClick: (EffectEditableCategory) -> Unit) {
	// The infinite minimum width is applied before horizontalScroll, so the row takes the full
	// available width and Arrangement.Center can center the items when they fit; when they
	// overflow, the row scrolls.
	Row(
		modifier = Modifier
		.defaultMinSize(minWidth = Dp.Infinity)
		.horizontalScroll(rememberScrollState())
		.showDebugBounds(Color.Magenta, false)
	, horizontalArrangement = Arrangement.Center
		, verticalAlignment = Alignment.Top
	) {

		options.forEach {
			EffectOptionsItem(it, onClick)
		}
	}
}

/**
 * Returns the receiver unchanged when show is false, so a call can stay in place and be switched
 * on with the flag; otherwise it adds a 0.5 dp border in the given color.
 */
fun Modifier.showDebugBounds(color: Color, show: Boolean = true): Modifier {
	if (!show) {
		return this
	}
	return this.border(0.5.dp, color)
}

@Composable
fun EffectOptionsItem(data: EffectEditableCategory, onClick: (EffectEditableCategory) -> Unit){
	val boxSize = 65
	val minSize = boxSize.dp
	val paddingValue = 5.dp
	// The order matters: the outer 5 dp end padding spaces the items apart, the height is fixed at
	// 65 dp, and the inner 5 dp padding leaves 55 dp of height for the 30 dp icon and the label.
	val modifier =
		Modifier
			.padding(end = paddingValue)
			.height(minSize)
			.defaultMinSize(minWidth = minSize)
			.showDebugBounds(Color.Green, false)
			.padding(paddingValue)
	// clickable comes after the inner padding, so the touch area is the padded content, not the 5
	// dp gap.
	Column(
		modifier = modifier
			.clickable { onClick(data) }
		,
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		Icon(data.icon,"", Modifier.size(30.dp), tint = MaterialTheme.colors.onSurface)
		// data.name is a string resource id, resolved through the current context.
		Text(text = LocalContext.current.getString(data.name), color = MaterialTheme.colors.onSurface)
	}
}

@Composable
fun ColorPickerComponent(oneLine: Boolean = true) {
}

@Composable
fun SliderItem(value: Float? = null, title: String, range: ClosedFloatingPointRange<Float>, onValueChanged: (Float)->Unit ) {
	// remember has no key, so value is read only on first composition and later changes to it are
	// ignored; null starts the slider at 0.
	var currentValue by remember { mutableStateOf(value ?: 0.0f) }
	Row(modifier = Modifier
		.padding(10.dp)
		.fillMaxWidth()
		, verticalAlignment = Alignment.Top
	) {
		Text(text = title, modifier = Modifier
			.align(Alignment.CenterVertically)
			.fillMaxWidth(0.3f)
			,color = MaterialTheme.colors.onSurface
			, fontSize = 16.sp
		)
		QuotedRepliesTheme(false) {
			// The local state is updated first so the thumb follows the drag, then the callback
			// gets the same value.
			Slider(value = currentValue, onValueChange =
				{
					currentValue = it
					onValueChanged(currentValue)
				}
				, valueRange = range
				, colors = SliderDefaults.colors()
			)
		}
	}
}

@Composable
fun ColorSelectorItem(initialColor: Int? = null, withAlphaChannel: Boolean = false, onColorChanged: (ColorEnvelope) -> Unit) {
	Row(modifier = Modifier
		.padding(10.dp)
		.fillMaxWidth()
		, verticalAlignment = Alignment.Top
		) {
		Text(
			text = "Color", modifier = Modifier
				.align(BiasAlignment.Vertical(-0.15f))
				.fillMaxWidth(0.3f),
			color = MaterialTheme.colors.onSurface,
			fontSize = 16.sp
		)
			val pickerModifier =
				Modifier.align(Alignment.CenterVertically)
					.height(150.dp)
					.fillMaxWidth()
			ColorPicker(
				modifier = pickerModifier,
				onColorSelected = { envelope: ColorEnvelope, fromUser: Boolean ->
					onColorChanged.invoke(envelope)
				},
				initialColor = if(initialColor != null) Color(initialColor) else null,
				brightnessComposable = { colorPickerView ->
					Column(modifier = Modifier.padding(top = 20.dp)) {
						// The alpha bar is shown only when withAlphaChannel is true, while the
						// brightness bar is always shown; both are bound to the same picker view.
						if (withAlphaChannel) {
							Box(Modifier.padding(vertical = 6.dp)) {
								AlphaSlideBar(
									selectorView = colorPickerView,
									modifier = Modifier
											.fillMaxWidth()
											.height(30.dp)
											.clip(RoundedCornerShape(4.dp))
								)
							}
						}
						Box(Modifier.padding(vertical = 6.dp)) {
							BrightnessSlideBar(
								selectorView = colorPickerView,
								modifier = Modifier
									.fillMaxWidth()
									.height(30.dp)
									.clip(RoundedCornerShape(4.dp))
							)
						}
					}
				}
			) {}

	}
}
