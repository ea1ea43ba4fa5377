/*
 * Receives the broadcast sent after the user picks a target in a share chooser and records the
 * chosen app's package name twice: once to Firebase Analytics and once to the injected Tracking.
 * Nothing is logged when the context or the chosen component is missing.
 */
package com.hf.quotedreplies

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.hf.quotedreplies.common.Tracking
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ShareBroadcastReceiver : Hilt_ShareBroadcastReceiver() {

    @Inject
    lateinit var tracking: Tracking

    override fun onReceive(context: Context?, intent: Intent?) {
        // The Hilt base class injects tracking here, so this call must come before tracking is
        // used.
        super.onReceive(context, intent)

        context ?: return

        val componentName = intent?.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        if (null != componentName) {
            FirebaseAnalytics.getInstance(context)
                .logEvent("share_target_event", bundleOf("target" to componentName.packageName))
            tracking.logEvent("share_target_event_broadcast", mapOf("target" to componentName.packageName))
        }
    }
}
