/*
 * Declares the single method an injector component uses to supply a HomeActivity's dependencies.
 */
package com.hf.quotedreplies.feature.home;

public interface HomeActivity_GeneratedInjector {
  void injectHomeActivity(HomeActivity homeActivity);
}
