/*
 * Creates Downloader objects for Dagger. get() asks the stored provider for a Context and passes
 * it to newInstance, which calls the constructor.
 */
package com.hf.quotedreplies.feature.downloadVideo;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Downloader_Factory implements Factory<Downloader> {
  private final Provider<Context> contextProvider;

  public Downloader_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Downloader get() {
    return newInstance(contextProvider.get());
  }

  public static Downloader_Factory create(Provider<Context> contextProvider) {
    return new Downloader_Factory(contextProvider);
  }

  /**
   * Static, so callers already holding a Context can build a Downloader without a provider.
   */
  public static Downloader newInstance(Context context) {
    return new Downloader(context);
  }
}
