/*
 * Builds the application-wide dependency component on demand and injects the application with it
 * at startup. The manager creates the component through the supplier below, with this application
 * as its context, and generatedComponent hands back that same instance on later calls.
 */
package com.hf.quotedreplies;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of QuotedApp: holds the singleton component, built by Dagger from
 * QuotedApp_HiltComponents, and injects the application when it is created.
 */
public abstract class Hilt_QuotedApp extends Application implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerQuotedApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_QuotedApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    ((QuotedApp_GeneratedInjector) generatedComponent()).injectQuotedApp(UnsafeCasts.<QuotedApp>unsafeCast(this));
    // Injection runs before the platform onCreate, so a subclass that calls super.onCreate first
    // already has its fields set when that call returns.
    super.onCreate();
  }
}
