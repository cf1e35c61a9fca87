package com.cynovo.engineering.camera;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final String APPLICATION_ID = "com.cynovo.engineering.camera";
  // Field from default config.
  public static final int VERSION_CODE = 10;
  // Field from default config.
  public static final String VERSION_NAME = "1.0";
  // Field from product flavor: huawei
  public static final String FLAVOR = "huawei";
}
