/*
 * Declares the single method an injector uses to supply a PexelsBgFragment's dependencies.
 */
package com.hf.quotedreplies.feature.screenshot;

public interface PexelsBgFragment_GeneratedInjector {
  void injectPexelsBgFragment(PexelsBgFragment pexelsBgFragment);
}
