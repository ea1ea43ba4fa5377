/*
 * Hands Dagger new GetTwitterVideoUrl objects, which take no arguments, while create() always
 * returns one shared factory.
 */
package com.hf.quotedreplies.common;

import dagger.internal.Factory;

public final class GetTwitterVideoUrl_Factory implements Factory<GetTwitterVideoUrl> {
  @Override
  public GetTwitterVideoUrl get() {
    return newInstance();
  }

  public static GetTwitterVideoUrl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetTwitterVideoUrl newInstance() {
    return new GetTwitterVideoUrl();
  }

  /**
   * Class initialization runs once, so the single factory is built on the first create() call.
   */
  private static final class InstanceHolder {
    private static final GetTwitterVideoUrl_Factory INSTANCE = new GetTwitterVideoUrl_Factory();
  }
}
