/*
 * Contract for sending a named event with optional string properties.
 */
package com.hf.quotedreplies.analytics

interface Mixpanel {

    fun trackEvent(name: String, properties: Map<String, String>? = null)
}
