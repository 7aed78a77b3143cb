/*
 * Supplies BGAuthProvider objects through the Factory interface; every get() call builds a new
 * one, and create() returns a single shared factory.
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
public final class BGAuthProvider_Factory implements Factory<BGAuthProvider> {
  @Override
  public BGAuthProvider get() {
    return newInstance();
  }

  public static BGAuthProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BGAuthProvider newInstance() {
    return new BGAuthProvider();
  }

  private static final class InstanceHolder {
    /**
     * Created lazily and exactly once by JVM class initialization when create() first reads it.
     */
    private static final BGAuthProvider_Factory INSTANCE = new BGAuthProvider_Factory();
  }
}
