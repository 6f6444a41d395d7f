package com.mivorio.dev540689.app527851;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mivorio.dev540689.app527851";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1039;
  public static final String VERSION_NAME = "4.0.0";
}
