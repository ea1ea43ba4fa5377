/*
 * Single method through which the root component injects a QuotedApp instance.
 */
package com.hf.quotedreplies;

public interface QuotedApp_GeneratedInjector {
  void injectQuotedApp(QuotedApp quotedApp);
}
