/*
 * Exposes the name from PexelsBgViewModel's KeyModule as a Factory<String>. get() delegates to
 * provide(), which calls the module method and rejects a null result; one shared instance is kept
 * in a holder.
 */
package com.hf.quotedreplies.feature.screenshot;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PexelsBgViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PexelsBgViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, and otherwise passes the
    // constant string through unchanged.
    return Preconditions.checkNotNullFromProvides(PexelsBgViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Initialized once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final PexelsBgViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PexelsBgViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
