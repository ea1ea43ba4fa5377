// Plain stand-in for Firebase Crashlytics, which cannot start under Robolectric without reaching
// Google's servers: the member the app calls, writing the exception to the log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    /**
     * Only logs the throwable; Firebase Crashlytics would also keep it as a non-fatal report.
     */
    fun recordException(throwable: Throwable) {
        Log.w("FirebaseCrashlytics", "non-fatal exception recorded", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
