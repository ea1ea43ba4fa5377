/*
 * Shows a pattern's base colors as a horizontal list and opens a color picker dialog when the view
 * model asks for one. Taps on a swatch go to the view model, which answers through
 * patternEditActionState. The picked color then goes back together with that color's name. The
 * view model is scoped to the activity, so this screen shares pattern state with the rest of it.
 */
package com.hf.quotedreplies.feature.screenshot

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.transition.MaterialContainerTransform
import com.hf.quotedreplies.R
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.sliders.AlphaSlideBar
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PatternEditFragment : Hilt_PatternEditFragment(R.layout.fragment_pattern_edit) {

    private val viewModel: ScreenShotPreviewViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Animates the shared element into this screen over 250 ms, fitting by width and
        // cross-fading, with no dimming behind it.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            duration = 250L
            scrimColor = Color.TRANSPARENT
            fitMode = MaterialContainerTransform.FIT_MODE_WIDTH
            fadeMode = MaterialContainerTransform.FADE_MODE_CROSS
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers can be registered before the adapter exists because LiveData only delivers
        // once the view lifecycle is started, which is after this method returns.
        setUpObservers()
        setUpAdapter()
        view.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            parentFragmentManager.popBackStackImmediate()
        }
    }

    private fun setUpAdapter() {
        val adapter = PatternColorRecyclerViewAdapter(emptyList(), listener = {
            viewModel.onPatternColorItemClicked(it)
        })
        requireView().findViewById<RecyclerView>(R.id.patternColorsRv).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
    }

    private fun setUpObservers() {
        viewModel.patternEditActionState.observe(
            viewLifecycleOwner,
            this::handleActionState
        )
        viewModel.patternEditViewState.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.patternTitle).text =
                getString(R.string.set_new_color_theme)
            val colorAdapter =
                requireView()
                    .findViewById<RecyclerView>(R.id.patternColorsRv).adapter as?
                        PatternColorRecyclerViewAdapter
            colorAdapter?.updateList(it.abs)
        }
    }

    private fun handleActionState(
        state: ScreenShotPreviewViewModel.PatternEditActionState
    ) {
        // Only ShowColorPicker has an effect; every other action state is ignored here.
        when (state) {
            is ScreenShotPreviewViewModel.PatternEditActionState.ShowColorPicker -> {
                displayColorPicker(state.name)
            }
            else -> Unit
        }
    }

    private fun displayColorPicker(name: String) {
        // No parent is passed because the dialog supplies the container for this view.
        val colorView = layoutInflater.inflate(R.layout.color_picker_layout, null)
        val colorPickerView = colorView.findViewById<ColorPickerView>(R.id.colorPickerView)
        val alphaSlideBar = colorView.findViewById<AlphaSlideBar>(R.id.alphaSlideBar)
        val brightness = colorView.findViewById<BrightnessSlideBar>(R.id.brightnessSlide)
        // Only brightness is offered: the alpha slider is hidden, and the brightness slider is
        // attached so it drives the picker's color.
        alphaSlideBar.visibility = View.GONE
        colorPickerView.attachBrightnessSlider(brightness)
        MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(getString(R.string.pick_a_color))
            setView(colorView)
            // Sends the name the picker was opened for with the picker's current color, then
            // closes the dialog; the negative button has no listener and just dismisses.
            setPositiveButton(R.string.enter) { di, _ ->
                viewModel.onPatternColorSelected(name, colorPickerView.colorEnvelope); di?.cancel()
            }
            setNegativeButton(R.string.cancel, null)
        }.create().show()
    }

    companion object {
        fun newInstance() = PatternEditFragment()
    }
}
