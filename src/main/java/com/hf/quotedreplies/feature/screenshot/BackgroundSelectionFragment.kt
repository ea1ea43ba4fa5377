/*
 * Lets the user pick a screenshot background from an activity-scoped ScreenShotPreviewViewModel.
 * The options are color swatches plus a palette button in a flexbox, and patterns in a horizontal
 * list. onViewCreated first notifies the view model, then observes two LiveData streams.
 * backgroundPickerViewState rebuilds both option lists on every emission.
 * backgroundSelectActionState swaps PatternEditFragment into optionsContainer with a
 * shared-element transition. Taps on swatches, patterns and the color picker dialog's Enter button
 * are forwarded to the view model.
 */
package com.hf.quotedreplies.feature.screenshot

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.transition.MaterialContainerTransform
import com.hf.quotedreplies.R
import com.hf.quotedreplies.common.Extensions.getDp
import com.hf.quotedreplies.feature.screenshot.ScreenShotPreviewViewModel.ColorItem
import com.hf.quotedreplies.feature.screenshot.ScreenShotPreviewViewModel.PatternItem
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.sliders.AlphaSlideBar
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BackgroundSelectionFragment: Hilt_BackgroundSelectionFragment(R.layout.background_selection_fragment) {

    companion object {
        fun newInstance(): BackgroundSelectionFragment {
            return BackgroundSelectionFragment()
        }
    }

    /**
     * activityViewModels gives the instance owned by the host activity. Selections made here
     * therefore reach anything else that uses the same activity-scoped view model.
     */
    private val viewModel by activityViewModels<ScreenShotPreviewViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This container transform runs when the fragment is entered through a shared element. It
        // takes 250 ms, has no scrim, matches widths and cross-fades the content.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            duration = 250L
            scrimColor = Color.TRANSPARENT
            fitMode = MaterialContainerTransform.FIT_MODE_WIDTH
            fadeMode = MaterialContainerTransform.FADE_MODE_CROSS
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is told the view exists before the observers attach. LiveData still hands
        // the observers its latest value once they become active.
        viewModel.onBackgroundSelectionViewCreated()
        setUpObservers()
        setUpListeners()
    }

    private fun setUpListeners() {
        requireView().findViewById<MaterialToolbar>(R.id.materialToolbar).setNavigationOnClickListener {
            // Popping the parent manager's back stack returns to whichever entry added this
            // fragment.
            parentFragmentManager.popBackStack()
        }
    }

    private fun setUpObservers() {
        // A null state is ignored. A non-null state redraws both the colors and the patterns from
        // scratch.
        viewModel.backgroundPickerViewState.observe(viewLifecycleOwner, { viewState ->
            viewState?.let {
                setUpColorItems( viewState.colorItems)
                setUpPatternItems(viewState.patternItem)
            }
        })

        viewModel.backgroundSelectActionState.observe(viewLifecycleOwner, { result ->
            result?.let {
                // Any non-null value triggers navigation. The transition name
                // "shared_element_container" must match the transitionName of the view in the
                // entering fragment for the transform to run. addToBackStack lets the toolbar's
                // pop come back here.
                parentFragmentManager.beginTransaction()
                    .replace(R.id.optionsContainer, PatternEditFragment.newInstance())
                    .addSharedElement(requireView().findViewById<CoordinatorLayout>(R.id.background_selection_view), "shared_element_container")
                    .addToBackStack(null)
                    .commit()
            }
        })
    }

    private fun getShapeDrawableFromColor(color: Int): MaterialShapeDrawable {
        // The large corner radius rounds the swatch. The 1px black stroke keeps colors close to
        // the background visible.
        val circularShapeAppearanceModel: ShapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCorners(CornerFamily.ROUNDED, 100f)
            .build()

        val shapeDrawable = MaterialShapeDrawable(circularShapeAppearanceModel)
        shapeDrawable.apply {
            fillColor = ColorStateList.valueOf(color)
            strokeWidth = 1f
            strokeColor = ColorStateList.valueOf(Color.BLACK)
        }
        return shapeDrawable
    }

    private fun setUpPatternItems(patternItems: List<PatternItem>) {
        // A new adapter is built on each emission, and each pattern tap is passed straight to the
        // view model.
        val patternAdapter = PatternRecyclerViewAdapter(patternItems) {
            viewModel.onSvgPatternSelected(it)
        }
        requireView().findViewById<RecyclerView>(R.id.patternRv).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = patternAdapter
        }
    }

    private fun createColorPickerImageView(): FloatingActionButton {
        val floatingActionButton = FloatingActionButton(requireContext())
        // The button gets a generated id so that it has an id of its own within the flexbox.
        floatingActionButton.id = View.generateViewId()
        val layoutParams = FlexboxLayout.LayoutParams(50.getDp(), 50.getDp())
        layoutParams.apply {
            rightMargin = 10.getDp()
            bottomMargin = 10.getDp()
        }
        floatingActionButton.apply {
            this@apply.layoutParams = layoutParams
            this@apply.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_baseline_palette_24))
            this@apply.setOnClickListener {
                displayColorPicker()
            }
        }

        return floatingActionButton
    }

    private fun setUpColorItems(colorItems: List<ColorItem>) {
        // Old swatches and the old picker button are removed first, so repeated emissions don't
        // stack duplicates.
        requireView().findViewById<FlexboxLayout>(R.id.flexBox).removeAllViews()
        // Each color view carries its color as tag
        val clickListener = View.OnClickListener { tv ->
            tv?.tag?.let { tag ->
                 tag.toString().toIntOrNull()?.let {
                     // The Int tag round-trips through its string form. For example, tag -65536
                     // becomes "-65536", then -65536, which is wrapped in a ColorEnvelope. A tag
                     // that isn't a number is ignored.
                     viewModel.onBackgroundColorSelected(ColorEnvelope(it))
                 }
            }
        }

        for (colorItem in colorItems) {
            val imageView = ImageView(requireContext())
            val layoutParams = FlexboxLayout.LayoutParams(50.getDp(), 50.getDp())
            layoutParams.apply {
                rightMargin = 10.getDp()
                bottomMargin = 10.getDp()
            }
            imageView.layoutParams = layoutParams
            // The color value also serves as the view id. Only the tag is read by the click
            // listener.
            imageView.id = colorItem.color
            imageView.tag = colorItem.color
            imageView.setImageDrawable(getShapeDrawableFromColor(colorItem.color))
            requireView().findViewById<FlexboxLayout>(R.id.flexBox).addView(imageView)
            imageView.setOnClickListener(clickListener)
        }

        val flexBox = requireView().findViewById<FlexboxLayout>(R.id.flexBox)
        // The palette button is added after the loop, so it always sits after the last swatch.
        flexBox.addView(createColorPickerImageView())
        flexBox.justifyContent = JustifyContent.FLEX_START
        // Posting defers requestLayout until after the current pass, so the flexbox re-measures
        // with all its new children in place.
        flexBox.post { flexBox.requestLayout() }
    }

    private fun displayColorPicker() {
        // The layout is inflated with no parent because the dialog supplies the container when
        // setView attaches it.
        val alertDialogView = layoutInflater.inflate(R.layout.color_picker_layout, null)
        val colorPickerView = alertDialogView.findViewById<ColorPickerView>(R.id.colorPickerView)
        val alpha = alertDialogView.findViewById<AlphaSlideBar>(R.id.alphaSlideBar)
        val brightness = alertDialogView.findViewById<BrightnessSlideBar>(R.id.brightnessSlide)
        // The alpha bar is hidden and never attached. Only the brightness slider is wired to the
        // picker.
        alpha.visibility = View.GONE
        colorPickerView.attachBrightnessSlider(brightness)

        val dialogBuilder = MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(getString(R.string.pick_a_color))
            setView(alertDialogView)
            setPositiveButton(R.string.enter) { dialogInterface: DialogInterface?, i: Int ->
                viewModel.onBackgroundColorSelected(colorPickerView.colorEnvelope)
                dialogInterface?.cancel()
            }
            // A null listener means Cancel only dismisses the dialog.
            setNegativeButton(R.string.cancel, null)
        }

        val dialog = dialogBuilder.create()
        dialog.show()
    }
}
