/*
 * Builds ScreenShotPreviewViewModel objects from six providers: tracking, tweet-id extraction,
 * pattern mapping, pattern storage, tweet syncing and a Context. get() reads every provider on
 * each call and passes the values to newInstance(), so each call yields a new view model. create()
 * only stores the providers, and newInstance() only calls the constructor, so the dependencies are
 * resolved when a view model is requested, not when the factory is built.
 */
package com.hf.quotedreplies.feature.screenshot;

import android.content.Context;

import com.hf.quotedreplies.common.Tracking;
import com.hf.quotedreplies.common.TweetIdExtractorFromIntent;
import com.hf.quotedreplies.common.TweetSync;
import com.hf.quotedreplies.data.PatternStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenShotPreviewViewModel_Factory implements Factory<ScreenShotPreviewViewModel> {
  private final Provider<Tracking> trackingProvider;

  private final Provider<TweetIdExtractorFromIntent> tweetIdExtractorFromIntentProvider;

  private final Provider<PatternMapper> patternMapperProvider;

  private final Provider<PatternStore> patternStoreProvider;

  private final Provider<TweetSync> tweetSyncProvider;

  /**
   * Supplies the Context passed to the view model as its app argument.
   */
  private final Provider<Context> appProvider;

  public ScreenShotPreviewViewModel_Factory(Provider<Tracking> trackingProvider,
      Provider<TweetIdExtractorFromIntent> tweetIdExtractorFromIntentProvider,
      Provider<PatternMapper> patternMapperProvider, Provider<PatternStore> patternStoreProvider,
      Provider<TweetSync> tweetSyncProvider, Provider<Context> appProvider) {
    this.trackingProvider = trackingProvider;
    this.tweetIdExtractorFromIntentProvider = tweetIdExtractorFromIntentProvider;
    this.patternMapperProvider = patternMapperProvider;
    this.patternStoreProvider = patternStoreProvider;
    this.tweetSyncProvider = tweetSyncProvider;
    this.appProvider = appProvider;
  }

  @Override
  public ScreenShotPreviewViewModel get() {
    // The six values are fetched in constructor order. PatternMapper has its own no-dependency
    // factory that makes a new mapper per get(), so if patternMapperProvider delegates to it, each
    // view model gets its own mapper.
    return newInstance(trackingProvider.get(), tweetIdExtractorFromIntentProvider.get(), patternMapperProvider.get(), patternStoreProvider.get(), tweetSyncProvider.get(), appProvider.get());
  }

  /**
   * Returns a new factory on each call, storing the six providers without checks.
   */
  public static ScreenShotPreviewViewModel_Factory create(Provider<Tracking> trackingProvider,
      Provider<TweetIdExtractorFromIntent> tweetIdExtractorFromIntentProvider,
      Provider<PatternMapper> patternMapperProvider, Provider<PatternStore> patternStoreProvider,
      Provider<TweetSync> tweetSyncProvider, Provider<Context> appProvider) {
    return new ScreenShotPreviewViewModel_Factory(trackingProvider, tweetIdExtractorFromIntentProvider, patternMapperProvider, patternStoreProvider, tweetSyncProvider, appProvider);
  }

  /**
   * Calls the constructor directly with no null checks, and the parameter order must match
   * ScreenShotPreviewViewModel's constructor.
   */
  public static ScreenShotPreviewViewModel newInstance(Tracking tracking,
      TweetIdExtractorFromIntent tweetIdExtractorFromIntent, PatternMapper patternMapper,
      PatternStore patternStore, TweetSync tweetSync, Context app) {
    return new ScreenShotPreviewViewModel(tracking, tweetIdExtractorFromIntent, patternMapper, patternStore, tweetSync, app);
  }
}
