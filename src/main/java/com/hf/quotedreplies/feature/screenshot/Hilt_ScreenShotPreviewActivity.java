/*
 * Supplies ScreenShotPreviewActivity with its dependencies from an activity-scoped component. The
 * constructor registers inject as a context-available callback, so injection happens during
 * onCreate. inject then asks componentManager for the component, which is created lazily and kept,
 * and casts it to the activity's injector. The view model factory is wrapped so view models can
 * also be built from the dependency graph.
 */
package com.hf.quotedreplies.feature.screenshot;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of ScreenShotPreviewActivity: injects it from the activity component once its context is available, and
 * gives its view models Hilt's factory.
 */
public abstract class Hilt_ScreenShotPreviewActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ScreenShotPreviewActivity() {
    super();
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked creation: volatile makes the fully built manager visible to other threads,
    // and the lock keeps two callers from creating separate managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a repeated callback or an injection that throws never
      // leads to a second injection.
      injected = true;
      (((ScreenShotPreviewActivity_GeneratedInjector) generatedComponent())).injectScreenShotPreviewActivity(UnsafeCasts.<ScreenShotPreviewActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
