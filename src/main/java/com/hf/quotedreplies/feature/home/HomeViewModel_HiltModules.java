/*
 * Registers HomeViewModel with Hilt's view-model lookup in two parts. BindsModule binds
 * HomeViewModel into the ViewModel map under its class-name key, and KeyModule adds the same name
 * to the key set.
 */
package com.hf.quotedreplies.feature.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  /**
   * The constructor is private because the outer class only groups the two modules.
   */
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This StringKey must equal the string KeyModule.provide() returns, or the map and the key set
     * fall out of step.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.hf.quotedreplies.feature.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.hf.quotedreplies.feature.home.HomeViewModel";
    }
  }
}
