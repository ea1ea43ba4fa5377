/*
 * Supplies new ResolveTwitterLinkForQuoted objects to Dagger. The constructor takes no
 * dependencies, so the factory holds no state and one copy is shared.
 */
package com.hf.quotedreplies.common;

import dagger.internal.Factory;

public final class ResolveTwitterLinkForQuoted_Factory implements Factory<ResolveTwitterLinkForQuoted> {
  @Override
  public ResolveTwitterLinkForQuoted get() {
    return newInstance();
  }

  public static ResolveTwitterLinkForQuoted_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ResolveTwitterLinkForQuoted newInstance() {
    return new ResolveTwitterLinkForQuoted();
  }

  /**
   * The holder class defers building INSTANCE until create() first runs.
   */
  private static final class InstanceHolder {
    private static final ResolveTwitterLinkForQuoted_Factory INSTANCE = new ResolveTwitterLinkForQuoted_Factory();
  }
}
