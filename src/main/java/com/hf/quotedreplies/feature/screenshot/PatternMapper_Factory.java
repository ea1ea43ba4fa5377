/*
 * Supplies PatternMapper objects, which need no dependencies, so get() builds a new mapper on each
 * call.
 */
package com.hf.quotedreplies.feature.screenshot;

import dagger.internal.Factory;

public final class PatternMapper_Factory implements Factory<PatternMapper> {
  @Override
  public PatternMapper get() {
    return newInstance();
  }

  public static PatternMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PatternMapper newInstance() {
    return new PatternMapper();
  }

  /**
   * The class loader runs this holder's initializer on the first create() call, so every caller
   * shares one factory.
   */
  private static final class InstanceHolder {
    private static final PatternMapper_Factory INSTANCE = new PatternMapper_Factory();
  }
}
