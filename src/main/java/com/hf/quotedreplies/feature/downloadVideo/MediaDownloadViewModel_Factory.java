/*
 * Builds MediaDownloadViewModel instances for Dagger from seven providers. create() wraps the
 * providers in a factory, get() asks each provider for one value and forwards all of them to
 * newInstance, and newInstance calls the constructor. Because newInstance is static, callers that
 * already hold every dependency can also build the view model directly without any providers.
 */
package com.hf.quotedreplies.feature.downloadVideo;

import android.content.Context;

import com.hf.quotedreplies.common.GetTwitterVideoUrl;
import com.hf.quotedreplies.common.Tracking;
import com.hf.quotedreplies.common.TweetIdExtractorFromIntent;
import com.hf.quotedreplies.common.TweetSync;
import com.hf.quotedreplies.data.SharedPrefsRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaDownloadViewModel_Factory implements Factory<MediaDownloadViewModel> {
  /**
   * Providers are stored rather than their values, so no dependency is resolved until get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Downloader> downloaderProvider;

  private final Provider<Tracking> trackingProvider;

  private final Provider<SharedPrefsRepo> sharedPrefsRepoProvider;

  private final Provider<TweetIdExtractorFromIntent> tweetIdExtractorFromIntentProvider;

  private final Provider<TweetSync> tweetSyncProvider;

  private final Provider<GetTwitterVideoUrl> getTwitterVideoUrlProvider;

  /**
   * The constructor only stores the seven providers and does no work, so building this factory is
   * cheap even when get() is never called.
   */
  public MediaDownloadViewModel_Factory(Provider<Context> contextProvider,
      Provider<Downloader> downloaderProvider, Provider<Tracking> trackingProvider,
      Provider<SharedPrefsRepo> sharedPrefsRepoProvider,
      Provider<TweetIdExtractorFromIntent> tweetIdExtractorFromIntentProvider,
      Provider<TweetSync> tweetSyncProvider,
      Provider<GetTwitterVideoUrl> getTwitterVideoUrlProvider) {
    this.contextProvider = contextProvider;
    this.downloaderProvider = downloaderProvider;
    this.trackingProvider = trackingProvider;
    this.sharedPrefsRepoProvider = sharedPrefsRepoProvider;
    this.tweetIdExtractorFromIntentProvider = tweetIdExtractorFromIntentProvider;
    this.tweetSyncProvider = tweetSyncProvider;
    this.getTwitterVideoUrlProvider = getTwitterVideoUrlProvider;
  }

  @Override
  public MediaDownloadViewModel get() {
    // Each provider is read once per call, in constructor order, so a new view model gets freshly
    // requested dependencies. An exception from any provider stops construction before the
    // constructor runs.
    return newInstance(contextProvider.get(), downloaderProvider.get(), trackingProvider.get(), sharedPrefsRepoProvider.get(), tweetIdExtractorFromIntentProvider.get(), tweetSyncProvider.get(), getTwitterVideoUrlProvider.get());
  }

  public static MediaDownloadViewModel_Factory create(Provider<Context> contextProvider,
      Provider<Downloader> downloaderProvider, Provider<Tracking> trackingProvider,
      Provider<SharedPrefsRepo> sharedPrefsRepoProvider,
      Provider<TweetIdExtractorFromIntent> tweetIdExtractorFromIntentProvider,
      Provider<TweetSync> tweetSyncProvider,
      Provider<GetTwitterVideoUrl> getTwitterVideoUrlProvider) {
    return new MediaDownloadViewModel_Factory(contextProvider, downloaderProvider, trackingProvider, sharedPrefsRepoProvider, tweetIdExtractorFromIntentProvider, tweetSyncProvider, getTwitterVideoUrlProvider);
  }

  public static MediaDownloadViewModel newInstance(Context context, Downloader downloader,
      Tracking tracking, SharedPrefsRepo sharedPrefsRepo,
      TweetIdExtractorFromIntent tweetIdExtractorFromIntent, TweetSync tweetSync,
      GetTwitterVideoUrl getTwitterVideoUrl) {
    // Argument order must match the MediaDownloadViewModel constructor. All seven parameter types
    // differ, so a swap would not compile.
    return new MediaDownloadViewModel(context, downloader, tracking, sharedPrefsRepo, tweetIdExtractorFromIntent, tweetSync, getTwitterVideoUrl);
  }
}
