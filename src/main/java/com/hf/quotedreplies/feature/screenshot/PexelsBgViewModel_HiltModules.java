/*
 * Registers PexelsBgViewModel with Hilt's view-model lookup in two parts. BindsModule binds the
 * view model into the ViewModel map under its fully qualified class name, and KeyModule
 * contributes that same name to the key set.
 */
package com.hf.quotedreplies.feature.screenshot;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PexelsBgViewModel_HiltModules {
  private PexelsBgViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must match the string returned by KeyModule.provide(), or the map and the key set
     * no longer agree.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.hf.quotedreplies.feature.screenshot.PexelsBgViewModel")
    public abstract ViewModel binds(PexelsBgViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes one string to the key set that lists the registered view-model names.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.hf.quotedreplies.feature.screenshot.PexelsBgViewModel";
    }
  }
}
