/*
 * Declares the single method an injector uses to supply an EditOptionsFragment's dependencies.
 */
package com.hf.quotedreplies.feature.screenshot;

public interface EditOptionsFragment_GeneratedInjector {
  void injectEditOptionsFragment(EditOptionsFragment editOptionsFragment);
}
