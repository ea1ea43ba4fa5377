/*
 * Supplies new TweetIdExtractorFromIntent objects to Dagger. With no constructor arguments, the
 * single stateless factory returned by create() serves all callers.
 */
package com.hf.quotedreplies.common;

import dagger.internal.Factory;

public final class TweetIdExtractorFromIntent_Factory implements Factory<TweetIdExtractorFromIntent> {
  @Override
  public TweetIdExtractorFromIntent get() {
    return newInstance();
  }

  public static TweetIdExtractorFromIntent_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TweetIdExtractorFromIntent newInstance() {
    return new TweetIdExtractorFromIntent();
  }

  /**
   * Initialized on first access through create(), so INSTANCE is built only once.
   */
  private static final class InstanceHolder {
    private static final TweetIdExtractorFromIntent_Factory INSTANCE = new TweetIdExtractorFromIntent_Factory();
  }
}
