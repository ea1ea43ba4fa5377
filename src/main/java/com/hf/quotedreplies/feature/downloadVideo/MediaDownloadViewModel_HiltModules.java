/*
 * Registers MediaDownloadViewModel with Hilt's view-model map. KeyModule adds the class name to
 * the key set, and BindsModule maps the same name to the view model, exposed as a ViewModel.
 */
package com.hf.quotedreplies.feature.downloadVideo;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MediaDownloadViewModel_HiltModules {
  private MediaDownloadViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // The fully qualified class name serves as the key, so renaming or moving the class requires
      // this string to change too.
      return "com.hf.quotedreplies.feature.downloadVideo.MediaDownloadViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The StringKey must equal the string returned by KeyModule.provide, or the key set and the
     * map stop matching.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.hf.quotedreplies.feature.downloadVideo.MediaDownloadViewModel")
    public abstract ViewModel binds(MediaDownloadViewModel vm);
  }
}
