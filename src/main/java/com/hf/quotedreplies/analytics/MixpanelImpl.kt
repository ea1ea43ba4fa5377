/*
 * Sends events through a MixpanelAPI instance that is created lazily from the application context
 * on first use. When properties are given, they are converted to a JSON object.
 */
package com.hf.quotedreplies.analytics

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import org.json.JSONObject

class MixpanelImpl @Inject constructor(
    @ApplicationContext val context: Context
) : Mixpanel {

    private val mixpanel: MixpanelAPI by lazy {
        MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN", false)
    }

    override fun trackEvent(name: String, properties: Map<String, String>?) {
        // With null properties, the event is tracked without a properties object.
        if (properties != null) {
            val json = JSONObject(properties)
            mixpanel.track(name, json)
        } else {
            mixpanel.track(name)
        }
    }
}
