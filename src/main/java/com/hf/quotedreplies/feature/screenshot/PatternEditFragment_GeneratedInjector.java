/*
 * Declares the single method an injector uses to supply a PatternEditFragment's dependencies.
 */
package com.hf.quotedreplies.feature.screenshot;

public interface PatternEditFragment_GeneratedInjector {
  void injectPatternEditFragment(PatternEditFragment patternEditFragment);
}
