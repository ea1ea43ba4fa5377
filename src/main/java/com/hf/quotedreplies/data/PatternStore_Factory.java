/*
 * Gives Dagger a new PatternStore on each get() call. The factory has no fields, so create()
 * returns a single shared copy.
 */
package com.hf.quotedreplies.data;

import dagger.internal.Factory;

public final class PatternStore_Factory implements Factory<PatternStore> {
  @Override
  public PatternStore get() {
    return newInstance();
  }

  public static PatternStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PatternStore newInstance() {
    return new PatternStore();
  }

  /**
   * Loaded lazily on the first create() call.
   */
  private static final class InstanceHolder {
    private static final PatternStore_Factory INSTANCE = new PatternStore_Factory();
  }
}
