/*
 * Reports which Twitter apps are installed by checking the main and lite package names with
 * Utils.isPackageInstalled against the application context's PackageManager.
 */
package com.hf.quotedreplies.common

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class IsTwitterInstalled @Inject constructor(
    @ApplicationContext
    val context: Context
) {

    private val twitterMain = "com.twitter.android"

    private val twitterLite = "com.twitter.android.lite"

    operator fun invoke(): List<TwitterApp> {
        val packageManager = context.packageManager

        val list = listOf(
            if (Utils.isPackageInstalled(twitterMain, packageManager)) TwitterApp.TWITTER_MAIN else null,
            if (Utils.isPackageInstalled(twitterLite, packageManager)) TwitterApp.TWITTER_LITE else null
        )

        // The order is always main then lite, and an empty list means neither app is installed.
        return list.mapNotNull { it }
    }
}
