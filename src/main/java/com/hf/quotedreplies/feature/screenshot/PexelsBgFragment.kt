/*
 * Shows a two-column grid of photos and, above it, a scrolling row of collection pills, all read
 * from a fragment-scoped view model. Tapping a pill passes that collection's id back to the view
 * model. Tapping a photo sends its large image to the activity-scoped preview view model and
 * collapses the host bottom sheet. While the view exists, the fragment also controls dragging of
 * the bottom sheet owned by ScreenShotPreviewActivity. It turns dragging off on view creation and
 * registers a callback, then removes the callback and turns dragging back on at teardown; under
 * any other host these sheet calls do nothing.
 */
package com.hf.quotedreplies.feature.screenshot

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.GridCells
import androidx.compose.foundation.lazy.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import coil.compose.rememberImagePainter
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.transition.MaterialContainerTransform
import com.hf.quotedreplies.R
import com.hf.quotedreplies.ui.Pill
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PexelsBgFragment : Hilt_PexelsBgFragment(R.layout.fragment_pexels_bg) {

    /**
     * Scoped to this fragment, so photos and collections last only as long as the fragment does.
     */
    private val viewModel: PexelsBgViewModel by viewModels()
    /**
     * Scoped to the host activity, so the chosen background reaches the preview screen after this
     * fragment is gone.
     */
    private val mainViewModel: ScreenShotPreviewViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Used only as the shared-element enter transition: it fits by width and cross-fades over
        // 250 ms.
        val transform = MaterialContainerTransform()
        transform.duration = 250
        // The scrim is transparent, so none shows during the transition.
        transform.scrimColor = Color.TRANSPARENT
        transform.fitMode = MaterialContainerTransform.FIT_MODE_WIDTH
        transform.fadeMode = MaterialContainerTransform.FADE_MODE_CROSS

        sharedElementEnterTransition = transform
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        val composeView = view.findViewById<ComposeView>(R.id.pexelsComposeView)
        composeView.setContent {
            // Each new value from either state source recomposes the pill row and the grid.
            val list by viewModel.photos.collectAsState()
            val collections by viewModel.collections.collectAsState()
            Column(Modifier.fillMaxHeight()) {
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    collections.forEach { collection ->
                        Pill(text = collection.title, onClick = { viewModel.onCollectionSelected(collection.id) })
                    }
                }
                LazyVerticalGrid(cells = GridCells.Fixed(count = 2)) {
                    // Items are addressed by index, so the grid's item count always matches the
                    // current list size.
                    items(list.size) { index ->
                        val photo = list[index]
                        Image(
                            painter = rememberImagePainter(
                                data = photo.medium,
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .size(128.dp)
                                .clickable {
                                    // The thumbnail loads the medium image, but the large one
                                    // becomes the background.
                                    mainViewModel.onImageBgSelected(photo.large)
                                    // Collapses the sheet and unlocks dragging that was turned off
                                    // in onCreateView or by the listener.
                                    resetBottomSheetState()
                                },
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
        }
    }

    private fun resetBottomSheetState() {
        bottomSheetState?.setState(BottomSheetBehavior.STATE_COLLAPSED)
        bottomSheetState?.isDraggable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before the layout is inflated, so the sheet is already locked while the grid first
        // appears.
        bottomSheetState?.isDraggable = false
        bottomSheetState?.addBottomSheetCallback(bottomSheetListener)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here keeps the sheet from calling back into a fragment whose view is
        // destroyed.
        bottomSheetState?.removeBottomSheetCallback(bottomSheetListener)
        bottomSheetState?.let { it.isDraggable = true }
    }

    val bottomSheetState: BottomSheetBehavior<View>?
        get() {
            // Read again on every access, and requireActivity throws if the fragment is not
            // attached.
            val hostActivity = requireActivity()
            return if (hostActivity is ScreenShotPreviewActivity) {
                hostActivity.bottomSheetState
            } else {
                null
            }
        }

    // Locks dragging of the host bottom sheet once it has been fully expanded
    val bottomSheetListener: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        // Only STATE_EXPANDED changes anything; other states leave the current draggable flag
        // alone.
        override fun onStateChanged(bottomSheet: View, @BottomSheetBehavior.State newState: Int) {

            bottomSheetState?.let {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        it.isDraggable = false
                    }
                }
            }
        }

        // Has no body, because sliding needs no handling.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    companion object {
        /**
         * Takes no arguments, so every instance starts with the same state.
         */
        fun newInstance(): Fragment = PexelsBgFragment()
    }
}
