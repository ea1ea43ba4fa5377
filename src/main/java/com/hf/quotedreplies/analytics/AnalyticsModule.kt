/*
 * Binds the Mixpanel interface to MixpanelImpl in the activity component, so injection points
 * there receive MixpanelImpl.
 */
package com.hf.quotedreplies.analytics

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
abstract class AnalyticsModule {

    @Binds
    abstract fun bindMixpanel(mixpanelImpl: MixpanelImpl): Mixpanel
}
