package com.hf.quotedreplies

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * Delivers each set value at most once, so it is not replayed after a configuration change.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Timber.tag(TAG).w("Multiple observers registered but only one will be notified of changes.")
        }

        // The first wrapper to flip pending from true to false delivers; other observers and
        // lifecycle re-deliveries see false and skip.
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    // Aunque haya más de un observer, sólo el primero que reciba el valor será notificado; el resto se lo pierden.
    @MainThread
    override fun setValue(t: T?) {
        // Set before super.setValue, which dispatches synchronously, so the wrapper sees true.
        pending.set(true)
        super.setValue(t)
    }

    // Notifica a los observers enviando un valor null.
    @MainThread
    fun call() {
        value = null
    }
}
