/*
 * Supplies Pexels collections and photo sources to a background picker through two state flows
 * that start empty. Building the view model starts a collection fetch. On success it publishes the
 * collections and loads images for the first one. Later choices go through onCollectionSelected.
 * Failures are only logged, leaving both flows at their previous values.
 */
package com.hf.quotedreplies.feature.screenshot

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hf.quotedreplies.common.ResultOf
import com.hf.quotedreplies.data.PexelsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class PexelsBgViewModel @Inject constructor(private val repository: PexelsRepository) : ViewModel() {

    val photos = MutableStateFlow<List<PexelsRepository.PexelSource>>(emptyList())
    val collections = MutableStateFlow<List<PexelsRepository.PexelCollection>>(emptyList())

    init {
        fetchCollections()
    }

    /**
     * Each call starts its own coroutine, so after quick successive selections the photos flow
     * ends up holding whichever response arrives last.
     */
    private fun fetchBackground(collectionId: String) {
        viewModelScope.launch {
            when (val dataFetch = repository.getImages(collectionId)) {
                is ResultOf.Failure -> {
                    Timber.tag("didItWork").d("no")
                }
                is ResultOf.Success -> {
                    val urls = dataFetch.value.media.map { it.src }
                    photos.emit(urls)
                }
            }
        }
    }

    private fun fetchCollections() {
        viewModelScope.launch {
            when (val dataFetch = repository.getCollections()) {
                is ResultOf.Failure -> {
                    Timber.tag("didItWork").d("no")
                }
                is ResultOf.Success -> {
                    // Collections reporting zero photos are dropped, so the automatic first pick
                    // below has a nonzero photo count.
                    val data = dataFetch.value.collections.filter { collection -> collection.photos_count > 0 }
                    collections.emit(data)

                    // NOTE: Default behaviour here to fetch images for the first collection.
                    data.firstOrNull()?.id?.let { id -> fetchBackground(id) }
                }
            }
        }
    }

    fun onCollectionSelected(id: String) {
        fetchBackground(id)
    }
}
