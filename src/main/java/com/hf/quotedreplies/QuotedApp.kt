/*
 * Plants a Timber debug tree at application startup and holds one process-wide twitter4j client,
 * built from a configuration that turns on application-only authentication.
 */
package com.hf.quotedreplies

import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber
import twitter4j.Twitter
import twitter4j.TwitterFactory
import twitter4j.conf.ConfigurationBuilder

@HiltAndroidApp
class QuotedApp : Hilt_QuotedApp() {

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
    }

    companion object {
        val cb: ConfigurationBuilder = ConfigurationBuilder().apply {
            setOAuthConsumerKey("YOUR_CONSUMER_KEY")
            setOAuthConsumerSecret("YOUR_CONSUMER_SECRET")
            setApplicationOnlyAuthEnabled(true)
        }

        /**
         * Created when the companion object is first accessed, after the builder settings above
         * are applied.
         */
        val twitter4j: Twitter = TwitterFactory(cb.build()).instance
    }
}
