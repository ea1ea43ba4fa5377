/*
 * Exposes the name from ScreenShotPreviewViewModel's KeyModule as a Factory<String>. get() calls
 * provide(), which calls the module method and rejects null, and create() always hands out the one
 * shared instance.
 */
package com.hf.quotedreplies.feature.screenshot;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenShotPreviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ScreenShotPreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, and otherwise returns the
    // constant name unchanged.
    return Preconditions.checkNotNullFromProvides(ScreenShotPreviewViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Built once, on the first create() call, by class initialization.
   */
  private static final class InstanceHolder {
    private static final ScreenShotPreviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScreenShotPreviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
