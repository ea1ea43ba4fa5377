/*
 * Exposes KeyModule.provide as a Dagger Factory<String>. get() and provide() both return the view
 * model's key string, and create() returns one shared factory.
 */
package com.hf.quotedreplies.feature.downloadVideo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaDownloadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MediaDownloadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if provide() returns null, so a null key never enters the
    // set.
    return Preconditions.checkNotNullFromProvides(MediaDownloadViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MediaDownloadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MediaDownloadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
