/*
 * Gives Dagger a new TweetSync on each get() call through one shared, stateless factory.
 */
package com.hf.quotedreplies.common;

import dagger.internal.Factory;

public final class TweetSync_Factory implements Factory<TweetSync> {
  @Override
  public TweetSync get() {
    return newInstance();
  }

  public static TweetSync_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TweetSync newInstance() {
    return new TweetSync();
  }

  /**
   * The JVM builds INSTANCE once, when create() first loads this holder.
   */
  private static final class InstanceHolder {
    private static final TweetSync_Factory INSTANCE = new TweetSync_Factory();
  }
}
