/*
 * Supplies BGAuthDrawableProvider objects: get() and newInstance() build a fresh one on every
 * call, while create() hands back one shared, stateless factory object.
 */
package com.belsavel.auth;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BGAuthDrawableProvider_Factory implements Factory<BGAuthDrawableProvider> {
  @Override
  public BGAuthDrawableProvider get() {
    return newInstance();
  }

  public static BGAuthDrawableProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BGAuthDrawableProvider newInstance() {
    return new BGAuthDrawableProvider();
  }

  private static final class InstanceHolder {
    /**
     * Built on the first call to create(), because the JVM initializes this holder class lazily
     * and only once.
     */
    private static final BGAuthDrawableProvider_Factory INSTANCE = new BGAuthDrawableProvider_Factory();
  }
}
